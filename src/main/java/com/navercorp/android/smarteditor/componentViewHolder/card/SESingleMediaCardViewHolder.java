/*
 * Binds a card that shows one media item in a single image view: an image, a video thumbnail or a
 * map's static image. bindMedia resets every overlay to the empty state, sets a load-failure
 * listener, and then hands off to the bind method for the item's type. Each bind method stores the
 * media kind as a string tag on the container, and getToolbarMenuType reads that tag to choose the
 * menu. The boundMap field is shared with the map's asynchronous callbacks so that a result for an
 * earlier map is ignored after the holder is rebound.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SESingleMediaCard;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SESimpleThumbnail;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.customview.GifIconEnableView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEPivotCropImageView;
import com.navercorp.android.smarteditor.customview.SESingleMediaImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

/**
 * single-media 카드 ViewLayout의 edit, view state 레이아웃을 가지는 ViewHolder입니다.
 */
public class SESingleMediaCardViewHolder extends SECardViewHolderBase {
    public SEPivotCropImageView coverImageBackground;
    public ImageView coverColorBackground;
    public View contentBackground;
    public View contentBackgroundDecoration;
    public View errorScreen;
    public View representView;
    public View mediaContainer;
    public SESingleMediaImageView mediaImage;
    public View mediaButtonContainer;
    public View btnVideoPlay;
    public View btnMediaImage;
    public View btnMediaVideo;
    public View btnMediaMap;
    public View tvImageLoadFail;
    public View mapMarkerView;
    public View mapTextLayer;
    public TextView tvMapTitle;
    public TextView tvAddress;
    /**
     * Set by bindMap and cleared by each bindMedia. The map callbacks compare against it and
     * return early when the holder now shows something else.
     */
    private SEMap boundMap;

    public SESingleMediaCardViewHolder(View itemView) {
        super(itemView);

        coverImageBackground = itemView.findViewById(R.id.iv_cover_background);
        coverColorBackground = itemView.findViewById(R.id.iv_cover_color_background);
        contentBackground = itemView.findViewById(R.id.content_background);
        contentBackgroundDecoration = itemView.findViewById(R.id.content_background_decoration);
        errorScreen = itemView.findViewById(R.id.error_screen);

        representView = itemView.findViewById(R.id.represent);
        mediaContainer = itemView.findViewById(R.id.media_container);
        mediaImage = itemView.findViewById(R.id.mediaImage);

        mediaButtonContainer = itemView.findViewById(R.id.media_btn_container);
        btnVideoPlay = itemView.findViewById(R.id.btn_video_play);
        btnMediaImage = itemView.findViewById(R.id.btn_media_img);
        btnMediaVideo = itemView.findViewById(R.id.btn_media_video);
        btnMediaMap = itemView.findViewById(R.id.btn_media_map);
        tvImageLoadFail = itemView.findViewById(R.id.tv_img_load_fail);

        mapMarkerView = itemView.findViewById(R.id.map_marker);
        mapTextLayer = itemView.findViewById(R.id.map_text_layer);
        tvMapTitle = itemView.findViewById(R.id.tv_map_title);
        tvAddress = itemView.findViewById(R.id.tv_address);

        // The GIF icon is turned on only if the media image view implements GifIconEnableView.
        if (mediaImage instanceof GifIconEnableView) {
            ((GifIconEnableView) mediaImage).setGifIconEnable();
        }
    }

    @Override
    public SEViewComponent determineFocusedComponent(SECardComponent cardComponent) {
        // Returns the card unless the media view has focus. In that case it returns the media
        // field, or null when that field is empty.
        SESingleMediaCard singleMediaCard = (SESingleMediaCard)cardComponent;
        SEViewComponent resultComponent = singleMediaCard;

        if (mediaImage.isFocused()) {
            if (singleMediaCard.getMediaField().isNull()) {
                resultComponent = null;
            } else {
                resultComponent = (SEViewComponent)singleMediaCard.getMediaField();
            }
        }

        return resultComponent;
    }

    @Override
    public void adjustElementSize(SECardSizeDeterminer sizeDeterminer) {
        super.adjustElementSize(sizeDeterminer);

        // The cover image and the content background are both sized with the same arguments, 477
        // and 477.
        sizeDeterminer.setHeightRatioByBase(coverImageBackground, 477, 477);
        sizeDeterminer.setHeightRatioByBase(contentBackground, 477, 477);

        // Caps the size of the loaded image at the card size reported by the determiner.
        mediaImage.setImageMaxSize(sizeDeterminer.size().x, sizeDeterminer.size().y);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean hasFocus) {
        Rect drawnArea = null;

        if (mediaImage.isFocused()) {
            // A focused media view gets a border around its area. Otherwise the base class
            // decides.
            drawnArea = SEViewHolderUtils.unionRect(itemView, mediaImage);
        } else {
            drawnArea = super.determineFocusedBorderArea(hasFocus);
        }

        return drawnArea;
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        SEToolbarMenuType resultMenu = SEToolbarMenuType.TOOLBAR_DEFAULT;

        if (mediaImage.isFocused()) {
            // The tag is set by the bind methods. A null or unknown tag keeps the default toolbar
            // even when the media view has focus.
            if ("image".equals(mediaContainer.getTag())) {
                resultMenu = SEToolbarMenuType.MENU_IMAGE;
            } else if ("video".equals(mediaContainer.getTag())) {
                resultMenu = SEToolbarMenuType.MENU_VIDEO;
            } else if ("map".equals(mediaContainer.getTag())) {
                resultMenu = SEToolbarMenuType.MENU_MAP;
            }
        }

        return resultMenu;
    }

