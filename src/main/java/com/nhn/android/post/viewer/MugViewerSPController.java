/*
 * Drives sound playback for a paged post viewer: a recorded voice track with timed page and
 * sound-effect events, an optional background-music track played with it, or background music
 * alone. Play and pause requests come from the play view's click listener, the media notification,
 * audio-focus loss and headset unplugging, and all of them go through togglePlay, which picks the
 * BGM-only path or the recorded-audio path. setRecordModel must run before playback can start; it
 * builds two lookup maps between recorded page indexes and event times. onPageSelected then uses
 * those maps to seek the audio to a swiped page, and moveToProperPage uses them to move the pager
 * to the page for the current play position. Page indexes stored in events leave out the
 * table-of-contents card, so each conversion between them and pager positions adds or subtracts
 * one at tocIndex.
 */
package com.nhn.android.post.viewer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.navercorp.android.permissionlib.PermissionUtil;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.SafeOrigViewPager;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.utils.NetworkUtil;
import com.nhn.android.post.soundplatform.PostSoundPlatformDAO;
import com.nhn.android.post.soundplatform.SPNotificationHelper;
import com.nhn.android.post.tools.ActivityUtils;
import com.nhn.android.post.tools.DummyService;
import com.nhn.android.post.viewer.menu.MugSoundPlayView;
import com.nhn.android.post.viewer.viewer.SoundPostHelper;
import com.nhn.android.soundplatform.bgm.SPBgmController;
import com.nhn.android.soundplatform.bgm.SPBgmListener;
import com.nhn.android.soundplatform.bgm.SPBgmVO;
import com.nhn.android.soundplatform.interfaces.OnResponseBgmListListener;
import com.nhn.android.soundplatform.interfaces.OnResponseUrlListener;
import com.nhn.android.soundplatform.media.SPMediaPlayer;
import com.nhn.android.soundplatform.media.SoundEffectMediaPlayer;
import com.nhn.android.soundplatform.model.PageEvent;
import com.nhn.android.soundplatform.model.RecordModel;
import com.nhn.android.soundplatform.model.RecordResult;
import com.nhn.android.soundplatform.model.SPPlayStatus;
import com.nhn.android.soundplatform.model.SoundEffectEvent;
import com.nhn.android.soundplatform.model.TimeEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the pager's page-change callback, but only onPageSelected has a body; the scroll
 * callbacks are left empty.
 */
public class MugViewerSPController implements ViewPager.OnPageChangeListener {

	private MugViewerActivity mActivity;
	private PostSoundPlatformDAO soundPlatformDAO;
	private SoundEffectMediaPlayer mediaSoundEffectPlayer;
	private SPMediaPlayer spMediaPlayer;
	private SPBgmController bgmController;
	/**
	 * State of the recorded-audio player, which toggleAutoPlay switches on. WAITING_INTRO covers
	 * the 2000 ms in which BGM plays alone before the voice starts, so each start, pause and stop
	 * path must update this value.
	 */
	private SPPlayStatus spMediaPlayerStatus =SPPlayStatus.STOP;
	private RecordModel mRecordModel;
	/**
	 * Voice URL for the current record model. setRecordModel clears it, and the getRecordAudioPath
	 * response fills it; while it is empty, prepareAutoPlay fetches it before anything plays.
	 */
	private String recordAudioUrl;
	/**
	 * When this is set and not OK, prepareAutoPlay shows status handling through SoundPostHelper
	 * instead of playing. A null status skips that check.
	 */
	private RecordResult.RecordAudioStatus recordAudioStatus;

	/**
	 * Set true on a pager ACTION_UP and cleared TOUCH_OFF_DELAY_MILLIS later.
	 * controlPageSelectEvent relies on it to tell a page change made by the user's swipe from one
	 * made by a timed page event or by setCurrentItem.
	 */
	private boolean isScreenTouched = false;
	private boolean se2CardType;

	public static final int TOUCH_OFF_DELAY_MILLIS = 150;
	/**
	 * Recorded page index (TOC card excluded) mapped to the event time in ms. A page with several
	 * events keeps the last one. The sorted inverse map lets floorEntry find the page shown at any
	 * time. Example: page events 1 at 5000 and 2 at 12000 give {0:0, 5000:1, 12000:2}, so time
	 * 8000 resolves to page 1.
	 */
	private Map<Integer, Integer> pageEventTimeMap = new HashMap<>();
	private NavigableMap<Integer, Integer> timePageEventMap = new TreeMap<>();
	
	/**
	 * Highest pager position reached by any recorded page event, or -1 until setRecordModel finds
	 * one. resumeAutoPlay pulls the pager back to it so playback never resumes on a page the
	 * recording never shows.
	 */
	private int lastRecordPageIndex = -1;
	/**
	 * Pager position of the table-of-contents card, or -1 when there is none (see hasToc).
	 */
	private int tocIndex = -1;
	private Handler touchEventHandler = new Handler();

