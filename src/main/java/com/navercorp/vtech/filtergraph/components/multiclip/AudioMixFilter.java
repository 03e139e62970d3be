/*
 * Mixes two raw 16-bit audio streams into one output. Input pads 0 and 1 take the roles of the
 * sync stream, which sets the output timing, and the src stream, which is mixed into it. A
 * FlushEvent swaps these roles. In process, each sync frame is compared with the src frame at the
 * head of the other pad. A src frame within 23 ms is mixed into a pooled copy of the sync frame. A
 * src frame too far ahead leaves the sync frame to pass alone, and one too far behind is dropped.
 * onOutputRequest runs a similar pull path that needs both frames to be present. Both pads must
 * report the same sample rate, channel count, bit depth and MIME type.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import com.navercorp.vtech.filtergraph.ByteBufferFrameBase;
import com.navercorp.vtech.filtergraph.Filter2;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.util.ByteBufferPool;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class AudioMixFilter extends Filter2 {

    /**
     * Last format received on pad 0. Negotiation itself uses negotiatedFormat.
     */
    private FilterFormat syncFormat;

    private String name = "l";

    /**
     * Read on every peek, so a role swap from onEvent applies on the next call.
     */
    private volatile int syncPadIndex;
    private volatile int srcPadIndex;

    /**
     * Set by end-of-stream events and cleared by stop.
     */
    private volatile boolean syncFlushed;
    private volatile boolean srcFlushed;

    private boolean syncFormatSet;
    private boolean srcFormatSet;

    private FilterFormat srcFormat;

    /**
     * The first audio format accepted on either pad. Later formats must match it, and it becomes
     * the output format.
     */
    private com.navercorp.vtech.filtergraph.AudioFormat negotiatedFormat;

    private long lastPtsUs;

    /**
     * Pooled copies of sync frames are pushed downstream and go back to syncPool only when a
     * consumer closes them. Copies of src frames are released right after mixing.
     */
    private final com.navercorp.vtech.filtergraph.util.ByteBufferPool syncPool;
    private final com.navercorp.vtech.filtergraph.util.ByteBufferPool srcPool;
    private final com.navercorp.vtech.filtergraph.util.ByteBufferPool spareFramePool;

    public AudioMixFilter() {
        this("l");
    }

    public AudioMixFilter(String name) {
        this(name, false);
    }

    public AudioMixFilter(String name, boolean isInternalThreadMode){
        super(isInternalThreadMode);

        this.name = name;
        this.syncPadIndex = 0;
        this.srcPadIndex = 1;
        this.syncFlushed = false;
        this.srcFlushed = false;

        this.syncFormatSet = false;
        this.srcFormatSet = false;

        // Default for pad 1, replaced when pad 1 reports its format.
        this.srcFormat = new com.navercorp.vtech.filtergraph.AudioFormat("audio/mpeg", 2, 44100, 16);
        this.negotiatedFormat = null;

        this.lastPtsUs = 0L;

        spareFramePool = new ByteBufferPool(10);
        srcPool = new ByteBufferPool(3);
        syncPool = new ByteBufferPool(10);
    }

    @Override
    protected List<InputPad> createInPads() {

        return Arrays.asList(
                new InputPad(
                        new com.navercorp.vtech.filtergraph.AudioCapabilities.AudioCapabilitiesBuilder()
                                .setMimeType("audio/x-raw")
                                .setRateRange(8000, 48000)
                                .addFormat(16)
                                .setChannels(1, 2)
                                .build()

                ),
                new InputPad(
                        new com.navercorp.vtech.filtergraph.AudioCapabilities.AudioCapabilitiesBuilder()
                                .setMimeType("audio/x-raw")
                                .setRateRange(8000, 48000)
                                .addFormat(16)
                                .setChannels(1, 2)
                                .build()
                )
        );



    }

    @Override
    protected List<OutputPad> createOutPads() {
        return Arrays.asList(
                new OutputPad(
                        new com.navercorp.vtech.filtergraph.AudioCapabilities.AudioCapabilitiesBuilder()
                                .setMimeType("audio/x-raw")
                                .setRateRange(8000, 48000)
                                .addFormat(16)
                                .setChannels(1, 2)
                                .build()
                )
        );
    }

    /**
     * Returns null both when the pad is empty and when its head is not a byte-buffer frame.
     */
    private ByteBufferFrameBase peekFrame(int index){
        MediaFrame frame = FilterPads.peekFrame(this, getInPad(index));
        if (frame instanceof com.navercorp.vtech.filtergraph.ByteBufferFrameBase) {
            return (com.navercorp.vtech.filtergraph.ByteBufferFrameBase) frame;
        } else {
            return null;
        }
    }

    /**
     * Pull path: needs frames on both pads. If the src frame is more than 23000 µs ahead, the sync
     * copy is pushed alone. Otherwise src is mixed into the sync copy. A src frame that lags
     * behind is still mixed here.
     */
    private boolean mixNextFrames() throws Exception {

        final com.navercorp.vtech.filtergraph.ByteBufferFrameBase syncFrame =
                peekFrame(syncPadIndex);

        if (syncFrame == null) {
            return false;
        }
        if (!(syncFrame instanceof ByteBufferFrameBase)) {
            return false;
        }

        final long tsSyncUs = syncFrame.getTimestamp();

        final ByteBufferFrameBase srcFrame =
                peekFrame(srcPadIndex);
        if (srcFrame == null) {
            return false;
        }
        if (!(srcFrame instanceof ByteBufferFrameBase)) {
            return false;
        }
        // Building the copy closes the original sync frame, so only the copy is used after this.
        final PooledAudioFrame syncAudioFrame = new PooledAudioFrame(syncFrame, syncPool); // can throw PoolExhaustedException
        if (srcFrame.getTimestamp() - tsSyncUs > 23000) { // 1024/44100
            // push syncframe
            discardFrame(syncPadIndex);

            pushOutput(syncAudioFrame);
            return true;
        }

        final com.navercorp.vtech.filtergraph.components.multiclip.AudioMixFilter.PooledAudioFrame srcAudioFrame = new com.navercorp.vtech.filtergraph.components.multiclip.AudioMixFilter.PooledAudioFrame(srcFrame, srcPool); // can throw PoolExhaustedException
        // Mixes src into the sync copy's writable buffer, so the pushed frame carries the mix.
        com.navercorp.vtech.commonlib.AudioProc.Mix(syncAudioFrame.getData(), syncAudioFrame.getSize(),
                srcAudioFrame.getBuffer(), srcAudioFrame.getSize(), 100, true);

        // The pads are polled only after both copies exist. The originals were already closed by
        // the copy constructors.
        discardFrame(srcPadIndex);
        discardFrame(syncPadIndex);

        srcAudioFrame.close();

        pushOutput(syncAudioFrame);
        return true;
    }

    /**
     * Copies both heads into pooled frames, mixes src into sync at the given volume percentage,
     * removes both from their pads, returns the src copy to its pool and pushes the sync copy.
     */
    private void mixFrames(com.navercorp.vtech.filtergraph.ByteBufferFrameBase syncFrame, com.navercorp.vtech.filtergraph.ByteBufferFrameBase srcFrame, int srcVolumePercentage) throws com.navercorp.vtech.filtergraph.components.multiclip.AudioMixFilter.PooledAudioFrame.PoolExhaustedException {
        PooledAudioFrame syncAudioFrame = new PooledAudioFrame(syncFrame, syncPool); // can throw PoolExhaustedException
        PooledAudioFrame srcAudioFrame = new PooledAudioFrame(srcFrame, srcPool); // can throw PoolExhaustedException

        // Mix to syncAudioFrame's buffer.
        com.navercorp.vtech.commonlib.AudioProc.Mix(syncAudioFrame.getData(), syncAudioFrame.getSize(),
                srcAudioFrame.getBuffer(), srcAudioFrame.getSize(), srcVolumePercentage, true);
        discardFrame(srcPadIndex);
        discardFrame(syncPadIndex);
        try {
            srcAudioFrame.close();
        } catch (Exception ignore) {
        }

        pushOutput(syncAudioFrame);
    }

    enum MixAction {
        /**
         * Src frame is mixed into the sync frame, which is pushed
         */
        NEED_MIX,
        /**
         * Only src frame is pushed. Sync frame remains on pad.
         */
        PUSH_SRC_ONLY,
        /**
         * Only src frame is removed from pad. Sync frame remains on pad.
         */
        REMOVE_SRC_ONLY,
        /**
         * Only sync frame is pushed.
         */
        PUSH_SYNC_ONLY,
        /**
         * Only sync frame is removed from pad.
         */
        REMOVE_SYNC_ONLY,
        /**
         * Nothing is pushed and removed from pads.
         */
        NOTHING_PUSH
    }

    /**
     * Handles one sync frame per call. A missing src frame is passed to decideAction as timestamp
     * -1. FilterException propagates. Any other failure, such as an empty pool or a failed close,
     * returns false.
     */
    private boolean processPendingAction() throws FilterException {

        final com.navercorp.vtech.filtergraph.ByteBufferFrameBase syncFrame =
                peekFrame(syncPadIndex);

        if (syncFrame == null) {
            return false;
        }
        if (!(syncFrame instanceof ByteBufferFrameBase)) {
            return false;
        }

        final long syncPtsUs = syncFrame.getTimestamp();

        final ByteBufferFrameBase srcFrame =
                peekFrame(srcPadIndex);

        final long srcPtsUs;
        if (srcFrame != null && srcFrame instanceof ByteBufferFrameBase ) {
            srcPtsUs = srcFrame.getTimestamp();
        } else {
            srcPtsUs = -1;
        }

        final MixAction mixAction = decideAction(syncPtsUs, srcPtsUs);

        try {
            switch (mixAction) {
                case NEED_MIX:
                    mixFrames(syncFrame, srcFrame, 100);
                    break;
                case PUSH_SYNC_ONLY:
                    discardFrame(syncPadIndex);
                    // The original sync frame is forwarded without being copied.
                    pushOutput(syncFrame);
                    break;
                case REMOVE_SYNC_ONLY:
                    discardFrame(syncPadIndex);
                    syncFrame.close();
                    break;
                case PUSH_SRC_ONLY:
                    discardFrame(srcPadIndex);
                    pushOutput(srcFrame);
                    break;
                case REMOVE_SRC_ONLY:
                    discardFrame(srcPadIndex);
                    // A dropped src frame is closed here, because nothing downstream receives it.
                    srcFrame.close();
                    break;
                case NOTHING_PUSH:
                    return false;
                default:
                    throw new FilterException(name + "Cannot handle return type");
            }
        } catch (FilterException e) {
            throw e;
        } catch (Exception e) {
            // ignored
            return false;
        }
        return true;
    }


    /**
     * Example with sync at 100000 µs: src at 110000 gives a difference of 10000 and NEED_MIX. Src
     * at 130000 gives 30000 and PUSH_SYNC_ONLY. Src at 70000 gives -30000 and REMOVE_SRC_ONLY.
     * With no src frame, the sync frame is always pushed alone.
     */
    private MixAction decideAction(long syncPts, long srcPts) {
        if (srcPts < 0) {
            if (srcFlushed) {
                return MixAction.PUSH_SYNC_ONLY;
            } else {
                return MixAction.PUSH_SYNC_ONLY;
            }
        }

        // srcPts >= 0

        final long tsDiff = srcPts - syncPts;
        // 1024 / 44100
        final long acceptableDiffUs = 23000L;
        if (tsDiff > acceptableDiffUs) {
            return MixAction.PUSH_SYNC_ONLY;
        } else if (tsDiff < -acceptableDiffUs) {
            // A src frame too far behind sync is dropped and the sync frame stays on the
            // pad.
            return MixAction.REMOVE_SRC_ONLY;
        } else {
            return MixAction.NEED_MIX;
        }
    }

    /**
     * Only removes the head from the pad. Closing is left to the caller or to the copy
     * constructor.
     */
    private void discardFrame(int inputIdx) {
        FilterPads.pollFrame(this, getInPad(inputIdx));
    }

    private void pushOutput(MediaFrame mediaFrame){
        FilterPads.offerFrame(this, getOutPad(0), mediaFrame);
    }

    /**
     * Returns true only when a frame was mixed, pushed or dropped.
     */
    @Override
    protected boolean process() throws FilterException {
        boolean hasOutput = processPendingAction();
        afterProcess();
        return hasOutput;
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        boolean hasOutput = false;
        try {
            hasOutput = mixNextFrames();
        } catch (PooledAudioFrame.PoolExhaustedException pe) {

        } catch (FilterException e) {
            throw e;
        } catch (Exception e) {
            throw new FilterException(name + " " + e.getMessage());
        }

        return hasOutput;
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
        if (event instanceof com.navercorp.vtech.filtergraph.EosEvent) {
            // Only the sync pad's end of stream is forwarded, so downstream sees a single one. The
            // src pad's end of stream only sets a flag.
            if (getInPad(syncPadIndex) == inPad) {
                syncFlushed = true;
                FilterPads.offerFrame(this, getOutPad(0), event); // push out event directly to output
            } else if (getInPad(srcPadIndex) == inPad) {
                srcFlushed = true;
                // do not push out event
            } else {
                throw new FilterException(name + "Unknown pad event");
            }
        } else if (event instanceof com.navercorp.vtech.filtergraph.CapabilityEvent) {
            FilterPads.offerFrame(this, getOutPad(0), event);
        } else if (event instanceof FlushEvent) {
            if (getInPad(0) == inPad) {
                syncPadIndex = 1;
                srcPadIndex = 0;
            } else if (getInPad(1) == inPad) {
                syncPadIndex = 0;
                srcPadIndex = 1;
            } else {
                throw new FilterException(name + "Unknown pad event");
            }
        }
        return true;
    }

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat format) throws FilterException {
        // A format from any pad other than 0 or 1 is not recorded but is still checked for
        // compatibility.
        if (getInPad(0) == filterInputPad) {
            syncFormatSet = true;
            syncFormat = format;
        } else if (getInPad(1) == filterInputPad) {
            srcFormatSet = true;
            srcFormat = format;
        }
        if (!isCompatibleFormat(format)) {
            throw new FilterException(name + "Both Input Pads Cap is different!!!");
        }

        // The output format is set once both pads have reported. It is the first format received,
        // which the check above has shown equal to the other in the compared fields.
        if (syncFormatSet && srcFormatSet) {
            if (!getOutPad(0).supports(this, negotiatedFormat)) {
                throw new FilterException(name +"Cannot handle the Cap");
            }
            getOutPad(0).setFormat(this, negotiatedFormat);
        }
        return true;
    }

    /**
     * A non-audio format is rejected. The first audio format seen is accepted and stored. Any
     * later one must match it, so pad 0 at 44100 Hz and pad 1 at 48000 Hz throws.
     */
    public boolean isCompatibleFormat(FilterFormat src) {
        if (!(src instanceof com.navercorp.vtech.filtergraph.AudioFormat)) {
            return false;
        }
        if (negotiatedFormat == null) {
            negotiatedFormat = (com.navercorp.vtech.filtergraph.AudioFormat) src;
            return true;
        }
        return negotiatedFormat.getChannelCount() == ((com.navercorp.vtech.filtergraph.AudioFormat) src).getChannelCount()
                && negotiatedFormat.getBitsPerSample() == ((com.navercorp.vtech.filtergraph.AudioFormat) src).getBitsPerSample()
                && negotiatedFormat.getMimeType().compareTo(((com.navercorp.vtech.filtergraph.AudioFormat) src).getMimeType()) == 0
                && negotiatedFormat.getSampleRate() == ((com.navercorp.vtech.filtergraph.AudioFormat) src).getSampleRate();
    }

    private void afterProcess() {
    }

    @Override
    protected boolean start2() throws FilterException {
        return true;
    }

    @Override
    protected boolean stop() throws FilterException {
        // Restores the default pad roles and clears the end-of-stream flags. The negotiated format
        // and the format flags are kept.
        syncPadIndex = 0;
        srcPadIndex = 1;
        srcFlushed = false;
        syncFlushed = false;
        return true;
    }

    @Override
    protected void release() throws FilterException {
    }

    /**
     * An owned copy of an audio frame in a pooled buffer. The constructor closes the original, so
     * the caller must not use the original afterwards.
     */
    private static class PooledAudioFrame extends com.navercorp.vtech.filtergraph.ByteBufferFrameBase {

        public class PoolExhaustedException extends Exception {
        }

        private final com.navercorp.vtech.filtergraph.util.ByteBufferPool pool;
        private final int sampleRate;
        private final int channelCount;
        private final int bitDepth;
        private final long ptsUs;
        private final int size;
        private final ByteBuffer data;

        public PooledAudioFrame(final com.navercorp.vtech.filtergraph.ByteBufferFrameBase origin, final com.navercorp.vtech.filtergraph.util.ByteBufferPool byteBufferPool) throws PoolExhaustedException {
            // If the pool has no free buffer, PoolExhaustedException is thrown before anything is
            // acquired or closed.
            if (!byteBufferPool.hasAvailable()) {
                throw new PoolExhaustedException();
            } else {
                this.pool = byteBufferPool;
                this.sampleRate = origin.getWidth();
                this.channelCount = origin.getHeight();
                this.bitDepth = origin.getStride();
                this.ptsUs = origin.getTimestamp();
                this.size = origin.getSize();
                this.data = this.pool.acquire(this.size);
                this.data.put(origin.getBuffer());

                // flip() makes the copied bytes readable from offset 0 up to the copied length.
                this.data.flip();
                try {
                    origin.close();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public ByteBuffer getBuffer() {
            // Consumers get a read-only view. getData returns the writable buffer, which the mixer
            // writes into.
            return this.data.asReadOnlyBuffer();
        }

        @Override
        public void close() throws Exception {
            // Returns the buffer to the pool it came from.
            this.pool.release(this.data);
        }

        @Override
        public long getTimestamp() {
            return ptsUs;
        }

        @Override
        public int getWidth() {
            return this.sampleRate;
        }

        @Override
        public int getHeight() {
            return this.channelCount;
        }

        @Override
        public Object getPayload() {
            return null;
        }

        @Override
        public int getStride() {
            return this.bitDepth;
        }

        @Override
        public int getSize() {
            return this.size;
        }

        public ByteBuffer getData(){
            return this.data;
        }
    }
}
