/*
 * Contract for card view holders: pick which component inside a card takes focus, bind viewing or
 * editing state, and resize elements, the last three using a card size determiner.
 */
package com.navercorp.android.smarteditor.componentViewHolderCore;

import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;

public interface SECardViewHolder {

    SEViewComponent determineFocusedComponent(SECardComponent cardComponent);

    void onBindViewingState(SECardSizeDeterminer cardSizeDeterminer);

    void onBindEditingState(SECardSizeDeterminer cardSizeDeterminer);

    void adjustElementSize(SECardSizeDeterminer cardSizeDeterminer);
}
