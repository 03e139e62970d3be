/*
 * A video editor screen that takes a video path from the launching intent and lets the user choose
 * a 90-second window, then trim it, pick a filter and its opacity, change aspect ratio or
 * rotation, and mute audio before encoding. onCreate checks whether MediaTranscoder can handle the
 * file and builds a VideoEditorMediaHelper, which owns playback and the encode parameters. It
 * starts in the select state when the helper reports the video long enough, otherwise directly in
 * the edit state. Touches go to a VideoEditorDragHelper, whose drag callbacks turn handle pixel
 * positions into start and end times passed to mHelper.updateTimeSection. On confirm, the edited
 * section is encoded either through MediaTranscoder or through the helper, and the output path
 * goes back in the "gp_extra_video_path" extra with RESULT_OK.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.editVideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerScreenUtility;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GlideUtilsKt;
import com.nhn.android.videosdklib.FilterType;
import com.nhn.android.videosdklib.VideoSDK;
import com.nhn.android.videosdklib.mediaCodecEncoder.Ypresto.MediaTranscoder;
import com.nhn.android.videosdklib.mediaCodecEncoder.Ypresto.format.MediaFormatStrategyPresets;
import com.nhn.android.videosdklib.videoview.MediaInterface;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Receives three kinds of callbacks: encode progress and results from the helper, frame-strip
 * completion from VideoFrameListener, and drag events from VideoEditorDragHelper.
 */
public class VideoEditorActivity extends Activity implements VideoEditorMediaHelper.EncodingListener, VideoFrameListener.CompleteListener, VideoEditorDragHelper.DragListener {

	/********** animation **********/
	private ViewPropertyAnimator mPlayBarAnim;
	/**
	 * Each animator field keeps the running animation so the next call can cancel it before
	 * starting another; null means nothing is running.
	 */
	private ViewPropertyAnimator mPlayBtnAnim;
	private ViewPropertyAnimator mPauseBtnAnim;
	private ViewPropertyAnimator mFilterEffectAnim;
	private ViewPropertyAnimator mAniStartTimeInfo, mAniEndTimeInfo;

	/********** main ui **********/
	private FrameLayout mVideoContainer;
	private View mSectionSeekbar;
	private LinearLayout mThumbnailList_select;
	private View mBottomSelectSection;
	private View mBottomEdit, mTopMenuContainer;
	private View mBtnFilter, mBtnTrim, mBtnCrop, mBtnSound;
	/**
	 * Display width in pixels, read in onCreate. The trim track is this width minus two handle
	 * widths, and every pixel-to-time conversion uses it.
	 */
	private int mScreenWidth;
	private TextView mSectionTitle;
	private View mProgressView, mEncodingFailView;
	private TextView mProgressText;
	private ProgressBar mProgressbar;
	private View mBtnCancelEncode, mBtnEncodingFailCancel, mBtnEncodingFailRetry;
	/**
	 * The dim views are made as wide as the screen and placed just left and right of the
	 * selection, so they cover everything outside it.
	 */
	private View mSectionDimLeft, mSectionDimRight, mCropView, mTrimView, mFilterView;

	/********** filter ui **********/
	private LinearLayout mFilterListView;
	private TextView mFilterEffectView;

	/********** Filter opacity ui **********/
	private View mFilterOpacityView;
	private TextView mFilterOpacityValue;
	private SeekBar mFilterOpacitySeekBar;

	/********** trim ui **********/
	private LinearLayout mListViewTrimSnapShot;
	private View mTrimSeekBar, mTrimDimLeft, mTrimDimRight, mPlayBar;
	private ImageView mTrimSeekBarHandleLeft, mTrimSeekBarHandleRight;
	private TextView mStartTimeInfo, mEndTimeInfo;

	/********** crop ui **********/
	private TextView mCropTitle;
	private LinearLayout mCropListView;

	/********** top menu ui **********/
	private TextView mBtnOk, mBtnCancel;

	/********** loading **********/
	private View mLoadingView;

	/********** thumb listener **********/
	private VideoFrameListener mThumbListener_section, mThumbListener_trim;

	/********** media **********/
	private VideoEditorMediaHelper mHelper;
	private String mVideoPath;
	private VideoEditorDragHelper mDragHelper;

	/********** common values **********/
	private Context mContext;
	/**
	 * Outer bounds of the edit-state section, copied from the encode parameters when the edit
	 * state is entered. Trim times are measured from mSelectedStarTime and clamped to this range,
	 * and resetEncodeParam restores them when going back.
	 */
	private int mSelectedStarTime, mSelectedEndTime;
	/**
	 * Pixel width of one second on the trim track. It keeps the two handles at least that far
	 * apart.
	 */
	private int mTrimMinWidth;
	/**
	 * Chooses the encode path (MediaTranscoder or the helper's encodeVideo) and turns on the sound
	 * button, opacity panel, crop overlay and rotate item.
	 */
	private boolean mMediaCodecSupport = false;
	private boolean mHasAudio = false;

	/**
	 * Indexed by filter position and passed to sendNclicks when a filter is chosen, so it needs at
	 * least as many entries as getFilterList().
	 */
	final String[] FILTER_NCLICK = new String[]{  "3me*f.cancel",
												"3me*f.fresh",
												"3me*f.lovely",
												"3me*f.beauty",
												"3me*f.cloud",
												"3me*f.brighten",
												"3me*f.lively",
												"3me*f.sunny",
												"3me*f.antique",
												"3me*f.freeze",
												"3me*f.calm" };

	/********** state **********/
	private State mState = State.state_select;
	/**
	 * state_select is the drag of the 90-second window over the full-length strip; state_edit
	 * holds the filter, trim and ratio tabs.
	 */
	public enum State{state_select, state_edit}

	/********** media codec var **********/
	private int mSelectedFilterIndex = 0;
	/**
	 * True when the play bar should restart from the left handle at the next play start. It is set
	 * after a loop completes, when entering edit state, when a trim drag begins, and before
	 * transcoding.
	 */
	private boolean mPlayCompleted = true;
	/**
	 * Lets only the first play start fade the play button away.
	 */
	private boolean mFirstPlayEffect = true;

	/**
	 * Formats milliseconds as minutes and seconds, e.g. 65000 gives "1:05" and 754000 gives
	 * "12:34". The minute field is zero-padded only from 10 minutes up, where padding has no
	 * effect.
	 */
	public static String getTime(long time) {
		if ((int)(time / 1000 / 60) < 10) {
			return String.format("%d:%02d", time / 1000 / 60, time / 1000 % 60);
		} else {
			return String.format("%02d:%02d", time / 1000 / 60, time / 1000 % 60);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gp_edit_video_activity);

		mContext = this;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// mScreenWidth must be set before initViews, which sizes the dims and trim bar from it.
		mScreenWidth = size.x;

		if(getIntent().hasExtra("gp_extra_video_path"))
			mVideoPath = getIntent().getStringExtra("gp_extra_video_path");

		if(mVideoPath == null) {
			finishWidthError("path null");
		}

		// File capability is decided before initViews, which reads mMediaCodecSupport and
		// mHasAudio. Support needs a valid video MIME type, plus a valid audio track when there is
		// audio.
		mHasAudio = MediaTranscoder.hasAudio(mVideoPath);
		if (MediaTranscoder.validateVideoMimeType(mVideoPath) && (!mHasAudio || MediaTranscoder.validateAudio(mVideoPath))) {
			mMediaCodecSupport = true;
		}

		// The activity is passed as the EncodingListener, so helper encoding reports arrive in
		// onProgress, onFinish and onError.
		mHelper = new VideoEditorMediaHelper(this, mVideoPath, this);


		if (!VideoSDK.isInitialized()) {
			VideoSDK.init(this, false);
		}

		initViews();

		// If the helper fails to read the video's values, the activity closes with
		// RESULT_CANCELED.
		if (!mHelper.initValues()) {
			finishPreviewActivity();
		} else {
			// Videos under 1000 ms are refused. This also keeps initValues from dividing by zero.
			if(mHelper.getVideoDuration() < 1000) { // 1초 이하는 불가능
				Toast.makeText(mContext, getString(R.string.videoeditor_toast_too_short_video), Toast.LENGTH_SHORT).show();
				finishPreviewActivity();
			}
			else if(mHelper.isDurationLongEnough()) {
				initValues();
				initThumbnails();
				showLoading();
			} else {
				initValues();
				changeStateAndLayout(State.state_edit);
			}

			mDragHelper = new VideoEditorDragHelper(this, getDragViews(), this);

			// One mini thumbnail is the source for every filter preview. It is assigned before the
			// tasks are queued so doInBackground can read it. If it is null, every task returns
			// null and no filter item is added.
			thumbBitmap = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Images.Thumbnails.MINI_KIND);
			if(mHelper.getFilterList() != null) {
				for(int i=0; i<mHelper.getFilterList().length; i++) { // create filter thumbnail images
					// One task per filter index; each adds its item to mFilterListView at that
					// index.
					new FilteredViewAsyncTask().execute(i);
				}
			}

			// Crop items are built after mMediaCodecSupport is known, because the rotate item and
			// divider depend on it.
			initCropList();

			// Posting to the container postpones video view creation to a later pass of the UI
			// thread's queue, after the current setup finishes. The view is created only once. The
			// top menu is raised so the new video view does not cover it.
			mVideoContainer.post(new Runnable() {
				@Override public void run() {
					if(mHelper.getVideoView() == null) {
						mHelper.createVideoView(VideoEditorActivity.this, mCompletionListener, mPlayStartedListener, mMediaCodecSupport);
						mVideoContainer.addView(mHelper.getVideoView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					}
					mHelper.playRecordedVideo(mVideoPath);
					mTopMenuContainer.bringToFront();
				}
			});
		}
	}

