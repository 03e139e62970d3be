/*
 * Represents a target image width. It offers fixed presets from 900 down to 320, uses 0 for
 * original size, and has helpers that parse a width, wrap any int, or step down to the next
 * smaller preset. newInstance builds a fresh object each time, so presets are matched by width,
 * never by identity.
 */
package com.navercorp.android.smarteditorextends.gallerypicker;

import org.apache.commons.lang3.math.NumberUtils;

public class GalleryPickerImageSizeType {
    private static final int MIN_WIDTH = 100;

    public static final GalleryPickerImageSizeType WIDTH_900 = newInstance(900);
    public static final GalleryPickerImageSizeType WIDTH_740 = newInstance(740);
    public static final GalleryPickerImageSizeType WIDTH_650 = newInstance(650);
    public static final GalleryPickerImageSizeType WIDTH_550 = newInstance(550);
    public static final GalleryPickerImageSizeType WIDTH_480 = newInstance(480);
    public static final GalleryPickerImageSizeType WIDTH_400 = newInstance(400);
    public static final GalleryPickerImageSizeType WIDTH_320 = newInstance(320);
    public static final GalleryPickerImageSizeType SIZE_ORGINAL = newInstance(0);

    /**
     * Equals 900, read from WIDTH_900, which is initialized above. DEFAULT and the fallbacks below
     * are new objects with this width.
     */
    public static final int DEFAULT_WIDTH = GalleryPickerImageSizeType.WIDTH_900.getWidth();

    public static final GalleryPickerImageSizeType DEFAULT = newInstance(DEFAULT_WIDTH);

    public static GalleryPickerImageSizeType newInstance(int width){
        return new GalleryPickerImageSizeType(width);
    }

    private final int width;

    private GalleryPickerImageSizeType(int width){
        this.width = width;
    }

    /**
     * A numeric string such as "650" gives width 650. Any string that NumberUtils.isNumber rejects
     * gives DEFAULT_WIDTH, 900.
     */
    public static GalleryPickerImageSizeType find(String selectList) {

        if(NumberUtils.isNumber(selectList)){
            return newInstance(Integer.valueOf(selectList));
        }

        return newInstance(DEFAULT_WIDTH);
    }

    public static GalleryPickerImageSizeType find(int width) {
        return newInstance(width);
    }

    /**
     * Steps one preset down by width. Original size gives 900, and a preset width gives the next
     * entry, so 650 gives 550. The last entry, 320, and any width not in the list both give
     * MIN_WIDTH, 100.
     */
    public static GalleryPickerImageSizeType findSmallerSize(GalleryPickerImageSizeType sizeType) {
        if (sizeType.isOriginalSize()) {
            return newInstance(DEFAULT_WIDTH);
        }

        for (int i = 0; i < WIDTH_TYPES.length; i++) {
            if (WIDTH_TYPES[i].getWidth() == sizeType.getWidth()) {
                if (i < WIDTH_TYPES.length - 1) {
                    return WIDTH_TYPES[i + 1];
                }

                break;
            }
        }

        return newInstance(MIN_WIDTH);
    }

    public int getWidth() {
        return width;
    }

    /**
     * 원본 사이즈 옵션 여부
     */
    public boolean isOriginalSize(){
        // True for 0 and also for any negative width.
        return !(this.width > 0);
    }

    /**
     * Ordered from largest to smallest, which findSmallerSize relies on when it returns the entry
     * after a match.
     */
    private static final GalleryPickerImageSizeType[] WIDTH_TYPES =
            new GalleryPickerImageSizeType[] {
                    WIDTH_900,
                    WIDTH_740,
                    WIDTH_650,
                    WIDTH_550,
                    WIDTH_480,
                    WIDTH_400,
                    WIDTH_320
            };
}
