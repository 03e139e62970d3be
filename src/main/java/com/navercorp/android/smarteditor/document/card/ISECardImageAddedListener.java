/*
 * Callback that receives each SEImage component added to a card.
 */
package com.navercorp.android.smarteditor.document.card;

import com.navercorp.android.smarteditor.componentModels.component.SEImage;

public interface ISECardImageAddedListener {
    public void onImageAdded(SEImage imageField);
}
