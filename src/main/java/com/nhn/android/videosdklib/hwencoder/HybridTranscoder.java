/*
 * Transcodes a source video into an MP4 file on a background thread. MediaExtractor reads the
 * source's first video and audio tracks, MediaCodec decoders turn them into raw frames and PCM,
 * and MediaCodec encoders produce AVC video and AAC audio that an MP4Writer muxes into the output
 * path. init must be called first: it loads media info, fills in a default frame rate and sets
 * both copy flags. run then starts a thread that calls Encode, which builds the extractors and
 * codecs, runs the doEncode pump loop and releases everything in its finally block. Each decoded
 * video frame passes through HybirdTranscodeWrapper.Process before encoding, progress and failures
 * go to the ProgressCallback, and stop sets a volatile flag the pump loop checks on each pass.
 */
package com.nhn.android.videosdklib.hwencoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.nhn.android.videosdklib.encoder.MediaInfo;
import com.nhn.android.videosdklib.encoder.PholarEngine;
import com.nhn.android.videosdklib.util.HybirdTranscodeWrapper;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import junit.framework.Assert;

public class HybridTranscoder {
    private static final String TAG = "Transcode";
    private static final boolean VERBOSE = false;

    /**
     * Used when the media info reports a zero frame-rate numerator or denominator; init then
     * stores it as 30/1, so the later division nFrameNum / nFrameDen cannot divide by zero.
     */
    private final int DEFAULT_FRAME_RATE = 30;

    private HybridTranscoderParams mEncodeParams = null;

    /**
     * Read from the source audio track in Encode. Both stay -1 when the source has no audio track,
     * and are then passed as -1 to the writer's AVOptions.
     */
    private int mSampleRate = -1;
    private int mChannels = -1;

    /**
     * Source duration from MediaCodecUtils.getDuration. doEncode treats it as microseconds and
     * uses it as the progress denominator unless a trim end time is set.
     */
    private long mDuration = 0; 

    private MediaExtractor mVideoExtractor = null;
    private MediaExtractor mAudioExtractor = null;

    private MediaCodec mVideoDecoder = null;
    private MediaCodec mAudioDecoder = null;

    private MediaCodec mVideoEncoder = null;
    private MediaCodec mAudioEncoder = null;

    /**
     * Selected in Encode for AVC and AAC; the video one is also used in doEncode to pick an
     * encoder color format and to create the video encoder.
     */
    private MediaCodecInfo mVideoCodecInfo = null;
    private MediaCodecInfo mAudioCodecInfo = null;

    private ProgressCallback mProgressCallback = null;
    
    /**
     * Volatile because stop() is normally called from a different thread than the one running the
     * pump loop, which reads this flag at the top of each pass.
     */
    private volatile boolean mCancelled = false;
    /**
     * Set to true by init; Encode clears it when the source has no audio track, and every audio
     * branch of doEncode is gated on it.
     */
    private boolean mCopyAudio;
    private boolean mCopyVideo;
    
    /**
     * Supplies the frame rate and rotation used to configure the video encoder, the writer and the
     * native frame processor; init may overwrite its frame-rate fields.
     */
    private MediaInfo mMediaInfo = null;    

    /**
     * onProgress receives 0 to 100, or -1 while the duration is unknown; onFailed receives a
     * message. Both are invoked on the transcoding thread, not on the caller's.
     */
    public interface ProgressCallback
    {
        void onProgress(int percent);
        void onFailed(String errMsg);
    }
    
    public HybridTranscoder()
    {
        
    }
    
    /**
     * Must be called before run. It returns false only for a source whose width or height is not a
     * multiple of 16 on the one device model checked; output sizes that are not multiples of 16
     * are only logged. encodeparams must be non-null, and the media info returned for its source
     * path is dereferenced without a null check.
     */
    public boolean init(ProgressCallback callback, HybridTranscoderParams encodeparams)
    {
        mProgressCallback = callback;
        mEncodeParams = encodeparams;

        mMediaInfo = PholarEngine.getInstance().getMediaInfo(mEncodeParams.mSrcPath);
        // A zero in either part of the frame rate replaces both parts. For example, 0/0 becomes
        // 30/1, giving a frame rate of 30 when the video encoder is configured.
        if (mMediaInfo.nFrameNum == 0 || mMediaInfo.nFrameDen == 0) {
            mMediaInfo.nFrameNum = DEFAULT_FRAME_RATE;
            mMediaInfo.nFrameDen = 1;
        }
        
        // On Nexus 5, sources whose width or height is not a multiple of 16 are rejected.
        if (mMediaInfo.nWidth % 16 != 0 || mMediaInfo.nHeight % 16 != 0) {
            if ("Nexus 5".equals(Build.MODEL)) {
                return false;
            }
        }

        // Only a warning: encoding continues with the requested output size.
        if(mEncodeParams.mOutWidth % 16 != 0 || mEncodeParams.mOutHeight % 16 != 0) {
            Log.w(TAG, "WARNING: width or height not multiple of 16");
        }
        
        // After init both flags are true; Encode may later clear mCopyAudio.
        setCopyAudio();
        setCopyVideo();

        return true;
    }
    
    /**
     * Returns as soon as the worker thread is started. Only exceptions from starting the thread
     * are logged here; errors during transcoding reach the caller through onFailed.
     */
    public void run() {
        try {
            EncodeWrapper.doEncode(this);
        } catch (Throwable th) {
            Log.d(TAG, th.toString());
        }
    }

