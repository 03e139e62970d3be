/*
 * Runs a platform decoder without an output surface, pulling samples from the callback and handing
 * decoded ByteBuffer frames back to it. The constructor creates, configures and starts the codec
 * and a dedicated handler thread. start() posts two self-rescheduling loops on that thread: one
 * feeds input and one drains output, each reposting at once after progress and after IDLE_TIME_MS
 * when idle. flush, stop, reset and release change mState on the caller thread, clear pending
 * tasks and post the codec work to the worker. Failures caught in the loops, releasers, flush,
 * stop and reset go to handleError, which sets ERROR and reports onError on the worker.
 */
package com.navercorp.vtech.media.codec.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.navercorp.vtech.media.MediaType;
import com.navercorp.vtech.media.codec.AsyncDecoder;
import com.navercorp.vtech.media.codec.CodecException;
import com.navercorp.vtech.media.codec.EnvironmentSpecificConfig;
import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;
import com.navercorp.vtech.media.codec.MediaCodecList;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Decodes into ByteBuffer frames. A single HandlerThread runs every codec call, so mInEos and mOutEos
 * are only touched there. mCb is volatile and is also set by setCallback() on the caller thread.
 */
public class AsyncByteBufferHwDecoder implements AsyncDecoder {
    /**
     * Log tag, also used as the prefix of the worker thread's name.
     */
    private static final String TAG = "AByteBufferHwDec";

    public static AsyncDecoder newDecoder(TrackInfo trackInfo) {
        return new AsyncByteBufferHwDecoder(trackInfo, null);
    }

    public static AsyncDecoder newDecoder(TrackInfo trackInfo, AsyncDecoder.Callback cb) {
        return new AsyncByteBufferHwDecoder(trackInfo, cb);
    }

    /**
     * Values of mState: STOPPED after construction, flush, stop and reset; RUNNING from start
     * until the next flush, stop, reset, release or error; ERROR is set only by handleError;
     * RELEASED is final.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_RELEASED = 2;
    public static final int STATE_ERROR = 3;

    /**
     * Delay before a loop tries again after it found no buffer ready.
     */
    private static final long IDLE_TIME_MS = 10L;

    /**
     * Used only as Message.what; the handler runs msg.obj whatever the ID, and
     * removeCallbacksAndMessages(null) clears every ID alike.
     */
    private static final int TASK_ID_FEED_INPUT = 0;
    private static final int TASK_ID_DRAIN_OUTPUT = 1;
    private static final int TASK_ID_HANDLE_ERROR = 2;
    private static final int TASK_ID_SET_CALLBACK = 4;

    /**
     * Numbers the worker threads so each instance's thread name is distinct, e.g.
     * AByteBufferHwDec-0, then AByteBufferHwDec-1.
     */
    private static final AtomicInteger sIncrementalId = new AtomicInteger(0);

    private final TrackInfo mTrackInfo;
    private final MediaCodec mCodec;
    private final HandlerThread mThread;
    private final Handler mHandler;
    /**
     * Reused by every dequeueOutputBuffer call; only the worker fills it, and the values each
     * frame needs are copied out before the next dequeue.
     */
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Atomic because the caller thread, the worker and frame releasers on any thread all read and
     * change it.
     */
    private final AtomicInteger mState = new AtomicInteger(STATE_STOPPED);

    private volatile AsyncDecoder.Callback mCb;
    /**
     * EOS flags used only on the worker; once set they end the feed or drain loop, and flush, stop
     * and reset clear them.
     */
    private boolean mInEos;
    private boolean mOutEos;

