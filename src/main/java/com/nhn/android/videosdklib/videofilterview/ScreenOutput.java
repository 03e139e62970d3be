/*
 * Acts as the last stage of the filter chain, drawing the texture it receives to the screen. When
 * built from a surface view, it reads that view's size at GL init time rather than at
 * construction; otherwise it uses the fixed width and height it was given. newTextureReady stores
 * the incoming texture, copies the source's size and draws at once.
 */
package com.nhn.android.videosdklib.videofilterview;

import android.opengl.GLSurfaceView;

import com.nhn.android.videosdklib.processlib.GLRenderer;
import com.nhn.android.videosdklib.processlib.GLTextureInputRenderer;
import com.nhn.android.videosdklib.processlib.GLTextureOutputRenderer;

/**
 * 최종 gl 결과를 스크린에 반영하기 위한 필터
 *
 */
public class ScreenOutput extends GLRenderer implements GLTextureInputRenderer {
    private int width;
    private int height;
    private GLSurfaceView mSurfaceView;

    public ScreenOutput(GLSurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    public ScreenOutput(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void initWithGLContext() {
        if (mSurfaceView == null)
            super.setRenderSize(width, height);
        else
            super.setRenderSize(mSurfaceView.getWidth(), mSurfaceView.getHeight());
        super.initWithGLContext();
    }

    @Override
    public void newTextureReady(int texture_in, GLTextureOutputRenderer source, boolean newData) {
        this.texture_in = texture_in;

        // The source's size is copied on every frame, so size changes further up the chain are
        // picked up before drawing.
        setWidth(source.getWidth());
        setHeight(source.getHeight());

        onDrawFrame();
    }
}
