/*
 * Card layout helpers for the editor. The Context passed in must be the activity that implements
 * SEDocumentProvider, because the card size comes from its adapter's SECardSizeDeterminer.
 * applyCardState chooses whether a card view holder binds as editing or viewing, based on the
 * recycler view's mode and the focused index.
 */
package com.navercorp.android.smarteditor.utils;

import android.content.Context;
import android.graphics.Point;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentViewHolderCore.SECardViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.card.SEFocusedCardDeterminer;

public class SECardUtils {

    // cardMargin 은 에디터 폭이 바뀌기 전까지 변하지 않기 때문에 한번 계산해서 쓰도록 cache 합니다.
    private static int cardMargin = -1;

    /**
     * Returns the width of a card item view, including its padding.
     */
    public static int getCardWidthWithPadding(Context context) {
        SECardSizeDeterminer cardSizeDeterminer = ((SEDocumentProvider) context).getAdapter().getCardSizeDeterminer();
        return cardSizeDeterminer.itemViewSize().x;
    }

    public static int getCardMargin(Context context) {
        if (cardMargin == -1) {
            cardMargin = calcCardMargin(context);
        }
        return cardMargin;
    }

    /**
     * marginRatio is screen width over height divided by 10: a 1080x1920 screen gives 0.05625.
     * With a card width of 960 the spare width is 120, and 120 * 0.05625 = 6.75 truncates to 6,
     * which is converted from dp to pixels. A NullPointerException gives 0, and getCardMargin then
     * caches that 0.
     */
    private static int calcCardMargin(Context context) {
        try {
            Point screenSize = SEUtils.getScreenSize(context);
            float marginRatio = (float) screenSize.x / screenSize.y / 10;

            SEDocumentProvider documentProvider = (SEDocumentProvider) context;
            SECardSizeDeterminer cardSizeDeterminer = documentProvider.getAdapter().getCardSizeDeterminer();

            int editorWidthMargin = (SEUtils.getScreenSize(context).x - cardSizeDeterminer.size().x);
            return SEUtils.dpToPixel((int) (editorWidthMargin * marginRatio), context);
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * In viewing mode every card binds as viewing; otherwise only the card at the focused index
     * binds as editing. If the focused index cannot be found, an error toast is shown and the card
     * is not bound.
     */
    public static void applyCardState(SERecyclerView recyclerView, SECardViewHolder viewHolder, SECardSizeDeterminer determiner) {
        try {
            if (recyclerView.isViewingCardMode()) {
                viewHolder.onBindViewingState(determiner);
            } else {
                if (((RecyclerView.ViewHolder) viewHolder).getAdapterPosition() == new SEFocusedCardDeterminer(recyclerView).findProperFocusedIndex()) {
                    viewHolder.onBindEditingState(determiner);
                } else {
                    viewHolder.onBindViewingState(determiner);
                }
            }
        } catch (SENoItemPositionException e) {
            SEUtils.showUnknownErrorToast(recyclerView.getContext(), e);
        }
    }

    /**
     * Clears the cache so the next getCardMargin recomputes it, for example after the editor width
     * changes.
     */
    public static void resetCardMargin() {
        cardMargin = -1;
    }
}
