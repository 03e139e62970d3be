/*
 * Builds a vertical button from one NormalMenu entry: an icon above an 11dp name label, with the
 * view id taken from the entry. Both children duplicate the parent's drawable state, so pressing
 * or selecting the button drives the icon's state drawable and the name's colour state list.
 * setEnabled also sets each child's own enabled flag to match the button.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A sub-menu button: its icon above its name. Disabling it disables both.
 */
public class NormalMenuView extends LinearLayout {
    private final ImageView icon;
    private final TextView name;

    public NormalMenuView(Context context, NormalMenu<?> menu) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setId(menu.getId());

        icon = new ImageView(context);
        icon.setImageResource(menu.getImgResId());
        // Lets the icon follow the button's pressed and selected states, so a state-list image can
        // change with them.
        icon.setDuplicateParentStateEnabled(true);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        name = new TextView(context);
        name.setText(menu.getNameId());
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // A colour state list, so the label colour follows the button's state through duplicated
        // parent state.
        name.setTextColor(ContextCompat.getColorStateList(context, menu.getTextColorId()));
        name.setDuplicateParentStateEnabled(true);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Sets the children's own enabled flags as well, not only the parent's.
        icon.setEnabled(enabled);
        name.setEnabled(enabled);
    }
}