	private String title;
	private String authorName;
	private String pickImageUrl;
	private SPNotificationHelper notificationHelper = new SPNotificationHelper();
	private View.OnClickListener onClickPlayListener;
	/**
	 * True between onPause and onResume. setCurrentItem ignores every request while it is set.
	 */
	private boolean isBackgroundState = false;
	private AudioManager am;
	private MusicIntentReceiver musicIntentReceiver;
	/**
	 * True for 200 ms after the headset receiver is registered. During that window
	 * MusicIntentReceiver ignores the sticky ACTION_HEADSET_PLUG broadcast that Android delivers
	 * on registration, so it cannot pause playback.
	 */
	private boolean isRegistingReceiver = false;

	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateEmptyListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
		}
	};

	private Runnable touchScreenOffRunnable = new Runnable() {
		@Override
		public void run() {
			setScreenTouched(false);
		}
	};

	/**
	 * Detaches itself first, so completion is handled once for each start, and startSpMediaPlayer
	 * attaches it again. It stops all players with a fade-out. If the next page would be the last
	 * one, it moves the pager to the last-page threshold: with 10 pages that is position 9, or 8
	 * for SE2 card type.
	 */
	private MediaPlayer.OnCompletionListener spMediaCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(final MediaPlayer mp) {
			MugViewerSPController.this.spMediaPlayer.setOnCompletionListener(null);
			stopAutoPlay(true);
			if (isLastPage(getViews().getCurrentItem() + 1)) {
				setCurrentItem(getViews().getTotalPageCount() - (se2CardType ? 2 : 1));
			}
		}
	};

	/**
	 * Last known focus state, 0 at first, so the first play asks for focus. requestAudioFocus
	 * returns AUDIOFOCUS_REQUEST_GRANTED, which has the same value as AUDIOFOCUS_GAIN, so later
	 * requests are skipped until abandonAudioFocus resets this field.
	 */
	private int currentAudioFocus = 0;
	private final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			currentAudioFocus = focusChange;
			// Every kind of loss, including a duckable one, pauses through togglePlay without an
			// NClicks request. Regaining focus does not resume playback.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ||
					focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
					focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				if (getViews().isPlaying()) {
					togglePlay(false);
				}
			}
		}
	};

	/**
	 * Posted 2000 ms after the BGM intro starts in startAutoPlayPlayer, then removed again by
	 * stopAutoPlay and pauseSpMediaPlayer, so a cancelled intro never starts the voice later.
	 */
	private Runnable runnableAutoPlay = new Runnable() {
		@Override
		public void run() {
			startSpMediaPlayer();
		}
	};

	/**
	 * The order of setup matters. The media players must exist before onResume, because onResume
	 * calls moveToProperPage, which reads spMediaPlayer's position. onResume also registers the
	 * headset receiver that onDestroy unregisters.
	 */
	public MugViewerSPController(MugViewerActivity mActivity, int tocIndex, String title, String authorName, String pickImageUrl) {
		this.mActivity = mActivity;
		this.soundPlatformDAO = new PostSoundPlatformDAO();
		am = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
		musicIntentReceiver = new MusicIntentReceiver();

		this.tocIndex = tocIndex;
		this.title = title;
		this.authorName = authorName;
		this.pickImageUrl = pickImageUrl;

		initBgmController();
		initMediaPlayers();
		initOnClickEvent();
		onResume();
		
		notificationHelper.setHasOnlyBgm(hasOnlyBgm());
		// Notification buttons toggle playback without an NClicks request and clear the
		// notification through this controller's activity.
		notificationHelper.setSpNotificationInterface(new SPNotificationHelper.SPNotificationInterface() {
			@Override
			public boolean isPlaying() {
				return MugViewerSPController.this.isPlaying();
			}

			@Override
			public void togglePlay() {
				MugViewerSPController.this.togglePlay(false);
			}

			@Override
			public void cancelNotify() {
				notificationHelper.cancelNotify(MugViewerSPController.this.mActivity);
			}
		});
	}
	
	private void initOnClickEvent() {
		getViews().setOnClickListeners(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// While offline, a tap shows a toast unless audio is playing, so pausing still
				// works without a connection.
				if (!NetworkUtil.isOnline() && spMediaPlayerStatus != SPPlayStatus.PLAY) {
					Toast.makeText(mActivity, mActivity.getString(R.string.message_retry_after_check_connection), Toast.LENGTH_SHORT).show();
				} else {
					togglePlay(true);
				}
			}
		});
	}

	/**
	 * isNeedNClick is true only for taps on the on-screen play control. Requests that arrive after
	 * the activity has finished are dropped.
	 */
	private void togglePlay(boolean isNeedNClick) {
		if (ActivityUtils.isActivityFinished(mActivity)) {
			return;
		}
		
		if (hasOnlyBgm()) {
			toggleBgm(isNeedNClick);
		} else {
			toggleAutoPlay(isNeedNClick);
		}
	}

	private void initBgmController() {
		bgmController = new SPBgmController(new SPBgmListener() {
			@Override
			public Context getContext() {
				return mActivity;
			}

			@Override
			public FragmentManager getSupportFragmentManager() {
				return mActivity.getSupportFragmentManager();
			}

			@Override
			public void getBGMList(OnResponseBgmListListener childViewController) {

			}

			@Override
			public void getBGMPath(int bgmNo, RecordModel recordModel, OnResponseUrlListener responseUrlListener) {
				// A BGM number of 0 is answered at once with a null URL, without a DAO request.
				if (bgmNo == 0) {
					responseUrlListener.onResponseUrl(null);
					return;
				}
				getSoundPlatformDAO().getBGMPath(bgmNo, recordModel, responseUrlListener);
			}

			@Override
			public void onSelectBgmItem(SPBgmVO bgmVO) {

			}

			@Override
			public void onStartMusic() {

			}

			@Override
			public void getImage(String url, ImageView imageView) {

			}

			@Override
			public void requestNclicks(String nclickCode) {

			}

			@Override
			public boolean isActivityFinishing() {
				return mActivity == null || mActivity.isFinishing();
			}
		});
	}
	
	/**
	 * Installs a new record model. Null clears the notification and stops there. Otherwise, unless
	 * isRestart is set, it stops current playback and clears both cached URLs so the next play
	 * fetches them again. Then it either labels a BGM-only post or sets the duration text and
	 * rebuilds the event runnables and the page/time maps.
	 */
	public void setRecordModel(RecordModel model, boolean isRestart) {
		this.mRecordModel = model;

		if (mRecordModel == null) {
			notificationHelper.cancelNotify(mActivity);
			return;
		}
		
		if (!isRestart) {
			stopAutoPlay();
		}
		
		bgmController.setBgmUrl(null);
		recordAudioUrl = null;
		
		if (hasOnlyBgm()) {
			getViews().setTimeTvText(mActivity.getString(R.string.sound_platform_bgm));
		} else {
			getViews().setTimeTvText(mRecordModel.getPlayTimeSec() * 1000);

			// The player receives the events keyed by time, and each entry runs
			// performEventImediatly.
			if (spMediaPlayer != null && mRecordModel.getConvertedEventList() != null) {
				spMediaPlayer.setEventNavigableMap(createTimeEventRunnable(mRecordModel.getConvertedEventList()));
			}

			pageEventTimeMap.clear();
			timePageEventMap.clear();
			
			// Seeding page 0 at time 0 means floorEntry finds an entry for any non-negative time,
			// and a model with no page events leaves both maps with exactly one entry, which
			// hasNoTimeEvent tests for.
			pageEventTimeMap.put(0, 0);
			timePageEventMap.put(0, 0);
			
			if (mRecordModel.getConvertedEventList() == null) {
				return;
			}
			for (TimeEvent timeEvent : mRecordModel.getConvertedEventList()) {
				if (timeEvent.isPageEvent()) {
					pageEventTimeMap.put(((PageEvent) timeEvent).getPageIndex(), timeEvent.getTime());
					timePageEventMap.put(timeEvent.getTime(), ((PageEvent) timeEvent).getPageIndex());
					
					int pageNum = ((PageEvent) timeEvent).getPageIndex();
					// lastRecordPageIndex is kept in pager terms, so 1 is added for pages at or
					// after the TOC, as in getPageIndex(PageEvent). Recorded page 3 with tocIndex 2
					// gives 4. The value only ever grows through Math.max.
					lastRecordPageIndex = Math.max(hasToc() && pageNum >= tocIndex ? pageNum + 1 : pageNum, lastRecordPageIndex);
				}
			}
		}
	}

	/**
	 * True for a loaded model that has BGM but no recorded audio id; togglePlay and onPageSelected
	 * branch on it.
	 */
	private boolean hasOnlyBgm() {
		return mRecordModel != null && mRecordModel.getRecordedAudioId() == null && mRecordModel.getBgmVO() != null;
	}

	/**
	 * Stops and releases both media players and nulls them, so later null checks skip them. It
	 * also stops DummyService, which onPause started, unregisters the headset receiver and drops
	 * audio focus.
	 */
	public void onDestroy() {
		stopAutoPlay();

		if (spMediaPlayer != null) {
			spMediaPlayer.stop();
			spMediaPlayer.release();
		}

		if (mediaSoundEffectPlayer != null) {
			mediaSoundEffectPlayer.stop();
			mediaSoundEffectPlayer.release();
		}

		notificationHelper.onDestroy();
		notificationHelper = null;

		if (mActivity != null) {
			mActivity.stopService(new Intent(mActivity, DummyService.class));
		}

		bgmController.destory();
		mediaSoundEffectPlayer = null;
		spMediaPlayer = null;

		if (mActivity != null) {
			mActivity.unregisterReceiver(musicIntentReceiver);
		}
		
		abandonAudioFocus();
	}

	/**
	 * STOP starts again from the first page, PLAY pauses, PAUSE resumes from the paused position,
	 * and WAITING_INTRO stops completely, so a tap during the BGM intro cancels playback rather
	 * than pausing it.
	 */
	private void toggleAutoPlay(boolean isNeedNClick) {
		switch (spMediaPlayerStatus) {
			case STOP:
				prepareAutoPlay();
				nclickPlay(isNeedNClick);
				break;
			case PLAY:
				pauseAutoPlay();
				nclickPause(isNeedNClick);
				break;
			case PAUSE:
				resumeAutoPlay();
				nclickPlay(isNeedNClick);
				break;
			case WAITING_INTRO:
				stopAutoPlay();
				break;
		}
	}

	private void nclickPlay(boolean isNeedNClick) {
		if (isNeedNClick) {
			NClicksHelper.requestNClicks(NClicksData.SDP_SNDPLAY);
		}
	}

	private void nclickPause(boolean isNeedNClick) {
		if (isNeedNClick) {
			NClicksHelper.requestNClicks(NClicksData.SDP_SNDPAUSE);
		}
	}

	/**
	 * BGM만 있는 글에서 재생할 때 사용한다.
	 */
	private void toggleBgm(boolean isNeedNClick) {
		if (isPlaying()) {
			pauseBgm(isNeedNClick);
		} else {
			playBgm(isNeedNClick);
		}
	}

	/**
	 * The BGM URL is fetched only while the controller holds none. A blank response ends in
	 * requestBgmPath's toast, and nothing starts. A fetched URL is prepared asynchronously before
	 * afterPrepareBgm starts the player.
	 */
	private void playBgm(boolean isNeedNClick) {
		nclickPlay(isNeedNClick);
		onPlayClicked();

		if (bgmController.isEmptyBgmUrl()) {
			requestBgmPath(new OnResponseUrlListener() {
				@Override
				public void onResponseUrl(String url) {
					prepareBgmPlayer(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							afterPrepareBgm();
						}
					});
				}
			});
		} else {
			afterPrepareBgm();
		}
	}

	/**
	 * The notification is built before onClickPlay updates it, and only then does the BGM start.
	 */
	private void afterPrepareBgm() {
		createNotiController();
		notificationHelper.onClickPlay(mActivity);
		startBgmPlayer(true);
	}

	private void pauseBgm(boolean isNeedNClick) {
		pauseBgmPlayer();
		notificationHelper.onClickPause(mActivity);
		nclickPause(isNeedNClick);
	}

	private void createNotiController() {
		notificationHelper.initNotification(mActivity, title, authorName, pickImageUrl);
	}

	private void onPlayClicked() {
		if (onClickPlayListener != null) {
			onClickPlayListener.onClick(getViews());
		}
	}

	/**
	 * A blank URL shows a toast, and the caller's listener is never called, so the caller's
	 * follow-up steps do not run.
	 */
	private void requestBgmPath(final OnResponseUrlListener listener) {
		bgmController.requestBGMPath(mRecordModel.getBgmVO().getBgmNo(), mRecordModel, new OnResponseUrlListener() {
			@Override
			public void onResponseUrl(String url) {
				if(StringUtils.isBlank(url)) {
					Toast.makeText(mActivity, mActivity.getString(R.string.sound_platform_could_not_find_bgm_url), Toast.LENGTH_SHORT).show();
					return;
				}
				listener.onResponseUrl(url);
			}
		});
	}

	private void prepareBgmPlayer(MediaPlayer.OnPreparedListener listener) {
		try {
			bgmController.prepareBgmPlayer(listener);
		} catch (IOException e) {
			// A failed prepare sets the play view back to paused, since the caller has already
			// switched it to playing.
			getViews().pausePlay();
		}
	}

	/**
	 * Switches the view to playing, starts the BGM player and then asks for audio focus.
	 */
	private void startBgmPlayer(boolean isWithDuringIntro) {
		getViews().startPlay();
		bgmController.startBGMPlayer(false, isWithDuringIntro);
		requestAudioFocusIfNeed();
	}

	private void pauseBgmPlayer() {
		bgmController.pauseBgmMediaPlayer();
		getViews().pausePlay();
		
		abandonAudioFocus();
	}
	
	/**
	 * Before resuming, it moves the pager off the TOC card, to the card before it or to card 1
	 * when the TOC is first. It also pulls the pager back to lastRecordPageIndex if it is beyond
	 * it. Example: tocIndex 3 at position 3 moves to 2; lastRecordPageIndex 5 at position 8 moves
	 * to 5. Then BGM and voice continue.
	 */
	private void resumeAutoPlay() {
		onPlayClicked();

		int currentPageIndex = getViews().getCurrentItem();
		if (currentPageIndex == tocIndex) {
			if(currentPageIndex != 0) {
				setCurrentItem(tocIndex - 1);
			} else {
				setCurrentItem(1);
			}
		}
		if(lastRecordPageIndex > -1) {
			if(getViews().getCurrentItem() > lastRecordPageIndex) {
				setCurrentItem(lastRecordPageIndex);
			}
		}

		startBgmPlayer(false);
		if (spMediaPlayer != null) {
			startSpMediaPlayer();
		}
		requestAudioFocusIfNeed();
		notificationHelper.onClickPlay(mActivity);
	}
	
	/**
	 * Does nothing unless the view shows playing. It pauses all three players and drops audio
	 * focus, and pauseSpMediaPlayer sets status PAUSE.
	 */
	private void pauseAutoPlay() {
		if(!isPlaying()) {
			return;
		}

		getViews().pausePlay();
		pauseBgmPlayer();
		pauseSpMediaPlayer();
		if (mediaSoundEffectPlayer != null) {
			mediaSoundEffectPlayer.pause();
		}
		
		abandonAudioFocus();
		notificationHelper.onClickPause(mActivity);
	}
	
	private void stopAutoPlay() {
		stopAutoPlay(false);
	}

	/**
	 * Cancels any pending voice start, resets the time text to the full length (75 seconds gives
	 * 75000 ms), stops every player (fading the BGM if asked), drops focus and clears the
	 * notification.
	 */
	private void stopAutoPlay(boolean isWithFadeOut) {
		if(mRecordModel == null) {
			return;
		}

		getViews().removeCallbacks(runnableAutoPlay);

		getViews().setTimeTvText(mRecordModel.getPlayTimeSec() * 1000);
		getViews().pausePlay();
		stopAllMediaPlayers(isWithFadeOut);
		
		abandonAudioFocus();
		notificationHelper.cancelNotify(mActivity);
	}

	private void initMediaPlayers() {
		bgmController.initBgmMediaPlayer();
		initRecordPlayer();
		initSoundEffectPlayer();
	}

	/**
	 * An IllegalStateException from the BGM player is swallowed so the voice and effect players
	 * still stop. Status becomes STOP only when the voice player exists.
	 */
	private void stopAllMediaPlayers(boolean isWithFadeOut) {
		try {
			bgmController.stopBgmMediaPlayer(isWithFadeOut);
		} catch (IllegalStateException ignore) {}

		if (spMediaPlayer != null) {
			spMediaPlayer.stop();
			spMediaPlayerStatus =SPPlayStatus.STOP;
		}

		if (mediaSoundEffectPlayer != null) {
			mediaSoundEffectPlayer.stop();
		}
	}

	private void initSoundEffectPlayer() {
		mediaSoundEffectPlayer = new SoundEffectMediaPlayer(mActivity);
		mediaSoundEffectPlayer.setOnBufferingUpdateListener(onBufferingUpdateEmptyListener);
		mediaSoundEffectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

			}
		});
	}

	/**
	 * Each progress report refreshes both the on-screen time text and the notification text from
	 * the millisecond position.
	 */
	private void initRecordPlayer() {
		spMediaPlayer = new SPMediaPlayer();
		spMediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateEmptyListener);
		spMediaPlayer.setOnPlayerListener(new SPMediaPlayer.OnPlayerListener() {
			@Override
			public void onProgress(int msec) {
				changeTimeText(msec);
			}
		}, 1000);
	}

	public void changeTimeText(int msec) {
		// Minutes are not wrapped at an hour: 75500 ms gives "01:15" and 3725000 ms gives "62:05".
		String text = String.format("%02d:%02d", msec / 1000 / 60, (msec / 1000) % 60);
		notificationHelper.changeTimeText(text);
		getViews().setTimeTvText(text);
	}

	/**
	 * Returns null once the activity reference is null, and most callers use the result without
	 * checking.
	 */
	public MugSoundPlayView getViews() {
		return mActivity != null ? mActivity.getSoundPlayView() : null;
	}
	
	/**
	 * Works in stages and may re-enter itself. First it rejects posts whose audio status is not
	 * OK. Then it fetches a missing voice URL and calls itself again. Finally it fetches a missing
	 * BGM URL before startAutoPlayFromBegin.
	 */
	public void prepareAutoPlay() {
		if (mRecordModel == null) {
			return;
		}

		if (recordAudioStatus != null && isInvalidSoundPost()) {
			// The status helper's button asks for RECORD_AUDIO permission and, once granted, opens
			// sound adding for the model's type; denial does nothing.
			SoundPostHelper.processWithStatus(mActivity, recordAudioStatus, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PermissionUtil.checkPermission(v.getContext(), Manifest.permission.RECORD_AUDIO, new PermissionUtil.PermissionListener() {
						@Override
						public void onPermissionGranted() {
							mActivity.onClickAddSound(getRecordModel().getEnumType());
						}

						@Override
						public void onPermissionDenied() {}
					});
				}
			}, isOwnPost());

			return;
		}

		onPlayClicked();
		
		// The voice URL is fetched lazily, and then this method runs again with the URL cached. A
		// null or empty response means the audio is still encoding, and playback does not start.
		if (mRecordModel.getIsVoiceInclude() && StringUtils.isEmpty(recordAudioUrl)) {
			getSoundPlatformDAO().getRecordAudioPath(mRecordModel, new OnResponseUrlListener() {
				@Override
				public void onResponseUrl(String recordAudioUrl) {
					MugViewerSPController.this.recordAudioUrl = recordAudioUrl;
					if (StringUtils.isNotEmpty(MugViewerSPController.this.recordAudioUrl)) {
						prepareAutoPlay();
					} else {
						Toast.makeText(mActivity, mActivity.getString(R.string.sound_platform_audio_is_encoding), Toast.LENGTH_SHORT).show();
					}
				}
			});
			return;
		}

		// The view switches to playing at 00:00 before either player is prepared, so the
		// prepare-failure paths switch it back to paused.
		getViews().startPlay();

		changeTimeText(0);

		// Without BGM, the BGM URL is cleared so no stale track can be prepared.
		if (!hasBgm()) {
			bgmController.setBgmUrl(null);
			startAutoPlayFromBegin();
		} else {
			if (bgmController.isEmptyBgmUrl()) {
				requestBgmPath(new OnResponseUrlListener() {
					@Override
					public void onResponseUrl(String url) {
						startAutoPlayFromBegin();
					}
				});
			} else {
				startAutoPlayFromBegin();
			}
		}
	}

	public boolean isInvalidSoundPost() {
		return recordAudioStatus != RecordResult.RecordAudioStatus.OK;
	}

	public boolean isOwnPost() {
		return mRecordModel != null && PostMemberManager.getInstance().isUserEqualsAuthor(mRecordModel.getVoiceAuthorNo());
	}

	/**
	 * With no voice URL, it goes back through prepareAutoPlay when the post includes voice, and
	 * otherwise returns without starting a player. The BGM is prepared only after the voice is
	 * prepared, so both are ready before either starts.
	 */
	private void startAutoPlayFromBegin() {
		if(StringUtils.isEmpty(recordAudioUrl)) {
			if (!mRecordModel.getIsVoiceInclude()) {
				return;
			}
			prepareAutoPlay();
			return;
		}
		createNotiController();
		gotoFirstPage();
		prepareSpMediaPlayer(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (!hasBgm()) {
					startAutoPlayPlayer(false);
				} else {
					prepareBgmPlayer(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							startAutoPlayPlayer(true);
						}
					});
				}
			}
		});
	}

	/**
	 * Without BGM the voice starts at once. With BGM, the status becomes WAITING_INTRO, the BGM
	 * starts now and runnableAutoPlay starts the voice 2000 ms later.
	 */
	private void startAutoPlayPlayer(boolean isHasBgm) {
		requestAudioFocusIfNeed();
		if (!isHasBgm) {
			startSpMediaPlayer();
		} else {
			spMediaPlayerStatus = SPPlayStatus.WAITING_INTRO;
			getViews().postDelayed(runnableAutoPlay, 2000);
			getViews().setTimeTvText(0L);

			bgmController.startBGMPlayer(true, true);
		}
	}
	
	public boolean isDuringIntro() {
		return spMediaPlayerStatus == SPPlayStatus.WAITING_INTRO;
	}

	/**
	 * Runs when playback reaches an event's time. Page events move the pager (ignored in the
	 * background), and sound-effect events play the effect by its id.
	 */
	public void performEventImediatly(TimeEvent timeEvent) {
		if (timeEvent.isPageEvent()) {
			setCurrentItem(getPageIndex((PageEvent) timeEvent));
		} else if (timeEvent.isSoundEffectEvent()) {
			if (mediaSoundEffectPlayer != null) {
				mediaSoundEffectPlayer.playSoundEffect(((SoundEffectEvent) timeEvent).getSoundEffectId());
			}
		}
	}

	/**
	 * Example: tocIndex 2 maps recorded page 2 to pager position 3, while page 1 stays 1; without
	 * a TOC, no index is shifted.
	 */
	private int getPageIndex(PageEvent event) {
		int pageIndex = event.getPageIndex();
		return hasToc() && pageIndex >= tocIndex ? pageIndex + 1 : pageIndex; // PageEvent에는 목차 인덱스가 제외되므로 더해줌.
	}

	/**
	 * Skips the request while focus is already held, so repeated starts do not register the
	 * listener again.
	 */
	private void requestAudioFocusIfNeed() {
		if (currentAudioFocus == AudioManager.AUDIOFOCUS_GAIN) {
			return;
		}
		currentAudioFocus = am.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	/**
	 * Setting LOSS before abandoning makes the next requestAudioFocusIfNeed call ask again.
	 */
	private void abandonAudioFocus() {
		currentAudioFocus = AudioManager.AUDIOFOCUS_LOSS;
		am.abandonAudioFocus(onAudioFocusChangeListener);
	}
	
	/**
	 * While in the background, page moves are blocked so playback continues without changing the
	 * pager; onResume moves it to the right page.
	 */
	public void onPause() {
		isBackgroundState = true;
		mActivity.startService(new Intent(mActivity, DummyService.class));
	}

	public void pause() {
		pauseAutoPlay();
	}

	/**
	 * Clears the background flag, registers the headset receiver with a 200 ms window in which its
	 * broadcasts are ignored, and moves the pager to the page for the current play position.
	 */
	public void onResume() {
		isBackgroundState = false;
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		if (mActivity != null) {
			mActivity.registerReceiver(musicIntentReceiver, intentFilter);
			isRegistingReceiver = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isRegistingReceiver = false;
				}
			}, 200);
		}
		
		moveToProperPage();
	}

	private void moveToProperPage() {
		if (hasNoTimeEvent() || hasOnlyBgm()) {
			return;
		}

		// A negative player position is treated as 0. The view is only moved when playback is
		// playing or paused. The recorded page is shifted past the TOC card as in
		// getPageIndex(PageEvent).
		int pageNum = getPageIndex(spMediaPlayer.getCurrentPosition() >= 0 ? spMediaPlayer.getCurrentPosition() : 0);
		if (isPlaying() || isPaused()) {
			setCurrentItem(hasToc() && pageNum >= tocIndex ? pageNum + 1 : pageNum);
		}
	}

	/**
	 * Size 1 means only the seeded 0→0 entry exists, so the model has no page events.
	 */
	private boolean hasNoTimeEvent() {
		return timePageEventMap == null || timePageEventMap.size() == 1;
	}
	
	/**
	 * When playing reaches the last page, playback is toggled, which pauses it or, during the
	 * intro, stops it. For recorded audio, a page change while playing may jump the audio, and a
	 * page change while paused moves the paused position to that page's time.
	 */
	@Override
	public void onPageSelected(int position) {
		hidePlayViewIfLastPage(position);
		if (isPlaying() && isLastPage(position)) {
			if (hasOnlyBgm()) {
				toggleBgm(false);
			} else {
				toggleAutoPlay(false);
			}
		}
		
		if (hasOnlyBgm()) {
			return;
		}
		
		if (isPlaying()) {
			controlPageSelectEvent(position);
		} else {
			changePlayPosition(position);
		}
	}

	/**
	 * The play view reappears only when a record model is loaded.
	 */
	public void hidePlayViewIfLastPage(int position) {
		if (isLastPage(position)) {
			getViews().setVisibility(View.GONE);
		} else if (mRecordModel != null) {
			getViews().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With 10 pages, position 8 or beyond counts as last for SE2 card type, and 9 or beyond
	 * otherwise.
	 */
	private boolean isLastPage(int position) {
		if (se2CardType) {
			return position >= getViews().getTotalPageCount() - 2;
		} else {
			return position >= getViews().getTotalPageCount() - 1;
		}
	}

	/**
	 * 스크롤만 한 경우엔, 뷰페이저 페이지를 변경해도 사용자가 의도한 페이지 명과 녹음 플레이 중 페이지 명이 다를 수 있으므로, 
	 * 선택된 페이지에 따른 playPosition 변경이 필요.
	 */
	private void changePlayPosition(int currentPageIndex) {
		if(pageEventTimeMap == null) {
			return;
		}

		// Only a paused player is moved. A page with no recorded event leaves both the position
		// and the time text as they were.
		if (spMediaPlayerStatus == SPPlayStatus.PAUSE) {
			Integer milliSecondAtPage = getEventTime(currentPageIndex);
			if (milliSecondAtPage == null) {
				return;
			}

			if (spMediaPlayer != null) {
				spMediaPlayer.seekTo(milliSecondAtPage);
			}
			
			changeTimeText(milliSecondAtPage);
		}
	}

	private Integer getEventTime(int pageIndex) {
		// Converts a pager position back to a recorded page. Position 0 is never shifted. Example
		// with tocIndex 2: position 4 looks up page 3, and the TOC card itself at 2 looks up page
		// 1.
		if (pageIndex != 0 && hasToc() && pageIndex >= tocIndex) {
			pageIndex--;
		}

		return pageEventTimeMap.get(pageIndex);
	}

	/**
	 * @return 목차 카드는 계산에서 제외된 페이지 인덱스
	 */
	private Integer getPageIndex(int playTime) {
		// Returns the page of the latest page event at or before playTime, or 0 when there is
		// none.
		if (playTime < 0) {
			playTime = 0;
		}
		Map.Entry<Integer, Integer> entry = timePageEventMap.floorEntry(playTime);
		if (entry == null) {
			return 0;
		}
		return entry.getValue();
	}

	/**
	 * Acts only when the page has a recorded time. A page change during the intro stops playback.
	 * Otherwise only user swipes move the audio; a page change made by a timed event matches the
	 * audio already. Landing on the TOC card nudges the pager one card back if the audio is
	 * already past that page's time, and forward otherwise.
	 */
	private void controlPageSelectEvent(int position) {
		if (spMediaPlayer == null) {
			return;
		}

		Integer milliSecondAtPage = getEventTime(position);
		if (milliSecondAtPage == null) {
			return;
		}

		if (spMediaPlayerStatus == SPPlayStatus.WAITING_INTRO) {
			stopAutoPlay();
			spMediaPlayer.setOnCompletionListener(null);
			return;
		}

		if (isScreenTouched) {
			/** 목차에서 시작해야 자연스러운 음성녹음의 경우 */
			if (position == 0 && tocIndex == 0) {
				stopAutoPlay();
				return;
			}
			/** 목차에서 다시 선택한 경우 */
			if (position == tocIndex) {
				if (isJumpBack(position)) {
					setCurrentItem(position - 1);
				} else {
					setCurrentItem(position + 1);
				}
			}

			jumpToPage(position);
		}
	}

	private void jumpToPage(int position) {
		pauseAutoPlay();

		// Unboxing here relies on controlPageSelectEvent having already checked getEventTime for
		// this same position.
		int milliSecondAtPage = getEventTime(position);
		spMediaPlayer.seekTo(milliSecondAtPage);

		getViews().startPlay();
		notificationHelper.onClickPlay(mActivity);
		changeTimeText(milliSecondAtPage);
		bgmController.resumeBgmMediaPlayer();
		startSpMediaPlayer();
	}

	private boolean hasBgm() {
		return mRecordModel.getBgmVO() != null;
	}

	private PostSoundPlatformDAO getSoundPlatformDAO() {
		if (soundPlatformDAO == null) {
			soundPlatformDAO = new PostSoundPlatformDAO();
		}
		return soundPlatformDAO;
	}

	private void prepareSpMediaPlayer(final MediaPlayer.OnPreparedListener listener) {
		try {
			// reset returns the player to its idle state, which MediaPlayer requires before a new
			// setDataSource. The listener then runs once prepareAsync finishes.
			spMediaPlayer.reset();
			spMediaPlayer.setDataSource(mActivity, Uri.parse(recordAudioUrl));
			spMediaPlayer.setVolume(1.0f, 1.0f);
			spMediaPlayer.setOnPreparedListener(listener);
			spMediaPlayer.prepareAsync();
		} catch (IOException e) {
			getViews().pausePlay();
		}
	}

	private void startSpMediaPlayer() {
		if (spMediaPlayer != null) {
			// The completion listener is attached again on each start because it detaches itself
			// when it fires.
			spMediaPlayer.setOnCompletionListener(spMediaCompletionListener);
			spMediaPlayer.start();
			spMediaPlayerStatus =SPPlayStatus.PLAY;
		}
	}
	
	private void pauseSpMediaPlayer() {
		if (spMediaPlayer != null) {
			// Removing runnableAutoPlay keeps a pause during the intro from starting the voice
			// later.
			getViews().removeCallbacks(runnableAutoPlay);
			spMediaPlayer.pause();
			spMediaPlayerStatus = SPPlayStatus.PAUSE;
		}
	}

	private void gotoFirstPage() {
		// Skips over a TOC card at position 0 so playback opens on content.
		if (tocIndex == 0) {
			setCurrentItem(1);
		} else {
			setCurrentItem(0);
		}
	}

	/**
	 * Keyed by event time, so of two events at the same millisecond only the later one in the list
	 * is kept. A null list yields an empty map.
	 */
	private NavigableMap<Integer, Runnable> createTimeEventRunnable(List<TimeEvent> list) {
		NavigableMap<Integer, Runnable> timeEventMap = new TreeMap<>();

		if (list == null) {
			return timeEventMap;
		}

		for (final TimeEvent timeEvent : list) {
			timeEventMap.put(timeEvent.getTime(), new Runnable() {
				@Override
				public void run() {
					performEventImediatly(timeEvent);
				}
			});
		}

		return timeEventMap;
	}

	public boolean isPlaying() {
		return getViews().isPlaying();
	}

	public void setViewPagerOnTouchEvent(SafeOrigViewPager viewPagerPages) {
		viewPagerPages.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Only the finger lift marks a touch, and returning false lets the pager still
				// handle the swipe.
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					MugViewerSPController.this.setFlagPagerTouched();
				}
				return false;
			}
		});
	}

	/**
	 * Each lift cancels the pending reset and schedules a new one 150 ms later, so a page
	 * selection within 150 ms of the last lift counts as user-made.
	 */
	private void setFlagPagerTouched() {
		if (touchEventHandler == null) {
			return;
		}

		setScreenTouched(true);
		touchEventHandler.removeCallbacksAndMessages(null);
		touchEventHandler.postDelayed(touchScreenOffRunnable, TOUCH_OFF_DELAY_MILLIS);
	}
	
	/**
	 * Example: if the page at position has its event at 20000 ms and the player is at 25000 ms,
	 * the result is true and controlPageSelectEvent moves the pager back one card.
	 */
	public boolean isJumpBack(int position) {
		// Recorded page tocIndex is the page after the TOC card. A page never recorded is never
		// passed, so that is no jump back.
		Integer milliSecondAfterToc = pageEventTimeMap.get(position);
		return milliSecondAfterToc != null && spMediaPlayer.getCurrentPosition() > milliSecondAfterToc;
	}

	/**
	 * Ignored in the background; onResume's moveToProperPage moves the pager to the right page
	 * later.
	 */
	public void setCurrentItem(int item) {
		if (isBackgroundState) {
			return;
		}
		getViews().setCurrentItem(item);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public boolean isPaused() {
		return spMediaPlayerStatus == SPPlayStatus.PAUSE;
	}

	public RecordModel getRecordModel() {
		return mRecordModel;
	}

	public void setOnClickPlayListener(View.OnClickListener onClickPlayListener) {
		this.onClickPlayListener = onClickPlayListener;
	}

	public boolean hasToc() {
		return tocIndex != -1;
	}

	public void setRecordAudioStatus(RecordResult.RecordAudioStatus recordAudioStatus) {
		this.recordAudioStatus = recordAudioStatus;
	}
	
	public void setScreenTouched(boolean isScreenTouched) {
		this.isScreenTouched = isScreenTouched;
	}

	/**
	 * Watches headset plug broadcasts and pauses playback when a headset is unplugged while audio
	 * plays.
	 */
	private class MusicIntentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
				return;
			}
			// State 0 means unplugged. A missing extra gives -1 and is ignored, as is every
			// broadcast inside the registration window.
			int state = intent.getIntExtra("state", -1);
			if (isRegistingReceiver) {
				return;
			}
			if (state == 0 && MugViewerSPController.this.isPlaying()) {
				MugViewerSPController.this.togglePlay(false);
			}
		}
	}

	public void setSe2CardType(boolean se2CardType) {
		this.se2CardType = se2CardType;
	}
}
