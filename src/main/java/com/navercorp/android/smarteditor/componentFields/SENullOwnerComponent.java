/*
 * An owner that ignores modification notices. SEImageUrlFields starts with it so its setters can
 * notify before a real owner exists.
 */
package com.navercorp.android.smarteditor.componentFields;

import com.navercorp.android.smarteditor.componentCore.SEOwnerComponent;

public class SENullOwnerComponent implements SEOwnerComponent {
    @Override
    public void onComponentIsModified() {
        //nothing
    }
}
