/*
 * Lists the twelve sticker styles, each with a drawable and a row and column pair. The entries
 * match FaceDetectionItem's stickers name for name, without the random and blur choices.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic;

import android.util.Pair;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public enum ImageStyleItem {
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
     * One flag per constant, shared by every user of that constant, since enum instances are
     * singletons.
     */
    private boolean isSelected;

    ImageStyleItem(int resId, int row, int col) {
        this.resId = resId;
        this.row = row;
        this.col = col;
    }

    /**
     * Builds a new Pair on each call; rows here run from 1 to 6 and columns from 1 to 2.
     */
    public Pair<Integer, Integer> getRowAndCols() {
        return new Pair<>(row, col);
    }

    public int getResId() {
        return resId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
