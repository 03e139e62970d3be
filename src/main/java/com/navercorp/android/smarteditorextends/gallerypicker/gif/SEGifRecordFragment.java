/*
 * Runs the camera screen that records up to ten still frames for an animated GIF and stores them
 * in the hosting SEGifCreateActivity. Touches on the shutter only set flags: a short tap sets
 * mNeedCaptureOne, and holding past the long-press timeout lets mCaptureContinueRunnable set
 * mNeedCaptureContiunue. mPreviewCallback reads those flags on each preview frame and starts a
 * worker thread running capturePreview, which turns the frame into a Bitmap in the activity's list
 * and adds the camera facing and orientation to mCaptureInfos at the same index. Once ten frames
 * exist, or Next is pressed, TrimBitmapAsyncTask scales, rotates and crops every frame to the
 * chosen ratio, replaces the activity's list and calls mSelectListener, so setSelectListener must
 * be called before a trim completes.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gif;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Every frame access casts getActivity() to SEGifCreateActivity, so this fragment works only
 * inside that activity. The bitmaps live in the activity; this class keeps only the per-frame
 * capture metadata, the flags and the screen layout.
 */
public class SEGifRecordFragment extends Fragment implements SEGifCreateActivity.TouchEventListener {

    // UI Widgets
    private FrameLayout mPreviewContainer;
    /**
     * Preview view that delivers frames to mPreviewCallback, which initViews installs, and that
     * performs focus, flash and camera switching.
     */
    private SEGifSurfaceView mSurface;
    /**
     * One step per captured frame; initViews sets its maximum to the ten-frame cap.
     */
    private SEGifProgressBar mProgressbar;

    private ImageView mBtnRatio;
    private ImageView mBtnSwitcher;
    private ImageView mBtnFlash;
    private ImageView mBtnShutter;

    private ImageView mBtnBack;
    private ImageView mBtnNext;

    /**
     * Views that slide over the top and bottom of the preview to mask it to the chosen ratio;
     * updateCurtainVisibility moves them.
     */
    private View mCurtainTop, mCurtainBottom;
    /**
     * Kept fully transparent until mHandler flashes it after each capture.
     */
    private View mShutterEffectView;

    /**
     * Focus ring shown where the preview was tapped; hidden until animateFocusArea runs.
     */
    private ImageView mFocusArea;

    // States
    private final int MESSAGE_SHUTTER_EFFECT = 0;

    /**
     * True while a continuous-capture thread is running or waiting. Set before that thread
     * starts and cleared on that thread.
     */
    boolean skipCaptureForDelay = false;

    /**
     * ACTION_DOWN position from dispatchedTouchEvent; the ACTION_UP position must stay within
     * touchSlop of it to count as a tap.
     */
    float downX, downY;
    /**
     * Zero means not loaded yet; the first ACTION_UP reads the system slop and caches the surface
     * bounds in the same step.
     */
    float touchSlop = 0;
    /**
     * Time of the shutter press, used on release to tell a tap from a long press.
     */
    long touchDownTime;
    /**
     * True while a finger is down on the shutter and has not left it; onClick and
     * dispatchedBackKeyEvent ignore input while it is true.
     */
    boolean touchInBound;
    /**
     * Screen-space top and bottom of the preview surface, measured once in dispatchedTouchEvent
     * and used to convert touch y into surface coordinates.
     */
    int globalSurfaceTop = 0, globalSurfaceBottom = 0;

    /**
     * Frames requested so far, capped at 10; onPause and initStates reset it to 0.
     */
    private int mGifProgressCnt = 0;

    /**
     * Written by the shutter touch listener and the delayed runnable, consumed by mPreviewCallback
     * on the next preview frame.
     */
    private boolean mNeedCaptureOne = false;
    private boolean mNeedCaptureContiunue = false;

