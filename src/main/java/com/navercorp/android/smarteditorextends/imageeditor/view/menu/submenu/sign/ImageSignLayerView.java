package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign;

import android.content.Context;

/**
 * A picture sign on the image: when focused it can be moved, resized freely and closed.
 */
public class ImageSignLayerView extends SignLayerView {

    public ImageSignLayerView(Context context) {
        super(context);
    }

    @Override
    public void focus() {
        setContainerVisible(true);
        setClosable(true);
        setMovable(true);
        setResizable(true);
        setProportionalResize(false);
        invalidate();
    }
}
