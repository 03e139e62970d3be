/*
 * Supplies the post app's editor settings, chosen by SEServiceAppContext when the app name
 * contains "post" but not "blog". Its values mostly match the demo strategy. The differences are
 * that initFontsize also sets the document title size and T6 support, the toolbar is shorter, and
 * this is the only shown strategy that allows linking Daum Pot video.
 */
package com.navercorp.android.smarteditor.serviceAppContext;

import android.content.Context;
import android.util.TypedValue;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEDocumentTitleFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarItem;

import java.util.ArrayList;

public class SEPostAppStrategy implements ISEServiceAppStrategy {
    private static final int DOCUMENT_TITLE_MAX_LENGTH = 50;

    private static final int DOCUMENT_TITLE_TOP_MARGIN_DP_FOCUSED = 44;//dp
    private static final int DOCUMENT_TITLE_TOP_MARGIN_DP_BACKGROUND = 192;//dp

    public SEPostAppStrategy() { }

    @Override
    public ArrayList<SEToolbarItem> getToolbarItems() {
        // A fresh ten-item list is built on each call. It has SOUND but no FILE or VOICE_INPUT
        // entry, so those tools are absent for this app.
        ArrayList<SEToolbarItem> toolbarItems = new ArrayList<>();
        toolbarItems.add(SEToolbarItem.MEDIA);
        toolbarItems.add(SEToolbarItem.STICKER);
        toolbarItems.add(SEToolbarItem.TEXT);
        toolbarItems.add(SEToolbarItem.ALIGNMENT);
        toolbarItems.add(SEToolbarItem.OGTAG);
        toolbarItems.add(SEToolbarItem.LOCATION);
        toolbarItems.add(SEToolbarItem.DIVIDER);
        toolbarItems.add(SEToolbarItem.QUOTE);
        toolbarItems.add(SEToolbarItem.TOPICSEARCH);
        toolbarItems.add(SEToolbarItem.SOUND);
        return toolbarItems;
    }

    @Override
    public NewLinePolicy newLinePolicyForSectionTitle() {
        return new NewLinePolicy(4,0);
    }

    @Override
    public NewLinePolicy newLinePolicyForDocumentTitle() {
        // The one-argument constructor makes the cursor action 1 for a new line after the document
        // title.
        return new NewLinePolicy(0);
    }


    @Override
    public void initFontsize() {
        // A static write: the title size stays 30 for every reader until another strategy's
        // initFontsize changes it.
        SEDocumentTitleFontSize.D1.fontSize = 30;
        // Only H2 and H3 are marked supported below, and they are numbered 1 and 2, consistent
        // with this count of 2.
        SEFontSize.SUPPORT_HEADER_NUM = 2;

        SEFontSize.H1.isMobileSupportSize = false;
        SEFontSize.H2.isMobileSupportSize = true;
        SEFontSize.H3.isMobileSupportSize = true;
        SEFontSize.T1.isMobileSupportSize = false;
        SEFontSize.T2.isMobileSupportSize = false;
        SEFontSize.T3.isMobileSupportSize = true;
        SEFontSize.T4.isMobileSupportSize = false;
        SEFontSize.T5.isMobileSupportSize = false;
        // Unlike the demo strategy, T6 is written explicitly here, so a value left by an earlier
        // blog initialisation does not carry over.
        SEFontSize.T6.isMobileSupportSize = false;

        SEFontSize.H1.sizeNum = 1;
        SEFontSize.H2.sizeNum = 1;
        SEFontSize.H3.sizeNum = 2;
        SEFontSize.T1.sizeNum = 1;
        SEFontSize.T2.sizeNum = 2;
        // T3, the only text size marked supported, gets number 0, while the unsupported sizes keep
        // numbers 1, 2, 4, 5 and 6.
        SEFontSize.T3.sizeNum = 0;
        SEFontSize.T4.sizeNum = 4;
        SEFontSize.T5.sizeNum = 5;
        SEFontSize.T6.sizeNum = 6;
    }

    @Override
    public int getDocumentTitleTopMargin(Context context, int titleState) {
        int topMarginDP;
        if(titleState == SEServiceAppContext.TITLE_FOCUSED){
            topMarginDP = DOCUMENT_TITLE_TOP_MARGIN_DP_FOCUSED;
        }else{
            topMarginDP = DOCUMENT_TITLE_TOP_MARGIN_DP_BACKGROUND;
        }

        // Converts dp to pixels with the display density and truncates. For example, 44dp at
        // density 2.625 gives 115.5, which becomes 115 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDP, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getParagraphPlaceHolder() {
        return R.string.smarteditor_placeholder_input_text;
    }

    @Override
    public boolean canLinkDaumPotVideo() {
        return true;
    }

    @Override
    public int getDocumentTitleMaxLength() {
        return DOCUMENT_TITLE_MAX_LENGTH;
    }

    @Override
    public String getGoogleMapAPIReferer() {
        return "api.post.naver.com";
    }

    @Override
    public boolean isNeededFileExtraInfo() {
        return false;
    }

    @Override
    public boolean isSupportAllFontSize() { return false; }

    @Override
    public boolean isSupportRepresentativePlaceComponent() { return false; }

    @Override
    public boolean isSupportTheme() {
        return true;
    }

    @Override
    public boolean isSupportTitleBackground() { return true; }

    @Override
    public boolean needToCheckDomestic(LocationModel locationModel) {
        // Returns false without reading the model, so a null argument is accepted here.
        return false;
    }
}