    /**
     * Screen width in pixels from initViews; the curtain geometry is derived from it.
     */
    private int mScreenWidth = 0;
    /**
     * All four arrays are indexed by mRatio: 0 shows the full preview, 1 crops to a square and 2
     * to a 4:3 landscape band, as TrimBitmapAsyncTask applies; the _w arrays are used only at
     * index 0 and the others only at 1 and 2.
     */
    private int[] mRatioResources = {R.drawable.gp_btn_gif_camera_ratio_1, R.drawable.gp_btn_gif_camera_ratio_2, R.drawable.gp_btn_gif_camera_ratio_3};
    private int[] mRatioResources_w = {R.drawable.gp_btn_gif_camera_ratio_1_w, R.drawable.gp_btn_gif_camera_ratio_2_w, R.drawable.gp_btn_gif_camera_ratio_3_w};
    private int[] mRatioResources_diable = {R.drawable.gp_btn_gif_camera_ratio_1_disable, R.drawable.gp_btn_gif_camera_ratio_2_disable, R.drawable.gp_btn_gif_camera_ratio_3_disable};
    private int[] mRatioResources_w_disable = {R.drawable.gp_btn_gif_camera_ratio_1_w_disable, R.drawable.gp_btn_gif_camera_ratio_2_w_disable, R.drawable.gp_btn_gif_camera_ratio_3_w_disable};
    /**
     * Cycles 0, 1, 2 and back to 0 on each ratio button press.
     */
    private int mRatio = 0;
    private boolean mCameraFront = false;
    private boolean mCameraFlashOn = false;

    // Thread
    private TrimBitmapAsyncTask mTrimAsyncTasks;

    // Context
    private Context mContext;

