/*
 * Merges two GL texture streams into one output pad. It sends one pad's frames alone until the
 * clip timeline says the next period has begun, then pairs one frame from each pad into a
 * CombinedFrame. A StateManager holds four states made once: a single-pad state for each input,
 * and two dual states that differ only in which pad is master. In single-pad mode each peeked
 * frame is checked against the timeline period at its timestamp. A frame of another clip is polled
 * and closed, and a frame past the next period's start switches to the dual state whose master is
 * the current pad. A FlushEvent moves to the other input alone, and stop goes back to pad 0.
 */
package com.navercorp.vtech.filtergraph.components;

import android.util.Log;
import android.util.Size;

import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterStateException;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.SurfaceFilter;
import com.navercorp.vtech.filtergraph.TextureMediaFrameBase;
import com.navercorp.vtech.filtergraph.VideoCapabilities;
import com.navercorp.vtech.filtergraph.VideoFormat;
import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.filtergraph.components.multiclip.FlushEvent;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 두 stream의 sync를 맞춰 나란히 한 장의 이미지로 보내는 필터 (Master, Slave)
 */
public class MasterSlaveSyncFilter extends SurfaceFilter {
    private static final String TAG = "g";

    /**
     * Lets setTimeline replace the timeline from another thread; processFrame reads it once for
     * each frame it checks in single-pad mode.
     */
    private final AtomicReference<ClipTimeline> timelineRef = new AtomicReference<>();
    /**
     * One state machine per filter; its current state decides which pad is read and whether frames
     * leave alone or paired.
     */
    private final StateManager stateManager = new StateManager();

    /**
     * The timeline must be non-null before the first single-pad frame arrives, since processFrame
     * calls getPeriodAt on it without a check.
     */
    public MasterSlaveSyncFilter(ClipTimeline timeline) {
        timelineRef.set(timeline);
    }

    @Override
    protected List<InputPad> createInPads() {
        // Pad 0 and pad 1 accept the same texture caps; pad 0 is read first on a new filter and
        // again after stop.
        return Arrays.asList(
                new InputPad(new VideoCapabilities.VideoCapabilitiesBuilder()
                        .setMimeType("video/x-raw(Memory:GLMemory)")
                        .setWidthRange(1, 3840)
                        .setHeightRange(1, 3840)
                        .setFrameRateRange(1, 120)
                        .build())
                ,
                new InputPad(new VideoCapabilities.VideoCapabilitiesBuilder()
                        .setMimeType("video/x-raw(Memory:GLMemory)")
                        .setWidthRange(1, 3840)
                        .setHeightRange(1, 3840)
                        .setFrameRateRange(1, 120)
                        .build())
        );
    }

    @Override
    protected List<OutputPad> createOutPads() {
        // The single output carries lone frames, CombinedFrames and the events passed on by
        // onEvent.
        return Arrays.asList(
                new OutputPad(new VideoCapabilities.VideoCapabilitiesBuilder()
                        .setMimeType("video/x-raw(Memory:GLMemory)")
                        .setWidthRange(1, 3840)
                        .setHeightRange(1, 3840)
                        .setFrameRateRange(1, 120)
                        .build())
        );
    }

    /* 입력대기 */
    @Override
    protected boolean process() throws FilterException {
        // In a dual state this index is the master pad, and processFrame then skips its timeline
        // check.
        TextureMediaFrameBase f = fetchFrame(stateManager.getCurrentState().getPadIndex());
        if (f == null) return false;

        try {
            // May switch the state to dual before forward runs, so the frame that triggered the
            // switch can leave paired with a slave frame.
            processFrame(f);
        } catch (RetryException e) {
            // The frame belongs to a different clip than the timeline expects at its time, so it
            // is polled and closed instead of sent.
            stateManager.getCurrentState().consume(this);
            return true;
        }

        // Forward polls only once every pad it needs has a frame; otherwise the peeked frames stay
        // queued and false is returned.
        return stateManager.getCurrentState().forward(this);
    }

    /* 출력대기 */
    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        // Same steps as process, except that a dropped frame returns false here instead of true.
        TextureMediaFrameBase f = fetchFrame(stateManager.getCurrentState().getPadIndex());
        if (f == null) return false;

        try {
            processFrame(f);
        } catch (RetryException e) {
            stateManager.getCurrentState().consume(this);
            return false;
        }

