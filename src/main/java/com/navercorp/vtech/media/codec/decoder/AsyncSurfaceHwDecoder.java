/*
 * Decodes a video track with an Android MediaCodec that renders into a Surface, and drives the
 * codec from one private HandlerThread. start() posts two tasks that keep rescheduling themselves:
 * one asks the callback for samples and queues them as input, and the other dequeues output and
 * hands each decoded buffer to the callback as a frame. That frame's two actions release the
 * buffer with or without rendering it. An atomic state gates the public calls and stops the loops.
 * flush, stop, reset and release drop pending tasks and then do their codec work on the same
 * thread, and failures move the state to error and are reported through the callback's onError.
 */
package com.navercorp.vtech.media.codec.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.navercorp.vtech.media.MediaType;
import com.navercorp.vtech.media.codec.AsyncDecoder;
import com.navercorp.vtech.media.codec.CodecException;
import com.navercorp.vtech.media.codec.DefaultOperatingRateSelector;
import com.navercorp.vtech.media.codec.EnvironmentSpecificConfig;
import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;
import com.navercorp.vtech.media.codec.MediaCodecList;
import com.navercorp.vtech.media.codec.OperatingRateSelector;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AsyncSurfaceHwDecoder implements AsyncDecoder {
    private static final String TAG = "ASurfaceHwDec";
    private static final boolean VERBOSE = false;

    // Delay before a loop runs again when the codec had no free input buffer or no output ready.
    private static final long IDLE_TIME_MS = 10;
    private static final int ALIGN = 16;

    // Values returned by getState(); stopped is the initial state and the only one in which
    // start() and setCallback() are accepted.
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_RELEASED = 2;
    public static final int STATE_ERROR = 3;

    // Used only as the message "what"; the handler ignores it and runs whatever Runnable the
    // message carries.
    private static final int TASK_ID_FEED_INPUT = 0;
    private static final int TASK_ID_DRAIN_OUTPUT = 1;
    private static final int TASK_ID_HANDLE_ERROR = 2;

    private static final String KEY_CROP_LEFT = "crop-left";
    private static final String KEY_CROP_RIGHT = "crop-right";
    private static final String KEY_CROP_BOTTOM = "crop-bottom";
    private static final String KEY_CROP_TOP = "crop-top";
    private static final String KEY_SLICE_HEIGHT = "slice-height";
    private static final String KEY_STRIDE = "stride";

    private final OperatingRateSelector mOperatingRateSelector;

    // Shared across instances so each decoder thread gets a distinct name suffix.
    private static final AtomicInteger sIncrementalId = new AtomicInteger(0);

    private final Handler mHandler;
    private final HandlerThread mThread;
    private final TrackInfo mTrackInfo;
    private final MediaCodec mCodec;
    private final Surface mSurface;
    // Reused by every dequeueOutputBuffer call; frames receive copies of its size, time and flags,
    // not the object.
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    private final AtomicInteger mState = new AtomicInteger(STATE_STOPPED);

    // Read by the loops on the decoder thread; setCallback replaces it through a task on that same
    // thread.
    private Callback mCb;
    // Set once end-of-stream input is queued, or end-of-stream output is seen; each flag ends its
    // loop, and flush, stop and reset clear both.
    private boolean mInEos;
    private boolean mOutEos;
    // Non-null only for decoders built from a SurfaceTexture; release() frees it after the codec.
    private Surface mOwnedSurface;

    public static AsyncDecoder newDecoder(TrackInfo trackInfo, SurfaceHolder surfaceHolder, Callback cb) {
        throwIAEIfNotVideoType(trackInfo.getMediaType());
        return new AsyncSurfaceHwDecoder(trackInfo, DefaultOperatingRateSelector.getInstance(), surfaceHolder.getSurface(), cb);
    }

    public static AsyncDecoder newDecoder(TrackInfo trackInfo, OperatingRateSelector operatingRateSelector, SurfaceHolder surfaceHolder, Callback cb) {
        throwIAEIfNotVideoType(trackInfo.getMediaType());
        return new AsyncSurfaceHwDecoder(trackInfo, operatingRateSelector, surfaceHolder.getSurface(), cb);
    }

    public static AsyncDecoder newDecoder(TrackInfo trackInfo, SurfaceTexture surfaceTexture, Callback cb) {
        throwIAEIfNotVideoType(trackInfo.getMediaType());
        return newOwnedSurfaceDecoder(trackInfo, DefaultOperatingRateSelector.getInstance(), surfaceTexture, cb);
    }

    public static AsyncDecoder newDecoder(TrackInfo trackInfo, OperatingRateSelector operatingRateSelector, SurfaceTexture surfaceTexture, Callback cb) {
        throwIAEIfNotVideoType(trackInfo.getMediaType());
        return newOwnedSurfaceDecoder(trackInfo, operatingRateSelector, surfaceTexture, cb);
    }

    // If the constructor throws, the new Surface is released before rethrowing; on success the
    // decoder keeps it so release() can free it.
    private static AsyncDecoder newOwnedSurfaceDecoder(TrackInfo trackInfo, OperatingRateSelector operatingRateSelector, SurfaceTexture surfaceTexture, Callback cb) {
        Surface surface = new Surface(surfaceTexture);
        try {
            AsyncSurfaceHwDecoder decoder = new AsyncSurfaceHwDecoder(trackInfo, operatingRateSelector, surface, cb);
            decoder.mOwnedSurface = surface;
            return decoder;
        } catch (RuntimeException e) {
            surface.release();
            throw e;
        }
    }

    private static void throwIAEIfNotVideoType(MediaType mediaType) {
        if (mediaType != MediaType.VIDEO) {
            throw new IllegalArgumentException("Supports only VIDEO");
        }
    }

    // The codec is found by MIME type, then created, configured to render into the surface and
    // started before any thread exists. func records the step in progress, so a failure releases
    // the partly built codec and becomes a CodecException that names that step.
    private AsyncSurfaceHwDecoder(TrackInfo trackInfo, OperatingRateSelector operatingRateSelector, Surface surface, Callback cb) {
        final String mimeVal = trackInfo.getMime();
        mOperatingRateSelector = operatingRateSelector;
        final MediaFormat format = C.makeVideoMediaFormat(trackInfo, operatingRateSelector);

        MediaCodec codec = null;
        String codecName = MediaCodecList.createAllCodecs().findDecoderForMime(mimeVal);

        String func = "";
        try {
            func = "createByCodecName(" + codecName + ")";
            codec = MediaCodec.createByCodecName(codecName);
            EnvironmentSpecificConfig.apply(codec.getCodecInfo(), format);

            func = "configure(" + format + ", " + surface + ", null, 0)";
            codec.configure(format, surface, null, 0);

            func = "start()";
            codec.start();
        } catch (Exception e) {
            if (codec != null) {
                codec.release();
            }

            String msg = "Fail to create decoder for " + mimeVal + " on " + func + " with " + e;
            Log.e(TAG, msg);
            throw new CodecException(msg);
        }

        mThread = new HandlerThread(TAG + "-" + sIncrementalId.getAndIncrement());
        mThread.start();
        // Dispatch depends only on the Runnable in obj, never on the message id; returning true
        // marks the message handled.
        mHandler = new Handler(mThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }

                return true;
            }
        });

        mTrackInfo = trackInfo;
        mCodec = codec;
        mSurface = surface;
        mCb = cb;
        mInEos = false;
        mOutEos = false;
    }

    @Override
    public void setCallback(final Callback cb) {
        if (mState.get() != STATE_STOPPED) {
            throw new IllegalStateException();
        } else if (cb == null) {
            throw new NullPointerException();
        }

        // The swap runs on the decoder thread, so it lands after any already queued task that
        // reads mCb.
        sendTask(4, new Runnable() {
            @Override
            public void run() {
                mCb = cb;
            }
        });
    }

    @Override
    public void start() {
        if (mState.get() != STATE_STOPPED) {
            throw new IllegalStateException();
        }

        // The state is set before posting, so the first run of each loop passes its check. A loop
        // ends when the state leaves running or its end-of-stream flag is set.
        mState.set(STATE_RUNNING);
        sendTask(TASK_ID_FEED_INPUT, new Runnable() {
            @Override
            public void run() {
                if (mInEos || mState.get() != STATE_RUNNING) {
                    return;
                }

                // Runs again at once after a buffer was used, or after IDLE_TIME_MS when none was
                // free.
                final long delay = feedInputBuffer() ? 0 : IDLE_TIME_MS;
                sendTaskDelayed(delay, TASK_ID_FEED_INPUT, this);
            }
        });

        sendTask(TASK_ID_DRAIN_OUTPUT, new Runnable() {
            @Override
            public void run() {
                if (mOutEos || mState.get() != STATE_RUNNING) {
                    return;
                }

                final long delay = drainOutputBuffer() ? 0 : IDLE_TIME_MS;
                sendTaskDelayed(delay, TASK_ID_DRAIN_OUTPUT, this);
            }
        });
    }

    // Returns false only when no input buffer is free. Every other path, including a failure
    // passed to handleError, returns true; the loop then reposts, and its next run exits because
    // the state is no longer running.
    private boolean feedInputBuffer() {
        String func = null;
        try {
            func = "dequeueInputBuffer()";
            final int inputBufferIndex = mCodec.dequeueInputBuffer(0);
            if (inputBufferIndex < 0) {
                return false;
            }

            func = "getInputBuffer()";
            final ByteBuffer inputBuffer = mCodec.getInputBuffer(inputBufferIndex);
            if (inputBuffer == null) {
                throw new IllegalStateException("this should never happen");
            }

            // The callback is asked for a sample only once a buffer is in hand, and it runs on the
            // decoder thread. A null return is treated as an error, and the eosSample() instance,
            // compared by identity, marks the end.
            final Sample sample = mCb.onSampleRequired(this);
            if (sample == null) {
                throw new NullPointerException("sample is null");
            }

            if (sample != Sample.eosSample()) {
                // The data is queued from offset 0 with getDataSize() bytes, so that size must
                // match what put() wrote.
                inputBuffer.put(sample.getData());
                func = "queueInputBuffer()";
                mCodec.queueInputBuffer(inputBufferIndex, 0, sample.getDataSize(), sample.getPtsUs(), 0);
            } else {
                func = "queueInputBuffer()";
                // End of stream is sent as an empty buffer carrying only the flag, with time 0.
                mCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                mInEos = true;
            }

            return true;
        } catch (Exception e) {
            final String msg = "feedInputBuffer() has failed on " + func + " with " + e;
            Log.e(TAG, msg);

            handleError(msg, e);
            return true;
        }
    }

    // Returns false only for INFO_TRY_AGAIN_LATER, so the loop waits. A format change, the
    // deprecated buffers-changed notice, a frame, end of stream and errors all return true, so the
    // loop retries immediately.
    private boolean drainOutputBuffer() {
        String func = null;

        try {
            func = "dequeueOutputBuffer()";
            final int encoderStatus = mCodec.dequeueOutputBuffer(mBufferInfo, 0);
            if (encoderStatus < 0) {
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return false;
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    mCb.onOutputFormatChanged(this, C.makeVideoFrameInfo(mCodec.getOutputFormat()));
                    return true;
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // deprecated, we can ignore this safely
                    return true;
                } else {
                    // Any other negative status is unknown, and the catch below passes it to
                    // handleError.
                    throw new IllegalStateException("Something went wrong");
                }
            }

            // The end-of-stream buffer is released without rendering, and the callback gets the
            // shared end-of-stream frame instead of this buffer.
            if (C.isFlagOn(mBufferInfo.flags, MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
                func = "releaseOutputBuffer()";
                mCodec.releaseOutputBuffer(encoderStatus, false);
                mOutEos = true;
                mCb.onFrameAvailable(this, Frame.eosFrame());
                return true;
            }

            // The buffer may be null for surface output. When present, its window is narrowed to
            // the valid bytes; for example, offset 16 and size 100 give position 16 and limit 116.
            ByteBuffer buffer = mCodec.getOutputBuffer(encoderStatus);
            if (buffer != null) {
                buffer.position(mBufferInfo.offset);
                buffer.limit(mBufferInfo.offset + mBufferInfo.size);
            }

            func = "getOutputFormat()";
            final MediaFormat mediaFormat = mCodec.getOutputFormat();
            if (mTrackInfo.getMediaType() == MediaType.VIDEO) {
                // The track's rotation is written into the output format so that the frame info
                // carries it.
                mediaFormat.setInteger(MediaFormat.KEY_ROTATION, mTrackInfo.getRotation());
            }

            final FrameInfo frameInfo = C.makeFrameInfo(mTrackInfo.getMediaType(), mediaFormat);
            // The frame takes charge of the buffer index: the first action releases it without
            // rendering and the second renders it to the surface. Until one runs, the codec keeps
            // that buffer.
            final SurfaceFrame frame = new SurfaceFrame(frameInfo, buffer, mBufferInfo.size, mBufferInfo.presentationTimeUs, mBufferInfo.flags,
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // These actions run on whichever thread the callback uses;
                                // handleError then posts the error report to the decoder thread.
                                mCodec.releaseOutputBuffer(encoderStatus, false);
                            } catch (Exception e) {
                                final String msg = "failed on releaseOutputBuffer with " + e;
                                Log.e(TAG, msg);

                                handleError(msg, e);
                            }
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mCodec.releaseOutputBuffer(encoderStatus, true);
                            } catch (Exception e) {
                                final String msg = "failed on releaseOutputBuffer with " + e;
                                Log.e(TAG, msg);

                                handleError(msg, e);
                            }
                        }
                    });

            mCb.onFrameAvailable(this, frame);
        } catch (Exception e) {
            final String msg = "failed on " + func + " with " + e;
            Log.e(TAG, msg);

            handleError(msg, e);
        }

        return true;
    }

    // Moves any state other than released to error with compare-and-set, so a concurrent release()
    // wins and nothing is reported afterwards.
    private void handleError(final String msg, Exception e) {
        int state;
        do {
            state = mState.get();
            if (state == STATE_RELEASED) {
                return;
            }
        } while (!mState.compareAndSet(state, STATE_ERROR));

        final CodecException codecException;
        // Platform codec exceptions are wrapped so their details are kept; other failures carry
        // only the message.
        if (e instanceof MediaCodec.CodecException) {
            codecException = new CodecException((MediaCodec.CodecException) e);
        } else {
            codecException = new CodecException(msg);
        }

        // Clearing the queue stops both loops. Off the decoder thread, the report is posted there
        // and the queue is cleared again before onError runs, dropping loop tasks reposted
        // meanwhile; on the decoder thread, onError is called directly.
        mHandler.removeCallbacksAndMessages(null);
        if (Thread.currentThread() != mThread) {
            sendTask(TASK_ID_HANDLE_ERROR, new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacksAndMessages(null);
                    mCb.onError(AsyncSurfaceHwDecoder.this, codecException);
                }
            });
        } else {
            mCb.onError(this, codecException);
        }
    }

    @Override
    public void flush() {
        // Allowed only while running. The state drops to stopped so the loops exit, and the codec
        // is flushed later on the decoder thread; start() resumes afterwards.
        if (mState.get() != STATE_RUNNING) {
            throw new IllegalStateException();
        }

        mState.set(STATE_STOPPED);
        mHandler.removeCallbacksAndMessages(null);
        sendTask(TASK_ID_FEED_INPUT, new Runnable() {
            @Override
            public void run() {
                try {
                    mCodec.flush();
                    mInEos = false;
                    mOutEos = false;
                } catch (Exception e) {
                    final String msg = "failed on flush() with " + e;
                    Log.e(TAG, msg);

                    handleError(msg, e);
                }
            }
        });
    }

    @Override
    public void stop() {
        // Like flush(), but the caller blocks until the codec flush has run; the finally block
        // counts the latch down even when the flush fails.
        if (mState.get() != STATE_RUNNING) {
            throw new IllegalStateException();
        }

        mState.set(STATE_STOPPED);
        mHandler.removeCallbacksAndMessages(null);

        final CountDownLatch latch = new CountDownLatch(1);
        sendTask(TASK_ID_FEED_INPUT, new Runnable() {
            @Override
            public void run() {
                // Clears loop tasks that a loop task already running during the caller's removal
                // posted again.
                mHandler.removeCallbacksAndMessages(null);

                try {
                    mCodec.flush();
                    mInEos = false;
                    mOutEos = false;
                } catch (Exception e) {
                    final String msg = "failed on flush() with " + e;
                    Log.e(TAG, msg);

                    handleError(msg, e);
                } finally {
                    latch.countDown();
                }
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            // ignored
        }
    }

    // Accepted in any state, including error, and returns at once. On the decoder thread it resets
    // the codec, configures and starts it again from the track info, and sets stopped only if all
    // of that succeeds.
    @Override
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        sendTask(TASK_ID_FEED_INPUT, new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);

                try {
                    mCodec.reset();
                    mInEos = false;
                    mOutEos = false;

                    final MediaFormat format = C.makeVideoMediaFormat(mTrackInfo, mOperatingRateSelector);
                    EnvironmentSpecificConfig.apply(mCodec.getCodecInfo(), format);
                    mCodec.configure(format, mSurface, null, 0);
                    mCodec.start();

                    mState.set(STATE_STOPPED);
                } catch (Exception e) {
                    final String msg = "failed on reset() with " + e;
                    Log.e(TAG, msg);

                    handleError(msg, e);
                }
            }
        });
    }

    @Override
    public void release() {
        // Setting released first makes handleError calls from in-flight work return early. The
        // codec, any owned surface and the thread are then freed on the decoder thread while the
        // caller waits.
        if (mState.get() == STATE_RELEASED) {
            return;
        }

        mState.set(STATE_RELEASED);
        mHandler.removeCallbacksAndMessages(null);

        final CountDownLatch latch = new CountDownLatch(1);
        sendTask(TASK_ID_FEED_INPUT, new Runnable() {
            @Override
            public void run() {
                mCodec.release();
                if (mOwnedSurface != null) {
                    mOwnedSurface.release();
                }
                mThread.quit();
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            // ignored
        }
    }

    // Queued behind every message already due, so tasks posted this way run in posting order.
    private void sendTask(int taskId, Runnable runnable) {
        mHandler.sendMessage(mHandler.obtainMessage(taskId, runnable));
    }

    private void sendTaskDelayed(long intervalMs, int taskId, Runnable runnable) {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(taskId, runnable), intervalMs);
    }

    // Blocks until every task already due ahead of this one has run; delayed loop reposts due
    // later are not waited for.
    public void awaitUntilAllWorksDone() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        sendTask(TASK_ID_FEED_INPUT, new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });

        latch.await();
    }

    public int getState() {
        return mState.get();
    }
}
