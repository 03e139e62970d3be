/*
 * Converts 16-bit raw audio frames to a fixed sample rate and channel count using a native
 * AudioProc resampler. onInputFormat, and process when a frame's rate or channel count changes,
 * call configure, which rebuilds the resampler and sizes the input buffer and the output chunk.
 * process copies each input frame into a direct buffer, converts it into a pooled output buffer
 * and emits a frame that returns that buffer to the pool when closed. Frames already at the target
 * rate and channel count pass through untouched, and events are forwarded at once.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import android.util.Log;

import com.navercorp.vtech.commonlib.AudioProc;
import com.navercorp.vtech.filtergraph.AudioCapabilities.AudioCapabilitiesBuilder;
import com.navercorp.vtech.filtergraph.AudioFormat;
import com.navercorp.vtech.filtergraph.ByteBufferFrameBase;
import com.navercorp.vtech.filtergraph.Filter2;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.FilterStateException;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.util.ByteBufferPool;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioResampler extends Filter2 {
    private static final String TAG = "c";

    /**
     * Source of output buffers; each emitted frame hands its buffer back here when closed.
     */
    private final ByteBufferPool bufferPool = new ByteBufferPool(60);
    /**
     * Source format currently configured; process compares each incoming frame against it to
     * decide whether to reconfigure.
     */
    private int srcSampleRate;
    private int dstSampleRate;
    private int srcChannels;
    private int dstChannels;
    /**
     * Native resampler, replaced on every configure and released in release().
     */
    private AudioProc resampler;
    /**
     * Direct buffer each input frame is copied into before conversion; it is reallocated when a
     * frame exceeds its capacity.
     */
    private ByteBuffer inputBuffer;
    /**
     * Byte size requested from the pool for each output frame, scaled from the input buffer size
     * by the rate and channel ratio.
     */
    private int outputChunkSize;
    /**
     * Bytes per sample, e.g. 2 for 16-bit; used for buffer sizing, for the samples-per-channel
     * count passed to convert and for the output stride.
     */
    private int bytesPerSample;

    /**
     * Target rate and channel count stay fixed for the filter's lifetime; the source side comes
     * from the negotiated format or from the frames.
     */
    public AudioResampler(final int dstSampleRate, final int dstChannels) {
        this.dstSampleRate = dstSampleRate;
        this.dstChannels = dstChannels;
    }

    @Override
    protected List<InputPad> createInPads() {
        List<InputPad> inputPads = new ArrayList<>();
        // Accepts 16-bit raw audio, mono or stereo, from 8000 to 48000 Hz; the output pad
        // advertises the same range.
        inputPads.add(new InputPad(new AudioCapabilitiesBuilder()
                .setMimeType("audio/x-raw")
                .setChannels(Arrays.asList(1, 2))
                .addFormat(16)
                .setRateRange(8000, 48000)
                .build()));
        return inputPads;
    }

    @Override
    protected List<OutputPad> createOutPads() {
        List<OutputPad> outputPads = new ArrayList<>();
        outputPads.add(new OutputPad(new AudioCapabilitiesBuilder()
                .setMimeType("audio/x-raw")
                .setChannels(Arrays.asList(1, 2))
                .addFormat(16)
                .setRateRange(8000, 48000)
                .build()));
        return outputPads;
    }


    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat format) throws FilterException {
        // Runtime Format Negotiation.
        if (!getOutPad(0).supports(this, format)) {
            throw new FilterStateException(TAG + " Runtime Cap Negotiation Failed");
        }
        // Actual Format Set
        if (!(format instanceof AudioFormat))
            throw new FilterStateException(TAG + " format is not AudioFormat");

        AudioFormat audioFormat = (AudioFormat) format;
        // Bits per sample shifted right by 3 give bytes, so 16 becomes 2.
        configure(audioFormat.getSampleRate(), audioFormat.getChannels(), audioFormat.getBitsPerSample() >> 3);
        // The output keeps the input's sample width but takes the target rate and channel count.
        getOutPad(0).setFormat(this, new AudioFormat("audio/x-raw", dstChannels, dstSampleRate, audioFormat.getBitsPerSample()));
        return true;
    }

    private void configure(int srcSampleRate, int srcChannels, int sampleSizeBerByte) {
        if (null != resampler) {
            resampler.release();
        }
        resampler = new AudioProc();
        resampler.create(srcSampleRate, srcChannels, AudioProc.SampleFormat.AV_SAMPLE_FMT_S16, dstSampleRate, dstChannels, AudioProc.SampleFormat.AV_SAMPLE_FMT_S16);
        // Rate, channels and byte width must be stored before allocateInputBuffer, which reads
        // them to compute the output chunk size.
        this.srcSampleRate = srcSampleRate;
        this.srcChannels = srcChannels;
        bytesPerSample = sampleSizeBerByte;
        // Default capacity fits 1024 samples per channel, e.g. 1024 × 2 bytes × 2 channels = 4096
        // bytes for 16-bit stereo.
        allocateInputBuffer(1024 * sampleSizeBerByte * srcChannels);
    }

    private void allocateInputBuffer(int bufferSize) {
        inputBuffer = ByteBuffer.allocateDirect(bufferSize);
        // The ratio of output to input throughput is rounded up to a whole number: 44100 Hz stereo
        // to 48000 Hz stereo gives ceil(96000 / 88200) = 2, so a 4096-byte input gets an 8192-byte
        // chunk, while any downsampling ratio rounds up to 1.
        outputChunkSize = bufferSize * (int) Math.ceil((double) (dstSampleRate * dstChannels) / (srcSampleRate * srcChannels));
        // Rounds the chunk up to a whole number of samples, e.g. 4097 bytes with 2-byte samples
        // becomes 4098.
        int remainder = outputChunkSize % bytesPerSample;
        if (remainder != 0) {
            outputChunkSize += bytesPerSample - remainder;
        }
    }

    @Override
    protected boolean process() throws FilterException {
        // Peeks rather than polls, so the frame stays queued if no output buffer can be obtained
        // below.
        MediaFrame buff = FilterPads.peekFrame(this, getInPad(0));
        if (null == buff)
            return false;

        if (!(buff instanceof ByteBufferFrameBase))
            throw new FilterException("");

        ByteBufferFrameBase inputFrame = (ByteBufferFrameBase) buff;

        // Width carries the sample rate and height the channel count; a frame already at the
        // target values goes downstream as it is, without being copied or closed here.
        if (inputFrame.getHeight() == dstChannels && inputFrame.getWidth() == dstSampleRate) {
            FilterPads.pollFrame(this, getInPad(0));
            FilterPads.offerFrame(this, getOutPad(0), inputFrame);
            return true;
        }

        // A mid-stream source change rebuilds the resampler; stride is in bits, so shifting by 3
        // gives bytes per sample.
        if (srcSampleRate != inputFrame.getWidth() || srcChannels != inputFrame.getHeight()) {
            configure(inputFrame.getWidth(), inputFrame.getHeight(), inputFrame.getStride() >> 3);
        }

        // Growing the input buffer also recomputes the output chunk from the larger size.
        if (inputBuffer.capacity() < inputFrame.getSize()) {
            allocateInputBuffer(inputFrame.getSize());
        }

        // Allocate new outFrame
        ByteBuffer outputBuffer = bufferPool.acquire(outputChunkSize);
        // With no free pool buffer the input frame stays on the pad for a later call.
        if (outputBuffer == null)
            return false;
        outputBuffer.clear();

        inputBuffer.clear();
        // Copies the frame's remaining bytes; the flip then makes them readable from position 0.
        inputBuffer.put(inputFrame.getBuffer());
        inputBuffer.flip();
        int inputSize = inputFrame.getSize();
        // convert gets the byte count and the samples per channel, e.g. 4096 bytes / 2 bytes / 2
        // channels = 1024; its return value is used as the number of valid output bytes.
        int outputSize = resampler.convert(
                inputBuffer,
                inputSize,
                inputSize / bytesPerSample / inputFrame.getHeight(),
                outputBuffer);
        outputBuffer.position(0);
        outputBuffer.limit(outputSize);

        // The output frame keeps the input frame's timestamp and payload.
        ByteBufferFrameBase outputFrame = wrapOutputFrame(outputBuffer, inputFrame.getTimestamp(), outputSize, inputFrame.getPayload());
        // The input frame leaves the pad only after conversion and is then closed, since its data
        // has been copied; a close failure is only logged.
        FilterPads.pollFrame(this, getInPad(0));
        try {
            inputFrame.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        FilterPads.offerFrame(this, getOutPad(0), outputFrame);
        return true;
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        // process runs only when an input frame is waiting, since nothing can be produced
        // otherwise.
        if (null == FilterPads.peekFrame(this, getInPad(0)))
            return false;

        return process();
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
        // Events go straight to the output pad without waiting for any frame.
        FilterPads.offerFrame(this, getOutPad(0), event);
        return true;
    }

    /**
     * Width is the target sample rate, height the target channel count and stride the sample size
     * in bits; close clears the buffer and returns it to bufferPool, so whoever closes the frame
     * owns the buffer until then.
     */
    private ByteBufferFrameBase wrapOutputFrame(final ByteBuffer buffer, final long timestampUs, final int size, final Object payload) {
        return new ByteBufferFrameBase() {
            @Override
            public int getWidth() {
                return dstSampleRate;
            }

            @Override
            public int getHeight() {
                return dstChannels;
            }

            @Override
            public int getStride() {
                return bytesPerSample << 3;
            }

            @Override
            public ByteBuffer getBuffer() {
                return buffer;
            }

            @Override
            public int getSize() {
                return size;
            }

            @Override
            public long getTimestamp() {
                return timestampUs;
            }

            @Override
            public Object getPayload() {
                return payload;
            }

            @Override
            public void close() throws Exception {
                buffer.clear();
                bufferPool.release(buffer);
            }
        };
    }

    @Override
    protected boolean start2() throws FilterException {
        return true;
    }

    @Override
    protected boolean stop() throws FilterException {
        return true;
    }

    @Override
    protected void release() {
        // Releases the native resampler; the direct input buffer is only cleared and is left to
        // the garbage collector.
        if (null != resampler) {
            resampler.release();
        }
        if (null != inputBuffer) {
            inputBuffer.clear();
        }
    }
}
