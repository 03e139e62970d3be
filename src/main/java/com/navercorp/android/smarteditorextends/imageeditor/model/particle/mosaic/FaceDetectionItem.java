/*
 * Lists the face-detection choices: a random pick, a blur and twelve stickers, each with a
 * drawable and a row and column pair. The first two constants are special cases told apart by
 * identity checks. The random helper skips them by position, so they must stay first.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic;

import android.util.Pair;

import com.navercorp.android.smarteditorextends.imageeditor.R;

import java.util.Random;

public enum FaceDetectionItem {
    ITEM_1(R.drawable.photoeditor_mosaic_face_random, 0, 0),
    ITEM_2(R.drawable.photoeditor_mosaic_face_blur, 0, 0),
    ITEM_7(R.drawable.photoeditor_mosaic_face_smile, 4, 1),
    ITEM_8(R.drawable.photoeditor_mosaic_face_sunglass, 4, 2),
    ITEM_9(R.drawable.photoeditor_mosaic_face_cry, 5, 1),
    ITEM_10(R.drawable.photoeditor_mosaic_face_devil, 5, 2),
    ITEM_11(R.drawable.photoeditor_mosaic_face_love, 6, 1),
    ITEM_12(R.drawable.photoeditor_mosaic_face_heart, 6, 2),
    ITEM_13(R.drawable.photoeditor_mosaic_face_cat, 2, 2),
    ITEM_14(R.drawable.photoeditor_mosaic_face_dog, 1, 1),
    ITEM_15(R.drawable.photoeditor_mosaic_face_tiger, 3, 1),
    ITEM_16(R.drawable.photoeditor_mosaic_face_sheep, 3, 2),
    ITEM_17(R.drawable.photoeditor_mosaic_face_eagle, 1, 2),
    ITEM_18(R.drawable.photoeditor_mosaic_face_raccoon, 2, 1);

    private int resId;
    private int row;
    private int col;

    /**
     * Enum constants are single shared instances, so every user of a constant shares this flag.
     */
    private boolean isSelected;

    FaceDetectionItem(int resId, int row, int col) {
        this.resId = resId;
        this.row = row;
        this.col = col;
    }

    public Pair<Integer, Integer> getRowAndCols() {
        return new Pair<>(row, col);
    }

    /**
     * True for every constant except ITEM_1 and ITEM_2.
     */
    public boolean isStickerItem() {
        return !isRandomItem() && !isBlurItem();
    }

    public static FaceDetectionItem getRandomStickerOnFaceDetection() {
        FaceDetectionItem[] enumConstants = FaceDetectionItem.class.getEnumConstants();
        // Draws an index from 2 to length - 1; with fourteen constants, nextInt(12) yields 0 to
        // 11, so the index is 2 to 13 and never ITEM_1 or ITEM_2.
        int index = new Random().nextInt(enumConstants.length - 2) + 2;
        return enumConstants[index];
    }

    public int getResId() {
        return resId;
    }

    public boolean isBlurItem() {
        return this == ITEM_2;
    }

    public boolean isRandomItem() {
        return this == ITEM_1;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
