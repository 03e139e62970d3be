/*
 * Drives a horizontal strip of color swatches that sets the background color of the focused cover
 * card. The constructor takes the given toolbar layout as the picker container, fills an adapter
 * from an integer color resource array and wires a click listener. Opening the cover-color menu
 * type reads the card's current background to preselect a swatch, while any other menu type hides
 * the layout. A swatch click writes the chosen color to the card as a hex string and asks the
 * presenter to refresh.
 */
package com.navercorp.android.smarteditor.toolbar.card.toolbarViews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.customview.HorizontalListView;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanIntValue;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;
import com.navercorp.android.smarteditor.toolbar.common.adapter.SEColorAdapter;
import com.navercorp.android.smarteditor.toolbar.common.adapter.SEColorVO;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SECardCoverColorToolbarView implements SEToolbarView {

    private SEEditorPresenter editorPresenter;
    private Context mContext;

    private View coverColorPickerLayout;
    private SEColorAdapter<SEColorVO> mColorAdapter;
    private HorizontalListView mCoverColorPickerView;

    public SECardCoverColorToolbarView(SEEditorPresenter editorPresenter, ViewGroup toolbarLayout) {
        this.mContext = toolbarLayout.getContext();
        this.editorPresenter = editorPresenter;
        // The context must be set before this call, because getColorList reads the color array
        // through it.
        initViews(toolbarLayout);
    }

    @Override
    public boolean isOptionMenuOpened() {
        // Open state is the visibility of the whole toolbar layout, since initViews stores the
        // parent itself as the picker layout.
        return coverColorPickerLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void closeOptionMenuAll() {

    }

    @Override
    public void openToolbarOptionMenu(SEToolbarMenuType type) {
        if (type == SEToolbarMenuType.CARD_COVER_COLOR) {
            showCoverColorToolbarView();
        }else{
            coverColorPickerLayout.setVisibility(View.GONE);
        }
    }

    public void showCoverColorToolbarView() {
        try {
            // 초기화
            SECardComponent component = editorPresenter.getCurrentFocusedCard();
            // For a focused card that is not a cover card, nothing changes and the picker is not
            // shown.
            if(component instanceof SECoverCard) {

                SEBackground background = (SEBackground) ((SECoverCard)component).getBackgroundField();
                // An image background wins over any stored color, so no swatch is highlighted.
                if(background.getImageField() instanceof SEImage) {
                    mColorAdapter.setSelection(-1);
                }else{
                    if (StringUtils.isEmpty(background.getColorField().fieldValue()) ) {
                        mColorAdapter.setSelection(-1);
                    }else{
                        SESpanIntValue value = new SESpanIntValue(background.getColorField().asColor());
                        // Selects by the stored color value instead of by list position.
                        mColorAdapter.setSelection(value,-1);
                    }
                }
                // Redraws the swatches so the new highlight becomes visible.
                mColorAdapter.notifyDataSetChanged();

                coverColorPickerLayout.setVisibility(View.VISIBLE);
            }
        } catch (SENoItemPositionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {}

    @Override
    public void onDestroy() {
    }

    private void initViews(View parent) {
        // initialize cover color picker view
        this.coverColorPickerLayout = parent;
        mCoverColorPickerView = (HorizontalListView) parent.findViewById(R.id.cover_color_picker);
        mCoverColorPickerView.initView();
        ArrayList<SEColorVO> colors = getColorList();
        mColorAdapter = new SEColorAdapter<>(colors);
        mCoverColorPickerView.setAdapter(mColorAdapter);

        mCoverColorPickerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // Clicking the already selected swatch does nothing, which avoids a repeated card
                // update and refresh.
                if (mColorAdapter.getSelection() == position) {
                    return;
                }

                mColorAdapter.setSelection(position);
                mColorAdapter.notifyDataSetChanged();
                try {
                    SECardComponent component = editorPresenter.getCurrentFocusedCard();

                    if(component instanceof SECoverCard) {
                        // drop the alpha byte of the ARGB hex string
                        String colorValue = "#" + Integer.toHexString(mColorAdapter.getItem(position).getColor()).substring(2);
                        SECoverCard card = (SECoverCard) component;
                        card.setBackgroundColor(colorValue);
                    }
                    // Runs after every selection change, even when the focused card is not a cover
                    // card.
                    editorPresenter.notifyComponentItemChanged(-1);
                } catch (SENoItemPositionException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private ArrayList<SEColorVO> getColorList() {
        ArrayList<SEColorVO> colors = new ArrayList<>();

        // Each entry of the array becomes one swatch in array order, so a click position equals
        // the index into this array.
        int[] color = mContext.getResources().getIntArray(R.array.card_cover_color);
        for (int i = 0; i < color.length; i++) {
            colors.add(new SEColorVO(color[i]));
        }
        return colors;
    }
}
