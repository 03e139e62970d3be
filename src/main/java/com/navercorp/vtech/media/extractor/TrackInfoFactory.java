/*
 * Turns a MediaFormat into a TrackInfo by the part of its mime before the first slash. It reads
 * dimensions, frame rate, rotation, sample rate and channel count from the format keys, and
 * collects the csd-N initialization buffers.
 */
package com.navercorp.vtech.media.extractor;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TrackInfoFactory {
    public static TrackInfo createTrackInfo(int index, MediaFormat mediaFormat) {
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
        // "video/avc" yields "video" and "audio/mp4a-latm" yields "audio". Anything else, such as
        // "text/vtt", becomes an unknown track with no initialization data.
        String type = mime.split("/")[0];
        switch (type) {
        case "video" :
            // Width and height are read without a containsKey check, so the format must carry
            // them. Frame rate falls back to 30 and rotation to 0 when missing.
            int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
            int fps = mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
            int rotation = mediaFormat.containsKey(KEY_ROTATION) ? mediaFormat.getInteger(KEY_ROTATION) : 0;
            return TrackInfo.createVideoTrackInfo(index, mime, createInitializationData(mediaFormat), width, height, fps, rotation);

        case "audio" :
            int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            return TrackInfo.createAudioTrackInfo(index, mime, createInitializationData(mediaFormat), sampleRate, channelCount, 16/* assumed, not read from MediaFormat */);

        default:
            return TrackInfo.createUnknownTrackInfo(index, mime);
        }
    }

    public static List<byte[]> createInitializationData(MediaFormat format) {
        final List<byte[]> ret = new ArrayList<>();
        // Collects csd-0, csd-1 and so on until the first missing index. With csd-0 and csd-1
        // present the list has two arrays; a format lacking csd-0 yields an empty list even if
        // csd-1 exists.
        for (int i = 0; format.containsKey("csd-" + i); ++i) {
            final ByteBuffer byteBuffer = format.getByteBuffer("csd-" + i);
            // The bytes from position to limit are copied through a duplicate, so the returned
            // arrays do not share storage with the format's buffers and the format's position
            // stays where it was.
            final byte[] bytes = new byte[byteBuffer.remaining()];
            byteBuffer.duplicate().get(bytes);
            ret.add(bytes);
        }
        return Collections.unmodifiableList(ret);
    }

    /**
     * Format key for rotation, read with a default of 0 in createTrackInfo.
     */
    public static final String KEY_ROTATION = "rotation-degrees";

    private TrackInfoFactory() {
    }
}
