/*
 * Media card variant that reuses the base holder's binding and only adds a size rule for the media
 * container.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.view.View;

import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;

public class SEBasicMediaBottomCardViewHolder extends SEBasicMediaCardViewHolderBase {
    public SEBasicMediaBottomCardViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Sizes mediaContainer through setHeightRatioByBase with 260 against a base of 477, after the
     * parent's sizing runs.
     */
    @Override
    public void adjustElementSize(SECardSizeDeterminer sizeDeterminer) {
        super.adjustElementSize(sizeDeterminer);

        // 미디어 이미지 컨테이너
        sizeDeterminer.setHeightRatioByBase(mediaContainer,
                260.0F,
                477.0F);
    }
}
