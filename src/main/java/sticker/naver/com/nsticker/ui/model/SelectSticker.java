/*
 * Flattens a Sticker into plain fields: the index, code and pack, plus either the animated or the
 * original file name and URL, chosen by whether StickerUtils treats the sticker as a GIF. Image
 * and view sizes the Sticker leaves null become -1. toLocalFile resolves the chosen file in local
 * storage.
 */
package sticker.naver.com.nsticker.ui.model;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;

import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.utils.StickerUtils;

public class SelectSticker {
    /**
     * Marker for sizes the source Sticker leaves null.
     */
    private static final int INVALID_IMAGE_SIZE = -1;
    private String code;
    private String fileName;
    private int height;
    private int width;
    private int viewImageWidth;
    private int viewImageHeight;
    private String imageUrl;
    private int index;
    private String packName;
    private boolean isAnimated;

    /**
     * A null sticker leaves every field at its default: null strings, zero ints and false, not -1.
     */
    public SelectSticker(@Nullable Sticker sticker) {
        if (sticker == null) {
            return;
        }

        index = sticker.getIndex();
        code = sticker.getCode();
        packName = sticker.getPackCode();
        // Animated here comes from StickerUtils.isGifSticker, not from the sticker's own animated
        // flag.
        isAnimated = StickerUtils.isGifSticker(sticker);

        if (isAnimated) {
            fileName = sticker.getImageAnimatedFileName();
            imageUrl = sticker.getAnimatedImageUrl();
        } else {
            fileName = sticker.getImageOriginalFileName();
            imageUrl = sticker.getImageUrl();
        }

        // The size getters can return null, and unboxing a null would throw, so each one is
        // checked first and replaced by -1.
        width = null == sticker.getImageWidth() ? INVALID_IMAGE_SIZE : sticker.getImageWidth();
        height = null == sticker.getImageHeight() ? INVALID_IMAGE_SIZE : sticker.getImageHeight();
        viewImageWidth = null == sticker.getViewImageWidth() ? INVALID_IMAGE_SIZE : sticker.getViewImageWidth();
        viewImageHeight = null == sticker.getViewImageHeight() ? INVALID_IMAGE_SIZE : sticker.getViewImageHeight();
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

    public int getViewImageHeight() {
        return viewImageHeight;
    }

    public int getViewImageWidth() {
        return viewImageWidth;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAnimated() {
        return isAnimated;
    }
}
