package com.navercorp.android.smarteditor.componentModels.cards;

import com.navercorp.android.smarteditor.componentModels.component.SEImage;

/**
 * Image component를 다루도록 요청된 Card 들에 implement 되어있어야 하는 아이
 */
public interface ISEImageCreatedCard {
    /**
     * Index of this card within its owning document.
     */
    int getCardIndex();
    void putImageComponent(SEImage imageComponent);
}
