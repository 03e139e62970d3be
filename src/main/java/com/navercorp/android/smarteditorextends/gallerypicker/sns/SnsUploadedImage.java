/*
 * Carries the metadata of one uploaded image, such as its locations, dimensions, file sizes and
 * image types, and moves it between components as a Parcelable. Fields are filled through setters,
 * and writeToParcel writes them in a fixed order. The Parcel constructor, called through CREATOR,
 * reads them back in that same order. The no-argument constructor leaves strings null and numbers
 * zero.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

public class SnsUploadedImage implements Parcelable {

	private int index;

	private String url;

	private String path;

	private String fileName;

	private int width;

	private int height;

	private String colorSpace;

	private int fileSize;

	private String thumbnail;

	private String imageType;

	private String convertedImageType;

	private int convertedFileSize;

    private int animatedCnt;

	public SnsUploadedImage() {
	}

	public int getAnimatedCnt() {
		return animatedCnt;
	}

	public String getColorSpace() {
		return colorSpace;
	}

	public int getConvertedFileSize() {
		return convertedFileSize;
	}

	public String getConvertedImageType() {
		return convertedImageType;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getHeight() {
		return height;
	}

	public String getImageType() {
		return imageType;
	}

	public int getIndex() {
		return index;
	}

	public String getPath() {
		return path;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public void setAnimatedCnt(int animatedCnt) {
		this.animatedCnt = animatedCnt;
	}

	public void setColorSpace(String colorSpace) {
		this.colorSpace = colorSpace;
	}

	public void setConvertedFileSize(int convertedFileSize) {
		this.convertedFileSize = convertedFileSize;
	}

	public void setConvertedImageType(String convertedImageType) {
		this.convertedImageType = convertedImageType;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // The widths pad small numbers: fileName a.jpg, 640 by 480 and fileSize 1000 print name :
        // [a.jpg], size : [w640, h480], fileSize : [1000], while a width of 5 prints w 5.
        return String.format("name : [%1s], size : [w%2d, h%3d], fileSize : [%4d]", fileName, width, height, fileSize);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, so a field added here must be read at the same
        // position in the Parcel constructor.
        dest.writeInt(index);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(fileName);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(colorSpace);
        dest.writeInt(fileSize);
        dest.writeString(thumbnail);
        dest.writeString(imageType);
        dest.writeString(convertedImageType);
        dest.writeInt(convertedFileSize);
        dest.writeInt(animatedCnt);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, and one step out of place shifts every later
     * field into the wrong member.
     */
    public SnsUploadedImage(Parcel source) {
        index = source.readInt();
        url = source.readString();
        path = source.readString();
        fileName = source.readString();
        width = source.readInt();
        height = source.readInt();
        colorSpace = source.readString();
        fileSize = source.readInt();
        thumbnail = source.readString();
        imageType = source.readString();
        convertedImageType = source.readString();
        convertedFileSize = source.readInt();
        animatedCnt = source.readInt();
    }

    /**
     * The platform finds this field by the name CREATOR to rebuild instances; createFromParcel
     * delegates to the Parcel constructor and newArray only sizes an empty array.
     */
    public static final Creator<SnsUploadedImage> CREATOR = new Creator<SnsUploadedImage>() {
        
        @Override
        public SnsUploadedImage[] newArray(int size) {
            return new SnsUploadedImage[size];
        }
        
        @Override
        public SnsUploadedImage createFromParcel(Parcel source) {
            return new SnsUploadedImage(source);
        }
    };

}
