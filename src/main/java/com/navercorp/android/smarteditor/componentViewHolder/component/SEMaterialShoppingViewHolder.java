/*
 * Holds the views of a shopping material card. They are looked up once by id in the constructor
 * and exposed as public fields for the binding code to fill. The card is a focusable editor item
 * with the material toolbar menu and no editable text, so the focus and unfocus callbacks do
 * nothing.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SENetworkImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEMaterialShoppingViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {

    public ViewGroup  rlWrapperView;
    public ViewGroup  rlThumbnailborder;
    public SENetworkImageView thumbnailView;
    public TextView emptyView;
    public TextView titleView;
    public TextView brandView;
    public ImageView ivNpayView;
    public View brandContainer;
    public View vDot;
    public View vCheapest;
    public TextView tvBuy;
    public ImageView ivBuyDisclosure;
    public TextView tvPrice;
    public View comparisonContainer;
    public TextView tvPriceComparisonView;
    public ImageView ivPriceDisclosure;

    public SEMaterialShoppingViewHolder(View itemView) {
        super(itemView);
        // Each lookup searches the whole item view. An id absent from the inflated layout leaves
        // its field null.
        rlWrapperView = itemView.findViewById(R.id.rl_wrapper);
        rlThumbnailborder = itemView.findViewById(R.id.layout_shopping_content_image);
        thumbnailView = itemView.findViewById(R.id.shopping_content_image);
        emptyView = itemView.findViewById(R.id.txt_image_loading);
        titleView = itemView.findViewById(R.id.shopping_content_title);
        brandView = itemView.findViewById(R.id.shopping_content_brand);
        ivNpayView = itemView.findViewById(R.id.shopping_content_iv_npay);
        brandContainer = itemView.findViewById(R.id.shopping_brand_container);
        vDot = itemView.findViewById(R.id.v_dot);
        vCheapest = itemView.findViewById(R.id.tv_cheapest);
        tvBuy = itemView.findViewById(R.id.tv_buy);
        ivBuyDisclosure = itemView.findViewById(R.id.iv_buy_disclosure);
        tvPrice = itemView.findViewById(R.id.tv_price);
        comparisonContainer = itemView.findViewById(R.id.comparison_container);
        tvPriceComparisonView = itemView.findViewById(R.id.shopping_content_price_comparison);
        ivPriceDisclosure = itemView.findViewById(R.id.iv_price_disclosure);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean showsAllArea) {
        // Only the wrapper, thumbnail, title, brand, pay icon and price comparison views are
        // passed with itemView. The price, buy, cheapest and disclosure views are not passed.
        // showsAllArea is not used.
        return SEViewHolderUtils.getUnionRect(itemView,
                rlWrapperView,
                thumbnailView,
                titleView,
                brandView,
                ivNpayView,
                tvPriceComparisonView);
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_MATERIAL;
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public void onBindUnFocusedState(boolean removed) {

    }

    @Override
    public SEEditText[] getEditTexts() {
        // An empty array tells callers that this card has no text field to focus or edit.
        return new SEEditText[0];
    }

}
