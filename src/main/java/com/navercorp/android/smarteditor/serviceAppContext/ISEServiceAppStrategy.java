/*
 * Declares the per-app editor settings that SEServiceAppContext picks one implementation of and
 * forwards every query to. The settings cover toolbar contents, the block created on a new line
 * after a title, font size tables, title length and margin, location checks and the placeholder
 * text. NewLinePolicy carries its answer as two public ints.
 */
package com.navercorp.android.smarteditor.serviceAppContext;

import android.content.Context;

import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarItem;

import java.util.ArrayList;

public interface ISEServiceAppStrategy {
    /**
     * newLinePolicy
     * 줄바꿈 시 새로 생길 블록의 타입과 커서 동작을 정의한다.
     * **/
    class NewLinePolicy {
        public NewLinePolicy(int newLineBlockType, int cursorAction) {
            this.newLineBlockType = newLineBlockType;
            this.cursorAction = cursorAction;
        }

        /**
         * The one-argument form sets cursorAction to 1. For example, NewLinePolicy(0) yields block
         * type 0 with cursor action 1, while the two-argument form must be used to get cursor
         * action 0.
         */
        public NewLinePolicy(int newLineBlockType) {
            this(newLineBlockType, 1);
        }

        public int newLineBlockType;
        public int cursorAction;
    }

    NewLinePolicy newLinePolicyForSectionTitle();

    NewLinePolicy newLinePolicyForDocumentTitle();

    ArrayList<SEToolbarItem> getToolbarItems();

    /**
     * The shown implementations write static fields of SEFontSize and SEDocumentTitleFontSize, so
     * the effect is shared across the process rather than held in the strategy.
     */
    void initFontsize();

    int getDocumentTitleMaxLength();

    boolean isSupportTitleBackground();

    boolean isSupportTheme();

    boolean isSupportRepresentativePlaceComponent();

    boolean isNeededFileExtraInfo();

    boolean isSupportAllFontSize();

    boolean needToCheckDomestic(LocationModel locationModel);

    String getGoogleMapAPIReferer();

    int getDocumentTitleTopMargin(Context context, int titleState);

    boolean canLinkDaumPotVideo();

    int getParagraphPlaceHolder();
}
