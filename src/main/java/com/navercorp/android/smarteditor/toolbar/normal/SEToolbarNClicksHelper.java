/*
 * Turns editor toolbar events into one analytics code string each and passes it to
 * SEConfigs.sendNclicks. Each method picks its code through a chain of instanceof or equality
 * checks on a component, a view id, a gravity or a font enum value. Document title components get
 * codes from a separate "3tt" family, while other text gets "3tx". The class keeps no state, so
 * the calls are independent and can come in any order. Some methods send nothing when no branch
 * matches, and others fall back to a default code.
 */
package com.navercorp.android.smarteditor.toolbar.normal;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEAnniversarySection;
import com.navercorp.android.smarteditor.componentModels.component.SECode;
import com.navercorp.android.smarteditor.componentModels.component.SEDocumentTitle;
import com.navercorp.android.smarteditor.componentModels.component.SEHorizontalLine;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEImageStrip;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentModels.component.SEOGLink;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.componentModels.component.SESticker;
import com.navercorp.android.smarteditor.componentModels.component.SETable;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEDocumentTitleFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontType;

public class SEToolbarNClicksHelper {
    /**
     * isOpened picks the open or close code. Only SEDocumentTitle gets the title code, and any
     * other component, including null, falls to the text code because instanceof is false for
     * null.
     */
    public static void sendTextMenuNClicks(boolean isOpened, SEViewComponent component) {
        if(isOpened) {
            if(component instanceof SEDocumentTitle) {
                SEConfigs.sendNclicks("3tt.mopen");
            }
            else {
                SEConfigs.sendNclicks("3tx.mopen");
            }
        }
        else {
            if(component instanceof SEDocumentTitle) {
                SEConfigs.sendNclicks("3tt.mclose");
            }
            else {
                SEConfigs.sendNclicks("3tx.mclose");
            }
        }
    }

    /**
     * Only the eleven listed component types send a code. Any other type, or null, sends nothing.
     */
    public static void sendBottomSheetDeleteNClicks(SEViewComponent component) {
        if(component instanceof SEImage) {
            SEConfigs.sendNclicks("3ph.del");
        }
        else if(component instanceof  SEVideo) {
            SEConfigs.sendNclicks("3mo.del");
        }
        else if(component instanceof SEImageStrip) {
            SEConfigs.sendNclicks("3sb.del");
        }
        else if(component instanceof  SEMap) {
            SEConfigs.sendNclicks("3pl.del");
        }
        else if(component instanceof SEQuotation) {
            SEConfigs.sendNclicks("3qu.del");
        }
        else if(component instanceof SEOGLink) {
            SEConfigs.sendNclicks("3og.del");
        }
        else if (component instanceof SESticker) {
            SEConfigs.sendNclicks("3st.del");
        }
        else if (component instanceof SEHorizontalLine) {
            SEConfigs.sendNclicks("3dv.del");
        }
        else if (component instanceof SECode) {
            SEConfigs.sendNclicks("3co.del");
        }
        else if (component instanceof SETable) {
            SEConfigs.sendNclicks("3ta.del");
        }
        else if (component instanceof SEAnniversarySection) {
            SEConfigs.sendNclicks("3kb.del");
        }
    }

    /**
     * Compares against generated resource ids. An id that matches none of the six buttons sends
     * nothing.
     */
    public static void sendTextToolbarBtnNClicks(int viewId) {
        if(viewId == R.id.btn_font_bold) {
            SEConfigs.sendNclicks("3tx.bold");
        }
        else if (viewId == R.id.btn_font_underline) {
            SEConfigs.sendNclicks("3tx.underline");
        }
        else if (viewId == R.id.btn_font_strike) {
            SEConfigs.sendNclicks("3tx.strike");
        }
        else if (viewId == R.id.btn_font_italic) {
            SEConfigs.sendNclicks("3tx.italic");
        }
        else if (viewId == R.id.btn_url_link) {
            SEConfigs.sendNclicks("3tx.urllink");
        }
        else if (viewId == R.id.btn_convert_quote) {
            SEConfigs.sendNclicks("3tx.quo");
        }
    }

