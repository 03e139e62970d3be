/*
 * Chooses a component's bottom margin in pixels from its own type and the type of the component
 * after it. The document is read through the recycler view's current adapter, which must be an
 * SEAdapter. Text here means paragraphs and section titles, and every other component counts as
 * other content. The dp constants are converted to pixels with SEUtils.dpToPixel.
 */
package com.navercorp.android.smarteditor.componentViewLayout;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEDocumentTitle;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEImageStrip;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SERepresentativeLocation;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEBottomMarginHelper {

    /**
     * Margins in dp. They are public static and not final, so a change at runtime affects every
     * helper.
     */
    public static int DOCUMENT_TITLE_COMPONENT_BOTTOM_MARGIN_DP = 15;
    public static int TEXT_COMPONENT_BOTTOM_MARGIN_DP = 1;
    public static int ETC_COMPONENT_BOTTOM_MARGIN_DP  = 25;
    public static int ETC_COMPONENT_LAST_BOTTOM_MARGIN_DP = 0;
    public static int TEXT_COMPONENT_LAST_BOTTOM_MARGIN_DP = 0;

    public static int ETC_COMPONENT_BOTTOM_MARGIN_NOT_EXPANDED_BEFORE_ETC_DP = 2;
    public static int TEXT_COMPONENT_BOTTOM_MARGIN_BEFORE_ETC_DP1 = 19;
    /**
     * Starts equal to the text-before-other margin and is used when other content comes before
     * text.
     */
    public static int TEXT_COMPONENT_BOTTOM_MARGIN_BEFORE_ETC_DP2 = TEXT_COMPONENT_BOTTOM_MARGIN_BEFORE_ETC_DP1;

    private Context context;
    private SERecyclerView recyclerView;

    public SEBottomMarginHelper (Context context, SERecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    private boolean isKindOfTextComponent(SEViewComponent comp) {
        return comp instanceof SEParagraph || comp instanceof SESectionTitle;
    }

    /**
     * True only when both the current and the next component are single images or image strips.
     */
    private boolean isContinousImages(SEViewComponent curr, SEViewComponent next) {
        return (curr instanceof SEImage || curr instanceof SEImageStrip) &&
                (next instanceof SEImage || next instanceof SEImageStrip);
    }

    /**
     * Looked up on every call, so the adapter's current document is always used. Any adapter that
     * is not an SEAdapter would cause a ClassCastException.
     */
    private SEDocument getDocument() {
        SEAdapter adapter = (SEAdapter) recyclerView.getAdapter();
        return adapter.getDocument();
    }

    private int pixelFromDp(int dp) {
        return SEUtils.dpToPixel(dp, context);
    }

    /**
     * documentIndex must be a valid document index, not the footer. Checks run in this order:
     * document title, representative location, last component, then the current and next pair.
     * Text then text gets 1dp; text then other, and other then text, get 19dp. Other then other
     * gets 25dp when the current component is expanded, else 2dp for consecutive images or strips,
     * else 25dp. For example, an unexpanded SEImage followed by an SEImageStrip gets 2dp.
     */
    public int determineBottomMargin(int documentIndex) {
        SEViewComponent componentCurr= getDocument().get(documentIndex);
        SEViewComponent componentNext = null;

        if (documentIndex < getDocument().size()-1)
            componentNext = getDocument().get(documentIndex + 1);

        if (componentCurr instanceof SEDocumentTitle) {
            // A title followed directly by a representative location gets no gap.
            if (componentNext instanceof SERepresentativeLocation)
                return 0;
            return pixelFromDp(DOCUMENT_TITLE_COMPONENT_BOTTOM_MARGIN_DP);
        }

        // A representative location never adds space below itself.
        if (componentCurr instanceof SERepresentativeLocation) {
            return 0;
        }

        // bottom margins of last component are different
        if (componentNext == null) {
            // With the default constants, the last component gets 0dp whether it is text or not.
            if (isKindOfTextComponent(componentCurr))
                return pixelFromDp(TEXT_COMPONENT_LAST_BOTTOM_MARGIN_DP);
            else
                return pixelFromDp(ETC_COMPONENT_LAST_BOTTOM_MARGIN_DP);
        }

        // all margins are different according to the current and next components
        if (isKindOfTextComponent(componentCurr)) {
            // text, text
            if (isKindOfTextComponent(componentNext))
                return pixelFromDp(TEXT_COMPONENT_BOTTOM_MARGIN_DP);
            else
                // text, etc
                return pixelFromDp(TEXT_COMPONENT_BOTTOM_MARGIN_BEFORE_ETC_DP1);
        } else {
            // etc, text
            if (isKindOfTextComponent(componentNext))
                return pixelFromDp(TEXT_COMPONENT_BOTTOM_MARGIN_BEFORE_ETC_DP2);
            else {
                    // etc, etc
                    if (componentCurr.shouldBeExpanded())
                        return pixelFromDp(ETC_COMPONENT_BOTTOM_MARGIN_DP);
                    else if(isContinousImages(componentCurr, componentNext))
                        return pixelFromDp(ETC_COMPONENT_BOTTOM_MARGIN_NOT_EXPANDED_BEFORE_ETC_DP);
                    else
                        return pixelFromDp(ETC_COMPONENT_BOTTOM_MARGIN_DP);
            }
        }
    }
}
