/*
 * Supplies the demo app's editor settings. It is the strategy SEServiceAppContext falls back to
 * when the app name matches neither blog nor post. Apart from initFontsize, which overwrites
 * shared static font tables, and the dp-to-pixel title margin, every method returns a constant.
 */
package com.navercorp.android.smarteditor.serviceAppContext;

import android.content.Context;
import android.util.TypedValue;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarItem;

import java.util.ArrayList;

public class SEDemoAppStrategy implements ISEServiceAppStrategy {
    private static final int DOCUMENT_TITLE_MAX_LENGTH = 50;

    private static final int DOCUMENT_TITLE_TOP_MARGIN_DP_FOCUSED = 44;//dp
    private static final int DOCUMENT_TITLE_TOP_MARGIN_DP_BACKGROUND = 192;//dp

    public SEDemoAppStrategy() { }

    @Override
    public NewLinePolicy newLinePolicyForSectionTitle() {
        return new NewLinePolicy(4,0);
    }

    @Override
    public NewLinePolicy newLinePolicyForDocumentTitle() {
        // With the one-argument constructor, the cursor action defaults to 1, unlike the section
        // title policy above, which uses 0.
        return new NewLinePolicy(0);
    }

    @Override
    public ArrayList<SEToolbarItem> getToolbarItems() {
        // Unlike the blog list, this one includes PHOTO, VIDEO and SOUND and has no TEXT or
        // ALIGNMENT entries.
        ArrayList<SEToolbarItem> toolbarItems = new ArrayList<>();
        toolbarItems.add(SEToolbarItem.MEDIA);
        toolbarItems.add(SEToolbarItem.PHOTO);
        toolbarItems.add(SEToolbarItem.VIDEO);
        toolbarItems.add(SEToolbarItem.LOCATION);
        toolbarItems.add(SEToolbarItem.STICKER);
        toolbarItems.add(SEToolbarItem.OGTAG);
        toolbarItems.add(SEToolbarItem.TOPICSEARCH);
        toolbarItems.add(SEToolbarItem.DIVIDER);
        toolbarItems.add(SEToolbarItem.QUOTE);
        toolbarItems.add(SEToolbarItem.FILE);
        toolbarItems.add(SEToolbarItem.SOUND);
        toolbarItems.add(SEToolbarItem.VOICE_INPUT);
        return toolbarItems;
    }

    @Override
    public void initFontsize() {
        // The headers marked supported below, H2 and H3, are numbered 1 and 2, which matches this
        // count of 2.
        SEFontSize.SUPPORT_HEADER_NUM = 2;
        // T6.isMobileSupportSize and the document title font size are not written here. They keep
        // whatever value an earlier initFontsize call or their own initialiser left.
        SEFontSize.H1.isMobileSupportSize = false;
        SEFontSize.H2.isMobileSupportSize = true;
        SEFontSize.H3.isMobileSupportSize = true;
        SEFontSize.T1.isMobileSupportSize = false;
        SEFontSize.T2.isMobileSupportSize = false;
        SEFontSize.T3.isMobileSupportSize = true;
        SEFontSize.T4.isMobileSupportSize = false;
        SEFontSize.T5.isMobileSupportSize = false;


        SEFontSize.H1.sizeNum = 1;
        SEFontSize.H2.sizeNum = 1;
        SEFontSize.H3.sizeNum = 2;
        SEFontSize.T1.sizeNum = 1;
        SEFontSize.T2.sizeNum = 2;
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

        // Same dp-to-pixel conversion as the other strategies. For example, at density 3.0, 44dp
        // gives 132 px and 192dp gives 576 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDP, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getParagraphPlaceHolder() {
        return R.string.smarteditor_placeholder_input_text;
    }

    @Override
    public boolean canLinkDaumPotVideo() {
        return false;
    }

    @Override
    public int getDocumentTitleMaxLength() {
        return DOCUMENT_TITLE_MAX_LENGTH;
    }

    @Override
    public boolean isNeededFileExtraInfo() {
        return true;
    }

    @Override
    public boolean isSupportAllFontSize() { return false; }

    @Override
    public boolean isSupportRepresentativePlaceComponent() { return true; }

    @Override
    public boolean isSupportTheme() {
        return true;
    }

    @Override
    public boolean isSupportTitleBackground() { return true; }

    @Override
    public String getGoogleMapAPIReferer() {
        return "api.post.naver.com";
    }

    @Override
    public boolean needToCheckDomestic(LocationModel locationModel) {
        // Returns false without reading the model, so a null argument is accepted here.
        return false;
    }
}
