package com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu;

/**
 * One entry of a sub-menu bar: the view id, name and icon, its text colour, whether a divider
 * follows it and whether it stays selected when tapped.
 */
public interface NormalMenu<T> {
    int getId();

    int getNameId();

    int getImgResId();

    int getTextColorId();

    T getMenuType();

    boolean hasDividerOnRight();

    boolean isViewSelectionSupport();
}
