/*
 * Sets up the views of a card cover so they show either the cover image or a color or theme
 * fallback, and sets or clears a dimming layer. applyCoverBackground first hides all four views it
 * is given, then makes visible only the ones the current SEBackground calls for. When there is
 * neither an image nor a stored color, the theme is read from the document style, so the context
 * must then implement SEDocumentProvider.
 */
package com.navercorp.android.smarteditor.document.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDocumentStyle;
import com.navercorp.android.smarteditor.customview.SEPivotCropImageView;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;

import org.apache.commons.lang3.StringUtils;

/**
 * Helper for applying a card cover's background (image, color or theme default) and dimming.
 */
public class SECardCoverImageHelper {
    private Context mContext;

    public SECardCoverImageHelper(Context context) {
        this.mContext = context;
    }

    public void applyCoverBackground(
            SEBackground sebackground,
            SEPivotCropImageView backgroundImage,
            ImageView noImageBackgroundLayout,
            View backgroundOverlayView,
            View malformedPathImageWarningView
    ) {
        SEComponentBase imageField = sebackground.getImageField();
        SEStringField colorField = sebackground.getColorField();

        // Starting from all hidden means nothing shown by an earlier call stays visible; each
        // branch below shows only the views it needs.
        backgroundOverlayView.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.GONE);
        noImageBackgroundLayout.setVisibility(View.GONE);
        malformedPathImageWarningView.setVisibility(View.GONE);

        // An absent image field, or one holding a component other than SEImage, goes to the color
        // and theme path.
        if (imageField.isNull() || !(imageField instanceof SEImage)) {
            noImageBackgroundLayout.setVisibility(View.VISIBLE);
            // Drops any bitmap left by an earlier call, so only the color or theme drawable below
            // is seen.
            noImageBackgroundLayout.setImageBitmap(null);
            // With no stored color the document theme decides. Redstar uses a drawable, and other
            // themes use the theme's cover color.
            if (StringUtils.isEmpty(colorField.fieldValue())) {
                SEDocument document = ((SEDocumentProvider)mContext).getDocument();
                SEDocumentStyle style = (SEDocumentStyle)document.getDocumentStyleField();
                if (SEComponentTheme.Theme.card_redstar.name.equals(style._themeType.fieldValue())) {
                    // redstar
                    noImageBackgroundLayout.setScaleType(ImageView.ScaleType.FIT_XY);
                    noImageBackgroundLayout.setImageResource(R.drawable.sec_bitmap_redstar_background);
                    // Returning here skips setting the theme cover color below.
                    return;
                }

                if (SEComponentTheme.Theme.card_watercolor.name.equals(style._themeType.fieldValue())) {
                    // Watercolor adds an overlay drawable on top of the theme cover color that is
                    // set next.
                    backgroundOverlayView.setBackgroundResource(R.drawable.sec_bg1_cover);
                    backgroundOverlayView.setVisibility(View.VISIBLE);
                }
                noImageBackgroundLayout.setBackgroundColor(style._theme_cover_background_color.asColor());

            } else {
                noImageBackgroundLayout.setBackgroundColor(colorField.asColor());
            }

        } else {
            SEImage image = (SEImage)imageField;
            // The warning is shown together with the image, not in its place.
            if (image.isMalformedPathImage()) {
                malformedPathImageWarningView.setVisibility(View.VISIBLE);
            }
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.bindTo(image.getImageUrlField());
            // A missing offset ratio defaults to 0 on that axis. For example, X unset and Y 0.25
            // pass (0, 0.25) to the crop view.
            double offsetCenterXRatio = image.getOffsetCenterXRatio().isNull() ? 0 : image.getOffsetCenterXRatio().fieldValue().doubleValue();
            double offsetCenterYRatio = image.getOffsetCenterYRatio().isNull() ? 0 : image.getOffsetCenterYRatio().fieldValue().doubleValue();
            backgroundImage.setPivotCropOffsetRatio(offsetCenterXRatio, offsetCenterYRatio);

        }
    }

    public void applyDimmedView(View target) {
        // ARGB black with alpha 0x99, which is 153 of 255, or 60% opacity.
        target.setBackgroundColor(Color.parseColor("#99000000"));
    }

    public void removeDimmedView(View target) {
        // Fully transparent, which removes the dim set by applyDimmedView.
        target.setBackgroundColor(0x00000000);
    }

}
