/*
 * Ties one rendering session together: it owns the resource, input and output managers plus GL
 * info, and forwards surface and pause/resume callbacks to them. Each frame, onPreDrawFrame runs
 * queued jobs and then updates the managers, onDrawFrameByRdneringGraph runs the graph, and
 * onPostDrawFrame updates the managers and then runs post-draw jobs. Jobs from any thread land in
 * slot 1 of each queue pair. requestRender moves them to slot 0 and sets a flag, so the next frame
 * drains only slot 0 on both sides. Timestamps fed through updateTimestamp give the frame delta.
 */
package com.navercorp.android.vfx.lib;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.navercorp.android.vfx.lib.io.input.VfxInputManager;
import com.navercorp.android.vfx.lib.io.output.VfxOutputManager;
import com.navercorp.android.vfx.lib.renderer.graph.VfxRenderingGraph;
import com.navercorp.android.vfx.lib.resource.manager.VfxResourceManager;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.opengles.GL10;

/**
 * A context for Vfx.
 */
public class VfxContext {
    /**
     * Static, so setVerbose on any instance changes logging for every context and for VfxGLInfo.
     */
    public static boolean VERBOSE = false; // Set log level

    private VfxRenderingGraph mRenderingGraph; // Rendering graph
    /**
     * Stays -1 until onSurfaceChanged reports a size.
     */
    private int mWindowWidth = -1;
    private int mWindowHeight = -1;
    /**
     * Nanoseconds; -1 means no frame yet, which updateTimestamp checks on mPrevTimestamp.
     */
    private long mTimestamp = -1;
    private long mPrevTimestamp = -1;

    private VfxGLInfo mGLInfo = new VfxGLInfo();

    private VfxResourceManager mResourceManager;
    private VfxInputManager mInputManager;
    private VfxOutputManager mOutputManager;

    /**
     * The array object is the lock for both slots; requestRender fills slot 0 from slot 1.
     */
    private Queue<Runnable>[] mPreDrawQueue; // First one is for render request, second one is for otherwise request
    private Queue<Runnable>[] mPostDrawQueue; // fitst one is for render request, second one is for others
    private boolean mRenderRequested;
    /**
     * RGBA, starting as all zero.
     */
    private float[] mDefaultColor;

    public VfxContext(final Context context) {
        mResourceManager = new VfxResourceManager(context);

        mInputManager = new VfxInputManager();
        mOutputManager = new VfxOutputManager();

        mPreDrawQueue = new Queue[2];
        mPreDrawQueue[0] = new LinkedList<>(); // only for render mode
        mPreDrawQueue[1] = new LinkedList<>(); // both for render mode and preview mode

        mPostDrawQueue = new Queue[2];
        mPostDrawQueue[0] = new LinkedList<>();
        mPostDrawQueue[1] = new LinkedList<>();

        mRenderRequested = false;
        mDefaultColor = new float[]{0.f, 0.f, 0.f, 0.f};
    }

    /**
     * GL info is read first because mResourceManager.onSurfaceCreated is handed mGLInfo; the
     * pause/resume pair then reruns the input and output managers' handlers after the new surface
     * exists.
     */
    public void onSurfaceCreated(final GL10 gl) {
        // Renew resources
        mGLInfo.onSurfaceCreated(gl);
        mInputManager.onSurfaceCreated(mResourceManager);
        mOutputManager.onSurfaceCreated(mResourceManager);
        mResourceManager.onSurfaceCreated(gl, mGLInfo);

        onPause();
        onResume();
    }

    public void onSurfaceChanged(final int width, final int height) {
        // Set window size
        mWindowWidth = width;
        mWindowHeight = height;

        // Update sizes and onSurfaceChanged
        mOutputManager.onSurfaceChanged(width, height);
        mInputManager.onSurfaceChanged(width, height);
    }

    public void onDrawFrame() {
    }

    /**
     * The flag is not cleared here, so onPostDrawFrame in the same frame makes the same slot
     * choice; slot-1 jobs wait while a render is requested.
     */
    public void onPreDrawFrame() {
        // Run pre-draw jobs
        synchronized (mPreDrawQueue) {
            if (mRenderRequested) {
                runAllRunnable(mPreDrawQueue[0]);
            } else {
                runAllRunnable(mPreDrawQueue[1]);
            }
        }

        // Update all resources comes from inputs, outputs, resource managers.
        mResourceManager.onPreDrawFrame();
        mInputManager.onPreDrawFrame();
        mOutputManager.onPreDrawFrame();
    }

    /**
     * init and proc run on every call; a null or uncreated graph skips drawing and only logs when
     * VERBOSE.
     */
    public void onDrawFrameByRdneringGraph() {
        // Execute rendering rendering graph
        if (mRenderingGraph != null && mRenderingGraph.isCreated()) {
            mRenderingGraph.init();
            mRenderingGraph.proc();
        } else if (VERBOSE) {
            Log.e("Vfx", "Invalid rendering graph ("+ mRenderingGraph + ").");
        }
    }

    /**
     * Post-draw jobs run after the managers update; clearing the flag here ends the render-request
     * frame, so the next frame drains slot 1 again.
     */
    public void onPostDrawFrame() {
        // Update all resources comes from inputs, outputs, resource managers.
        mInputManager.onPostDrawFrame();
        mOutputManager.onPostDrawFrame();
        mResourceManager.onPostDrawFrame();

        // Run post-draw jobs.
        synchronized (mPostDrawQueue) {
            if (mRenderRequested) {
                runAllRunnable(mPostDrawQueue[0]);
                mRenderRequested = false;
            } else {
                runAllRunnable(mPostDrawQueue[1]);
            }
        }
    }

