package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign;

import android.content.Context;

/**
 * Makes the layer view for a sign of the given type.
 */
public class SignLayerViewFactory {

    public static SignLayerView createSignLayerView(Context context, SignSubMenuContract.SignType signType) {
        if (signType == SignSubMenuContract.SignType.TEXT) {
            return new TextSignLayerView(context);
        }
        return new ImageSignLayerView(context);
    }
}
