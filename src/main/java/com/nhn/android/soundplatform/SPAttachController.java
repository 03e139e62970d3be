/*
 * Runs a screen where a recorded voice file is attached, background music is chosen and
 * page-change and sound-effect events are placed on the file's timeline, then saved through
 * network requests. Views, dialogs and requests all come through the activity interface passed to
 * the constructor, which also takes audio focus, wires view listeners, builds the music controller
 * and players and, in edit mode, downloads the stored recording. Page events are mirrored in two
 * maps, page index to start time and start time to page index, so that timeline scrolls can pick a
 * page and page swipes can pick a seek time. Preview playback moves through previewStatus (STOP,
 * PLAY, PAUSE, WAITING_INTRO), with the record player firing queued time events as it plays.
 * Completing uploads the voice file when needed, then the record model, and returns the model as
 * JSON in the result intent.
 */
package com.nhn.android.soundplatform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.nhn.android.soundplatform.bgm.SPBgmController;
import com.nhn.android.soundplatform.bgm.SPBgmListener;
import com.nhn.android.soundplatform.bgm.SPBgmVO;
import com.nhn.android.soundplatform.constants.SPNClicksData;
import com.nhn.android.soundplatform.dialog.SPAttachEventEditCoachDialog;
import com.nhn.android.soundplatform.dialog.SPCloseConfirmDialog;
import com.nhn.android.soundplatform.dialog.SPConfirmDialog;
import com.nhn.android.soundplatform.dialog.SPLoadingDialog;
import com.nhn.android.soundplatform.dialog.SPSimpleLoadingDialog;
import com.nhn.android.soundplatform.interfaces.OnResponseBgmListListener;
import com.nhn.android.soundplatform.interfaces.OnResponseUrlListener;
import com.nhn.android.soundplatform.interfaces.SPNetworkRequestInterface;
import com.nhn.android.soundplatform.interfaces.SoundAttachActivityInterface;
import com.nhn.android.soundplatform.media.SPMediaPlayer;
import com.nhn.android.soundplatform.media.SoundEffectMediaPlayer;
import com.nhn.android.soundplatform.model.PageEvent;
import com.nhn.android.soundplatform.model.RecordModel;
import com.nhn.android.soundplatform.model.SPEventManager;
import com.nhn.android.soundplatform.model.SoundEffectEvent;
import com.nhn.android.soundplatform.model.SoundEffectModel;
import com.nhn.android.soundplatform.model.TimeEvent;
import com.nhn.android.soundplatform.preference.SPPreference;
import com.nhn.android.soundplatform.utils.MediaUtils;
import com.nhn.android.soundplatform.utils.MutableBoolean;
import com.nhn.android.soundplatform.utils.SPAsyncExecutor;
import com.nhn.android.soundplatform.utils.SPJacksonUtils;
import com.nhn.android.soundplatform.view.OnNetworkResponsed;
import com.nhn.android.soundplatform.view.SoundEffectView;
import com.nhn.android.soundplatform.view.SoundPlatformAttachFileView;
import com.nhn.android.soundplatform.view.soundtime.SoundAttachInfoProgressView;
import com.nhn.android.soundplatform.view.soundtime.SoundAttachTimeProgressView;
import com.nhn.android.soundplatform.view.soundtime.SoundTrashView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Registered by the screen as the click and touch listener for its views; as a media listener it
 * is set on the sound-effect player in initMediaPlayers and on the record player in
 * resetMediaPlayers.
 */