    /**
     * The swap happens at the next pre-draw on the render thread, releasing the old graph before
     * creating the new one; renderingGraph must be non-null because create is called on it
     * directly.
     */
    public void setRenderingGraph(final VfxRenderingGraph renderingGraph) {
        // We update rendering graph using pre-draw queue.
        addPreDrawJob(new Runnable() {
            @Override
            public void run() {
                if (mRenderingGraph != null) {
                    mRenderingGraph.release();
                }
                mRenderingGraph = renderingGraph;
                mRenderingGraph.create(VfxContext.this);
            }
        });
    }

    public void onPause() {
        mInputManager.onPause();
        mOutputManager.onPause();

        if (VERBOSE) {
            Log.i("Vfx", "VfxContext paused.");
        }
    }

    public void onResume() {
        mInputManager.onResume();
        mOutputManager.onResume();

        if (VERBOSE) {
            Log.i("Vfx", "VfxContext resumed.");
        }
    }

    /**
     * Manager teardown on the calling thread happens at once, while clearing inputs, outputs and
     * resources waits for a post-draw job after a frame's drawing.
     */
    public void destroy() {
        mInputManager.destroyIOsInUIThread();
        mOutputManager.destroyIOsInUIThread();

        // We have to release resources after render thread job is finished.
        addPostDrawJob(new Runnable() {
            @Override
            public void run() {
                mInputManager.clearInputs();
                mOutputManager.clearOutputs();
                mResourceManager.clearResources();
            }
        });

        if (VERBOSE) {
            Log.i("Vfx", "VfxContext destroyed.");
        }
    }

    public AssetManager getAssetManager() {
        return mResourceManager.getTextureManager().getAssetManager();
    }

    public Context getApplicationContext() {
        return mResourceManager.getTextureManager().getContext();
    }

    /**
     * New jobs always enter slot 1 and run on a frame without a render request, unless
     * requestRender first moves them to slot 0.
     */
    public void addPreDrawJob(Runnable job) {
        synchronized (mPreDrawQueue) {
            mPreDrawQueue[1].add(job);
        }
    }

    public void addPostDrawJob(Runnable job) {
        synchronized (mPostDrawQueue) {
            mPostDrawQueue[1].add(job);
        }
    }

    /**
     * Drains in FIFO order; a job that calls addPreDrawJob while slot 1 drains re-enters the held
     * locks, so the new job runs in the same drain.
     */
    private void runAllRunnable(final Queue<Runnable> queue) {
        synchronized (queue) {
            if (queue.size() > 0) {
                while (!queue.isEmpty()) {
                    queue.poll().run();
                }
            }
        }
    }

    /**
     * Moves every pending job, keeping order; the flag is set after both locks are released.
     */
    public void requestRender() {
        // Move pending jobs to the render-request queues.
        synchronized (mPreDrawQueue) {
            while (!mPreDrawQueue[1].isEmpty()) {
                mPreDrawQueue[0].add(mPreDrawQueue[1].poll());
            }
        }
        synchronized (mPostDrawQueue) {
            while (!mPostDrawQueue[1].isEmpty()) {
                mPostDrawQueue[0].add(mPostDrawQueue[1].poll());
            }
        }
        mRenderRequested = true;
    }

    /**
     * Example: a delta of 16,666,667 ns gives about 16.67 ms here and 0.0167 s below.
     */
    public double getDeltaTimeMillis() {
        // Returns delta time in milliseconds
        return getDeltaTime() / 1000000.0;
    }

    public double getDeltaTimeSeconds() {
        // Returns delta time in seconds
        return getDeltaTime() / 1000000000.0;
    }

    public void setDefaultColor(final float r, final float g, final float b, final float a) {
        mDefaultColor[0] = r;
        mDefaultColor[1] = g;
        mDefaultColor[2] = b;
        mDefaultColor[3] = a;
    }

    /**
     * Returns the stored array itself, so writes by the caller change the default color.
     */
    public float[] getDefaultColor() {
        return mDefaultColor;
    }

    /**
     * Returns 0 before any updateTimestamp call (-1 minus -1) and after the first call.
     */
    public long getDeltaTime() {
        // Returns delta time in nanosecond
        return mTimestamp - mPrevTimestamp;
    }

    public VfxGLInfo getGLInfo() {
        return mGLInfo;
    }

    public VfxInputManager getInputManager() {
        return mInputManager;
    }

    public VfxOutputManager getOutputManager() {
        return mOutputManager;
    }

    public VfxResourceManager getResourceManager() {
        return mResourceManager;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public int getWindowHeight() {
        return mWindowHeight;
    }

    public int getWindowWidth() {
        return mWindowWidth;
    }

    public boolean isVerbose() {
        return VERBOSE;
    }

    public void setVerbose(final boolean verbose) {
        VERBOSE = verbose;
    }

    /**
     * Example: first call with 1000 sets both stamps to 1000 (delta 0); next call with 1500 gives
     * prev 1000, current 1500, delta 500.
     */
    public void updateTimestamp(final long currTimestamp) {
        // It should be nanoseconds.
        if (mPrevTimestamp == -1) {
            mPrevTimestamp = currTimestamp;
        } else {
            mPrevTimestamp = mTimestamp;
        }
        mTimestamp = currTimestamp;
    }
}