    /**
     * Runs on the worker thread. It reads the duration, selects codecs (returning early through
     * onFailed if either is missing), opens the extractors and decoders, then runs doEncode. The
     * video encoder is not created here but inside doEncode once the decoder reports its output
     * format, because the encoder's color format and geometry depend on it.
     */
    private void Encode() throws Exception
    {
        mDuration = MediaCodecUtils.getDuration(mEncodeParams.mSrcPath);

        // Both codecs are required even for a source without audio: a missing AAC encoder aborts
        // the whole transcode.
        mVideoCodecInfo = MediaCodecUtils.selectCodec("video/avc");
        if (mVideoCodecInfo == null) {
            Log.e(TAG, "Unable to find an appropriate codec for video/avc");
            notifyFailedCallback("Unable to find an appropriate codec for video/avc");
            return;
        }

        mAudioCodecInfo = MediaCodecUtils.selectCodec("audio/mp4a-latm");
        if (mAudioCodecInfo == null) {
            Log.e(TAG, "Unable to find an appropriate codec for audio/mp4a-latm");
            notifyFailedCallback("Unable to find an appropriate codec for audio/mp4a-latm");
            return;
        }

        try {
            if (mCopyVideo) {            	
                // Video and audio each get their own extractor on the same path, so each track can
                // be seeked and advanced independently of the other.
                mVideoExtractor = MediaCodecUtils.createExtractor(mEncodeParams.mSrcPath);

                int videoInputTrack = MediaCodecUtils.getFirstVideoTrackIndex(mVideoExtractor);

                // -1 means no video track. After onFailed, the JUnit assertion throws an Error,
                // which the catch (Exception) below does not handle; the finally block still
                // releases resources and the error leaves Encode.
                if(videoInputTrack == -1) {
                    notifyFailedCallback("Unable to extract video track");
                    Assert.assertTrue("missing video track in test video", videoInputTrack != -1);
                }

                MediaFormat inputFormat = mVideoExtractor.getTrackFormat(videoInputTrack);

                // The decoder is configured with rotation 0; the source rotation from
                // mMediaInfo.nRotate is passed instead to InitHybridTranscoder and to the writer's
                // AVOptions.
                if (inputFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                    inputFormat.setInteger(MediaFormat.KEY_ROTATION, 0);
                }

                // Created without an output surface, so decoded frames come back in ByteBuffers
                // that doEncode reads and converts.
                mVideoDecoder = MediaCodecUtils.createVideoDecoder(inputFormat, null);
            }

            if (mCopyAudio) {
                mAudioExtractor = MediaCodecUtils.createExtractor(mEncodeParams.mSrcPath);
                int audioInputTrack = MediaCodecUtils.getFirstAudioTrackIndex(mAudioExtractor);

                // With no audio track, the flag is cleared and the extractor is released here, so
                // the pump loop skips every audio stage and the finally block has nothing to
                // release for it.
                if (audioInputTrack == -1) {
                    //does not have audio
                    mCopyAudio = false;
                    mAudioExtractor.release();
                    mAudioExtractor = null;
                }
                else {
                    MediaFormat inputFormat = mAudioExtractor.getTrackFormat(audioInputTrack);
                    mChannels = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    mSampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    // The AAC output keeps the source sample rate and channel count because
                    // decoded PCM is copied unchanged into the encoder. For example, a 44100 Hz
                    // stereo source gives 44100 Hz stereo AAC.
                    MediaFormat outputFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", mSampleRate,
                            mChannels);
                    outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, mEncodeParams.mAudioBitRate);
                    outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, mEncodeParams.mAudioProfile);

                    mAudioEncoder = MediaCodecUtils.createAudioEncoder(mAudioCodecInfo, outputFormat);
                    mAudioDecoder = MediaCodecUtils.createAudioDecoder(inputFormat);
                }
            }

            doEncode();
        } catch(Exception e) {
            // The failure message is the exception text followed by one "class : method" line per
            // stack frame, without file or line details.
            StackTraceElement[] ee = e.getStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append(e.toString());
            
            if(ee != null) {
                for(StackTraceElement el : ee) {
                    sb.append("\n" + el.getClassName() + " : " + el.getMethodName());
                }
            }

            notifyFailedCallback(sb.toString());
        } finally {
            // Each resource is released in its own try block, so one failure does not skip the
            // rest. Only the first failure is kept and rethrown after every release has been
            // attempted; fields are nulled so a resource is released at most once.
            Exception exception = null;
            try {
                if (mVideoExtractor != null) {
                    mVideoExtractor.release();
                    mVideoExtractor = null;
                }
            } catch(Exception e) {
                Log.e(TAG, "error while releasing videoExtractor", e);
                exception = e;
            }

            try {
                if(mAudioExtractor != null) {
                    mAudioExtractor.release();
                    mAudioExtractor = null;
                }
            } catch(Exception e) {
                Log.e(TAG, "error while releasing audioExtractor", e);
                if (exception == null) {
                    exception = e;
                }
            }

            try {
                if (mVideoDecoder != null) {
                    // Each codec is stopped before it is released.
                    mVideoDecoder.stop();
                    mVideoDecoder.release();
                    mVideoDecoder = null;
                }
            } catch(Exception e) {
                Log.e(TAG, "error while releasing videoDecoder", e);
                if (exception == null) {
                    exception = e;
                }
            }

            try {
                if (mVideoEncoder != null) {
                    mVideoEncoder.stop();
                    mVideoEncoder.release();
                    mVideoEncoder = null;
                }
            } catch(Exception e) {
                Log.e(TAG, "error while releasing videoEncoder", e);
                if (exception == null) {
                    exception = e;
                }
            }

            try {
                if (mAudioDecoder != null) {
                    mAudioDecoder.stop();
                    mAudioDecoder.release();
                    mAudioDecoder = null;
                }
            } catch(Exception e) {
                Log.e(TAG, "error while releasing audioDecoder", e);
                if (exception == null) {
                    exception = e;
                }
            }

            try {
                if (mAudioEncoder != null) {
                    mAudioEncoder.stop();
                    mAudioEncoder.release();
                    mAudioEncoder = null;
                }
            } catch(Exception e) {
                Log.e(TAG, "error while releasing audioEncoder", e);
                if (exception == null) {
                    exception = e;
                }
            }

            // Rethrows the first release failure once all cleanup is done.
            if (exception != null)
                throw exception;
        }
    }
    
    /**
     * Single-threaded pump loop using short, timed dequeues. Each pass feeds both decoders, pulls
     * decoded video and audio, pushes them into the encoders, drains the encoders into the writer,
     * starts muxing once both formats are known and reports progress. Before muxing starts, a
     * track whose encoder output format is already known stops pulling data, so the other track
     * can catch up. Failures are thrown as RuntimeException and reported by Encode.
     */
    private boolean doEncode()
    {
        ByteBuffer[] videoDecoderInputBuffers = null;
        ByteBuffer[] videoDecoderOutputBuffers = null;
        MediaCodec.BufferInfo videoDecoderOutputBufferInfo = null;
        MediaCodec.BufferInfo videoEncoderOutputBufferInfo = null;
        ByteBuffer[] videoEncoderInputBuffers = null;
        ByteBuffer[] videoEncoderOutputBuffers = null;

        // The video encoder's buffers are fetched later, when the encoder is created on the
        // decoder's first format change.
        if (mCopyVideo) {
            videoDecoderInputBuffers = mVideoDecoder.getInputBuffers();
            videoDecoderOutputBuffers = mVideoDecoder.getOutputBuffers();
            videoDecoderOutputBufferInfo = new MediaCodec.BufferInfo();
            videoEncoderOutputBufferInfo = new MediaCodec.BufferInfo();
        }

        ByteBuffer[] audioDecoderInputBuffers = null;
        ByteBuffer[] audioDecoderOutputBuffers = null;
        ByteBuffer[] audioEncoderInputBuffers = null;
        ByteBuffer[] audioEncoderOutputBuffers = null;
        MediaCodec.BufferInfo audioDecoderOutputBufferInfo = null;
        MediaCodec.BufferInfo audioEncoderOutputBufferInfo = null;

        if (mCopyAudio) {
            audioDecoderInputBuffers = mAudioDecoder.getInputBuffers();
            audioDecoderOutputBuffers = mAudioDecoder.getOutputBuffers();
            audioEncoderInputBuffers = mAudioEncoder.getInputBuffers();
            audioEncoderOutputBuffers = mAudioEncoder.getOutputBuffers();
            audioDecoderOutputBufferInfo = new MediaCodec.BufferInfo();
            audioEncoderOutputBufferInfo = new MediaCodec.BufferInfo();
        }

        // Every dequeue waits at most 10000 µs (10 ms), so one pass never blocks long on a single
        // codec.
        final long timeoutUs = 10000;
        
        // Milliseconds to microseconds, e.g. mStartTimeMS 2000 gives 2,000,000 µs.
        long editStartTimeUs = mEncodeParams.mStartTimeMS * 1000;
        long editEndTimeUs = mEncodeParams.mEndTimeMS * 1000;
        long durationUs = mDuration;        
        
        int outWidth = mEncodeParams.mOutWidth;
        int outHeight = mEncodeParams.mOutHeight;
        
        boolean timeTrim = false;
        
        // Trimming is enabled only when an end time is set; the duration then becomes end minus
        // start, e.g. 2000 to 7000 ms gives 5,000,000 µs. With only a start time there is no seek,
        // but decoded frames before the start are still dropped and timestamps are still shifted
        // by it.
        if (editEndTimeUs > 0) {
            durationUs = (mEncodeParams.mEndTimeMS - mEncodeParams.mStartTimeMS) * 1000;
            timeTrim = true;
            if (editStartTimeUs > 0) {
                // Seeking to the previous sync sample makes decoding start on a keyframe; frames
                // between it and the start time are decoded but dropped later. Audio is seeked to
                // the video's actual sample time so both tracks start near the same point.
                mVideoExtractor.seekTo(editStartTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                if (mCopyAudio) {
                    long videoSeekTimeUs = mVideoExtractor.getSampleTime();
                    mAudioExtractor.seekTo(videoSeekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                }
            }
            
            if(VERBOSE) Log.d(TAG, "time trim, startUs: "+ editStartTimeUs + ", endUs:"+editEndTimeUs);            
        }

        // The local variable shares the class name; in the calls below the variable takes
        // precedence, so they are instance calls on this writer.
        MP4Writer MP4Writer = new MP4Writer();
        
        // Last positive extractor timestamp for each track; used as the queued presentation time
        // and to compute progress.
        long videoPtsUs = 0;
        long audioPtsUs = 0;      

        int videoDecoderOutputBufferIndex = -1;
        int audioDecoderOutputBufferIndex = -1;
        
        boolean videoDecoderInputDone = false;
        boolean audioDecoderInputDone = false;
        boolean videoDecoderOutputDone = false;
        boolean audioDecoderOutputDone = false;
        boolean videoEncoderOutputDone = false;
        boolean audioEncoderOutputDone = false;

        int videoDecoderInputCount = 0;
        int videoDecoderOutputCount = 0;
        int videoEncoderOutputCount = 0;
        int audioDecoderInputCount = 0;
        int audioDecoderOutputCount = 0;
        int audioEncoderOutputCount = 0;      
        
        // False until every enabled track's encoder output format is known; it gates every decoder
        // and encoder stage while one track waits for the other.
        boolean muxing=false;
        MediaFormat videoOutputFormat = null;
        MediaFormat audioOutputFormat = null;        
        
        // decoded video buffer still waiting for an encoder input buffer
        int lastVideoDecoderOutputBufferIndex = videoDecoderOutputBufferIndex;
        
        // Source geometry (visible size, stride, slice height, crop) and destination layout are
        // filled in once, on the video decoder's first format change, and are passed to Process
        // for every frame.
        int srcWidth = 0;
        int srcHeight = 0;
        int srcStride = 0;
        int srcSlice = 0;
        int dstStride = 0;
        int dstSlice = 0;
        int left = 0, top = 0, right = 0, bottom = 0;
        int dstFrameSize = 0;
        
        ByteBuffer outputBuf;
        ByteBuffer inputBuf;
               
        // Runs until each enabled encoder has emitted end of stream, or until stop() is called; a
        // cancelled run leaves the loop without finalizing the output.
        while (!mCancelled && ((mCopyVideo && !videoEncoderOutputDone) || (mCopyAudio && !audioEncoderOutputDone)))
        {
            // Before muxing starts, video input is fed only while the video encoder's output
            // format is still unknown.
            if(mCopyVideo && !videoDecoderInputDone && (videoOutputFormat == null || muxing)) {
                int inputBufIndex = mVideoDecoder.dequeueInputBuffer(timeoutUs);
                if(inputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    ByteBuffer decoderInputBuf = videoDecoderInputBuffers[inputBufIndex];

                    int sampleSize = mVideoExtractor.readSampleData(decoderInputBuf, 0);
                    long presentationTimeUs = mVideoExtractor.getSampleTime();

                    // A non-positive sample time keeps the previous timestamp. For example, a
                    // first sample at 0 leaves videoPtsUs at 0, and the -1 returned after the last
                    // sample does not overwrite it.
                    if(presentationTimeUs > 0) {
                        videoPtsUs = presentationTimeUs;
                    }
                    else {
                        if(VERBOSE) Log.d(TAG, "decoder has presentationTimeUs:"+presentationTimeUs);
                    }

                    // A negative size means no sample was read, so nothing is queued for it.
                    if(sampleSize >= 0) {
                        mVideoDecoder.queueInputBuffer(inputBufIndex, 0, sampleSize, videoPtsUs, mVideoExtractor.getSampleFlags());            
                    }

                    // Once advance reports no further samples, input is done and an empty buffer
                    // flagged END_OF_STREAM is queued. Video is not cut at the trim end here; that
                    // happens when frames are fed to the encoder.
                    videoDecoderInputDone = !mVideoExtractor.advance();            
                    videoDecoderInputCount++;

                    if(videoDecoderInputDone) {
                        if (VERBOSE) Log.d(TAG, "video decoder: EOS");
                        mVideoDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                }
            }
            
            if (mCopyAudio && !audioDecoderInputDone && (audioOutputFormat == null || muxing)) {
                int inputBufIndex = mAudioDecoder.dequeueInputBuffer(timeoutUs);
                if (inputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    ByteBuffer decoderInputBuf = audioDecoderInputBuffers[inputBufIndex];

                    int sampleSize = mAudioExtractor.readSampleData(decoderInputBuf, 0);
                    long presentationTimeUs = mAudioExtractor.getSampleTime();

                    if (presentationTimeUs > 0) {
                        audioPtsUs = presentationTimeUs;
                    }

                    // Audio is cut at decoder input: the first sample past the trim end is not
                    // queued and end of stream is sent instead. For example, with an end of
                    // 7,000,000 µs, a sample at 7,010,000 µs ends the audio input.
                    if(timeTrim && (audioPtsUs > editEndTimeUs)) {
                        audioDecoderInputDone = true;
                    }
                    else {
                        if (sampleSize >= 0) {
                            mAudioDecoder.queueInputBuffer(inputBufIndex, 0, sampleSize, audioPtsUs, mAudioExtractor.getSampleFlags());
                        }

                        audioDecoderInputDone = !mAudioExtractor.advance();
                        audioDecoderInputCount++;
                    }

                    if (audioDecoderInputDone) {
                        if (VERBOSE) Log.d(TAG, "audio decoder: EOS");
                        mAudioDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                }
            }
            
            // Restores a decoded frame left over from the previous pass when the encoder had no
            // free input buffer; no new decoder output is pulled until that frame is consumed.
            videoDecoderOutputBufferIndex = lastVideoDecoderOutputBufferIndex;
            if(mCopyVideo && !videoDecoderOutputDone && videoDecoderOutputBufferIndex == -1 && (videoOutputFormat == null || muxing)) {
                int outputBufIndex = mVideoDecoder.dequeueOutputBuffer(videoDecoderOutputBufferInfo, timeoutUs);

                if(outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // The cached output buffer array is refreshed so later indices map to the
                    // codec's current buffers.
                    if(outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        if(VERBOSE) Log.d(TAG, "video decoder: OUTPUT_BUFFERS_CHANGED");
                        videoDecoderOutputBuffers = mVideoDecoder.getOutputBuffers();
                    }
                    else if(outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat newFormat = mVideoDecoder.getOutputFormat();

                        if (VERBOSE) Log.d(TAG, "video decoder: output format changed: " + newFormat);

                        // The encoder, writer and native processor are set up only on the first
                        // format change; later format changes do not alter the geometry.
                        if (mVideoEncoder == null)
                        {
                            int VideoDecoderColorFormat = newFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                            // Picks an encoder color format compatible with the decoder's output;
                            // -1 means none, and the RuntimeException reaches onFailed through
                            // Encode.
                            int VideoEncoderColorFormat = MediaCodecUtils.getAvailableColorFormat(mVideoCodecInfo, "video/avc", VideoDecoderColorFormat);

                            if(VideoEncoderColorFormat == -1) {
                                String errmsg = "Not support input color format: "+VideoDecoderColorFormat;
                                throw new RuntimeException(errmsg);
                            }

                            // Crop bounds are inclusive, so left 0 and right 1919 give a visible
                            // width of 1920 even when the decoded buffer is wider or taller.
                            if (newFormat.containsKey(MediaFormat.KEY_CROP_LEFT) && newFormat.containsKey(MediaFormat.KEY_CROP_TOP)
                                    && newFormat.containsKey(MediaFormat.KEY_CROP_RIGHT) && newFormat.containsKey(MediaFormat.KEY_CROP_BOTTOM)) {
                                left = newFormat.getInteger(MediaFormat.KEY_CROP_LEFT);
                                top = newFormat.getInteger(MediaFormat.KEY_CROP_TOP);
                                right = newFormat.getInteger(MediaFormat.KEY_CROP_RIGHT);
                                bottom = newFormat.getInteger(MediaFormat.KEY_CROP_BOTTOM);

                                srcWidth = right - left + 1;
                                srcHeight = bottom - top + 1;
                            } else {
                                srcWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                                srcHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                            }

                            // For decoders named by IgnoreMediaFormatInfo, stride and slice height
                            // come from the width and height keys instead of the stride keys.
                            if (MediaCodecUtils.IgnoreMediaFormatInfo(mVideoDecoder.getCodecInfo().getName())) {
                                srcStride = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                                srcSlice = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                            } else {
                                // A reported stride or slice height smaller than the visible size
                                // is replaced by the color format's aligned value.
                                if (newFormat.containsKey(MediaFormat.KEY_STRIDE)) {
                                    srcStride = newFormat.getInteger(MediaFormat.KEY_STRIDE);
                                    if (srcStride < srcWidth) {
                                        srcStride = MediaCodecUtils.getColorFormatStrideAlign(VideoDecoderColorFormat, srcWidth);
                                    }
                                } else {
                                    srcStride = MediaCodecUtils.getColorFormatStrideAlign(VideoDecoderColorFormat, srcWidth);
                                }
                                if (newFormat.containsKey(MediaFormat.KEY_SLICE_HEIGHT)) {
                                    srcSlice = newFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
                                    if (srcSlice < srcHeight) {
                                        srcSlice = MediaCodecUtils.getColorFormatSliceHeightAlign(VideoDecoderColorFormat, srcHeight);
                                    }
                                } else {
                                    srcSlice = MediaCodecUtils.getColorFormatSliceHeightAlign(VideoDecoderColorFormat, srcHeight);
                                }
                            }

                            Log.d(TAG, "Input Video Info: " + "Width: " + srcWidth + ", Height: " + srcHeight + ", Stride: "
                                    + srcStride + ", Slice-Height: " + srcSlice + ", SrcColorFormat: "
                                    + MediaCodecUtils.getColorFormatName(VideoDecoderColorFormat) + "DstColorFormat: "
                                    + MediaCodecUtils.getColorFormatName(VideoEncoderColorFormat));

                            // For 90 or 270 degree rotation the encoder size is swapped, e.g. a
                            // requested 1280x720 is encoded as 720x1280. InitHybridTranscoder
                            // still receives the unswapped requested size together with the
                            // rotation.
                            if ((mMediaInfo.nRotate == 90) || (mMediaInfo.nRotate == 270)) {
                                outWidth = mEncodeParams.mOutHeight;
                                outHeight = mEncodeParams.mOutWidth;
                            } else {
                                outWidth = mEncodeParams.mOutWidth;
                                outHeight = mEncodeParams.mOutHeight;
                            }

                            MediaFormat outputFormat = MediaFormat.createVideoFormat("video/avc", outWidth, outHeight);
                            // dstFrameSize is one plane of dstStride × dstSlice plus half of
                            // dstStride × outHeight. For example, with stride 1280 and slice 720
                            // for a 1280x720 output: 921,600 + 460,800 = 1,382,400 bytes, and this
                            // is the size queued for every frame.
                            dstStride = MediaCodecUtils.getColorFormatStrideAlign(VideoEncoderColorFormat, outWidth);
                            dstSlice = MediaCodecUtils.getColorFormatSliceHeightAlign(VideoEncoderColorFormat, outHeight);
                            dstFrameSize = dstStride * dstSlice + dstStride * outHeight / 2;

                            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, VideoEncoderColorFormat);
                            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, mEncodeParams.mVideoBitRate);
                            // Integer division, so 30000/1001 becomes 29 frames per second.
                            int frameRate = mMediaInfo.nFrameNum / mMediaInfo.nFrameDen;
                            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
                            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mEncodeParams.mIFrameIntervalSec);

                            try {
                                mVideoEncoder = MediaCodecUtils.createVideoEncoder(mVideoCodecInfo, outputFormat);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            videoEncoderInputBuffers = mVideoEncoder.getInputBuffers();
                            videoEncoderOutputBuffers = mVideoEncoder.getOutputBuffers();

                            // The writer gets the encoder's (possibly swapped) size, the frame
                            // rate, the audio parameters (-1 when there is no audio) and the
                            // source rotation.
                            AVOptions avOptions = new AVOptions();

                            avOptions.videoHeight = outHeight;
                            avOptions.videoWidth = outWidth;
                            avOptions.videoFPS = frameRate;
                            avOptions.audioSampleRate = mSampleRate;
                            avOptions.numAudioChannels = mChannels;
                            avOptions.rotate = mMediaInfo.nRotate;
                            MP4Writer.setAVOptions(avOptions);


                            // A non-zero return means the MP4 output could not be prepared.
                            if (MP4Writer.prepareAVFormatContext(mEncodeParams.mOutPath) != 0) {
                                Log.d(TAG, "failed : prepareAVFormatContext");
                                throw new RuntimeException("Failed initialize MP4 Muxer");
                            }

                            // Configures the native frame processor with source and requested
                            // output size, rotation, filter, crop ratios, whether the decoder
                            // output is a non-I420 layout, and the signature and its position.
                            if (!HybirdTranscodeWrapper.InitHybridTranscoder(srcWidth, srcHeight, mEncodeParams.mOutWidth,
                                    mEncodeParams.mOutHeight, mMediaInfo.nRotate, mEncodeParams.mFilterIdx, 
                                    mEncodeParams.mCropRatioX, mEncodeParams.mCropRatioY, !MediaCodecUtils.isI420Format(VideoDecoderColorFormat),
                                    mEncodeParams.mSignatureXPos, mEncodeParams.mSignatureYPos, mEncodeParams.mSignature)) {
                                throw new RuntimeException("Failed initialize HybridTranscoder");
                            }
                        }
                    }
                    else {                    
                        // Codec config output from the decoder carries no frame and is released
                        // without conversion.
                        if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            if (VERBOSE) Log.d(TAG, "video decoder: codec config buffer");
                            mVideoDecoder.releaseOutputBuffer(outputBufIndex, false);
                        }
                        else {
                            if (VERBOSE) Log.d(TAG, "video decoder: returned output buffer: " + outputBufIndex);

                            if (VERBOSE) Log.d(TAG, "video decoder: returned buffer of size " + videoDecoderOutputBufferInfo.size);

                            // Frames timed before the start are released, except an end-of-stream
                            // buffer. For example, with start 2,000,000 µs and a seek that landed
                            // on a keyframe at 1,500,000 µs, frames from 1.5 s to 2 s are decoded
                            // and dropped here.
                            if((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0
                                    && (videoDecoderOutputBufferInfo.presentationTimeUs < editStartTimeUs)) {
                                if(VERBOSE) Log.d(TAG, "skip video decoder output("+videoDecoderOutputBufferInfo.presentationTimeUs+")");
                                mVideoDecoder.releaseOutputBuffer(outputBufIndex, false);
                                videoDecoderOutputBufferIndex = -1;
                            }
                            else{                            
                                // The index stays pending until the encoder stage below takes the
                                // frame.
                                videoDecoderOutputBufferIndex = outputBufIndex;     
                                videoDecoderOutputCount++;
                            }                        
                        }
                    } 
                }
            }

            // audioDecoderOutputBufferIndex lives outside the loop, so a decoded audio buffer left
            // over from the previous pass keeps its index without a separate restore step.
            if(mCopyAudio && !audioDecoderOutputDone && audioDecoderOutputBufferIndex==-1 && (audioOutputFormat == null || muxing)) {
                int outputBufIndex = mAudioDecoder.dequeueOutputBuffer(audioDecoderOutputBufferInfo, timeoutUs);

                if (outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        if (VERBOSE) Log.d(TAG, "audio decoder: OUTPUT_BUFFERS_CHANGED");
                        audioDecoderOutputBuffers = mAudioDecoder.getOutputBuffers();
                    }
                    else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {   
                        // The audio encoder was already configured from the extractor's format, so
                        // this change is only logged.
                        MediaFormat newFormat = mAudioDecoder.getOutputFormat();
                        if (VERBOSE) Log.d(TAG, "audio decoder: output format changed: " + newFormat);
                    }
                    else {
                        if ((audioDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            if (VERBOSE) Log.d(TAG, "audio decoder: codec config buffer");
                            mAudioDecoder.releaseOutputBuffer(outputBufIndex, false);
                        }
                        else {
                            if (VERBOSE) Log.d(TAG, "audio decoder: returned output buffer: " + outputBufIndex);

                            if (VERBOSE) Log.d(TAG, "audio decoder: returned buffer of size " + audioDecoderOutputBufferInfo.size);

                            // Same start-time skip as for video.
                            if((audioDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0
                                    && (audioDecoderOutputBufferInfo.presentationTimeUs < editStartTimeUs)) {
                                if (VERBOSE) Log.d(TAG, "skip audio decoder output("+audioDecoderOutputBufferInfo.presentationTimeUs+")");
                                mAudioDecoder.releaseOutputBuffer(outputBufIndex, false);
                                audioDecoderOutputBufferIndex = -1; // do not encoding
                            }
                            else {
                                audioDecoderOutputBufferIndex = outputBufIndex;
                                audioDecoderOutputCount++;
                            }
                        }
                    }
                }
            }
            
            // Converts the pending decoded frame into an encoder input. If no encoder input buffer
            // is free, the index stays set and is retried on the next pass.
            if(mCopyVideo && videoDecoderOutputBufferIndex != -1) {
                if (VERBOSE) Log.d(TAG, "video encoder: returned input buffer: " + videoDecoderOutputBufferIndex);
                int inputBufIndex = mVideoEncoder.dequeueInputBuffer(timeoutUs);
                if (inputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    inputBuf = videoEncoderInputBuffers[inputBufIndex];
                    
                    int size = videoDecoderOutputBufferInfo.size;
                    long presentationTimeUs = videoDecoderOutputBufferInfo.presentationTimeUs;

                    if (VERBOSE) Log.d(TAG, "video decoder: returned buffer of size " + size);
                    if(size >= 0) {
                        // A frame past the trim end is not encoded: an empty end-of-stream buffer
                        // goes to the encoder, and both video decoder stages are marked done so no
                        // more video is read or pulled.
                        if(timeTrim && presentationTimeUs > editEndTimeUs) {
                            mVideoEncoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            videoDecoderInputDone = true;
                            videoDecoderOutputDone = true;
                            
                            if (VERBOSE) Log.d(TAG, "skip video decoder output("+presentationTimeUs+"), EOS");
                        }
                        else{
                            // The decoded data is bounded by offset and size; Process reads it
                            // using the source stride, slice height and crop and writes the
                            // converted frame into the encoder's buffer using the destination
                            // stride and slice height.
                            outputBuf = videoDecoderOutputBuffers[videoDecoderOutputBufferIndex];
                            ((Buffer) outputBuf).position(videoDecoderOutputBufferInfo.offset);
                            ((Buffer) outputBuf).limit(videoDecoderOutputBufferInfo.offset + size);
                            ((Buffer) inputBuf).position(0);          
                            HybirdTranscodeWrapper.Process(outputBuf, srcStride, srcSlice, left, top, right,
                                    bottom, inputBuf, dstStride, dstSlice);
                            // The queued size is dstFrameSize rather than the decoder's size, and
                            // the decoder's flags are forwarded, so an end of stream on the last
                            // decoded frame reaches the encoder.
                            mVideoEncoder.queueInputBuffer(inputBufIndex, 0, dstFrameSize, presentationTimeUs, videoDecoderOutputBufferInfo.flags);
                        }
                    }
                    // The decoder buffer is released after conversion, or after the trim cut, so
                    // the decoder can reuse it.
                    mVideoDecoder.releaseOutputBuffer(videoDecoderOutputBufferIndex, false);
                    videoDecoderOutputBufferIndex = -1;    

                    if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (VERBOSE) 
                            Log.d(TAG, "video decoder: output EOS");
                        videoDecoderOutputDone = true;
                    }
                }
            }
            
            // Decoded PCM is copied unchanged into the encoder input and queued with the decoded
            // size and timestamp.
            if (mCopyAudio && audioDecoderOutputBufferIndex != -1) {
                if (VERBOSE) Log.d(TAG, "audio encoder: returned input buffer: " + audioDecoderOutputBufferIndex);
                int inputBufIndex = mAudioEncoder.dequeueInputBuffer(timeoutUs);                
                if (inputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    inputBuf = audioEncoderInputBuffers[inputBufIndex];
                    
                    int size = audioDecoderOutputBufferInfo.size;
                    long presentationTimeUs = audioDecoderOutputBufferInfo.presentationTimeUs;

                    if (VERBOSE) Log.d(TAG, "audio decoder: returned buffer of size " + size);
                    if(size >= 0) {
                        outputBuf = audioDecoderOutputBuffers[audioDecoderOutputBufferIndex];
                        ((Buffer) outputBuf).position(audioDecoderOutputBufferInfo.offset);
                        ((Buffer) outputBuf).limit(audioDecoderOutputBufferInfo.offset + size);
                        ((Buffer) inputBuf).position(0);
                        inputBuf.put(outputBuf);
                        mAudioEncoder.queueInputBuffer(inputBufIndex, 0, size, presentationTimeUs, audioDecoderOutputBufferInfo.flags);                   
                    }                        

                    mAudioDecoder.releaseOutputBuffer(audioDecoderOutputBufferIndex, false);
                    audioDecoderOutputBufferIndex = -1;               

                    if ((audioDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (VERBOSE) Log.d(TAG, "audio decoder: output EOS");
                        audioDecoderOutputDone = true;
                    }
                }
            }

            // The video encoder exists only after the decoder's first format change, so draining
            // waits for that.
            if (mVideoEncoder != null && mCopyVideo && !videoEncoderOutputDone && (videoOutputFormat == null || muxing)) {
                int outputBufIndex = mVideoEncoder.dequeueOutputBuffer(videoEncoderOutputBufferInfo, timeoutUs);
                if (outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        if (VERBOSE) Log.d(TAG, "video encoder: OUTPUT_BUFFERS_CHANGED");
                        videoEncoderOutputBuffers = mVideoEncoder.getOutputBuffers();
                    }
                    else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // Knowing this format is one of the conditions for starting muxing.
                        videoOutputFormat = mVideoEncoder.getOutputFormat();
                        if (VERBOSE) Log.d(TAG, "video encoder: output format changed: " + videoOutputFormat);
                    } else {
                        // A data buffer before muxing has started makes the assertion throw.
                        if (!muxing) {
                            Assert.assertTrue("should have added track before processing output", muxing);
                        }
                        if (VERBOSE) Log.d(TAG, "video encoder: returned output buffer: " + outputBufIndex);
                        outputBuf = videoEncoderOutputBuffers[outputBufIndex];
                        if ((videoEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            if (VERBOSE) Log.d(TAG, "video encoder: codec config buffer");
                            // the codec config buffer holds SPS/PPS, handed to the writer separately
                            if (videoEncoderOutputBufferInfo.size != 0) {
                                ((Buffer) outputBuf).position(videoEncoderOutputBufferInfo.offset);
                                ((Buffer) outputBuf).limit(videoEncoderOutputBufferInfo.offset + videoEncoderOutputBufferInfo.size);
                                // The config bytes are copied into their own array before the
                                // codec buffer is released.
                                int remaining = outputBuf.remaining();
                                byte[] spsPpsBuffer = new byte[remaining];
                                outputBuf.get(spsPpsBuffer);
                                MP4Writer.writeSPSPPS(spsPpsBuffer, remaining);
                            }
                            mVideoEncoder.releaseOutputBuffer(outputBufIndex, false);
                        }
                        else {
                            if (VERBOSE) Log.d(TAG, "video encoder: returned buffer of size " + videoEncoderOutputBufferInfo.size);
                            if (videoEncoderOutputBufferInfo.size != 0) {
                                ((Buffer) outputBuf).position(videoEncoderOutputBufferInfo.offset);
                                ((Buffer) outputBuf).limit(videoEncoderOutputBufferInfo.offset + videoEncoderOutputBufferInfo.size);
                                // Timestamps are shifted back by the start time; a packet at
                                // 2,500,000 µs with a start of 2,000,000 µs is written at 500,000
                                // µs.
                                MP4Writer.writeAVPacketFromEncodedData(outputBuf, true, videoEncoderOutputBufferInfo.offset, videoEncoderOutputBufferInfo.size, videoEncoderOutputBufferInfo.flags, (videoEncoderOutputBufferInfo.presentationTimeUs - editStartTimeUs));
                            }

                            // The encoder's end of stream ends the video half of the loop
                            // condition.
                            if ((videoEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                if (VERBOSE) Log.d(TAG, "video encoder: output EOS");
                                videoEncoderOutputDone = true;
                            }
                            mVideoEncoder.releaseOutputBuffer(outputBufIndex, false);
                            if (VERBOSE) Log.d(TAG,"Video frame written: " + videoEncoderOutputCount);
                            videoEncoderOutputCount++;
                        }
                    }
                }
            }

            // Drains the audio encoder into the writer in the same way as video.
            if (mCopyAudio && !audioEncoderOutputDone && (audioOutputFormat == null || muxing)) {
                int outputBufIndex = mAudioEncoder.dequeueOutputBuffer(audioEncoderOutputBufferInfo, timeoutUs);
                if (outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        if (VERBOSE) Log.d(TAG, "audio encoder: OUTPUT_BUFFERS_CHANGED");
                        audioEncoderOutputBuffers = mAudioEncoder.getOutputBuffers();
                    }
                    else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        audioOutputFormat = mAudioEncoder.getOutputFormat();
                        if (VERBOSE) Log.d(TAG, "audio encoder: output format changed: " + audioOutputFormat);
                    }
                    else {
                        if (!muxing) {
                            Assert.assertTrue("should have added track before processing output", muxing);
                        }
                        if (VERBOSE) Log.d(TAG, "audio encoder: returned output buffer: " + outputBufIndex);
                        outputBuf = audioEncoderOutputBuffers[outputBufIndex];
                        // Audio codec config is released without being written; the writer
                        // receives the audio sample rate and channel count through AVOptions.
                        if ((audioEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            if (VERBOSE) Log.d(TAG, "audio encoder: codec config buffer");                        
                            mAudioEncoder.releaseOutputBuffer(outputBufIndex, false);
                        }
                        else {
                            if (VERBOSE) Log.d(TAG, "audio encoder: returned buffer of size " + audioEncoderOutputBufferInfo.size);
                            if (audioEncoderOutputBufferInfo.size != 0) {
                                ((Buffer) outputBuf).position(audioEncoderOutputBufferInfo.offset);
                                ((Buffer) outputBuf).limit(audioEncoderOutputBufferInfo.offset + audioEncoderOutputBufferInfo.size);
                                MP4Writer.writeAVPacketFromEncodedData(outputBuf, false, audioEncoderOutputBufferInfo.offset, audioEncoderOutputBufferInfo.size, audioEncoderOutputBufferInfo.flags, (audioEncoderOutputBufferInfo.presentationTimeUs - editStartTimeUs));
                            }

                            if ((audioEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                if (VERBOSE) Log.d(TAG, "audio encoder: output EOS");
                                audioEncoderOutputDone = true;
                            }
                            mAudioEncoder.releaseOutputBuffer(outputBufIndex, false);
                            if (VERBOSE) Log.d(TAG,"Audio frame written: " + audioEncoderOutputCount);
                            audioEncoderOutputCount++;
                        }
                    }
                }
            }

            // Muxing starts once every enabled track has its encoder output format; with no audio
            // only the video format is needed.
            if (!muxing && (!mCopyAudio || audioOutputFormat != null) && (!mCopyVideo || videoOutputFormat != null)) {
                Log.d(TAG, "muxer: starting");
                muxing = true;
            }
            
            // Each track's progress is (pts − start) / duration, capped at 1.0, and a finished
            // track counts as 1.0. The average is scaled to 99 so 100 is reported only after
            // finalizing. Example: start 2 s, duration 5 s, video at 4.5 s (0.5) and audio at 5 s
            // (0.6) give 0.55 × 99 = 54.
            if (durationUs > 0) {
                double videoPercent = 1.0;
                double audioPercent = 1.0;
                if (!videoEncoderOutputDone)
                {
                    videoPercent = videoPtsUs - editStartTimeUs;
                    videoPercent = Math.min(1.0, videoPercent / durationUs);
                }
                if (mCopyAudio && !audioEncoderOutputDone)
                {
                    audioPercent = audioPtsUs - editStartTimeUs;
                    audioPercent = Math.min(1.0, audioPercent / durationUs);
                }

                if (VERBOSE) Log.d(TAG,"Percentage: "+(audioPercent + videoPercent)/2);
                notifyProgressCallback((int)((videoPercent + audioPercent) / 2.0 * 99.0));
            }
            else {
                if (VERBOSE) Log.d(TAG,"Percentage not yet determined");
                // -1 tells the callback the percentage cannot yet be computed.
                notifyProgressCallback(-1);
            }

            // Saves the pending video index so the next pass restores it.
            lastVideoDecoderOutputBufferIndex = videoDecoderOutputBufferIndex;
        }
        
        Log.d(TAG, "Video Result: " + videoDecoderInputCount + ", " + videoDecoderOutputCount + ", " + videoEncoderOutputCount);
        Log.d(TAG, "Audio Result: " + audioDecoderInputCount + ", " + audioDecoderOutputCount + ", " + audioEncoderOutputCount);

        // After cancellation the output is not finalized and 99 and 100 are not reported. A
        // non-zero finalize result becomes a RuntimeException that Encode reports through
        // onFailed.
        if (!mCancelled) {
            notifyProgressCallback(99);
            if (MP4Writer.finalizeAVFormatContext() != 0) {
                throw new RuntimeException("Failed muxing MP4");
            }

            notifyProgressCallback(100);
        }
        return true;
    }
    
    /**
     * No-op when no callback was given to init.
     */
    private void notifyProgressCallback(int percent)
    {
        if(mProgressCallback != null) {
            mProgressCallback.onProgress(percent);
        }
    }

    /**
     * No-op when no callback was given to init.
     */
    private void notifyFailedCallback(String errStr)
    {
        if(mProgressCallback != null) {
            mProgressCallback.onFailed(errStr);
        }
    }
            
    /**
     * Called only from init.
     */
    private void setCopyAudio() {
        mCopyAudio = true;
    }

    private void setCopyVideo() {
        mCopyVideo = true;
    }
    
    /**
     * Only sets the flag. The loop exits at the top of its next pass, after which Encode releases
     * the codecs on the worker thread; this call does not wait for that.
     */
    public void stop() {
        mCancelled = true;
    }
    
    /**
     * Runnable that runs Encode on its own thread; anything Encode throws ends the thread without
     * further reporting.
     */
    private static class EncodeWrapper implements Runnable {
        private HybridTranscoder mTranscoder;

        private EncodeWrapper(HybridTranscoder transcoder) {
            mTranscoder = transcoder;
        }

        @Override
        public void run() {
            try {
                mTranscoder.Encode();
            } 
            catch (Throwable t) {
                
            }
        }

        /**
         * Starts the worker thread and returns without waiting; each call starts a new thread on
         * the same transcoder.
         */
        public static void doEncode(HybridTranscoder fse) throws Throwable {
            EncodeWrapper wrapper = new EncodeWrapper(fse);
            Thread th = new Thread(wrapper, "HybridTranscoder thread");
            th.start();
        }
    }
}