public class SPAttachController implements View.OnClickListener,
	MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
	/**
	 * Interval in milliseconds handed to the record player together with the listener from
	 * getPlayListener.
	 */
	public static final int PROGRESS_UPDATE_DELAY_MILLIS = 50;
	/**
	 * Wait before the first queued page move is checked again; checkViewPagerTask waits this plus
	 * 100, so 200 ms first and 300 ms for each later check.
	 */
	public static final int VIEW_PAGER_TASK_DELAY_MILLIS = 200;
	/**
	 * Appended to the record directory as given, so that directory string must end with a
	 * separator, e.g. "/data/rec/" gives "/data/rec/record.m4a".
	 */
	public static final String RESULT_RECORD_FILE_NAME = "record.m4a";

	/**
	 * Null until initSoundEditView builds the timeline, and onPageSelected does nothing while it
	 * is null; while true, page swipes and timeline scrolls stop feeding back into each other.
	 */
	private MutableBoolean prohibitContinuousEvent;
	/**
	 * Non-null only while shown; showSimpleLoading returns early when set, so at most one is open.
	 */
	private SPSimpleLoadingDialog simpleLoadingDialog;
	/**
	 * Non-null while a download dialog is shown; the timeline scroll handler ignores scrolls
	 * during that time.
	 */
	private SPLoadingDialog loadingDialog;

	/**
	 * Null means no voice file is attached; completing, closing, the dimmed-button message and
	 * preview start all branch on it.
	 */
	private String audioFilePath;

	private SPBgmController bgmController;
	private SoundEffectMediaPlayer mediaSoundEffectPlayer;
	private final SPMediaPlayer mediaRecordPlayer = new SPMediaPlayer();
	/**
	 * 프리뷰가 멈춰있는 상태
	 */
	private final int STOP = 0;
	/**
	 * 프리뷰가 재생중인 상태
	 */
	private final int PLAY = 1;
	/**
	 * 프리뷰가 일시정지 되었을때
	 */
	private final int PAUSE = 2;

	/**
	 * 인트로를 기다리는 상태
	 */
	private final int WAITING_INTRO = 3;

	/**
	 * Read by togglePreview to pick the action; WAITING_INTRO lasts from BGM start until the
	 * delayed recording start fires.
	 */
	private int previewStatus = STOP;

	/**
	 * Installed on the record player in resetMediaPlayers, so reaching the end of the recording
	 * ends the whole preview, music included.
	 */
	private MediaPlayer.OnCompletionListener complete = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			stopPreview();
		}
	};
	/**
	 * page index -> time in milli second
	 */
	private Map<Integer, Integer> pageTimeInfoMap = new HashMap<>();
	/**
	 * time in milli second -> page index
	 */
	private NavigableMap<Integer, Integer> timePageInfoNaviMap = new TreeMap<>();

	/**
	 * Decides in onClickComplete whether an unchanged downloaded file is uploaded again.
	 */
	private boolean isEditMode = false;

	/**
	 * Clip number of page i is clipNoList.get(i); may be null, in which case pages keep their own
	 * clip numbers.
	 */
	private ArrayList<Integer> clipNoList;

	/**
	 * Set after a download from the channel count probe: true only when two channels are reported.
	 */
	private boolean isStereoMicDevice = true;
	/**
	 * The 200 is a fallback; the constructor replaces it with a pixel size from resources and
	 * dispatchTouchEvent compares leftward drags against it.
	 */
	private int swipeDetect = 200;
	/**
	 * Last page picked by a timeline scroll; -1 so the first scroll always moves the pager.
	 */
	private int scrollTargetIndex = -1;
	/**
	 * Size of the downloaded recording; zero is treated as a failed download and closes the
	 * screen.
	 */
	private long downloadedFileSize;

	/**
	 * Keeps the last-page toast from repeating for 3 seconds after it is shown.
	 */
	private boolean swipeToastShowing = false;
	private float dispatchedDownPositionX;

	/**
	 * True while a delayed drain of viewPagerTask is running, so new requests only enqueue instead
	 * of starting a second drain.
	 */
	private boolean pullingStarted;

	/**
	 * Pending page moves; only the newest one survives each check in checkViewPagerTask.
	 */
	private Queue<Runnable> viewPagerTask;

	/**
	 * True for 150 ms after a finger lifts from the pager, so onPageSelected seeks only for user
	 * swipes and not for pages set from code.
	 */
	private boolean isViewPagerTouched = false;


	/**
	 * Records every focus change so requestAudioFocusIfNeed knows whether to ask again; any kind
	 * of loss stops a running preview.
	 */
	private final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			// Stored before the check so that after a loss the next click or resume requests focus
			// afresh.
			currentAudioFocus = focusChange;
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
				focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ||
				focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				if (isPreviewing()) {
					stopPreview();
				}
			}
		}
	};
	/**
	 * Focus state last granted or reported; reset to AUDIOFOCUS_NONE whenever focus is abandoned.
	 */
	private int currentAudioFocus = AudioManager.AUDIOFOCUS_NONE;

	private final String RECORD_FILE_DIR;
	private final String DOWNLOAD_RECORD_FILE_PATH;
	/**
	 * Set to null in onDestroy; network callbacks test it before touching the screen.
	 */
	private SoundAttachActivityInterface activityInterface;
	private RecordModel baseRecordModel;

	private SPNetworkRequestInterface requestInterface;
	/**
	 * Set when a new voice file is attached; in edit mode only then is the file uploaded again.
	 */
	private boolean editedAudioFile;

	private SPEventManager eventManager;
	private AudioManager am;
	private MusicIntentReceiver musicIntentReceiver;

	/**
	 * Event time in milliseconds to the runnable that performs it; rebuilt before each play or
	 * resume so edits made while stopped are included.
	 */
	private NavigableMap<Integer, Runnable> preparedTimeEvents;
	/**
	 * Cloned events taken when an edit session starts; restored on cancel and dropped on complete.
	 */
	private List<TimeEvent> tempTimeEventList;
	/**
	 * Posts the short cooldown resets and the delayed intro start; emptied and set to null in
	 * onDestroy.
	 */
	private Handler playHandler;

	/**
	 * baseRecordModel must be non-null, since initEventManager reads its event list straight away.
	 */
	public SPAttachController(final
							  SoundAttachActivityInterface activityInterface,
							  String recordFileDir,
							  RecordModel baseRecordModel,
							  boolean isEditMode,
							  ArrayList<Integer> clipNoList) {
		this.activityInterface = activityInterface;
		this.requestInterface = activityInterface.getRequestListener();
		this.baseRecordModel = baseRecordModel;
		this.isEditMode = isEditMode;
		// Replaces the default drag threshold with a resource pixel size so the swipe check scales
		// with screen density.
		this.swipeDetect = activityInterface.getContext().getResources()
			.getDimensionPixelSize(R.dimen.left_swipe_detect_length);
		this.clipNoList = clipNoList;
		this.viewPagerTask = new LinkedList<>();
		this.RECORD_FILE_DIR = recordFileDir;
		// Where an edit-mode download is expected to land; downloadAudioFile checks this exact
		// path.
		this.DOWNLOAD_RECORD_FILE_PATH = recordFileDir + RESULT_RECORD_FILE_NAME;
		am = (AudioManager)activityInterface.getContext().getSystemService(Context.AUDIO_SERVICE);
		musicIntentReceiver = new MusicIntentReceiver();
		playHandler = new Handler();

		requestAudioFocusIfNeed();
		initEventManager();
		initSoundPlatformViewListener(activityInterface);

		// Uses the model's events, so it must follow initEventManager's setup but needs no
		// players.
		resetAddPageBtn();
		// Must come before initMediaPlayers, which calls into the music controller.
		initBgmController();
		initMediaPlayers();
		initDisabledLisener();
		// In edit mode, downloadAudioFile takes this dialog down again and shows the download
		// dialog instead.
		showSimpleLoading();

		if (isEditMode) {
			editModeSetting();
		}
	}

	/**
	 * Handles clicks on dimmed buttons, choosing the message by cause: no voice file first, then a
	 * single page, otherwise all pages already have events.
	 */
	private void initDisabledLisener() {
		getViews().setOnClickDimmedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (audioFilePath == null) {
					activityInterface.showToast(getString(R.string.sound_platform_please_attach_file));
				} else if (getViews().getListSize() == 1) {
					activityInterface.showToast(getString(R.string.sound_platform_only_one_page));
				} else {
					activityInterface.showToast(getString(R.string.sound_platform_page_event_is_full));
				}
			}
		});
	}

	/**
	 * Counts pages in use as the first page plus one per page event and enables the button while
	 * that fits within the pager's remaining pages; e.g. four pages with two page events gives 3
	 * <= 3 and enabled, with three events 4 > 3 and disabled. A single-page pager is disabled by
	 * both checks.
	 */
	private void resetAddPageBtn() {
		int viewPagerSize = getViews().getListSize();
		if (viewPagerSize == 1) {
			getViews().setAddPageBtnEnabled(false);
		}
		if (baseRecordModel != null && baseRecordModel.getConvertedEventList() != null) {
			int addedPageSize = 1;
			for (TimeEvent event : baseRecordModel.getConvertedEventList()) {
				if (event.isPageEvent()) {
					addedPageSize++;
				}
			}
			boolean addPageBtnEnabled = addedPageSize <= getViews().getListSize() - 1;
			getViews().setAddPageBtnEnabled(addPageBtnEnabled);
		}
	}

	private void initEventManager() {
		eventManager = new SPEventManager();
		eventManager.setTimeEventList(baseRecordModel.getConvertedEventList());
	}

	/**
	 * Wires the timeline's effect, edit-session and trash callbacks back into this controller.
	 */
	private void initSoundPlatformViewListener(final SoundAttachActivityInterface activityInterface) {
		final SoundPlatformAttachFileView views = getViews();
		views.setSoundEffectListener(new SoundEffectView.SoundEffectListener() {
			@Override
			public void onClickSoundEffect(SoundEffectModel soundEffectModel) {
				performSoundEffect(soundEffectModel.getSoundEffectNo());
			}
		});
		views.setSoundEditAttachModeListener(new SoundAttachInfoProgressView.SoundEditAttachModeListener() {

			@Override
			public void onStartEdit() {
				// Snapshot is taken only when the model has an event list, so cancel has something
				// to restore.
				if (baseRecordModel.getConvertedEventList() != null) {
					copyTimeEventListToTemp();
				}
				activityInterface.requestNclicks(SPNClicksData.SDP_EFXEDIT.getClickName());
			}

			@Override
			public void refreshPageEvents() {
				SPAttachController.this.refreshPageEvents();
			}

			@Override
			public void onCompleteEdit() {
				activityInterface.requestNclicks(SPNClicksData.SDP_EFXDELCAN.getClickName());
				tempTimeEventList = null;
			}

			@Override
			public void onCancelEdit() {
				// Restores the snapshot into the model and manager, then rebuilds the page maps
				// and the timeline from it.
				if (tempTimeEventList != null) {
					baseRecordModel.setConvertedEventList(tempTimeEventList);
					eventManager.setTimeEventList(baseRecordModel.getConvertedEventList());
					resetTimeEventMap(baseRecordModel.getConvertedEventList());
					initSoundEditView(mediaRecordPlayer.getDuration(), baseRecordModel);
				}
				// Takes a fresh snapshot so the same session can be cancelled again after more
				// edits.
				copyTimeEventListToTemp();
				activityInterface.requestNclicks(SPNClicksData.SDP_EDITCAN.getClickName());
			}
		});
		views.setRemoveEventLisener(new SoundTrashView.RemoveEventLisener() {

			@Override
			public void onItemHover(TimeEvent item, MotionEvent motionEvent) {
				getViews().onItemOnTrashCan();
			}

			@Override
			public void onItemRemoved(TimeEvent removedItem, MotionEvent motionEvent) {
				// Tallies the removed item by type; other event types are tallied nowhere, but the
				// trash state is still cleared.
				if(removedItem.isPageEvent()){
					activityInterface.requestNclicks(SPNClicksData.SDP_MARKDEL.getClickName());
				}else if(removedItem.isSoundEffectEvent()){
					activityInterface.requestNclicks(SPNClicksData.SDP_EFXDEL.getClickName());
				}
				getViews().onItemGoneFromTrashCan();
			}

			@Override
			public void onItemGone() {
				getViews().onItemGoneFromTrashCan();
			}
		});
	}

	/**
	 * Clones each event so the snapshot holds separate objects from the live list the timeline
	 * edits.
	 */
	private void copyTimeEventListToTemp() {
		tempTimeEventList = new ArrayList<>(baseRecordModel.getConvertedEventList().size());
		for (TimeEvent event : baseRecordModel.getConvertedEventList()) {
			tempTimeEventList.add(event.clone());
		}
	}

	/**
	 * Adapts the music controller's callbacks onto the activity and request interfaces, then asks
	 * for the music list at once.
	 */
	private void initBgmController() {
		bgmController = new SPBgmController(new SPBgmListener() {
			@Override
			public Context getContext() {
				return activityInterface.getContext();
			}

			@Override
			public FragmentManager getSupportFragmentManager() {
				return activityInterface.getSupportFragmentManager();
			}

			@Override
			public void getImage(String imageUrl, ImageView imageView) {
				requestInterface.getImage(imageUrl, imageView);
			}

			@Override
			public void getBGMList(OnResponseBgmListListener bgmListListener) {
				requestInterface.getBGMList(bgmListListener);
			}

			@Override
			public void getBGMPath(int bgmNo, RecordModel baseRecordModel,
								   OnResponseUrlListener bgmPathListener) {
				requestInterface.getBGMPath(bgmNo, baseRecordModel, bgmPathListener);
			}

			@Override
			public void onStartMusic() {
				// Music starting takes audio focus so a focus loss can later stop the preview.
				requestAudioFocusIfNeed();
			}

			@Override
			public void requestNclicks(String clickName) {
				activityInterface.requestNclicks(clickName);
			}

			@Override
			public void onSelectBgmItem(SPBgmVO selectedBgmVO) {
				SPAttachController.this.getViews().onSelectBGM(selectedBgmVO);
				// Deselecting music resets the music player so a stale track is not played in the
				// next preview.
				if (selectedBgmVO == null) {
					bgmController.initBgmMediaPlayer();
				}
			}

			@Override
			public boolean isActivityFinishing() {
				return activityInterface == null
					|| activityInterface.isFinishing();
			}
		});
		bgmController.requestBgmFeelingList();
	}

	/**
	 * Needs bgmController from initBgmController; the record player's progress listener drives the
	 * timeline position.
	 */
	private void initMediaPlayers() {
		bgmController.initBgmMediaPlayer();
		mediaSoundEffectPlayer = new SoundEffectMediaPlayer(activityInterface.getContext());
		mediaSoundEffectPlayer.setOnBufferingUpdateListener(this);
		mediaSoundEffectPlayer.setOnCompletionListener(this);

		mediaRecordPlayer.setOnPlayerListener(getPlayListener(), PROGRESS_UPDATE_DELAY_MILLIS);
	}

	/**
	 * Seeks the recording to the start time of a page the user swiped to; page 0 always maps to 0
	 * ms and a page missing from pageTimeInfoMap is ignored. For example, with page 2 at 12000 ms,
	 * a swipe to page 2 moves the progress bar and player to 12000 and then blocks further seeks
	 * for 250 ms.
	 */
	public void onPageSelected(int position) {
		if (!getViews().isSoundTimeProgressViewInitialized() || prohibitContinuousEvent == null) {
			return;
		}
		if (!prohibitContinuousEvent.value && isViewPagerTouched) {
			Integer progressTime = 0;
			if (position != 0) {
				progressTime = pageTimeInfoMap.get(position);
			}
			if (progressTime == null) {
				return;
			}
			getViews().setProgressTime(progressTime);
			mediaRecordPlayer.seekTo(progressTime);
			prohibitContinuousEvent.value = true;
			playHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					prohibitContinuousEvent.value = false;
				}
			}, 250);
		}
	}

	/**
	 * Always consumes the back press; the close flow decides whether the screen finishes.
	 */
	public boolean onBackPressed() {
		onClickClose();
		return true;
	}

	public boolean isPreviewing() {
		return getViews().isPreviewing();
	}

	/**
	 * prePositionSEC is never changed, so the time text is refreshed on every progress call from
	 * the first whole second on: 999 ms gives 0 and is skipped, 1000 ms gives 1 and updates.
	 */
	public SPMediaPlayer.OnPlayerListener getPlayListener() {
		return new SPMediaPlayer.OnPlayerListener() {
			private int prePositionSEC = 0;

			@Override
			public void onProgress(int position) {
				getViews().setProgressTime(position);

				if ((position / 1000) - prePositionSEC > 0)
					setTimeTvText(position);
			}
		};
	}

	/**
	 * Shows a "last page" toast when a leftward drag passes swipeDetect on the last page; e.g.
	 * with a 200 px threshold, down at 900 and moving to 650 is 250 px and triggers it.
	 */
	public void dispatchTouchEvent(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dispatchedDownPositionX = motionEvent.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (swipeToastShowing) {
					return;
				}
				if (dispatchedDownPositionX - motionEvent.getX() > swipeDetect && isLastPage()) {
					// Resets the start point so another toast needs a fresh full drag once the
					// 3-second block ends.
					dispatchedDownPositionX = motionEvent.getX();
					swipeToastShowing = true;
					activityInterface.showToast(getString(R.string.sound_platform_last_page));
					playHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							swipeToastShowing = false;
						}
					}, 3000);
				}
				break;
		}
	}

	private boolean isLastPage() {
		return getViews().getCurrentItem() == getViews().getListSize() - 1;
	}

	/**
	 * Returns false so the pager still handles the touch itself; only the lift sets the user-swipe
	 * flag.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			isViewPagerTouched = true;
			playHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isViewPagerTouched = false;
				}
			}, 150);
		}
		return false;
	}

	/**
	 * Downloads only when the model names a stored recording; the BGM and clip numbers are set
	 * from the model either way.
	 */
	private void editModeSetting() {
		if (baseRecordModel.getRecordedAudioId() != null) {
			downloadAudioFile();
		}
		getViews().onEditMode();
		getViews().onSelectBGM(baseRecordModel.getBgmVO());
		addClipNumbers();
	}

	/**
	 * Page events whose index is outside clipNoList keep the clip number they already had.
	 */
	private void addClipNumbers() {
		if (baseRecordModel.getConvertedEventList() == null || clipNoList == null) {
			return;
		}
		for (TimeEvent timeEvent : baseRecordModel.getConvertedEventList()) {
			if (timeEvent.isPageEvent()) {
				PageEvent pageEvent = (PageEvent)timeEvent;
				int pageIndex = pageEvent.getPageIndex();
				if (pageIndex < clipNoList.size()) {
					pageEvent.setClipNo(clipNoList.get(pageIndex));
				}
			}
		}
	}

	/**
	 * Swaps the simple loading for a download dialog whose back press cancels the download and
	 * closes the screen.
	 */
	private void downloadAudioFile() {
		hideSimpleLoading();
		showLoading(getString(R.string.dialog_msg_audio_file_downloading), new SPLoadingDialog.OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				requestInterface.cancelDownloadAudioFile();
				activityInterface.finish();
			}
		});
		requestInterface.downloadAudioFile(baseRecordModel.getRecordedAudioId(), new OnNetworkResponsed() {
			@Override
			public void onResponse(Object response) {
				if (activityInterface == null) {
					return;
				}
				// The file is expected at the fixed download path; if it is missing the path is
				// cleared again so the screen acts as if no file is attached.
				audioFilePath = DOWNLOAD_RECORD_FILE_PATH;
				final File downloadFile = new File(audioFilePath);
				if (!downloadFile.exists()) {
					audioFilePath = null;
					hideLoading();
					return;
				}
				// Reads the channel count off the main thread; an IOException counts as not
				// stereo.
				final AsyncTask async = new AsyncTask() {
					@Override
					protected Object doInBackground(Object[] params) {
						boolean isStereoMic = false;
						try {
							int deviceChannelCount = MediaUtils.getDeviceChannelCount(RECORD_FILE_DIR);
							if (deviceChannelCount == 2) {
								isStereoMic = true;
							}
						} catch (IOException e) {
						}
						return isStereoMic;
					}

					@Override protected void onPostExecute(Object o) {
						super.onPostExecute(o);
						// The screen may have been destroyed while the probe ran, in which case
						// nothing is touched.
						if (activityInterface != null && activityInterface.getContext() != null) {
							hideLoading();

							isStereoMicDevice = (boolean)o;
							downloadedFileSize = downloadFile.length();
							// An empty file counts as a failed download: a message is shown and
							// the screen closes.
							if (downloadedFileSize == 0) {
								activityInterface.showToast(getString(R.string.sound_platform_error_file_download));
								activityInterface.finish();
								return;
							}
							try {
								// Prepared synchronously here; the timeline is built only when the
								// player reports a positive duration.
								mediaRecordPlayer.setDataSource(activityInterface.getContext(), Uri.parse(audioFilePath));
								mediaRecordPlayer.prepare();
								if (mediaRecordPlayer.getDuration() > 0) {
									resetTimeEventMap(baseRecordModel.getConvertedEventList());
									initSoundEditView(mediaRecordPlayer.getDuration(), baseRecordModel);
									getViews().startEditMode();
								}
							} catch (IOException e) {
								activityInterface.onExeptionOccur("SPRecordController", e.getMessage(), e);
							}
						}
					}
				};
				SPAsyncExecutor.execute(async);
			}

			@Override
			public void onError() {
				// A failed download only removes the dialog; the screen stays open with no file
				// attached.
				hideLoading();
			}
		});
	}

	/**
	 * Rebuilds both page maps from a model list, seeding page 0 at 0 ms; an empty or null list
	 * leaves the maps as they were. E.g. page events (1, 5000) and (2, 12000) give {0:0, 1:5000,
	 * 2:12000} and {0:0, 5000:1, 12000:2}.
	 */
	private void resetTimeEventMap(List<TimeEvent> baseEventList) {
		if (baseEventList == null || baseEventList.isEmpty()) {
			return;
		}
		pageTimeInfoMap.clear();
		timePageInfoNaviMap.clear();
		pageTimeInfoMap.put(0, 0);
		timePageInfoNaviMap.put(0, 0);
		for (TimeEvent event : baseEventList) {
			if (!event.isPageEvent()) {
				continue;
			}
			pageTimeInfoMap.put(((PageEvent)event).getPageIndex(), event.getTime());
			timePageInfoNaviMap.put(event.getTime(), ((PageEvent)event).getPageIndex());
		}
	}

	/**
	 * Undoes onResume: unregisters the headset receiver, pauses any preview and music and gives up
	 * audio focus.
	 */
	public void onPause() {
		if (activityInterface.getContext() != null) {
			activityInterface.getContext().unregisterReceiver(musicIntentReceiver);
		}
		if (isPreviewing()) {
			pausePreview();
		}
		bgmController.pauseBgmMediaPlayer();
		abandonAudioFocus();
	}

	/**
	 * Registers for headset plug broadcasts so unplugging stops a preview; onPause unregisters it.
	 */
	public void onResume() {
		requestAudioFocusIfNeed();
		IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		if (activityInterface.getContext() != null) {
			activityInterface.getContext().registerReceiver(musicIntentReceiver, filter);
		}
	}

	/**
	 * Skips the request when focus is already held; the request's result is stored directly, which
	 * matches AUDIOFOCUS_GAIN when granted because both constants are 1.
	 */
	private boolean requestAudioFocusIfNeed() {
		if (currentAudioFocus == AudioManager.AUDIOFOCUS_GAIN) {
			return true;
		}
		currentAudioFocus =
			am.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		return currentAudioFocus == AudioManager.AUDIOFOCUS_GAIN;
	}

	private void abandonAudioFocus() {
		am.abandonAudioFocus(onAudioFocusChangeListener);
		currentAudioFocus = AudioManager.AUDIOFOCUS_NONE;
	}

	/**
	 * Keys each event by its time; two events at the same millisecond leave only the later one in
	 * the map. A null list yields an empty map.
	 */
	private NavigableMap<Integer, Runnable> createTimeEventRunnable(
		List<TimeEvent> baseTimeEventList) {
		NavigableMap<Integer, Runnable> treeMap = new TreeMap<Integer, Runnable>();
		if (baseTimeEventList == null) {
			return treeMap;
		}
		for (TimeEvent event : baseTimeEventList) {
			treeMap.put(event.getTime(), new TimeEventRunnable(event));
		}
		return treeMap;
	}

	/**
	 * Wraps one event so the record player can run it when playback reaches its time.
	 */
	private class TimeEventRunnable implements Runnable {
		private TimeEvent timeEvent;

		public TimeEventRunnable(TimeEvent timeEvent) {
			this.timeEvent = timeEvent;
		}

		@Override
		public void run() {
			performEventImmediately(timeEvent);
		}
	}

	/**
	 * Page events move the pager; sound-effect events play their sound; other kinds do nothing.
	 */
	public void performEventImmediately(TimeEvent targetEvent) {
		if (targetEvent.isPageEvent()) {
			getViews().setCurrentItem(((PageEvent)targetEvent).getPageIndex());
		} else if (targetEvent.isSoundEffectEvent()) {
			if (mediaSoundEffectPlayer != null) {
				mediaSoundEffectPlayer.playSoundEffect(((SoundEffectEvent)targetEvent).getSoundEffectId());
			}
		}
	}

	/**
	 * Releases the players, music and focus and drops pending posts, so cooldown resets and a
	 * waiting intro start never run; afterwards getViews returns null.
	 */
	public void onDestroy() {
		if (mediaRecordPlayer != null) {
			mediaRecordPlayer.release();
		}
		if (mediaSoundEffectPlayer != null) {
			mediaSoundEffectPlayer.release();
		}
		abandonAudioFocus();
		bgmController.releaseBgmMediaPlayer();
		playHandler.removeCallbacksAndMessages(null);
		activityInterface = null;
		playHandler = null;
	}

	/**
	 * Stops the preview when the headset extra "state" is 0; 1 and any other value, including -1
	 * when the extra is absent, change nothing.
	 */
	private class MusicIntentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
				int state = intent.getIntExtra("state", -1);
				switch (state) {

					case 0:
						if (getViews().isPreviewing()) {
							stopPreview();
						}
						break;

					case 1:
						break;

					default:
						/**
						 * 여기에 넘어왔다는건 알 수 없는 동작을 했다는 의미.
						 */
						break;
				}
			}
		}
	}

	private void onClickBgmTitle() {
		bgmController.showBGMSelectDialog(baseRecordModel);
	}

	/**
	 * Nothing to save gives a message. Without a file only the model is sent; an existing file is
	 * uploaded first in new mode or after a file change, otherwise only the model is sent; a
	 * vanished file gives an error.
	 */
	private void onClickComplete() {
		if (hasNoInformation()) {
			activityInterface.showToast(getString(R.string.sound_platform_no_info_attach));
			return;
		}
		showSimpleLoading();
		if (audioFilePath == null) {
			uploadRecordModel();
		} else if (new File(audioFilePath).exists()) {
			if (!isEditMode || editedAudioFile) {
				uploadAudioFileAndModel();
			} else {
				uploadRecordModel();
			}
		} else {
			hideSimpleLoading();
			activityInterface.showToast(getString(R.string.sound_platform_error_file_not_exist));
		}
	}

	private void uploadAudioFileAndModel() {
		requestUploadFileAndModel();
	}

	/**
	 * A Map response supplies the stored audio id and file name for the model; any other response
	 * still goes on to the model upload with the model unchanged.
	 */
	private void requestUploadFileAndModel() {
		requestInterface.uploadAudioFile(audioFilePath, new OnNetworkResponsed() {
			@Override
			public void onResponse(Object response) {
				if (response instanceof Map) {
					Map<String, String> map = (Map<String, String>)response;
					String recordAudioId = map.get("audioId");
					String fileName = map.get("filename");
					baseRecordModel.setRecordedAudioId(recordAudioId);
					baseRecordModel.setFileName(fileName);
				}
				uploadRecordModel();
			}

			@Override
			public void onError() {
				activityInterface.showToast(getString(R.string.sound_platform_error_file_upload));
				hideSimpleLoading();
			}
		});
	}

	/**
	 * True only when there is neither a voice file nor selected music; a null model counts as
	 * having information.
	 */
	private boolean hasNoInformation() {
		return baseRecordModel != null && audioFilePath == null
			&& baseRecordModel.getBgmVO() == null;
	}

	/**
	 * On success the model is serialized to JSON into the result with code -1, the value of
	 * Activity.RESULT_OK, and the screen finishes.
	 */
	private void uploadRecordModel() {
		requestInterface.uploadRecordModel(baseRecordModel, new OnNetworkResponsed() {
			@Override
			public void onResponse(Object response) {
				if (activityInterface == null) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("com.nhn.android.soundplatform.constants.recordModel",
					SPJacksonUtils.jsonFromObject(baseRecordModel));
				hideSimpleLoading();
				activityInterface.setResult(-1, intent);
				activityInterface.finish();
			}

			@Override
			public void onError() {
				activityInterface.showToast(getString(R.string.sound_platform_error_info_upload));
				hideSimpleLoading();
			}
		});
	}

	/**
	 * With nothing attached the screen closes at once; otherwise a dialog offers discard, save
	 * (the normal complete flow) or cancel.
	 */
	private void onClickClose() {
		if (hasNoInformation()) {
			activityInterface.finish();
		} else {
			SPCloseConfirmDialog closeConfirmDialog = new SPCloseConfirmDialog();
			closeConfirmDialog.setOnClickDeleteListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isPreviewing()) {
						stopPreview();
					}

					activityInterface.requestNclicks(SPNClicksData.SDP_OUT.getClickName());
					activityInterface.finish();
				}
			});
			closeConfirmDialog.setOnClickSaveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activityInterface.requestNclicks(SPNClicksData.SDP_REGIOUT.getClickName());
					onClickComplete();
				}
			});
			closeConfirmDialog.setOnClickCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activityInterface.requestNclicks(SPNClicksData.SDP_CANCEL.getClickName());
				}
			});
			closeConfirmDialog.show(activityInterface.getSupportFragmentManager(),
				closeConfirmDialog.getClass().getSimpleName());
		}
	}

	/**
	 * Adds a page at the current timeline time; time 0 is refused because page 0 starts there and
	 * a time already used by a page is refused.
	 */
	private void onClickAddPage() {
		int currentProgressTime = getViews().getProgressCurrentTime();
		// Starts at 1 and counts existing page events, so the new event gets the next index before
		// reorderPageEvent renumbers by time.
		int addedPageIndex = 1;
		boolean hasExistingPageAtCurrentTime = false;

		for (TimeEvent event : eventManager.getTimeEventList()) {
			if (event.isPageEvent()) {
				addedPageIndex++;
				if (event.getTime() == currentProgressTime) {
					hasExistingPageAtCurrentTime = true;
				}
			}
		}
		if (currentProgressTime == 0) {
			activityInterface.showToast(activityInterface.getContext().getString(
				R.string.sound_platform_page_event_first_page_event_already_exist));
			return;
		}
		if (hasExistingPageAtCurrentTime) {
			activityInterface.showToast(activityInterface.getContext().getString(
				R.string.sound_platform_page_event_already_exist));
			return;
		}
		// Must run before addPageEvent, which puts the current time into the map and would make
		// the lookup return the new page. E.g. pages at 5000 and 12000, adding at 8000 gives 1
		// here; after renumbering the new page is 2 and the pager moves to 2.
		int realAddedPageIndex = getRealAddedPageIndex();
		addPageEvent(addedPageIndex);
		refreshPageEvents();
		getViews().setCurrentItem(realAddedPageIndex + 1);
		// The coach dialog appears until it has been dismissed once.
		if (!getPreference().getEditEventCoachMark()) {
			showEditEventCoachDialog();
		}
	}

	private int getRealAddedPageIndex() {
		if (timePageInfoNaviMap == null || timePageInfoNaviMap.isEmpty()) {
			return 0;
		}
		return getPageIndex(getViews().getProgressCurrentTime());
	}

	/**
	 * Renumbers pages before redrawing so the timeline and add-page button see the new indexes.
	 */
	private void refreshPageEvents() {
		reorderPageEvent();
		setSoundEditView(eventManager.getTimeEventList());
		getViews().invalidateTimeProgressAndReorder();
		resetAddPageBtn();
	}

	/**
	 * PageEvent 에 새롭게 PageIndex 및 ClipNo 할당
	 */
	private void reorderPageEvent() {
		// Unlike resetTimeEventMap, no 0:0 entry is added; getPageIndex still returns 0 before the
		// first page event because the floor lookup finds nothing.
		pageTimeInfoMap.clear();
		timePageInfoNaviMap.clear();
		// 새롭게 Events 를 정렬한다
		Collections.sort(eventManager.getTimeEventList());

		// Page events are numbered from 1 in list order after sorting; page 0 has no event.
		int pageIndex = 1;
		for (TimeEvent event : eventManager.getTimeEventList()) {
			if (!event.isPageEvent()) {
				continue;
			}
			PageEvent pageEvent = (PageEvent)event;
			pageEvent.setPageIndex(pageIndex);
			// Clip numbers are assigned here only while pageIndex is below clipNoList.size().
			// A page event past that point keeps whatever clip number it already had.
			if (clipNoList != null && pageIndex < clipNoList.size()) {
				pageEvent.setClipNo(clipNoList.get(pageIndex));
			}
			// Both maps are filled in the same step so they stay inverse views of each other.
			pageTimeInfoMap.put(pageIndex, event.getTime());
			timePageInfoNaviMap.put(event.getTime(), pageIndex);
			pageIndex++;
		}
	}

	/**
	 * Marks the coach mark as seen only when the dialog is dismissed.
	 */
	private void showEditEventCoachDialog() {
		SPAttachEventEditCoachDialog popupWindow = new SPAttachEventEditCoachDialog();
		popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				getPreference().setEditEventCoachMark(true);
			}
		});
		popupWindow.show(activityInterface.getSupportFragmentManager(),
			"SPSoundEffectCoachDialog");
	}

	/**
	 * Does nothing unless the views report a running preview.
	 */
	private void stopPreview() {
		if (!isPreviewing()) {
			return;
		}
		stopAllMediaPlayers();
		getViews().stopPreview();
	}

	/**
	 * Plays the effect straight away and records it at the timeline's current time.
	 */
	private void performSoundEffect(int soundEffectNo) {
		if (mediaSoundEffectPlayer != null) {
			mediaSoundEffectPlayer.playSoundEffect(soundEffectNo);
		}
		addSoundEffectEvent(soundEffectNo, getViews().getProgressCurrentTime());
	}

	/**
	 * Skipped when the preview was stopped while the music was preparing.
	 */
	private void startBGMPlayer(boolean showCountDown, boolean fadeVolume) {
		if (!isPreviewing()) {
			return;
		}
		bgmController.startBGMPlayer(showCountDown, fadeVolume);
	}

	public void setTimeTvText(int position) {
		getViews().setTimeTvText(position);
	}

	/**
	 * Returns null once onDestroy has cleared activityInterface.
	 */
	public SoundPlatformAttachFileView getViews() {
		if (activityInterface != null) {
			return activityInterface.getActivityViews();
		}
		return null;
	}

	/**
	 * Always starts from page 0 and time 0. Without music the URL is cleared; music already loaded
	 * starts at once; otherwise its URL is fetched first, and an empty URL shows a message and
	 * starts nothing.
	 */
	public void startPreview() {
		gotoFirstPage();
		setTimeTvText(0);
		getViews().startPreview();
		resetMediaPlayers();
		if (baseRecordModel.getBgmVO() == null) {
			bgmController.setBgmUrl(null);
			startPreviewPlayers(0);
		} else if (bgmController.isSelectedBgmUrl(baseRecordModel.getBgmVO().getBgmNo())) {
			startPreviewPlayers(0);
		} else {
			bgmController.requestBGMPath(baseRecordModel.getBgmVO().getBgmNo(), null,
				new OnResponseUrlListener() {
					@Override
					public void onResponseUrl(String bgmUrl) {
						if (TextUtils.isEmpty(bgmUrl)) {
							activityInterface.showToast(
								activityInterface.getContext().getString(R.string.bgm_could_not_find_bgm_url));
							return;
						}
						startPreviewPlayers(0);
					}
				});
		}
	}

	/**
	 * Reset is followed by reinstalling listeners so the end of the recording still stops the
	 * preview.
	 */
	private void resetMediaPlayers() {
		if (mediaRecordPlayer != null) {
			mediaRecordPlayer.reset();
			mediaRecordPlayer.setOnBufferingUpdateListener(this);
			mediaRecordPlayer.setOnCompletionListener(complete);
		}
		if (mediaSoundEffectPlayer != null) {
			mediaSoundEffectPlayer.reset();
		}
		if (bgmController != null) {
			bgmController.initBgmMediaPlayer();
		}
	}

	/**
	 * Order: build the event map, set the file, prepare asynchronously, then start. Without music
	 * the recording starts when ready; with music, a mid-file start runs both together, while a
	 * start from 0 plays the music's intro with fading and starts the recording 2 seconds later.
	 */
	private void startPreviewPlayers(final int startPosition) {
		// Without a file nothing is prepared or played.
		if (audioFilePath == null)
			return;

		try {
			refreshEventList();
			mediaRecordPlayer.setDataSource(activityInterface.getContext(),
				Uri.parse(audioFilePath));
			mediaRecordPlayer.setVolume(1.0f, 1.0f);
			mediaRecordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					boolean bgmSelected = !bgmController.isEmptyBgmUrl();
					if (!bgmSelected) {
						startMediaRecordPlayer(startPosition);
					} else {
						try {
							bgmController.prepareBgmPlayer(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									if (startPosition != 0) {
										startMediaRecordPlayer(startPosition);
										startBGMPlayer(true, false);
									} else {
										// The delayed start checks the status so a stop or pause
										// during the intro cancels it.
										previewStatus = WAITING_INTRO;
										playHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												if (previewStatus == WAITING_INTRO) {
													startMediaRecordPlayer(startPosition);
												}
											}
										}, 2000);
										startBGMPlayer(true, true);
									}
								}
							});
						} catch (IOException e) {
							// If the music cannot be prepared, the recording plays alone.
							startMediaRecordPlayer(startPosition);
						}
					}
				}
			});
			// Any failure while setting up returns the preview views to the stopped state and is
			// reported.
			mediaRecordPlayer.prepareAsync();
		} catch (Exception e) {
			getViews().stopPreview();
			activityInterface.showToast(getString(R.string.sound_platform_common_error));
		}
	}

	/**
	 * -1 skips the seek, so the player continues from where it was paused.
	 */
	private void startMediaRecordPlayer() {
		this.startMediaRecordPlayer(-1);
	}

	/**
	 * Only positive positions seek; 0 plays from wherever prepare left the player.
	 */
	private void startMediaRecordPlayer(int startPosition) {
		previewStatus = PLAY;
		if (startPosition > 0) {
			mediaRecordPlayer.seekTo(startPosition);
		}
		mediaRecordPlayer.start();
	}

	private void gotoFirstPage() {
		getViews().setCurrentItem(0);
	}

	/**
	 * Sets STOP first so a pending intro start finds the status changed and does nothing.
	 */
	private void stopAllMediaPlayers() {
		previewStatus = STOP;
		bgmController.stopBgmMediaPlayer();
		if (mediaRecordPlayer != null) {
			mediaRecordPlayer.stop();
		}
		if (mediaSoundEffectPlayer.isPlaying()) {
			mediaSoundEffectPlayer.stop();
		}
	}

	/**
	 * Sets PAUSE so togglePreview resumes instead of restarting.
	 */
	private void pauseAllMediaPlayers() {
		previewStatus = PAUSE;
		bgmController.pauseBgmMediaPlayer();
		if (mediaRecordPlayer != null) {
			mediaRecordPlayer.pause();
		}
		if (mediaSoundEffectPlayer != null) {
			mediaSoundEffectPlayer.pause();
		}
	}

	/**
	 * Uses the clip number for this page index, or -1 without a clip list, and stores the time the
	 * manager returns in both maps.
	 */
	public void addPageEvent(int pageIndex) {
		int clipNo = -1;
		if (clipNoList != null) {
			clipNo = clipNoList.get(pageIndex);
		}
		int addedTime = eventManager.addPageEvent(pageIndex, clipNo, getViews().getProgressCurrentTime());
		pageTimeInfoMap.put(pageIndex, addedTime);
		timePageInfoNaviMap.put(addedTime, pageIndex);
	}

	/**
	 * Silently ignored when no event manager exists.
	 */
	public void addSoundEffectEvent(int soundEffectId, int time) {
		if (eventManager == null) {
			return;
		}
		eventManager.addSoundEffectEvent(soundEffectId, time);
		getViews().invalidateTimeProgressAndReorder();
	}

	/**
	 * Creates the cooldown flag, which also enables onPageSelected, builds the timeline and
	 * renumbers pages. Scrolls are handled only when not previewing and no download dialog is
	 * open; while paused they also seek so resume continues from there.
	 */
	private void initSoundEditView(int playTimeMilliSec, RecordModel recordModel) {
		prohibitContinuousEvent = new MutableBoolean(false);
		final SoundPlatformAttachFileView spView = getViews();

		spView.setTotalTimeTvText(playTimeMilliSec);
		spView.setSoundEditView(playTimeMilliSec, recordModel.getConvertedEventList());
		refreshPageEvents();
		spView.setDelegateScrollTimeProgressBarListener(
			new SoundAttachTimeProgressView.OnScrollTimeProgressBarListener() {
				@Override
				public void onScrollTimeProgress(int milliSec) {
					if (!prohibitContinuousEvent.value && !isPreviewing() && loadingDialog == null) {
						movePageOnScroll(milliSec);
						if (previewStatus == PAUSE) {
							mediaRecordPlayer.seekTo(milliSec);
						}
					}
				}

				// Moves the pager only when the page under the scroll changes, then blocks swipes
				// and scrolls for 50 ms.
				private void movePageOnScroll(int milliSec) {
					int pageIndex = getPageIndex(milliSec);
					if (scrollTargetIndex != pageIndex) {
						scrollTargetIndex = pageIndex;
						prohibitContinuousEvent.value = true;
						spView.setCurrentItem(pageIndex);
						playHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								prohibitContinuousEvent.value = false;
							}
						}, 50);
					}
				}
			});
	}

	private void setSoundEditView(List<TimeEvent> timeEventList) {
		getViews().setSoundEditView(timeEventList);
	}

	/**
	 * Floor lookup: the page whose start time is the latest at or before milliSec. With {0:0,
	 * 5000:1, 12000:2}: 4999 gives 0, 5000 gives 1, 20000 gives 2; with no earlier key it gives 0.
	 */
	public int getPageIndex(int milliSec) {
		final Map.Entry<Integer, Integer> integerIntegerEntry = timePageInfoNaviMap.floorEntry(milliSec);
		if (integerIntegerEntry == null) {
			return 0;
		}
		return integerIntegerEntry.getValue();
	}

	/**
	 * Takes audio focus on each click before dispatching by view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		requestAudioFocusIfNeed();

		if (id == R.id.s_iv_add_page) {
			activityInterface.requestNclicks(SPNClicksData.SDP_PAGEMARK.getClickName());
			onClickAddPage();
		} else if (id == R.id.s_iv_bgm_btn) {
			activityInterface.requestNclicks(SPNClicksData.SDP_BGMADD.getClickName());
			onClickBgmTitle();
		} else if (id == R.id.s_iv_sound_preview) {
			togglePreview();
		} else if (id == R.id.s_iv_close) {
			onClickClose();
		} else if (id == R.id.s_tv_complete) {
			activityInterface.requestNclicks(SPNClicksData.SDP_SNDREGI.getClickName());
			onClickComplete();
		} else if (id == R.id.s_iv_sound_effect_toggle) {
			onClickSoundEffectToggle(v);
		} else if (id == R.id.s_tv_delete) {
			activityInterface.requestNclicks(SPNClicksData.SDP_SNDDEL.getClickName());
			onClickDelete();
		} else if (id == R.id.s_tv_change_file) {
			// The click is tallied as adding a file or changing it, depending on whether one is
			// attached.
			if (audioFilePath == null) {
				activityInterface.requestNclicks(SPNClicksData.SDP_FILEADD.getClickName());
			} else {
				activityInterface.requestNclicks(SPNClicksData.SDP_FILECHANGE.getClickName());
			}
			onClickChangeFile();
		}
	}

	/**
	 * Pauses any preview first. With a file already attached a confirm dialog comes first, since
	 * attaching a new file discards the placed events.
	 */
	private void onClickChangeFile() {
		if (isPreviewing()) {
			pausePreview();
		}
		if (audioFilePath == null) {
			activityInterface.onClickChangeFile();
		} else {
			SPConfirmDialog confirmDialog = new SPConfirmDialog()
				.setTitleString(getString(R.string.dialog_change_file_title))
				.setSubTitleString(getString(R.string.dialog_change_file_confirm_description));
			confirmDialog.setOnClickConfirm(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activityInterface.requestNclicks(SPNClicksData.SDP_FCHANGEOK.getClickName());
					activityInterface.onClickChangeFile();
				}
			});
			confirmDialog.setOnClickCancel(new View.OnClickListener() {
				@Override public void onClick(View v) {
					activityInterface.requestNclicks(SPNClicksData.SDP_FCHANGECAN.getClickName());
				}
			});
			confirmDialog.show(activityInterface.getSupportFragmentManager(),
				SPConfirmDialog.class.getSimpleName());
		}
	}

	/**
	 * On confirm the model is deleted remotely and the screen closes with a deleted flag and code
	 * -1; failure leaves it open.
	 */
	private void onClickDelete() {
		SPConfirmDialog confirmDialog = new SPConfirmDialog()
			.setTitleString(getString(R.string.dialog_delete_confirm_title))
			.setSubTitleString(getString(R.string.dialog_delete_confirm_description));
		confirmDialog.setOnClickConfirm(new View.OnClickListener() {
			@Override public void onClick(View v) {
				activityInterface.requestNclicks(SPNClicksData.SDP_DELOK.getClickName());
				showSimpleLoading();
				requestInterface.deleteSoundInfo(baseRecordModel, new OnNetworkResponsed() {
					@Override
					public void onResponse(Object response) {
						Intent intent = new Intent();
						intent.putExtra("com.nhn.android.soundplatform.constants.recordDeleted", true);
						hideSimpleLoading();
						activityInterface.setResult(-1, intent);
						activityInterface.finish();
					}

					@Override
					public void onError() {
						activityInterface.showToast(getString(R.string.sound_platform_delete_fail));
						hideSimpleLoading();
					}
				});
			}
		});
		confirmDialog.setOnClickCancel(new View.OnClickListener() {
			@Override public void onClick(View v) {
				activityInterface.requestNclicks(SPNClicksData.SDP_DELCAN.getClickName());
			}
		});
		confirmDialog.show(activityInterface.getSupportFragmentManager(),
			SPConfirmDialog.class.getSimpleName());
	}

	/**
	 * The button's selected state tells whether the shader is shown; a click toggles it.
	 */
	private void onClickSoundEffectToggle(View soundEffectToggleBtn) {
		if (soundEffectToggleBtn.isSelected()) {
			activityInterface.requestNclicks(SPNClicksData.SDP_EFXCAN.getClickName());
			getViews().hideShader();
		} else {
			activityInterface.requestNclicks(SPNClicksData.SDP_EFXADD.getClickName());
			getViews().showShader(R.color.shadow_black_alpha_40);
		}
	}

	/**
	 * WAITING_INTRO is treated like playing for the button: pressing it stops rather than pauses.
	 * The pending delayed recording start is not cancelled here; it starts nothing once the status
	 * has left WAITING_INTRO.
	 */
	private void togglePreview() {
		switch (previewStatus) {
			case STOP:
				activityInterface.requestNclicks(SPNClicksData.SDP_RCDPLAY.getClickName());
				// From STOP, play restarts from the beginning when the timeline is scrolled to an
				// edge, otherwise from the timeline's current time.
				if (isNeedToStartFromBegin()) {
					startPreview();
				} else {
					startPreviewFromSpecificPosition(getViews().getProgressCurrentTime());
				}
				break;
			case PLAY:
				activityInterface.requestNclicks(SPNClicksData.SDP_RCDPSTOP.getClickName());
				pausePreview();
				break;
			case PAUSE:
				activityInterface.requestNclicks(SPNClicksData.SDP_RCDPLAY.getClickName());
				resumePreview();
				break;
			case WAITING_INTRO:
				activityInterface.requestNclicks(SPNClicksData.SDP_RCDPSTOP.getClickName());
				stopPreview();
				break;
		}
	}

	/**
	 * Same music handling as startPreview but keeps the current page and starts at startPos.
	 */
	private void startPreviewFromSpecificPosition(int startPos) {
		getViews().resumePreview();
		resetMediaPlayers();
		if (baseRecordModel.getBgmVO() == null) {
			bgmController.setBgmUrl(null);
			startPreviewPlayers(startPos);
		} else if (bgmController.isSelectedBgmUrl(baseRecordModel.getBgmVO().getBgmNo())) {
			startPreviewPlayers(startPos);
		} else {
			bgmController.requestBGMPath(baseRecordModel.getBgmVO().getBgmNo(), null,
				new OnResponseUrlListener() {
					@Override
					public void onResponseUrl(String bgmUrl) {
						if (TextUtils.isEmpty(bgmUrl)) {
							activityInterface.showToast(
								activityInterface.getContext().getString(
									R.string.bgm_could_not_find_bgm_url));
							return;
						}
						startPreviewPlayers(startPos);
					}
				});
		}
	}

	private boolean isNeedToStartFromBegin() {
		return getViews().isScrollAtEdge();
	}

	/**
	 * The sound-effect player may not be in a startable state; that IllegalStateException is
	 * ignored.
	 */
	private void resumeAllMediaPlayers() {
		bgmController.resumeBgmMediaPlayer();
		if (mediaRecordPlayer != null) {
			startMediaRecordPlayer();
		}
		if (mediaSoundEffectPlayer != null) {
			try {
				mediaSoundEffectPlayer.start();
			} catch (IllegalStateException ignored) {
			}
		}
	}

	/**
	 * Rebuilds the event map first so events edited while paused fire on resume.
	 */
	private void resumePreview() {
		refreshEventList();
		resumeAllMediaPlayers();
		getViews().resumePreview();
	}

	/**
	 * Hands the fresh time-keyed runnables to the record player, which runs them as playback
	 * reaches each time.
	 */
	private void refreshEventList() {
		if (baseRecordModel == null) {
			return;
		}
		if (mediaRecordPlayer == null) {
			return;
		}
		preparedTimeEvents = createTimeEventRunnable(baseRecordModel.getConvertedEventList());
		mediaRecordPlayer.setEventNavigableMap(preparedTimeEvents);
	}

	/**
	 * The players are paused but the views switch to their stopped look; PAUSE status keeps resume
	 * possible.
	 */
	private void pausePreview() {
		pauseAllMediaPlayers();
		getViews().stopPreview();
	}

	/**
	 * Null detaches the file and clears play time, audio id and file name. A path replaces all
	 * events with an empty list and sets play time in whole seconds, e.g. 65432 ms gives 65.
	 */
	public void setAudioFile(String audioFilePath) {
		this.audioFilePath = audioFilePath;
		if (audioFilePath == null) {
			getViews().setAddPageBtnEnabled(false);
			getViews().setPlayTime(0);
			getViews().setPreviewBtnEnabled(false);
			getViews().renameChangeFile(false);
			baseRecordModel.setIsVoiceInclude(false);
			baseRecordModel.setPlayTimeSec(0);
			baseRecordModel.setRecordedAudioId(null);
			baseRecordModel.setFileName(null);
		} else {
			getViews().renameChangeFile(true);
			editedAudioFile = true;
			int playTimeMilliSec = MediaUtils.getDuration(this.audioFilePath);
			baseRecordModel.setPlayTimeSec(playTimeMilliSec / 1000);
			baseRecordModel.setConvertedEventList(new ArrayList<TimeEvent>());
			baseRecordModel.setIsVoiceInclude(true);
			eventManager.setTimeEventList(baseRecordModel.getConvertedEventList());

			try {
				mediaRecordPlayer.reset();
				mediaRecordPlayer.setDataSource(activityInterface.getContext(), Uri.parse(this.audioFilePath));
				// Drops the prepared listener startPreviewPlayers may have installed.
				mediaRecordPlayer.setOnPreparedListener(null);
				// Prepared synchronously; a failure is reported and stops here. The duration check
				// below decides whether the edit view is built.
				mediaRecordPlayer.prepare();
			} catch (IOException e) {
				activityInterface.onExeptionOccur("SPRecordController", e.getMessage(), e);
				activityInterface.showToast(getString(R.string.sound_platform_common_error));
				return;
			}

			// The timeline is rebuilt and scrolled to the start only for a positive duration.
			if (mediaRecordPlayer.getDuration() > 0) {
				resetTimeEventMap(baseRecordModel.getConvertedEventList());
				initSoundEditView(mediaRecordPlayer.getDuration(), baseRecordModel);
				getViews().scrollProgressToBegin();
				getViews().startEditMode();
			}
		}
	}

	@Override public void onBufferingUpdate(MediaPlayer mp, int percent) {
		//TODO 미구현.
	}

	@Override public void onCompletion(MediaPlayer mp) {
		//TODO 미구현.
	}

	/**
	 * 페이지 이동을 큐에 넣고, 지연을 두고 차례로 수행함.
	 *
	 * @param pageIndex
	 */
	public void setCurrentItemWithDelay(final int pageIndex) {
		// Each task moves the pager and then tries to restart the drain, which is a no-op while
		// pullingStarted is set.
		viewPagerTask.add(new Runnable() {
			@Override
			public void run() {
				getViews().setCurrentItem(pageIndex);
				startPullingViewPagerTask();
			}
		});
		startPullingViewPagerTask();
	}

	/**
	 * Runs the first queued move at once, then checks the queue again 200 ms later.
	 */
	private void startPullingViewPagerTask() {
		if (pullingStarted || viewPagerTask == null || viewPagerTask.isEmpty()) {
			return;
		}
		pullingStarted = true;
		viewPagerTask.poll().run();
		getViews().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkViewPagerTask();
			}
		}, VIEW_PAGER_TASK_DELAY_MILLIS);
	}

	/**
	 * Stops draining when the queue is empty; otherwise runs only the newest move and checks again
	 * after 300 ms. E.g. moves to 1, 2 and 3 queued during a wait result in one move, to 3.
	 */
	private void checkViewPagerTask() {
		if (viewPagerTask != null && viewPagerTask.isEmpty()) {
			pullingStarted = false;
			return;
		}
		// 그러나 우리가 의도한 위치는 마지막 아이템이므로
		dropPassedTask();

		viewPagerTask.poll().run();

		getViews().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkViewPagerTask();
			}
		}, VIEW_PAGER_TASK_DELAY_MILLIS + 100);
	}

	/**
	 * Keeps only the most recently queued move.
	 */
	private void dropPassedTask() {
		if (viewPagerTask == null || viewPagerTask.isEmpty()) {
			return;
		}
		while (viewPagerTask.size() > 1) {
			viewPagerTask.poll();
		}
	}

	/**
	 * Ignored while a loading dialog is already open; the back listener is optional.
	 */
	public void showLoading(String msg, SPLoadingDialog.OnBackPressedListener backListener) {
		if (loadingDialog != null) {
			return;
		}
		loadingDialog = new SPLoadingDialog(activityInterface.getContext());
		loadingDialog.setMessage(msg);
		if (backListener != null) {
			loadingDialog.setBackPressedListener(backListener);
		}
		loadingDialog.show();
	}

	/**
	 * Clearing the field lets timeline scrolls be handled again.
	 */
	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void showSimpleLoading() {
		if (simpleLoadingDialog != null) {
			return;
		}
		simpleLoadingDialog = new SPSimpleLoadingDialog(activityInterface.getContext());
		simpleLoadingDialog.show();
	}

	public void hideSimpleLoading() {
		if (simpleLoadingDialog != null) {
			simpleLoadingDialog.dismiss();
			simpleLoadingDialog = null;
		}
	}

	/**
	 * Needs activityInterface, so it must not be called after onDestroy.
	 */
	private String getString(int resId) {
		return activityInterface.getContext().getString(resId);
	}

	private SPPreference getPreference() {
		return SPPreference.getInstance(activityInterface.getContext());
	}
}
