/*
 * Re-times GL texture frames onto a fixed frame interval derived from fps. It holds the most
 * recent input frame and emits it again to fill gaps, and it drops input that arrives sooner than
 * one interval after the last emitted timestamp. Each emitted frame is a SharedFrame that takes
 * its own reference on a RefCount2-wrapped input frame, so one texture can go out several times.
 * The deleter closes the frame, and the filter releases its own hold when it replaces or discards
 * the held frame. Non-texture frames and events pass straight through. A FlushEvent, stop() or
 * release() drops the held frame.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import android.util.Size;

import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.FilterStateException;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.SurfaceFilter;
import com.navercorp.vtech.filtergraph.TextureMediaFrameBase;
import com.navercorp.vtech.filtergraph.util.RefCount2;
import com.navercorp.vtech.filtergraph.VideoCapabilities;
import com.navercorp.vtech.filtergraph.VideoFormat;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.util.ArrayList;
import java.util.List;

/**
 * fps 변환 필터, fps 증가, 감소 모두 지원
 */
public class FramerateFilter extends SurfaceFilter {

    final private int  fps;
    private RefCount2<TextureMediaFrameBase> lastFrame = null;
    /**
     * Timestamp of the last emitted slot. After filling gaps this can differ from the held frame's
     * own timestamp.
     */
    private long                             lastPtsUs = 0;
    /**
     * Integer microseconds: 30 fps gives 33333. An fps of 0 makes this division throw
     * ArithmeticException.
     */
    private final long frameIntervalUs;

    public FramerateFilter(int fps) {
        this.fps = fps;
        frameIntervalUs = 1000000 / fps;
    }

    @Override
    protected List<InputPad> createInPads() {
        List<InputPad> inPads = new ArrayList<>();
        // Input accepts up to 240 fps, but the output pad below is declared for at most 120.
        inPads.add(new InputPad(new VideoCapabilities.VideoCapabilitiesBuilder()
                .setMimeType("video/x-raw(Memory:GLMemory)")
                .setWidthRange(1, 3840)
                .setHeightRange(1, 3840)
                .setFrameRateRange(1, 240).build()));
        return inPads;
    }

    @Override
    protected List<OutputPad> createOutPads() {
        List<OutputPad> outPads = new ArrayList<>();
        outPads.add(new OutputPad(new VideoCapabilities.VideoCapabilitiesBuilder()
                .setMimeType("video/x-raw(Memory:GLMemory)")
                .setWidthRange(1, 3840)
                .setHeightRange(1, 3840)
                .setFrameRateRange(1, 120).build()));
        return outPads;
    }

