/*
 * Probes whether the device can run a requested number of AVC encoders and decoders at the same
 * time by actually creating and running them. The public entry points turn resolution and codec
 * ids into an EncoderSetting and a DecoderSetting, then checkConcurrentInstances does the rest. It
 * first gets codec-specific data from a short-lived encoder on a worker pool, then creates
 * encoders while a shared MacroblockBudget allows it, and runs one GL drawing loop per encoder
 * until each has produced output. Only then are the decoders created, and at the end every job is
 * cancelled and every codec released. getCalculatedDeviceMaximumSupportedResolution maps the same
 * capability figure that seeds the budget to a resolution id.
 */
package com.navercorp.vtech.vodsdk.util.media;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.view.Surface;

import com.navercorp.vtech.media.codec.EnvironmentSpecificConfig;
import com.navercorp.vtech.media.codec.MediaCodecList;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Check codec capability using some assumptions. You can use isConcurrentVideoCodecInstancesSupported() method to verify,
 * this method try to allocate decoder/encoder instances and check whether those are successful or not.
 */

public class CodecCapabilityChecker {
    /**
     * Resolution ids run from 1 to 4 in ascending size, so
     * getCalculatedDeviceMaximumSupportedResolution can step down from UHD to HD; getWidth,
     * getHeight, getBitrate and getProfileLevel each throw for any other value.
     */
    public static final int RESOLUTION_HD = 1;
    public static final int RESOLUTION_FHD = 2;
    public static final int RESOLUTION_QHD = 3;
    public static final int RESOLUTION_UHD = 4;

    /**
     * The only codec id; getMimeType maps it to the AVC mime type and rejects every other value.
     */
    public static final int VIDEO_CODEC_AVC = 1;

    /**
     * Source-only marker for int parameters holding a RESOLUTION_* value; it has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Resolution {
    }

    /**
     * Source-only marker for int parameters holding a VIDEO_CODEC_* value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoCodec {
    }

    /**
     * Immutable encoder parameters. createEncoderFormat reads mime, size, fps, key-frame interval,
     * bitrate mode and surfaceInput, and it derives bitrate, profile and level again from the
     * size.
     */
    private static class EncoderSetting {
        public final String mime;
        public final int width;
        public final int height;
        public final int fps;
        public final int keyFrameIntervalInSec;
        public final int bitrate;
        /**
         * A MediaCodecInfo.EncoderCapabilities bitrate mode constant, written to KEY_BITRATE_MODE.
         */
        public final int bitrateMode;
        /**
         * Must be true: checkConcurrentInstances throws IllegalArgumentException otherwise.
         */
        public final boolean surfaceInput;
        public final int profile;
        public final int level;
        /**
         * Chooses findSwEncoderForMime over findHwEncoderForMime in createEncoder.
         */
        public final boolean swcodec;

        public EncoderSetting(String mime, int width, int height, int fps, int keyFrameIntervalInSec, int bitrate, int bitrateMode, boolean surfaceInput, int profile, int level, boolean swcodec) {
            this.mime = mime;
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.keyFrameIntervalInSec = keyFrameIntervalInSec;
            this.bitrate = bitrate;
            this.bitrateMode = bitrateMode;
            this.surfaceInput = surfaceInput;
            this.profile = profile;
            this.level = level;
            this.swcodec = swcodec;
        }
    }

    /**
     * Immutable decoder parameters, turned into a MediaFormat by createDecoderFormat.
     */
    private static class DecoderSetting {
        public final String mime;
        public final int width;
        public final int height;
        public final boolean surfaceOutput;
        /**
         * Values of zero or less leave the priority and operating-rate keys out and skip
         * setParameters.
         */
        public final float operatingRate;
        public final boolean swcodec;

        public DecoderSetting(String mime, int width, int height, boolean surfaceOutput, float operatingRate, boolean swcodec) {
            this.mime = mime;
            this.width = width;
            this.height = height;
            this.surfaceOutput = surfaceOutput;
            this.operatingRate = operatingRate;
            this.swcodec = swcodec;
        }
    }

    // Uses a default decoder operating rate of 120.
    public static boolean isConcurrentVideoCodecInstancesSupported(int numEncoders, @VideoCodec int encoderMime, @Resolution int encoderResolution, int numDecoders, @VideoCodec int decoderMime, @Resolution int decoderResolution) throws RuntimeException {
        // Delegates with a decoder operating rate of 120.
        return isConcurrentVideoCodecInstancesSupported(numEncoders, encoderMime, encoderResolution, numDecoders, decoderMime, decoderResolution, 120.0f);
    }

