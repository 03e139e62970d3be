/*
 * Turns an array of enum constants that implement NormalMenu into a Menubar, in array order. For
 * each entry it adds a NormalMenuView and registers it under the entry's menu type, so
 * Menubar.findViewByMenuType can return it. It adds a DividerView after the entry when the entry
 * asks for one and is not last. A button gets a left margin only when the previous entry had no
 * divider, because the divider already carries margins on both sides.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;

/**
 * Builds a Menubar from menu types: one NormalMenuView each, a DividerView after those that ask
 * for one. A type that supports selection toggles its selected state when tapped; the listener
 * gets the type and that state (false for the others).
 */
public class NormalMenubarFactory {

    public interface Listener<T> {
        void onClick(T type, boolean selected);
    }

    private static final int DIVIDER_WIDTH_DP = 1;
    private static final int DIVIDER_HEIGHT_DP = 20;

    private final Context context;
    private final int marginBetweenMenu;
    private final int marginBetweenMenuAndDivider;

    public NormalMenubarFactory(Context context, int marginBetweenMenu, int marginBetweenMenuAndDivider) {
        this.context = context;
        this.marginBetweenMenu = marginBetweenMenu;
        this.marginBetweenMenuAndDivider = marginBetweenMenuAndDivider;
    }

    public <T extends Enum<T> & NormalMenu<T>> Menubar createNormalMenubar(T[] types, Listener<T> listener) {
        Menubar menubar = new Menubar(context);
        // For entries [A with divider, B, C] this yields A, divider, B with no left margin, then C
        // with marginBetweenMenu on its left.
        for (int i = 0; i < types.length; i++) {
            final T type = types[i];
            NormalMenuView view = new NormalMenuView(context, type);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (i > 0 && !types[i - 1].hasDividerOnRight()) {
                params.leftMargin = marginBetweenMenu;
            }
            view.setOnClickListener(v -> {
                // An entry without selection support always reports false and never changes its
                // selected state.
                boolean selected = false;
                if (type.isViewSelectionSupport()) {
                    // Flips the view's current state, so each tap toggles it, and the listener
                    // receives the new value.
                    selected = !v.isSelected();
                    v.setSelected(selected);
                }
                if (listener != null) {
                    listener.onClick(type.getMenuType(), selected);
                }
            });
            menubar.addView(view, params);
            // Keyed by getMenuType(), so when two entries share a menu type only the later view
            // can be found.
            menubar.putMenuView(type.getMenuType(), view);

            // The last entry never gets a trailing divider, even if it asks for one.
            if (type.hasDividerOnRight() && i < types.length - 1) {
                View divider = new DividerView(context);
                // The divider is sized 1dp by 20dp in pixels and centred vertically in the bar.
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        ScreenUtils.dpToPixel(DIVIDER_WIDTH_DP), ScreenUtils.dpToPixel(DIVIDER_HEIGHT_DP));
                dividerParams.gravity = android.view.Gravity.CENTER_VERTICAL;
                dividerParams.leftMargin = marginBetweenMenuAndDivider;
                dividerParams.rightMargin = marginBetweenMenuAndDivider;
                menubar.addView(divider, dividerParams);
            }
        }
        return menubar;
    }
}
