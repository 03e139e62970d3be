/*
 * Lists the four sign menu entries. Each entry carries a view id, a name string, an icon drawable,
 * a right-divider flag and a selection-support flag, and hands them to the menu framework through
 * the NormalMenu getters.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu.NormalMenu;

public enum  SignMenuType implements NormalMenu<SignMenuType> {
    /**
     * Of the four entries, only TEXT draws a divider on its right, and none supports view
     * selection.
     */
    IMAGE(R.id.s_image, R.string.se_ie_sign_image, R.drawable.menu_sign_image, false, false),
    TEXT(R.id.s_text, R.string.se_ie_sign_text, R.drawable.menu_sign_text, true, false),
    ALL_PICTURES(R.id.s_all_pictures, R.string.se_ie_sign_all_pictures, R.drawable.submenu_sign_all_pictures, false, false),
    SELECT_PICTURE(R.id.s_select_picture, R.string.se_ie_sign_select_picture, R.drawable.submenu_sign_select_pictures, false, false);

    private int id;
    private int nameId;
    private int imgResId;
    private boolean dividerOnRight;
    private boolean isSelectionSupport;

    SignMenuType(int id, int nameId, int imgResId, boolean dividerOnRight, boolean isSelectionSupport) {
        this.id = id;
        this.nameId = nameId;
        this.imgResId = imgResId;
        this.dividerOnRight = dividerOnRight;
        this.isSelectionSupport = isSelectionSupport;
    }

    @Override
    public int getTextColorId() {
        return R.color.menu_item_text_color;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getImgResId() {
        return imgResId;
    }

    @Override
    public SignMenuType getMenuType() {
        return this;
    }

    @Override
    public int getNameId() {
        return nameId;
    }

    @Override
    public boolean hasDividerOnRight() {
        return dividerOnRight;
    }

    @Override
    public boolean isViewSelectionSupport() {
        return isSelectionSupport;
    }
}
