/*
 * Builds a vertical layout split between a SurfaceView and a TextureView, and publishes each
 * view's drawing target once it can be used. The view callbacks store the SurfaceHolder and
 * SurfaceTexture in public fields and count down one latch each. Code on another thread can
 * therefore await a latch and then read the matching field. The fields go back to null when the
 * surfaces are destroyed, but the latches stay open.
 */
package com.navercorp.vtech;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.LinearLayout;

import java.util.concurrent.CountDownLatch;

public class V2SurfaceAndTextureViewActivity extends Activity {

    /**
     * Each latch starts at one, so it opens on the first ready callback and stays open after that.
     */
    public final CountDownLatch surfaceReadyLatch = new CountDownLatch(1);
    public final CountDownLatch textureReadyLatch = new CountDownLatch(1);
    public SurfaceHolder surfaceHolder = null;
    public SurfaceTexture surfaceTexture = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        layout.setLayoutParams(params);

        SurfaceView surfaceView = new SurfaceView(this);

        // Both children use zero height with weight 1, so each gets half of the layout's height.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        surfaceView.setLayoutParams(params);

        // This local shadows the field of the same name, so the callbacks must write through the
        // outer-instance reference to reach the field.
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // The holder is recorded in surfaceChanged rather than surfaceCreated, so it is
                // published only once the surface has a format and size. It is written before
                // countDown, so a thread returning from await sees it.
                V2SurfaceAndTextureViewActivity.this.surfaceHolder = holder;
                surfaceReadyLatch.countDown();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                V2SurfaceAndTextureViewActivity.this.surfaceHolder = null;
            }
        });


        TextureView textureView = new TextureView(this);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        textureView.setLayoutParams(params);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                V2SurfaceAndTextureViewActivity.this.surfaceTexture = surface;
                textureReadyLatch.countDown();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            // Returning true lets the TextureView release the SurfaceTexture itself.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                V2SurfaceAndTextureViewActivity.this.surfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        layout.addView(surfaceView);
        layout.addView(textureView);

        setContentView(layout);
    }
}
