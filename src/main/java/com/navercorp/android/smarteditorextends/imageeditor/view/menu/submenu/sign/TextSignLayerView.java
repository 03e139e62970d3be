package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign;

import android.content.Context;

/**
 * A text sign on the image: when focused it can be moved, resized keeping its proportions (so the
 * text is not stretched) and closed.
 */
public class TextSignLayerView extends SignLayerView {

    public TextSignLayerView(Context context) {
        super(context);
    }

    @Override
    public void focus() {
        setContainerVisible(true);
        setClosable(true);
        setMovable(true);
        setResizable(true);
        setProportionalResize(true);
        invalidate();
    }
}