	/**
	 * Runs on each playback start, including restarts after a loop. In edit state it restarts the
	 * play bar animation for the time left in the section.
	 */
	private MediaInterface.OnPlayStartedListener mPlayStartedListener = new MediaInterface.OnPlayStartedListener() {
		@Override public void onPlayStarted() {
			// play btn fade out first time
			if(mFirstPlayEffect) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override public void run() { showPlayButton(false); }
				}, 300);
				mFirstPlayEffect = false;
			}

			if(mState == State.state_edit) {
				int current = mHelper.getCurrentPosition();
				int duration = mHelper.getSelectedDuration();
				// Milliseconds already played in the section. After a completion this is 0, so the
				// bar runs the full section.
				long length = mPlayCompleted ? 0 : current - mHelper.getEncodeParam().startTime;
				if(current < 0 || duration < 0 || length < 0)
					return;

				int handle = getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_handle_width);
				int playbarWidth = getResources().getDimensionPixelSize(R.dimen.gp_edit_video_playbar_width);

				// After a completion the bar snaps back to the inner edge of the left handle.
				if (mPlayCompleted) {
					mPlayBar.setX(mTrimSeekBarHandleLeft.getX() + handle);
				}

				if (mPlayBarAnim != null) {
					mPlayBarAnim.cancel();
					mPlayBarAnim = null;
				}

				// The bar moves linearly to the inner edge of the right handle over the remaining
				// time. Example: duration 10000 and current at startTime + 4000 give length 4000,
				// so the animation lasts 6000 ms.
				long remain = duration - length;
				if (remain < 0) remain = 1; // 1 is not meaning

				// play bar animation
				mPlayBarAnim = mPlayBar.animate().x(mTrimSeekBarHandleRight.getX() - playbarWidth).setDuration(remain).setInterpolator(new LinearInterpolator());
			}
			mPlayCompleted = false;
		}
	};

	/**
	 * Playback loops: completion sets mPlayCompleted so the next play-start callback resets the
	 * bar, then starts again.
	 */
	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override public void onCompletion(MediaPlayer mp) {
			mPlayCompleted = true;
			mHelper.start(); // start again
		}
	};

	/**
	 * onClickListener : ignores clicks while the loading view is shown
	 */
	private View.OnClickListener mOnclickListener = new View.OnClickListener() {
		// The early return guards every button, including top-menu clicks while the thumbnail
		// strip is still loading.
		@Override public void onClick(View v) {
			if(mLoadingView.getVisibility() == View.VISIBLE)
				return;

			// Tapping the video toggles playback. Pausing also freezes the play bar and flashes
			// the pause icon.
			if (v == mVideoContainer) {
				if (mHelper.isPlaying()) {
					mHelper.pause();
					stopPlayBarAnim();
					showPauseButton();
					GalleryPickerDefaultConfigs.sendNclicks("3me.pause");
				} else {
					showPlayButton(false);
					mHelper.start();
					GalleryPickerDefaultConfigs.sendNclicks("3me.play");
				}
			} else if (v == mBtnFilter || v == mBtnTrim || v == mBtnCrop) {
				showEditMenu(v);
			} else if (v == mBtnSound) {
				// Mute flips the flag in the encode parameters, which is what the encoder reads.
				// The icon and label follow it, and updateVolume applies it to preview playback.
				mHelper.getEncodeParam().mute = !mHelper.getEncodeParam().mute;
				if (mHelper.getEncodeParam().mute) {
					((ViewGroup) mBtnSound).getChildAt(0).setBackgroundResource(R.drawable.gp_btn_sound_off);
					((TextView) ((ViewGroup) mBtnSound).getChildAt(1)).setText(R.string.videoeditor_sound_off);
				} else {
					((ViewGroup) mBtnSound).getChildAt(0).setBackgroundResource(R.drawable.gp_btn_sound_on);
					((TextView) ((ViewGroup) mBtnSound).getChildAt(1)).setText(R.string.videoeditor_sound_on);
				}
				mHelper.updateVolume();
			} else if (v == mBtnOk.getParent() && mBtnOk.getVisibility() == View.VISIBLE) {
				// In select state OK moves to edit. In edit state it starts encoding with the path
				// chosen by mMediaCodecSupport, and closes the editor if encoding cannot start.
				if (mState == State.state_select) {
					changeStateAndLayout(State.state_edit);
					GalleryPickerDefaultConfigs.sendNclicks("3me*c.ok");
				} else {
					GalleryPickerDefaultConfigs.sendNclicks("3me.ok");
					if(mMediaCodecSupport) {
						if (encodeUsingYPresto()) { // success
							mProgressView.setVisibility(View.VISIBLE);
							mProgressView.bringToFront();
						} else { // fail
							finishPreviewActivity();
						}
					} else {
						if (startEncoding()) { // success
							mProgressView.setVisibility(View.VISIBLE);
							mProgressView.bringToFront();
						} else { // fail
							finishPreviewActivity();
						}
					}
				}
			} else if (v == mBtnCancel.getParent() && mBtnCancel.getVisibility() == View.VISIBLE) {
				if (mState == State.state_select) {
					finishPreviewActivity();
					GalleryPickerDefaultConfigs.sendNclicks("3me*c.cancel");
				} else {
					// Going back to select is offered only when the helper reports the duration
					// long enough; otherwise there is no select state and the editor closes.
					if(mHelper.isDurationLongEnough()) {
						changeStateAndLayout(State.state_select);
						GalleryPickerDefaultConfigs.sendNclicks("3me.cropagain");
					}
					else finishPreviewActivity();
				}
			} else if (v == mBtnCancelEncode) {
				cancelEncoding();
				GalleryPickerDefaultConfigs.sendNclicks("3me.cancel");
			} else if (v == mBtnEncodingFailCancel) {
				mEncodingFailView.setVisibility(View.GONE);
				GalleryPickerDefaultConfigs.sendNclicks("3me.encodefail");
			} else if (v == mBtnEncodingFailRetry) {
				mEncodingFailView.setVisibility(View.GONE);
				// Retry uses the same encode path as the first attempt.
				if (mMediaCodecSupport ? encodeUsingYPresto() : startEncoding()) { // success
					mProgressView.setVisibility(View.VISIBLE);
					mProgressView.bringToFront();
				} else { // fail
					finishPreviewActivity();
				}
				GalleryPickerDefaultConfigs.sendNclicks("3me.encodeagain");
			} else if (v.getId() == R.id.gp_edit_video_filter_opacity_apply) {
				setFilterOpacityViewVisibility(false);
				// The label holds 0 to 100, so "65" becomes alpha 0.65f. The second argument is
				// true here; the live seekbar preview passes false. The same number is written
				// into the focused filter item's focus title.
				mHelper.setFilterAlpha(Integer.parseInt(mFilterOpacityValue.getText().toString()) / 100f, true);
				((TextView)mFilterListView // changed opacity state
						.getChildAt(mSelectedFilterIndex).findViewById(R.id.gp_edit_video_filter_item_title_onfocus))
						.setText(mFilterOpacityValue.getText().toString());
			} else if (v.getId() == R.id.gp_edit_video_filter_opacity_close) {
				cancelSetFilterOpacity();
			}
		}
	};

	/**
	 * If the helper's getVideoSDKMediaRetriever call returns false when the screen comes back, the
	 * editor closes.
	 */
	protected void onResume() {
		super.onResume();
		if(!mHelper.getVideoSDKMediaRetriever())
			finishPreviewActivity();
	}

	/**
	 * Pausing the activity pauses playback and freezes the play bar where it is.
	 */
	protected void onPause() {
		super.onPause();
		if(mHelper != null) {
			mHelper.pause();
			stopPlayBarAnim();
		}
	}

	@Override
	protected void onDestroy() {
		if(mHelper != null) {
			mHelper.releaseVideoView();
			mVideoContainer.removeView(mHelper.getVideoView());
		}
		mHelper.destroyVideoSDK();
		super.onDestroy();
	}

	/**
	 * Every non-encoding exit returns RESULT_CANCELED, so the caller only gets a path from a
	 * finished encode.
	 */
	public void finishPreviewActivity() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		if(mFilterOpacityView != null && mFilterOpacityView.getVisibility() == View.VISIBLE) {
			cancelSetFilterOpacity();
		} else if(mProgressView != null && mProgressView.getVisibility() == View.VISIBLE) { // encoding
			cancelEncoding();
		} else if(mEncodingFailView != null && mEncodingFailView.getVisibility() == View.VISIBLE) {
			mEncodingFailView.setVisibility(View.GONE); // encoding fail view
		} else {
			if (mState == State.state_select) {
				finishPreviewActivity();
			} else {
				if(mHelper.isDurationLongEnough())
					changeStateAndLayout(State.state_select);
				else
					finishPreviewActivity();
			}
		}
	}

	/**
	 * Shows the message as a toast, then closes with RESULT_CANCELED.
	 */
	public void finishWidthError(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		setResult(Activity.RESULT_CANCELED);
		finishPreviewActivity();
	}

	/**
	 * Binds views and listeners. It reads mScreenWidth, mMediaCodecSupport and mHasAudio, so
	 * onCreate sets those first.
	 */
	private void initViews() {
		/********** video container (MediaPlayer) **********/
		mVideoContainer = (FrameLayout) findViewById(R.id.gp_edit_video_preview_container);
		mVideoContainer.setOnClickListener(mOnclickListener);
		// In edit state container touches are shifted by the container's y so the drag helper gets
		// activity-level coordinates, the same space as onTouchEvent. Returning true consumes the
		// event, so the container's own click handling does not run in that state.
		mVideoContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				if(mState == State.state_select) return false; // select state dragging not need
				event.setLocation(event.getX(), event.getY() + mVideoContainer.getY());
				mDragHelper.onTouchEvent(event);
				return true;
			}
		});

		/********** select state ui **********/
		mBottomSelectSection = findViewById(R.id.gp_edit_video_bottom_select);
		mThumbnailList_select = (LinearLayout) findViewById(R.id.gp_edit_video_thumb_list);
		mSectionSeekbar = findViewById(R.id.gp_edit_video_section_seekbar);
		mSectionDimLeft = findViewById(R.id.gp_edit_video_section_dim_left);
		mSectionDimRight = findViewById(R.id.gp_edit_video_section_dim_right);
		// Both section dims are screen-wide, so placing one at selection x minus screen width
		// covers everything to the left.
		mSectionDimLeft.getLayoutParams().width = mScreenWidth;
		mSectionDimRight.getLayoutParams().width = mScreenWidth;

		/********** edit state ui **********/
		mBottomEdit = findViewById(R.id.gp_edit_video_bottom_edit);
		mBtnFilter = findViewById(R.id.gp_edit_video_btn_filter);
		mBtnTrim = findViewById(R.id.gp_edit_video_btn_trim);
		mBtnCrop = findViewById(R.id.gp_edit_video_btn_ratio);
		mBtnSound = findViewById(R.id.gp_edit_video_btn_sound);

		mBtnFilter.setOnClickListener(mOnclickListener);
		mBtnTrim.setOnClickListener(mOnclickListener);
		mBtnCrop.setOnClickListener(mOnclickListener);

		// sound button only when media codec is supported
		if (mMediaCodecSupport) {
			if(mHasAudio) {
				mBtnSound.setOnClickListener(mOnclickListener);
			} else { // sound off
				((ViewGroup) mBtnSound).getChildAt(0).setBackgroundResource(R.drawable.gp_btn_sound_off);
				((TextView) ((ViewGroup) mBtnSound).getChildAt(1)).setText(R.string.videoeditor_sound_off);
			}
		} else {
			mBtnSound.setVisibility(View.GONE);
		}

		/********** top menu ui **********/
		mTopMenuContainer = findViewById(R.id.gp_edit_video_top_menu);
		mSectionTitle = (TextView) findViewById(R.id.gp_edit_video_select_section_title);
		mProgressView = findViewById(R.id.gp_edit_video_progress_container);
		mProgressText = (TextView) findViewById(R.id.gp_edit_video_progress_text);
		mProgressbar = (ProgressBar) findViewById(R.id.gp_edit_video_progressbar);
		mBtnCancelEncode = findViewById(R.id.gp_edit_video_btn_cancel);
		mBtnCancelEncode.setOnClickListener(mOnclickListener);
		mEncodingFailView = findViewById(R.id.gp_edit_video_encoding_fail_container);
		mBtnEncodingFailCancel = findViewById(R.id.gp_edit_video_btn_encoding_fail_cancel);
		mBtnEncodingFailRetry = findViewById(R.id.gp_edit_video_btn_encoding_fail_retry);
		mBtnEncodingFailCancel.setOnClickListener(mOnclickListener);
		mBtnEncodingFailRetry.setOnClickListener(mOnclickListener);

		/********** filter ui **********/
		mFilterView = findViewById(R.id.gp_edit_video_filter_layout);
		mFilterListView = (LinearLayout) findViewById(R.id.gp_edit_video_filter_list);
		mFilterEffectView = (TextView) findViewById(R.id.gp_edit_video_filter_effect);

		/********** filter opacity ui **********/
		if (mMediaCodecSupport) {
			mFilterOpacityView = findViewById(R.id.gp_edit_video_filter_opacity_layout);
			mFilterOpacityValue = (TextView) findViewById(R.id.gp_edit_video_filter_opacity_seekbar_value);
			mFilterOpacityView.findViewById(R.id.gp_edit_video_filter_opacity_close).setOnClickListener(mOnclickListener);
			mFilterOpacityView.findViewById(R.id.gp_edit_video_filter_opacity_apply).setOnClickListener(mOnclickListener);
			mFilterOpacitySeekBar = (SeekBar) findViewById(R.id.gp_edit_video_filter_opacity_seekbar);
			mFilterOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// The value label tracks the thumb, placed after layout so its measured width is
				// current. Example: seekbar at x 0 and 600 px wide, with 30dp = 90 px: limit 510
				// and left 45, so progress 50 puts the label's center at 300.
				@Override public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
					mFilterOpacityValue.setText("" + progress);
					mFilterOpacityValue.requestLayout();
					mFilterOpacityValue.post(new Runnable() {
						@Override public void run() {
							int limit = (int) (mFilterOpacitySeekBar.getWidth() - GalleryPickerScreenUtility.getPixelFromDP(VideoEditorActivity.this, 30)); // include handle width
							int paddingLeft = (int) (mFilterOpacitySeekBar.getX() + GalleryPickerScreenUtility.getPixelFromDP(VideoEditorActivity.this, 15));
							int x = paddingLeft + progress * limit / 100 - mFilterOpacityValue.getMeasuredWidth() / 2;
							mFilterOpacityValue.setX(x);
						}
					});
					// Dragging previews the alpha with the flag false; only the apply button
					// commits with true.
					mHelper.setFilterAlpha(progress / 100f, false);
				}

				// The helper's filter-alpha changing state is on while the thumb is held and off
				// on release, after the final value is set.
				@Override public void onStartTrackingTouch(SeekBar seekBar) {
					mHelper.toggleFilterAlphaChangingState(true);
				}

				@Override public void onStopTrackingTouch(SeekBar seekBar) {
					mHelper.setFilterAlpha(Integer.parseInt(mFilterOpacityValue.getText().toString()) / 100f, false);
					mHelper.toggleFilterAlphaChangingState(false);
				}
			});
		}

		/********** trim ui **********/
		mTrimView = findViewById(R.id.gp_edit_video_trim_layout);
		mListViewTrimSnapShot = (LinearLayout) findViewById(R.id.gp_edit_video_trim_snapshot);
		mTrimSeekBar = findViewById(R.id.gp_edit_video_trim_seekbar);
		mTrimSeekBarHandleLeft = (ImageView) findViewById(R.id.gp_edit_video_seekbar_handle_left);
		mTrimSeekBarHandleRight = (ImageView) findViewById(R.id.gp_edit_video_seekbar_handle_right);
		mTrimDimLeft = findViewById(R.id.gp_edit_video_trim_dim_left);
		mTrimDimRight = findViewById(R.id.gp_edit_video_trim_dim_right);
		mPlayBar = findViewById(R.id.gp_edit_video_play_bar);
		mStartTimeInfo = (TextView) findViewById(R.id.gp_edit_video_start_time);
		mEndTimeInfo = (TextView) findViewById(R.id.gp_edit_video_end_time);
		// Initial trim geometry: the seekbar spans the screen, both dims are pushed fully
		// off-screen, and the right handle sits flush with the right edge.
		mTrimSeekBar.getLayoutParams().width = mScreenWidth;
		mTrimDimLeft.getLayoutParams().width = mScreenWidth;
		mTrimDimRight.getLayoutParams().width = mScreenWidth;
		mTrimDimLeft.setX(-mScreenWidth);
		mTrimDimRight.setX(mScreenWidth);
		mTrimSeekBarHandleRight.setX(mScreenWidth - getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_handle_width));

		/********** crop ui **********/
		mCropView = findViewById(R.id.gp_edit_video_crop_layout);
		mCropListView = (LinearLayout) findViewById(R.id.gp_edit_video_crop_list);
		mCropTitle = (TextView) findViewById(R.id.gp_edit_video_crop_text);

		/********** general ui **********/
		mBtnOk = (TextView) findViewById(R.id.gp_edit_video_btn_ok);
		((View)mBtnOk.getParent()).setOnClickListener(mOnclickListener);
		mBtnCancel = (TextView) findViewById(R.id.gp_edit_video_btn_back);
		((View)mBtnCancel.getParent()).setOnClickListener(mOnclickListener);

		/********** loading ui **********/
		mLoadingView = findViewById(R.id.gp_edit_video_loading_view);

		Glide.with(this).asGif();
		// The loading view's first child is the animated spinner image.
		GlideUtilsKt.safeLoadGif(((ImageView)((ViewGroup) mLoadingView).getChildAt(0)), R.drawable.gp_loading_gif);
	}

	/**
	 * Draggable views for the current state. In edit state the list order is used: indexes 0 and 1
	 * (handles) get the time-label margin as extra touch area, and index 2 (play bar) gets its own
	 * wider touch area.
	 */
	private ArrayList<VideoEditorDragView> getDragViews(){
		ArrayList<VideoEditorDragView> views = new ArrayList<VideoEditorDragView>();
		if(mState == State.state_select) {
			views.add(new VideoEditorDragView(mSectionSeekbar));
		} else {
			int padding = getResources().getDimensionPixelOffset(R.dimen.gp_edit_video_timeInfo_side_margin);
			views.add(new VideoEditorDragView(mTrimSeekBarHandleLeft));
			views.add(new VideoEditorDragView(mTrimSeekBarHandleRight));
			views.add(new VideoEditorDragView(mPlayBar));
			views.add(new VideoEditorDragView(mTrimSeekBar));
			views.get(0).setTouchPadding(padding);
			views.get(1).setTouchPadding(padding);
			int playbar_touch_area = getResources().getDimensionPixelSize(R.dimen.gp_edit_video_playbar_touch_area_width);
			views.get(2).setTouchPadding(playbar_touch_area);

			/** video container **/
			VideoEditorDragView videoView = new VideoEditorDragView(mVideoContainer);
			// The video container is marked with setNeedVariation so drags on it can move the crop
			// viewport through onDragMove(x, y).
			videoView.setNeedVariation(true);
			views.add(videoView);
		}
		return views;
	}

	private void showLoading() {
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.bringToFront();
	}

	private void hideLoading() {
		mLoadingView.setVisibility(View.GONE);
	}

	/**
	 * Sets mTrimMinWidth as pixels per second of the trim track, which covers at most 90000 ms.
	 * Example: screen 1080 and handle 40 give a 1000 px track; a 90 s or longer video gives 11 px,
	 * a 30000 ms video 33 px. Integer division truncates.
	 */
	private void initValues() {
		int duration = mHelper.getVideoDuration() < 90000 ? mHelper.getVideoDuration() : 90000;
		int handle = getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_handle_width);
		mTrimMinWidth = (mScreenWidth - handle * 2) * 1000 / duration; // 1초 단위 최소 길이
	}

	/** thumbnail process **/
	private void initThumbnails() {
		if (mHelper.getRetriever() == null)
			return;

		int thumbHeight = (int) getResources().getDimensionPixelSize(R.dimen.gp_edit_video_thumbHeight);
		int thumbWidth = mScreenWidth / 8;
		if (mThumbListener_section == null)
			mThumbListener_section = new VideoFrameListener(this, mThumbnailList_select, this, 8);

		int[] timeArray = new int[8];
		for (int i = 0; i < 8; i++) {
			int gap = (i == 0) ? 100 : 0;
			if (i == 7)
				gap = -100;
			timeArray[i] = (int) mHelper.getVideoDuration() * i / 7 + gap;
		}
		// is_mkv is true when the path does not end in .mkv, and is passed to requestFrameLists as
		// it is.
		boolean is_mkv = !mVideoPath.toLowerCase().endsWith(".mkv");
		mHelper.getRetriever().requestFrameLists(timeArray, 8, 1, 1, thumbWidth, thumbHeight, is_mkv, mThumbListener_section);

		updateSeekBarWidth();
	}

	/**
	 * Same eight-frame spacing, but over the current encode section. Example: 10000 to 80000 gives
	 * 10100, 20000, ..., 79900. The old strip is cleared first so frames do not pile up between
	 * edit sessions.
	 */
	private void initTrimThumbnails() {
		if (mHelper.getRetriever() == null)
			return;

		int thumbHeight = (int) getResources().getDimensionPixelSize(R.dimen.gp_edit_video_thumbHeight);
		int thumbWidth = mScreenWidth / 8;
		if (mThumbListener_trim == null)
			mThumbListener_trim = new VideoFrameListener(this, mListViewTrimSnapShot, this, 8);

		mListViewTrimSnapShot.removeAllViews();

		int[] timeArray = new int[8];
		for (int i = 0; i < 8; i++) {
			int gap = (i == 0) ? 100 : 0;
			if (i == 7)
				gap = -100;
			int videlength = mHelper.getEncodeParam().endTime - mHelper.getEncodeParam().startTime;
			timeArray[i] = videlength * i / 7 + mHelper.getEncodeParam().startTime + gap;
		}
		boolean is_mkv = !mVideoPath.toLowerCase().endsWith(".mkv");
		mHelper.getRetriever().requestFrameLists(timeArray, 8, 1, 1, thumbWidth, thumbHeight, is_mkv, mThumbListener_trim);

		updateSeekBarWidth();
	}

	/**
	 * Crop item i takes title and image i from two typed arrays. The switch maps indexes 0 to 3 to
	 * original, 16:9, 1:1 and 9:16; other indexes only change the title. Item 0 starts selected,
	 * and each click clears every item's selection before selecting the tapped one.
	 */
	private void initCropList() {
		TypedArray titles = mContext.getResources().obtainTypedArray(R.array.gp_edit_video_crop_title);
		TypedArray imgs = mContext.getResources().obtainTypedArray(R.array.gp_edit_video_crop_img);
		for(int i=0; i<titles.length(); i++) {
			LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.gp_edit_video_crop_item, null);
			((TextView)item.findViewById(R.id.gp_edit_video_crop_item_title)).setText(titles.getResourceId(i, R.string.videoeditor_crop_original));
			((ImageView)item.findViewById(R.id.gp_edit_video_crop_item_img)).setImageResource(imgs.getResourceId(i, R.drawable.gp_btn_edit_video_crop_original));
			if(i == 0) item.setSelected(true);
			final int finalI = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					for(int j=0; j<mCropListView.getChildCount(); j++)
						mCropListView.getChildAt(j).setSelected(false);
					v.setSelected(true);

					switch (finalI){
						case 0: //original
							mHelper.setAspectRatio(mHelper.getOriginalRatio()[0], mHelper.getOriginalRatio()[1]);
							GalleryPickerDefaultConfigs.sendNclicks("3me*r.org");
							break;
						case 1: //16:9
							mHelper.setAspectRatio(16,9);
							GalleryPickerDefaultConfigs.sendNclicks("3me*r.16_9");
							break;
						case 2: //1:1
							mHelper.setAspectRatio(1,1);
							GalleryPickerDefaultConfigs.sendNclicks("3me*r.1_1");
							break;
						case 3: //9:16
							mHelper.setAspectRatio(9,16);
							GalleryPickerDefaultConfigs.sendNclicks("3me.9_16");
							break;
					}
					mCropTitle.setText(titles.getResourceId(finalI, R.string.videoeditor_crop_original));
				}
			});
			mCropListView.addView(item);
		}
		imgs.recycle();

		// With codec support a 1dp divider and then a rotate item are both inserted at index 0 of
		// mCropView, so rotate ends up first, followed by the divider and then the ratio list.
		if(mMediaCodecSupport) {
			View line = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) GalleryPickerScreenUtility.getPixelFromDP(this, 1), LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = (int) GalleryPickerScreenUtility.getPixelFromDP(this, 2);
			params.rightMargin = (int) GalleryPickerScreenUtility.getPixelFromDP(this, 10);
			line.setBackgroundColor(Color.parseColor("#ffeeeeee"));
			((ViewGroup) mCropView).addView(line, 0, params);

			LinearLayout rotateItem = (LinearLayout) getLayoutInflater().inflate(R.layout.gp_edit_video_crop_item, null);
			((TextView)rotateItem.findViewById(R.id.gp_edit_video_crop_item_title)).setText(getResources().getString(R.string.videoeditor_crop_rotate));
			((ImageView)rotateItem.findViewById(R.id.gp_edit_video_crop_item_img)).setImageResource(R.drawable.gp_btn_edit_video_crop_rotate);
			rotateItem.setOnClickListener(new View.OnClickListener() { // 회전 버튼
				@Override public void onClick(View view) { mHelper.rotate(true); }
			});
			((ViewGroup) mCropView).addView(rotateItem, 0);
		}
	}

	/** filter list process **/
	private void setFilterOpacityViewVisibility(boolean isVisible) { // background layout and top button
		if(isVisible) {
			mFilterOpacityView.setVisibility(View.VISIBLE);
			mBtnOk.setVisibility(View.GONE);
			mBtnCancel.setVisibility(View.GONE);
		} else {
			mFilterOpacityView.setVisibility(View.GONE);
			mBtnOk.setVisibility(View.VISIBLE);
			mBtnCancel.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Only the select-state strip ends the loading view; trim-strip completions in edit state
	 * leave it alone.
	 */
	@Override
	public void onFrameRequestComplete() {
		if (mState == State.state_select) {
			hideLoading();
		}
	}

	/**
	 * Negative percentages are ignored.
	 */
	@Override
	public void onProgress(int percent) {
		if( percent >= 0) {
			mProgressText.setText(percent + "%");
			mProgressbar.setProgress(percent);
		}
	}

	@Override
	public void onFinish(String path) {
		mProgressText.setText("100%");
		mProgressbar.setProgress(100);
		Intent output = new Intent();
		output.putExtra("gp_extra_video_path", path);
		setResult(Activity.RESULT_OK, output);
		finish();
	}

	@Override
	public void onError() {
		cancelEncoding();
		mEncodingFailView.setVisibility(View.VISIBLE); // show error view
		mEncodingFailView.bringToFront();
	}

	/**
	 * Starts an asynchronous MediaTranscoder job for the current section, filter, opacity, mute,
	 * rotation and crop viewport into a new file under SE_DIRECTORY. Returns true once the job is
	 * handed off, false if an IOException is thrown. The result comes back through the listener:
	 * completion returns the path and closes the editor, while cancel or failure rebuild the
	 * preview player.
	 */
	public boolean encodeUsingYPresto(){
		File se_file = new File(VideoEditorMediaHelper.SE_DIRECTORY);
		if (!se_file.exists()) {
			se_file.mkdir();
		}

		final String path = VideoEditorMediaHelper.SE_DIRECTORY + "/" +VideoEditorMediaHelper.getNewFileName();
		mHelper.setTargetPath(path);

		MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
			@Override public void onTranscodeProgress(double progress) {
				int percent = (int) (progress * 100);
				if (percent > 0) {
					mProgressText.setText(percent + "%");
					mProgressbar.setProgress(percent);
				}
			}

			@Override public void onTranscodeCompleted() {
				// The new file is scanned so the media store lists it before the caller uses the
				// path.
				MediaScannerConnection.scanFile(mContext, new String[]{path}, null, null);
				mHelper.destroyVideoSDK();
				mProgressView.setVisibility(View.GONE);
				mProgressText.setText("100%");
				mProgressbar.setProgress(100);

				Intent output = new Intent();
				output.putExtra("gp_extra_video_path", path);
				setResult(Activity.RESULT_OK, output);
				finish();
			}

			@Override public void onTranscodeCanceled() {
				// The preview player was destroyed before transcoding, so a cancel or failure has
				// to rebuild it and reapply mute.
				mHelper.recreateMediaPlayer();
				mHelper.updateVolume();
			}

			@Override public void onTranscodeFailed(Exception exception) {
				mHelper.recreateMediaPlayer();
				mHelper.updateVolume();
				onError();
			}
		};
		try {
			int widthRatio = mHelper.getRatio()[0];
			int heightRatio = mHelper.getRatio()[1];
			// Output size is the ratio times 80, with 1:1 raised to 9:9 and 2, 3 or 4 width ratios
			// doubled. Examples: 16:9 gives 1280x720, 1:1 gives 720x720, 4:3 gives 8:6 and
			// 640x480, 9:16 gives 720x1280.
			if(widthRatio == 1 && heightRatio == 1) {
				widthRatio = 9;
				heightRatio = 9;
			}
			if(widthRatio == 2 || widthRatio == 3 || widthRatio == 4) {
				widthRatio *= 2;
				heightRatio *= 2;
			}
			int width = (int) (widthRatio * 80);
			int height = (int) (heightRatio * 80);
			// The covering source size is used only for the model check below. Afterwards size is
			// overwritten with the original video dimensions as the transcode source.
			int[] size = getSourceSize(width, height);
			float rate = 5.0f;

			// model-specific output size and rate
			if (Build.MODEL.toString().toLowerCase().startsWith("shv-e300")) {
				if (size[0] > 1500 || size[1] > 1500) {
					rate = 3.3f;
				}
				width = (int) (widthRatio * (16 * rate));
				height = (int) ((16 * rate) * heightRatio);
			}

			size[0] = mHelper.originalVideoWidth;
			size[1] = mHelper.originalVideoHeight;

			// media view port
			float[] viewport = mHelper.getVideoViewportPos();

			// cancelEncoding sets this flag, so it has to be cleared before every new job or the
			// job would stop immediately.
			MediaTranscoder.getInstance().cancel = false;
			final MediaTranscoder.TranscodeParam param = new MediaTranscoder.TranscodeParam(mVideoPath, path,
					mHelper.getEncodeParam().startTime, mHelper.getEncodeParam().endTime, mHelper.getEncodeParam().filterType, !mHelper.getEncodeParam().mute,
					size[0], size[1], width, height, mHelper.getEncodeParam().filterAlpha, mHelper.getCurrentRotation(), viewport);
			// The preview player is destroyed and the play bar stopped while transcoding.
			// mPlayCompleted makes the bar restart from the left once playback resumes.
			mHelper.destroyMediaPlayer();
			stopPlayBarAnim();
			mPlayCompleted = true;
			MediaTranscoder.getInstance().transcodeVideo(param, MediaFormatStrategyPresets.createAndroidCustomRatioFormatStrategy(rate, widthRatio, heightRatio, 8192000, 192000, 1), listener);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Scales the original aspect ratio so it covers a width x height box: one side matches and the
	 * other is larger. An odd rotation value swaps the ratio. Example: original 16:9 and a 720x720
	 * box give 45 < 80, so the result is 1280x720. Original 9:16 and a 1280x720 box give
	 * 1280x2275.
	 */
	private int[] getSourceSize(int width, int height) {

		float widthRatio = mHelper.getOriginalRatio()[0];
		float heightRatio = mHelper.getOriginalRatio()[1];
		int size[] = new int[2];
		// swap the ratio for an odd rotation
		if(mHelper.getCurrentRotation() % 2 != 0) {
			float temp = widthRatio;
			widthRatio = heightRatio;
			heightRatio = temp;
		}
		if (width / widthRatio > height / heightRatio) {
			size[0] = width;
			size[1] = (int) (width * heightRatio / widthRatio);

		} else {
			size[0] = (int) (height * widthRatio / heightRatio);
			size[1] = height;
		}
		return size;
	}

	/**
	 * Discards the previewed opacity by reapplying the committed filterAlpha. The helper's
	 * changing state stays on for one second after the panel closes.
	 */
	private void cancelSetFilterOpacity() {
		setFilterOpacityViewVisibility(false);
		mHelper.toggleFilterAlphaChangingState(true);
		mHelper.setFilterAlpha(mHelper.getEncodeParam().filterAlpha, true);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override public void run() {
				mHelper.toggleFilterAlphaChangingState(false);
			}
		}, 1000);
	}

	/**
	 * Helper encoding path; its progress and result arrive in onProgress, onFinish and onError.
	 */
	private boolean startEncoding() {
		return mHelper.encodeVideo();
	}

	/**
	 * Cancels whichever encode path is active. The MediaTranscoder path only sets the cancel flag;
	 * the other path calls VideoSDK.stop and re-requests the retriever, ignoring its result. Any
	 * file at the target path is deleted and rescanned so the media store drops it.
	 */
	private void cancelEncoding() {
		mProgressView.setVisibility(View.GONE);
		mProgressText.setText("");
		mProgressbar.setProgress(0);

		// Media SDK or media codec support
		if(mMediaCodecSupport) {
			MediaTranscoder.getInstance().cancel = true;
		} else {
			VideoSDK.stop();
			mHelper.getVideoSDKMediaRetriever();
		}

		File encodedFile = new File(mHelper.getTargetPath());
		if(encodedFile.exists()) {
			encodedFile.delete();
		}
		MediaScannerConnection.scanFile(this, new String[]{ mHelper.getTargetPath() }, null, null);
	}

	private void stopPlayBarAnim() {
		if (mPlayBarAnim != null) {
			mPlayBarAnim.cancel();
			mPlayBarAnim = null;
		}
	}

	/**
	 * Selects one of the three tabs and shows only its panel. The helper's crop overlay is hidden
	 * for filter and trim and shown for crop only with codec support.
	 */
	private void showEditMenu(View v) {
		if (v == mBtnFilter) {
			mBtnFilter.setSelected(true);
			mBtnTrim.setSelected(false);
			mBtnCrop.setSelected(false);
			mFilterView.setVisibility(View.VISIBLE);
			mTrimView.setVisibility(View.GONE);
			mCropView.setVisibility(View.GONE);

			mHelper.hideCropViews();
			GalleryPickerDefaultConfigs.sendNclicks("3me.filter");
		} else if (v == mBtnTrim) {
			mBtnFilter.setSelected(false);
			mBtnTrim.setSelected(true);
			mBtnCrop.setSelected(false);
			mFilterView.setVisibility(View.GONE);
			mTrimView.setVisibility(View.VISIBLE);
			mCropView.setVisibility(View.GONE);

			mHelper.hideCropViews();
			GalleryPickerDefaultConfigs.sendNclicks("3me.len");
		} else if (v == mBtnCrop) {
			mBtnFilter.setSelected(false);
			mBtnTrim.setSelected(false);
			mBtnCrop.setSelected(true);
			mFilterView.setVisibility(View.GONE);
			mTrimView.setVisibility(View.GONE);
			mCropView.setVisibility(View.VISIBLE);

			// Media SDK or media codec support
			if(mMediaCodecSupport) {
				mHelper.showCropViews();
			}
			GalleryPickerDefaultConfigs.sendNclicks("3me.ratio");
		}
	}

	/**
	 * Shared source bitmap for the filter preview tasks; set in onCreate before they are queued.
	 */
	private Bitmap thumbBitmap;

	/**
	 * Builds one filter item per filter index. The filtered bitmap is made in the background and
	 * the item is inflated on the UI thread. Each item is inserted at its index, so position in
	 * mFilterListView matches the index in getFilterList() and FILTER_NCLICK.
	 */
	private class FilteredViewAsyncTask extends AsyncTask<Integer , Void , Bitmap> {
		int index = -1;
		@Override
		protected Bitmap doInBackground(Integer ... params) {
			index = params[0];
			if(thumbBitmap != null && index != -1) {
				return VideoSDK.applyFilterToBitmap(mHelper.getFilterList()[index].type, thumbBitmap);
			}
			else return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				final FrameLayout item = (FrameLayout) getLayoutInflater().inflate(R.layout.gp_edit_video_filter_item, null, true);
				final TextView title = (TextView) item.findViewById(R.id.gp_edit_video_filter_item_title);
				title.setText(mHelper.getFilterList()[index].nameId);
				final TextView title_onfocus = (TextView) item.findViewById(R.id.gp_edit_video_filter_item_title_onfocus);
				((ImageView) item.findViewById(R.id.gp_edit_video_filter_item_img)).setImageBitmap(bitmap);
				final FrameLayout focus = (FrameLayout) item.findViewById(R.id.gp_edit_video_filter_item_focus);
				focus.bringToFront();

				// New items fade in from 0.3 to full alpha over 500 ms.
				item.setAlpha(0.3f);
				item.animate().alpha(1).setDuration(500);

				FrameLayout.LayoutParams focusLayoutParams;
				// With codec support every non-original item has a dim layer on focus, and its
				// focus title shows the opacity value, starting at "100", 12dp lower. The original
				// item shows its name with no dim and starts focused. Without codec support every
				// focus title shows the filter name with no dim.
				if (mMediaCodecSupport) {
					if (index == 0) { // original is not have dim
						focus.setVisibility(View.VISIBLE);
						title_onfocus.setVisibility(View.VISIBLE);
						title_onfocus.bringToFront();
						focus.getChildAt(0).setVisibility(View.GONE);
						focusLayoutParams = (FrameLayout.LayoutParams) focus.getChildAt(1).getLayoutParams();
						focusLayoutParams.topMargin = 0;
						title.setVisibility(View.GONE);
						title_onfocus.setText(mHelper.getFilterList()[index].nameId);
					} else { // show dim
						focusLayoutParams = (FrameLayout.LayoutParams) focus.getChildAt(1).getLayoutParams();
						focusLayoutParams.topMargin = (int) GalleryPickerScreenUtility.getPixelFromDP(VideoEditorActivity.this, 12);
						title_onfocus.setText("100");
					}
				} else { // when media codec is off
					title_onfocus.setText(mHelper.getFilterList()[index].nameId);
					focus.getChildAt(0).setVisibility(View.GONE);
					focusLayoutParams = (FrameLayout.LayoutParams) focus.getChildAt(1).getLayoutParams();
					focusLayoutParams.topMargin = 0;
					if (index == 0) { // original is not have dim
						focus.setVisibility(View.VISIBLE);
						title_onfocus.setVisibility(View.VISIBLE);
						title_onfocus.bringToFront();
						title.setVisibility(View.GONE);
					}
				}

				mFilterListView.addView(item, index);
				item.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(final View view) {
						// changeFilter returns true when the filter actually changed. Every item
						// then loses focus, the tapped one gains it, its name flashes over the
						// video, alpha resets to 1.0 committed, and the index is stored for the
						// opacity apply button.
						if (mHelper.changeFilter(mHelper.getFilterList()[index].type)) {
							GalleryPickerDefaultConfigs.sendNclicks(FILTER_NCLICK[index]);

							// update textView & title
							for (int i = 0; i < mFilterListView.getChildCount(); i++) {
								mFilterListView.getChildAt(i).findViewById(R.id.gp_edit_video_filter_item_focus).setVisibility(View.GONE);
								((TextView)mFilterListView.getChildAt(i).findViewById(R.id.gp_edit_video_filter_item_title)).setVisibility(View.VISIBLE);
								((TextView)mFilterListView.getChildAt(i).findViewById(R.id.gp_edit_video_filter_item_title_onfocus)).setVisibility(View.GONE);
							}
							if (mMediaCodecSupport) {
								if (index == 0) { // original does not need dim
									focus.getChildAt(0).setVisibility(View.GONE);
								} else {
									focus.getChildAt(0).setVisibility(View.VISIBLE);
									title_onfocus.setText("100"); // 포커스 받으면 오파시티 100
								}
							}
							focus.setVisibility(View.VISIBLE);
							title_onfocus.setVisibility(View.VISIBLE);
							title_onfocus.bringToFront();
							title.setVisibility(View.GONE);
							showFilterEffect(title.getText().toString());
							mHelper.setFilterAlpha(1.0f, true);
							mSelectedFilterIndex = index;
						} else { // it is same with current filter
							// Tapping the focused filter again opens the opacity panel, only with
							// codec support and a filter other than NONE. The seekbar is set from
							// the committed alpha, e.g. 0.65 gives 65. The label is then placed
							// after layout, 24dp above the seekbar, centered over the thumb.
							if (mMediaCodecSupport && mHelper.getFilterList()[index].type != FilterType.NONE) { // it is current filter and show opacity view only onfocus state
								setFilterOpacityViewVisibility(true); // show opacity view
								((TextView) mFilterOpacityView.findViewById(R.id.gp_edit_video_filter_opacity_title)).setText(mHelper.getFilterList()[index].nameId);
								final int currentOpacity = (int) (mHelper.getEncodeParam().filterAlpha * 100);
								mFilterOpacitySeekBar.setProgress(currentOpacity);
								mFilterOpacitySeekBar.post(new Runnable() {
									@Override public void run() {
										int limit = (int) (mFilterOpacitySeekBar.getWidth() - GalleryPickerScreenUtility.getPixelFromDP(VideoEditorActivity.this, 30)); // include handle width
										int paddingLeft = (int) (mFilterOpacitySeekBar.getX() + GalleryPickerScreenUtility.getPixelFromDP(VideoEditorActivity.this, 15));
										int paddingBottom = (int) (mFilterOpacitySeekBar.getY() - GalleryPickerScreenUtility.getPixelFromDP(VideoEditorActivity.this, 24));
										int x = paddingLeft + currentOpacity * limit / 100 - mFilterOpacityValue.getWidth() / 2;
										int y = paddingBottom;
										mFilterOpacityValue.setX(x);
										mFilterOpacityValue.setY(y);
									}
								});
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Shows the filter name at full alpha and 0.8 scale, then grows it to full size while fading
	 * it out over 500 ms. Any earlier flash is cancelled so quick taps do not overlap.
	 */
	private void showFilterEffect(String text) {
		mFilterEffectView.setText(text);
		if(mFilterEffectAnim != null) {
			mFilterEffectAnim.cancel();
			mFilterEffectAnim = null;
		}
		mFilterEffectView.bringToFront();
		mFilterEffectView.setAlpha(1f);
		mFilterEffectView.setScaleX(0.8f);
		mFilterEffectView.setScaleY(0.8f);
		mFilterEffectAnim = mFilterEffectView.animate().alpha(0f).scaleX(1).scaleY(1).setDuration(500);
	}

	/** play bar process **/
	private void initPlayBar() {
		int current = mHelper.getCurrentPosition();
		int duration = mHelper.getSelectedDuration();
		long length = current - mHelper.getEncodeParam().startTime;
		if(current < 0 || duration < 0 || length < 0)
			return;

		int handle = getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_handle_width);
		int playbarWidth = getResources().getDimensionPixelSize(R.dimen.gp_edit_video_playbar_width);
		int minWidth = mScreenWidth - handle * 2 - playbarWidth;
		float setX = handle + ( minWidth) * length / duration;

		if (mHelper.isPlaying()) {
			mPlayBar.setX(setX);

			if (mPlayBarAnim != null) {
				mPlayBarAnim.cancel();
				mPlayBarAnim = null;
			}

			long remain = duration - length;
			if (remain < 0) remain = 1; // 1 is not meaning

			// play bar animation
			mPlayBarAnim = mPlayBar.animate().x(mScreenWidth - handle - playbarWidth).setDuration(remain).setInterpolator(new LinearInterpolator());
		} else {
			mPlayBar.setX(setX);
		}
	}

	/** play & pause button process **/
	private void showPlayButton(boolean withAnim) {
		if (mPlayBtnAnim != null) {
			mPlayBtnAnim.cancel();
			mPlayBtnAnim = null;
		}
		if (mPauseBtnAnim != null) {
			mPauseBtnAnim.cancel();
			mPauseBtnAnim = null;
		}

		View playButton = findViewById(R.id.gp_edit_video_btn_play);
		View pauseButton = findViewById(R.id.gp_edit_video_btn_pause);
		pauseButton.setAlpha(0f);
		playButton.bringToFront();
		playButton.requestLayout();

		if(withAnim) {
			playButton.setAlpha(0.5f);
			mPlayBtnAnim = playButton.animate().alpha(1f).setDuration(500);
		} else {
			playButton.setAlpha(1f);
			playButton.setScaleX(.8f);
			playButton.setScaleY(.8f);
			mPlayBtnAnim = playButton.animate().alpha(0).scaleX(1).scaleY(1).setDuration(500);
		}
	}

	/**
	 * Flashes the pause icon at 0.8 scale, fading out while growing over 500 ms, and hides the
	 * play icon.
	 */
	private void showPauseButton() {
		if(mPlayBtnAnim != null) {
			mPlayBtnAnim.cancel();
			mPlayBtnAnim = null;
		}
		if(mPauseBtnAnim != null) {
			mPauseBtnAnim.cancel();
			mPauseBtnAnim = null;
		}

		View playButton = findViewById(R.id.gp_edit_video_btn_play);
		View pauseButton = findViewById(R.id.gp_edit_video_btn_pause);
		playButton.setAlpha(0f);
		pauseButton.bringToFront();
		pauseButton.requestLayout();

		pauseButton.setAlpha(1f);
		pauseButton.setScaleX(.8f);
		pauseButton.setScaleY(.8f);
		mPauseBtnAnim = pauseButton.animate().alpha(0).scaleX(1).scaleY(1).setDuration(500);
	}

	/** trim section process **/
	private void resetEncodeParam() {
		// reset encoding metadata
		mHelper.changeFilter(mHelper.getFilterList()[0].type);
		mHelper.getEncodeParam().filterAlpha = 1;
		mHelper.resetRotate();
		for (int i = 0; i < mFilterListView.getChildCount(); i++) {
			View focus = mFilterListView.getChildAt(i).findViewById(R.id.gp_edit_video_filter_item_focus);
			View title = mFilterListView.getChildAt(i).findViewById(R.id.gp_edit_video_filter_item_title);
			View title_onfocus = mFilterListView.getChildAt(i).findViewById(R.id.gp_edit_video_filter_item_title_onfocus);
			if(i == 0) { // original
				focus.setVisibility(View.VISIBLE);
				title.setVisibility(View.GONE);
				title_onfocus.setVisibility(View.VISIBLE);
			} else {
				focus.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
				title_onfocus.setVisibility(View.GONE);
			}
		}
		((HorizontalScrollView)mFilterListView.getParent()).scrollTo(0,0);

		mHelper.setAspectRatio(mHelper.getOriginalRatio()[0], mHelper.getOriginalRatio()[1]);
		for (int i=0; i<mCropListView.getChildCount(); i++) {
			mCropListView.getChildAt(i).setSelected((i == 0 ? true : false));
		}
		mCropTitle.setText(R.string.videoeditor_crop_original);

		mHelper.updateTimeSection(mSelectedStarTime, mSelectedEndTime);
		mHelper.start();
	}

	/**
	 * mState is set first because getDragViews and updateTopMenu read it. Leaving edit cancels
	 * pending frame requests and resets edits. Entering edit rebuilds the trim strip, resets the
	 * trim UI, places the play bar, then seeks to the section start and plays from there.
	 */
	private void changeStateAndLayout(final State state) {
		mState = state;
		if (mState == State.state_select) { // state_select
			mHelper.getRetriever().cancelFrameLists();
			mBottomEdit.setVisibility(View.GONE);
			mBottomSelectSection.setVisibility(View.VISIBLE);
			resetEncodeParam();

			// Media SDK or media codec support
			if(mMediaCodecSupport) {
				mHelper.hideCropViews();
			}
		} else if ( mState == State.state_edit) { // state_edit
			initTrimThumbnails();
			initEditState(); // initialize values
			initPlayBar();

			mBottomEdit.setVisibility(View.VISIBLE);
			mBottomSelectSection.setVisibility(View.GONE);

			mHelper.seekTo(mSelectedStarTime);
			mPlayCompleted = true;
			mHelper.start();
		}
		updateTopMenu();
		if (mDragHelper != null)
			mDragHelper.setDragViews(getDragViews());
	}

	/**
	 * Select state shows a text cancel and an icon-only next button at fixed size. Edit state
	 * shows "complete" as text, with an icon back button when a select state exists to return to,
	 * otherwise a text cancel.
	 */
	private void updateTopMenu() {
		if (mState == State.state_select) { // state_select
			mBtnCancel.setText(R.string.gp_cancel);
			mBtnCancel.setBackgroundResource(0);
			FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) mBtnCancel.getLayoutParams();
			backLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
			backLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
			mBtnCancel.setLayoutParams(backLayoutParams);

			mBtnOk.setText("");
			mBtnOk.setBackgroundResource(R.drawable.gp_btn_next);
			FrameLayout.LayoutParams okLayoutParams = (FrameLayout.LayoutParams) mBtnOk.getLayoutParams();
			okLayoutParams.width = (int) getResources().getDimensionPixelSize(R.dimen.gp_edit_video_top_menu_item_width);
			okLayoutParams.height = (int) getResources().getDimensionPixelSize(R.dimen.gp_edit_video_top_menu_item_height);
			mBtnOk.setLayoutParams(okLayoutParams);
			mSectionTitle.setVisibility(View.VISIBLE);
		} else { // state_edit
			if(mHelper.isDurationLongEnough()) {
				mBtnCancel.setText("");
				mBtnCancel.setBackgroundResource(R.drawable.gp_btn_back);
				FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) mBtnCancel.getLayoutParams();
				backLayoutParams.width = (int) getResources().getDimensionPixelSize(R.dimen.gp_edit_video_top_menu_item_width);
				backLayoutParams.height = (int) getResources().getDimensionPixelSize(R.dimen.gp_edit_video_top_menu_item_height);
				mBtnCancel.setLayoutParams(backLayoutParams);

				mBtnOk.setText(R.string.gp_complete);
				mBtnOk.setBackgroundResource(0);
				FrameLayout.LayoutParams okLayoutParams = (FrameLayout.LayoutParams) mBtnOk.getLayoutParams();
				okLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
				okLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
				mBtnOk.setLayoutParams(okLayoutParams);
			} else {
				mBtnCancel.setText(R.string.gp_cancel);
				mBtnCancel.setBackgroundResource(0);
				FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) mBtnCancel.getLayoutParams();
				backLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
				backLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
				mBtnCancel.setLayoutParams(backLayoutParams);

				mBtnOk.setText(R.string.gp_complete);
				mBtnOk.setBackgroundResource(0);
				FrameLayout.LayoutParams okLayoutParams = (FrameLayout.LayoutParams) mBtnOk.getLayoutParams();
				okLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
				okLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
				mBtnOk.setLayoutParams(okLayoutParams);
			}
			mSectionTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Captures the section bounds and labels them relative to the start, so the start reads 0:00
	 * and a 90000 ms section ends at "1:30". Both labels start invisible until a drag. Handles,
	 * dims and seekbar go back to full width, and the filter tab is the default.
	 */
	private void initEditState() {
		mSelectedStarTime = mHelper.getEncodeParam().startTime;
		mSelectedEndTime = mHelper.getEncodeParam().endTime;
		mStartTimeInfo.setText(getTime(mSelectedStarTime - mSelectedStarTime));
		mEndTimeInfo.setText(getTime(mSelectedEndTime - mSelectedStarTime));

		mStartTimeInfo.setAlpha(0);
		mEndTimeInfo.setAlpha(0);

		mStartTimeInfo.setX(getResources().getDimensionPixelOffset(R.dimen.gp_edit_video_timeInfo_side_margin));
		mEndTimeInfo.setX(mScreenWidth - mEndTimeInfo.getMeasuredWidth() - getResources().getDimensionPixelOffset(R.dimen.gp_edit_video_timeInfo_side_margin));

		/** filter state top button background **/
		mBtnFilter.setSelected(true);
		mBtnCrop.setSelected(false);
		mBtnTrim.setSelected(false);

		/** filter or trim or crop view **/
		mFilterView.setVisibility(View.VISIBLE);
		mTrimView.setVisibility(View.GONE);
		mCropView.setVisibility(View.GONE);

		mTrimDimLeft.setX(-mScreenWidth);
		mTrimDimRight.setX(mScreenWidth);
		mTrimSeekBarHandleLeft.setX(0);
		mTrimSeekBarHandleRight.setX(mScreenWidth - getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_handle_width));
		FrameLayout.LayoutParams trimSeekbarLayoutParams = (FrameLayout.LayoutParams) mTrimSeekBar.getLayoutParams();
		trimSeekbarLayoutParams.width = mScreenWidth;
		mTrimSeekBar.setLayoutParams(trimSeekbarLayoutParams);
		mTrimSeekBar.setX(0);
	}

	/** select section process **/
	public void updateSeekBarWidth() {
		int selectDimWidth = (int) (mScreenWidth / (mHelper.getVideoDuration() / 90000f)); // section of 90 seconds
		int minLimit = getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_height) / 2;
		int maxLimit = mScreenWidth;
		if (selectDimWidth >= minLimit) {
			if (selectDimWidth > maxLimit)
				selectDimWidth = maxLimit;
		} else {
			selectDimWidth = minLimit;
		}

		mSectionSeekbar.getLayoutParams().width = selectDimWidth;
		mSectionSeekbar.bringToFront();
		mSectionSeekbar.setVisibility(View.VISIBLE);
		mSectionDimLeft.setX(mSectionSeekbar.getX() - mScreenWidth);
		mSectionDimRight.setX(mSectionSeekbar.getX() + selectDimWidth);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity-level touches go to the drag helper first and fall back to default handling
		// only if it does not consume them.
		return mDragHelper.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override public void onDragStart() {
		// The time label of the dragged handle appears; dragging the whole seekbar shows both.
		if (mState != State.state_select) {
			if(mDragHelper.getCurrentDragView().getView() == mTrimSeekBarHandleLeft) {
				showTimeInfo(true, false);
			} else if(mDragHelper.getCurrentDragView().getView() == mTrimSeekBarHandleRight) {
				showTimeInfo(false, true);
			} else if (mDragHelper.getCurrentDragView().getView() == mTrimSeekBar) {
				showTimeInfo(true, true);
			}
		}
	}

	/**
	 * With codec support and the crop panel visible, the drag moves the crop viewport. If setXY
	 * reports a change while paused, a render is requested so the still frame shows it.
	 */
	@Override public void onDragMove(float x, float y) {
		if (mMediaCodecSupport) {
			if (mCropView.getVisibility() == View.VISIBLE) {
				if(mHelper.setXY(x, y) && !mHelper.isPlaying())
					mHelper.requestRender();
			}
		}
	}

	@Override public void onDragMove(float x, boolean isFirst, int pointCount) {
		// Select state moves the 90-second window. In edit state the first move pauses playback
		// and stops the bar; for handle or seekbar drags the bar also goes back to the left handle
		// so playback restarts at the new start. x is clamped so the seekbar and right handle stay
		// on screen, then the layout and times update. pointCount == 0 makes updateTimeInfo place
		// the start label first.
		if (mState == State.state_select) {
			handleDragMoveInSelectState(x);
		} else {
			View view = mDragHelper.getCurrentDragView().getView();
			if (view == mPlayBar || mHelper.getVideoDuration() > 1000) {
				if (isFirst) {
					mHelper.pause();
					stopPlayBarAnim();
					if (view != mPlayBar) {
						mPlayBar.setX(mTrimSeekBarHandleLeft.getX() + mTrimSeekBarHandleLeft.getMeasuredWidth());
						mPlayCompleted = true;
					}
				}

				if (view == mPlayBar) { // play bar drag event
					updatePlayBar(x);
				} else {
					if (view == mTrimSeekBar) { // seek bar drag event
						x = (mTrimSeekBar.getMeasuredWidth() + x) > mScreenWidth ? (mScreenWidth - mTrimSeekBar.getMeasuredWidth()) : x;
					} else {
						x = x > (mScreenWidth - mTrimSeekBarHandleRight.getMeasuredWidth()) ? (mScreenWidth - mTrimSeekBarHandleRight.getMeasuredWidth()) : x;
					}

					if (view == mTrimSeekBarHandleLeft) {
						updateSeekbarLayoutDependsOnLeftHandle(x);
					} else if (view == mTrimSeekBarHandleRight) {
						updateSeekbarLayoutDependsOnRightHandle(x);
					} else if (view == mTrimSeekBar) {
						updateSeekbarLayoutDependsOnSeekBar(x);
					}

					if (view != mPlayBar) {
						updateTrim(pointCount == 0);
					}
				}
			}
		}
	}

	@Override public void onDragComplete(float x) {
		// In select state the final position is applied once more. In edit state each handle
		// switches to its end image when flush with its screen edge.
		if (mState == State.state_select) {
			handleDragMoveInSelectState(x);
			GalleryPickerDefaultConfigs.sendNclicks("3me*c.drag");
		} else {
			if (mDragHelper.getCurrentDragView() != null) {
				if(mDragHelper.getCurrentDragView().getView() != mPlayBar) {
					if(mTrimSeekBarHandleLeft.getX() <= 0) {
						mTrimSeekBarHandleLeft.setImageResource(R.drawable.se_timeline_drag_end);
					} else {
						mTrimSeekBarHandleLeft.setImageResource(R.drawable.se_timeline_drag_left);
					}
					if(mTrimSeekBarHandleRight.getX() + mTrimSeekBarHandleRight.getMeasuredWidth() >= mScreenWidth) {
						mTrimSeekBarHandleRight.setImageResource(R.drawable.se_timeline_drag_end);
					} else {
						mTrimSeekBarHandleRight.setImageResource(R.drawable.se_timeline_drag_right);
					}
				}
				if (mDragHelper.getCurrentDragView() != null) {
					if(mDragHelper.getCurrentDragView().getView() == mTrimSeekBarHandleLeft) {
						GalleryPickerDefaultConfigs.sendNclicks("3me*l.start");
					} else if(mDragHelper.getCurrentDragView().getView() == mTrimSeekBarHandleRight) {
						GalleryPickerDefaultConfigs.sendNclicks("3me*l.end");
					} else if(mDragHelper.getCurrentDragView().getView() == mTrimSeekBar) {
						GalleryPickerDefaultConfigs.sendNclicks("3me*l.drag");
					}
				}
			}
		}
	}

	@Override public void onDragEnd() {
		// Playback resumes after any drag except on the video container, which is the crop drag.
		// In edit state the time labels fade out.
		if(mDragHelper.getCurrentDragView().getView() != mVideoContainer) { // touch is not to video
			if (mState == State.state_select) {
				mHelper.start();
			} else {
				mHelper.start();
				hideTimeInfo();
			}
		}
	}

	/**
	 * Maps the window's left x to a start time: duration * x / strip width, clamped so a 90000 ms
	 * window fits. Example: 180000 ms and a 1080 px strip give x 270 → 45000 to 135000, and x 900
	 * → 150000, clamped to 90000. The bar is then kept on screen and the dims follow.
	 */
	private void handleDragMoveInSelectState(float x) {
		if (mDragHelper.getCurrentDragView().getView() == mSectionSeekbar && mHelper.isDurationLongEnough()) { // seek bar long drag
			int startTime = (int) ((mHelper.getVideoDuration() * x) / (float) mThumbnailList_select.getMeasuredWidth()); // in millisecond
			if (startTime < 0)
				startTime = 0;
			else if ((startTime + 90000) > mHelper.getVideoDuration())
				startTime = mHelper.getVideoDuration() - 90000;
			mHelper.updateTimeSection(startTime, startTime + 90000);

			if ((mSectionSeekbar.getMeasuredWidth() + x) > mScreenWidth)
				x = mScreenWidth - mSectionSeekbar.getMeasuredWidth();
			mSectionSeekbar.setX(x);
			mSectionDimLeft.setX(mSectionSeekbar.getX() - mScreenWidth);
			mSectionDimRight.setX(mSectionSeekbar.getX() + mSectionSeekbar.getMeasuredWidth());
		}
	}

	/**
	 * Keeps the play bar between the inner edges of the two handles and seeks to the matching
	 * time. Example: left handle at 0 with width 40, right handle at 1040, and a 10000 ms section;
	 * x=540 is 500 px into a 1000 px span, so it seeks to start + 5000 ms.
	 */
	private void updatePlayBar(float x) {
		if (x < (mTrimSeekBarHandleLeft.getX() + mTrimSeekBarHandleLeft.getMeasuredWidth())) { // block when collision left
			x = mTrimSeekBarHandleLeft.getX() + mTrimSeekBarHandleLeft.getMeasuredWidth();
		} else if (x > (mTrimSeekBarHandleRight.getX() - mPlayBar.getMeasuredWidth())) { // block when collision right
			x = (mTrimSeekBarHandleRight.getX() - mPlayBar.getMeasuredWidth());
		}
		mPlayBar.setX(x);
		int seekTime = (int) ((x - (mTrimSeekBarHandleLeft.getX() + mTrimSeekBarHandleLeft.getMeasuredWidth())) * mHelper.getSelectedDuration() /
				((mTrimSeekBarHandleRight.getX() - mTrimSeekBarHandleLeft.getX()) - mTrimSeekBarHandleLeft.getMeasuredWidth())) + mHelper.getEncodeParam().startTime;
		mHelper.seekTo(seekTime);
	}

	/** trim section process **/
	private void updateSeekbarLayoutDependsOnLeftHandle(float x) {
		if(x > mTrimSeekBarHandleRight.getX() - mTrimMinWidth - mTrimSeekBarHandleLeft.getMeasuredWidth()) { // limit minimum section
			x = mTrimSeekBarHandleRight.getX() - mTrimMinWidth - mTrimSeekBarHandleLeft.getMeasuredWidth();
		}
		mTrimSeekBarHandleLeft.setX(x);
		mTrimDimLeft.setX(-mScreenWidth + x);
		mTrimSeekBar.setX(x);
		FrameLayout.LayoutParams trimSeekbarLayoutParams = new FrameLayout.LayoutParams(mTrimSeekBar.getLayoutParams());
		trimSeekbarLayoutParams.width = (int) (mTrimSeekBarHandleRight.getX() + mTrimSeekBarHandleRight.getMeasuredWidth() - mTrimSeekBarHandleLeft.getX());
		mTrimSeekBar.setLayoutParams(trimSeekbarLayoutParams);
		mPlayBar.setX(x + mTrimSeekBarHandleLeft.getMeasuredWidth());
	}

	/**
	 * Clamps the right handle at least mTrimMinWidth past the left handle's inner edge, moves the
	 * right dim beside it and widens the seekbar to its outer edge.
	 */
	private void updateSeekbarLayoutDependsOnRightHandle(float x) {
		if(x < mTrimSeekBarHandleLeft.getX() + mTrimSeekBarHandleLeft.getMeasuredWidth() + mTrimMinWidth) { // limit minimum section
			x = mTrimSeekBarHandleLeft.getX() + mTrimSeekBarHandleLeft.getMeasuredWidth() + mTrimMinWidth;
		}
		mTrimSeekBarHandleRight.setX(x);
		mTrimDimRight.setX(x + mTrimSeekBarHandleRight.getMeasuredWidth());
		FrameLayout.LayoutParams trimSeekbarLayoutParams = new FrameLayout.LayoutParams(mTrimSeekBar.getLayoutParams());
		trimSeekbarLayoutParams.width = (int) (mTrimSeekBarHandleRight.getX() + mTrimSeekBarHandleRight.getMeasuredWidth() - mTrimSeekBarHandleLeft.getX());
		mTrimSeekBar.setLayoutParams(trimSeekbarLayoutParams);
	}

	/**
	 * Dragging the seekbar keeps its width and moves both handles, both dims and the play bar with
	 * it.
	 */
	private void updateSeekbarLayoutDependsOnSeekBar(float x) {
		mTrimSeekBar.setX(x);
		mTrimSeekBarHandleLeft.setX(x);
		mTrimDimLeft.setX(-mScreenWidth + x);
		mTrimSeekBarHandleRight.setX(mTrimSeekBar.getMeasuredWidth() + x - mTrimSeekBarHandleRight.getMeasuredWidth());
		mTrimDimRight.setX(mTrimSeekBar.getMeasuredWidth() + x);
		mPlayBar.setX(x + mTrimSeekBarHandleLeft.getMeasuredWidth());
	}

	/**
	 * Converts seekbar x and right handle x into times: pixels * section / (screen − 2 handles),
	 * plus mSelectedStarTime. Example: screen 1080, handle 40 and 90000 ms: x 100 gives +9000 and
	 * right handle at 540 gives +45000. Times are clamped to the section. A span under 1000 ms is
	 * widened from whichever side still has room: if the end reached the limit, start moves back,
	 * otherwise end moves forward.
	 */
	private void updateTrim(boolean isFirst) {
		int duration = mHelper.getVideoDuration() < 90000 ? mHelper.getVideoDuration() : 90000;
		int handle = getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_handle_width);
		int startTime = (int) (mTrimSeekBar.getX() * duration / (mScreenWidth - handle * 2) + mSelectedStarTime);
		int endTime = (int) ((mTrimSeekBarHandleRight.getX() - handle) * duration / (mScreenWidth - handle * 2) + mSelectedStarTime);
		if (startTime < mSelectedStarTime)
			startTime = mSelectedStarTime;
		if (endTime > mSelectedEndTime)
			endTime = mSelectedEndTime;
		if (endTime - startTime < 1000) { // set the minimum duration to 1sec
			if (endTime >= mSelectedEndTime) {
				startTime = endTime - 1000;
			} else {
				endTime = startTime + 1000;
			}
		}
		mHelper.updateTimeSection(startTime, endTime);
		updateTimeInfo(startTime, endTime, isFirst);
	}


	/**
	 * Label times are relative to mSelectedStarTime, clamped to 0..90000, unless a -1 argument
	 * makes them come from seekbar pixels over the full screen width. Each label is centered over
	 * its handle and clamped to the side margin and to the other label. isFirst picks which is
	 * placed first, so the other yields on overlap. Example: handle at 0, 40 px wide, label 100
	 * px: centered x -30 is raised to the margin.
	 */
	private void updateTimeInfo(int startTime, int endTime, boolean isFirst) {
		int dragStartTime, dragEndTime;

		// TimeInfo Change
		if(startTime == -1 || endTime == -1) {
			int duration = mHelper.getVideoDuration() < 90000 ? mHelper.getVideoDuration() : 90000;
			dragStartTime = (int) (mTrimSeekBar.getX() * duration / mScreenWidth);
			dragEndTime = (int) ((mTrimSeekBar.getX() + mTrimSeekBar.getMeasuredWidth()) * duration / mScreenWidth);
		} else {
			dragStartTime = startTime - mSelectedStarTime;
			dragEndTime = endTime - mSelectedStarTime;
		}
		dragStartTime = dragStartTime < 0 ? 0 : dragStartTime;
		dragEndTime = dragEndTime > 90000 ? 90000 : dragEndTime;
		float startInfoParentTop = ((ViewGroup)mTrimSeekBar.getParent()).getY() - mStartTimeInfo.getMeasuredHeight() - getResources().getDimensionPixelOffset(R.dimen.gp_edit_video_time_info_margin_bottom);
		if (mStartTimeInfo.getY() != startInfoParentTop) mStartTimeInfo.setY(startInfoParentTop);
		if (mEndTimeInfo.getY() != startInfoParentTop) mEndTimeInfo.setY(startInfoParentTop);
		mStartTimeInfo.setText(getTime(dragStartTime));
		mEndTimeInfo.setText(getTime(dragEndTime));

		int sidePadding = getResources().getDimensionPixelOffset(R.dimen.gp_edit_video_timeInfo_side_margin);
		float startTimeHandlerX = mTrimSeekBarHandleLeft.getX() - ((mStartTimeInfo.getMeasuredWidth() - mTrimSeekBarHandleLeft.getMeasuredWidth()) / 2);
		float endTimeHandlerX = mTrimSeekBarHandleRight.getX() - ((mEndTimeInfo.getMeasuredWidth() - mTrimSeekBarHandleRight.getMeasuredWidth()) / 2);
		if(isFirst) { // place start info first
			if (startTimeHandlerX < sidePadding)
				startTimeHandlerX = sidePadding;
			else if (startTimeHandlerX > mEndTimeInfo.getX() - mStartTimeInfo.getMeasuredWidth() - sidePadding)
				startTimeHandlerX = mEndTimeInfo.getX() - mStartTimeInfo.getMeasuredWidth() - sidePadding;
			mStartTimeInfo.setX(startTimeHandlerX);
			if (endTimeHandlerX > mScreenWidth - mEndTimeInfo.getMeasuredWidth() - sidePadding)
				endTimeHandlerX = mScreenWidth - mEndTimeInfo.getMeasuredWidth() - sidePadding;
			else if (endTimeHandlerX < mStartTimeInfo.getX() + mStartTimeInfo.getMeasuredWidth() + sidePadding)
				endTimeHandlerX = mStartTimeInfo.getX() + mStartTimeInfo.getMeasuredWidth() + sidePadding;
			mEndTimeInfo.setX(endTimeHandlerX);
		} else { // place end info first
			if (endTimeHandlerX > mScreenWidth - mEndTimeInfo.getMeasuredWidth() - sidePadding)
				endTimeHandlerX = mScreenWidth - mEndTimeInfo.getMeasuredWidth() - sidePadding;
			else if (endTimeHandlerX < mStartTimeInfo.getX() + mStartTimeInfo.getMeasuredWidth() + sidePadding)
				endTimeHandlerX = mStartTimeInfo.getX() + mStartTimeInfo.getMeasuredWidth() + sidePadding;
			mEndTimeInfo.setX(endTimeHandlerX);
			if (startTimeHandlerX < sidePadding)
				startTimeHandlerX = sidePadding;
			else if (startTimeHandlerX > mEndTimeInfo.getX() - mStartTimeInfo.getMeasuredWidth() - sidePadding)
				startTimeHandlerX = mEndTimeInfo.getX() - mStartTimeInfo.getMeasuredWidth() - sidePadding;
			mStartTimeInfo.setX(startTimeHandlerX);
		}
	}

	/**
	 * Cancels any running fade, lifts each requested label above the seekbar's parent and shows it
	 * fully. The end label is pulled in if it plus the margin would pass the screen edge.
	 */
	private void showTimeInfo(boolean isLeftShow, boolean isRightShow) {
		if(isLeftShow) {
			if(mAniStartTimeInfo != null) {
				mAniStartTimeInfo.cancel();
				mAniStartTimeInfo = null;
			}
			float startInfoParentTop = ((ViewGroup) mTrimSeekBar.getParent()).getY() - mStartTimeInfo.getMeasuredHeight() - getResources().getDimensionPixelOffset(R.dimen.gp_edit_video_time_info_margin_bottom);
			if (mStartTimeInfo.getY() != startInfoParentTop)
				mStartTimeInfo.setY(startInfoParentTop);
			mStartTimeInfo.setAlpha(1);
		}
		if(isRightShow) {
			if(mAniEndTimeInfo != null) {
				mAniEndTimeInfo.cancel();
				mAniEndTimeInfo = null;
			}
			int sidePadding = getResources().getDimensionPixelOffset(R.dimen.gp_edit_video_timeInfo_side_margin);
			float endTimeHandlerX = mEndTimeInfo.getX() + mEndTimeInfo.getMeasuredWidth() + sidePadding; // include trail
			if(endTimeHandlerX > mScreenWidth)
				mEndTimeInfo.setX(mScreenWidth - mEndTimeInfo.getMeasuredWidth() - sidePadding);
			float startInfoParentTop = ((ViewGroup) mTrimSeekBar.getParent()).getY() - mEndTimeInfo.getMeasuredHeight() - getResources().getDimensionPixelOffset(R.dimen.gp_edit_video_time_info_margin_bottom);
			if (mEndTimeInfo.getY() != startInfoParentTop)
				mEndTimeInfo.setY(startInfoParentTop);
			mEndTimeInfo.setAlpha(1);
		}
	}

	/**
	 * Any running fade is cancelled before both labels fade to invisible over one second.
	 */
	private void hideTimeInfo() {
		if(mAniStartTimeInfo != null) {
			mAniStartTimeInfo.cancel();
			mAniStartTimeInfo = null;
		}
		if(mAniEndTimeInfo != null) {
			mAniEndTimeInfo.cancel();
			mAniEndTimeInfo = null;
		}
		mAniStartTimeInfo = mStartTimeInfo.animate().alpha(0).setDuration(1000);
		mAniEndTimeInfo = mEndTimeInfo.animate().alpha(0).setDuration(1000);
	}
}
