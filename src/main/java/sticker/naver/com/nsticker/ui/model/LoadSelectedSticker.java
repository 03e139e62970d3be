/*
 * Carries the stored details of a chosen sticker (pack, file name, size, image URL and animated
 * flag) in a form that LoadSelectedSticker$$Parcelable writes and reads. toSticker rebuilds a
 * Sticker from these fields. toLocalFile resolves the sticker's file in local storage through
 * StickerUtils.
 */
package sticker.naver.com.nsticker.ui.model;

import android.content.Context;

import java.io.File;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.utils.StickerUtils;

@Parcel
public class LoadSelectedSticker {
    private static final int INVALID_IMAGE_SIZE = -1;
    /**
     * The fields are package-private so the parcelable wrapper can read them directly when
     * writing.
     */
    String code;
    String fileName;
    int height;
    String imageUrl;
    int index;
    String packName;
    int width;
    boolean isAnimated;

    public LoadSelectedSticker(String code, String packName, String fileName,
                               int width, int height, String imageUrl, boolean isAnimated) {
        // index defaults to 0 when no position is given.
        this(0, code, packName, fileName, width, height, imageUrl, isAnimated);
    }

    /**
     * Instances are rebuilt from a Parcel through this constructor, so its parameter order must
     * match the order the wrapper reads.
     */
    @ParcelConstructor
    public LoadSelectedSticker(int index, String code, String packName, String fileName
            , int width, int height, String imageUrl, boolean isAnimated) {
        this.index = index;
        this.code = code;
        this.packName = packName;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
        this.isAnimated = isAnimated;
    }

    public Sticker toSticker() {
        final Sticker sticker = new Sticker();

        sticker.setIndex(index);
        sticker.setCode(code);
        sticker.setPackCode(packName);
        sticker.setAnimated(isAnimated);

        // One fileName and imageUrl pair serves both kinds of sticker. The animated flag decides
        // whether they fill the Sticker's animated fields or its original ones, the same split
        // SelectSticker uses when reading them.
        if (isAnimated) {

            sticker.setImageAnimatedFileName(fileName);
            sticker.setAnimatedImageUrl(imageUrl);

        } else {

            sticker.setImageOriginalFileName(fileName);
            sticker.setImageUrl(imageUrl);
        }

        // The size is copied as is for both kinds.
        sticker.setImageWidth(width);
        sticker.setImageHeight(height);

        return sticker;
    }

    public File toLocalFile(Context context) {
        return StickerUtils.getStickerFilePath(context, packName, fileName);
    }

    @Override
    public String toString() {
        return "index: " + index + ", code: " + code + ", packName: " + packName + ", fileName: " + fileName + ", width: "
                + width + ", height: " + height + ", imageUrl: " + imageUrl;
    }

    public String getCode() {
        return code;
    }

    public String getFileName() {
        return fileName;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getPackName() {
        return packName;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAnimated() {
        return isAnimated;
    }
}
