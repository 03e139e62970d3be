/*
 * Footer row holder. In card editor mode it looks up cardContent and sizes it to the card; in any
 * other mode cardContent stays null.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.utils.SECardUtils;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEFooterViewHolder extends RecyclerView.ViewHolder {
    // 카드에디터 전용, 노멀에디터일 때 null 초기화 파트
    public RelativeLayout cardContent = null;

    public SEFooterViewHolder(View footerView) {
        super(footerView);
        if(SEUtils.editorMode(footerView.getContext()) == SEEditorMode.Mode.card){
            cardContent = footerView.findViewById(R.id.cardContent);
        }
    }

    /**
     * Needs card mode so that cardContent was found in the constructor. The width is
     * itemViewSize().x minus the card margin; for example 1080 − 40 gives 1040. The width is
     * written into the existing LayoutParams, and the height is then set by the determiner.
     */
    public void adjustElementSize(SECardSizeDeterminer cardSizeDeterminer){
        //item뷰의 넓이를 구한다.
        int viewWidth = cardSizeDeterminer.itemViewSize().x - SECardUtils.getCardMargin(itemView.getContext());

        //이 값으로 각 뷰에 크기를 지정한다
        cardContent.getLayoutParams().width = viewWidth;

        // 카드에디터 content높이 지정
        cardSizeDeterminer.setCardContentHeight(cardContent);
    }
}