    // Listeners
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        // Clicks are dropped while touchInBound is true, so ratio, camera and flash stay fixed
        // while the shutter is held.
        @Override
        public void onClick(View v) {
            if (!touchInBound) {
                if (v == mBtnRatio) {
                    // Wraps around: from ratio 2 the increment gives 3, which equals the array
                    // length of 3, so it becomes 0.
                    mRatio++;
                    if (mRatio >= mRatioResources.length) {
                        mRatio = 0;
                    }
                    updateTopMenuResources();
                    updateCurtainVisibility();

                } else if (v == mBtnSwitcher) {
                    // The flash button is hidden for the front camera, and an active flash is
                    // turned off through mSurface before switching, so mCameraFlashOn never stays
                    // true on the front camera.
                    mCameraFront = !mCameraFront;
                    if (mCameraFront) {
                        mBtnFlash.setVisibility(View.INVISIBLE);
                    } else {
                        mBtnFlash.setVisibility(View.VISIBLE);
                    }
                    if (mCameraFront && mCameraFlashOn) {
                        mCameraFlashOn = false;
                        mSurface.updateCameraFlash(mCameraFlashOn);
                    }
                    updateTopMenuResources();
                    mSurface.switchCamera();

                } else if (v == mBtnFlash) {
                    // The state flips first; the icons are refreshed only when mSurface returns
                    // true from updateCameraFlash.
                    mCameraFlashOn = !mCameraFlashOn;
                    if (mSurface.updateCameraFlash(mCameraFlashOn)) {
                        updateTopMenuResources();
                    }

                } else if (v == mBtnNext) {
                    // startTrimAsyncTask ignores repeated presses while a task reference exists.
                    startTrimAsyncTask();

                } else if (v == mBtnBack) {
                    getActivity().onBackPressed();

                }
            }
        }
    };

    // Classes
    private class CaptureInfo {
        boolean isFront;
        int cameraOrientation;

        public CaptureInfo(boolean isFront, int cameraOrientation) {
            this.isFront = isFront;
            this.cameraOrientation = cameraOrientation;
        }
    }

    /**
     * Parallel to the activity's bitmap list: entry i describes bitmap i. capturePreview appends
     * both under a lock on this list so the indexes stay paired when two capture threads overlap.
     */
    private ArrayList<CaptureInfo> mCaptureInfos = new ArrayList<>();
    /**
     * Posted with the long-press timeout on ACTION_DOWN; if the finger is still down when it runs,
     * continuous capture starts on the next preview frames.
     */
    private Runnable mCaptureContinueRunnable = new Runnable() {
        @Override
        public void run() {
            mNeedCaptureContiunue = true;
        }
    };

    /**
     * Receives onCompleteSelectBitmaps from TrimBitmapAsyncTask.onPostExecute once the frames are
     * processed.
     */
    private SEGifHelper.SEGifSelectListener mSelectListener;

    /**
     * Cancels any running trim so it stops at its next per-frame check, releases the camera and
     * drops a pending long-press runnable so continuous capture cannot start afterwards.
     */
    public void finalizeResources() {
        if (mTrimAsyncTasks != null) {
            mTrimAsyncTasks.cancel(true);
        }
        mSurface.releaseCamera();
        mBtnShutter.removeCallbacks(mCaptureContinueRunnable);
    }

    /**
     * Puts the camera back to the rear lens with flash off before stopping the preview, so a
     * resume always starts from that state; then drops the capture metadata and resets the
     * progress count and bar.
     */
    @Override
    public void onPause() {
        // Camera errors are swallowed here so the metadata and progress reset below still run.
        try {
            // Camera Flash
            if (mCameraFlashOn) {
                mCameraFlashOn = !mCameraFlashOn;
            }
            // Camera Selector
            if (mCameraFront) {
                mCameraFront = !mCameraFront;
                mBtnFlash.setVisibility(View.VISIBLE);
                mSurface.switchCamera();
            }
            // Camera Stop
            if (mSurface != null) {
                mSurface.stopPreview();
            }
        } catch (Exception e) {
        }

        mCaptureInfos.clear();

        mGifProgressCnt = 0;
        mProgressbar.initProgress();

        super.onPause();
    }

    /**
     * Refreshes the button icons, clears the trim reference so Next can start a new task, and
     * leaves through finish() when camera permission is missing; startPreview is still called
     * after that check.
     */
    @Override
    public void onResume() {
        updateTopMenuResources();
        mTrimAsyncTasks = null;
        super.onResume();

        if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
            Toast.makeText(mContext, String.format(getString(R.string.runtime_permission_alert_message), getString(R.string.gallerypicker_toast_camera)), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }

        if (mSurface != null) {
            mSurface.startPreview();
        }
    }

    /**
     * mContext is captured here because initViews and the touch helpers read resources and system
     * services through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        return inflater.inflate(R.layout.se_gif_recording, null);
    }

    /**
     * initViews runs before the superclass call, so every widget and listener is in place by the
     * time onResume starts the preview.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Finds and wires the widgets, sizes the preview container to width times 4/3, parks the
     * curtains just outside it and, on the first draw, centres the shutter in the space left below
     * the preview.
     */
    public void initViews(View v) {
        // Cameara Views
        mPreviewContainer = v.findViewById(R.id.se_gif_recording_preview_container);
        mSurface = v.findViewById(R.id.se_gif_recording_preview);
        // Without this callback no preview frame reaches mPreviewCallback and nothing is captured.
        mSurface.setmPreviewCallback(mPreviewCallback); // Camera Callback Initialize

        // Shutter & Progressbar
        mBtnShutter = v.findViewById(R.id.se_gif_btn_record_shutter);
        mBtnSwitcher = v.findViewById(R.id.se_btn_gif_switch);
        mBtnRatio = v.findViewById(R.id.se_btn_gif_ratio);
        mBtnFlash = v.findViewById(R.id.se_gif_btn_recording_flash);
        mBtnBack = v.findViewById(R.id.se_gif_btn_recording_back);
        mBtnNext = v.findViewById(R.id.se_gif_btn_recording_next);
        mBtnSwitcher.setOnClickListener(mOnClickListener);
        mBtnRatio.setOnClickListener(mOnClickListener);
        mBtnFlash.setOnClickListener(mOnClickListener);
        mBtnBack.setOnClickListener(mOnClickListener);
        mBtnNext.setOnClickListener(mOnClickListener);
        mFocusArea = (ImageView) v.findViewById(R.id.se_gif_focus_area);
        mFocusArea.setVisibility(View.GONE);
        mFocusArea.setColorFilter(Color.WHITE);

        mBtnShutter.setOnTouchListener(mShutterListener);
        mProgressbar = v.findViewById(R.id.se_gif_recording_progressbar);
        // Ten matches the frame cap checked in mPreviewCallback and capturePreview.
        mProgressbar.setMaxProgress(10);

        mCurtainTop = v.findViewById(R.id.se_gif_recording_preview_curtain_top);
        mCurtainBottom = v.findViewById(R.id.se_gif_recording_preview_curtain_bottom);

        mShutterEffectView = v.findViewById(R.id.se_gif_recording_preview_shutter_effect);
        mShutterEffectView.setAlpha(0f);

        // The full display width becomes the preview width; everything below is derived from it.
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        mScreenWidth = point.x;

        // Make PreviewView size to 4:3
        int newHeight = point.x * 4 / 3;
        // On a 1080-pixel-wide screen the container becomes 1080 * 4 / 3 = 1440 pixels high.
        mPreviewContainer.getLayoutParams().height = newHeight;

        // Each curtain is half the gap between the full height and a 4:3 landscape band: with
        // width 1080, (1440 - 810) / 2 = 315; the top one sits at y -315 and the bottom one at
        // 1440, so ratio 0 shows the whole preview.
        int ratioCurtainSize = (mPreviewContainer.getLayoutParams().height - mScreenWidth * 3 / 4) / 2;
        mCurtainTop.getLayoutParams().height = ratioCurtainSize;
        mCurtainBottom.getLayoutParams().height = ratioCurtainSize;
        mCurtainTop.setY(-ratioCurtainSize);
        mCurtainBottom.setY(mPreviewContainer.getLayoutParams().height);

        // Places the progress bar on the bottom edge of the preview.
        mProgressbar.setY(mPreviewContainer.getLayoutParams().height - mContext.getResources().getDimensionPixelSize(R.dimen.se_gif_recording_progress_bar_height));

        // Layout of Record-Button
        mPreviewContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Removed at once so the margin is computed only on the first draw; returning
                // false cancels that draw pass so the new margin takes effect before anything
                // appears.
                mPreviewContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    float recordButtonSize = mContext.getResources().getDimensionPixelSize(R.dimen.se_gif_recording_shuter_size);

                    // Half of what the parent leaves beyond the preview and the button: parent
                    // 2000, preview 1440, button 200 gives (2000 - 1440 - 200) / 2 = 180.
                    float recordButtonMargin = (((View) mPreviewContainer.getParent()).getMeasuredHeight() - mPreviewContainer.getMeasuredHeight() - recordButtonSize) / 2;

                    FrameLayout.LayoutParams shutterLp = (FrameLayout.LayoutParams) mBtnShutter.getLayoutParams();
                    shutterLp.bottomMargin = (int) recordButtonMargin;

                    mBtnShutter.setLayoutParams(shutterLp);
                } catch (Exception e) {
                }

                return false;
            }
        });

    }

    /**
     * Only one task at a time; the reference stays set after completion, so later calls do nothing
     * until onResume clears it.
     */
    private void startTrimAsyncTask() {
        if (mTrimAsyncTasks == null) {
            mTrimAsyncTasks = new TrimBitmapAsyncTask();
            mTrimAsyncTasks.execute();
        }
    }

    /**
     * Event x and y are relative to the shutter, so adding the global left and top puts them in
     * the same screen space as globalVisibleRect for the bounds checks.
     */
    private View.OnTouchListener mShutterListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            Rect globalVisibleRect = new Rect();
            mBtnShutter.getGlobalVisibleRect(globalVisibleRect);

            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mBtnShutter.setPressed(true);
                    touchInBound = true;
                    touchDownTime = System.currentTimeMillis();

                    // If the finger stays down for the long-press timeout, this runnable switches
                    // on continuous capture.
                    mBtnShutter.postDelayed(mCaptureContinueRunnable, ViewConfiguration.getLongPressTimeout());
                    break;

                case MotionEvent.ACTION_UP:
                    // A release outside the button does not count as a tap.
                    if (!globalVisibleRect.contains((int) (e.getX() + globalVisibleRect.left), globalVisibleRect.top + (int) e.getY())) {
                        touchInBound = false;
                    }

                    // A single frame is taken only for a release inside the button before the
                    // timeout: with a 500 ms timeout, release at 300 ms captures one frame, while
                    // release at 600 ms has already run continuous capture instead.
                    if (touchInBound && System.currentTimeMillis() - touchDownTime < ViewConfiguration.getLongPressTimeout()) {
                        mNeedCaptureOne = true;
                    }

                    // Every release stops continuous capture, whether or not it started.
                    mBtnShutter.removeCallbacks(mCaptureContinueRunnable);
                    mNeedCaptureContiunue = false;

                    mBtnShutter.setPressed(false);
                    touchInBound = false;

                    break;

                case MotionEvent.ACTION_MOVE:
                    // Dragging off the button aborts the press; clearing touchInBound also keeps
                    // the later ACTION_UP from requesting a single frame.
                    if (!globalVisibleRect.contains((int) (e.getX() + globalVisibleRect.left), globalVisibleRect.top + (int) e.getY())) {
                        mBtnShutter.setPressed(false);
                        touchInBound = false;

                        mBtnShutter.removeCallbacks(mCaptureContinueRunnable);
                        mNeedCaptureContiunue = false;
                    }

                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture clears both capture requests.
                    touchInBound = false;
                    mNeedCaptureOne = false;
                    mBtnShutter.removeCallbacks(mCaptureContinueRunnable);
                    mNeedCaptureContiunue = false;
                    mBtnShutter.setPressed(false);
                    break;
            }
            // Consuming every event keeps the MOVE and UP events of this gesture coming to this
            // listener.
            return true;
        }
    };

    // Shutter-Effect Animation after taking a picture
    private Handler mHandler = new Handler() {
        // capturePreview sends MESSAGE_SHUTTER_EFFECT from a worker thread; this handler restarts
        // the preview and shows the effect view at full opacity, then fades it out over 200 ms.
        @Override
        public void handleMessage(Message inputMessage) {
            if (inputMessage.what == MESSAGE_SHUTTER_EFFECT) {
                mSurface.startPreview();

                mShutterEffectView.setAlpha(1f);
                mShutterEffectView.animate().alpha(0f).setDuration(200);
            }
        }
    };

    /**
     * Runs on a worker thread for each requested frame: compresses the YUV preview data to JPEG at
     * quality 50, decodes it to a Bitmap, and adds the bitmap and its CaptureInfo together under
     * the mCaptureInfos lock so index i matches in both lists.
     */
    public void capturePreview(Camera cam, byte[] data) {
        try {
            // Frames past the tenth are dropped before any work is done.
            if (((SEGifCreateActivity) getActivity()).getOriginalBitmapSize() >= 10) {
                return;
            }

            mHandler.sendEmptyMessage(MESSAGE_SHUTTER_EFFECT);

            Camera.Parameters parameters = cam.getParameters();
            Camera.Size s = parameters.getPreviewSize();
            YuvImage yuvImage = new YuvImage(data, parameters.getPreviewFormat(), s.width, s.height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, s.width, s.height), 50, baos);
            byte[] rawImage = baos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
            synchronized (mCaptureInfos) {
                ((SEGifCreateActivity) getActivity()).addBitmapToOriginalBitmap(bitmap);

                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // The orientation of the camera in use when the frame is stored is kept so
                // TrimBitmapAsyncTask can rotate each frame on its own.
                Camera.getCameraInfo(mSurface.getCurrentCameraId(), cameraInfo);
                mCaptureInfos.add(new CaptureInfo(mCameraFront, cameraInfo.orientation));
            }

            // At one stored frame updateTopMenuResources locks the ratio button, and at two it
            // enables Next; later frames need no refresh until ten.
            if (((SEGifCreateActivity) getActivity()).getOriginalBitmapSize() <= 2) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            updateTopMenuResources();
                        }
                    }
                });
            } else if (((SEGifCreateActivity) getActivity()).getOriginalBitmapSize() >= 10 && mCaptureInfos.size() >= 10) {
                // Ten stored frames with ten metadata entries start trimming without a Next press.
                startTrimAsyncTask();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves the curtains and progress bar for mRatio. With width 1080 and height 1440, curtains
     * are 315 high. Ratio 1: margin (1440 - 1080) / 2 = 180, offset 315 - 180 = 135, top y -135
     * and bottom y 1440 - 315 + 135 = 1260, leaving a 1080 square. Ratio 2: top y 0 and bottom y
     * 1125, leaving 810 = 1080 * 3 / 4. Ratio 0 parks both outside the preview.
     */
    public void updateCurtainVisibility() {
        int curtainHeight_T = 0;
        int curtainHeight_B = 0;
        int divideMargin = 0;
        switch (mRatio) {
            case 1:
                divideMargin = (mPreviewContainer.getLayoutParams().height - mScreenWidth) / 2;
                int ratioCurtainHeight = (mPreviewContainer.getLayoutParams().height - mScreenWidth * 3 / 4) / 2 - divideMargin;
                curtainHeight_T = -ratioCurtainHeight;
                curtainHeight_B = mPreviewContainer.getHeight() - mCurtainBottom.getHeight() + ratioCurtainHeight;
                break;
            case 2:
                curtainHeight_T = 0;
                curtainHeight_B = mPreviewContainer.getHeight() - mCurtainBottom.getHeight();
                break;
            case 0:
                curtainHeight_T = -mCurtainTop.getHeight();
                curtainHeight_B = mPreviewContainer.getHeight();
                break;
        }
        mCurtainTop.animate().y(curtainHeight_T).setDuration(300);
        mCurtainBottom.animate().y(curtainHeight_B).setDuration(300);
        // The progress bar rides on the top edge of the bottom curtain.
        mProgressbar.animate().y(curtainHeight_B - mProgressbar.getMeasuredHeight()).setDuration(300);
    }

    /**
     * Chooses the icon set by mRatio, with the _w drawables only at ratio 0, and applies the same
     * rules in both branches: the ratio button is clickable only while no frame is stored, and
     * Next only from two frames.
     */
    @SuppressWarnings("deprecation")
    public void updateTopMenuResources() {
        // Update RatioButton View
        if (mRatio == 0) { // for whiteTheme
            // 표시되어 있는 사진이 없을 경우에만 비율을 변경할 수 있다.
            if (((SEGifCreateActivity) getActivity()).getOriginalBitmapSize() > 0) {
                mBtnRatio.setImageResource(mRatioResources_w_disable[mRatio]);
                mBtnRatio.setClickable(false);
            } else {
                mBtnRatio.setImageResource(mRatioResources_w[mRatio]);
                mBtnRatio.setClickable(true);
            }
            if (mCameraFront) {
                mBtnSwitcher.setImageResource(R.drawable.gp_btn_gif_camera_front_w);
            } else {
                mBtnSwitcher.setImageResource(R.drawable.gp_btn_gif_camera_back_w);
            }
            if (mCameraFlashOn) {
                mBtnFlash.setImageResource(R.drawable.gp_btn_gif_camera_flash_on_w);
            } else {
                mBtnFlash.setImageResource(R.drawable.gp_btn_gif_camera_flash_off_w);
            }

            // Next becomes usable from the second stored frame, the same point at which
            // capturePreview asks for this refresh.
            if (((SEGifCreateActivity) getActivity()).getOriginalBitmapSize() >= 2) {
                mBtnNext.setImageResource(R.drawable.se_btn_next_w);
                mBtnNext.setClickable(true);
            } else {
                mBtnNext.setImageResource(R.drawable.btn_next_w_disable);
                mBtnNext.setClickable(false);
            }

            mBtnBack.setImageResource(R.drawable.gp_btn_close_w);
        } else {
            // 표시되어 있는 사진이 없을 경우에만 비율을 변경할 수 있다.
            if (((SEGifCreateActivity) getActivity()).getOriginalBitmapSize() > 0) {
                mBtnRatio.setImageResource(mRatioResources_diable[mRatio]);
                mBtnRatio.setClickable(false);
            } else {
                mBtnRatio.setImageResource(mRatioResources[mRatio]);
                mBtnRatio.setClickable(true);
            }
            if (mCameraFront) {
                mBtnSwitcher.setImageResource(R.drawable.gp_btn_gif_camera_front);
            } else {
                mBtnSwitcher.setImageResource(R.drawable.gp_btn_gif_camera_back);
            }
            if (mCameraFlashOn) {
                mBtnFlash.setImageResource(R.drawable.gp_btn_gif_camera_flash_on);
            } else {
                mBtnFlash.setImageResource(R.drawable.gp_btn_gif_camera_flash_off);
            }

            if (((SEGifCreateActivity) getActivity()).getOriginalBitmapSize() >= 2) {
                mBtnNext.setImageResource(R.drawable.se_btn_next);
                mBtnNext.setClickable(true);
            } else {
                mBtnNext.setImageResource(R.drawable.btn_next_disable);
                mBtnNext.setClickable(false);
            }

            mBtnBack.setImageResource(R.drawable.se_gnb_btn_close);
        }
    }

    /**
     * Called for every preview frame. A pending single capture wins over continuous mode; each
     * accepted frame is handed with its data array to a new thread running capturePreview, and the
     * progress bar advances on the UI thread.
     */
    Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            if (mNeedCaptureOne) {
                mNeedCaptureOne = false;
                // The count rises here on the callback thread, so a tap at count 10 captures
                // nothing.
                if (mGifProgressCnt < 10) {
                    mGifProgressCnt++;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            capturePreview(camera, data);
                        }
                    }).start();

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressbar != null) {
                                mProgressbar.runProgress();
                            }
                        }
                    });
                }
            } else if (mNeedCaptureContiunue && !skipCaptureForDelay) {
                if (mGifProgressCnt < 10) {
                    // Set before the thread starts so the next frames skip capture until the
                    // worker finishes.
                    skipCaptureForDelay = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            skipCaptureForDelay = true;
                            long s = System.currentTimeMillis();
                            capturePreview(camera, data);
                            // Captures are spaced at least 300 ms apart: a capture taking 120 ms
                            // sleeps 180 ms more, while one taking 350 ms gives a negative delay
                            // and no sleep.
                            long delay = 300 - (System.currentTimeMillis() - s);
                            if (delay > 0) {
                                try {
                                    Thread.sleep(delay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // In continuous mode the count rises only after the wait; at ten the
                            // mode switches itself off.
                            mGifProgressCnt++;
                            skipCaptureForDelay = false;
                            if (mGifProgressCnt >= 10) {
                                mNeedCaptureContiunue = false;
                            }
                        }
                    }).start();

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressbar != null) {
                                mProgressbar.runProgress();
                            }
                        }
                    });
                } else {
                    // The count is already at ten, so continuous mode is cleared without
                    // capturing.
                    mNeedCaptureContiunue = false;
                }
            }
        }
    };

    /**
     * Handles tap-to-focus: keeps the down position, and on release accepts a tap that stayed
     * within the slop, lies below the top bar area and falls inside the visible preview band, then
     * asks mSurface to focus there. Always returns false.
     */
    public boolean dispatchedTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = ev.getX(), y = ev.getY();
                if (touchSlop == 0) {
                    touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                    Rect globalVisibleRect = new Rect();
                    mSurface.getGlobalVisibleRect(globalVisibleRect);
                    globalSurfaceTop = globalVisibleRect.top;
                    globalSurfaceBottom = globalVisibleRect.bottom;
                }

                // 비율에 따라서 surface 사이즈가 변경되기는 하지만 touch가능한 영역을 상단 NB 하단SB 내부 사각형으로 한정하도록 한다
                int bottomLimit = globalSurfaceBottom;
                int topLimit = globalSurfaceTop;
                // 비율이 적용된 경우에는 커튼 사이 preview가 보이는 영역에만 touchaction이 일어나도록 한다.
                if (mRatio != 0) {
                    Rect globalVisibleRect = new Rect();
                    mCurtainTop.getGlobalVisibleRect(globalVisibleRect);
                    topLimit = globalVisibleRect.bottom;
                    mCurtainBottom.getGlobalVisibleRect(globalVisibleRect);
                    bottomLimit = globalVisibleRect.top;
                }

                Rect globalVisibleRect = new Rect();
                mBtnBack.getGlobalVisibleRect(globalVisibleRect);
                // Touches above 1.5 times the back button's bottom edge are ignored: with that
                // edge at 150, anything above y 225.
                boolean isUnderNavigationBar = y < globalVisibleRect.bottom * 1.5f;
                boolean touchedSE2Preview = (y > bottomLimit || y < topLimit);

                if (!isUnderNavigationBar && !touchedSE2Preview && Math.abs(downX - x) < touchSlop && Math.abs(downY - y) < touchSlop) {
                    // y is made relative to the surface before conversion; the ring is drawn only
                    // when mSurface reports that focus started.
                    if (mSurface.focus(getFocusArea((int) x, (int) y - globalSurfaceTop))) {
                        // Half the ring size is subtracted so the ring is centred on the touch
                        // point.
                        float zoomAreaSize = mContext.getResources().getDimensionPixelSize(R.dimen.se_gif_focus_area_size) / 2;
                        animateFocusArea(x - zoomAreaSize, y - zoomAreaSize - globalSurfaceTop);
                    }
                }

                break;
        }
        return false;
    }

    /**
     * Maps surface pixels to the -1000 to 1000 camera area space: with width 1080, touchX 540
     * gives 2000 / (1080 / 540) - 1000 = 0. The ring dimension is reused as the area size in those
     * units, and each edge is clamped to the range.
     */
    public Rect getFocusArea(int touchX, int touchY) {
        Rect rect = new Rect();
        int focusAreaSize = mContext.getResources().getDimensionPixelSize(R.dimen.se_gif_focus_area_size);
        // touchX 0 gives a float division by zero, which is infinity, and 2000 / infinity is 0, so
        // focusX becomes -1000.
        float focusX = 2000f / ((float) mSurface.getWidth() / (float) touchX) - 1000;
        float focusY = 2000f / ((float) (globalSurfaceBottom - globalSurfaceTop) / (float) touchY) - 1000;
        int l = (int) focusX - focusAreaSize / 2;
        int t = (int) focusY - focusAreaSize / 2;
        int a = (int) focusX + focusAreaSize / 2;
        int b = (int) focusY + focusAreaSize / 2;
        rect.set(l < -1000 ? -1000 : l, t < -1000 ? -1000 : t, a > 1000 ? 1000 : a, b > 1000 ? 1000 : b);
        return rect;
    }

    /**
     * Shows the ring at the given position, shrinks it to 0.8 over 200 ms and hides it 400 ms
     * after the shrink ends; a cancelled animation hides it at once.
     */
    public void animateFocusArea(float x, float y) {
        mFocusArea.bringToFront();
        mFocusArea.setX(x);
        mFocusArea.setY(y);
        mFocusArea.setScaleX(1);
        mFocusArea.setScaleY(1);

        mFocusArea.setVisibility(View.VISIBLE);
        mFocusArea.animate().scaleX(0.8f).scaleY(0.8f).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSurface.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFocusArea.setVisibility(View.GONE);
                    }
                }, 400);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mFocusArea.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The back key is allowed only while the shutter is not held.
     */
    public boolean dispatchedBackKeyEvent() {
        return !touchInBound;
    }

    /**
     * Resets capture flags, counters and camera choices without touching views or the camera;
     * initViews sets mScreenWidth again.
     */
    public void initStates() {
        mGifProgressCnt = 0;
        mNeedCaptureOne = false;
        mNeedCaptureContiunue = false;
        skipCaptureForDelay = false;
        mScreenWidth = 0;
        mRatio = 0;
        mCameraFlashOn = false;
        mCameraFront = false;
    }

    /**
     * Must be set before a trim finishes, since onPostExecute calls the listener without a null
     * check.
     */
    public void setSelectListener(SEGifHelper.SEGifSelectListener listener) {
        mSelectListener = listener;
    }

    // 모아진 프레임 이미지들을 크기 조정, 회전하고 비율에 맞게 잘라 저장하는 thread
    private class TrimBitmapAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Processed frames in capture order; they replace the activity's originals when the loop
         * completes.
         */
        private ArrayList<Bitmap> resultBitmapArray;

        @Override
        protected void onPreExecute() {

        }

        /**
         * For each stored frame: scale down to at most 500 wide, rotate by its recorded
         * orientation, then crop by mRatio. A 640x480 frame becomes 500 x (int)(375.0 + 0.5) =
         * 375, rotation by 90 gives 375x500, and ratio 2 then crops to 375 x (375 / 4 * 3) = 279.
         */
        @Override
        protected Void doInBackground(Void... params) {
            resultBitmapArray = new ArrayList<>();

            if (getActivity() != null
                    && ((SEGifCreateActivity) getActivity()).getOriginalBitmapSize() != 0) {
                int size = ((SEGifCreateActivity) getActivity()).getOriginalBitmapSize();
                int maxSide = 500;

                // Fewer metadata entries than bitmaps, as after onPause clears the list, ends the
                // activity instead of pairing frames with the wrong entries.
                if (size > mCaptureInfos.size()) {
                    getActivity().finish();
                    return null;
                }

                for (int i = 0; i < size; i++) {
                    // Checked once per frame, so cancel(true) from finalizeResources stops between
                    // frames.
                    if (isCancelled()) {
                        return null;
                    }

                    Bitmap s = ((SEGifCreateActivity) getActivity()).getOriginalBitmapAt(i);
                    if (maxSide < s.getWidth()) {
                        s = SEGifHelper.resizeBitmap(s, maxSide, (int) (((float) maxSide * s.getHeight() / s.getWidth()) + 0.5f), false);
                    }

                    // Orientation 0 skips rotation; otherwise the facing flag is passed along with
                    // the angle.
                    if (mCaptureInfos.get(i).cameraOrientation != 0) {
                        s = SEGifHelper.rotate(s, mCaptureInfos.get(i).cameraOrientation, true, mCaptureInfos.get(i).isFront);
                    }

                    // mRatio is read at trim time; the ratio button is unclickable once any frame
                    // exists, so it matches the mask shown during capture.
                    switch (mRatio) {
                        case 1:
                            s = SEGifHelper.makeSquareSizeBitmap(s, true);
                            break;
                        case 2:
                            s = SEGifHelper.cropBitmap(s, s.getWidth(), s.getWidth() / 4 * 3, true);
                            break;
                    }

                    resultBitmapArray.add(s);
                }

                ((SEGifCreateActivity) getActivity()).setOriginalBitmap(resultBitmapArray);
            }

            return null;
        }

        /**
         * Runs on the UI thread only when doInBackground returns without cancellation; a cancelled
         * task goes to onCancelled instead and never reaches the listener.
         */
        @Override
        protected void onPostExecute(Void result) {
            mSelectListener.onCompleteSelectBitmaps(Activity.RESULT_OK);
        }
    }
}
