/*
 * Models the document title block: a title string, a publish date, a required style and an
 * optional background that may hold an image. Binding fills an SEDocumentTitleViewHolder and picks
 * one of three states: image background, background without an image, or no usable background.
 * Tapping the change-background button opens SEImageVideoPicker, whose result returns through
 * onActivityResult. The picker's listener then turns the first created SEImage into the
 * background, building a default SEBackground first when none exists. A separate listener marks
 * the background image as the representative image.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.componentCore.SERepresentableImage;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.IActivityResultHandler;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEDocumentTitleViewHolder;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class SEDocumentTitle extends SEViewComponent<SEDocumentTitle> implements SEComponentTheme, IActivityResultHandler {
    /**
     * Required; getStyle casts this to SEComponentStyle, so it must hold one.
     */
    @SEComponentField(name = "componentStyle", required = true, ctypes = SEComponentStyle.class)
    public SEComponentBase componentStyle;
    /**
     * Optional and may hold something other than an SEBackground, so every reader checks it with
     * instanceof before casting.
     */
    @SEComponentField(name = "background", required = false, ctypes = SEBackground.class)
    public SEComponentBase background;
    @SEComponentField(name = "title", required = true)
    public SEStringField title;
    @SEComponentField(name = "publishDate", required = true)
    public SEStringField publishDate;

    /**
     * Attached to the represent control in onBindViewHolder. It does nothing unless the background
     * holds an SEImage, and it only turns the representative flag on, so tapping an image that is
     * already representative sends no event.
     */
    private View.OnClickListener representClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (!(getBackgroundField() instanceof SEBackground)) {return;}
            SEBackground backgroundComponent = ((SEBackground)getBackgroundField());
            if (!(backgroundComponent.getImageField() instanceof SEImage)) {return;}
            SEImage imageField = (SEImage) backgroundComponent.getImageField();

            try {
                if (!imageField.getRepresentField().fieldValue()) {
                    imageField.updateRepresent(true);
                    SEConfigs.sendNclicks("3ph.rep");
                }
            } catch (SERepresentableImage.CanNotBeException e) {
                SEUtils.showInfoToast(context, R.string.smarteditor_toast_represent_err);
            }
        }
    };

    /**
     * The context must be an Activity for the picker and an SEEditorActivity for the change
     * notification in the listener; any other Context throws ClassCastException.
     */
    public SEDocumentTitle(final Context context) {
        super(context);
        imageFactory = new SEImageVideoPicker((Activity) context, new SEImageVideoPicker.Listener() {
            @Override
            public void onComponentCreated(ArrayList<SEViewComponent> components) {
                // Only the first created component is used; an empty list or a non-image first
                // item leaves the background unchanged.
                if (components.size() == 0) {return;}

                SEViewComponent firstComponent = components.get(0);
                if (!(firstComponent instanceof SEImage)) {return;}
                SEImage imageComponent = (SEImage) firstComponent;

                // A missing or non-SEBackground value is first replaced by a default background
                // built from a raw resource, so the cast below cannot fail.
                if (!(getBackgroundField() instanceof SEBackground)) {
                    setBackgroundField(SEBackground.createFieldComponentFromResource(
                            context, R.raw.se_default_background, getBackgroundField()));
                }

                try {
                    // The image is linked to the owning document before its data is copied into
                    // the background, and then adapter position 0 is refreshed so the change is
                    // redrawn.
                    getOwnerDocument().associateDocumentToNormalComponent(imageComponent);
                    SEBackground backgroundComponent = (SEBackground) getBackgroundField();
                    backgroundComponent.updateFromImage(imageComponent);
                    ((SEEditorActivity)context).getEditorPresenter().notifyComponentItemChanged(0);
                } catch (SEFieldParseException | JSONException e) {
                    // Parse and unknown-component failures are only printed; by this point the
                    // background may already have been replaced by the default one.
                    e.printStackTrace();
                } catch (SEUnknownComponentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[] {
            componentStyle, background, title, publishDate
        };
    }

    /**
     * Holders are recycled, so the represent control is hidden on every bind before the three
     * cases are handled: background with an image, background without one, and no usable
     * background.
     */
    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        final SEDocumentTitleViewHolder documentTitleViewHolder = (SEDocumentTitleViewHolder)holder;
        documentTitleViewHolder.titleView.bindTo(getTitleField());
        documentTitleViewHolder.represent.setVisibility(View.GONE);
        if (getBackgroundField() instanceof SEBackground) {
            SEBackground backgroundComponent = ((SEBackground)getBackgroundField());
            if (backgroundComponent.getImageField() instanceof SEImage) {
                SEImage imageField = (SEImage) backgroundComponent.getImageField();
                if (imageField.isMalformedPathImage()) {
                    documentTitleViewHolder.errorScreenView.setVisibility(View.VISIBLE);
                } else {
                    documentTitleViewHolder.errorScreenView.setVisibility(View.GONE);
                }
                // The background view is shown only when the image URL field object is non-null.
                documentTitleViewHolder.backgroundView.bindTo(imageField.getImageUrlField());
                documentTitleViewHolder.backgroundView.setVisibility(
                    imageField.getImageUrlField() != null ? View.VISIBLE: View.GONE);

                // A null offset ratio falls back to 0.0; for example a null X and a Y of 0.3 pass
                // (0.0, 0.3) as the pivot crop offset.
                documentTitleViewHolder.backgroundView.setPivotCropOffsetRatio(
                    imageField.getOffsetCenterXRatio().isNull() ? 0.0 : imageField.getOffsetCenterXRatio().fieldValue().doubleValue(),
                    imageField.getOffsetCenterYRatio().isNull() ? 0.0 : imageField.getOffsetCenterYRatio().fieldValue().doubleValue());

                // setRepresent receives the image's current flag together with the tap listener,
                // while setRepresentable is driven by the image's uploadedLocal value.
                documentTitleViewHolder.setRepresent(imageField.isRepresent(), representClickListener);
                documentTitleViewHolder.setRepresentable(imageField.uploadedLocal.fieldValue());
            } else {
                documentTitleViewHolder.errorScreenView.setVisibility(View.GONE);
                documentTitleViewHolder.backgroundView.bindTo(null);
                documentTitleViewHolder.backgroundView.setVisibility(View.GONE);
                documentTitleViewHolder.represent.setBackgroundResource(R.drawable.se_bg_represent);
                documentTitleViewHolder.setViewsWithNothing();
            }
        } else {
            documentTitleViewHolder.errorScreenView.setVisibility(View.GONE);
            documentTitleViewHolder.backgroundView.bindTo(null);
            documentTitleViewHolder.backgroundView.setVisibility(View.GONE);
            documentTitleViewHolder.setViewsWithNothing();
        }
        // Style and the change-background listener are applied in every case, after the background
        // branches.
        documentTitleViewHolder.setStyle(getStyle(), themeStyle());
        documentTitleViewHolder.changeBackgroundImageView.setOnClickListener(clickListener);
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        // The focus border is drawn only when the background actually carries an SEImage.
        if (getBackgroundField() instanceof SEBackground) {
            SEBackground backgroundComponent = ((SEBackground)getBackgroundField());
            return backgroundComponent.getImageField() instanceof SEImage;
        }
        return false;
    }

    //------------------------------------
    // BEGIN - set background
    //------------------------------------

    private SEImageVideoPicker imageFactory = null;
    View.OnClickListener clickListener = new View.OnClickListener() {
        // Opens the image picker to change the background image
        @Override
        public void onClick(View view) {
            // Clicks from any view other than the change-background button are ignored.
            if (view.getId() != R.id.btn_change_background_img) {return;}
            ((View)view.getParent()).requestFocus();
            SEConfigs.sendNclicks("3tt.photo");
            try {
                // Any picker failure shows an error toast. Results arrive through onActivityResult
                // with this request code.
                imageFactory.pick(true, true, SERequestCode.DOCUMENT_TITLE_BACKGROUND_CHANGE);
            } catch(Exception e) {
                SEUtils.showUnknownErrorToast(context, e);
            }
        }
    };

    /**
     * Every result is forwarded to the picker whatever its request code; attach and JSON failures
     * become an error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            imageFactory.onActivityResult(requestCode, resultCode, data);
        } catch (SEImageVideoPicker.CanNotAttachException e) {
            SEUtils.showUnknownErrorToast(context, e);
        } catch (JSONException e) {
            SEUtils.showUnknownErrorToast(context, e);
        }
    }
    //------------------------------------
    // END - set background
    //------------------------------------

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) getComponentStyleField();
    }

    /**
     * Each setter replaces its field, makes this component the owner and flags the component
     * modified; a null argument throws at setOwnerComponent.
     */
    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = (componentStyle);
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setBackgroundField(SEComponentBase background) {
        this.background = (background);
        this.background.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setTitleField(SEStringField title) {
        this.title = (title);
        this.title.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setPublishDateField(SEStringField publishDate) {
        this.publishDate = (publishDate);
        this.publishDate.setOwnerComponent(this);
        onComponentIsModified();
    }

    /**
     * Empties the title, and removes the background image when getBackgroundField().isNull() is
     * false. The cast means a non-null background must be an SEBackground here.
     */
    public void clear() {
        title.setFieldValue("");
        if (!getBackgroundField().isNull()) {
            ((SEBackground)getBackgroundField()).clearImage();
        }
    }

    public SEComponentBase getBackgroundField() {
        return background;
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }

    public SEStringField getPublishDateField() {
        return publishDate;
    }

    public SEStringField getTitleField() {
        return title;
    }
}