    // The decoder operating rate is applied to each decoder's format and parameters when it is positive.
    public static boolean isConcurrentVideoCodecInstancesSupported(int numEncoders, @VideoCodec int encoderMime, @Resolution int encoderResolution, int numDecoders, @VideoCodec int decoderMime, @Resolution int decoderResolution, float decoderOperatingRate) throws RuntimeException {
        // Fixed encoder choices are 30 fps, a 1 second key-frame interval, VBR, surface input and
        // a non-software codec. Unknown codec or resolution ids throw IllegalArgumentException
        // from the lookup helpers before any codec is created.
        return checkConcurrentInstances(numEncoders,
                new EncoderSetting(
                        getMimeType(encoderMime), getWidth(encoderResolution), getHeight(encoderResolution),
                        30, 1, getBitrate(encoderResolution),
                        MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR, true,
                        getProfileLevel(encoderMime, encoderResolution).first, getProfileLevel(encoderMime,
                        encoderResolution).second, false),
                numDecoders,
                new DecoderSetting(
                        getMimeType(decoderMime), getWidth(decoderResolution), getHeight(decoderResolution),
                        true, decoderOperatingRate, false));
    }

    /**
     * Returns a capability figure in pixels per frame, scaled to 30 fps, for the codec info found
     * by findHwCodecInfoForMime. It is the largest value over all supported 16:9 sizes from UHD
     * down to HD, or -1 when no size is supported.
     */
    private static int getMaxMacroblockRate(boolean isEncoder, String mime)
    {
        MediaCodecList mcl = MediaCodecList.createAllCodecs();
        MediaCodecInfo mi = mcl.findHwCodecInfoForMime(mime, isEncoder);

        int rate = -1;
        for (String type : mi.getSupportedTypes())
        {
            MediaCodecInfo.CodecCapabilities caps = mi.getCapabilitiesForType(type);
            if (caps == null) continue;
            MediaCodecInfo.VideoCapabilities vc = caps.getVideoCapabilities();
            // Each height gives a 16:9 width at 137: 2160 gives 3840, 1440 gives 2560, 1080 gives
            // 1920 and 720 gives 1280.
            int[] heights = { 2160, 1440, 1080, 720 };
            for (int h : heights)
            {
                int w = h * 16 / 9;
                if (vc.isSizeSupported(w, h))
                {
                    Range<Double> afr = vc.getAchievableFrameRatesFor(w, h);
                    Range<Double> sfr = vc.getSupportedFrameRatesFor(w, h);
                    // A missing range counts as 30 fps, which leaves the pixel count unscaled.
                    double afrHigh = afr != null ? afr.getUpper() : 30.0;
                    double sfrHigh = sfr != null ? sfr.getUpper() : 30.0;
                    // frmax is the larger upper bound of the two ranges, except that an achievable
                    // upper bound of 1 or less is ignored in favour of the supported one.
                    double frmax = afrHigh > 1.0 ? afrHigh : sfrHigh;
                    if (frmax < sfrHigh) frmax = sfrHigh;
                    w--; h--; // round up to a multiple of 16 below
                    // Example: 1920 x 1080 at 60 fps becomes 1919 | 15 + 1 = 1920 and 1079 | 15 +
                    // 1 = 1088, so 1920 * 1088 * 60 / 30 = 4,177,920.
                    int mbrate = (int)Math.floor(((w | 15) + 1) * ((h | 15) + 1) * frmax / 30.0);
                    rate = Math.max(rate, mbrate);
                }
            }
        }
        return rate;
    }

    /**
     * Returns a RESOLUTION_* id, or -1 when the figure does not exceed even HD, including when
     * getMaxMacroblockRate found no supported size.
     */
    public static int getCalculatedDeviceMaximumSupportedResolution()
    {
        int maxCapability = getMaxMacroblockRate(false, "video/avc"); // decoder capability is regarded as device capability
        // Returns the largest bucket whose pixel count is strictly below the rate, or -1 if none
        // is. Example: rate 4,177,920 skips UHD (8,294,400) and returns QHD (2560 x 1440 =
        // 3,686,400).
        for (int r = RESOLUTION_UHD; r >= RESOLUTION_HD; r--)
        {
            // The comparison is strict, so a figure of exactly 921,600 (1280 x 720) still yields
            // -1.
            if (getWidth(r) * getHeight(r) < maxCapability) return r;
        }
        return -1;
    }