    public void bindMedia(SEComponentBase mediaComponent) {
        // Every bind starts from the empty state: no play button, no error text, no map overlay,
        // media buttons shown on a light background, and no represent badge.
        btnVideoPlay.setVisibility(View.GONE);
        tvImageLoadFail.setVisibility(View.GONE);
        boundMap = null;

        mediaButtonContainer.setVisibility(View.VISIBLE);
        mediaContainer.setBackgroundColor(Color.parseColor("#edf5fc"));
        representView.setVisibility(View.GONE);

        mapMarkerView.setVisibility(View.GONE);
        mapTextLayer.setVisibility(View.GONE);

        // isNull() is called on mediaComponent, so the argument itself must not be null. Only an
        // empty component clears the image and the tag.
        if (mediaComponent.isNull()) {
            mediaImage.bindTo(null);
            mediaContainer.setTag(null);
        } else {

            // The listener is set before the type-specific bind starts loading. On failure it
            // hides the buttons and shows a grey background with the load-failed text.
            mediaImage.setLoadFailListener(new SESingleMediaImageView.SECardImageLoadFailListener() {
                @Override
                public void onLoadFail() {
                    mediaButtonContainer.setVisibility(View.GONE);
                    mediaContainer.setBackgroundColor(Color.parseColor("#f3f3f3"));
                    tvImageLoadFail.setVisibility(View.VISIBLE);
                    ((TextView)tvImageLoadFail).setText(R.string.smarteditor_placeholder_image_load_failed);
                }
            });

            // A component of any other type keeps the reset state: buttons visible and no tag.
            if (mediaComponent instanceof SEImage) {
                bindImage((SEImage)mediaComponent);
            } else if (mediaComponent instanceof SEVideo) {
                bindVideo((SEVideo)mediaComponent);
            } else if (mediaComponent instanceof SEMap) {
                bindMap((SEMap)mediaComponent);
            }
        }
    }

    private void bindImage(SEImage seImage) {
        // A malformed path is never loaded. The image is cleared and the "file not found" text is
        // shown on the error background.
        if (seImage.isMalformedPathImage()) {
            mediaImage.setImageDrawable(null);
            mediaImage.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.error_screen_background));
            ((TextView)tvImageLoadFail).setText(R.string.se_image_file_not_found);
            tvImageLoadFail.setVisibility(View.VISIBLE);
        } else {
            tvImageLoadFail.setVisibility(View.GONE);
            mediaImage.bindTo(seImage.getImageUrlField());
        }

        // With a null URL field the tag stays null and the media buttons stay visible. Otherwise
        // the image takes over the container and the buttons are hidden.
        if (seImage.getImageUrlField() == null) {
            mediaContainer.setTag(null);
        } else {
            if(seImage.isRepresent()) {
                representView.setVisibility(View.VISIBLE);
            }

            mediaContainer.setBackgroundColor(Color.TRANSPARENT);
            mediaContainer.setTag("image");

            mediaButtonContainer.setVisibility(View.GONE);
        }
    }

    private void bindVideo(SEVideo seVideo) {
        // Only an SESimpleThumbnail thumbnail is shown. Any other thumbnail type leaves the card
        // empty with the buttons visible.
        SEComponentBase thumbnailField = seVideo.getThumbnailField();

        if (thumbnailField instanceof SESimpleThumbnail) {
            mediaImage.bindTo(((SESimpleThumbnail)thumbnailField).getImageUrlField());

            if (((SESimpleThumbnail)thumbnailField).getImageUrlField() == null) {
                mediaContainer.setTag(null);
            } else {
                if(seVideo.isRepresent()) {
                    representView.setVisibility(View.VISIBLE);
                }

                mediaContainer.setBackgroundColor(Color.TRANSPARENT);
                mediaContainer.setTag("video");

                // The play button appears only when a thumbnail URL field is present.
                btnVideoPlay.setVisibility(View.VISIBLE);
                mediaButtonContainer.setVisibility(View.GONE);
            }
        } else {
            mediaImage.bindTo(null);
            mediaContainer.setTag(null);
        }
    }

    private void bindMap(final SEMap seMap) {
        // The tag is set to "map" before the static image arrives, so the map toolbar is available
        // while the image is still loading.
        mediaButtonContainer.setVisibility(View.GONE);
        mediaContainer.setTag("map");
        boundMap = seMap;

        seMap.loadStaicImageURLExcuter(new SEMap.StaticImageURLLoadListener() {
            @Override
            public void onSuccess(String imageURL) {
                // Drops a result for a map that is no longer bound to this holder.
                if (boundMap != seMap) {
                    return;
                }
                mediaContainer.setBackgroundColor(Color.TRANSPARENT);
                mediaImage.loadImageByUrl(imageURL);

                mapMarkerView.setVisibility(View.VISIBLE);
                mapTextLayer.setVisibility(View.VISIBLE);

                // The title and address are filled only after a successful load, together with the
                // marker and text overlay.
                tvMapTitle.setText(seMap.getTitleField().fieldValue());
                tvAddress.setText(seMap.getAddressField().fieldValue());
            }
            @Override
            public void onError(String errorMsg) {
                if (boundMap != seMap) {
                    return;
                }

                // On error the image is cleared and the failure text is shown on a grey
                // background. The map tag set earlier is kept.
                mediaImage.loadImageByUrl(null);

                mediaContainer.setBackgroundColor(Color.parseColor("#f3f3f3"));
                tvImageLoadFail.setVisibility(View.VISIBLE);
            }
        }, true);
    }

    @Override
    public SEEditText[] getEditTexts() {
        // This card has no editable text, so an empty array is returned.
        return new SEEditText[0];
    }

    @Override
    public void onBindViewingState(SECardSizeDeterminer sizeDeterminer) {

    }

    @Override
    public void onBindEditingState(SECardSizeDeterminer sizeDeterminer) {

    }
}
