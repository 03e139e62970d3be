package com.navercorp.vtech.vodsdk.decoder;

/**
 * The decoded form of an audio track: codec, sample rate, channels, bitrate and time range.
 */
public class AudioMediaInfo extends MediaInfo {
    public enum AudioSampleFormat {
        S16_LE
    }

    private final int trackIndex;
    private String mime;
    private int sampleRate;
    private int channels;
    private long bitrate;
    private long startPts;
    private long endPts;
    private long duration;
    private AudioSampleFormat sampleFormat;

    private AudioMediaInfo(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.AUDIO;
    }

    public int getTrackIndex() { return trackIndex; }

    public String getMime() { return mime; }

    public int getSampleRate() { return sampleRate; }

    public int getChannels() { return channels; }

    public long getBitrate() { return bitrate; }

    public long getStartPts() { return startPts; }

    public long getEndPts() { return endPts; }

    public long getDuration() { return duration; }

    public AudioSampleFormat getSampleFormat() { return sampleFormat; }

    public static class Builder {
        private final AudioMediaInfo info;

        public Builder(int trackIndex) {
            info = new AudioMediaInfo(trackIndex);
        }

        public Builder setMime(String mime) { info.mime = mime; return this; }

        public Builder setSampleRate(int sampleRate) { info.sampleRate = sampleRate; return this; }

        public Builder setChannelCount(int channels) { info.channels = channels; return this; }

        public Builder setBitrate(long bitrate) { info.bitrate = bitrate; return this; }

        public Builder setStartPts(long startPts) { info.startPts = startPts; return this; }

        public Builder setEndPts(long endPts) { info.endPts = endPts; return this; }

        public Builder setDuration(long duration) { info.duration = duration; return this; }

        public Builder setSampleFormat(AudioSampleFormat format) { info.sampleFormat = format; return this; }

        public AudioMediaInfo build() { return info; }
    }
}