    // Check delivered encoder settings can have provided number of instances.
    private static boolean checkConcurrentInstances(int numEncoders, EncoderSetting encSetting, int numDecoders, DecoderSetting decSetting) {
        // Only support codec which uses surface input and surface output.
        if (!encSetting.surfaceInput)
            throw new IllegalArgumentException("Using ByteBuffer input is not supported.");
        // surfaceOutput is therefore always true past this point, so each decoder below gets a
        // Surface.
        if (!decSetting.surfaceOutput)
            throw new IllegalArgumentException("Using ByteBuffer output is not supported.");

        // Pool size is at least 1 because the codec-specific-data job runs on it even when
        // numEncoders is 0. That job has finished or been cancelled before the per-encoder loops
        // are submitted, so each loop gets its own thread.
        ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, numEncoders));

        // Preparing csd data to create decoders.
        List<byte[]> codecSpecificData = fetchCodecSpecificData(decSetting, executor);

        // The list is empty when the temporary encoder cannot be created, times out, is
        // interrupted, throws, or reports no csd-0 key.
        if (codecSpecificData.isEmpty()) {
            executor.shutdown();
            throw new RuntimeException("Fail to create csd data. Please refers to log messages to see what happened.");
        }

        // A single budget is shared: encoders draw from it first and decoders take what is left.
        MacroblockBudget budget = new MacroblockBudget();

        // Create instances of encoder
        List<Pair<MediaCodec, Surface>> encoders = new ArrayList<>();
        for (int i = 0; i < numEncoders; i++) {
            // Example: from 4,177,920, two FHD encoders leave 2,104,320 and then 30,720; a third
            // would go negative, so the loop stops and the check below returns false.
            if (!budget.tryReserve(encSetting.width, encSetting.height))
            {
                break; // Budget over
            }
            Pair<MediaCodec, Surface> enc = createEncoder(encSetting);
            if (enc == null) {
                Log.d("CodecCapsChecker", "Failed when creating " + i + "th encoder(s)");
                break;
            }
            encoders.add(enc);
        }
        // With numEncoders 0 both sizes are 0 and the method goes on to the decoders; on any
        // mismatch no decoder is tried.
        if (encoders.size() != numEncoders) {
            // Release all created encoders and surfaces.
            for (Pair<MediaCodec, Surface> encoder : encoders) {
                encoder.first.release();
                if (encoder.second != null)
                    encoder.second.release();
            }
            // Only the codec-specific-data job ever ran on the pool at this point.
            executor.shutdown();
            try {
                executor.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return false;
        }

        // Start encoding jobs.
        CountDownLatch encodingLatch = new CountDownLatch(numEncoders);
        List<Future<Boolean>> encodingInstances = new ArrayList<>();
        for (Pair<MediaCodec, Surface> pair : encoders) {
            final MediaCodec enc = pair.first;
            final Surface surface = pair.second;
            // From here each job owns its encoder and input surface and releases both in its
            // finally block; the main thread only cancels the jobs.
            encodingInstances.add(executor.submit(() -> {
                // The GL context is made current on the job's own thread, because the GLES20 calls
                // in drawTestFrame render into whatever context is current on the calling thread.
                SurfaceContext surfaceContext = new SurfaceContext(surface);
                surfaceContext.makeCurrent();
                boolean counted = false;
                try {
                    MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
                    int frameIndex = 0;
                    // Thread.interrupted clears the flag; the loop runs until f.cancel(true) in
                    // the outer finally interrupts this thread.
                    while (!Thread.interrupted()) {
                        drawTestFrame(frameIndex, encSetting.width, encSetting.height);
                        surfaceContext.setPresentationTime(getPresentationTimeNs(frameIndex, encSetting.fps));
                        surfaceContext.swapBuffers();
                        // A timeout of -1 waits with no limit; negative status codes such as a
                        // format change are ignored and the loop just draws the next frame.
                        int outIndex = enc.dequeueOutputBuffer(bi, -1);
                        if (outIndex >= 0) {
                            enc.releaseOutputBuffer(outIndex, false);
                            if (!counted) {
                                counted = true;
                                encodingLatch.countDown();
                            }
                        }
                        frameIndex++;
                    }
                    Log.d("CodecCapsChecker", "Encoding process got interrupt. exit process.");
                    // Leaving through interruption counts as success for anyEncoderFailed.
                    return true;
                } catch (Exception e) {
                    // Counting down on failure keeps the main thread from waiting out the full
                    // timeout for an encoder that will never produce output.
                    if (!counted) encodingLatch.countDown();
                    e.printStackTrace();
                    return false;
                } finally {
                    surfaceContext.release();
                    enc.release();
                }
            }));
        }

        // Wait encoding jobs to make sure the number of instances for encoder is correct.
        try {
            // The await result is ignored: after the 10 minute timeout, decoder creation starts
            // anyway.
            encodingLatch.await(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Create instances of decoder
        MediaCodecList mcl = MediaCodecList.createAllCodecs();
        // Resolved once and reused for every decoder.
        final String decoderName = decSetting.swcodec ? mcl.findSwDecoderForMime(decSetting.mime) : mcl.findHwDecoderForMime(decSetting.mime);
        // One format, carrying the codec-specific data, is shared by all decoders.
        MediaFormat decoderFormat = createDecoderFormat(decSetting, codecSpecificData);
        List<Pair<MediaCodec, SurfaceTexture>> decoders = new ArrayList<>();
        for (int i = 0; i < numDecoders; i++) {
            // Each decoder gets its own SurfaceTexture as output target, released either together
            // with its decoder in the finally block or at once when creation fails.
            final SurfaceTexture st = new SurfaceTexture(0);
            st.detachFromGLContext();
            MediaCodec decoder = null;
            try {
                // Unlike the encoder loop, the budget is checked before any amount is taken.
                // Example: with 30,720 left, an FHD decoder needs 2,073,600, so the loop breaks
                // and the result is false.
                if (!budget.canReserve(decSetting.width, decSetting.height))
                {
                    break; // Budget over
                }
                // The result is not checked because canReserve has already confirmed that this
                // same reservation leaves at least 1.
                budget.tryReserve(decSetting.width, decSetting.height);
                decoder = MediaCodec.createByCodecName(decoderName);
                EnvironmentSpecificConfig.apply(decoder.getCodecInfo(), decoderFormat);
                decoder.configure(decoderFormat, decSetting.surfaceOutput ? new Surface(st) : null, null, 0);
                decoder.start();

                // When an operating rate is set, pass it to the running decoder too.
                if (decSetting.operatingRate > 0) {
                    Bundle param = new Bundle();
                    param.putFloat("operating-rate", decSetting.operatingRate);
                    decoder.setParameters(param);
                }

                // Dequeues up to as many input buffers as the decoder has, waiting at most 10 ms
                // each, and drops the indexes. Nothing is queued, and the flush below hands the
                // buffers back to the codec.
                int inputBuffersCount = decoder.getInputBuffers().length;
                for (int j = 0; j < inputBuffersCount; j++) {
                    decoder.dequeueInputBuffer(10 * 1000); // 10msec
                }

                // Workaround for Xiaomi devices: wait briefly before flushing.
                if (Build.MANUFACTURER.trim().equalsIgnoreCase("xiaomi")) {
                    // An InterruptedException from this sleep falls into the catch below and
                    // counts as a failure to create the decoder.
                    Thread.sleep(100);
                }
                decoder.flush();

                // Successful decoders stay running until the finally block, so later ones are
                // created while earlier ones still hold resources.
                decoders.add(Pair.create(decoder, st));
            } catch (Exception e) {
                Log.d("CodecCapsChecker", "Failed when creating " + i + "th decoder(s)");
                e.printStackTrace();
                if (decoder != null) {
                    decoder.release();
                }
                st.release();
                break;
            }
        }
        try {
            // The result is computed before the finally block cancels anything. Encoder jobs that
            // are still running are not counted as failures.
            return decoders.size() == numDecoders && !anyEncoderFailed(encodingInstances);
        } finally {
            // cancel(true) interrupts each encoding loop so it can leave and release its own
            // encoder and surface.
            for (Future<Boolean> f : encodingInstances) {
                f.cancel(true);
            }

            executor.shutdown();

            for (Pair<MediaCodec, SurfaceTexture> pair : decoders) {
                pair.first.release();
                pair.second.release();
            }

            // Waits at most 5 seconds for the encoder jobs to finish their cleanup; the method
            // returns even if they are still running.
            try {
                executor.awaitTermination(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only finished jobs are inspected. A finished job counts as failed when it returned false or
     * when get throws, which covers jobs that ended with an exception.
     */
    private static boolean anyEncoderFailed(List<Future<Boolean>> jobs) {
        for (Future<Boolean> f : jobs) {
            if (!f.isDone()) continue;
            try {
                if (!f.get()) return true;
            } catch (Exception e) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bitrate, profile and level come from the size bucket found by getResolutionForSize, so
     * unsupported sizes throw here. Example: 1920 x 1080 maps to FHD, 10,000,000 bps and the pair
     * (8, 4096).
     */
    private static MediaFormat createEncoderFormat(EncoderSetting setting) {
        int videoCodec = getVideoCodecForMime(setting.mime);
        int resolution = getResolutionForSize(setting.width, setting.height);
        int colorFormat = setting.surfaceInput ? MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
        Pair<Integer, Integer> profileLevel = getProfileLevel(videoCodec, resolution);
        MediaFormat format = MediaFormat.createVideoFormat(setting.mime, setting.width, setting.height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, getBitrate(resolution));
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, setting.bitrateMode);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, setting.fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, setting.keyFrameIntervalInSec);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_PROFILE, profileLevel.first);
        format.setInteger(MediaFormat.KEY_LEVEL, profileLevel.second);
        return format;
    }

    /**
     * Builds the decoder input format at the decoder size and attaches each codec-specific buffer
     * under its list position.
     */
    private static MediaFormat createDecoderFormat(DecoderSetting setting, List<byte[]> csd) {
        MediaFormat format = MediaFormat.createVideoFormat(setting.mime, setting.width, setting.height);
        // If an operating rate is set, add it with priority zero (realtime).
        if (setting.operatingRate > 0) {
            format.setInteger(MediaFormat.KEY_PRIORITY, 0);
            format.setFloat("operating-rate", setting.operatingRate);
        }
        for (byte[] data : csd) {
            // indexOf compares arrays by reference, so for a list of distinct arrays two buffers
            // become csd-0 and csd-1 in list order.
            String name = "csd-" + csd.indexOf(data);
            format.setByteBuffer(name, ByteBuffer.wrap(data));
        }
        return format;
    }

    // Create encoders using specified setting.
    private static Pair<MediaCodec, Surface> createEncoder(EncoderSetting encSet) {
        MediaCodecList mcl = MediaCodecList.createAllCodecs();
        final String encoderName = encSet.swcodec ? mcl.findSwEncoderForMime(encSet.mime) : mcl.findHwEncoderForMime(encSet.mime);
        if (encoderName == null) {
            Log.d("CodecCapsChecker", encSet.mime + " type is not supported.");
            return null;
        }

        MediaFormat encoderFormat = createEncoderFormat(encSet);
        MediaCodec encoder = null;
        Surface surface = null;
        try {
            encoder = MediaCodec.createByCodecName(encoderName);
            EnvironmentSpecificConfig.apply(encoder.getCodecInfo(), encoderFormat);
            encoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // createInputSurface must come after configure and before start, as MediaCodec
            // requires.
            surface = encoder.createInputSurface();
            encoder.start();
            return Pair.create(encoder, surface);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaCodec.CodecException e) {
            Log.d("CodecCapsChecker", "MediaCodec.CodecException " + e.getDiagnosticInfo());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Cleanup runs only on the failure paths, because success returns from inside the try.
        if (encoder != null) encoder.release();
        if (surface != null) surface.release();
        return null;
    }

    /**
     * Runs a temporary encoder at the decoder's size on the given executor and returns the
     * codec-specific buffers reported in its first output format change. Any failure, exception or
     * a wait longer than 10 seconds gives an empty list.
     */
    private static List<byte[]> fetchCodecSpecificData(DecoderSetting decSetting, Executor executor) {
        int videoCodec = getVideoCodecForMime(decSetting.mime);
        int resolution = getResolutionForSize(decSetting.width, decSetting.height);
        Pair<Integer, Integer> profileLevel = getProfileLevel(videoCodec, resolution);
        Pair<MediaCodec, Surface> encInst = createEncoder(new EncoderSetting(
                decSetting.mime, decSetting.width, decSetting.height, 30, 1, getBitrate(resolution),
                MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR, true,
                profileLevel.first, profileLevel.second, false));

        if (encInst == null)
            return Collections.emptyList();

        FutureTask<List<byte[]>> future = new FutureTask<>(() -> {
            MediaCodec csdEncoder = encInst.first;
            SurfaceContext sc = new SurfaceContext(encInst.second);
            sc.makeCurrent();
            try {
                MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
                int csdIndex = 0; // index of the csd-N key to read
                int frameIdx = 0;
                for (; ; ) {
                    // Lets cancel(true) after a timeout or interruption end the loop between
                    // frames.
                    if (Thread.interrupted())
                        return Collections.emptyList();
                    drawTestFrame(frameIdx, decSetting.width, decSetting.height);
                    sc.setPresentationTime(getPresentationTimeNs(frameIdx, 30 /*fps*/));
                    sc.swapBuffers();
                    int outIndex = csdEncoder.dequeueOutputBuffer(bi, -1);
                    frameIdx++;

                    // Only the format-change event is used; every other dequeue result just leads
                    // to the next frame.
                    if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat format = csdEncoder.getOutputFormat();
                        List<byte[]> csd = new ArrayList<>();

                        // Reads at most csd-0 to csd-2 and stops at the first missing key, so a
                        // format without csd-0 gives an empty list.
                        for (; csdIndex < 3; csdIndex++) {
                            String name = "csd-" + csdIndex;
                            if (!format.containsKey(name))
                                break;

                            ByteBuffer bb = format.getByteBuffer(name);
                            // Copies the remaining bytes into a plain array, which
                            // createDecoderFormat later wraps again.
                            byte[] data = new byte[bb.remaining()];
                            bb.get(data, 0, data.length);
                            csd.add(data);
                        }
                        return csd;
                    }
                }
            } finally {
                // Runs on every exit, so the temporary encoder and its GL surface are released
                // whether csd was found or not.
                sc.release();
                csdEncoder.release();
            }
        });
        // Uses the same pool as the encoder loops, which is why that pool always has at least one
        // thread.
        executor.execute(future);
        try {
            return future.get(10, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            e.printStackTrace();
            future.cancel(true);
        } catch (InterruptedException e) {
            e.printStackTrace();
            future.cancel(true);
        } catch (ExecutionException e) {
            // The task threw; its finally block has already released the temporary encoder.
            e.getCause().printStackTrace();
        }
        return Collections.emptyList();
    }

    private static String getMimeType(@VideoCodec int videoCodec) {
        switch (videoCodec) {
            case VIDEO_CODEC_AVC:
                return MediaFormat.MIMETYPE_VIDEO_AVC;
        }
        throw new IllegalArgumentException("Invalid videoCodec: " + videoCodec);
    }

    private static int getWidth(@Resolution int resolution) {
        switch (resolution) {
            case RESOLUTION_HD:
                return 1280;
            case RESOLUTION_FHD:
                return 1920;
            case RESOLUTION_QHD:
                // The width for QHD is 2560, and getResolutionForSize maps 2560 x 1440 back to
                // QHD, so the round trip matches.
                return 2560;
            case RESOLUTION_UHD:
                return 3840;
        }
        throw new IllegalArgumentException("Invalid resolution: " + resolution);
    }

    private static int getHeight(@Resolution int resolution) {
        switch (resolution) {
            case RESOLUTION_HD:
                return 720;
            case RESOLUTION_FHD:
                return 1080;
            case RESOLUTION_QHD:
                return 1440;
            case RESOLUTION_UHD:
                return 2160;
        }
        throw new IllegalArgumentException("Invalid resolution: " + resolution);
    }

    private static int getBitrate(@Resolution int resolution) {
        switch (resolution) {
            case RESOLUTION_HD:
                return 6500000;
            case RESOLUTION_FHD:
                return 10000000;
            case RESOLUTION_QHD:
                return 20000000;
            case RESOLUTION_UHD:
                return 44000000;
        }
        throw new IllegalArgumentException("Invalid resolution: " + resolution);
    }

    /**
     * Independent of orientation: the long and short sides are compared, so 1080 x 1920 is FHD.
     * The QHD threshold on the long side is 2160, so 2400 x 1440 is also QHD; sizes below 1280 x
     * 720 throw.
     */
    private static @Resolution
    int getResolutionForSize(int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);

        if (longSide >= 3840 && shortSide >= 2160)
            return RESOLUTION_UHD;
        if (longSide >= 2160 && shortSide >= 1440)
            return RESOLUTION_QHD;
        if (longSide >= 1920 && shortSide >= 1080)
            return RESOLUTION_FHD;
        if (longSide >= 1280 && shortSide >= 720)
            return RESOLUTION_HD;

        throw new IllegalArgumentException("Invalid size: " + width + "x" + height);
    }

    private static int getVideoCodecForMime(String mime) {
        switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return VIDEO_CODEC_AVC;
        }
        throw new IllegalArgumentException("Invalid mime: " + mime);
    }

    /**
     * Returns (profile, level) values that createEncoderFormat writes to KEY_PROFILE and
     * KEY_LEVEL; any other codec or resolution id throws.
     */
    private static Pair<Integer, Integer> getProfileLevel(@VideoCodec int videoCodec, @Resolution int resolution) {
        switch (videoCodec) {
            case VIDEO_CODEC_AVC:
                switch (resolution) {
                    case RESOLUTION_HD:
                        return Pair.create(8, 512);
                    case RESOLUTION_FHD:
                        return Pair.create(8, 4096);
                    case RESOLUTION_QHD:
                        return Pair.create(8, 16384);
                    case RESOLUTION_UHD:
                        return Pair.create(8, 32768);
                }
                throw new IllegalArgumentException("Invalid resolution: " + resolution);
        }
        throw new IllegalArgumentException("Invalid video codec: " + videoCodec);
    }

    /**
     * Clear to a green background and fill one of 8 grid cells with magenta,
     * the cell moving with the frame index.
     *
     * @param frameIdx current step index
     * @param width    width of video
     * @param height   height of video
     */
    private static void drawTestFrame(int frameIdx, int width, int height) {
        // Offsets 0 to 3 fill the top row (the scissor y origin is the bottom edge) from left to
        // right, and offsets 4 to 7 fill the bottom row from right to left. Example: width 1280
        // and frame 13 give offset 5, so cellX = 2 * 320 = 640 and cellY = 0.
        int offset = frameIdx % 8;
        int cellX, cellY;

        if (offset < 4) {
            cellX = offset * (width / 4);
            cellY = height / 2;
        } else {
            cellX = (7 - offset) * (width / 4);
            cellY = 0;
        }

        GLES20.glClearColor(0.0f, (0x88 * (1f / 255f)), 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The scissor limits the second clear to one cell; it is disabled again so the next
        // frame's first clear covers the whole surface.
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(cellX, cellY, width / 4, height / 2);
        GLES20.glClearColor(236f * (1f / 255f), 50f * (1f / 255f), 186f * (1f / 255f), 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    private static long getPresentationTimeNs(int frameCount, int fps) {
        // The long literal makes the product long, so large frame counts do not overflow int.
        // Example: frame 45 at 30 fps gives 1,500,000,000 ns.
        return frameCount * 1000000000L / fps;
    }

    /* Tracks the remaining budget, starting from the hardware AVC decoder's
     * calculated maximum rate and reduced by width * height per codec instance. */

    private static class MacroblockBudget
    {
        /**
         * When false, every check passes and the constructor skips the codec query.
         */
        private static boolean enabled = true;
        /**
         * Starts at -1, so with the budget enabled and no supported size the first reservation
         * already fails.
         */
        int remaining = -1;

        MacroblockBudget()
        {
            if (enabled)
            {
                // Each reservation below subtracts a plain width * height, while this starting
                // value is already scaled to 30 fps.
                remaining = getMaxMacroblockRate(false, "video/avc");
            }
        }

        /**
         * The amount is subtracted even when the result is then reported as false.
         */
        boolean tryReserve(int w, int h)
        {
            if (!enabled) return true;

            remaining -= w * h;
            return hasRemaining();
        }

        boolean hasRemaining()
        {
            if (!enabled) return true;

            // A remainder of exactly zero counts as exhausted.
            return remaining >= 1;
        }

        boolean canReserve(int w, int h)
        {
            if (!enabled) return true;

            // Same test as tryReserve, but remaining is left unchanged.
            return remaining - (w * h) >= 1;
        }
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private CodecCapabilityChecker() {

    }
}
