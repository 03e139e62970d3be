/*
 * Terminal video sink that draws GL texture frames from its single input pad onto an output
 * Surface or SurfaceTexture, on its own render thread. Filter-thread calls (process,
 * onOutputRequest, onEvent) move frames and end-of-stream events into a concurrent queue. The
 * RenderHandler drains that queue on a HandlerThread, using an EGL context shared with the one
 * current when start2 runs. In flowing mode a self-reposting loop compares each head frame with
 * the media clock and then draws, drops or waits. An output request instead pauses the loop, draws
 * the head frame at once and moves the clock to it. onInputFormat must run before start2.
 */
package com.navercorp.vtech.filtergraph.components;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterGraphException;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.SurfaceFilter;
import com.navercorp.vtech.filtergraph.TextureMediaFrameBase;
import com.navercorp.vtech.filtergraph.VideoCapabilities;
import com.navercorp.vtech.filtergraph.VideoFormat;
import com.navercorp.vtech.vodsdk.gles.DefaultQuad;
import com.navercorp.vtech.vodsdk.gles.EglCore;
import com.navercorp.vtech.vodsdk.gles.EglSurface;
import com.navercorp.vtech.vodsdk.gles.GlPipeline;
import com.navercorp.vtech.vodsdk.gles.GlTexture;
import com.navercorp.vtech.vodsdk.gles.OffscreenSurface;
import com.navercorp.vtech.vodsdk.gles.WindowSurface;
import com.navercorp.vtech.vodsdk.util.clock.IMediaClock;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GlRTSink extends SurfaceFilter {
    private static final String LOG_TAG = "GlRTSink";
    /**
     * Null until start2, so before then the surface setters only store their argument.
     */
    private RenderHandler renderHandler;
    private Surface outputSurface;
    private SurfaceTexture outputSurfaceTexture;
    private IMediaClock mediaClock;
    private PtsFeedbackListener ptsFeedbackListener;
    private VideoFormat inputFormat;
    private GlPipeline textureRenderer;
    /**
     * Shared by both threads: the filter thread appends frames and EOS events, and the render
     * thread peeks and removes them, hence a concurrent queue.
     */
    private Queue<MediaFrame> frameQueue = new ConcurrentLinkedQueue<>();
    /**
     * True while the render loop is scheduled. It is cleared by pause and by a loop exception, and
     * process() restarts the loop whenever it is false.
     */
    private volatile boolean flowing;
    /**
     * Counts consecutive late drops; it is reset by each drawn frame and after each SyncEvent.
     */
    private int dropCounter;
    private int dropThreshold;

    /**
     * Receives the timestamp of each frame as it is drawn, with the order telling which path drew
     * it.
     */
    public interface PtsFeedbackListener {
        void onPtsFeedback(final long pts, final ProcessOrder procOrder);
    }
    /**
     * DownStreamOrder marks frames drawn by the clock-paced render loop, and UpStreamOrder marks
     * frames drawn synchronously for an output request.
     */
    public enum ProcessOrder {
        DownStreamOrder,
        UpStreamOrder
    }

    /**
     * The clock paces the render loop; the sink moves its position and rate as it draws and
     * pauses.
     */
    public GlRTSink(IMediaClock mediaClock) {
        super();
        this.mediaClock = mediaClock;
    }

    @Override
    public void setOutputSurface(Surface outputSurface) {
        this.outputSurface = outputSurface;
        if (renderHandler != null) {
            renderHandler.setSurface(outputSurface);
        }
    }

    @Override
    public void setOutputSurfaceTexture(SurfaceTexture outputSurfaceTexture) {
        this.outputSurfaceTexture = outputSurfaceTexture;
        if (renderHandler != null) {
            renderHandler.setSurfaceTexture(outputSurfaceTexture);
        }
    }

    @Override
    protected List<InputPad> createInPads() {
        List<InputPad> inputPads = new ArrayList<>();
        // One pad accepting GL-memory video from 1x1 up to 1920x1920 at 1 to 120 fps; the 1920
        // limit applies to both dimensions.
        inputPads.add(new InputPad(new VideoCapabilities.VideoCapabilitiesBuilder()
                .setMimeType("video/x-raw(Memory:GLMemory)")
                .setWidthRange(1, 1920)
                .setHeightRange(1, 1920)
                .setFrameRateRange(1, 120)
                .build())
        );
        return inputPads;
    }

    @Override
    protected List<OutputPad> createOutPads() {
        // No output pads, so this filter ends the chain.
        return Collections.emptyList();
    }

    @Override
    protected boolean start2() throws FilterGraphException {
        // The renderer is created on the calling thread, before the render thread exists.
        textureRenderer = new GlPipeline(new GlTexture(GlTexture.TextureTarget.TEXTURE_2D));
        HandlerThread thread = new HandlerThread(LOG_TAG + " Thread");
        thread.start();
        renderHandler = new RenderHandler(thread.getLooper());
        // setup runs directly on this thread rather than being posted. It captures the EGL context
        // current here for sharing, and it reads inputFormat, so onInputFormat must already have
        // run.
        renderHandler.setup(EGL14.eglGetCurrentContext(), inputFormat);

        // A SurfaceTexture takes precedence over a Surface. If neither was given,
        // setOutputSurface(null) leaves the render thread on a 1x1 offscreen surface. Either call
        // blocks until the EGL surface is made.
        if (outputSurfaceTexture != null) {
            setOutputSurfaceTexture(outputSurfaceTexture);
        }
        else {
            setOutputSurface(outputSurface);
        }

        // The loop starts last, after the blocking surface bind, so its first pass finds an EGL
        // surface.
        renderHandler.start();
        return true;
    }

    private void postNextFrame(){
        // Restarts the render loop after an output request or a loop exception stopped it, so
        // switching from pull back to flowing mode needs no extra call.
        if(!flowing)
            renderHandler.start();
    }

    @Override
    protected boolean process() throws FilterGraphException {
        postNextFrame();
        // The frame is peeked first and polled only after queuing, so a null or non-texture head
        // stays on the pad and the method returns false without consuming it.
        MediaFrame frame = FilterPads.peekFrame(this, getInPad(0));
        if(frame == null) return false;
        if(!(frame instanceof TextureMediaFrameBase)) return false;
        frameQueue.add(frame);
        FilterPads.pollFrame(this, getInPad(0));
        return true;
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterGraphException {
        MediaFrame frame = FilterPads.peekFrame(this, getInPad(0));
        if(frame == null) return false;
        if(!(frame instanceof TextureMediaFrameBase)) return false;
        frameQueue.add(frame);
        FilterPads.pollFrame(this, getInPad(0));
        // The loop is paused first, blocking until it stops, so it cannot take frames while the
        // queue head is drawn synchronously. That head may be an earlier frame than the one just
        // added.
        renderHandler.pause();
        return renderHandler.processFrame();
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterGraphException {
        // EOS goes into the frame queue so the render thread reaches it only after every frame
        // queued before it; every event returns false.
        if (event instanceof EosEvent) {
            frameQueue.add(event);
        }
        return false;
    }

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat format) throws FilterGraphException {
        // Only video formats are accepted; the stored format gives the initial content size in
        // start2.
        if(!(format instanceof VideoFormat)){
            throw new FilterGraphException(LOG_TAG + "Wrong Filter Format");
        }
        inputFormat = ((VideoFormat) format);
        return true;
    }

    @Override
    protected boolean stop() {
        // pause blocks until the loop stops. The clear is posted to the front of the queue and not
        // waited for; it closes every queued frame and drops pending callbacks.
        renderHandler.pause();
        renderHandler.clearFrameQueue();
        return true;
    }

    @Override
    protected void release() {
        // Pausing first stops the loop. release then blocks until the EGL objects are freed and
        // the looper quits, which ends the render thread.
        renderHandler.pause();
        renderHandler.release();
    }

    /**
     * Outcome of one queue step: SUCCESS when a frame was drawn or dropped, EOS when end of stream
     * was taken, FAILED otherwise.
     */
    enum ProcessResult {
        EOS,
        SUCCESS,
        FAILED
    }

    /**
     * Runs all EGL and drawing work on the HandlerThread's looper. Each blocking method closes a
     * ConditionVariable, posts a runnable and blocks until that runnable opens it. The variables
     * start open, so a block with no prior close returns at once.
     */
    private class RenderHandler extends Handler{
        /**
         * Volatile because setup writes the content size on the caller's thread, while the render
         * thread reads and rewrites it.
         */
        private volatile int surfaceWidth;
        private volatile int surfaceHeight;
        private volatile int contentWidth;
        private volatile int contentHeight;
        private SurfaceTexture inputSurfaceTexture;
        private EglCore eglCore;
        private EglSurface eglSurface;
        private volatile boolean paused = false;
        private volatile boolean frameOk = false;

        private ConditionVariable processDone = new ConditionVariable(true);
        private ConditionVariable pauseDone = new ConditionVariable(true);
        private ConditionVariable releaseDone = new ConditionVariable(true);
        private ConditionVariable surfaceReady = new ConditionVariable(true);

        private final Runnable processRunnable = new Runnable() {
            @Override
            public void run() {
                // This is the single synchronous step for an output request. The finally clause
                // always opens processDone, so processFrame never stays blocked. If
                // processUpstream throws, frameOk keeps the false that processFrame set.
                try {
                    switch (processUpstream()){
                        case SUCCESS:
                            frameOk = true;
                            break;
                        case FAILED:
                            frameOk = false;
                            break;
                        case EOS:
                            frameOk = false;
                            postEvent(new EosEvent(MediaFrame.FrameType.VIDEO));
                            break;
                    }
                }
                catch (FilterGraphException ex) {
                    Log.e(LOG_TAG, ex.getMessage(), ex);
                }
                finally {
                    processDone.open();
                }
            }
        };

        private final Runnable renderLoopRunnable = new Runnable() {
            @Override
            public void run(){
                // A clock rate of 0 means the clock was paused or never started. syncClock then
                // sets the position to the head frame's timestamp and the rate to 1, so playback
                // resumes from the queued frame.
                if(mediaClock.getRate() == 0)
                    syncClock();
                try{
                    // SUCCESS and FAILED both repost with no delay, so the loop polls until a
                    // frame becomes due; only EOS or an exception ends it. With the clock at
                    // 1,000,000 us and the head at 1,020,000 us, each pass returns FAILED until
                    // the clock passes the head.
                    switch (processDownstream(getSink().mediaClock.getPositionUs())){
                        case SUCCESS:
                        case FAILED:
                            renderHandler.post(renderLoopRunnable);
                            break;
                        case EOS:
                            renderHandler.removeCallbacks(renderLoopRunnable);
                            postEvent(new EosEvent(MediaFrame.FrameType.VIDEO));
                            break;
                    }
                }
                catch (FilterGraphException ex){
                    Log.e(LOG_TAG, ex.getMessage(), ex);
                    // An exception stops the loop without reposting, and flowing goes false so the
                    // next process() call restarts it.
                    flowing = false;
                }
            }
        };

        private final Runnable pauseRunnable = new Runnable() {
            @Override
            public void run() {
                // Removing the loop callback and zeroing the clock rate makes the next start
                // resync the clock to the head frame.
                paused = true;
                renderHandler.removeCallbacks(renderLoopRunnable);
                mediaClock.setRate(0f);
                pauseDone.open();
            }
        };

        private final Runnable releaseRunnable = new Runnable() {
            @Override
            public void run() {
                // Pending steps are dropped before the EGL objects are freed, so no later draw
                // touches them. Quitting the looper ends the thread, and only then is the caller
                // unblocked.
                removeCallbacksAndMessages(null);
                eglCore.release();
                eglSurface.releaseEglSurface();
                eglCore = null;
                eglSurface = null;
                getLooper().quit();
                releaseDone.open();
            }
        };

        final GlRTSink getSink(){
            return GlRTSink.this;
        }

        private final Runnable clearQueueRunnable = new Runnable() {
            @Override
            public void run() {
                // This also cancels the pending loop. Close errors are ignored so one failure does
                // not stop the rest, and queued EOS events are discarded with the frames.
                removeCallbacksAndMessages(null);
                for (MediaFrame frm : frameQueue) {
                    try {
                        frm.close();
                    } catch (Exception ex) {
                    }
                }
                frameQueue.clear();
            }
        };


        public RenderHandler(Looper looper) {
            super(looper);
        }

        void setup(EGLContext sharedEglContext, final VideoFormat format)
        {
            // Called on the starting thread, not posted: the EglCore shares the given context, and
            // the format's size becomes the initial content size.
            eglCore = new EglCore(sharedEglContext, 0);
            contentWidth = format.getWidth();
            contentHeight = format.getHeight();
        }

        public void setSurfaceTexture(final SurfaceTexture surfaceTexture) {
            // The SurfaceTexture is kept so later content-size changes can resize its buffer. The
            // rebind runs on the render thread while the caller blocks on surfaceReady.
            surfaceReady.close();
            post(new Runnable() {
                @Override
                public void run() {
                    inputSurfaceTexture = surfaceTexture;
                    replaceEglSurface(surfaceTexture != null ? new Surface(surfaceTexture) : null);
                    surfaceWidth = eglSurface.getWidth();
                    surfaceHeight = eglSurface.getHeight();

                    // update the surface texture buffer size to the content size
                    eglSurface.makeCurrent();
                    setTextureBufferSize(contentWidth, contentHeight, surfaceWidth, surfaceHeight);
                    eglCore.makeNothingCurrent();
                    surfaceReady.open();
                }
            });
            surfaceReady.block();
        }

        public void setSurface(final Surface surface) {
            // Works like setSurfaceTexture but binds a plain Surface and leaves
            // inputSurfaceTexture as it was.
            surfaceReady.close();
            post(new Runnable() {
                @Override
                public void run() {
                    replaceEglSurface(surface);
                    surfaceWidth = eglSurface.getWidth();
                    surfaceHeight = eglSurface.getHeight();

                    // update the surface texture buffer size to the content size
                    eglSurface.makeCurrent();
                    setTextureBufferSize(contentWidth, contentHeight, surfaceWidth, surfaceHeight);
                    eglCore.makeNothingCurrent();
                    surfaceReady.open();
                }
            });
            surfaceReady.block();
        }

        public void start() {
            // paused is cleared before posting, so the next processDownstream is not refused.
            paused = false;
            post(renderLoopRunnable);
            flowing = true;
        }

        public void pause(){
            pauseDone.close();
            // Posting at the front makes the pause run before any queued loop pass or step; the
            // caller blocks until it has run.
            postAtFrontOfQueue(pauseRunnable);
            pauseDone.block();
            flowing = false;
        }

        public void clearFrameQueue(){
            // Does not block: the caller continues while the queue is cleared on the render
            // thread.
            postAtFrontOfQueue(clearQueueRunnable);
        }


        public boolean processFrame(){
            // frameOk is reset before posting, so a step that throws reports false.
            frameOk = false;
            processDone.close();
            post(processRunnable);
            processDone.block();
            return frameOk;
        }

        public void release(){
            releaseDone.close();
            post(releaseRunnable);
            releaseDone.block();
            // After release the condition variables are null, so no blocking method of this
            // handler can be used again.
            pauseDone = null;
            processDone = null;
            releaseDone = null;
            surfaceReady = null;
        }

        private void setContentSize(final int width, final int height)
        {
            // Records the new content size and resizes the SurfaceTexture buffer if one is bound.
            contentWidth = width;
            contentHeight = height;

            setTextureBufferSize(contentWidth, contentHeight, surfaceWidth, surfaceHeight);
        }

        private void replaceEglSurface(final Surface surface) {
            // The old surface is released first. Afterwards eglSurface is never null, because a
            // null surface gets a 1x1 offscreen surface, so makeCurrent and the size queries still
            // work.
            if (eglSurface != null) {
                eglSurface.releaseEglSurface();
                eglSurface = null;
            }
            if (surface != null) {
                eglSurface = new WindowSurface(eglCore, surface, true);
            }
            else {
                eglSurface = new OffscreenSurface(eglCore, 1, 1);
            }
        }

        private void setTextureBufferSize(int contentWidth, int contentHeight, int surfaceWidth, int surfaceHeight)
        {
            // Only the content size is applied, and only when a SurfaceTexture is bound; a plain
            // Surface is left as is.
            if (inputSurfaceTexture != null) {
                inputSurfaceTexture.setDefaultBufferSize(contentWidth, contentHeight);
            }
        }


        private void notifyPtsFeedback(final long pts, final ProcessOrder order) {
            if (ptsFeedbackListener != null) {
                ptsFeedbackListener.onPtsFeedback(pts, order);
            }
        }

        private ProcessResult mapEvent(MediaEvent event){
           // EOS ends the stream; any other event maps to FAILED and has already been removed from
           // the queue by the caller.
           if (event instanceof EosEvent) {
                return ProcessResult.EOS;
            }
            else {
                return ProcessResult.FAILED;
            }

        }

        // Posts a sync event once more than dropThreshold frames have been dropped in a row.
        private void dropFrame(MediaFrame frame, long refPtsUs)
        {
            ++dropCounter;

            // dropThreshold is never assigned in this class, so it stays 0 and each drop posts a
            // SyncEvent. That event carries the dropped frame's timestamp and the clock time, for
            // example 1,050,000 and 1,100,000 us.
            if (dropCounter > dropThreshold) {
                postEvent(new SyncEvent(frame.getTimestamp(), refPtsUs));
                dropCounter = 0;
            }
        }

        private void renderFrame(MediaFrame frame, long refPtsUs)
        {
            notifyPtsFeedback(frame.getTimestamp(), ProcessOrder.DownStreamOrder);
            drawFrame(frame);
            // Resetting here means only unbroken runs of drops count toward the threshold.
            dropCounter = 0;
        }

        private void closeFrame(MediaFrame frame) {
            try {
                // Close failures are logged and swallowed, so one bad frame cannot stop the render
                // loop.
                frame.close();
            }
            catch (Exception ex) {
                Log.e(LOG_TAG, ex.getMessage(), ex);
            }
        }

        // Check if the frame should be rendered and do it.
        // *Note* Intended to be executed in render thread.
        // Frames more than 40 ms behind the reference time are dropped instead of drawn.
        // returns SUCCESS if a frame was rendered or dropped, EOS at end of stream, otherwise FAILED
        private ProcessResult processDownstream(long refPtsUs) throws FilterGraphException {
            MediaFrame frame = frameQueue.peek();

            // The head is only peeked, so when paused or not yet due the frame stays queued for a
            // later pass.
            if (paused) {
                return ProcessResult.FAILED;
            }

            if (frame == null) {
                return ProcessResult.FAILED;
            }
            else if (frame instanceof MediaEvent) {
                frameQueue.remove(frame);
                return mapEvent((MediaEvent)frame);
            }
            else {
                // With the clock at 1,100,000 us, a frame at 1,050,000 is 50 ms late and dropped,
                // while one at 1,070,000 is 30 ms late and drawn; both are removed and closed. A
                // frame at or after 1,100,000 is not yet due and stays queued.
                if (refPtsUs > frame.getTimestamp()) {
                    frameQueue.remove();

                    if (refPtsUs - frame.getTimestamp() > 40*1000L) {
                        dropFrame(frame, refPtsUs);
                    }
                    else {
                        renderFrame(frame, refPtsUs);
                    }

                    closeFrame(frame);
                }
                else {
                    return ProcessResult.FAILED;
                }
            }

            return ProcessResult.SUCCESS;
        }

        private ProcessResult processUpstream() throws FilterGraphException {
            // Unlike processDownstream, this ignores the clock and the paused flag: the head frame
            // is drawn at once.
            MediaFrame frame = frameQueue.peek();

            if (frame == null) {
                return ProcessResult.FAILED;
            }
            else if (frame instanceof MediaEvent) {
                frameQueue.remove(frame);
                return mapEvent((MediaEvent)frame);
            }
            else {
                frameQueue.remove();
                Log.e(LOG_TAG, "processMediaFrameUpStream!!");
                notifyPtsFeedback(frame.getTimestamp(), ProcessOrder.UpStreamOrder);

                drawFrame(frame);

                // The position moves to the drawn frame while the rate is still zero from the
                // preceding pause.
                mediaClock.setPositionUs(frame.getTimestamp());

                try {
                    frame.close();
                }
                catch (Exception ex){}
            }
            return ProcessResult.SUCCESS;
        }

        private boolean sizeChanged(Size frameSize) {
            return contentWidth != frameSize.getWidth()
                    || contentHeight != frameSize.getHeight();
        }

        private void drawFrame(MediaFrame frm) {
            TextureMediaFrameBase textureFrameBase = (TextureMediaFrameBase) frm;
            Size frameSize = textureFrameBase.getSize();
            // When the frame's size differs from the current content size, the content size is
            // updated, which resizes any bound SurfaceTexture buffer before drawing.
            if (sizeChanged(frameSize)) {
                setContentSize(frameSize.getWidth(), frameSize.getHeight());
            }

            eglSurface.makeCurrent();
            // The viewport covers the whole EGL surface, and clearing to transparent black removes
            // the previous frame first.
            GLES20.glViewport(0, 0, eglSurface.getWidth(), eglSurface.getHeight());
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            textureRenderer.draw(textureFrameBase.getTextureHandle(), DefaultQuad.DEFAULT);

            GLES20.glFlush();

            // The microsecond timestamp is multiplied by 1000 to reach nanoseconds: 33,333 us
            // becomes 33,333,000.
            eglSurface.setPresentationTime(frm.getTimestamp() * 1000);
            eglSurface.swapBuffers();
            eglCore.makeNothingCurrent();
        }

        private void syncClock(){
            // With an empty queue or an event at the head, the clock stays stopped and the loop
            // calls this again on the next pass; processDownstream consumes such an event
            // meanwhile.
            MediaFrame frame = frameQueue.peek();
            if(frame != null) {
                if(frame instanceof MediaEvent)
                    return;
                mediaClock.setPositionUs(frame.getTimestamp());
                mediaClock.setRate(1f);
            }
        }
    }


    /**
     * Marker kept in class files but not visible through reflection at runtime.
     */
    @Documented
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
    public @interface RenderThread {
    }

    /**
     * Posted when late frames are dropped. It carries the dropped frame's timestamp as its own and
     * the clock position at the drop; as an inner class, each instance is tied to its GlRTSink.
     */
    public class SyncEvent implements MediaEvent{

        private final long ptsUs;
        private final long refPtsUs;

        public SyncEvent(long framePtsUs, long refPtsUs){
            ptsUs = framePtsUs;
            this.refPtsUs = refPtsUs;
        }

        @Override
        public long getTimestamp() {
            return ptsUs;
        }

        @Override
        public Object getPayload() {
            return null;
        }

        @Override
        public void close() throws Exception {

        }
    }
}