        return stateManager.getCurrentState().forward(this);
    }

    // Peeks the next frame of the pad; events found there are handled right away
    private TextureMediaFrameBase fetchFrame(int padIndex) throws FilterException {
        // Peeking leaves a texture frame queued, so forward or consume can take it later; only
        // events are removed here.
        MediaFrame mediaFrame = FilterPads.peekFrame(this, getInPad(padIndex));
        if (mediaFrame instanceof TextureMediaFrameBase) {
            return (TextureMediaFrameBase) mediaFrame;
        }
        if (mediaFrame instanceof MediaEvent) {
            // Polled before onEvent so the event is not seen again on the next fetch; onEvent may
            // also change the state.
            FilterPads.pollFrame(this, getInPad(padIndex));
            onEvent(getInPad(padIndex), (MediaEvent) mediaFrame);
        }
        // Null covers an empty pad, an event just handled, and any other frame type, which stays
        // at the head of the queue.
        return null;
    }

    private void processFrame(TextureMediaFrameBase mediaFrame) throws RetryException {
        // Dual states do no timeline checks; pairing continues until a FlushEvent changes the
        // state.
        if (!stateManager.getCurrentState().isSinglePad()) return;

        // The period found at the frame's timestamp names the clip that should be playing at that
        // moment.
        ClipTimeline.ClipPeriod masterPeriod = timelineRef.get().getPeriodAt(mediaFrame.getTimestamp());
        if (!matchesMedia(masterPeriod, getMediaId(mediaFrame))) {
            // One shared exception object is thrown each time; process and onOutputRequest catch
            // it and consume the current pad.
            throw RetryException.INSTANCE;
        }

        // Example: with the next period starting at 5,000,000 µs, a frame at 5,000,033 µs switches
        // to dual, while one at exactly 5,000,000 does not.
        if (isPastPeriodEnd(masterPeriod, mediaFrame.getTimestamp())) {
            stateManager.getCurrentState().onPullSuccess();
        }
    }

    private String getMediaId(TextureMediaFrameBase mediaFrame) {
        // A payload that is not a MovieClip throws IllegalArgumentException, which neither caller
        // catches.
        if (!(mediaFrame.getPayload() instanceof MovieClip)) throw new IllegalArgumentException(TAG + " : Not found media id");
        return ((MovieClip) mediaFrame.getPayload()).getUuid();
    }

    private boolean matchesMedia(ClipTimeline.ClipPeriod masterPeriod, String clipId) {
        return clipId.contentEquals(masterPeriod.getClip().getUuid());
    }

    private boolean isPastPeriodEnd(ClipTimeline.ClipPeriod masterPeriod, long masterPts) {
        // The last period has no next period, so it never triggers the switch and getNextPeriod is
        // not called.
        return !masterPeriod.isLast() && masterPts > masterPeriod.getNextPeriod().getStartTimeUs();
    }

    /**
     * Logs and swallows close failures, so consume still returns normally.
     */
    private void closeFrame(MediaFrame mediaFrame) {
        try {
            mediaFrame.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Only later frames see the new timeline; the current state is left as it is.
     */
    public void setTimeline(ClipTimeline timeline) {
        timelineRef.set(timeline);
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
        // A flush switches to the other pad's single state and is still sent downstream below.
        if (event instanceof FlushEvent) {
            stateManager.getCurrentState().onEventReceived();

        } else if (event instanceof EosEvent &&
                inPad != getInPad(stateManager.getCurrentState().getPadIndex())) {
            // An EOS from a pad other than the current single or master pad is dropped instead of
            // forwarded.
            return true;
        }

        // Every other event, flushes included, is offered to the output pad.
        FilterPads.offerFrame(this, getOutPad(0), event);
        return true;
    }

    @Override
    protected boolean start2() throws FilterException {
        return true;
    }

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat format) throws FilterException {
        // output format negotiation
        if (!getOutPad(0).supports(this, format)) {
            // The input format is copied to the output unchanged, so the output pad must accept it
            // as it is.
            throw new FilterStateException(TAG + "Runtime Cap Negotiation Failed");
        }
        if (!(format instanceof VideoFormat)) {
            throw new FilterStateException(TAG + " : format is not VideoFormat");
        }
        // Both inputs feed one output, so the format from the most recent call wins.
        getOutPad(0).setFormat(this, format);
        return true;
    }

    @Override
    protected boolean stop() throws FilterException {
        // A restart begins again with timeline checks on pad 0 alone.
        stateManager.setCurrentState(stateManager.getFirstPadState());

        return true;
    }

    @Override
    protected void release() throws FilterException {
    }

    /**
     * By default transitions and pad lookup throw IllegalStateException, so each state answers
     * only the calls it overrides.
     */
    private abstract static class PadState {
        private StateManager stateManager;

        PadState(StateManager stateManager) {
            this.stateManager = stateManager;
        }

        void onPullSuccess() {
            stateManager.throwInvalidState();
        }

        void onEventReceived() {
            stateManager.throwInvalidState();
        }

        int getPadIndex() {
            stateManager.throwInvalidState();
            return -1;
        }

        StateManager getStateManager() {
            return stateManager;
        }

        /**
         * consume drops the head frames and forward sends them; both return false without polling
         * when a pad they need has no texture frame.
         */
        abstract boolean consume(MasterSlaveSyncFilter f) throws FilterException;

        abstract boolean isSinglePad();

        abstract boolean forward(MasterSlaveSyncFilter f) throws FilterException;
    }

    private static class SinglePadState extends PadState {
        private final int padIndex;

        SinglePadState(StateManager stateManager, int padIndex) {
            super(stateManager);
            this.padIndex = padIndex;
        }

        @Override
        void onPullSuccess() {
            // The pad that was read alone stays master: pad 0 leads to master 0 and slave 1, and
            // pad 1 to master 1 and slave 0.
            if (padIndex == 0) {
                getStateManager().setCurrentState(getStateManager().getMasterSlaveState());
            } else if (padIndex == 1) {
                getStateManager().setCurrentState(getStateManager().getSlaveMasterState());
            }
        }

        @Override
        void onEventReceived() {
            if (padIndex == 0) {
                getStateManager().setCurrentState(getStateManager().getSecondPadState());
            } else if (padIndex == 1) {
                getStateManager().setCurrentState(getStateManager().getFirstPadState());
            }
        }

        @Override
        boolean consume(MasterSlaveSyncFilter f) throws FilterException {
            // Peeks the head again; only when it is still a texture frame is it polled and closed.
            TextureMediaFrameBase mediaFrame = f.fetchFrame(padIndex);
            if (mediaFrame == null) return false;

            // this mediaFrame is previous frame (For a media section replacement)
            FilterPads.pollFrame(f, f.getInPad(padIndex));
            // The dropped frame is closed here, since it never reaches the output.
            f.closeFrame(mediaFrame);
            return true;
        }

        @Override
        boolean isSinglePad() {
            return true;
        }

        @Override
        boolean forward(MasterSlaveSyncFilter f) throws FilterException {
            TextureMediaFrameBase mediaFrame = f.fetchFrame(padIndex);
            if (mediaFrame == null) return false;

            // Polled only after a successful peek, so the frame leaves the pad just as it is
            // offered; it is not closed here.
            FilterPads.pollFrame(f, f.getInPad(padIndex));

            FilterPads.offerFrame(f, f.getOutPad(0), mediaFrame);
            return true;
        }

        @Override
        int getPadIndex() {
            return padIndex;
        }
    }

    /**
     * Pairs the head frames of both pads; the master pad's frame supplies the texture, size and
     * payload of the CombinedFrame.
     */
    private static class DualPadState extends PadState {
        private final int masterPadIndex;
        private final int slavePadIndex;

        DualPadState(StateManager stateManager, int masterPadIndex, int slavePadIndex) {
            super(stateManager);
            this.masterPadIndex = masterPadIndex;
            this.slavePadIndex = slavePadIndex;
        }

        @Override
        void onEventReceived() {
            // On flush the pad that was not master is read alone, e.g. master 0 goes to pad 1
            // alone.
            if (masterPadIndex == 0) {
                getStateManager().setCurrentState(getStateManager().getSecondPadState());
            } else if (masterPadIndex == 1) {
                getStateManager().setCurrentState(getStateManager().getFirstPadState());
            }
        }

        @Override
        boolean isSinglePad() {
            return false;
        }

        @Override
        boolean consume(MasterSlaveSyncFilter f) throws FilterException {
            TextureMediaFrameBase mediaFrameMaster = f.fetchFrame(masterPadIndex);
            if (mediaFrameMaster == null) return false;

            TextureMediaFrameBase mediaFrameSlave = f.fetchFrame(slavePadIndex);
            // With the slave pad empty, the master frame stays queued untouched, so both pads are
            // polled together or not at all.
            if (mediaFrameSlave == null) return false;

            FilterPads.pollFrame(f, f.getInPad(masterPadIndex));
            FilterPads.pollFrame(f, f.getInPad(slavePadIndex));

            f.closeFrame(mediaFrameMaster);
            f.closeFrame(mediaFrameSlave);

            return true;
        }

        @Override
        boolean forward(MasterSlaveSyncFilter f) throws FilterException {
            TextureMediaFrameBase mediaFrameMaster = f.fetchFrame(masterPadIndex);
            if (mediaFrameMaster == null) return false;

            TextureMediaFrameBase mediaFrameSlave = f.fetchFrame(slavePadIndex);
            if (mediaFrameSlave == null) return false;

            FilterPads.pollFrame(f, f.getInPad(masterPadIndex));
            FilterPads.pollFrame(f, f.getInPad(slavePadIndex));

            // The master frame goes first in the CombinedFrame, and closing the CombinedFrame
            // closes both frames.
            FilterPads.offerFrame(f, f.getOutPad(0), new CombinedFrame(mediaFrameMaster, mediaFrameSlave));
            return true;
        }

        @Override
        int getPadIndex() {
            // Returned as the pad index, so fetching in the filter and its EOS check use the
            // master pad.
            return masterPadIndex;
        }
    }

    /**
     * Owns the four states, made once and reused; a transition only swaps the currentState
     * reference.
     */
    private static class StateManager {
        private final SinglePadState firstPadState;
        private final SinglePadState secondPadState;

        private final DualPadState masterSlaveState;
        private final DualPadState slaveMasterState;

        private PadState currentState;

        private StateManager() {
            firstPadState = new SinglePadState(this, 0);
            secondPadState = new SinglePadState(this, 1);
            masterSlaveState = new DualPadState(this, 0, 1);
            slaveMasterState = new DualPadState(this, 1, 0);
            currentState = firstPadState;
        }

        private void throwInvalidState() {
            // The message names the current state class, showing which state got a call it does
            // not support.
            throw new IllegalStateException("StateMachine: invalid state : Current State is " +
                    currentState.getClass().getSimpleName());
        }

        private SinglePadState getFirstPadState() {
            return firstPadState;
        }

        private void setCurrentState(PadState currentState) {
            this.currentState = currentState;
        }

        private SinglePadState getSecondPadState() {
            return secondPadState;
        }

        private DualPadState getMasterSlaveState() {
            return masterSlaveState;
        }

        private DualPadState getSlaveMasterState() {
            return slaveMasterState;
        }

        private PadState getCurrentState() {
            return currentState;
        }
    }

    /**
     * One output frame carrying two inputs: the overridden getters report the master frame, and
     * the Slave getters report the slave.
     */
    @SuppressWarnings("WeakerAccess")
    public static class CombinedFrame extends TextureMediaFrameBase {
        private TextureMediaFrameBase masterFrame;
        private TextureMediaFrameBase slaveFrame;

        private CombinedFrame(TextureMediaFrameBase masterFrame, TextureMediaFrameBase slaveFrame) {
            this.masterFrame = masterFrame;
            this.slaveFrame = slaveFrame;
        }

        @Override
        public Texture getTexture() {
            return masterFrame.getTexture();
        }

        public Texture getSlaveTexture() {
            return slaveFrame.getTexture();
        }

        @Override
        public int getTextureHandle() {
            return masterFrame.getTextureHandle();
        }

        public int getSlaveLayer() {
            // Returns the slave frame's texture handle.
            return slaveFrame.getTextureHandle();
        }

        @Override
        public long getTimestamp() {
            // Example: a master at 1,000,000 µs and a slave at 1,000,033 µs give 1,000,033, the
            // later of the two.
            return Math.max(masterFrame.getTimestamp(), slaveFrame.getTimestamp());
        }

        @Override
        public Size getSize() {
            return masterFrame.getSize();
        }

        public Size getSlaveSize() {
            return slaveFrame.getSize();
        }

        @Override
        public Object getPayload() {
            return masterFrame.getPayload();
        }

        public Object getSlaveMedia() {
            return slaveFrame.getPayload();
        }

        @Override
        public void close() throws Exception {
            // Closes the master first, then the slave.
            masterFrame.close();
            slaveFrame.close();
        }
    }

    private static class RetryException extends RuntimeException {
        /**
         * Shared instance, so a retried frame allocates no exception.
         */
        private static final RetryException INSTANCE;

        static {
            try {
                INSTANCE = new RetryException();
            } catch (Exception e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }
}
