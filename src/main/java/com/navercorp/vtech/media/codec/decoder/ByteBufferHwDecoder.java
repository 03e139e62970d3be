/*
 * Decodes one audio or video track with an Android MediaCodec that has no output surface, so
 * decoded data comes back in the codec's own byte buffers. The constructor builds the input format
 * with C, picks a decoder by mime, then configures and starts it. Callers then alternate
 * sendSample, which copies a sample into a free input buffer, and receiveFrame, which wraps a
 * ready output buffer in a ByteBufferFrame. Neither call waits; both throw TryAgainException when
 * the codec has no buffer ready. mInEos and mOutEos track end of stream until flush clears them,
 * and release stops and frees the codec.
 */
package com.navercorp.vtech.media.codec.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.navercorp.vtech.media.MediaType;
import com.navercorp.vtech.media.codec.CodecException;
import com.navercorp.vtech.media.codec.Decoder;
import com.navercorp.vtech.media.codec.EnvironmentSpecificConfig;
import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;
import com.navercorp.vtech.media.codec.MediaCodecList;
import com.navercorp.vtech.media.codec.TryAgainException;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferHwDecoder implements Decoder {
    private static final String TAG = "ByteBufferHwDecoder";

    /**
     * The media type is not checked here; C.makeMediaFormat throws IllegalArgumentException for
     * any track that is neither VIDEO nor AUDIO.
     */
    public static Decoder newDecoder(TrackInfo trackInfo) {
        return new ByteBufferHwDecoder(trackInfo);
    }

    private final MediaCodec mCodec;
    private final TrackInfo mTrackInfo;
    /**
     * One instance is reused for every dequeueOutputBuffer call, so its fields are read right
     * after each dequeue, before the next call overwrites them.
     */
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    /**
     * Set once the EOS buffer is queued; further sendSample calls then throw until flush.
     */
    private boolean mInEos;
    /**
     * Set once an output buffer carries the EOS flag; receiveFrame then returns the EOS frame
     * without touching the codec.
     */
    private boolean mOutEos;
    private boolean mReleased = false;

    private ByteBufferHwDecoder(TrackInfo trackInfo) {
        String mime = trackInfo.getMime();
        MediaFormat mediaFormat = C.makeMediaFormat(trackInfo);
        MediaCodecList allCodecs = MediaCodecList.createAllCodecs();
        String codecName = allCodecs.findDecoderForMime(mime);

        // Holds the step in progress, so the error message names the call that failed.
        String funCall = "";
        MediaCodec mediaCodec = null;
        try {
            // Initialize MediaCodec
            funCall = "createByCodecName(" + codecName + ")";
            mediaCodec = MediaCodec.createByCodecName(codecName);
            // This runs before configure, so the format it is given is the one configure receives.
            EnvironmentSpecificConfig.apply(mediaCodec.getCodecInfo(), mediaFormat);

            // Configure MediaCodec
            funCall = "configure(" + mediaFormat + ", null, null, 0)";
            mediaCodec.configure(mediaFormat, null, null, 0);

            // Start decoding
            funCall = "start()";
            mediaCodec.start();
        } catch (Exception e) {
            // The codec is freed if it was created, so a failed constructor leaves no codec
            // behind; the cause is put into the CodecException message.
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            String message = "Fail to create decoder for " + mime + " on "
                + funCall + " with " + e + "\n"
                + " format=" + mediaFormat.toString();
            Log.e(TAG, message);
            throw new CodecException(message);
        }

        mTrackInfo = trackInfo;
        mCodec = mediaCodec;

        mInEos = false;
        mOutEos = false;
    }

    @Override
    public void sendSample(Sample sample) throws TryAgainException {
        if (mReleased) {
            throw new IllegalStateException(TAG + " is released.");
        }
        if (mInEos) {
            throw new IllegalStateException("Called sendSample() after feeding EoS");
        }

        String funCall = null;
        try {
            // Send sample
            funCall = "dequeueInputBuffer()";
            // A timeout of 0 makes this non-blocking; a negative index means no input buffer is
            // free right now.
            int inIndex = mCodec.dequeueInputBuffer(0);
            if (inIndex < 0) {
                throw new TryAgainException("Too fast feeding sample. Try again later.");
            }

            funCall = "getInputBuffer()";
            ByteBuffer inputBuffer = mCodec.getInputBuffer(inIndex);
            if (inputBuffer == null) {
                throw new IllegalStateException("this should never happen");
            }

            // EOS is detected by identity with the shared Sample.eosSample() instance, not by
            // content.
            if (sample != Sample.eosSample()) {
                // The data is copied from the buffer's current position and queued as offset 0
                // with length getDataSize().
                inputBuffer.put(sample.getData());

                funCall = "queueInputBuffer()";
                mCodec.queueInputBuffer(
                    inIndex,
                    0, sample.getDataSize(),
                    sample.getPtsUs(), 0);
            } else {
                funCall = "queueInputBuffer()";
                // EOS is sent as an empty buffer with timestamp 0 and only the end-of-stream flag.
                mCodec.queueInputBuffer(
                    inIndex,
                    0, 0,
                    0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                mInEos = true;
            }
        } catch (TryAgainException e) {
            // Rethrown as is, so the generic catch below does not turn it into a CodecException.
            throw e;
        } catch (Exception e) {
            String message = "sendSample() has failed on "
                + funCall + " with " + e;
            Log.e(TAG, message);
            // A MediaCodec.CodecException is wrapped directly to keep its details; any other
            // failure becomes a CodecException carrying the logged message.
            if (e instanceof MediaCodec.CodecException) {
                throw new CodecException((MediaCodec.CodecException) e);
            }
            throw new CodecException(message);
        }
    }

    @Override
    public Frame receiveFrame() throws TryAgainException {
        if (mReleased) {
            throw new IllegalStateException(TAG + " is released.");
        }
        if (mOutEos) {
            return Frame.eosFrame();
        }

        String funCall = null;

        try {
            // Receive frame
            funCall = "dequeueOutputBuffer()";
            // Non-blocking; on success mBufferInfo holds the offset, size, timestamp and flags of
            // the returned buffer.
            int outIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 0);
            if (outIndex < 0) {
                if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    throw new TryAgainException("Frame is not ready. Try again later.");
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Format and buffer-change events carry no frame, so the method calls itself
                    // to dequeue again; the new format is read per frame by getOutputFormat below.
                    return receiveFrame();
                } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    return receiveFrame();
                } else {
                    throw new IllegalStateException("Something went wrong");
                }
            }

            // The EOS buffer is given back unrendered, and mOutEos makes later calls return the
            // EOS frame at once.
            if (C.isFlagOn(mBufferInfo.flags, MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
                funCall = "releaseOutputBuffer()";
                mCodec.releaseOutputBuffer(outIndex, false);
                mOutEos = true;
                return Frame.eosFrame();
            }

            // Position and limit are then set to the valid bytes, e.g. offset 0 and size 4096 give
            // position 0 and limit 4096.
            funCall = "getOutputBuffer()";
            ByteBuffer outputBuffer = mCodec.getOutputBuffer(outIndex);
            if (outputBuffer == null) {
                throw new IllegalStateException("this should never happen");
            }
            ((Buffer) outputBuffer).position(mBufferInfo.offset);
            ((Buffer) outputBuffer).limit(mBufferInfo.offset + mBufferInfo.size);

            funCall = "getOutputFormat()";
            // Fetched per frame, so FrameInfo follows any format change; for video the track's
            // rotation overwrites the value in the output format.
            MediaFormat mediaFormat = mCodec.getOutputFormat();
            if (mTrackInfo.getMediaType() == MediaType.VIDEO) {
                mediaFormat.setInteger(C.KEY_ROTATION, mTrackInfo.getRotation());
            }
            FrameInfo frameInfo = C.makeFrameInfo(mTrackInfo.getMediaType(), mediaFormat);

            // Copied into a final local so the anonymous Runnable can capture it.
            final int index = outIndex;
            // With no surface there is nothing to render, so one Runnable serves as both the
            // release and the render callback, and both give the buffer back with render set to
            // false.
            Runnable renderFrame = new Runnable() {
                @Override
                public void run() {
                    mCodec.releaseOutputBuffer(index, false);
                }
            };

            // The frame is handed the codec's output buffer itself, so the codec does not get that
            // buffer back until one of the callbacks runs.
            return new ByteBufferFrame(
                frameInfo,
                outputBuffer,
                mBufferInfo.size,
                mBufferInfo.presentationTimeUs,
                mBufferInfo.flags,
                renderFrame,
                renderFrame);

        } catch (TryAgainException e) {
            throw e;
        } catch (Exception e) {
            String message = "receiveFrame() has failed on "
                + funCall + " with " + e;
            Log.e(TAG, message);
            if (e instanceof MediaCodec.CodecException) {
                throw new CodecException((MediaCodec.CodecException) e);
            }
            throw new CodecException(message);
        }
    }

    @Override
    public void flush() {
        if (mReleased) {
            throw new IllegalStateException(TAG + " is released.");
        }

        String funCall = null;
        try {
            // Flush
            funCall = "flush()";
            // If flush throws, the EOS flags stay as they were.
            mCodec.flush();
        } catch (Exception e) {
            String message = "flush() has failed on "
                + funCall + " with " + e;
            Log.e(TAG, message);
            if (e instanceof MediaCodec.CodecException) {
                throw new CodecException((MediaCodec.CodecException) e);
            }
            throw new CodecException(message);
        }

        // Reset only after a successful flush, so samples may be sent again, even after EOS.
        mInEos = false;
        mOutEos = false;
    }

    @Override
    public void release() {
        // A failing stop is only logged as a warning; the finally block still frees the codec and
        // marks this decoder released.
        String funCall = null;
        try {
            funCall = "stop()";
            mCodec.stop();
        } catch (Exception e) {
            String message = "release() has failed on "
                + funCall + " with " + e + ". release MediaCodec anyway.";
            Log.w(TAG, message);
        } finally {
            mCodec.release();
            mReleased = true;
        }
    }
}