    @Override
    protected boolean process() throws FilterException {
        MediaFrame mediaFrame = FilterPads.pollFrame(this, getInPad(0));
        if (mediaFrame == null) return false;

        if (!(mediaFrame instanceof TextureMediaFrameBase)) {
            FilterPads.offerFrame(this, getOutPad(0), mediaFrame);
            return true;
        }

        // convert to reference counted frame
        final RefCount2<TextureMediaFrameBase> refCountedFrame =
                new RefCount2<>((TextureMediaFrameBase)mediaFrame, new RefCount2.Deleter<TextureMediaFrameBase>() {
                    @Override
                    public void delete(TextureMediaFrameBase object) {
                        try {
                            object.close();
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                });

        // The first texture frame, or the first after a flush or stop, is emitted at its own
        // timestamp and becomes the timing anchor.
        if (lastFrame == null) {
            lastFrame = refCountedFrame;
            lastPtsUs = lastFrame.getObject().getTimestamp();
            MediaFrame frameShared = new SharedFrame(refCountedFrame);
            FilterPads.offerFrame(this, getOutPad(0), frameShared);
            return true;
        }

        long currentPtsUs = mediaFrame.getTimestamp();

        long duration = currentPtsUs - lastPtsUs;
        if (duration >= frameIntervalUs) {

            List<MediaFrame> frames = new ArrayList<>();
            // Example: interval 33333, lastPtsUs 0, frame at 100000. The count is 3, and one is
            // reserved for the final slot. The held frame fills 33333 and 66666. The final slot is
            // 99999, and the gap of 1 is under 16666, so the new frame takes it. With a frame at
            // 50000 instead, no filler is emitted. The gap to slot 33333 is 16667, which is not
            // under 16666, so the old frame fills it and the new frame is only held.
            int requiredFrameCount = (int)(duration / frameIntervalUs);

            // 이전 장면에 추가하기 위해 1 을 제외한다.
            requiredFrameCount -= 1;

            if (requiredFrameCount > 0) {
                // 이전 시간에 프레임이 추가될때는 이전 프레임을 면져 추가한다.
                for (int i = 0; i < requiredFrameCount; i++) {
                    long nextPtsUs = lastPtsUs + frameIntervalUs;
                    MediaFrame frameShared = new SharedFrame(lastFrame, nextPtsUs);
                    frames.add(frameShared);
                    lastPtsUs = nextPtsUs;
                }
            }

            // 현재 시간에도 이전 프레임과 현재 프레임중에 Nearest 를 추가한다.
            long nextPtsUs = lastPtsUs + frameIntervalUs;
            long prevGap = mediaFrame.getTimestamp() - nextPtsUs;
            if (Math.abs(prevGap) < (frameIntervalUs / 2)) {
                MediaFrame frameShared = new SharedFrame(refCountedFrame, nextPtsUs);
                frames.add(frameShared);
            } else {
                MediaFrame frameShared = new SharedFrame(lastFrame, nextPtsUs);
                frames.add(frameShared);
            }

            // All SharedFrames have already taken their own references, so dropping the filter's
            // hold on the old frame here does not invalidate any of them.
            lastFrame.release();
            lastPtsUs = nextPtsUs;
            lastFrame = refCountedFrame;
            FilterPads.offerFrames(this, getOutPad(0), frames);
        } else {
            // Arrived less than one interval after the last slot, so the frame is dropped and its
            // only reference released.
            refCountedFrame.release();
        }

        return true;
    }

    @Override
    protected boolean onOutputRequest(OutputPad requestedOutputPad) throws FilterException {
        // Output-driven path: emits the next frame at its own timestamp with no gap filling, and
        // resets the anchor to it. A non-texture frame is forwarded but reported as false.
        MediaFrame mediaFrame = FilterPads.pollFrame(this, getInPad(0));
        if (mediaFrame == null) return false;

        if (!(mediaFrame instanceof TextureMediaFrameBase)) {
            FilterPads.offerFrame(this, getOutPad(0), mediaFrame);
            return false;
        }

        final RefCount2<TextureMediaFrameBase> refCountedFrame =
                new RefCount2<>((TextureMediaFrameBase)mediaFrame, new RefCount2.Deleter<TextureMediaFrameBase>() {
                    @Override
                    public void delete(TextureMediaFrameBase object) {
                        try {
                            object.close();
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                });

        if (lastFrame != null) {
            lastFrame.release();
            lastFrame = null;
        }
        lastFrame = refCountedFrame;
        lastPtsUs = lastFrame.getObject().getTimestamp();

        MediaFrame frameShared = new SharedFrame(lastFrame);
        FilterPads.offerFrame(this, getOutPad(0), frameShared);

        return true;
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
        // Clearing state on flush makes the next texture frame take the first-frame path instead
        // of being gap-filled against a stale timestamp. The event is forwarded either way.
        if (event instanceof FlushEvent) {
            stop();
        }

        FilterPads.offerEvent(this, getOutPad(0), event);
        return true;
    }

    @Override
    protected boolean start2() throws FilterException {
        return true;
    }

    @Override
    protected boolean stop() throws FilterException {
        if (lastFrame != null) {
            lastFrame.release();
            lastFrame = null;
            // The -1 is never read for timing, because lastFrame being null forces the first-frame
            // path, which overwrites it.
            lastPtsUs = -1;
        }
        return true;
    }

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat inputFormat) throws FilterException {

        if (!(inputFormat instanceof VideoFormat)) {
            throw new FilterStateException("FramerateFilter : format is not VideoFormat");
        }

        VideoFormat in = (VideoFormat)inputFormat;

        // Keeps the input's MIME type and size but advertises the configured fps. It fails if the
        // output pad's capabilities built in createOutPads do not support the result.
        VideoFormat out = new VideoFormat(
                in.getMimeType(),
                in.getWidth(),
                in.getHeight(),
                fps);

        if (!getOutPad(0).supports(this, out)) {
            throw new FilterStateException("FramerateFilter Runtime Cap Negotiation Failed");
        }
        getOutPad(0).setFormat(this, out);
        return true;
    }

    @Override
    protected void release() throws FilterException {
        if (lastFrame != null) {
            lastFrame.release();
        }
    }

    /**
     * A single output view of a shared texture frame with its own timestamp. The copy-constructed
     * RefCount2 is this frame's own reference, and close() releases only that reference. Texture,
     * handle, size and payload come from the shared frame.
     */
    private static class SharedFrame extends TextureMediaFrameBase {

        private final RefCount2<TextureMediaFrameBase> frameRef;
        private final long                             ptsUs;

        SharedFrame(RefCount2<TextureMediaFrameBase> frame) {
            frameRef = new RefCount2<>(frame);
            this.ptsUs = frame.getObject().getTimestamp();
        }

        SharedFrame(RefCount2<TextureMediaFrameBase> frame, long ptsUs) {
            frameRef = new RefCount2<>(frame);
            this.ptsUs = ptsUs;
        }

        @Override
        public Texture getTexture() {
            return frameRef.getObject().getTexture();
        }

        @Override
        public int getTextureHandle() {
            return frameRef.getObject().getTextureHandle();
        }

        @Override
        public Size getSize() {
            return frameRef.getObject().getSize();
        }

        @Override
        public Object getPayload() {
            return frameRef.getObject().getPayload();
        }

        @Override
        public void close() throws Exception {
            frameRef.release();
        }

        @Override
        public long getTimestamp() {
            return ptsUs;
        }
    }
}
