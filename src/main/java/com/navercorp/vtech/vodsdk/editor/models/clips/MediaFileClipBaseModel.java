/*
 * Clip tied to a media file: setting the path also computes a hash from the path, the file's
 * last-modified time and its size. Other hashes combine that value with a clip index.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;

import java.io.File;

public class MediaFileClipBaseModel extends TimelineClipBaseModel {

    @Expose(serialize = false, deserialize = false)
    private final transient String SEPERATOR = "|";

    @Expose
    @SerializedName("MediaFileHash")
    @Comparable
    private String mMediaFileHash;

    @Expose
    @SerializedName("MediaPath")
    @Comparable
    private String mMediaPath;

    public MediaFileClipBaseModel(long startTime, long duration, String mediaPath) {
        super(startTime, duration);

        setMediaPath(mediaPath);
    }

    protected void setMediaPath(String mediaPath) {
        mMediaPath = mediaPath;

        _generateMediaFileHash(mMediaPath);
    }

    /**
     * Builds "path|lastModified|length" and stores its CRC32 as a decimal string: path /a.mp4,
     * modified 1500, length 200 give the CRC of "/a.mp4|1500|200". A missing file reports 0 for
     * both values, and a null path throws from the File constructor, outside the try. If hashing
     * throws, the stack trace is printed and the previous hash stays.
     */
    private void _generateMediaFileHash(String mediaPath) {
        File mediaPathFile = new File(mediaPath);
        Long mediaDateModified = mediaPathFile.lastModified();
        Long mediaFileSize = mediaPathFile.length();

        StringBuilder mediaFileSignatureBuilder = new StringBuilder();
        mediaFileSignatureBuilder.append(mMediaPath).append(SEPERATOR).append(mediaDateModified).append(SEPERATOR).append(mediaFileSize);

        try {
            mMediaFileHash = new Long(generateCRC32FromString(mediaFileSignatureBuilder.toString())).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hashes the file hash joined with the index, such as "<hash>|2" for index 2, so each clip
     * index of the same file gives a different value.
     */
    public String generateMediaFileWithClipIndexHash(int clipIndex) {
        String mediaFileClipString = getMediaFileHash() + SEPERATOR + clipIndex;
        String mediaFileClipHash = new Long(generateCRC32FromString(mediaFileClipString)).toString();
        return mediaFileClipHash;
    }

    public String getMediaFileHash() {
        return mMediaFileHash;
    }

    public String getMediaPath() {
        return mMediaPath;
    }


}
