/*
 * Shows a collage grid on a SurfaceView and renders it on a private looper thread, GVThread.
 * UI-thread calls such as texture changes, layout changes, lifecycle calls and touches become
 * messages or runnables on that thread's Handler. The thread draws the controller's root child
 * view onto a locked canvas. Activation needs both a sized surface and a resume message. A layout
 * id asked for while inactive is held in mRequestXMLResourceId and loaded on activation. Render
 * requests are capped by a pending-message counter, and drawing and setBoarderWidth share the
 * view's monitor.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridController;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.GridChildView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.canvas.CNTextureManager;

import java.util.ArrayList;

public class CNGridView extends SurfaceView implements CollageGridView<CNDrawable>
        , SurfaceHolder.Callback, CollageGridViewInfo.GridViewInfoListener {

    private SurfaceHolder mHolder;
    private CollageGridViewInfo<CNDrawable> mGridViewInfo = new CollageGridViewInfo<CNDrawable>();
    private CollageGridController mGridController;
    private CNTextureManager mTextureManagerForViews;
    /**
     * Layout resource wanted by the caller; -1 means none yet, and GVThread copies it back and
     * forth with its own loaded id across pause and resume.
     */
    private int mRequestXMLResourceId = -1;
    /**
     * Built lazily from the first locked canvas, then kept for later frames.
     */
    private CNDrawable mDrawable = null;
    private GVThread mGVThread = null;
    /**
     * Written on GVThread by activation, deactivation and destroy, and read on the UI thread to
     * gate public calls.
     */
    private boolean mActivated = false;
    /**
     * Set in surfaceChanged rather than surfaceCreated, so activation waits until the surface has
     * a size.
     */
    private boolean mSurfaceCreated = false;
    private LifeCycleCallback mLifeCycleCallback = null;

    public CNGridView(Context context) {
        super(context);
        mHolder = getHolder();
        // Surface lifecycle callbacks are what drive resume and pause of the render thread.
        mHolder.addCallback(this);
        mGridViewInfo.setGridView(this);
        // Registering as listener routes the grid info's render requests to onRequestRender.
        mGridViewInfo.setListener(this);
        mTextureManagerForViews = new CNTextureManager(mGridViewInfo);
    }

    /**
     * 활성화 상태일 때만 동작한다.
     */
    @Override
    public void setTextureAtChild(final int childViewId, final Uri imageUri) {
        // Calls made before activation are dropped, not queued for later.
        if (!mActivated) return;

        // The texture change runs on GVThread, so it is serialized with drawing and layout
        // loading; with no thread the runnable is dropped.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                GridChildView childView = getChildView(childViewId);
                if (childView == null) return;

                // A null Uri clears the child's texture and frees its record in the texture
                // manager.
                if (imageUri == null) {
                    CollageTextureRegion region = childView.getTexture();
                    childView.setTexture(null);
                    if (mTextureManagerForViews != null) {
                        mTextureManagerForViews.deleteTextureInfo(region);
                    }
                } else {
                    if (mTextureManagerForViews != null) {
                        // The old record is deleted before a new one is added, so a child keeps at
                        // most one texture record.
                        mTextureManagerForViews.deleteTextureInfo(childView.getTexture());
                        if (mGridController != null) {
                            // The canvas polygon is refreshed from the root view before the new
                            // texture is placed.
                            mTextureManagerForViews.setCanvasPolygon(mGridController.getChildView().getViewPolygon());
                        }

                        CollageTextureRegion tr = mTextureManagerForViews.addTextureInfo(childView.getViewPolygon(), imageUri);
                        childView.setTexture(tr);
                    }
                }

                requestRender();
            }
        });
    }

    @Override
    public void setTextureAtChilds(CollageTextureRegion textureRegion) {
        if (!mActivated) {
            throw new RuntimeException("mActivitied is false");
        }

    }

    /**
     * Walks the root view's child list and returns the first child with a matching id, or null
     * when there is no controller, no root or no match.
     */
    private GridChildView getChildView(int id) {
        if (mGridController == null) return null;

        GridChildView rootView = mGridController.getChildView();
        if (rootView == null) return null;

        ArrayList<GridChildView> childs = rootView.getChildViews();
        for (GridChildView child : childs) {
            if (child.getId() == id) return child;
        }

        return null;
    }

    @Override
    public void setGridXMLResource(final int resourceId) {
        // Stored even when no thread is running, so activation can load it later.
        mRequestXMLResourceId = resourceId;

        if (mGVThread != null) {
            mGVThread.doSetGridViewXMLResource(resourceId);
        }
    }

    /**
     * Holds the view's monitor, the same one onDrawFrame holds, so border changes never land in
     * the middle of a frame.
     */
    public synchronized void setBoarderWidth(final int width) {

        if (mGridController == null) return;
        GridChildView rootGVO = mGridController.getChildView();
        if (rootGVO == null) return;

        // Example: width 8 gives the root a padding of 4 on each side, and each bordered child a
        // padding of 14.
        int margin = width / 2;
        int padding = margin + 10;

        ArrayList<GridChildView> childGvo = rootGVO.getChildViews();

        rootGVO.setPadding(margin, margin, margin, margin);

        for (int i = 0; i < childGvo.size(); i++) {
            GridChildView cgv = childGvo.get(i);
            // -65535 인 뷰에는 테두리를 적용하지 않는다.
            if (cgv.getId() == -65535) continue;

            cgv.setBorder(width);
            cgv.setPadding(padding, padding, padding, padding);
        }

        requestRender();
    }

    @Override
    public void setCallback(LifeCycleCallback callback) {
        mLifeCycleCallback = callback;
    }

    @Override
    public void setBackgroundTexture(CollageTextureRegion textureRegion) {

    }

    @Override
    public void setGridController(CollageGridController gridController) {
        // The previous controller is disposed before it is replaced.
        if (mGridController != null) mGridController.dispose();

        mGridController = gridController;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // May run again on resize; the extra resume is ignored because onActivited checks
        // mActivated.
        mSurfaceCreated = true;

        if (mGVThread != null) {
            mGVThread.doResume();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated = false;
        // pause only posts a message when the view is active.
        pause();
    }

    /**
     * Idempotent: a running thread is kept as it is.
     */
    private void startGVThread() {
        if (mGVThread != null) return;

        mGVThread = new GVThread();
        mGVThread.start();
    }

    private void stopGVThread() {
        if (mGVThread != null) {
            mGVThread.stopThread();
            // Cleared at once, so requestRender and queueEvent become no-ops even before the
            // thread has handled the destroy message.
            mGVThread = null;
        }
    }

    @Override
    public void start() {
        startGVThread();
    }

    @Override
    public void resume() {
        // Starts the thread lazily. If its Handler does not exist yet, doResume sets a flag that
        // guardedRun replays.
        if (mGVThread == null) start();
        mGVThread.doResume();
    }

    @Override
    public void pause() {
        if (!mActivated) return;

        if (mGVThread != null) {
            mGVThread.doPause();
        }
    }

    @Override
    public void stop() {
        stopGVThread();
    }

    public final void requestRender() {
        if (mGVThread == null) return;
        mGVThread.requestRender();
    }

    public final void queueEvent(Runnable r) {
        if (mGVThread == null) return;
        mGVThread.queueEvent(r);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when the view is inactive.
        if (!mActivated) return true;

        if (mGridController != null) {
            mGridController.touchEvent(event);
        }

        // The render is posted to the UI thread, so it is requested after the controller has
        // handled the touch.
        post(new Runnable() {
            @Override
            public void run() {
                requestRender();
            }
        });

        return true;
    }

    @Override
    public void onRequestRender() {
        requestRender();
    }

    /**
     * Tears down on the calling thread. mGVThread is only dropped here, not stopped; stop() is
     * what posts the destroy message. Every view in the parent is removed, not just this one.
     */
    public void onDestory() {
        if (mGridController != null) {
            mGridController.dispose();
            mGridController = null;
        }

        mLifeCycleCallback = null;

        if(mHolder != null) {
            mHolder.removeCallback(this);
        }

        if(mGridViewInfo != null) {
            mGridViewInfo.onDestory();
        }

        mHolder = null;
        mGridViewInfo = null;

        if(mTextureManagerForViews != null) {
            mTextureManagerForViews.dispose();
            mTextureManagerForViews = null;
        }

        mDrawable = null;
        mGVThread = null;

        if(getParent() != null) {
            if(getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                parent.removeAllViews();
            }
        }
    }

    /****************************************
     * 자체 Looper 로 메시지를 처리하는 렌더링 스레드
     */
    class GVThread extends Thread {
        /**
         * Message ids for the handler. CREATE, RESUME, PAUSE and DISTORY also serve as values of
         * mPreLifeCycleStatus.
         */
        private static final int MSG_ID_CREATE = 1;
        private static final int MSG_ID_DISTORY = 2;
        private static final int MSG_ID_RESUME = 4;
        private static final int MSG_ID_PAUSE = 8;
        private static final int MSG_ID_RENDER = 0x1000;
        private static final int MSG_ID_SET_GRID_XML = 0x1001;

        /**
         * Caps pending render messages at 10. Further requests are dropped until handled render
         * messages free slots.
         */
        private static final int MAX_REFRESH_VIEW_COUNT = 10;

        /**
         * Non-null only while the looper is set up; callers check it under the thread's monitor.
         */
        public Handler mHandler = null;
        /**
         * Render messages queued but not yet handled, bounded by MAX_REFRESH_VIEW_COUNT.
         */
        private int mNeedRefreshViewCount = 0;
        /**
         * Id of the layout last passed through onGridXMLResource's loading path.
         */
        private int mCurrentXMLResourceId = -1;
        private int mPreLifeCycleStatus = 0;
        /**
         * Records a resume that arrived before the Handler existed.
         */
        private boolean mResumeRequested = false;

        public GVThread() {
        }

        @Override
        public void run() {
            // An interruption just ends the thread, and the finally block nulls the Handler so
            // later requests are ignored.
            try {
                guardedRun();
            } catch (InterruptedException e) {
            } finally {
                mHandler = null;
            }
        }

        private void guardedRun() throws InterruptedException {
            // prepare must precede the Handler, which binds to this thread's looper.
            Looper.prepare();
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_ID_CREATE:
                            // no use
                            break;

                        case MSG_ID_DISTORY:
                            onDestory();
                            break;

                        case MSG_ID_RENDER:
                            onDrawFrame();
                            break;

                        case MSG_ID_RESUME:
                            onActivited();
                            break;

                        case MSG_ID_PAUSE:
                            onDeActivited();
                            break;

                        case MSG_ID_SET_GRID_XML:
                            onGridXMLResource(msg.arg1);
                            break;
                    }
                }
            };

            // The replayed resume is queued before onCreated, but it is handled only once
            // Looper.loop runs, so the assets are loaded first.
            synchronized (this) {
                if (mResumeRequested) {
                    mResumeRequested = false;
                    mHandler.sendEmptyMessage(MSG_ID_RESUME);
                }
            }

            onCreated();
            Looper.loop();
        }

        /**
         * Pausing resets the request to the loaded id, so loadStatus reloads only when a different
         * id arrives during the pause.
         */
        protected void saveStatus() {
            mRequestXMLResourceId = mCurrentXMLResourceId;
        }

        protected void loadStatus() {
            // Replays the layout on the first activation after creation, or when a different
            // layout was requested while inactive.
            if (mPreLifeCycleStatus == MSG_ID_CREATE || mRequestXMLResourceId != mCurrentXMLResourceId) {
                // 이전 그리드뷰 정보를 복구한다.
                onGridXMLResource(mRequestXMLResourceId);
            }
        }

        /**
         * CollageAssetsForEdit.load is a no-op once its assets are loaded. The CREATE status makes
         * the first activation load the requested layout.
         */
        private void onCreated() {
            if (mGridViewInfo != null) {
                CollageAssetsForEdit.load(mGridViewInfo);
            }

            mPreLifeCycleStatus = MSG_ID_CREATE;
        }

        private void onActivited() {
            // Repeated resumes while already active, or before the surface is sized, change
            // nothing.
            if (!mActivated && mSurfaceCreated) {
                mActivated = true;

                loadStatus();
                if (mLifeCycleCallback != null) {
                    mLifeCycleCallback.onActivited();
                }

                mPreLifeCycleStatus = MSG_ID_RESUME;
                requestRender();
            }
        }

        private void onDeActivited() {
            // Runs even if the view was never activated.
            saveStatus();

            mActivated = false;
            if (mLifeCycleCallback != null) {
                mLifeCycleCallback.onDeactivated();
            }

            mPreLifeCycleStatus = MSG_ID_PAUSE;
        }

        private void onDestory() {
            // Disposal errors are swallowed, so the looper always quits; loop then returns and
            // run's finally nulls the Handler.
            try {
                CollageAssetsForEdit.dispose();

                if (mGridController != null) {
                    mGridController.dispose();
                    mGridController = null;
                }
                if (mTextureManagerForViews != null) {
                    mTextureManagerForViews.dispose();
                }
            } catch (Throwable e) {
            }

            mActivated = false;
            mPreLifeCycleStatus = MSG_ID_DISTORY;
            Looper looper = Looper.myLooper();
            looper.quit();
        }

        protected void onGridXMLResource(int id) {
            // Example: while inactive, id 5 is only stored. On activation, loadStatus sees 5
            // differ from the current -1 and calls back here to load it.
            if (!mSurfaceCreated || !mActivated || id < 0) {
                mRequestXMLResourceId = id;
                return;
            }

            if (mGridController != null) {
                // Both the old controller and the texture manager are disposed before the new
                // layout is set.
                mGridController.dispose();
            }

            if (mTextureManagerForViews != null) {
                mTextureManagerForViews.dispose();
            }

            if (mGridController != null && mTextureManagerForViews != null) {
                mGridController.setGridXMLResource(id);
                mTextureManagerForViews.setCanvasPolygon(mGridController.getChildView().getViewPolygon());
            }

            requestRender();
            if (mLifeCycleCallback != null) {
                mLifeCycleCallback.onCompletedToLodeXMLResource();
            }

            // Recorded so saveStatus and loadStatus can compare requests against it.
            mCurrentXMLResourceId = id;
        }

        private void onDrawFrame() {
            // Locks are taken view first, then thread, the same order as setBoarderWidth calling
            // requestRender.
            synchronized (CNGridView.this) {
                synchronized (this) {
                    // Decremented before any early return, so every handled render message frees
                    // its slot.
                    --mNeedRefreshViewCount;
                }

                if (mHolder == null
                        || mHolder.getSurface().isValid() == false
                        || !mActivated
                        || mGridController == null) return;

                GridChildView rootView = mGridController.getChildView();
                if (rootView == null) return;

                Canvas canvas = mHolder.lockCanvas();
                // lockCanvas can return null, for example while the surface is not ready; the
                // frame is then skipped.
                if (canvas == null) return;

                if (mDrawable == null) {
                    mDrawable = new CNDrawable(canvas);
                }

                rootView.draw(mDrawable);
                // Posting the canvas shows the drawn frame and releases the lock taken above.
                mHolder.unlockCanvasAndPost(canvas);
            }
        }

        public void stopThread() {
            synchronized (this) {
                if (mHandler == null) return;

                Message msg = mHandler.obtainMessage();
                msg.what = MSG_ID_DISTORY;
                // Front of the queue, so destroy overtakes pending renders and events.
                mHandler.sendMessageAtFrontOfQueue(msg);
            }
        }

        public void requestRender() {
            synchronized (this) {
                if (mHandler == null
                        || mNeedRefreshViewCount >= MAX_REFRESH_VIEW_COUNT) return;

                // Each queued render takes one slot; onDrawFrame gives it back when the message
                // is handled.
                ++mNeedRefreshViewCount;
                mHandler.sendEmptyMessage(MSG_ID_RENDER);
            }
        }

        /**
         * The runnable is dropped when the looper is not running.
         */
        public void queueEvent(Runnable r) {
            synchronized (this) {
                if (mHandler == null) return;

                mHandler.post(r);
            }
        }

        public void doResume() {
            synchronized (this) {
                if (mHandler == null) {
                    mResumeRequested = true;
                    return;
                }

                // onActivited still checks mSurfaceCreated, so an early resume does nothing until
                // the surface is sized.
                mHandler.sendEmptyMessage(MSG_ID_RESUME);
            }
        }

        public void doPause() {
            if (mHandler == null) return;

            mHandler.sendEmptyMessage(MSG_ID_PAUSE);
        }

        public void doSetGridViewXMLResource(int resourceId) {
            if (mHandler == null) return;

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_ID_SET_GRID_XML;
            // The resource id travels in arg1. If the Handler is missing the message is dropped,
            // but setGridXMLResource has already stored the id.
            msg.arg1 = resourceId;
            mHandler.sendMessage(msg);
        }


    }

    /****************************************
     * get/set
     */
    @Override
    public CollageGridController getGridController() {
        return mGridController;
    }

    @Override
    public CollageGridViewInfo<CNDrawable> getGridViewInfo() {
        return mGridViewInfo;
    }

    @Override
    public boolean isActivated() {
        return mActivated;
    }

    /**
     * Replaces the manager without disposing the previous one.
     */
    public void setTextureManager(CNTextureManager textureManager) {
        mTextureManagerForViews = textureManager;
    }
}
