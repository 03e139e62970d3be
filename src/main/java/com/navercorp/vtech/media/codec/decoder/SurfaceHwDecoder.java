/*
 * Decodes a video track with an Android MediaCodec that draws its output to a Surface. The
 * factories reject non-video tracks; the SurfaceTexture ones create a Surface that this decoder
 * owns and releases, while a SurfaceHolder's surface is only borrowed. The constructor configures
 * the codec with an operating rate from the selector, starts it, and primes it by dequeuing input
 * buffers and then flushing. sendSample and receiveFrame work without waiting, and
 * TryAgainException means retry later. Each frame carries two callbacks: one gives the buffer back
 * without drawing, the other draws it to the surface. flush clears the EOS flags, and release
 * frees the codec and any owned surface.
 */
package com.navercorp.vtech.media.codec.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.navercorp.vtech.media.MediaType;
import com.navercorp.vtech.media.codec.CodecException;
import com.navercorp.vtech.media.codec.Decoder;
import com.navercorp.vtech.media.codec.DefaultOperatingRateSelector;
import com.navercorp.vtech.media.codec.EnvironmentSpecificConfig;
import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;
import com.navercorp.vtech.media.codec.MediaCodecList;
import com.navercorp.vtech.media.codec.OperatingRateSelector;
import com.navercorp.vtech.media.codec.TryAgainException;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SurfaceHwDecoder implements Decoder {
    private static final String TAG = "SurfaceHwDecoder";
    private static final boolean VERBOSE = false;

    /**
     * Uses the default operating rate selector; the holder's surface is not released by this
     * decoder.
     */
    public static Decoder newDecoder(TrackInfo trackInfo, SurfaceHolder surfaceHolder) {
        throwIAEIfNotVideoType(trackInfo.getMediaType());
        return new SurfaceHwDecoder(
            trackInfo,
            DefaultOperatingRateSelector.getInstance(),
            surfaceHolder.getSurface());
    }

    public static Decoder newDecoder(TrackInfo trackInfo, OperatingRateSelector operatingRateSelector, SurfaceHolder surfaceHolder) {
        throwIAEIfNotVideoType(trackInfo.getMediaType());
        return new SurfaceHwDecoder(
            trackInfo,
            operatingRateSelector,
            surfaceHolder.getSurface());
    }

    /**
     * Wraps the texture in a new Surface that this decoder owns.
     */
    public static Decoder newDecoder(TrackInfo trackInfo, SurfaceTexture surfaceTexture) {
        throwIAEIfNotVideoType(trackInfo.getMediaType());
        return newOwnedSurfaceDecoder(
            trackInfo,
            DefaultOperatingRateSelector.getInstance(),
            surfaceTexture);
    }

    public static Decoder newDecoder(TrackInfo trackInfo, OperatingRateSelector operatingRateSelector, SurfaceTexture surfaceTexture) {
        throwIAEIfNotVideoType(trackInfo.getMediaType());
        return newOwnedSurfaceDecoder(
            trackInfo,
            operatingRateSelector,
            surfaceTexture);
    }

    /**
     * The Surface exists before the decoder. If construction throws a RuntimeException, the
     * surface is released before the exception is rethrown. Otherwise it is stored in
     * mOwnedSurface, and release() frees it.
     */
    private static Decoder newOwnedSurfaceDecoder(TrackInfo trackInfo, OperatingRateSelector operatingRateSelector, SurfaceTexture surfaceTexture) {
        Surface surface = new Surface(surfaceTexture);
        try {
            SurfaceHwDecoder decoder = new SurfaceHwDecoder(trackInfo, operatingRateSelector, surface);
            decoder.mOwnedSurface = surface;
            return decoder;
        } catch (RuntimeException e) {
            surface.release();
            throw e;
        }
    }

    /**
     * Runs before any codec or Surface is created, so a rejected track allocates nothing.
     */
    private static void throwIAEIfNotVideoType(MediaType mediaType) {
        if (mediaType != MediaType.VIDEO) {
            throw new IllegalArgumentException("Supports only VIDEO");
        }
    }

    private final MediaCodec mCodec;
    private final TrackInfo mTrackInfo;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    private boolean mInEos;
    private boolean mOutEos;
    private boolean mReleased = false;
    /**
     * Null for holder-based decoders; only newOwnedSurfaceDecoder sets it, right after
     * construction.
     */
    private Surface mOwnedSurface;

    private SurfaceHwDecoder(
        TrackInfo trackInfo,
        OperatingRateSelector operatingRateSelector,
        Surface surface) {

        String mime = trackInfo.getMime();
        // Unlike the byte-buffer path, this format also carries the selector's operating rate.
        MediaFormat mediaFormat = C.makeVideoMediaFormat(trackInfo, operatingRateSelector);
        MediaCodecList allCodecs = MediaCodecList.createAllCodecs();
        String codecName = allCodecs.findDecoderForMime(mime);

        String funCall = "";
        MediaCodec mediaCodec = null;
        try {
            // Initialize MediaCodec
            funCall = "createByCodecName(" + codecName + ")";
            mediaCodec = MediaCodec.createByCodecName(codecName);
            EnvironmentSpecificConfig.apply(mediaCodec.getCodecInfo(), mediaFormat);

            // Configure MediaCodec
            funCall = "configure(" + mediaFormat + ", " + surface + ", null, 0)";
            mediaCodec.configure(mediaFormat, surface, null, 0);

            // Start decoding
            funCall = "start()";
            mediaCodec.start();

            // Dequeue input buffers until -1 is returned, then flush
            for (int i = 0, len = mediaCodec.getInputBuffers().length; i < len; i++) {
                int inIndex = mediaCodec.dequeueInputBuffer(10000);
                if (inIndex == -1) {
                    break;
                }
            }
            mediaCodec.flush();
        } catch (Exception e) {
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
            int inIndex = mCodec.dequeueInputBuffer(0);
            if (inIndex < 0) {
                throw new TryAgainException("Too fast feeding sample. Try again later.");
            }

            funCall = "getInputBuffer()";
            ByteBuffer inputBuffer = mCodec.getInputBuffer(inIndex);
            if (inputBuffer == null) {
                throw new IllegalStateException("this should never happen");
            }
            ((Buffer) inputBuffer).clear();

            if (sample != Sample.eosSample()) {
                inputBuffer.put(sample.getData());

                funCall = "queueInputBuffer()";
                mCodec.queueInputBuffer(
                    inIndex,
                    0, sample.getDataSize(),
                    sample.getPtsUs(), 0);
            } else {
                funCall = "queueInputBuffer()";
                mCodec.queueInputBuffer(
                    inIndex,
                    0, 0,
                    0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                mInEos = true;
            }
        } catch (TryAgainException e) {
            throw e;
        } catch (Exception e) {
            String message = "sendSample() has failed on "
                + funCall + " with " + e;
            Log.e(TAG, message);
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
            // Final because both Runnables below capture it.
            final int outIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 0);
            if (outIndex < 0) {
                if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    throw new TryAgainException("Frame is not ready. Try again later.");
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    return receiveFrame();
                } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    return receiveFrame();
                } else {
                    throw new IllegalStateException("Something went wrong");
                }
            }

            if (C.isFlagOn(mBufferInfo.flags, MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
                funCall = "releaseOutputBuffer()";
                mCodec.releaseOutputBuffer(outIndex, false);
                mOutEos = true;
                return Frame.eosFrame();
            }

            // With surface output this may be null; a null buffer is passed on to the frame as is,
            // and position and limit are set only when a buffer exists.
            ByteBuffer outputBuffer = mCodec.getOutputBuffer(outIndex);
            if (outputBuffer != null) {
                ((Buffer) outputBuffer).position(mBufferInfo.offset);
                ((Buffer) outputBuffer).limit(mBufferInfo.offset + mBufferInfo.size);
            }

            funCall = "getOutputFormat()";
            // Read per frame so FrameInfo follows format changes; the track's rotation replaces
            // the one in the output format.
            MediaFormat mediaFormat = mCodec.getOutputFormat();
            if (mTrackInfo.getMediaType() == MediaType.VIDEO) {
                mediaFormat.setInteger(C.KEY_ROTATION, mTrackInfo.getRotation());
            }

            FrameInfo frameInfo = C.makeFrameInfo(mTrackInfo.getMediaType(), mediaFormat);

            // The first Runnable releases the buffer without drawing, and the second draws it to
            // the surface (render = true). The codec gets this output buffer back only when one of
            // them runs.
            return new SurfaceFrame(
                frameInfo,
                outputBuffer,
                mBufferInfo.size,
                mBufferInfo.presentationTimeUs,
                mBufferInfo.flags,

                new Runnable() {
                    @Override
                    public void run() {
                        mCodec.releaseOutputBuffer(outIndex, false);
                    }
                },

                new Runnable() {
                    @Override
                    public void run() {
                        mCodec.releaseOutputBuffer(outIndex, true);
                    }
                }
            );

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

        // Cleared only after a successful flush, so samples can be sent again after EOS.
        mInEos = false;
        mOutEos = false;
    }

    @Override
    public void release() {
        // A failing stop is only logged; the finally block still frees the codec, then the owned
        // surface if there is one, and marks this decoder released.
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
            if (mOwnedSurface != null) {
                mOwnedSurface.release();
            }
            mReleased = true;
        }
    }
}
