/*
 * Draws video frames through an optional color filter onto a GLSurfaceView. A VideoInput is
 * created at construction; on the first drawn frame after onSurfaceChanged has given a size, init
 * builds a ScreenOutput and connects the input straight to it. setFilter chains input → filter →
 * ScreenOutput; a filter type requested before then is held in mReservedFilter and applied during
 * init. Renderers taken out of the chain are queued in mFiltersToDestroy and destroyed at the end
 * of the next onDrawFrame on the GL thread. The mRendering flag is read and written under this
 * object's monitor, because callers on other threads pause and resume drawing.
 */
package com.nhn.android.videosdklib.videofilterview;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.nhn.android.videosdklib.FilterType;
import com.nhn.android.videosdklib.VideoSDK;
import com.nhn.android.videosdklib.processlib.GLRenderer;
import com.nhn.android.videosdklib.processlib.filter.BasicFilter;
import com.nhn.android.videosdklib.processlib.filter.ColorTableFilter;
import com.nhn.android.videosdklib.processlib.filter.LookupFilter;
import com.nhn.android.videosdklib.util.Logger;
import com.nhn.android.videosdklib.videoview.MediaInterface;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FilterVideoViewRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "FilterVideoViewRenderer";
    private int mWidth, mHeight;
    private ScreenOutput mOutputScreen;
    private VideoInput mInputSource;
    private BasicFilter mCurrentFilter;
    private boolean mRendering = false;
    private boolean mInitialized = false;
    private List<GLRenderer> mFiltersToDestroy;
    private GLSurfaceView mSurfaceView;

    private FilterType mReservedFilter = null; // 화면 비율 등으로 인해 init이 되기 전에 셋팅요청된 필터
    private FilterType mCurrentFilterType = null;

    public FilterVideoViewRenderer(GLSurfaceView glView) {
        mSurfaceView = glView;
        mFiltersToDestroy = new ArrayList<GLRenderer>();
        mInputSource = new VideoInput(mSurfaceView);

        if (mWidth != 0 && mHeight != 0) {
            mInputSource.onSizeChanged(mWidth, mHeight);
        }
    }

    /**
     * Renderer 초기화 작업
     * 가로길이와 세로길이가 필요하므로 Surface를 얻을때 까지는 기다립니다.
     */
    private boolean init() {
        // Only a size of 0×0 blocks init; after destroy() has nulled mInputSource, init always
        // returns false, so a destroyed renderer never initializes again.
        if ((mWidth == 0 && mHeight == 0) || mInputSource == null) {
            return false;
        }

        mOutputScreen = new ScreenOutput(mSurfaceView);
        mInputSource.addTarget(mOutputScreen);

        // The reserved filter can only be wired now that mOutputScreen exists; it is cleared so
        // later init calls do not apply it again.
        if (mReservedFilter != null && mReservedFilter != FilterType.NONE) {
            setFilter(mReservedFilter);

            mReservedFilter = null;
        }

        mInitialized = true;
        return true;
    }

    /**
     * 파괴할 필터의 리스트에추가
     *
     * @param filter 파괴할 필터
     */
    public void addFilterToDestroy(GLRenderer filter) {
        // Locked because callers may add entries from other threads while onDrawFrame walks the
        // list on the GL thread.
        synchronized (mFiltersToDestroy) {
            mFiltersToDestroy.add(filter);
        }
    }

    private synchronized boolean isRendering() {
        return mRendering;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // While paused, nothing is drawn, but queued renderers are still destroyed below.
        if (isRendering()) {
            // The clear comes before the init check, so the view is cleared even on frames where
            // init still fails.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            if (!mInitialized && !init()) {
                return;
            }

            // The field is copied into a local because destroy() can null it from another thread
            // between the check and the call.
            VideoInput inputSource = mInputSource;
            if (inputSource != null) {
                inputSource.onDrawFrame();
            }
        }

        // Destruction is deferred to here because GL resources must be freed on the thread that
        // owns the GL context.
        synchronized (mFiltersToDestroy) {
            for (GLRenderer filter : mFiltersToDestroy) {
                filter.destroy();
            }

            mFiltersToDestroy.clear();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger.d(TAG,"onSurfaceChanged w:" + width + " h:" + height);

        // The size is stored for init and forwarded to the input and output only if they already
        // exist; before init, ScreenOutput reads the view size itself.
        mWidth = width;
        mHeight = height;
        if (mInputSource != null) {
            mInputSource.onSizeChanged(width, height);
        }

        if (mOutputScreen != null) {
            mOutputScreen.setRenderSize(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // glClearColor clamps its arguments to [0,1], so 0xFF (255) becomes 1.0 and the clear
        // color is white with zero alpha.
        GLES20.glClearColor(0xFF, 0xFF, 0xFF, 0x00);

        // Each new surface turns rendering back on, even if pauseRendering was called earlier.
        startRendering();
    }

    /**
     * 비디오 데이터가 그려지지 않도록 일시정지합니다.
     */
    public synchronized void pauseRendering() {
        mRendering = false;
    }

    /**
     * 비디오 데이터를 그리도록 합니다.
     */
    public synchronized void startRendering() {
        mRendering = true;
    }

    /**
     * 사용한 자원을 회수합니다.
     */
    public void destroy() {

        // Pausing first keeps onDrawFrame from drawing while the input and output are detached;
        // both are then queued and freed on the next frame.
        pauseRendering();

        if (mInputSource != null) {
            mInputSource.getMediaInterface().stop();
            addFilterToDestroy(mInputSource);
            mInputSource = null;
        }

        if (mOutputScreen != null) {
            addFilterToDestroy(mOutputScreen);
            mOutputScreen = null;
        }
    }


    /**
     * 현재 필터의 알파값을 설정합니다.
     *
     * @param alpha the alpha
     */
    public void setFilterAlpha(float alpha) {
        // Does nothing while no filter is set, for example with NONE or before init.
        if(mCurrentFilter != null) {
            mCurrentFilter.setAlpha(alpha);
        }
    }

    public void toggleFilterAlphaChangingState(boolean changing) {
        if(mCurrentFilter != null) {
            mCurrentFilter.toggleAlphaChangingState(changing);
        }
    }

    ///////////////// Filter ///////////////////
    public void setFilter(FilterType filterType) {
        // Before init, or after destroy, the request is only stored; asking for NONE stores
        // nothing, so an earlier reservation stays in place.
        if (mOutputScreen == null || mInputSource == null) {
            if (filterType != FilterType.NONE) {
                mReservedFilter = filterType;
            }
            return;
        }

        // Pausing makes onDrawFrame skip drawing while the chain is rewired.
        pauseRendering();

        // The old filter is detached from the input, and its GL resources are freed on the next
        // frame rather than here.
        if (mCurrentFilter != null) {
            mInputSource.removeTarget(mCurrentFilter);
            addFilterToDestroy(mCurrentFilter);
        }

        mCurrentFilterType = filterType;

        // V5 builds a ColorTableFilter and the other V types build a LookupFilter, each from a
        // named image asset; any type without a case throws.
        switch (filterType) {
            case NONE:
                mCurrentFilter = null;
                break;
            case V1:
                mCurrentFilter = new LookupFilter(VideoSDK.getAppContext(), "01_Fresh.png");
                break;
            case V2:
                mCurrentFilter = new LookupFilter(VideoSDK.getAppContext(), "02_lovely.png");
                break;
            case V3:
                mCurrentFilter = new LookupFilter(VideoSDK.getAppContext(), "03_Beauty.png");
                break;
            case V4:
                mCurrentFilter = new LookupFilter(VideoSDK.getAppContext(), "04_Cloud.png");
                break;
            case V5:
                mCurrentFilter = new ColorTableFilter(VideoSDK.getAppContext(), "05_Pure.png");
                break;
            case V6:
                mCurrentFilter = new LookupFilter(VideoSDK.getAppContext(), "06_lively.png");
                break;
            case V7:
                mCurrentFilter = new LookupFilter(VideoSDK.getAppContext(), "07_Sunny.png");
                break;
            case V8:
                mCurrentFilter = new LookupFilter(VideoSDK.getAppContext(), "08_Antique.png");
                break;
            case V9:
                mCurrentFilter = new LookupFilter(VideoSDK.getAppContext(), "09_freese.png");
                break;
            case V10:
                mCurrentFilter = new LookupFilter(VideoSDK.getAppContext(), "10_Calm.png");
                break;
            default:
                throw new IllegalArgumentException("Unknown filter type:"+filterType.name());
        }

        // With NONE no filter is chained, and the input keeps only the direct link to the output
        // that init made.
        if (mCurrentFilter != null) {
            mInputSource.addTarget(mCurrentFilter);
            mCurrentFilter.addTarget(mOutputScreen);
        }

        // Rendering is switched on here even if it had been paused before this call.
        startRendering();
    }

    /**
     * 컨텐츠를 원본 방향으로 회전 연산합니다.
     */
    public void rotateReset() {
        mInputSource.rotateReset();
    }

    /**
     * 원본 방향에서 직각(90도) 회전합니다.
     *
     * @param isClockwise 시계방향 회전 여부
     */
    public void rotate(boolean isClockwise) {
        // A step count of 1 is passed, so each call turns the content by one 90-degree step.
        if (isClockwise) {
            mInputSource.rotateClockwise90Degrees(1);
        } else {
            mInputSource.rotateCounterClockwise90Degrees(1);
        }
    }

    /**
     * 현재 컨텐츠가 회전된 정도를 반환합니다.
     *
     * @return 90의 배수여야합니다.
     */
    public int getCurrentRotation() {
        return mInputSource.getCurrentRotation();
    }

    /**
     * Input view의 viewPort를 변경요청합니다.
     *
     * @return 값이 변경되었으면 true, 이미 값이 같아 변경되지않았으면 false
     */
    public boolean moveViewPort(int diffX, int diffY, int diffScaleX, int diffScaleY) {
        return mInputSource.moveViewPort(diffX,diffY,diffScaleX,diffScaleY);
    }

    /**
     * Returns null after destroy(), because destroy() clears mInputSource.
     */
    public MediaInterface getMediaInterface() {
        if(mInputSource == null)
            return null;

        return mInputSource.getMediaInterface();
    }

    /**
     * 현재 ScreenView에 렌더링되는 비디오 영역의 {viewPort.width, viewPort.height, glView.width, glView.height} 값을 반환합니다.
     *
     * @return 1.0 기준에서 줄이거나 확대하기 위한 비율
     */
    public float[] getInputViewPortPos() {
        return mInputSource.getViewPortPos();
    }

    /**
     * Holds the last size given by onSurfaceChanged, and 0 before the first call.
     */
    public int getHeight(){
        return mHeight;
    }

    public int getWidth(){
        return mWidth;
    }
}
