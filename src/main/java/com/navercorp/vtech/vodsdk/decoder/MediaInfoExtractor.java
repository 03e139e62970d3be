/*
 * Reads a media file, from a file path or from app assets, with MediaExtractor and builds one
 * MediaInfo per track. The results are cached per path. createWithException opens the extractor
 * and passes each track to createMediaInfo, which checks decoder capability and then calls the
 * video or audio builder. Those builders configure a throwaway decoder to read its output format,
 * then walk the track's samples to derive start and end timestamps, frame rate, GOP length and
 * bitrate. Each track is selected on the shared extractor only while it is being measured, and the
 * extractor is released once every track has been processed. The finished object goes into a
 * static LRU cache, so a later call for the same path repeats none of this work.
 */
package com.navercorp.vtech.vodsdk.decoder;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.util.LruCache;
import android.util.Size;

import com.navercorp.vtech.filtergraph.components.EncodePreset;
import com.navercorp.vtech.media.codec.EnvironmentSpecificConfig;
import com.navercorp.vtech.media.codec.MediaCodecList;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Instances come only from the static factories. Their fields are filled inside
 * createWithException and only read after that.
 */
public class MediaInfoExtractor {
    private static final String TAG = "MediaInfoExtractor";

    /**
     * These mimes are rejected even when a decoder reports support for them. A raw PCM audio track
     * makes the whole file fail with UnsupportedMediaException.
     */
    private static final List<String> unsupportedMimes = Arrays.asList(
            MediaFormat.MIMETYPE_AUDIO_RAW
    );
    
    /**
     * Shared by all callers and holds at most 10 results, evicting the least recently used. The
     * key is the path alone, so a cached result is returned whatever Policy or fromAssets flag a
     * later call passes.
     */
    private static LruCache<String, MediaInfoExtractor> cache = new LruCache<>(10);
    private String filePath;
    private boolean fromAssets;
    
    /**
     * Holds one entry per extractor track, in track order, so a list index equals the track index.
     * Unsupported tracks abort construction instead of being added.
     */
    private final List<MediaInfo> mediaInfos = new ArrayList<>();
    private int trackCount;
    /**
     * When a file has several audio tracks, the last one read is kept here. It stays null when the
     * file has no audio track; the video field below follows the same rule.
     */
    private AudioMediaInfo defaultAudioMediaInfo;
    private VideoMediaInfo defaultVideoMediaInfo;

    public static class Policy {
        /**
         * NONE, the default, opens no encoder while probing. FHD and SOURCE_RESOLUTION open one at
         * the size returned by getTestResolution.
         */
        public enum VideoEncoderTestResolution {
            SOURCE_RESOLUTION,
            FHD, // 1920 x 1080
            NONE,
        }

        private VideoEncoderTestResolution videoEncoderTestResolution;

        public Policy() {
            videoEncoderTestResolution = VideoEncoderTestResolution.NONE;
        }

        public static Policy getDefault() {
            return new Policy();
        }

        public VideoEncoderTestResolution getVideoEncoderTestResolution() {
            return videoEncoderTestResolution;
        }

        /**
         * Returns this so a call can be chained onto new Policy() or getDefault().
         */
        public Policy setVideoEncoderTestResolution(VideoEncoderTestResolution videoEncoderTestResolution) {
            this.videoEncoderTestResolution = videoEncoderTestResolution;
            return this;
        }
    }

    private MediaInfoExtractor() {

    }

    /**
     * For assets the length is read from the asset's file descriptor. For plain paths, a missing
     * file throws IOException before any extractor is created.
     */
    private static long getMediaFileLength(AssetManager assets, final String filePath, boolean fromAssets) throws IOException {
        long mediaFileLength = 0;

        if(fromAssets){
            AssetFileDescriptor fd = assets.openFd(filePath);
            mediaFileLength = fd.getLength();
            fd.close();
        } else {
            File f = new File(filePath);

            if(!f.exists()){
                throw new IOException(filePath + " file is not exists");
            }

            mediaFileLength = f.length();

        }

        return mediaFileLength;
    }

