package com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A horizontal bar of menu buttons, one per menu type.
 */
public class Menubar extends LinearLayout {
    private final Map<Object, View> menuViews = new HashMap<>();

    public Menubar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    void putMenuView(Object menuType, View view) {
        menuViews.put(menuType, view);
    }

    /**
     * The button of the given menu type, or null when the bar has none.
     */
    public View findViewByMenuType(Object menuType) {
        return menuViews.get(menuType);
    }
}
