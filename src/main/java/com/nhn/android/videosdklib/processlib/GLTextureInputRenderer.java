package com.nhn.android.videosdklib.processlib;

/**
 * Implemented by renderers that draw a texture handed over by an upstream output renderer.
 */
public interface GLTextureInputRenderer {

    /**
     * target으로부터 받은 bitmap을 이 renderer(context)의 texture를 이용해 bitmap을 그려준다.
     * @param textureId 현재 GLRenderer의 texture
     * @param outeuRenderer target renderer
     * @param newFrameAvailable true - framebuffer update
     */
    void newTextureReady(int textureId, GLTextureOutputRenderer outeuRenderer, boolean newFrameAvailable);

}
