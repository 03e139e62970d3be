/*
 * Shared view holder for media cards: a section title, a paragraph, one main media slot and an
 * extra media area handled by SEExtraMediaHelper. bindMedia fills the main slot with an image, a
 * video thumbnail or a map's static image, and records the kind as the string tag of
 * mediaContainer. getToolbarMenuType later reads that tag to choose the media menu. Focus on the
 * media, title, paragraph or extra media decides the component, toolbar and border area reported,
 * falling back to the card. The viewing and editing bind states toggle the outer scroll and
 * whether the texts are fitted to the card.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SEBasicMediaCard;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SESimpleThumbnail;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.componentViewLayout.card.SEExtraMediaHelper;
import com.navercorp.android.smarteditor.customview.GifIconEnableView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEPivotCropImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEScrollView;

public class SEBasicMediaCardViewHolderBase extends SECardViewHolderBase {
    public View contentBackground;
    public View contentBackgroundDecoration;

    public SEEditText sectionTitle;
    public SEEditText paragraph;

    public View mediaContainer;
    public View mediaButtonContainer;
    public SEPivotCropImageView mediaImage;
    public View btnVideoPlay;
    public View btnMediaImage;
    public View btnMediaVideo;
    public View btnMediaMap;
    public View representView;
    public View mapMarkerView;
    public View mapTextLayer;
    public TextView tvMapTitle;
    public TextView tvAddress;

    public ScrollView sectionScroll;
    public ScrollView editWrapperScroll;
    public SEScrollView cardWrapperScroll;

    public View tvImageLoadFail;

    /**
     * Spacer view passed to the paragraph's makeFitToCard in viewing state.
     */
    private View dummySpaceView;

    /**
     * The media field most recently passed to bindMedia; asynchronous map callbacks compare
     * against it by reference to drop stale results.
     */
    private SEComponentBase boundMediaField;

    public View extraMediaContainer;
    /**
     * Owns the extra media area; focus checks, toolbar choice and binding for that area are
     * delegated here.
     */
    public SEExtraMediaHelper extraMediaHelper;

    public SEBasicMediaCardViewHolderBase(View itemView) {
        super(itemView);

        cardWrapperScroll = itemView.findViewById(R.id.card_wrapper_scroll);
        contentBackground = itemView.findViewById(R.id.content_background);
        contentBackgroundDecoration = itemView.findViewById(R.id.content_background_decoration);

        representView = itemView.findViewById(R.id.represent);
        mediaImage = itemView.findViewById(R.id.mediaImage);
        sectionScroll = itemView.findViewById(R.id.section_scroll);
        sectionTitle = itemView.findViewById(R.id.sectionTitle);
        paragraph = itemView.findViewById(R.id.paragraph);
        editWrapperScroll = itemView.findViewById(R.id.edit_scroll);

        mediaContainer = itemView.findViewById(R.id.media_container);
        mediaButtonContainer = itemView.findViewById(R.id.media_btn_container);
        btnVideoPlay = itemView.findViewById(R.id.btn_video_play);
        btnMediaImage = itemView.findViewById(R.id.btn_media_img);
        btnMediaVideo = itemView.findViewById(R.id.btn_media_video);
        btnMediaMap = itemView.findViewById(R.id.btn_media_map);
        tvImageLoadFail = itemView.findViewById(R.id.tv_img_load_fail);
        extraMediaContainer = itemView.findViewById(R.id.extra_media_container);
        extraMediaHelper = new SEExtraMediaHelper(extraMediaContainer);
        mapMarkerView = itemView.findViewById(R.id.map_marker);
        mapTextLayer = itemView.findViewById(R.id.map_text_layer);
        tvMapTitle = itemView.findViewById(R.id.tv_map_title);
        tvAddress = itemView.findViewById(R.id.tv_address);
        dummySpaceView = itemView.findViewById(R.id.dummy_space);

        if (mediaImage instanceof GifIconEnableView) {
            ((GifIconEnableView)mediaImage).setGifIconEnable();
        }
    }

    /**
     * Checks run in order: media image, section title, paragraph, extra media. A focused media or
     * extra media slot whose field holds no value yields null; with nothing focused, the card
     * itself is returned.
     */
    @Override
    public SEViewComponent determineFocusedComponent(SECardComponent component) {
        SEBasicMediaCard mediaCard = (SEBasicMediaCard) component;

        if (mediaImage.isFocused()) {
            if (mediaCard.getMediaField().isNull()) {
                return null;
            }

            return (SEViewComponent) mediaCard.getMediaField();
        } else if (sectionTitle.isFocused()) {
            return (SEViewComponent) mediaCard.getSectionTitleField();
        } else if (paragraph.isFocused()) {
            return (SEViewComponent) mediaCard.getParagraphField();
        } else if (extraMediaHelper.isFocused()) {
            if (mediaCard.getExtraMediaField().isNull()) {
                return null;
            }

            return (SEViewComponent) mediaCard.getExtraMediaField();
        }
        return mediaCard;
    }

    /**
     * Viewing state locks the outer card scroll and fits the section title to 2 lines, but only
     * when its scroll is visible. It then passes the size determiner and the media, section and
     * extra media views to the paragraph's makeFitToCard.
     */
    @Override
    public void onBindViewingState(SECardSizeDeterminer sizeDeterminer) {
        cardWrapperScroll.setScrollable(false);

        if (sectionScroll.getVisibility() == View.VISIBLE) {
            sectionTitle.makeFitToLines(sectionScroll, 2);
        }

        paragraph.makeFitToCard(sizeDeterminer, editWrapperScroll, dummySpaceView, mediaContainer, sectionScroll, extraMediaContainer);
    }

    /**
     * Editing state re-enables the outer scroll and unfits the section title (when visible) and
     * the paragraph.
     */
    @Override
    public void onBindEditingState(SECardSizeDeterminer sizeDeterminer) {
        cardWrapperScroll.setScrollable(true);

        if (sectionScroll.getVisibility()==View.VISIBLE) {
            sectionTitle.makeUnfitToCard(sectionScroll);
        }

        paragraph.makeUnfitToCard(editWrapperScroll);
    }

    /**
     * Media and extra media focus get the union of itemView and the focused view; title or
     * paragraph focus gets no border (null).
     */
    @Override
    public Rect determineFocusedBorderArea(boolean focused) {
        Rect visibleRect;
        if (mediaImage.isFocused()) {
            visibleRect = SEViewHolderUtils.unionRect(itemView, mediaImage);
        } else if (extraMediaHelper.isFocused()) {
            visibleRect = SEViewHolderUtils.unionRect(itemView, extraMediaContainer);
        } else if (sectionTitle.isFocused() || paragraph.isFocused()) {
            return null;
        } else {
            visibleRect = super.determineFocusedBorderArea(focused);
        }
        return visibleRect;
    }

    /**
     * The media menu depends on the mediaContainer tag set by the bind methods. A focused media
     * slot with a null or unknown tag falls through to the text checks and then to the default
     * toolbar.
     */
    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        if (mediaImage.isFocused()) {
            if ("image".equals(mediaContainer.getTag())) {
                return SEToolbarMenuType.MENU_IMAGE;
            } else if ("video".equals(mediaContainer.getTag())) {
                return SEToolbarMenuType.MENU_VIDEO;
            } else if ("map".equals(mediaContainer.getTag())) {
                return SEToolbarMenuType.MENU_MAP;
            }
        }

        if (sectionTitle.isFocused()) {
            return SEToolbarMenuType.TOOLBAR_TEXT_SECTION_TITLE;
        } else if (paragraph.isFocused()) {
            return SEToolbarMenuType.TOOLBAR_TEXT;
        } else if (extraMediaHelper.isFocused()) {
            return extraMediaHelper.getToolbarMenu();
        }

        return SEToolbarMenuType.TOOLBAR_DEFAULT;
    }

    // [s] media 부분
    public void bindMedia(SEComponentBase mediaField) {
        // Binds the main media slot. Every overlay starts reset (play button, failure text, marker
        // and map layers hidden, add buttons shown), so a reused holder keeps nothing from a
        // previous field. A field holding no value leaves the slot empty with a null tag. Maps get
        // no represent marker here.
        SEMap map;
        boundMediaField = mediaField;

        btnVideoPlay.setVisibility(View.GONE);
        tvImageLoadFail.setVisibility(View.GONE);
        mediaButtonContainer.setVisibility(View.VISIBLE);
        representView.setVisibility(View.GONE);
        mapMarkerView.setVisibility(View.GONE);
        mapTextLayer.setVisibility(View.GONE);

        if (mediaField.isNull()) {
            mediaImage.bindTo(null);
            mediaContainer.setTag(null);
        } else {
            // When a load fails, the add buttons hide and a light gray background with the
            // load-failed text takes their place.
            mediaImage.setLoadFailListener(new SEPivotCropImageView.SECardImageLoadFailListener() {
                @Override
                public void onLoadFail() {
                    mediaButtonContainer.setVisibility(View.GONE);
                    mediaImage.setBackgroundColor(Color.parseColor("#f3f3f3"));
                    tvImageLoadFail.setVisibility(View.VISIBLE);
                    ((TextView)tvImageLoadFail).setText(R.string.smarteditor_placeholder_image_load_failed);
                }
            });

            // Resets the pivot to (0, 0) so a video thumbnail or map never inherits offsets from
            // an earlier image; bindImage then sets the image's own values.
            mediaImage.setPivotCropOffsetRatio(0, 0);
            if (mediaField instanceof SEImage) {
                bindImage((SEImage) mediaField);
                if (((SEImage)mediaField).isRepresent()) {
                    representView.setVisibility(View.VISIBLE);
                }
            } else if (mediaField instanceof SEVideo) {
                bindVideo((SEVideo) mediaField);
                if (((SEVideo)mediaField).isRepresent()) {
                    representView.setVisibility(View.VISIBLE);
                }
            } else if (mediaField instanceof SEMap) {
                map = (SEMap) mediaField;
                bindMap(map);
            }
        }
    }

    /**
     * A malformed path shows the error color and the not-found text instead of loading; otherwise
     * the URL is bound with pivot offsets, each defaulting to 0 when unset. The tag and button
     * state depend only on whether the URL field exists, so a malformed image with a URL field is
     * still tagged "image".
     */
    private void bindImage(SEImage image) {
        if (image.isMalformedPathImage()) {
            mediaImage.setImageDrawable(null);
            mediaImage.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.error_screen_background));
            ((TextView)tvImageLoadFail).setText(R.string.se_image_file_not_found);
            tvImageLoadFail.setVisibility(View.VISIBLE);
        } else {
            tvImageLoadFail.setVisibility(View.GONE);
            mediaImage.bindTo(image.getImageUrlField());
            double offsetCenterXRatio = image.getOffsetCenterXRatio().isNull() ? 0 : image.getOffsetCenterXRatio().fieldValue().doubleValue();
            double offsetCenterYRatio = image.getOffsetCenterYRatio().isNull() ? 0 : image.getOffsetCenterYRatio().fieldValue().doubleValue();
            mediaImage.setPivotCropOffsetRatio(offsetCenterXRatio, offsetCenterYRatio);
        }

        if (image.getImageUrlField() == null) {
            mediaContainer.setTag(null);
        } else {
            mediaContainer.setTag("image");
            mediaButtonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only an SESimpleThumbnail is shown. A thumbnail with a URL field tags the slot "video" and
     * shows the play button, while a missing URL field or any other thumbnail type leaves the slot
     * empty with a null tag.
     */
    private void bindVideo(SEVideo video) {
        SEComponentBase videoThumbnail = video.getThumbnailField();

        if (videoThumbnail instanceof SESimpleThumbnail) {
            mediaImage.bindTo(((SESimpleThumbnail) videoThumbnail).getImageUrlField());
            if (((SESimpleThumbnail) videoThumbnail).getImageUrlField() == null) {
                mediaContainer.setTag(null);
            } else {
                mediaContainer.setTag("video");
                btnVideoPlay.setVisibility(View.VISIBLE);
                mediaButtonContainer.setVisibility(View.GONE);
            }
        } else {
            mediaImage.bindTo(null);
            mediaContainer.setTag(null);
        }
    }

    /**
     * The tag and the hidden add buttons are set at once, before the static image URL arrives, so
     * the toolbar already treats the slot as a map while it loads.
     */
    private void bindMap(final SEMap source) {
        mediaButtonContainer.setVisibility(View.GONE);
        mediaContainer.setTag("map");
        source.loadStaicImageURLExcuter(new SEMap.StaticImageURLLoadListener() {
            @Override
            public void onSuccess(String url) {
                // Drops the result if another field was bound in the meantime: bind map A, then
                // image B, and A's late URL is ignored here because boundMediaField is B.
                if (boundMediaField != source) {
                    return;
                }
                mediaImage.loadImageByUrl(url);
                mapMarkerView.setVisibility(View.VISIBLE);
                mapTextLayer.setVisibility(View.VISIBLE);
                // The title and address come from the map's fields and show on the text layer
                // together with the marker.
                tvMapTitle.setText(source.getTitleField().fieldValue());
                tvAddress.setText(source.getAddressField().fieldValue());
            }

            @Override
            public void onError(String message) {
                if (boundMediaField != source) {
                    return;
                }
                // On failure the image is cleared to the light gray background with the failure
                // text visible.
                mediaImage.loadImageByUrl(null);
                mediaImage.setBackgroundColor(Color.parseColor("#f3f3f3"));
                tvImageLoadFail.setVisibility(View.VISIBLE);
            }
        }, true);
    }
    // [e] media 부분

    // [s] extra media 부분
    public void bindExtraMedia(SEComponentBase extraMediaField, boolean isReopening) {
        // isReopening is passed unchanged to the helper.
        extraMediaHelper.bindExtraMedia(extraMediaField, isReopening);
    }
    // [e] extra media 부분

    @Override
    public SEEditText[] getEditTexts() {
        // Both texts are returned, title first.
        return new SEEditText[] {sectionTitle, paragraph};
    }
}
