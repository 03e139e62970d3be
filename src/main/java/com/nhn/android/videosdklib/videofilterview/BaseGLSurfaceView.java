/*
 * Sets up a GLSurfaceView for OpenGL ES 2.0 rendering and, when VideoSDK.IS_DEBUG is true, turns
 * on GL error checking and logging of every GL call.
 */
package com.nhn.android.videosdklib.videofilterview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.nhn.android.videosdklib.VideoSDK;

/**
 * GLSurfaceView 설정을 적용한 base 클래스
 */
public class BaseGLSurfaceView extends GLSurfaceView {

    public BaseGLSurfaceView(Context context) {
        this(context, null);
    }

    public BaseGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (VideoSDK.IS_DEBUG) {
            setDebugFlags(DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS);
        }
        // GLSurfaceView requires the client version to be set before a renderer is attached, so it
        // is set here in the constructor.
        setEGLContextClientVersion(2);
    }
}
