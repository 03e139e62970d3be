/*
 * Receives frames from the video SDK and turns them into a row of thumbnails. Each successful
 * frame is added on the UI thread as a fading-in ImageView one eighth of the screen wide, and the
 * listener is told once THUMB_CNT thumbnails are present. A state-3 callback checks on the UI
 * thread whether fewer than count thumbnails arrived and, if so, shows a toast and closes the
 * preview screen.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.editVideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.nhn.android.videosdklib.VideoSDKMediaRetriever;

public class VideoFrameListener implements VideoSDKMediaRetriever.OnFrameListener {

    private LinearLayout list;
    private int count;
    private int screenWidth;

    private Activity activity;
    private CompleteListener listener;

    interface CompleteListener {
        void onFrameRequestComplete();
    }

    public VideoFrameListener(Activity activity, LinearLayout list, CompleteListener listener, int count) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
        this.count = count;

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The screen width is read once here; each thumbnail slot is this width divided by
        // THUMB_CNT.
        this.screenWidth = size.x;
    }

    @Override
    public void onFrame(final int state, int rotatedWidth, final Bitmap bitmap, int orgWidth, int orgHeight) {
        // Only state 0 with a bitmap and a rotated width of 0 or more adds a thumbnail; other
        // frames are ignored.
        if (state == 0 && rotatedWidth >= 0 && bitmap != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int height = activity.getResources().getDimensionPixelSize(R.dimen.gp_edit_video_thumbHeight);
                    int tmpWidth = screenWidth / VideoEditorMediaHelper.THUMB_CNT;

                    ImageView imageView = new ImageView(activity);
                    imageView.setImageBitmap(bitmap);
                    int thumbPadding = activity.getResources().getDimensionPixelSize(R.dimen.gp_gif_snapshot_padding);
                    // A 1080 px screen gives 1080 / 8 = 135 px slots; the image is the slot minus
                    // the padding on both sides, so padding of 4 px leaves 127 px.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tmpWidth - (thumbPadding * 2), height);
                    lp.leftMargin = thumbPadding;
                    lp.rightMargin = thumbPadding;
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setAlpha(0.3f);
                    imageView.animate().alpha(1.0f).setDuration(500);
                    list.addView(imageView);

                    // Uses >=, so onFrameRequestComplete is called for the eighth thumbnail and
                    // again for each one after it.
                    if(list.getChildCount() >= VideoEditorMediaHelper.THUMB_CNT) {
                        listener.onFrameRequestComplete();
                    }
                }
            });
        } else if (state == 3) {
            // Posted to the UI thread so thumbnails already queued there are counted first.
            // The activity must be a VideoEditorActivity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(list.getChildCount() < count) {
                        Toast.makeText(activity, activity.getString(R.string.gifmaker_toast_unavailable_video), Toast.LENGTH_SHORT).show();
                        ((VideoEditorActivity)activity).finishPreviewActivity();
                    }
                }
            });
        }
    }
}
