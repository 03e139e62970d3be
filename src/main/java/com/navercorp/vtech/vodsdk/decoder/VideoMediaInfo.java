/*
 * Immutable description of one video track, with each field exposed to Gson under a PascalCase
 * JSON name. Values are gathered through the package-private Builder, which takes the track index
 * up front and has chained setters for the rest; build copies them into the final fields.
 * getMediaType reports VIDEO and toString gives a one-line summary.
 */
package com.navercorp.vtech.vodsdk.decoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoMediaInfo extends MediaInfo {

    @Expose
    @SerializedName("TrackIndex")
    private final int trackIndex;

    @Expose
    @SerializedName("Width")
    private final int width;

    @Expose
    @SerializedName("Height")
    private final int height;

    @Expose
    @SerializedName("SurfaceWidth")
    private final int surfaceWidth;

    @Expose
    @SerializedName("SurfaceHeight")
    private final int surfaceHeight;

    /**
     * Deprecated but still exposed to Gson, together with the deprecated getColorFormat.
     */
    @Deprecated
    @Expose
    @SerializedName("ColorFormat")
    private final ColorFormat colorFormat;

    @Expose
    @SerializedName("StrideWidth")
    private final int strideWidth;

    @Expose
    @SerializedName("StrideHeight")
    private final int strideHeight;

    @Expose
    @SerializedName("Fps")
    private final int fps;

    /**
     * toString prints this divided by 1000 as Kbps, so it is in bits per second; e.g. 2,500,000
     * shows as 2500 Kbps.
     */
    @Expose
    @SerializedName("Bitrate")
    private final long bitrate;

    @Expose
    @SerializedName("Duration")
    private final long duration;

    @Deprecated
    @Expose
    @SerializedName("CodecType")
    private final CodecType codecType;

    /**
     * toString labels this startPtsUs, and endPts likewise, so both are in microseconds.
     */
    @Expose
    @SerializedName("StartPts")
    private final long startPts;

    @Expose
    @SerializedName("EndPts")
    private final long endPts;

    @Expose
    @SerializedName("Gop")
    private final int gop;

    @Expose
    @SerializedName("Rotation")
    private final int rotation;

    @Expose
    @SerializedName("HasBSlice")
    private final boolean hasBSlice;

    @Expose
    @SerializedName("Mime")
    private final String mime;

    private VideoMediaInfo(Builder builder) {
        this.trackIndex = builder.trackIndex;
        this.width = builder.width;
        this.height = builder.height;
        this.surfaceWidth = builder.surfaceWidth;
        this.surfaceHeight = builder.surfaceHeight;
        this.colorFormat = builder.colorFormat;
        this.strideWidth = builder.strideWidth;
        this.strideHeight = builder.strideHeight;
        this.fps = builder.fps;
        this.bitrate = builder.bitrate;
        this.duration = builder.duration;
        this.codecType = builder.codecType;
        this.startPts = builder.startPts;
        this.endPts = builder.endPts;
        this.gop = builder.gop;
        this.rotation = builder.rotation;
        this.hasBSlice = builder.hasBSlice;
        this.mime = builder.mime;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.VIDEO;
    }

    @Override
    public String toString() {
        // Integer division truncates the bitrate, e.g. 1,999,999 prints as 1999 Kbps.
        return "VideoMediaInfo(" + trackIndex + ", " + mime + ", "
                + width + "x" + height + "@" + fps + ", "
                + bitrate/1000 + " Kbps, "
                + "gop=" + gop + ", rotate=" + rotation + ", b-slices=" + hasBSlice
                + ", startPtsUs=" + startPts + ", endPtsUs=" + endPts + ", duration=" + duration + ")";
    }

    public long getBitrate() {
        return bitrate;
    }

    @Deprecated
    public CodecType getCodecType() {
        return codecType;
    }

    @Deprecated
    public ColorFormat getColorFormat() {
        return colorFormat;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndPts() {
        return endPts;
    }

    public int getFps() {
        return fps;
    }

    public int getGop() {
        return gop;
    }

    public int getHeight() {
        return height;
    }

    public String getMime() {
        return mime;
    }

    public int getRotation() {
        return rotation;
    }

    public long getStartPts() {
        return startPts;
    }

    public int getStrideHeight() {
        return strideHeight;
    }

    public int getStrideWidth() {
        return strideWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getWidth() {
        return width;
    }

    public boolean hasBSlice() {
        return hasBSlice;
    }

    /**
     * Package-private, so only the decoder package builds VideoMediaInfo; unset ints and longs
     * stay 0, booleans false and references null.
     */
    static class Builder {

        private int trackIndex;
        private int width;
        private int height;
        private int surfaceWidth;
        private int surfaceHeight;
        private ColorFormat colorFormat;
        private int strideWidth;
        private int strideHeight;
        private int fps;
        private long bitrate;
        private long duration;
        private CodecType codecType;
        private long startPts;
        private long endPts;
        private int gop;
        private int rotation;
        private boolean hasBSlice;
        private String mime;

        /**
         * The track index is the only value the builder requires up front.
         */
        Builder(int trackIndex) {
            this.trackIndex = trackIndex;
        }

        /**
         * Can be called more than once; each call takes a snapshot of the current builder values.
         */
        VideoMediaInfo build() {
            return new VideoMediaInfo(this);
        }

        Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        Builder setBitrate(long bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        Builder setMime(String mime) {
            this.mime = mime;
            return this;
        }

        Builder setHasBSlice(boolean hasBSlice) {
            this.hasBSlice = hasBSlice;
            return this;
        }

        Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        Builder setSurfaceWidth(int surfaceWidth) {
            this.surfaceWidth = surfaceWidth;
            return this;
        }

        Builder setStartPts(long pts) {
            this.startPts = pts;
            return this;
        }

        Builder setSurfaceHeight(int surfaceHeight) {
            this.surfaceHeight = surfaceHeight;
            return this;
        }

        Builder setEndPts(long pts) {
            this.endPts = pts;
            return this;
        }

        Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        Builder setStrideWidth(int strideWidth) {
            this.strideWidth = strideWidth;
            return this;
        }

        Builder setStrideHeight(int strideHeight) {
            this.strideHeight = strideHeight;
            return this;
        }

        Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        Builder setGop(int gop) {
            this.gop = gop;
            return this;
        }
    }

    /**
     * Single constant, so any non-null value is H264.
     */
    public enum CodecType {
        H264
    }

    public enum ColorFormat {
        NV12
    }

}