    /**
     * A null gravity returns before anything is sent.
     */
    public static void sendTextGravityNClicks(SEComponentGravity gravity, SEViewComponent component) {
        if(gravity == null)
            return;

        // For a title, only LEFT and CENTER send a code, and any other gravity sends nothing. A
        // non-title component sends the single align code whatever the gravity is.
        if(component instanceof SEDocumentTitle) {
            if (SEComponentGravity.LEFT == gravity) {
                SEConfigs.sendNclicks("3tt.left");
            } else if (SEComponentGravity.CENTER == gravity) {
                SEConfigs.sendNclicks("3tt.center");
            }
        }
        else {
            SEConfigs.sendNclicks("3tx.align");
        }
    }

    /**
     * The title or text prefix is chosen again in each branch. A font type that matches none of
     * the four checks, including null, falls to the "font1" code.
     */
    public static void sendFontTypeNClicks(SEViewComponent component, SEFontType fontType) {
        if(SEFontType.NANUMGOTHIC == fontType) {
            SEConfigs.sendNclicks(component instanceof SEDocumentTitle ? "3tt.font2" : "3tx.font2");
        }
        else if(SEFontType.NANUMBARUNGOTHIC == fontType) {
            SEConfigs.sendNclicks(component instanceof SEDocumentTitle ? "3tt.font3" : "3tx.font3");
        }
        else if(SEFontType.NANUMMYEONGJO == fontType) {
            SEConfigs.sendNclicks(component instanceof SEDocumentTitle ? "3tt.font4" : "3tx.font4");
        }
        else if (SEFontType.NANUMSQUARE == fontType) {
            SEConfigs.sendNclicks(component instanceof SEDocumentTitle ? "3tt.font5" : "3tx.font5");
        }
        else {
            SEConfigs.sendNclicks(component instanceof SEDocumentTitle ? "3tt.font1" : "3tx.font1");
        }
    }

    /**
     * D1 and D2 are matched explicitly. Every other value, including null, sends the "sizet3"
     * code.
     */
    public static void sendDocumentFontSizeNClicks(SEDocumentTitleFontSize fontSize) {
        if(SEDocumentTitleFontSize.D1 == fontSize) {
            SEConfigs.sendNclicks("3tt.sizet1");
        }
        else if (SEDocumentTitleFontSize.D2 == fontSize) {
            SEConfigs.sendNclicks("3tt.sizet2");
        }
        else {
            SEConfigs.sendNclicks("3tt.sizet3");
        }
    }

    /**
     * Unlike the title variant, this has no fallback, so an unmatched or null size sends nothing.
     * H sizes map to "sizet" codes and T sizes to "sizec" codes.
     */
    public static void sendFontSizeNClicks(SEFontSize fontSize) {
        if(SEFontSize.H1 == fontSize) {
            SEConfigs.sendNclicks("3tx.sizet1");
        }
        else if (SEFontSize.H2 == fontSize) {
            SEConfigs.sendNclicks("3tx.sizet2");
        }
        else if (SEFontSize.H3 == fontSize) {
            SEConfigs.sendNclicks("3tx.sizet3");
        }
        else if(SEFontSize.T1 == fontSize) {
            SEConfigs.sendNclicks("3tx.sizec1");
        }
        else if (SEFontSize.T2 == fontSize) {
            SEConfigs.sendNclicks("3tx.sizec2");
        }
        else if (SEFontSize.T3 == fontSize) {
            SEConfigs.sendNclicks("3tx.sizec3");
        }
        else if (SEFontSize.T4 == fontSize) {
            SEConfigs.sendNclicks("3tx.sizec4");
        }
        else if (SEFontSize.T5 == fontSize) {
            SEConfigs.sendNclicks("3tx.sizec5");
        }
    }
}
