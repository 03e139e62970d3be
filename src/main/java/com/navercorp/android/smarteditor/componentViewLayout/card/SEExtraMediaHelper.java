/*
 * Drives a card's extra-media strip, which shows either a row of three buttons (sound, link, map)
 * when no media is attached, or one description row for an attached audio, open-graph link or map.
 * The constructor caches the child views once. bindExtraMedia picks the row layout for the
 * component's type and stores a string tag on the container, and getToolbarMenu later reads that
 * tag back to choose a toolbar menu. setExtraMediaStyle does nothing while the container is
 * hidden, so it is meant to run after bindExtraMedia. adjustViewSize sizes the container and keeps
 * the thumbnail square.
 */
package com.navercorp.android.smarteditor.componentViewLayout.card;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentModels.component.SEAudio;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentModels.component.SEOGLink;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDocumentStyle;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEThumbnail;
import com.navercorp.android.smarteditor.customview.SECardImageView;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEExtraMediaHelper {
    /**
     * Tag values written onto the container by the bind methods and compared in getToolbarMenu. A
     * null tag, set by initExtra, maps to the default toolbar.
     */
    private static final String TAG_AUDIO = "audio";
    private static final String TAG_OGLINK = "oglink";
    private static final String TAG_MAP = "map";

    private View extraMediaButtonContainer;
    private View btnExtraSound;
    private View btnExtraOGLink;
    private View btnExtraMap;
    private View extraMediaContainer;
    private View extraDescContainer;
    private SECardImageView ivExtraImage;
    private View extraTxtContainer;
    private TextView tvExtraMedia;
    private TextView tvExtraMediaSub;
    private ImageView extraDisclosure;
    private View focusDummy;

    /**
     * Every lookup runs once against the given container, so each of these ids has to exist under
     * it.
     */
    public SEExtraMediaHelper(View extraMediaContainer) {
        this.extraMediaContainer = extraMediaContainer;

        extraMediaButtonContainer = extraMediaContainer.findViewById(R.id.extra_media_btn_container);
        btnExtraSound = extraMediaContainer.findViewById(R.id.btn_extra_sound);
        btnExtraOGLink = extraMediaContainer.findViewById(R.id.btn_extra_oglink);
        btnExtraMap = extraMediaContainer.findViewById(R.id.btn_extra_map);
        extraDescContainer = extraMediaContainer.findViewById(R.id.extra_des_container);
        ivExtraImage = extraMediaContainer.findViewById(R.id.iv_extra_img);
        extraTxtContainer = extraMediaContainer.findViewById(R.id.extra_txt_container);
        tvExtraMedia = extraMediaContainer.findViewById(R.id.tv_extra_media);
        tvExtraMediaSub = extraMediaContainer.findViewById(R.id.tv_extra_sub);
        extraDisclosure =extraMediaContainer.findViewById(R.id.iv_extra_disclosure);
        focusDummy = extraMediaContainer.findViewById(R.id.focus_dummy);
    }

    /**
     * The thumbnail is made a square whose side is the container's new height. It must come after
     * the ratio call, because it copies the height that call sets.
     */
    public void adjustViewSize(SECardSizeDeterminer cardSizeDeterminer){
        cardSizeDeterminer.setHeightRatioByBase(extraMediaContainer, 62, 477);
        ivExtraImage.getLayoutParams().height = extraMediaContainer.getLayoutParams().height;
        ivExtraImage.getLayoutParams().width = extraMediaContainer.getLayoutParams().height;
    }

    public void bindExtraMedia(SEComponentBase extraMedia, boolean isSupportExtraMedia) {
        // An unsupported card hides the whole area and returns early, leaving the previous tag and
        // rows untouched.
        if(isSupportExtraMedia == false) {
            extraMediaContainer.setVisibility(View.GONE);
            return;
        }
        extraMediaContainer.setVisibility(View.VISIBLE);

        // A null component shows the buttons and clears the tag. Any attached media hides the
        // buttons and binds the matching row.
        if(extraMedia.isNull()){
            extraMediaButtonContainer.setVisibility(View.VISIBLE);
            initExtra();
        } else {
            extraMediaButtonContainer.setVisibility(View.GONE);
            if ( extraMedia instanceof SEAudio) {
                bindAudioExtra((SEAudio) extraMedia);
            } else if ( extraMedia instanceof SEOGLink) {
                bindOGLink((SEOGLink)extraMedia);
            } else if ( extraMedia instanceof SEMap) {
                bindMap((SEMap)extraMedia);
            } else {
                // An unrecognised type only shows an error toast. The buttons stay hidden and the
                // previous row content and tag are kept.
                SEUtils.showUnknownErrorToast(extraMediaContainer.getContext(),
                        new AssertionError("부가정보 영역 지원하지 않는 컴포넌트 " + extraMedia));
            }
        }
    }

    /**
     * Clearing the tag makes getToolbarMenu fall back to TOOLBAR_DEFAULT. Hiding the description
     * row leaves only the buttons visible.
     */
    private void initExtra() {
        extraMediaContainer.setTag(null);
        extraDescContainer.setVisibility(View.GONE);
    }

    /**
     * Audio has no thumbnail, subtitle or disclosure arrow. The text therefore gets its own 24/21
     * dp horizontal padding instead of the 12/10 dp used beside an image.
     */
    private void bindAudioExtra(SEAudio extraMedia) {
        extraMediaContainer.setTag(TAG_AUDIO);
        ivExtraImage.setVisibility(View.GONE);
        extraTxtContainer.setPadding( SEUtils.dpToPixel(24, extraTxtContainer.getContext()), 0,
                                    SEUtils.dpToPixel(21, extraTxtContainer.getContext()), 0);
        tvExtraMedia.setText(extraMedia.getFileNameField().fieldValue());
        tvExtraMediaSub.setVisibility(View.GONE);
        extraDisclosure.setVisibility(View.GONE);
        extraDescContainer.setVisibility(View.VISIBLE);
    }

    private void bindOGLink(SEOGLink extraMedia) {
        extraMediaContainer.setTag(TAG_OGLINK);
        // The link thumbnail is shown only when the link has one; otherwise the image view is
        // hidden and the text starts at the left.
        if(extraMedia.getThumbnailField().isNull() == false) {
            ivExtraImage.bindTo(((SEThumbnail)extraMedia.getThumbnailField()).getImageUrlField());
            ivExtraImage.setVisibility(View.VISIBLE);
            ivExtraImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else
            ivExtraImage.setVisibility(View.GONE);

        ((LinearLayout.LayoutParams) ivExtraImage.getLayoutParams()).rightMargin = SEUtils.dpToPixel(0, ivExtraImage.getContext());
        // The right margin above is reset to 0 dp because bindMap sets 2 dp on the same image
        // view, and these views are rebound in place.
        extraTxtContainer.setPadding( SEUtils.dpToPixel(12, extraTxtContainer.getContext()), 0,
                                    SEUtils.dpToPixel(10, extraTxtContainer.getContext()), 0);
        // 제목에 포함된 HTML 이스케이프 문자를 풀어서 표시
         tvExtraMedia.setText(SEUtils.unescapeHtmlStringMinimal(extraMedia.getTitleField().fieldValue()));
        // The subtitle shows the link's domain. Audio hides it, so each binder sets the visibility
        // itself.
        tvExtraMediaSub.setVisibility(View.VISIBLE);
        tvExtraMediaSub.setText(extraMedia.getDomainField().fieldValue());
        extraDisclosure.setVisibility(View.VISIBLE);
        extraDescContainer.setVisibility(View.VISIBLE);
    }

    private void bindMap(SEMap extraMedia) {
        extraMediaContainer.setTag(TAG_MAP);
        ivExtraImage.setVisibility(View.VISIBLE);
        // A map shows a fixed icon drawn centred and unscaled rather than a loaded thumbnail. This
        // is why it uses CENTER where the link uses CENTER_CROP.
        ivExtraImage.setImageResource(R.drawable.se_icon_bluemap);
        ivExtraImage.setScaleType(ImageView.ScaleType.CENTER);
        ((LinearLayout.LayoutParams) ivExtraImage.getLayoutParams()).rightMargin = SEUtils.dpToPixel(2, ivExtraImage.getContext());
        extraTxtContainer.setPadding( SEUtils.dpToPixel(12, extraTxtContainer.getContext()), 0,
                                SEUtils.dpToPixel(10, extraTxtContainer.getContext()), 0);
        // The subtitle line below carries the map's address.
        tvExtraMedia.setText(extraMedia.getTitleField().fieldValue());
        tvExtraMediaSub.setVisibility(View.VISIBLE);
        tvExtraMediaSub.setText(extraMedia.getAddressField().fieldValue());
        extraDisclosure.setVisibility(View.VISIBLE);
        extraDescContainer.setVisibility(View.VISIBLE);
    }

    public void setExtraMediaStyle(SEDocumentStyle docStyle, SEComponentBase extraMedia,  int itemBackgroundColor) {
        // Nothing is styled while the area is hidden, for example after an unsupported card was
        // bound.
        if(extraMediaContainer.getVisibility() != View.VISIBLE) return;
        extraMediaButtonContainer.setBackgroundColor(itemBackgroundColor);
        ivExtraImage.setBackgroundColor(itemBackgroundColor);
        extraTxtContainer.setBackgroundColor(itemBackgroundColor);
        extraDisclosure.setBackgroundColor(itemBackgroundColor);

        // Backgrounds are always set, but text colours only apply to themed components. A null or
        // unthemed component keeps its previous text colours.
        if(extraMedia instanceof SEComponentTheme == false) return;
        SEComponentStyle style = ((SEComponentTheme)extraMedia).getStyle();
        if(extraMedia instanceof SEAudio) {
            // The font colour string must be in a format Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            tvExtraMedia.setTextColor(Color.parseColor(style.getFontColor()));
        } else {
            // For links and maps the title takes the theme's extra-media colour and the subtitle
            // takes the font colour.
            tvExtraMedia.setTextColor(style.getThemeStyle()._theme_extra_media_title_color.asColor());
            tvExtraMediaSub.setTextColor(Color.parseColor(style.getFontColor()));

            // Dark card themes use the "w" variant of the disclosure image; every other theme uses
            // the plain one.
            if (isDarkTheme(docStyle._themeType.fieldValue())) {
                extraDisclosure.setImageResource(
                        SEUtils.getThemeResource("se_img_extra_disclosure", "w", extraDisclosure.getContext()));
            } else {
                extraDisclosure.setImageResource(
                        SEUtils.getThemeResource("se_img_extra_disclosure", "", extraDisclosure.getContext()));
            }
        }
    }

    /**
     * The theme type is compared by name against three card themes. Any other name, including
     * null, counts as light.
     */
    private boolean isDarkTheme(String themeType) {
        return SEComponentTheme.Theme.card_black.name.equals(themeType) ||
               SEComponentTheme.Theme.card_redstar.name.equals(themeType) ||
               SEComponentTheme.Theme.card_purpleline.name.equals(themeType) ;
    }

    /**
     * One listener serves all three buttons, so it has to tell them apart by the clicked view.
     */
    public void setExtraMediaButtonClickListener(View.OnClickListener btnListener) {
        btnExtraSound.setOnClickListener(btnListener);
        btnExtraOGLink.setOnClickListener(btnListener);
        btnExtraMap.setOnClickListener(btnListener);
    }

    /**
     * Focus is tracked on the dummy view, not on the container itself.
     */
    public boolean isFocused() {
        return focusDummy.isFocused();
    }

    public SEToolbarMenuType getToolbarMenu() {
        SEToolbarMenuType toolbarMenuType;

        // The mapping follows the tag set at bind time, so it reflects the last successful bind,
        // not the current component.
        if(TAG_AUDIO.equals(extraMediaContainer.getTag())) {
            toolbarMenuType = SEToolbarMenuType.MENU_AUDIO;
        } else if(TAG_OGLINK.equals(extraMediaContainer.getTag())) {
            toolbarMenuType = SEToolbarMenuType.MENU_OGTAG;
        } else if(TAG_MAP.equals(extraMediaContainer.getTag())) {
            toolbarMenuType = SEToolbarMenuType.MENU_MAP;
        } else {
            toolbarMenuType = SEToolbarMenuType.TOOLBAR_DEFAULT;
        }

        return toolbarMenuType;
    }

    /**
     * The view above must have MarginLayoutParams, or the cast throws. The new margin takes effect
     * on its next layout.
     */
    public void setAboveViewSpace(View viewAbove, int aboveBottomMargin) {
        ((ViewGroup.MarginLayoutParams)viewAbove.getLayoutParams()).bottomMargin = aboveBottomMargin;
    }
}
