/*
 * Parcelable value pairing a volume number with its comment count, so it can travel between
 * Android components. The Parcel constructor and writeToParcel must keep the same field order: a
 * long, then an int.
 */
package com.nhn.android.post.comment;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentCount implements Parcelable {

    private long volumeNo;
    private int count;

    public CommentCount(long volumeNo, int count) {
        this.volumeNo = volumeNo;
        this.count = count;
    }

    public CommentCount(Parcel src) {
        readFromParcel(src);
    }

    /**
     * Reads in the exact order writeToParcel writes, volumeNo then count; if either side is
     * reordered, both values come back corrupted.
     */
    private void readFromParcel(Parcel src) {
        volumeNo = src.readLong();
        count = src.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(volumeNo);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return count;
    }

    public long getVolumeNo() {
        return volumeNo;
    }

    /**
     * Needed by the Parcelable contract; it unmarshals each element through the Parcel
     * constructor.
     */
    public static final Creator<CommentCount> CREATOR = new Creator<CommentCount>() {
        @Override
        public CommentCount createFromParcel(Parcel source) {
            return new CommentCount(source);
        }

        @Override
        public CommentCount[] newArray(int size) {
            return new CommentCount[size];
        }
    };
}
