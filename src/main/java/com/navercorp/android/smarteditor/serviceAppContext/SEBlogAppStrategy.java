/*
 * Supplies the blog app's editor settings. Most methods return constants. initFontsize overwrites
 * shared static font tables. needToCheckDomestic tests a fixed coordinate box and then falls back
 * to a place id check. getDocumentTitleTopMargin turns a dp constant chosen by title state into
 * pixels for the current display.
 */
package com.navercorp.android.smarteditor.serviceAppContext;

import android.content.Context;
import android.util.TypedValue;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.location.LocationUtils;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEDocumentTitleFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarItem;

import java.util.ArrayList;

public class SEBlogAppStrategy implements ISEServiceAppStrategy {
    private static final int DOCUMENT_TITLE_MAX_LENGTH = 100;

    private static final int DOCUMENT_TITLE_TOP_MARGIN_DP_FOCUSED = 40;//dp
    private static final int DOCUMENT_TITLE_TOP_MARGIN_DP_BACKGROUND = 90;//dp

    //TODO: Bounding box 좌표. 국내가 아닌경우 latitude, longitude가 아래 경계박스 내에 들어오는 경우가 있을 수 있음.
    private static final double MIN_LATITUDE = 31.047953;
    /**
     * Together with MIN_LATITUDE and the two longitude bounds, this forms the box tested in
     * needToCheckDomestic. Each bound is compared with >= or <=, so a point exactly on an edge
     * counts as inside.
     */
    private static final double MAX_LATITUDE = 40.654481;
    private static final double MIN_LONGITUDE = 122.29093;
    private static final double MAX_LOGITUDE = 133.43656;

    public SEBlogAppStrategy() {
    }

    @Override
    public ArrayList<SEToolbarItem> getToolbarItems() {
        // A new list is built on every call, so a caller that edits it does not change later
        // results. The items appear in the order they are added here.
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
        toolbarItems.add(SEToolbarItem.FILE);
        toolbarItems.add(SEToolbarItem.VOICE_INPUT);
        return toolbarItems;
    }

    @Override
    public NewLinePolicy newLinePolicyForSectionTitle() {
        // Passes cursor action 0 explicitly instead of taking the one-argument default of 1.
        return new NewLinePolicy(4, 0);
    }

    @Override
    public NewLinePolicy newLinePolicyForDocumentTitle() {
        // Block type 7 differs from the 0 used by the post and demo strategies for the same case.
        return new NewLinePolicy(7, 0);
    }

    @Override
    public void initFontsize() {
        // These are static writes, so whichever strategy last ran initFontsize decides the values
        // every reader sees.
        SEDocumentTitleFontSize.D1.fontSize = 28;
        // The value 3 matches the three header entries, H1 to H3, that are marked supported below.
        SEFontSize.SUPPORT_HEADER_NUM = 3;
        SEFontSize.H1.isMobileSupportSize = true;
        SEFontSize.H2.isMobileSupportSize = true;
        SEFontSize.H3.isMobileSupportSize = true;
        SEFontSize.T1.isMobileSupportSize = true;
        SEFontSize.T2.isMobileSupportSize = true;
        SEFontSize.T3.isMobileSupportSize = true;
        SEFontSize.T4.isMobileSupportSize = true;
        SEFontSize.T5.isMobileSupportSize = true;
        // T6 is the only size this strategy marks unsupported.
        SEFontSize.T6.isMobileSupportSize = false;

        // Numbering restarts for each group: headers run 1 to 3 and text sizes run 1 to 6.
        SEFontSize.H1.sizeNum = 1;
        SEFontSize.H2.sizeNum = 2;
        SEFontSize.H3.sizeNum = 3;
        SEFontSize.T1.sizeNum = 1;
        SEFontSize.T2.sizeNum = 2;
        SEFontSize.T3.sizeNum = 3;
        SEFontSize.T4.sizeNum = 4;
        SEFontSize.T5.sizeNum = 5;
        SEFontSize.T6.sizeNum = 6;
    }

    @Override
    public boolean needToCheckDomestic(LocationModel locationModel) {
        // Dereferences locationModel directly, so it must not be null. For example, latitude 37.5
        // and longitude 127.0 fall inside 31.05–40.65 and 122.29–133.44, so this returns true
        // without looking at the place id.
        if(locationModel.getLatitude() >= MIN_LATITUDE && locationModel.getLatitude() <= MAX_LATITUDE
                && locationModel.getLongitude() >= MIN_LONGITUDE && locationModel.getLongitude() <= MAX_LOGITUDE){
            return true;
        }
        // Only points outside the box reach this line, and the result then depends on the place id
        // alone.
        return LocationUtils.isLocalPlaceId(locationModel.getPlaceId());
    }

    @Override
    public int getDocumentTitleTopMargin(Context context, int titleState) {
        int topMarginDP;
        // Any state other than TITLE_FOCUSED, including TITLE_UNFOCUSED and TITLE_BACKGROUND,
        // takes the 90dp margin.
        if(titleState == SEServiceAppContext.TITLE_FOCUSED){
            topMarginDP = DOCUMENT_TITLE_TOP_MARGIN_DP_FOCUSED;
        }else{
            topMarginDP = DOCUMENT_TITLE_TOP_MARGIN_DP_BACKGROUND;
        }

        // applyDimension multiplies dp by the display density, and the cast truncates. For
        // example, 90dp at density 2.625 gives 236.25, which becomes 236 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDP, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getParagraphPlaceHolder() {
        // Returns a string resource id, which callers must resolve through Resources to get text.
        return R.string.smarteditor_placeholder_tag_guide;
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
    public  String getGoogleMapAPIReferer(){
        return "api.blog.naver.com";
    };

    @Override
    public boolean isNeededFileExtraInfo() {
        return true;
    }

    @Override
    public boolean isSupportAllFontSize() { return true; }

    @Override
    public boolean isSupportRepresentativePlaceComponent() { return true; }

    @Override
    public boolean isSupportTheme() { return false; }

    @Override
    public boolean isSupportTitleBackground() { return true; }
}
