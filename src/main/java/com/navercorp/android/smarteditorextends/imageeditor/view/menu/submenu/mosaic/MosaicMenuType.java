/*
 * Lists the mosaic submenu entries, each bundling a view id, a label string, an icon and two
 * flags: whether a divider sits to its right and whether it supports a selected state. The getters
 * expose these through NormalMenu, typed to this enum.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu.NormalMenu;

public enum MosaicMenuType implements NormalMenu<MosaicMenuType> {

    /**
     * Arguments run in the order id, nameId, imgResId, dividerOnRight, isSelectionSupport. Only
     * RESET has a divider, and only STYLE and FACE_DETECTION support selection.
     */
    RESET(R.id.submenu_reset, R.string.se_ie_submenu_defualt_reset, R.drawable.menu_reset, true, false),
    RECT(R.id.m_rect, R.string.se_ie_mosaic_rect, R.drawable.menu_mosaic_rectangle, false, false),
    CIRCLE(R.id.m_circle, R.string.se_ie_mosaic_circle, R.drawable.menu_mosaic_circle, false, false),
    STYLE(R.id.m_style, R.string.se_ie_mosaic_style, R.drawable.menu_mosaic_style, false, true),
    FACE_DETECTION(R.id.m_face_detection, R.string.se_ie_mosaic_face_detection, R.drawable.menu_mosaic_auto_recognition, false, true);

    private int nameId;
    private int id;
    private int imgResId;
    private boolean dividerOnRight;
    private boolean isSelectionSupport;

    MosaicMenuType(int id, int nameId, int imgResId, boolean dividerOnRight, boolean isSelectionSupport) {
        this.id = id;
        this.nameId = nameId;
        this.imgResId = imgResId;
        this.dividerOnRight = dividerOnRight;
        this.isSelectionSupport = isSelectionSupport;
    }

    @Override
    public int getTextColorId() {
        // RESET alone uses menu_disableable_item_color; every other entry uses the normal menu
        // text color.
        if (this == RESET) {
            return R.color.menu_disableable_item_color;
        }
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
    public MosaicMenuType getMenuType() {
        // Returns the constant itself, so code working through NormalMenu gets back the typed
        // MosaicMenuType.
        return this;
    }

    @Override
    public int getNameId() {
        return nameId;
    }

    @Override
    public boolean hasDividerOnRight() {
        return this.dividerOnRight;
    }

    @Override
    public boolean isViewSelectionSupport() {
        return this.isSelectionSupport;
    }
}