    private AsyncByteBufferHwDecoder(TrackInfo trackInfo, AsyncDecoder.Callback cb) {
        String mime = trackInfo.getMime();
        MediaFormat format = C.makeMediaFormat(trackInfo);

        // Takes the first decoder in the full list that matches the MIME, with no hardware or
        // software filter.
        MediaCodecList mcl = MediaCodecList.createAllCodecs();
        String codecName =  mcl.findDecoderForMime(mime);

        MediaCodec codec = null;
        // Holds the step in progress so the error message names the call that failed.
        String operation = "";

        try {
            operation = "createByCodecName(" + codecName + ")";
            codec = MediaCodec.createByCodecName(codecName);

            EnvironmentSpecificConfig.apply(codec.getCodecInfo(), format);

            operation = "configure(" + format + ", " + null + ", " + null + ", " + 0 + ")";
            codec.configure(format, null, null, 0);

            operation = "start()";
            codec.start();

        } catch (Exception e) {
            // A codec that was created but then failed in configure or start is released, and the
            // caller gets a CodecException.
            if (codec != null) {
                codec.release();
            }
            String errMsg = "Fail to create decoder for " + mime + " on " + operation + " with " + e;
            Log.e(TAG, errMsg);
            throw new CodecException(errMsg);
        }

        mThread = new HandlerThread(TAG + "-" + sIncrementalId.getAndIncrement());
        mThread.start();

        // Each task is a Runnable carried in msg.obj; a message without one is consumed and
        // dropped.
        mHandler = new Handler(mThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj instanceof Runnable) {
                    ((Runnable)msg.obj).run();
                }
                return true;
            }
        });

        mTrackInfo = trackInfo;
        mCodec = codec;
        mCb = cb;
        mInEos = false;
        mOutEos = false;
    }

    @Override
    public void setCallback(final Callback cb) {
        // Allowed only while STOPPED, which covers a new decoder and one that was flushed, stopped
        // or reset.
        if (mState.get() != STATE_STOPPED) {
            throw new IllegalStateException();
        }
        if (cb == null) {
            throw new NullPointerException();
        }

        // Set here too, so a start() called right after on the caller thread sees a non-null
        // callback.
        mCb = cb;

        // When the decoder was running, mCb can be accessed by multiple threads.
        sendTask(TASK_ID_SET_CALLBACK, new Runnable() {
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
        // start needs a callback, passed to newDecoder or set through setCallback.
        if (mCb == null) {
            throw new IllegalStateException();
        }

        mState.set(STATE_RUNNING);

        // Feed loop: each run handles one input buffer and reposts itself. It ends once EOS has
        // been queued or the state leaves RUNNING, and a later start posts a fresh loop.
        sendTask(TASK_ID_FEED_INPUT, new Runnable() {
            @Override
            public void run() {
                if (mInEos || mState.get() != STATE_RUNNING) {
                    return;
                }
                final long delay = feedInputBuffer() ? 0 : IDLE_TIME_MS;
                sendTaskDelayed(delay, TASK_ID_FEED_INPUT, this);
            }
        });

        // Drain loop, same pattern: it ends after the EOS frame is delivered or when the state
        // leaves RUNNING.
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

    /**
     * Feed input buffer with the next sample.
     * Caution : This should be run in the worker thread.
     */
    private boolean feedInputBuffer() {
        // Returns false only when no input buffer is free, so the loop waits IDLE_TIME_MS. Errors
        // also return true, but handleError has already set ERROR, which stops the loop on its
        // next run.
        String operation = null;
        try {
            operation = "dequeueInputBuffer()";
            // A timeout of 0 polls: a negative index means no buffer is free right now.
            int index = mCodec.dequeueInputBuffer(0);

            if (index < 0) {
                return false;
            }

            operation = "getInputBuffer()";
            ByteBuffer buffer = mCodec.getInputBuffer(index);

            if (buffer == null) {
                throw new IllegalStateException("this should never happen");
            }

            operation = "onSampleRequired()";
            // Asks the callback for exactly one sample per free buffer; a null sample is treated
            // as an error.
            Sample sample = mCb.onSampleRequired(this);
            if (sample == null) {
                throw new NullPointerException("sample is null");
            }

            // EOS is recognised by identity with the shared eosSample instance. It is queued as an
            // empty buffer flagged END_OF_STREAM, and the feed loop then stops.
            if (sample == Sample.eosSample()) {
                operation = "queueInputBuffer()";
                mCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                mInEos = true;
                return true;
            }

            // Copies the sample data into the codec's buffer, which is then queued from offset 0
            // with getDataSize bytes and the sample's timestamp.
            buffer.put(sample.getData());

            operation = "queueInputBuffer()";
            mCodec.queueInputBuffer(index, 0, sample.getDataSize(), sample.getPtsUs(), 0);

        } catch (Exception e) {
            String errMsg = "failed on " + operation + " with " + e;
            Log.e(TAG, errMsg);
            handleError(errMsg, e);
        }

        return true;
    }

    /**
     * Drain output buffer with the next frame.
     * Caution : This should be run in the worker thread.
     */
    private boolean drainOutputBuffer() {
        String operation = null;
        try {
            operation = "dequeueOutputBuffer()";
            // Polls without waiting; mBufferInfo is filled only when a buffer index comes back.
            final int index = mCodec.dequeueOutputBuffer(mBufferInfo, 0);

            if (index < 0) {
                // TRY_AGAIN_LATER is the only idle result. Format changes are forwarded and count
                // as progress, so the loop drains again at once.
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return false;

                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    mCb.onOutputFormatChanged(this, C.makeFrameInfo(mTrackInfo.getMediaType(), mCodec.getOutputFormat()));
                    return true;

                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // deprecated. do nothing
                    return true;
                }

                // Any other negative code is unexpected and goes to handleError through the catch
                // below.
                throw new IllegalStateException("Something went wrong");
            }

            // For the EOS buffer, the codec buffer is returned at once and the callback gets the
            // shared eosFrame instead of its contents; the drain loop then stops.
            if (C.isFlagOn(mBufferInfo.flags, MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
                operation = "releaseOutputBuffer()";
                mCodec.releaseOutputBuffer(index, false);
                mOutEos = true;
                mCb.onFrameAvailable(this, Frame.eosFrame());
                return true;
            }

            operation = "getOutputBuffer()";
            ByteBuffer buffer = mCodec.getOutputBuffer(index);
            if (buffer == null) {
                throw new IllegalStateException("this should never happen");
            }
            // Limits the view to the valid bytes: offset 16 and size 4096 give position 16 and
            // limit 4112.
            buffer.position(mBufferInfo.offset);
            buffer.limit(mBufferInfo.offset + mBufferInfo.size);

            operation = "getOutputFormat()";
            // The output format is read again for each frame, and for video the track's rotation
            // is written into it before FrameInfo is built.
            MediaFormat format = mCodec.getOutputFormat();
            if (mTrackInfo.getMediaType() == MediaType.VIDEO) {
                format.setInteger(MediaFormat.KEY_ROTATION, mTrackInfo.getRotation());
            }

            FrameInfo frameInfo = C.makeFrameInfo(mTrackInfo.getMediaType(), format);

            // The codec keeps the buffer until this runs. The frame's consumer triggers it,
            // possibly on another thread, and a failure there goes through handleError, which then
            // posts onError to the worker.
            final Runnable releaser = new Runnable() {
                @Override
                public void run() {
                    try {
                        mCodec.releaseOutputBuffer(index, false);

                    } catch (Exception e) {
                        String errMsg = "failed on releaseOutputBuffer() with " + e;
                        Log.e(TAG, errMsg);
                        handleError(errMsg, e);
                    }
                }
            };

            // Size, timestamp and flags are copied out of mBufferInfo here, because the next
            // dequeue overwrites it.
            Frame frame = new ByteBufferFrame(frameInfo, buffer, mBufferInfo.size, mBufferInfo.presentationTimeUs, mBufferInfo.flags, releaser, releaser);
            mCb.onFrameAvailable(this, frame);

        } catch (Exception e) {
            String errMsg = "failed on " + operation + " with " + e;
            Log.e(TAG, errMsg);
            handleError(errMsg, e);
        }

        return true;
    }

    /**
     * Error handler
     */
    private void handleError(String description, Exception exception) {
        // The CAS loop moves any state except RELEASED to ERROR, so errors after release are
        // dropped. ERROR to ERROR also succeeds, so each later error reaches onError as well.
        int state;
        do {
            state = mState.get();
            if (state == STATE_RELEASED) {
                return;
            }
        } while (!mState.compareAndSet(state, STATE_ERROR));

        final CodecException error;
        // A platform CodecException is wrapped whole so its details survive; any other exception
        // keeps only the description.
        if (exception instanceof MediaCodec.CodecException) {
            error = new CodecException((MediaCodec.CodecException)exception);
        } else {
            error = new CodecException(description);
        }

        // Clears the feed and drain loops before posting, so the error task below is not removed.
        mHandler.removeCallbacksAndMessages(null);

        // Off the worker, e.g. from a frame releaser, onError is posted so the callback runs on
        // the worker. That task clears the queue again in case a loop reposted itself in between.
        if (Thread.currentThread() != mThread) {
            sendTask(TASK_ID_HANDLE_ERROR, new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacksAndMessages(null);
                    mCb.onError(AsyncByteBufferHwDecoder.this, error);
                }
            });
        } else {
            mCb.onError(this, error);
        }
    }

    @Override
    public void flush() {
        // flush leaves the state STOPPED, so start() must be called again to restart the loops.
        if (mState.get() != STATE_RUNNING) {
            throw new IllegalStateException();
        }

        mState.set(STATE_STOPPED);
        mHandler.removeCallbacksAndMessages(null);
        // Posted without waiting; the codec flush runs on the worker after any task already
        // running there, and the loops of a later start queue behind it.
        sendTask(TASK_ID_FEED_INPUT, new Runnable() {
            @Override
            public void run() {
                try {
                    mCodec.flush();
                    mInEos = false;
                    mOutEos = false;
                } catch (Exception e) {
                    String description = "failed on flush() with " + e;
                    Log.e(TAG, description);
                    handleError(description, e);
                }
            }
        });
    }

    @Override
    public void stop() {
        if (mState.get() != STATE_RUNNING) {
            throw new IllegalStateException();
        }

        mState.set(STATE_STOPPED);
        // Clearing here removes queued loop runs. The task below clears again, because a loop run
        // already in progress may repost itself before it sees STOPPED.
        mHandler.removeCallbacksAndMessages(null);

        // Unlike flush, stop blocks the caller until the codec flush has finished on the worker.
        final CountDownLatch latch = new CountDownLatch(1);
        sendTask(TASK_ID_FEED_INPUT, new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);
                try {
                    mCodec.flush();
                    mInEos = false;
                    mOutEos = false;
                } catch (Exception e) {
                    String description = "failed on flush() with " + e;
                    Log.e(TAG, description);
                    handleError(description, e);
                } finally {
                    latch.countDown();
                }
            }
        });

        // Waits without giving up: an interrupt is remembered, the wait resumes, and the interrupt
        // flag is restored afterwards.
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void reset() {
        // Accepted from STOPPED, RUNNING and ERROR. The codec is reset, configured again with a
        // newly built format and restarted, and the state ends STOPPED, so start() is needed
        // again.
        if (mState.get() == STATE_RELEASED) {
            throw new IllegalStateException();
        }

        mState.set(STATE_STOPPED);
        mHandler.removeCallbacksAndMessages(null);
        sendTask(TASK_ID_FEED_INPUT, new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);
                try {
                    mCodec.reset();
                    MediaFormat format = C.makeMediaFormat(mTrackInfo);
                    EnvironmentSpecificConfig.apply(mCodec.getCodecInfo(), format);
                    mCodec.configure(format, null, null, 0);
                    mCodec.start();
                    mInEos = false;
                    mOutEos = false;
                } catch (Exception e) {
                    String description = "failed on reset() with " + e;
                    Log.e(TAG, description);
                    handleError(description, e);
                }
            }
        });
    }

    @Override
    public void release() {
        // Repeated calls return at once; RELEASED also makes handleError ignore later failures.
        if (mState.get() == STATE_RELEASED) {
            return;
        }

        mState.set(STATE_RELEASED);
        mHandler.removeCallbacksAndMessages(null);

        final CountDownLatch latch = new CountDownLatch(1);
        // Codec release and thread quit run on the worker after the tasks already ahead of them;
        // quitting the looper discards anything posted later.
        sendTask(TASK_ID_FEED_INPUT, new Runnable() {
            @Override
            public void run() {
                mCodec.release();
                mThread.quit();
                latch.countDown();
            }
        });

        try {
            // An interrupt ends the wait early and leaves the release to finish on the worker.
            latch.await();
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * Tasks posted here run one at a time on the worker, in the order they were posted.
     */
    private void sendTask(int taskId, Runnable task) {
        mHandler.sendMessage(mHandler.obtainMessage(taskId, task));
    }

    private void sendTaskDelayed(long delayMillis, int taskId, Runnable task) {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(taskId, task), delayMillis);
    }

    /**
     * Posts a marker task and waits for the worker to reach it, so every task already due at the
     * call has run; delayed loop reposts still pending may not have.
     */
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

    /**
     * Returns one of the STATE_ constants.
     */
    public int getState() {
        return mState.get();
    }
}
