/*
 * Decides whether a media file can be edited, reversed or used as background music on this device,
 * and whether transcoding would make it usable. The main path is getFeatureSupportList: it reads
 * the default video and audio track info from a MediaInfoExtractor, and asks the codec layer for
 * the highest resolution level the device can run with the policy's encoder and decoder counts,
 * caching the answer in a static time-limited cache. It then runs the resolution, GOP/FPS,
 * container and optional reverse-play checks in order. A failing check throws
 * TranscodableException with a TranscodingGuide of suggested target settings, or
 * UnTranscodableException when the file cannot be used. A passing file yields a SupportFeatureInfo
 * with reversibility and a maximum speed rate. A Policy chooses which checks run and their limits.
 */
package com.navercorp.vtech.vodsdk.decoder;

import android.content.res.AssetManager;
import android.media.MediaFormat;
import android.util.Log;
import android.util.Size;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.vtech.vodsdk.util.media.CodecCapabilityChecker;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaFileChecker {

    /**
     * Levels are ordered integers, so they can be compared with Math.min, counted down in
     * queryDeviceMaxResolution and used as list indexes; -1 means no level passed the device
     * check.
     */
    public static final int RESOLUTION_UNAVAILABLE = -1;
    public static final int RESOLUTION_HD = 1;
    public static final int RESOLUTION_FHD = 2;
    public static final int RESOLUTION_QHD = 3;
    public static final int RESOLUTION_UHD = 4;

    @IntDef(flag=true, value = {RESOLUTION_HD, RESOLUTION_FHD, RESOLUTION_QHD, RESOLUTION_UHD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Resolution {}

    // Maximum pixel count for each speed rate (index = speed rate)
    private static final List<Long> pixelCountLimits = new ArrayList<>();
    /**
     * Suggested target sizes per resolution level and aspect-ratio key ("16_9", "4_3", "16_10").
     * Each is stored in landscape form, and checkResolutionUpperBound swaps width and height for
     * portrait input.
     */
    private static final Map<Integer, Map<String, Size>> sizeTable = new HashMap<>();
    static {
        // Index 0 is a placeholder, so list indexes match the RESOLUTION_* values. Indexes 0 and 1
        // hold Long.MAX_VALUE, so the downward search in checkSupportedSpeedRate finds a match by
        // index 1 at the latest.
        pixelCountLimits.add(0, Long.MAX_VALUE);
        pixelCountLimits.add(RESOLUTION_HD, Long.MAX_VALUE);
        // Limits shrink as the index grows: index 2 allows 2560x1440 pixels, 3 allows 1920x1080
        // and 4 allows 1280x720, so a higher speed rate needs a smaller picture.
        // checkTranscodableResolution reuses these same entries as its level thresholds.
        pixelCountLimits.add(RESOLUTION_FHD, 3686400L);
        pixelCountLimits.add(RESOLUTION_QHD, 2073600L);
        pixelCountLimits.add(RESOLUTION_UHD, 921600L);


        sizeTable.put(RESOLUTION_UHD, new HashMap<String, Size>());
        sizeTable.put(RESOLUTION_QHD, new HashMap<String, Size>());
        sizeTable.put(RESOLUTION_FHD, new HashMap<String, Size>());
        sizeTable.put(RESOLUTION_HD, new HashMap<String, Size>());

        sizeTable.get(RESOLUTION_UHD).put("16_9", new Size(3840, 2160));   // UHD + 16_9
        sizeTable.get(RESOLUTION_UHD).put("4_3", new Size(2560, 1920));    // UHD + 4_3
        sizeTable.get(RESOLUTION_UHD).put("16_10", new Size(3456, 2160));  // UHD + 16_10

        sizeTable.get(RESOLUTION_QHD).put("16_9", new Size(2560, 1440));   // QHD + 16_9
        sizeTable.get(RESOLUTION_QHD).put("4_3", new Size(1920, 1440));    // QHD + 4_3
        sizeTable.get(RESOLUTION_QHD).put("16_10", new Size(2304, 1440));  // QHD + 16_10

        sizeTable.get(RESOLUTION_FHD).put("16_9", new Size(1920, 1080));   // FHD + 16_9
        sizeTable.get(RESOLUTION_FHD).put("4_3", new Size(1600, 1200));    // FHD + 4_3
        sizeTable.get(RESOLUTION_FHD).put("16_10", new Size(1728, 1080));  // FHD + 16_10

        sizeTable.get(RESOLUTION_HD).put("16_9", new Size(1280, 720));     // HD + 16_9
        sizeTable.get(RESOLUTION_HD).put("4_3", new Size(960, 720));       // HD + 4_3
        sizeTable.get(RESOLUTION_HD).put("16_10", new Size(1152, 720));    // HD + 16_10
    }

    /**
     * Checks if the audio file can be played or exception will be thrown
     * assumptions : file contains 0 video tracks and only 1 audio track
     * @param assetManager assetManager when checking asset file, null for normal
     * @param filePath the mediaItem for check, it can be asset or file format, you can change type with asset parameter
     * @param isAssetPath true for asset, false for normal file
     * @throws MediaFileChecker.UnTranscodableException when the media file can't be played in current device.
     *                                                  It may be next reasons
     *                                                  1. UnSupportedMedia Format
     *                                                  2. Not exists contains 0 video tracks and only 1 audio track
     *                                                  3. Exceed Decoder Capability
     */
    public static boolean isPlayableBgm(final @Nullable AssetManager assetManager, final @NonNull String filePath, final boolean isAssetPath)
            throws UnTranscodableException, TranscodableException {
        // Open and decoder-query failures become UnTranscodableException. The
        // IllegalArgumentException raised for a file with a video track is unchecked and passes
        // through unwrapped, and the .3gp TranscodableException passes through as declared.
        try {
            return validateAudioOnlyFile(assetManager, filePath, isAssetPath);
        } catch (UnsupportedMediaException e) {
            throw new UnTranscodableException("UnSupported Media Format from this phone " + e.getMessage());
        } catch (IOException e) {
            throw new UnTranscodableException("No File " + e.getMessage());
        } catch (DecoderQueryException e) {
            throw new UnTranscodableException("Exceed Decoder Capability " + e.getMessage());
        }
    }

    /**
     * Either returns true or throws; it never returns false. A video track is rejected before the
     * audio track is even read.
     */
    private static boolean validateAudioOnlyFile(@Nullable AssetManager assetManager, @NonNull String filePath, boolean isAssetPath) throws UnsupportedMediaException, IOException, DecoderQueryException, IllegalArgumentException, TranscodableException {
        // Always uses the extractor's default policy; no MediaFileChecker.Policy affects how the
        // file is opened.
        final MediaInfoExtractor contentSource = MediaInfoExtractor.createWithException(MediaInfoExtractor.Policy.getDefault(), assetManager, filePath, isAssetPath);

        final MediaInfo videoInfo = contentSource.extractDefaultVideoMediaInfo();
        if (videoInfo != null) {
            throw new IllegalArgumentException("Media file must be audio only file");
        }

        final AudioMediaInfo audioInfo = contentSource.extractDefaultAudioMediaInfo();
        if (audioInfo != null) {

            // The extension test ignores case, so "clip.3GP" also asks for transcoding. Unlike the
            // video checks, the guide here is null.
            if (filePath.toLowerCase().endsWith(".3gp")) {
                throw new TranscodableException(null, "This is .3gp (need to transcode)");
            }

            return true;
        } else {
            throw new UnsupportedMediaException("Cannot handle supported");
        }
    }


    /**
     * Applies the default Policy: FHD upper bound, a device codec check with 1 encoder and 2
     * decoders, a 20-second cache, and a reverse-play check that throws.
     */
    public static SupportFeatureInfo getFeatureSupportList(final @Nullable AssetManager assetManager, final @NonNull String filePath, final boolean isAssetPath)
            throws UnTranscodableException, TranscodableException, UnsupportedDeviceException {
        return getFeatureSupportList(Policy.getDefault(), assetManager, filePath, isAssetPath);
    }

    /**
     * Get Feature Support List and throw Exceptions when UnSupportFeature Detected
     * @param assetManager assetManager when checking asset file, null for normal
     * @param filePath the mediaItem for check, it can be asset or file format
     * @param isAssetPath true for asset, false for normal file
     * @return Supported Feature List
     * @throws MediaFileChecker.UnTranscodableException when the media file can't be edit in current device.
     *                                                  It may be next reasons
     *                                                  1. Can't Read mediaItem from assets or file
     *                                                  2. Can't Extract Video Information form mediaItem
     *                                                  3. This file capabilities are higher than device capabilities
     * @throws MediaFileChecker.TranscodableException when this file capabilities are higher than spec
     *                                                File is playable but needs transcode action to edit with good performance
     *                                                It contains information about how should transcode this file
     * @throws MediaFileChecker.UnsupportedDeviceException when this device can't handle to More Higher Format than 720p
     */
    public static SupportFeatureInfo getFeatureSupportList(final @NonNull Policy policy,
                                                           final @Nullable AssetManager assetManager,
                                                           final @NonNull String filePath, final boolean isAssetPath)
            throws UnTranscodableException, TranscodableException, UnsupportedDeviceException{
        try {
            // The catch blocks also cover the check chain on the next line, so a missing video
            // stream (UnsupportedMediaException) also surfaces as UnTranscodableException.
            // TranscodableException and UnsupportedDeviceException propagate unchanged.
            final MediaInfoExtractor contentSource = MediaInfoExtractor.createWithException(MediaInfoExtractor.Policy.getDefault(), assetManager, filePath, isAssetPath);
            return getFeatureSupportList(policy, contentSource);
        } catch (UnsupportedMediaException e) {
            throw new UnTranscodableException("UnSupported Media Format from this phone " + e.getMessage());
        } catch (IOException e) {
            throw new UnTranscodableException("No File " + e.getMessage());
        } catch (DecoderQueryException e) {
            throw new UnTranscodableException("Exceed Decoder Capability " + e.getMessage());
        }
    }

    /**
     * Get Feature Support List and throw Exceptions when UnSupportFeature Detected
     */
    public static SupportFeatureInfo getFeatureSupportList(final @NonNull MediaInfoExtractor infoExtractor)
            throws IllegalArgumentException,
            TranscodableException,
            UnTranscodableException,
            UnsupportedMediaException,
            UnsupportedDeviceException {
        // Unlike the path-based overloads, nothing is wrapped here, so UnsupportedMediaException
        // reaches the caller directly.
        return getFeatureSupportList(Policy.getDefault(), infoExtractor);
    }

    /**
     * Get Feature Support List and throw Exceptions when UnSupportFeature Detected
     */
    public static SupportFeatureInfo getFeatureSupportList(
            final @NonNull Policy policy,
            final @NonNull MediaInfoExtractor infoExtractor)
            throws IllegalArgumentException,
            TranscodableException,
            UnTranscodableException,
            UnsupportedMediaException,
            UnsupportedDeviceException {
        // An explicit null check; the @NonNull annotation alone does not stop a null at runtime.
        if (infoExtractor == null) {
            throw new IllegalArgumentException("infoExtractor cannot be null");
        }

        final SupportFeatureInfo.Builder infoBuilder = new SupportFeatureInfo.Builder();

        // Both tracks are read up front. The audio track may be null; it only influences the speed
        // rate.
        final VideoMediaInfo videoInfo = infoExtractor.extractDefaultVideoMediaInfo();
        final AudioMediaInfo audioInfo = infoExtractor.extractDefaultAudioMediaInfo();

        if (videoInfo == null) {
            throw new UnsupportedMediaException("Maybe No Video Stream Data from Source");
        }

        // If the device check is disabled, the device is assumed to handle UHD, so only the
        // policy's upper bound limits the resolution.
        int deviceMaximumSupportResolutionLevel = RESOLUTION_UHD;

        // queryDeviceMaxResolution
        if (policy.getDeviceCodecCapabilityCheck() == Policy.DeviceCodecCapabilityCheck.ENABLE) {
            // The decoder frame rate is the level's rate times 30: LEVEL4 (rate 3) asks for 90 fps
            // and LEVEL2 (rate 2) for 60 fps. If no level passes, UnsupportedDeviceException ends
            // the call before any file-specific check runs.
            deviceMaximumSupportResolutionLevel = queryDeviceMaxResolution(
                    policy.getDeviceCodecCapabilityCheckEncoderCount(),
                    policy.getDeviceCodecCapabilityCheckDecoderCount(),
                    policy.getCodecCapabilityCheckPerformanceRate().getRate() * 30,
                    policy.getDeviceCodecCapabilityCheckTimedCache() == Policy.DeviceCodecCapabilityCheckTimedCache.ENABLE,
                    policy.getDeviceCodecCapabilityCheckTimedCacheTTLms());

            // Nested under the device check because it needs a measured device level rather than
            // the UHD assumption.
            if (policy.getTranscodableCodecCapabilityCheck() == Policy.TranscodableCodecCapabilityCheck.ENABLE) {
                checkTranscodableResolution(videoInfo, deviceMaximumSupportResolutionLevel);
            }
        }

        // The first check to throw decides the guide the caller gets. The resolution check runs
        // first, so its guide may carry a reduced size, while the later checks suggest the
        // original surface size. The surface dimensions are used here, whereas the level check and
        // speed rate use getWidth/getHeight.
        checkResolutionUpperBound(policy.getResolutionUpperBoundCheckerConst(), deviceMaximumSupportResolutionLevel, videoInfo.getSurfaceWidth(), videoInfo.getSurfaceHeight());
        checkIsPlayable(videoInfo);
        checkContainerType(videoInfo, infoExtractor);

        // With ENABLE, a reverse-play failure is recorded as isReversible(false) and the method
        // continues. With ENABLE_WITH_THROW_TRANSCODABLE_EXECPTION the exception escapes. With
        // DISABLE, the builder's isReversible is never called.
        if (policy.getEnableReversibleCheck() == Policy.ReversibleCheck.ENABLE) {
            try {
                checkIsReversible(videoInfo);
                infoBuilder.isReversible(true);
            } catch (TranscodableException e) {
                infoBuilder.isReversible(false);
                e.printStackTrace();
            }
        } else if (policy.getEnableReversibleCheck() == Policy.ReversibleCheck.ENABLE_WITH_THROW_TRANSCODABLE_EXECPTION) {
            checkIsReversible(videoInfo);
            infoBuilder.isReversible(true);
        }

        infoBuilder.supportSpeedRate(checkSupportedSpeedRate(videoInfo, audioInfo));
        return infoBuilder.build();
    }

    /**
     * Uses a fresh default Policy: 1 encoder, 2 decoders, 90 fps, and the timed cache enabled.
     */
    public static int getDeviceMaximumSupportResolution() {
        return getDeviceMaximumSupportResolution(Policy.getDefault());
    }

    /*
     * -1 : UNAVAILABLE,
     * 1 : HD,
     * 2 : FHD,
     * 3 : QHD,
     * 4 : UHD
     */
    @Resolution
    public static int getDeviceMaximumSupportResolution(final @NonNull Policy policy) {
        // Unlike getFeatureSupportList, this always queries the device, whatever the policy's
        // DeviceCodecCapabilityCheck says. It swallows every exception, so an unsupported device
        // or a failed query returns -1 instead of throwing.
        int deviceMaximumSupportResolutionLevel = RESOLUTION_UNAVAILABLE;

        try {
            deviceMaximumSupportResolutionLevel = queryDeviceMaxResolution(
                    policy.getDeviceCodecCapabilityCheckEncoderCount(),
                    policy.getDeviceCodecCapabilityCheckDecoderCount(),
                    policy.getCodecCapabilityCheckPerformanceRate().getRate() * 30,
                    policy.getDeviceCodecCapabilityCheckTimedCache() == Policy.DeviceCodecCapabilityCheckTimedCache.ENABLE,
                    policy.getDeviceCodecCapabilityCheckTimedCacheTTLms());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceMaximumSupportResolutionLevel;
    }

    public static void checkIsPlayable(VideoMediaInfo videoMediaInfo) throws TranscodableException {
        int GOPIntervalPerSec = videoMediaInfo.getGop();
        int FPS = videoMediaInfo.getFps();

        // A GOP above 60 yields a guide of 1 key frame per second at 30 fps, keeping the surface
        // size.
        if (GOPIntervalPerSec > 60) {
            throw new TranscodableException(new TranscodingGuide(
                        1,
                        30,
                        videoMediaInfo.getSurfaceWidth(),
                        videoMediaInfo.getSurfaceHeight()
                ),
                    "Video GOP is too high");
        }

        // Up to 65 fps is accepted as tolerance above 60. For example, 66 fps yields a guide of 60
        // fps with 1 key frame per second.
        if (FPS > 65) {
            throw new TranscodableException(new TranscodingGuide(
                        1,
                        60,
                        videoMediaInfo.getSurfaceWidth(),
                        videoMediaInfo.getSurfaceHeight()
                ),
                    "Video FPS(" + FPS + ") is too high - maximum 60");
        }
    }

    public static void checkContainerType(VideoMediaInfo videoInfo, MediaInfoExtractor extractor) throws TranscodableException {
        // Only the path's extension is checked, ignoring case; the actual container contents are
        // not inspected.
        if (extractor.getFilePath().toLowerCase().endsWith(".3gp")) {
            throw new TranscodableException(new TranscodingGuide(
                    1,
                    30,
                    videoInfo.getSurfaceWidth(),
                    videoInfo.getSurfaceHeight()
            ),
                    "3gp need to be transcoded into MP4");
        }
    }

    /**
     * Check if this device can transcode this file
     */
    public static void checkTranscodableResolution(VideoMediaInfo videoInfo, int supportedLevel)
            throws UnTranscodableException {
        // Example: 1920x1080 = 2,073,600 is not above the index-3 entry (2,073,600) but is above
        // 921,600, so it is FHD. 2560x1440 = 3,686,400 is QHD. Anything larger is UHD.
        long videoArea = videoInfo.getWidth() * videoInfo.getHeight();
        int videoLevel;
        if (videoArea > pixelCountLimits.get(RESOLUTION_FHD)) {
            videoLevel = RESOLUTION_UHD;
        } else if (videoArea > pixelCountLimits.get(RESOLUTION_QHD)) {
            videoLevel = RESOLUTION_QHD;
        } else if (videoArea > pixelCountLimits.get(RESOLUTION_UHD)) {
            videoLevel = RESOLUTION_FHD;
        } else {
            videoLevel = RESOLUTION_HD;
        }

        try {
            // The arguments follow the order used in queryDeviceMaxResolution, where the encoder
            // count comes first and the decoder count fourth. Here it is one codec at the device
            // level and one at the video's level, both at 30 fps.
            if (!CodecCapabilityChecker.isConcurrentVideoCodecInstancesSupported(
                    1,
                    1,
                    supportedLevel,
                    1,
                    1,
                    videoLevel,
                    30)) {
                // A false result and any exception from the checker end in the same catch, so both
                // become UnTranscodableException naming the video and device levels.
                throw new Exception();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnTranscodableException("Exceed Decoder&Encoder Capability " + videoLevel + " to "
                    + supportedLevel);
        }
    }

    /**
     * A single-entry memo of the last device query, keyed by encoder and decoder counts. A failed
     * query is stored as -1, so later calls within the TTL throw without querying again.
     */
    private static class MaximumSupportResolutionCache {

        /**
         * -1 means nothing stored yet, which keeps the initial zero counts from producing a hit.
         */
        long timestampMs = -1;

        int resolution;
        int encoderCount;
        int decoderCount;

        void store(
                int foundResolution,
                int encoderCount,
                int decoderCount) {
            this.resolution = foundResolution;
            this.encoderCount = encoderCount;
            this.decoderCount = decoderCount;
            this.timestampMs = System.currentTimeMillis();
        }

        /**
         * Returns -2 on a miss (count mismatch, never stored, or TTL elapsed), because -1 is a
         * real cached result. Example: stored at t=1000 with a TTL of 20000, a call at t=20999
         * hits and one at t=21000 misses.
         */
        int getCachedResolution(int neededEncoderCount, int neededDecoderCount, int cacheTTL) {
            if (encoderCount == neededEncoderCount
                    && decoderCount == neededDecoderCount
                    && timestampMs != -1
                    && System.currentTimeMillis() - timestampMs < cacheTTL) {
                Log.d("MediaFileChecker", "Device Codec capacity checker cache hit " + resolution);
                return resolution;
            }

            return -2;
        }

    }

    /**
     * Static, so every caller on every thread shares the same cached answer.
     */
    private static volatile MaximumSupportResolutionCache resolutionCache = new MaximumSupportResolutionCache();

    /**
     * Returns the highest level from 1 to 4 that passes the concurrent codec test; otherwise
     * throws UnsupportedDeviceException.
     */
    private static int queryDeviceMaxResolution(final int encoderCount,
                                         final int decoderCount,
                                         final int decoderFPS,
                                         final boolean hasCache,
                                         final int cacheTTL)
            throws UnsupportedDeviceException {
        if (hasCache) {
            int foundResolution = resolutionCache.getCachedResolution(encoderCount, decoderCount, cacheTTL);
            if (foundResolution != -2) {
                if (foundResolution == -1) {
                    throw new UnsupportedDeviceException("device maximum support resolution < 720p");
                }

                return foundResolution;
            }
        }

        int maximumSupportResolution;
        try {
            // Starts at the codec layer's calculated maximum and steps down one level at a time.
            // An exception at one level is logged and counts only as a failure of that level.
            // Example: start at 4, UHD fails, QHD passes, giving 3.
            maximumSupportResolution = CodecCapabilityChecker.getCalculatedDeviceMaximumSupportedResolution();

            while (maximumSupportResolution >= 1) {
                try {
                    if (CodecCapabilityChecker.isConcurrentVideoCodecInstancesSupported(
                            encoderCount,
                            1,
                            maximumSupportResolution,
                            decoderCount,
                            1,
                            maximumSupportResolution, decoderFPS)) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                maximumSupportResolution--;
            }

            // no resolution level passed the check
            if (maximumSupportResolution < 1) {
                // The loop exits at 0 when nothing passed; this normalizes that to the -1 sentinel
                // used by the cache and the throw below.
                maximumSupportResolution = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            maximumSupportResolution = -1;
        }

        // Stored even when hasCache is false, and failures are stored too, so a later cached call
        // with the same counts can reuse it.
        resolutionCache.store(maximumSupportResolution, encoderCount, decoderCount);

        if (maximumSupportResolution == -1) {
            throw new UnsupportedDeviceException("device maximum support resolution < 720p");
        }

        return maximumSupportResolution;
    }

    /**
     * 이 메소드를 통해 확인되는 reversible 여부는 자체 기준입니다.
     * </pre>
     * Reverse Play Exception이 일어나는 케이스에는 5가지 경우가 있습니다.
     * </pre>
     * <b>1</b>. 코덱이 AVC, HEVC가 아닌 경우.
     * </pre>
     * <b>2</b>. 해상도가 Full HD 보다 높은 경우.
     * </pre>
     * <b>3</b>. GOP가 35를 초과하는 경우.
     * </pre>
     * <b>4</b>. FPS가 35를 초과하는 경우.
     * </pre>
     * <b>5</b>. B-Slice가 포함 된 경우.
     */
    public static void checkIsReversible(VideoMediaInfo videoMediaInfo) throws TranscodableException {
        int GOPIntervalPerSec = videoMediaInfo.getGop();
        int width = videoMediaInfo.getSurfaceWidth();
        int height = videoMediaInfo.getSurfaceHeight();
        int FPS = videoMediaInfo.getFps();
        // Only AVC and HEVC count as checkable; any other codec is rejected before B-slices are
        // examined.
        boolean supportModelForCaseB = (videoMediaInfo.getMime().equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)
                || videoMediaInfo.getMime().equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC));

        // One guide is shared by all five failures: 1 key frame per second, 30 fps and the
        // original surface size, with no downscaling.
        TranscodingGuide transcodingGuide = new TranscodingGuide(
                1,
                30,
                width,
                height);

        if (!supportModelForCaseB) {
            throw new TranscodableException(
                    transcodingGuide,
                    "We do not know this file contain B-Slice or Not, need to be transcoded to only contain uni-directional slices");
        }

        // 2,073,700 is 1920x1080 plus a 100-pixel tolerance, matching the FHD limit in
        // checkResolutionUpperBound. So 1920x1080 passes and 2048x1080 fails.
        if (width * height > 2073700) {
            throw new TranscodableException(
                    transcodingGuide,
                    "This video resolution(" + width + "x" + height + ") is higher more than FHD");
        }

        // GOP and FPS use the same limit of 35 and the same message, so the message does not tell
        // which one failed.
        if (GOPIntervalPerSec > 35) {
            throw new TranscodableException(
                    transcodingGuide,
                    "This video FPS is higher GOP more than sec/30FPS, need to be transcoded to 1sec/30FPS");
        }

        if (FPS > 35) {
            throw new TranscodableException(
                    transcodingGuide,
                    "This video FPS is higher GOP more than sec/30FPS, need to be transcoded to 1sec/30FPS");
        }

        if (videoMediaInfo.hasBSlice()) {
            throw new TranscodableException(
                    transcodingGuide,
                    "This video contains BSlice, need to be transcoded to only contain uni-directional slices");
        }
    }

    /**
     * Get display speed rate that playble
     */
    public static float checkSupportedSpeedRate(VideoMediaInfo videoInfo, AudioMediaInfo audioInfo) {
        // Uses the coded size rather than the surface size used by the resolution and reverse
        // checks.
        int width = videoInfo.getWidth();
        int height = videoInfo.getHeight();
        int fps = videoInfo.getFps();
        MediaCodecInfo codecInfo;
        try {
            // If no decoder is found or the query fails, it returns 0 instead of throwing.
            codecInfo = MediaCodecUtil.getDecoderInfo(videoInfo.getMime(), false);
        } catch (DecoderQueryException e){
            return 0.0f;
        }
        if (codecInfo == null) {
            return 0.0f;
        }

        long videoArea = width * height;

        // Decoder names starting with "OMX.google." are Android's software codecs; they, Vorbis or
        // Opus audio, and rates above 35 fps are all limited to speed 1.
        if (codecInfo.name.startsWith("OMX.google.")) {
            return 1;
        } else if (audioInfo != null &&
                (audioInfo.getMime().equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_VORBIS)
                    || audioInfo.getMime().equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_OPUS))) {
            return 1;

            //When FPS is higher than 35, we cannot support higher speed rate
        } else if (fps > 35) {
            return 1;

            //The smaller the video, the higher the supported speed rate
        } else {
            // Searches from the highest rate down for the first limit covering the area. Example:
            // 1920x1080 = 2,073,600 fails index 4 (921,600) and passes index 3, giving 3.
            // 2560x1440 gives 2, and anything larger reaches index 1 (unlimited), giving 1.
            for (int i = 4; i >= 0; i--) {
                if (pixelCountLimits.get(i) >= videoArea) {
                    return (float) i;
                }
            }
            return 4;
        }
    }

    private static void checkResolutionUpperBound(final int resolutionUpperBoundCheckerConst,
                                                  final int maxSupportResolutionCheckerConst,
                                                  final int width,
                                                  final int height) throws TranscodableException {
        // A ratio above 1 is landscape; 1 or below is treated as portrait when the suggested size
        // is oriented.
        double ratio = width / (double) height;
        // The stricter of the policy bound and the device level wins. Example: policy FHD (2) and
        // device UHD (4) give FHD.
        int modifiedResolutionUpperBound = Math.min(resolutionUpperBoundCheckerConst,
                maxSupportResolutionCheckerConst);
        long standardArea;
        switch (modifiedResolutionUpperBound) {
            // -1 shares the UHD limit with the default branch instead of being rejected.
            case RESOLUTION_UNAVAILABLE: // 비정상인 장치는 없다고 보고 UNAVAILABLE 체크 안함
            case RESOLUTION_UHD:
            default:
                // Each limit is the nominal area plus 100 pixels of tolerance.
                standardArea = 8294400 + 100; // 4K = 3840 * 2160
                break;
            case RESOLUTION_QHD:
                standardArea = 3686400 + 100; // QHD = 2560 * 1440
                break;
            case RESOLUTION_FHD:
                standardArea = 2073600 + 100; // Full HD = 1920 * 1080
                break;
            case RESOLUTION_HD:
                standardArea = 921600 + 100;  // HD = 1280 * 720
                break;
        }

        if ((width * height) <= standardArea) {
            return;
        }

        // 특수한 케이스를 처리하기 위한 Size Table
        Size suggestSize = findStandardSizeForRatio(modifiedResolutionUpperBound, ratio);

        int transcodableWidth;
        int transcodableHeight;

        if (suggestSize != null) {
            // Example: 2160x3840 under FHD has ratio 0.5625, so the 1920x1080 entry is swapped to
            // 1080x1920.
            transcodableWidth = ratio > 1 ? suggestSize.getWidth() : suggestSize.getHeight();
            transcodableHeight = ratio > 1 ? suggestSize.getHeight() : suggestSize.getWidth();

            throw new TranscodableException(
                    new TranscodingGuide(
                            1,
                            30,
                            transcodableWidth,
                            transcodableHeight
                    ),
                    "Transcodable Exception is occurred (Original Width : " + width
                            + ", Height : " + height
                            + ") Suggestion Width : " + transcodableWidth + " Suggestion Height " + transcodableHeight);
        }

        // Standard case. Original ratio resolution 중에서 기준 면적을 넘지 않아야 할 때
        // 원본 해상도로부터 나누어 떨어지는 해상도를 찾아야 하므로 2~16으로 나눔
        for(int i=1; i<5; i++){ // 2(1<<1)부터 16(1<<4)까지 비교해서 기준 면적 이하인 것
            // Halves both sides by shifting, which truncates odd sizes. Example: 2560x1080 under
            // FHD has a non-table ratio; halving gives 1280x540 = 691,200, which is within
            // 2,073,700, so that is suggested. If even a sixteenth is too large, the method
            // returns without throwing.
            transcodableWidth = width>>i;
            transcodableHeight = height>>i;

            if(transcodableWidth * transcodableHeight <= standardArea){
                // Publish Exception after finding only one.
                throw new TranscodableException(
                        new TranscodingGuide(
                                1,
                                30,
                                transcodableWidth,
                                transcodableHeight
                        ),
                        "Transcodable Exception is occurred (Original Width : " + width
                                + ", Height : " + height
                                + ") Suggestion Width : " + transcodableWidth + " Suggestion Height " + transcodableHeight);
            }
        }
    }

    private static Size findStandardSizeForRatio(final int upperBoundTotalResolutionCheckerConst,
                                                 final double ratio) {
        // A tolerance of 1e-6 effectively demands exact ratios: 1920x1080 matches, but 1920x1088
        // falls to the halving search.
        if (Math.abs(ratio - (16d / 9d)) < 0.000001
                || Math.abs(ratio - (9d / 16d)) < 0.000001) {
            // Keyed by the effective level, which must be 1 to 4 for the outer lookup to find an
            // entry.
            return sizeTable.get(upperBoundTotalResolutionCheckerConst).get("16_9");
        } else if (Math.abs(ratio - (4d / 3d)) < 0.000001
                || Math.abs(ratio - (3d / 4d)) < 0.000001) {
            return sizeTable.get(upperBoundTotalResolutionCheckerConst).get("4_3");
        } else if (Math.abs(ratio - (16d / 10d)) < 0.000001
                || Math.abs(ratio - (10d / 16d)) < 0.000001) {
            return sizeTable.get(upperBoundTotalResolutionCheckerConst).get("16_10");
        }

        return null;
    }

    /**
     * Thrown when the file cannot be used on this device even after transcoding.
     */
    public static class UnTranscodableException extends Exception {

        UnTranscodableException(String message) {
            super(message);
        }
    }

    /**
     * The guide may be null, as when a .3gp audio file is rejected in validateAudioOnlyFile.
     */
    public static class TranscodableException extends Exception {

        private final TranscodingGuide transcodingGuide;

        TranscodableException(TranscodingGuide transcodingGuide,
                              String message) {
            super(message);
            this.transcodingGuide = transcodingGuide;
        }

        public TranscodingGuide getTranscodingGuide() {
            return transcodingGuide;
        }
    }

    /**
     * Immutable target settings for a transcode: key-frame interval, frame rate and output frame
     * size.
     */
    public static class TranscodingGuide {
        private final int keyFrameIntervalPerSecond;
        private final int fps;
        private final int width;
        private final int height;

        TranscodingGuide(int keyFrameInterPerSecond,
                         int FPS,
                         int WIDTH,
                         int HEIGHT) {
            keyFrameIntervalPerSecond = keyFrameInterPerSecond;
            fps = FPS;
            width = WIDTH;
            height = HEIGHT;
        }

        public int getFPS() {
            return fps;
        }

        public int getHeight() {
            return height;
        }

        public int getKeyFrameIntervalPerSecond() {
            return keyFrameIntervalPerSecond;
        }

        public int getWidth() {
            return width;
        }
    }

    public static class UnsupportedDeviceException extends Exception {
        UnsupportedDeviceException(String message) {
            super(message);
        }
    }

    /**
     * Mutable, with each setter returning this for chaining. getDefault builds a new instance each
     * time, so changing one policy never affects another caller's defaults.
     */
    public static class Policy {

        private ReversibleCheck reversibleCheck = ReversibleCheck.ENABLE_WITH_THROW_TRANSCODABLE_EXECPTION;
        private ResolutionUpperBound resolutionUpperBound = ResolutionUpperBound.FHD;

        private DeviceCodecCapabilityCheck deviceCodecCapabilityCheck = DeviceCodecCapabilityCheck.ENABLE;
        private TranscodableCodecCapabilityCheck transcodableCodecCapabilityCheck = TranscodableCodecCapabilityCheck.ENABLE;

        private int encoderCount = 1;
        private int decoderCount = 2;
        private int timedCacheTtlMs = 20000;
        private DeviceCodecCapabilityCheckTimedCache deviceCodecCapabilityCheckTimedCache = DeviceCodecCapabilityCheckTimedCache.ENABLE;
        private CodecCapabilityCheckPerformanceLevel codecCapabilityCheckPerformanceLevel = CodecCapabilityCheckPerformanceLevel.LEVEL4;

        public static Policy getDefault() {
            return new Policy();
        }

        /**
         * Maps the enum to the RESOLUTION_* integers that checkResolutionUpperBound compares with
         * the device level.
         */
        public int getResolutionUpperBoundCheckerConst() {
            switch (this.getResolutionUpperBound()) {
                case HD:
                    return RESOLUTION_HD;
                case FHD:
                    return RESOLUTION_FHD;
                case QHD:
                    return RESOLUTION_QHD;
                case UHD:
                default:
                    return RESOLUTION_UHD;
            }
        }

        @NonNull
        public CodecCapabilityCheckPerformanceLevel getCodecCapabilityCheckPerformanceRate() {
            return this.codecCapabilityCheckPerformanceLevel;
        }

        @NonNull
        public DeviceCodecCapabilityCheck getDeviceCodecCapabilityCheck() {
            return deviceCodecCapabilityCheck;
        }

        @IntRange(from = 0)
        public int getDeviceCodecCapabilityCheckDecoderCount() {
            return decoderCount;
        }

        @IntRange(from = 0)
        public int getDeviceCodecCapabilityCheckEncoderCount() {
            return encoderCount;
        }

        @NonNull
        public DeviceCodecCapabilityCheckTimedCache getDeviceCodecCapabilityCheckTimedCache() {
            return deviceCodecCapabilityCheckTimedCache;
        }

        @IntRange(from = 0)
        public int getDeviceCodecCapabilityCheckTimedCacheTTLms() {
            return timedCacheTtlMs;
        }

        @NonNull
        public ReversibleCheck getEnableReversibleCheck() {
            return reversibleCheck;
        }

        @NonNull
        public ResolutionUpperBound getResolutionUpperBound() {
            return resolutionUpperBound;
        }

        @NonNull
        public TranscodableCodecCapabilityCheck getTranscodableCodecCapabilityCheck() {
            return transcodableCodecCapabilityCheck;
        }

        @NonNull
        public Policy setCodecCapabilityCheckPerformanceLevel(CodecCapabilityCheckPerformanceLevel checkPolicy) {
            this.codecCapabilityCheckPerformanceLevel = checkPolicy;
            return this;
        }

        @NonNull
        public Policy setDeviceCodecCapabilityCheck(DeviceCodecCapabilityCheck deviceCodecCapabilityCheck) {
            this.deviceCodecCapabilityCheck = deviceCodecCapabilityCheck;
            return this;
        }

        @NonNull
        public Policy setDeviceCodecCapabilityCheckCodecCount(int encoderCount, int decoderCount) {
            this.encoderCount = encoderCount;
            this.decoderCount = decoderCount;
            return this;
        }

        @NonNull
        public Policy setDeviceCodecCapabilityCheckTimedCacheTTLms(int TTLms) {
            this.timedCacheTtlMs = TTLms;
            return this;
        }

        @NonNull
        public Policy setEnableDeviceCodecCapabilityCheckTimedCache(DeviceCodecCapabilityCheckTimedCache checkPolicy) {
            this.deviceCodecCapabilityCheckTimedCache = checkPolicy;
            return this;
        }

        @NonNull
        public Policy setEnableReversibleCheck(ReversibleCheck checkPolicy) {
            this.reversibleCheck = checkPolicy;
            return this;
        }

        @NonNull
        public Policy setResolutionUpperBound(ResolutionUpperBound resolutionUpperBound) {
            this.resolutionUpperBound = resolutionUpperBound;
            return this;
        }

        @NonNull
        public Policy setTranscodableCodecCapabilityCheck(TranscodableCodecCapabilityCheck transcodableCodecCapabilityCheck) {
            this.transcodableCodecCapabilityCheck = transcodableCodecCapabilityCheck;
            return this;
        }

        public enum CodecCapabilityCheckPerformanceLevel {
            LEVEL2(2),
            /**
             * LEVEL4 carries rate 3, which callers multiply by 30 to get the decoder frame rate of
             * 90 fps.
             */
            LEVEL4(3);

            private final int rate;

            CodecCapabilityCheckPerformanceLevel(int rate) {
                this.rate = rate;
            }

            protected int getRate() {
                return rate;
            }
        }

        public enum DeviceCodecCapabilityCheck {
            DISABLE, ENABLE,
        }

        public enum DeviceCodecCapabilityCheckTimedCache {
            DISABLE,
            ENABLE
        }

        public enum ReversibleCheck {
            DISABLE,
            ENABLE,
            ENABLE_WITH_THROW_TRANSCODABLE_EXECPTION,
        }

        public enum ResolutionUpperBound {
            UHD, QHD, FHD, HD
        }

        public enum TranscodableCodecCapabilityCheck {
            DISABLE, ENABLE
        }
    }
}
