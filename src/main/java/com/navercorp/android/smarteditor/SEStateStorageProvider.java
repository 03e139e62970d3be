/*
 * Supplies a Bundle for saving editor state, along with the string keys used in it.
 */
package com.navercorp.android.smarteditor;

import android.os.Bundle;

public interface SEStateStorageProvider {

    Bundle bundle();

    /**
     * Key names for the card index, the focused position and the card's target component.
     */
    class Key {

        public static final String CARD_INDEX = "CARD_INDEX";

        public static final String FOCUSED_POSITION = "FOCUSED_POSITION";

        public static final String CARD_TARGET_COMPONENT = "CARD_TARGET_COMPONENT";
    }
}