    /**
     * An asset is read through its descriptor's start offset and length. The descriptor is closed
     * right after setDataSource. On failure the extractor is released before the exception is
     * rethrown, so the caller owns the extractor, and must release it, only when this method
     * returns normally.
     */
    public static MediaExtractor getAndroidMediaExtractor(AssetManager assets, final String filePath, final boolean fromAssets) throws IOException {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            if(fromAssets){
                AssetFileDescriptor fd = assets.openFd(filePath);
                try {
                    mediaExtractor.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                } finally {
                    if (fd != null) {
                        fd.close();
                    }
                }
            } else {
                mediaExtractor.setDataSource(filePath);
            }
        } catch (IOException | RuntimeException e) {
            mediaExtractor.release();
            throw e;
        }
        return mediaExtractor;
    }

    /**
     * Leaves the extractor at the first sync sample of the selected track. Returns -1 when the
     * track yields no sample.
     */
    private static long getFirstSampleTime(MediaExtractor mediaExtractor){
        mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        return mediaExtractor.getSampleTime();
    }

    /**
     * Seeks to the sync sample at or before durationUs. A non-negative sample time is returned at
     * once.
     */
    public static long findLastKeyFramePos(MediaExtractor mediaExtractor, long durationUs) {
        mediaExtractor.seekTo(durationUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        long lastKeyFramePos = mediaExtractor.getSampleTime();

        if(lastKeyFramePos >= 0) {
            return lastKeyFramePos;
        }

        // When the seek yields no sample, this steps back one second at a time. For a duration of
        // 2.5 s it tries 1.5 s and then 0.5 s; the next step reaches -0.5 s and ends the loop with
        // -1.
        while (durationUs > 0) {
            durationUs -= 1000000;

            if(durationUs <= 0) {
                break;
            }

            mediaExtractor.seekTo(durationUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            lastKeyFramePos = mediaExtractor.getSampleTime();

            if(lastKeyFramePos >= 0) {
                return lastKeyFramePos;
            }
        }

        return -1;
    }

    /**
     * Takes the last keyframe as its starting point, so it reads only the final GOP instead of the
     * whole track. Returns -1 when no keyframe is found.
     */
    public static long getEndPts(MediaExtractor mediaExtractor, long durationUs) {
        long lastPts = findLastKeyFramePos(mediaExtractor, durationUs);

        if (lastPts < 0) {
            return -1;
        }

        // Advances past the keyframe and walks every remaining sample, keeping the time of the
        // last sample in file order. For example, a keyframe at 9.0 s followed by samples up to
        // 9.966 s returns 9,966,000.
        mediaExtractor.advance();

        while (mediaExtractor.getSampleTime() >= 0) {
            lastPts = mediaExtractor.getSampleTime();
            mediaExtractor.advance();
        }

        return lastPts;
    }

    /**
     * VP8, VP9 and mimes other than AVC and HEVC always return false. AVC and HEVC return whatever
     * the matching NAL parser reports for csd-0, and false when csd-0 is absent.
     */
    private static boolean hasValidCodecConfig(MediaFormat mediaFormat, final String mime){
        boolean hasBSlice = false;
        if (mime.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_VP8) ||
                mime.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_VP9)) {
            hasBSlice = false;
        } else {
            // The 2 MiB scratch buffer receives a copy of csd-0. It is then flipped so the parser
            // reads from position 0 up to the length of the codec data.
            ByteBuffer buffer = ByteBuffer.allocate(2 * 1024 * 1024);
            if (mime.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                if (mediaFormat.containsKey("csd-0")) {
                    buffer.put(mediaFormat.getByteBuffer("csd-0"));
                    buffer.flip();

                    hasBSlice = H264NalParser.hasBSlice(buffer, buffer.limit());

                    buffer.clear();
                }
            } else if (mime.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                if (mediaFormat.containsKey("csd-0")) {
                    buffer.put(mediaFormat.getByteBuffer("csd-0"));
                    buffer.flip();

                    hasBSlice = H265NalParser.hasBSlice(buffer, buffer.limit());

                    buffer.clear();
                }
            }
        }

        return hasBSlice;
    }

    /**
     * sampleCount is the number of keyframe intervals to measure. Each outer pass adds exactly one
     * entry to gopList, so the list is never empty. A frameRate of 0 makes the division below
     * throw ArithmeticException, which createVideoMediaInfo's catch turns into null.
     */
    private static int estimateGopSize(MediaExtractor mediaExtractor, final int sampleCount, int frameRate, long endPts) {
        int durationSec = sampleCount;
        long frameDurationUs = 1000 * 1000 / frameRate;
        int ii = 0;
        mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        long startPts = mediaExtractor.getSampleTime();
        long lastPts = startPts;

        List<Integer> gopList = new ArrayList<>();
        while (ii < durationSec){
            for (int origFrameCount = 1; ; origFrameCount++) {
                // Each probe moves one frame further past the last keyframe and seeks to the next
                // sync sample. At 30 fps the frame duration is 33,333 us. With keyframes at 0 s
                // and 1 s, the first probe at 33,333 seeks to 1,000,000.
                long pts = origFrameCount * frameDurationUs + lastPts;

                // Probing past the end of the track records the probe's frame count as the final
                // interval and ends every remaining pass.
                if (pts > endPts){
                    gopList.add(origFrameCount);
                    ii = durationSec;
                    break;
                }

                mediaExtractor.seekTo(pts, MediaExtractor.SEEK_TO_NEXT_SYNC);
                long syncPts = mediaExtractor.getSampleTime();

                // A sync sample at or before lastPts means no later keyframe has been reached yet,
                // so the loop probes one frame further.
                if(syncPts <= lastPts){
                    continue;
                }
                // (1,000,000 - 0) / 33,333 gives 30 frames. lastPts then moves to that keyframe
                // for the next pass.
                int frameCount = (int) ((syncPts - lastPts) / frameDurationUs);
                gopList.add(frameCount);
                lastPts = syncPts;
                break;
            }
            ii++;
        }

        // Returns the longest measured interval; for example, intervals of 30, 30 and 15 give 30.
        return Collections.max(gopList);
    }

    /**
     * Counts samples from the first sync sample until one lies within 100 ms of 5 s later, then
     * divides the count by 5. At 30 fps the sample at 5.0 s is the 150th advance, giving 150 / 5 =
     * 30. Integer division truncates, so 149 samples give 29. A track that ends before 5 s gets
     * 30.
     */
    public static int getFps(MediaExtractor mediaExtractor){
        int sec = 5;
        int frameRate = 0;

        mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        long startPts = mediaExtractor.getSampleTime();
        long endPts = startPts + sec * 1000000;

        for(int ii = 1; ; ii++){
            mediaExtractor.advance();

            if(mediaExtractor.getSampleTime() == -1){
                frameRate = 30;
                break;
            }

            if(Math.abs(mediaExtractor.getSampleTime() - endPts) <= 100000){
                frameRate = ii / sec;
                break;
            }
        }

        return frameRate;
    }

    /**
     * Swaps in the decoder's height when the extractor's rotation is an odd multiple of 90.
     * Math.abs makes -90 and 270 swap just like 90; 180 keeps the width. getRotatedHeight mirrors
     * this.
     */
    private static int getRotatedWidth(MediaFormat extractorFormat, MediaFormat decoderFormat){
        int width = decoderFormat.getInteger(MediaFormat.KEY_WIDTH);

        if (extractorFormat.containsKey(MediaFormat.KEY_ROTATION)) {
            if(Math.abs(extractorFormat.getInteger(MediaFormat.KEY_ROTATION)) % 180 != 0){
                width = decoderFormat.getInteger(MediaFormat.KEY_HEIGHT);
            }
        }

        return width;
    }

    private static int getRotatedHeight(MediaFormat extractorFormat, MediaFormat decoderFormat){
        int height = decoderFormat.getInteger(MediaFormat.KEY_HEIGHT);

        if (extractorFormat.containsKey(MediaFormat.KEY_ROTATION)) {
            if(Math.abs(extractorFormat.getInteger(MediaFormat.KEY_ROTATION)) % 180 != 0){
                height = decoderFormat.getInteger(MediaFormat.KEY_WIDTH);
            }
        }

        return height;
    }

    /**
     * Returns null when the decoder output format can't be obtained, when any step throws, or when
     * the decoder can't handle the size and rate. The caller turns each of these into
     * UnsupportedMediaException.
     */
    private static VideoMediaInfo createVideoMediaInfo(Policy policy, MediaExtractor mediaExtractor, int index, String mime, MediaFormat mediaFormat, MediaCodecInfo mediaCodecInfo, long mediaFileLength) {
        MediaFormat outputFormat = getVideoOutputFormat(policy, mime, mediaFormat);
        if (outputFormat == null) {
            return null;
        }

        Log.d(TAG, outputFormat.toString());

        try {
            int outputWidth = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int outputHeight = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // Without stride keys the size is rounded up to 16. For example, a height of 1080
            // becomes a slice height of 1088.
            int strideWidth = outputFormat.containsKey(MediaFormat.KEY_STRIDE) ?
                    outputFormat.getInteger(MediaFormat.KEY_STRIDE) : alignUp(outputWidth, 16);
            int strideHeight = outputFormat.containsKey(MediaFormat.KEY_SLICE_HEIGHT) ?
                    outputFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT) : alignUp(outputHeight, 16);

            int rotation = 0;
            if (mediaFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                rotation = mediaFormat.getInteger(MediaFormat.KEY_ROTATION);
            }

            // Crop bounds are inclusive. Left 0 and right 1919 give a width of 1920, which
            // replaces the padded decoder size.
            if (hasCropRect(outputFormat)) {
                int cropLeft = outputFormat.getInteger("crop-left");
                int cropTop = outputFormat.getInteger("crop-top");
                int cropRight = outputFormat.getInteger("crop-right");
                int cropBottom = outputFormat.getInteger("crop-bottom");
                outputWidth = cropRight + 1 - cropLeft;
                outputHeight = cropBottom + 1 - cropTop;
            }

            // The track must be selected before the sample walks below, because the seeks and
            // advances only see selected tracks. The walks use the order start time, end time,
            // then GOP.
            mediaExtractor.selectTrack(index);

            int fps = getFrameRate(mediaExtractor, mediaFormat, outputFormat);
            long startPts = getFirstSampleTime(mediaExtractor);
            // A track with no KEY_DURATION makes getLong throw, which ends in the catch below.
            long endPts = MediaInfoExtractor.getEndPts(mediaExtractor, mediaFormat.getLong(MediaFormat.KEY_DURATION));

            int gopCount = MediaInfoExtractor.estimateGopSize(mediaExtractor, 3, fps, endPts);
            boolean hasBSlice = hasValidCodecConfig(mediaFormat, mime);

            long videoBitRate = getVideoBitrate(mediaFormat, outputFormat, endPts, mediaFileLength);

            // Leaves the shared extractor with no track selected before the next index is
            // processed. An exception skips this step, but it also aborts the whole file.
            mediaExtractor.unselectTrack(index);

            // Support is checked against the cropped size and the derived fps, not the stride.
            if(!isVideoSupported(mime, mediaCodecInfo, outputWidth, outputHeight, fps)) {
                return null;
            }

            // The surface size uses the decoder's uncropped width and height, swapped for
            // rotation, while the width and height settings carry the cropped, unrotated size.
            return new VideoMediaInfo.Builder(index)
                    .setMime(mime)
                    .setWidth(outputWidth)
                    .setHeight(outputHeight)
                    .setStrideWidth(strideWidth)
                    .setStrideHeight(strideHeight)
                    .setRotation(rotation)
                    .setDuration(mediaFormat.getLong(MediaFormat.KEY_DURATION))
                    .setFps(fps)
                    .setStartPts(startPts)
                    .setEndPts(endPts)
                    .setGop(gopCount)
                    .setHasBSlice(hasBSlice)
                    .setBitrate(videoBitRate)
                    .setSurfaceWidth(getRotatedWidth(mediaFormat, outputFormat))
                    .setSurfaceHeight(getRotatedHeight(mediaFormat, outputFormat))
                    .build();
        } catch (Exception e){
            // Any exception here, such as a missing format key or a zero frame rate, ends in null.
            e.printStackTrace();
            Log.e(TAG, "ReadSample can fail or mediaExtractor UnselectTrack can be failed or  other reason" + e.getMessage());
        }

        return null;
    }

    /**
     * When the policy asks for a test resolution, an encoder of that size is kept open while the
     * decoder is configured. Otherwise only the decoder is created.
     */
    private static MediaFormat getVideoOutputFormat(Policy policy, String mime, MediaFormat inputFormat) {
        Size encoderSize = getTestResolution(policy, inputFormat);

        EncodePreset dummyEncodePreset = null;
        if (encoderSize != null) {
            dummyEncodePreset = buildDummyEncodePreset(encoderSize.getWidth(), encoderSize.getHeight());
        }

        return getDecoderOutputFormat(mime, inputFormat, dummyEncodePreset);
    }

    /**
     * SOURCE_RESOLUTION copies the track's own width and height. Any other enum value throws
     * IllegalArgumentException.
     */
    private static Size getTestResolution(Policy policy, MediaFormat inputFormat) {
        int encoderWidth, encoderHeight;

        switch (policy.getVideoEncoderTestResolution()) {
            case NONE:
                return null;
            case FHD:
                encoderWidth = 1920;
                encoderHeight = 1080;
                break;
            case SOURCE_RESOLUTION:
                encoderWidth = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
                encoderHeight = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                break;
            default:
                throw new IllegalArgumentException("encoder test resolution : " + policy.getVideoEncoderTestResolution());
        }

        return new Size(encoderWidth, encoderHeight);
    }

    /**
     * Returns null when creating or configuring the codecs throws IOException or CodecException;
     * other runtime exceptions propagate. The decoder gets no surface, so the format reflects
     * byte-buffer output.
     */
    private static MediaFormat getDecoderOutputFormat(String mime, MediaFormat inputFormat, EncodePreset encodePreset) {
        MediaCodec encoder = null;
        MediaCodec decoder = null;

        try {
            if (encodePreset != null) {
                encoder = createDummyEncoder(encodePreset);
            }

            decoder = MediaCodec.createDecoderByType(mime);

            // Environment-specific settings are applied to inputFormat before configure, so
            // configure sees the adjusted format.
            EnvironmentSpecificConfig.apply(decoder.getCodecInfo(), inputFormat);
            decoder.configure(inputFormat, null, null, 0);
            // The output format is read before the finally block releases both codecs, so the
            // returned object outlives them.
            return decoder.getOutputFormat();

        } catch (IOException e) {
            Log.e(TAG, "failed to create a decoder for type " + mime + e.getMessage());

        } catch (MediaCodec.CodecException e) {
            Log.e(TAG, "Codec Configuration failed " + e.getMessage());
            Log.e(TAG, "Reason (All codecs : " + inputFormat.toString());
        } finally {
            if (encoder != null) {
                encoder.release();
            }
            if (decoder != null) {
                decoder.release();
            }
        }

        return null;
    }

    /**
     * Fixed values are used: AVC video with AAC audio at 30 fps, 10,000,000 bps and a keyframe
     * every second. Only the output size varies.
     */
    private static EncodePreset buildDummyEncodePreset(final int encoderWidth, final int encoderHeight) {
        return new EncodePreset.Builder(MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC)
                .setVideoEncodeFPS(30)
                .setVideoBitrate(10000000)
                .setVideoOutputWidth(encoderWidth)
                .setVideoOutputHeight(encoderHeight)
                .setVideoKeyFrameInterval(1)
                .build();
    }

    /**
     * The format size is fixed at 1920 x 1080. The color format, bitrate, rate, keyframe interval,
     * profile, level and bitrate mode come from the preset.
     */
    private static MediaCodec createDummyEncoder(final EncodePreset encodePreset) throws IOException {
        MediaCodec encoder = MediaCodec.createEncoderByType(encodePreset.getVideoMimeType());
        MediaFormat format = MediaFormat.createVideoFormat(encodePreset.getVideoMimeType(), 1920, 1080);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, encodePreset.getVideoKeyColorFormat());
        format.setInteger(MediaFormat.KEY_BIT_RATE, encodePreset.getVideoBitrate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, encodePreset.getVideoEncodeFPS());
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, encodePreset.getVideoKeyFrameInterval());

        format.setInteger(MediaFormat.KEY_PROFILE, encodePreset.getVideoCodecProfile());
        format.setInteger(MediaFormat.KEY_LEVEL, encodePreset.getVideoCodecLevel());
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, encodePreset.getVideoBitrateMode());

        try {
            EnvironmentSpecificConfig.apply(encoder.getCodecInfo(), format);

            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (RuntimeException e) {
            // A failed configure releases the encoder here, because the caller only receives, and
            // releases, an encoder that was returned successfully.
            encoder.release();
            throw e;
        }

        return encoder;
    }

    /**
     * The decoder's frame rate takes priority, then the extractor's. getFps walks samples only
     * when neither gives a positive value, so the track must already be selected.
     */
    private static int getFrameRate(MediaExtractor mediaExtractor, MediaFormat extractorFormat, MediaFormat decoderFormat) {
        int frameRate = 0;

        if (decoderFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            frameRate = decoderFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
        } else {
            frameRate = getFormatFrameRate(extractorFormat);

            if (frameRate <= 0) {
                frameRate = MediaInfoExtractor.getFps(mediaExtractor);
            }
        }

        return frameRate;
    }

    private static int getFormatFrameRate(MediaFormat extractorFormat) {
        int frameRate = 0;

        if (extractorFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            frameRate = extractorFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
        }

        return frameRate;
    }

    /**
     * Order of preference: decoder bitrate, extractor bitrate, then an estimate from the whole
     * file size over the track duration, or over endPts when the duration key is missing.
     */
    private static long getVideoBitrate(MediaFormat extractorFormat, MediaFormat decoderFormat, long endPts, long mediaFileLength) {
        long videoBitrate = 0;

        if (decoderFormat.containsKey(MediaFormat.KEY_BIT_RATE)) { // decoder
            videoBitrate = decoderFormat.getInteger(MediaFormat.KEY_BIT_RATE);
        } else if (extractorFormat.containsKey(MediaFormat.KEY_BIT_RATE)) { // extractor
            videoBitrate = extractorFormat.getInteger(MediaFormat.KEY_BIT_RATE);
        } else if (extractorFormat.containsKey(MediaFormat.KEY_DURATION)) {
            videoBitrate = estimateBitrate(extractorFormat.getLong(MediaFormat.KEY_DURATION), mediaFileLength);
        } else {
            videoBitrate = estimateBitrate(endPts, mediaFileLength);
        }

        return videoBitrate;
    }

    /**
     * Logs the rejected size and rate so a null result can be traced.
     */
    private static boolean isVideoSupported(String mime, MediaCodecInfo mediaCodecInfo, int outputWidth, int outputHeight, int fps) {
        if (!mediaCodecInfo.isVideoSizeAndRateSupported(outputWidth, outputHeight, fps)) {
            Log.e(TAG, " Video Decoder Cannot Support width(" + outputWidth + ") height("+ outputHeight + ") FPS("+ fps + ")");
            return false;
        }

        return true;
    }

    /**
     * The crop is used only when all four keys are present; a partial set is ignored.
     */
    private static boolean hasCropRect(MediaFormat format) {
        return format.containsKey("crop-left") &&
                format.containsKey("crop-top") &&
                format.containsKey("crop-right") &&
                format.containsKey("crop-bottom");
    }

    /**
     * Unlike the video path, nothing here is wrapped in a catch, so a missing duration or channel
     * key throws straight out to createWithException.
     */
    private static AudioMediaInfo createMediaInfo(MediaExtractor mediaExtractor, int index, String mime, MediaFormat mediaFormat, MediaCodecInfo mediaCodecInfo) {
        MediaFormat outputFormat = getAudioOutputFormat(mime, mediaFormat);
        if (outputFormat == null) {
            return null;
        }

        Log.d(TAG, outputFormat.toString());

        int sampleRate = getSampleRate(mediaFormat, outputFormat);
        int channelCount = getChannelCount(mediaFormat, outputFormat);
        // The bitrate stays 0 when neither format reports one; audio has no size-based estimate.
        int bitrate = getAudioBitrate(mediaFormat, outputFormat);

        // The audio track is selected only around the timestamp walks, matching the video path.
        mediaExtractor.selectTrack(index);
        long startPts = MediaInfoExtractor.getFirstSampleTime(mediaExtractor);
        long endPts = MediaInfoExtractor.getEndPts(mediaExtractor, mediaFormat.getLong(MediaFormat.KEY_DURATION));

        mediaExtractor.unselectTrack(index);

        if(!isAudioSupported(mediaCodecInfo, sampleRate, channelCount)) {
            return null;
        }

        // The sample format is always recorded as 16-bit little-endian, whatever the decoder
        // reports.
        return new AudioMediaInfo.Builder(index)
                .setMime(mime)
                .setSampleRate(sampleRate)
                .setChannelCount(channelCount)
                .setBitrate((long) bitrate)
                .setStartPts(startPts)
                .setEndPts(endPts)
                .setSampleFormat(AudioMediaInfo.AudioSampleFormat.S16_LE)
                .setDuration(mediaFormat.getLong(MediaFormat.KEY_DURATION))
                .build();
    }

    /**
     * The decoder is chosen by name through the codec list's lookup, not by type. Only IOException
     * becomes null; a CodecException from configure propagates to the caller.
     */
    private static MediaFormat getAudioOutputFormat(String mime, MediaFormat inputFormat) {
        MediaCodec decoder = null;
        try {
            decoder = MediaCodec.createByCodecName(MediaCodecList.createAllCodecs().findDecoderForMime(mime));
            EnvironmentSpecificConfig.apply(decoder.getCodecInfo(), inputFormat);
            decoder.configure(inputFormat, null, null, 0);
            return decoder.getOutputFormat();
        } catch (IOException e) {
            Log.e(TAG, "failed to create a decoder for type " + mime);
        } finally {
            if (decoder != null) {
                decoder.release();
            }
        }

        return null;
    }

    /**
     * The extractor's value is the fallback. When neither format has the key, getInteger throws.
     * getChannelCount follows the same rule.
     */
    private static int getSampleRate(MediaFormat extractorFormat, MediaFormat decoderFormat) {
        int sampleRate = 0;

        if(decoderFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            sampleRate = decoderFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        } else {
            sampleRate = extractorFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        }

        return sampleRate;
    }

    private static int getChannelCount(MediaFormat extractorFormat, MediaFormat decoderFormat) {
        int channelCount = 0;

        if(decoderFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)){
            channelCount = decoderFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        } else {
            channelCount = extractorFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        }

        return channelCount;
    }

    private static int getAudioBitrate(MediaFormat extractorFormat, MediaFormat decoderFormat) {
        int bitrate = 0;

        if (decoderFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
            bitrate = decoderFormat.getInteger(MediaFormat.KEY_BIT_RATE);
        } else if (extractorFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
            bitrate = extractorFormat.getInteger(MediaFormat.KEY_BIT_RATE);
        }

        return bitrate;
    }

    /**
     * The sample rate is checked before the channel count, so only the first failure is logged.
     */
    private static boolean isAudioSupported(MediaCodecInfo mediaCodecInfo, int sampleRate, int channelCount) {

        if(!mediaCodecInfo.isAudioSampleRateSupported(sampleRate)) {
            Log.e(TAG, " Audio Codec Cannot Support  SampleRate("+ sampleRate +")");
            return false;
        }

        if(!mediaCodecInfo.isAudioChannelCountSupported(channelCount)) {
            Log.e(TAG, " Audio Codec Cannot Support ChannelCount("+ channelCount +")");
            return false;
        }

        return true;
    }

    /**
     * Uses the default Policy, so no test encoder is opened while probing.
     */
    public static MediaInfoExtractor create(AssetManager assets, final String filePath, boolean fromAssets) {
        return create(Policy.getDefault(), assets, filePath, fromAssets);
    }

    /**
     * Returns null for the three checked failures, after logging them. Runtime exceptions still
     * propagate.
     */
    public static MediaInfoExtractor create(Policy policy, AssetManager assets, final String filePath, boolean fromAssets) {
        try {
            return createWithException(policy, assets, filePath, fromAssets);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, " Maybe there is no or wrong " + filePath + " media file");
        } catch (UnsupportedMediaException e){
            e.printStackTrace();
            Log.e(TAG, " Cannot support av format ");
        } catch (DecoderQueryException e){
            e.printStackTrace();
            Log.e(TAG, " Cannot Query Available Codec ");
        }
        return null;
    }

    /**
     * Same as evictMediaInfoCaches.
     */
    public static void releaseCache() {
        evictMediaInfoCaches();
    }

    public static void evictMediaInfoCaches() {
        cache.evictAll();
    }

    /**
     * Returns true only when an entry for that path was present and removed.
     */
    public static boolean evictMediaInfoTargetCache(String filePath) {
        return cache.remove(filePath) != null;
    }

    /**
     * Steps run in a fixed order: cache lookup, file length, extractor, then the tracks in index
     * order. Any track failure throws, so the file stays uncached and a later call retries from
     * scratch.
     */
    public static MediaInfoExtractor createWithException(Policy policy, AssetManager assets, final String filePath, boolean fromAssets) throws IOException, UnsupportedMediaException, DecoderQueryException{
        if(cache.get(filePath) != null){
            return cache.get(filePath);
        } else {

            // Reading the length first makes a missing plain file fail before an extractor is
            // allocated.
            long mediaFileLength = MediaInfoExtractor.getMediaFileLength(assets, filePath, fromAssets);
            MediaExtractor mediaExtractor = MediaInfoExtractor.getAndroidMediaExtractor(assets, filePath, fromAssets);

            try {
                MediaInfoExtractor mediaInfoExtractor = new MediaInfoExtractor();

                mediaInfoExtractor.filePath = filePath;
                mediaInfoExtractor.fromAssets = fromAssets;

                mediaInfoExtractor.trackCount = mediaExtractor.getTrackCount();

                for (int ii = 0; ii < mediaExtractor.getTrackCount(); ii++) {
                    MediaFormat mediaFormat = mediaExtractor.getTrackFormat(ii);
                    String mime = mediaFormat.getString(MediaFormat.KEY_MIME);

                    // Never returns null: it yields a video, audio or unknown info, or throws.
                    MediaInfo mediaInfo = createMediaInfo(policy, mediaExtractor, ii, mime, mediaFormat, mediaFileLength);

                    if(mediaInfo instanceof VideoMediaInfo) {
                        mediaInfoExtractor.defaultVideoMediaInfo = (VideoMediaInfo) mediaInfo;
                    } else if(mediaInfo instanceof AudioMediaInfo) {
                        mediaInfoExtractor.defaultAudioMediaInfo = (AudioMediaInfo) mediaInfo;
                    }

                    // Unknown tracks are added too, so list positions keep matching the
                    // extractor's track indices.
                    mediaInfoExtractor.mediaInfos.add(mediaInfo);
                }

                // The result is cached only after every track has succeeded.
                cache.put(filePath, mediaInfoExtractor);
                return mediaInfoExtractor;
            } finally {
                // The extractor is released on success and failure alike; no returned object keeps
                // a reference to it.
                mediaExtractor.release();
            }
        }

    }

    /**
     * The checks run in order: a decoder must exist, it must report the mime as supported, and the
     * mime must not be in the SDK's rejected list. startsWith is case-sensitive, so only lowercase
     * "video/" and "audio/" prefixes reach the builders.
     */
    private static MediaInfo createMediaInfo(Policy policy, MediaExtractor mediaExtractor, int index, String mime, MediaFormat mediaFormat, long mediaFileLength) throws UnsupportedMediaException, DecoderQueryException {

        MediaCodecInfo mediaCodecInfo = MediaCodecUtil.getDecoderInfo(mime, false);
        if (mediaCodecInfo == null) {
            throw new UnsupportedMediaException("There is no suitable decoder exists. mime : " + mime);
        }

        if (!mediaCodecInfo.isCodecSupported(mime)) {
            throw new UnsupportedMediaException("Media Codec is not supported. " + mime);
        }

        if (unsupportedMimes.contains(mime)) {
            throw new UnsupportedMediaException("Media Codec is not supported(sdk) " + mime);
        }

        if (mime.startsWith("video/")) {
            VideoMediaInfo videoMediaInfo = createVideoMediaInfo(policy, mediaExtractor, index, mime, mediaFormat, mediaCodecInfo, mediaFileLength);
            if (videoMediaInfo == null) {
                throw new UnsupportedMediaException("Video Decoder Capability Cannot handle this");
            }
            return videoMediaInfo;

        } else if (mime.startsWith("audio/")) {
            AudioMediaInfo audioMediaInfo = createMediaInfo(mediaExtractor, index, mime, mediaFormat, mediaCodecInfo);
            if (audioMediaInfo == null) {
                throw new UnsupportedMediaException("Audio Decoder Capability Cannot handle this");
            }
            return audioMediaInfo;
        }

        // Tracks that are neither video nor audio, such as subtitle or metadata tracks, get a
        // placeholder instead of failing.
        return new UnknownMediaInfo();
    }

    /**
     * The index is the extractor track index; an index outside 0..trackCount-1 throws
     * IndexOutOfBoundsException.
     */
    public MediaInfo extractMediaInfoByIndex(int index){
        return mediaInfos.get(index);
    }

    /**
     * A zero duration counts as one second. For example, 5,000,000 bytes over 10,000,000 us gives
     * 500,000 bytes/s, then 4,000,000 bits/s. The size is the whole file, so every track's bytes
     * count toward this figure.
     */
    private static long estimateBitrate(long durationUs, long mediaFileLength) {
        float duration = durationUs == 0 ? 1000000 / 1000000f : (float) durationUs / 1000000f;

        long videoBitrate = (long) (mediaFileLength / duration);
        videoBitrate = videoBitrate * 8;

        return videoBitrate;
    }

    /**
     * Works only when alignment is a power of two. (1080 + 15) & ~15 = 1088, while 1920 stays
     * 1920.
     */
    private static int alignUp(int value, int alignment) {
        return (value + alignment - 1) & ~(alignment - 1);
    }

    /**
     * Returns null when the file has no audio track.
     */
    public AudioMediaInfo extractDefaultAudioMediaInfo() {
        return defaultAudioMediaInfo;
    }

    public VideoMediaInfo extractDefaultVideoMediaInfo() {
        return defaultVideoMediaInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean getFromAssets() {
        return fromAssets;
    }

    public int getTrackCount(){
        return this.trackCount;
    }
    
}
