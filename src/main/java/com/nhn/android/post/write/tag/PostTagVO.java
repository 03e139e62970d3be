/*
 * A tag text with an int type that can be parceled between Android components and bound by Jackson
 * through the no-arg constructor and setters. Equality looks only at the tag text.
 */
package com.nhn.android.post.write.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostTagVO implements Parcelable {

    public static final Parcelable.Creator<PostTagVO> CREATOR = new Parcelable.Creator<PostTagVO>() {
        @Override
        public PostTagVO createFromParcel(Parcel source) {
            return new PostTagVO(source);
        }

        @Override
        public PostTagVO[] newArray(int size) {
            return new PostTagVO[size];
        }
    };

    private String tag;
    private int type = 0;

    public PostTagVO() {
    }

    public PostTagVO(String tag){
        this.tag = tag;
    }

    public PostTagVO(String tag, int type) {
        this.tag = tag;
        this.type = type;
    }

    public PostTagVO(Parcel in) {
        tag = in.readString();
        // Reads in the order writeToParcel writes, tag then type, so the two must change together.
        type = in.readInt();
    }

    /**
     * Hash of the tag text, consistent with equals which compares tags. List lookups use equals.
     */
    @Override
    public int hashCode() {
        return tag == null ? 0 : tag.hashCode();
    }

    @Override
    public boolean equals(Object aObject) {
        boolean equals = true;

        if(aObject == null){
            equals = false;
        }else if(!(aObject instanceof PostTagVO)){
            equals = false;
        }else{
            PostTagVO compare = (PostTagVO) aObject;
            String compareTag = compare.getTag();
            // The type is ignored, so tags with the same text but different types are equal. An
            // instance with a null tag equals nothing, itself included.
            if(compareTag == null || !compareTag.equals(tag)){
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag may be null: Parcel.writeString accepts null, and readString returns it.
        dest.writeString(tag);
        dest.writeInt(type);
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }
}
