/*
 * Models the cover card, which has a background (image or color), a contained image, a section
 * title and a hidden-title flag. Binding first normalizes these fields, then draws the background,
 * dimming, date, image and title, and wires the three buttons to one listener. The change-image
 * button opens SEImageVideoPicker. onActivityResult returns the result to it, and its listener
 * calls setCoverImage, which fills the contained-image slot or the background depending on the
 * layout. Layout changes move the image between the two slots and move the hidden flag between its
 * two fields.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentModels.IActivityResultHandler;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentViewHolder.card.SECoverCardImageContainViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SECoverCardViewHolderBase;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.document.card.ISECardImageAddedListener;
import com.navercorp.android.smarteditor.document.card.SECardCoverImageHelper;
import com.navercorp.android.smarteditor.document.card.SEJSONStack;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class SECoverCard extends SECardComponent<SECoverCard> implements
    IActivityResultHandler,
    ISECardImageAddedListener,
    ISEMediaCardHandler, ISELayoutOptionSupportedCard {

    /**
     * Carries the JSON stack used when this card is converted to another card type. onSaveField
     * and onRestoreField are empty, so this card adds nothing to the stack and takes nothing from
     * it.
     */
    @SEComponentField(
        name="_transformStorage",
        required = false
    )
    public SENotDefinedStringField _transformStorage;

    /**
     * Read by isHiddenTitle and the layout-option methods. In the image-contain layout, a true
     * value is parked in _hiddenTitle instead.
     */
    @SEComponentField(
        name="hiddenTitle",
        required = false
    )
    public SEBooleanField hiddenTitle;

    /**
     * Holds a true hidden-title flag while the layout is image-contain, a layout that offers no
     * hidden-title option. The flag is moved back when the layout changes again.
     */
    @SEComponentField(
        name="_hiddenTitle",
        required = false
    )
    public SEBooleanField _hiddenTitle;

    /**
     * Several methods cast this field to SEBackground without checking. Only binding and
     * setBackgroundImage test its type first.
     */
    @SEComponentField(
        ctypes = {SEBackground.class},
        name = "background", required = true
    )
    public SEComponentBase background;

    /**
     * Filled only in the image-contain layout. In other layouts a chosen image goes to the
     * background, and layout changes move it between the two slots.
     */
    @SEComponentField(
        ctypes = {SEImage.class},
        name = "image",
        required = false
    )
    public SEComponentBase image;

    /**
     * Bound to the cover's title view. addLayoutOption refuses to hide it when it is null or
     * blank.
     */
    @SEComponentField(
        ctypes = {SESectionTitle.class},
        name = "sectionTitle",
        required = true
    )
    public SEComponentBase sectionTitle;

    /**
     * Layout keys compared with the inherited layout string. Only LAYOUT_IMAGE_CONTAIN is tested
     * here, so both other keys take the background-image path.
     */
    public static final String LAYOUT_DEFAULT = "bottomTitle";
    public static final String LAYOUT_IMAGE_CONTAIN = "imageContain";
    public static final String LAYOUT_MIDDLE_TITLE = "middleTitle";

    /**
     * Set once a background or image exists or the user picks one, and onImageAdded then stops
     * replacing the cover. This class never resets it to false.
     */
    private boolean isImageEventOccured;


    /**
     * The picker whose listener receives the chosen image. It is created in the constructor, which
     * casts the context to Activity.
     */
    private SEImageVideoPicker imageFactory = null;

    /**
     * Shared by the color, change-image and remove-image buttons bound in onBindViewHolder, and
     * dispatches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Color, Background Change, Background Remove 버튼 클릭시의 동작.
            if (id == R.id.btn_cover_color) {
                SEConfigs.sendNclicks("3cv.col");
                ((SEEditorActivity) v.getContext()).showToolbarMenu(SEToolbarMenuType.CARD_COVER_COLOR, SECoverCard.this, 0);
            } else if (id == R.id.btn_change_cover_img) {
                SEConfigs.sendNclicks("3cv.img");
                ((SEEditorActivity) v.getContext()).showToolbarMenu(SEToolbarMenuType.TOOLBAR_DEFAULT, SECoverCard.this, 0);
                // Focus moves to the button's parent before the picker opens.
                View parentView = (View) v.getParent();
                parentView.requestFocus();
                // The cover's position in the owner document is passed along with the request
                // code.
                try {
                    // The request code 50001 must match the case in onActivityResult, or the
                    // picked image is never delivered. Picker failures show an error toast.
                    imageFactory.pickUploadedImage(
                        SERequestCode.DOCUMENT_TITLE_BACKGROUND_CHANGE,
                        getOwnerDocument().indexOf(SECoverCard.this),
                        null);
                } catch (Exception e) {
                    SEUtils.showUnknownErrorToast(context, e);
                }
            } else if (id == R.id.btn_remove_cover_img) {
                SEConfigs.sendNclicks("3cv.imd");
                // Removing clears both the background image and the color, then closes all menus.
                clearBackground();
                ((SEEditorActivity) v.getContext()).hideAllMenu();
            }
        }
    };

    private SECardCoverImageHelper coverImageHelper;

    @Override
    protected SENotDefinedStringField _transformStorage() {
        return _transformStorage;
    }

    public SECoverCard(Context context) {
        super(context);

        // Uses only the first created component, and only if it is an SEImage. An empty list or
        // any other type is ignored.
        imageFactory = new SEImageVideoPicker((Activity) context, new SEImageVideoPicker.Listener() {
            @Override
            public void onComponentCreated(ArrayList<SEViewComponent> components) {
                if (components.size() == 0) return;
                if (!(components.get(0) instanceof SEImage)) return;

                SEImage image = (SEImage) components.get(0);
                setCoverImage(image);
            }
        });

        coverImageHelper = new SECardCoverImageHelper(context);
    }

    @Override
    protected SEField[] getFields() {
        // Lists all six annotated fields.
        return new SEField[]{
            _transformStorage,
            hiddenTitle,
            _hiddenTitle,
            background,
            image,
            sectionTitle};
    }

    /**
     * Empty, so converting to or from a cover card moves none of the cover's fields through the
     * stack.
     */
    @Override
    protected void onRestoreField(SEJSONStack stack)
    {

    }

    @Override
    protected void onSaveField(SEJSONStack stack)
    {

    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder vh) {
        // Normalizes before drawing: the empty check may set the image flag, the representative
        // badge is updated, and the hidden flag is moved to the field used by the current layout.
        SECoverCardViewHolderBase holder = (SECoverCardViewHolderBase) vh;
        checkBackGroundIsNotEmpty();
        checkRepresentImage(holder);
        checkHiddenTitle();

        // Set colors of texts by the image.
        holder.setCoverViewColorsByBackground((SEBackground)getBackgroundField(), getImageField());

        // Render background of Cover View.
        coverImageHelper.applyCoverBackground(
            (SEBackground) getBackgroundField(),
            holder.ivCoverImageBackground,
            holder.ivCoverColorBackground,
            holder.contentBackgroundDecoration,
            holder.errorScreen
        );

        // Add or remove dimmed View by background.
        if (getBackgroundField() instanceof SEBackground) {
            // Dimming is applied only when the background holds an image, so a color-only
            // background gets no overlay. A background that is not an SEBackground is left as it
            // is.
            if (((SEBackground) getBackgroundField()).getImageField() instanceof SEImage) {
                coverImageHelper.applyDimmedView(holder.dimmedView);
            } else {
                coverImageHelper.removeDimmedView(holder.dimmedView);
            }
        }

        // Set the date with current time.
        String time = new SimpleDateFormat("yyyy.MM.dd.").format(Calendar.getInstance().getTime());
        // Shows today's date in year.month.day. form, not a stored date, so it changes each time
        // the card is bound on a different day.
        holder.tvDate.setText(time);


        // Set contained image of Cover View.
        if(layout.equals(LAYOUT_IMAGE_CONTAIN)) {
            ((SECoverCardImageContainViewHolder)holder).bindImage(getImageField());
        }

        // The title and its font are bound only when the field is a real SESectionTitle. After
        // checkHiddenTitle in image-contain, isHiddenTitle is false.
        if(getSectionTitleField() instanceof SESectionTitle) {
            final SESectionTitle sectionTitle = (SESectionTitle) getSectionTitleField();
            holder.coverTitle.bindTo(sectionTitle.getTitleField());
            holder.coverTitle.setTypeface(SEFontTypeController.getInstance().get(sectionTitle.getStyle().getFontFamily()).getTypeface());
            holder.hideTitle(isHiddenTitle());
        }

        holder.btnColor.setOnClickListener(clickListener);
        holder.btnChangeImg.setOnClickListener(clickListener);
        holder.btnRemoveImg.setOnClickListener(clickListener);
    }


    /**
     * Keeps the hidden title flag in _hiddenTitle while the layout is LAYOUT_IMAGE_CONTAIN
     * and moves it back to hiddenTitle for other layouts.
     */
    private void checkHiddenTitle() {
        // Example: hiddenTitle true when switching to image-contain gives _hiddenTitle true and
        // hiddenTitle null, and switching back reverses this. A flag that is false or null is not
        // moved.
        if (LAYOUT_IMAGE_CONTAIN.equals(layout)) {
            if (hiddenTitle.isNull() == false && hiddenTitle.fieldValue()) {
                _hiddenTitle.setFieldValue(true);
                getHiddenTitleField().setFieldValue(null);
            }
        } else {
            if (_hiddenTitle.isNull() == false && _hiddenTitle.fieldValue()) {
                getHiddenTitleField().setFieldValue(true);
                _hiddenTitle.setFieldValue(null);
            }
        }
    }

    private boolean isHiddenTitle() {
        // A null flag counts as not hidden.
        return (getHiddenTitleField().isNull() == false && getHiddenTitleField().fieldValue());
    }


    /**
     * RULE
     * Image/Color 둘 중에 하나 존재하지 않기 때문에 표시가 안되기 때문에 확인
     */
    private void checkBackGroundIsNotEmpty() {
        // Checks in order the background image, then a non-blank color, then the contained image,
        // and the first one present sets the flag. If none is present, the flag keeps its earlier
        // value.
        if (getBackgroundField() instanceof SEBackground) {
            if (!(((SEBackground) getBackgroundField()).getImageField().isNull())) {
                isImageEventOccured = true;
                return;
            }

            // A color counts only when it is not null and not blank, so an empty or
            // whitespace-only code falls through.
            if (!(((SEBackground) getBackgroundField()).getColorField().isNull())
                && !StringUtils.isBlank(((SEBackground) getBackgroundField()).getColorField().fieldValue())) {
                isImageEventOccured = true;
                return;
            }

            // With an empty SEBackground, the image field is checked below.
        }

        // Reached when the background is empty or not an SEBackground.
        if (getImageField() instanceof SEImage) {
            isImageEventOccured = true;
            return;
        }
    }


    // card Representative image check
    private void checkRepresentImage(SECoverCardViewHolderBase holder) {
        // The background image is checked before the contained image. When neither is marked
        // representative, the badge is GONE and frees its space.
        if (getBackgroundField() instanceof SEBackground) {
            SEComponentBase comp = ((SEBackground)getBackgroundField()).getImageField();
            if (comp instanceof SEImage && ((SEImage) comp).isRepresent()) {
                holder.representView.setVisibility(View.VISIBLE);
                return;
            }
        }

        if (getImageField() instanceof SEImage && ((SEImage) getImageField()).isRepresent()) {
            holder.representView.setVisibility(View.VISIBLE);
            return;
        }

        holder.representView.setVisibility(View.GONE);
    }


    /**
     * Append Camera And Gallery Callback.
     *
     * @param requestCode: request code
     * @param resultCode:  response result
     * @param data:        response intent for camera, gallery
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only the picker's request code is handled; picker and JSON failures show an error
            // toast.
            case SERequestCode.DOCUMENT_TITLE_BACKGROUND_CHANGE:
                try {
                    imageFactory.onActivityResult(requestCode, resultCode, data);
                } catch (SEImageVideoPicker.CanNotAttachException e) {
                    SEUtils.showUnknownErrorToast(context, e);
                } catch (JSONException e) {
                    SEUtils.showUnknownErrorToast(context, e);
                }
                break;
        }
    }

    /**
     * Set the image to layout.
     */
    private void setCoverImage(SEImage image) {
        // The flag is set first, so later onImageAdded calls leave this image in place.
        isImageEventOccured = true;
        if (layout.equals(LAYOUT_IMAGE_CONTAIN)) {
            setContainImage(image);
        } else {
            setBackgroundImage(image);
        }
    }

    private void setBackgroundImage(SEImage image) {
        if(!(getBackgroundField() instanceof SEBackground)) {
            // A background that is not an SEBackground is replaced by one built from the default
            // background resource before the image is written.
            setBackgroundField(SEBackground.createFieldComponentFromResource(context, R.raw.se_default_background, getBackgroundField()));
        }

        ((SEBackground)getBackgroundField()).updateFromImage(image);
        ((SEBackground)getBackgroundField()).getColorField().setFieldValue(null);

        // The image replaces any color. The card is then re-associated with its document and the
        // presenter is notified with -1. Any failure shows an error toast.
        try {
            getOwnerDocument().associateDocumentToComponent(this);
            ((SEEditorActivity) context).getEditorPresenter().notifyComponentItemChanged(-1);

        } catch (SEFieldParseException e) {
            SEUtils.showUnknownErrorToast(context, e);
        } catch (JSONException e) {
            SEUtils.showUnknownErrorToast(context, e);
        } catch (SEUnknownComponentException e) {
            SEUtils.showUnknownErrorToast(context, e);
        }
    }

    private void setContainImage(SEImage image) {
        // The new image takes the old field's key name and required flag so it fills the same
        // slot. Failures here are only printed, not shown as a toast.
        image.keyName = getImageField().keyName;
        image.required = getImageField().required;

        try {
            // The image is associated with the document before it replaces the field, so a failure
            // leaves the old image in place.
            getOwnerDocument().associateDocumentToNormalComponent(image);
            setImageField(image);
            ((SEEditorActivity) context).getEditorPresenter().notifyComponentItemChanged(-1);
        } catch (SEFieldParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SEUnknownComponentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts the background without a type check. Both the image and the color end up cleared.
     */
    private void clearBackground() {
        ((SEBackground) getBackgroundField()).clearImage();
        ((SEBackground)getBackgroundField()).getColorField().setFieldValue(null);
        try {
            getOwnerDocument().associateDocumentToComponent(this);
            ((SEEditorActivity) context).getEditorPresenter().notifyComponentItemChanged(-1);
        } catch (SEFieldParseException e) {
            SEUtils.showUnknownErrorToast(context, e);
        } catch (JSONException e) {
            SEUtils.showUnknownErrorToast(context, e);
        } catch (SEUnknownComponentException e) {
            SEUtils.showUnknownErrorToast(context, e);
        }
    }

    @Override
    public void invalidateLayout(String layout) throws JSONException {
        // The superclass handles the layout first. Then the image and the hidden flag move to the
        // fields the new layout uses.
        super.invalidateLayout(layout);
        processCoverImage(layout);
        checkHiddenTitle();
    }

    private void processCoverImage(String layout) {
        if (LAYOUT_IMAGE_CONTAIN.equals(layout)) {
            moveToContainImage();
        } else {
            moveToCoverImage();
        }
    }

    private void moveToContainImage() {
        // The background image becomes the contained image, and the background loses its color and
        // image. An empty background image changes nothing.
        SEComponentBase backgroundImage = ((SEBackground)getBackgroundField()).getImageField();
        if(!backgroundImage.isNull()) {
            setImageField(backgroundImage);
            ((SEBackground)getBackgroundField()).getColorField().setFieldValue(null);
            ((SEBackground)getBackgroundField()).clearImage();
        }
    }

    private void moveToCoverImage() {
        // The contained image goes through setBackgroundImage, so the color is cleared and the
        // presenter is notified. The slot is then filled with a null component built from the old
        // field.
        if(!getImageField().isNull()) {
            setBackgroundImage((SEImage) getImageField());
            setImageField(SEComponentBase.nullComponentField(context, getImageField()));
        }
    }

    /**
     * Set the background color of cover to color.
     *
     * @param hexColorCode
     */
    public void setBackgroundColor(String hexColorCode) {
        // Clears the background image so the color shows, and marks the cover as user-chosen.
        isImageEventOccured = true;
        ((SEBackground) getBackgroundField()).clearImage();
        ((SEBackground)getBackgroundField()).getColorField().setFieldValue(hexColorCode);
    }

    /**
     * Clears the user-set background color when the background has no image.
     */
    public void onThemeChanged() {
        // Only the color is reset, so a background image survives a theme change.
        if (((SEBackground) getBackgroundField()).getImageField().isNull()) {
            ((SEBackground)getBackgroundField()).getColorField().setFieldValue(null);
        }
    }


    /**
     * coverCard의 경우 비어있을 경우에만 설정되도록 수정한다.
     * 설정한 경우에는 설정한 이미지가 우선권을 가지게 설정한다.
     *
     * @param image 대표사진으로 설정될 이미지
     */
    @Override
    public void onImageAdded(SEImage image) {
        // 비어있는 경우에만 설정되도록 수정하고 설정한 경우에는 설정한 이미지가 우선권을 가지게 설정한다.
        if (isImageEventOccured) {
            return;
        }

        try {

            // Makes a separate copy by round-tripping through local-save JSON with the same key
            // and required flag. The copy is uploaded only when the context is the editor
            // activity, and failures are only printed.
            SEImage imageCopy = (SEImage) SEImage.newParsedComponent(
                context, image.toJson(true), image.keyName, image.required);

            setCoverImage(imageCopy);

            if (context instanceof SEEditorActivity) {
                imageCopy.forceUpload(context);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SEFieldParseException e) {
            e.printStackTrace();
        } catch (SEUnknownComponentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeCardMediaComponent(SEComponentBase component) {
        // Ignores the passed component. In image-contain it nulls the contained image if one is
        // present; every other layout clears the whole background, including the color.
        if(layout.equals(LAYOUT_IMAGE_CONTAIN)) {
            if(!getImageField().isNull()) {
                setImageField(SEComponentBase.nullComponentField(context, getImageField()));
            }
        } else {
            clearBackground();
        }
    }

    @Override
    public void updateCardMedia(SEComponentBase componentBase, SEViewComponent component) {
        // Both overloads ignore their first argument and accept only images, which then follow
        // setCoverImage's layout rule.
        if(component instanceof SEImage) {
            setCoverImage((SEImage)component);
        }
    }

    @Override
    public void updateCardMedia(String keyName, SEViewComponent component) {
        if(component instanceof SEImage) {
            setCoverImage((SEImage) component);
        }
    }

    // 32 (0x20): hidden title option
    @Override
    public int getSupportedLayoutOptionCode() {
        // The hidden-title option, 32 or bit 0x20, is offered in every layout except
        // image-contain, which offers no options.
        if(LAYOUT_IMAGE_CONTAIN.equals(layout)) {
            return 0;
        } else {
            return 32;
        }
    }

    @Override
    public int getUsedLayoutOptionCode() {
        // Reports 32 only when the title is hidden, so a null flag counts as not used.
        boolean hiddenTitle = isHiddenTitle();
        if(hiddenTitle) {
            return 32;
        } else {
            return 0;
        }
    }

    @Override
    public void addLayoutOption(int code) {
        // A null or blank title blocks the option with a guide toast, whatever code is passed.
        // Otherwise only bit 0x20 matters. Example: code 33 has that bit set and hides the title.
        boolean isEmptyTitle = isEmptyTitle(getSectionTitleField());

        if(isEmptyTitle) {
            SEUtils.showInfoToast(context, R.string.cardeditor_toast_hidden_title_using_guide);
            return;
        }

        if((code & 0x20) > 0) {
            SEUtils.showInfoToast(context, R.string.cardeditor_toast_hidden_title_viewing_guide);
            ((SEBooleanField)getHiddenTitleField()).setFieldValue(true);
        }
    }

    @Override
    public void removeLayoutOption(int code) {
        // Writes false rather than null, and isHiddenTitle treats both as shown. No title check
        // applies here.
        if((code & 0x20) > 0) {
            ((SEBooleanField)getHiddenTitleField()).setFieldValue(false);
        }
    }

    private boolean isEmptyTitle(SEComponentBase sectionTitle){
        // A null section title counts as empty. Otherwise the title text must be non-null and not
        // blank.
        if(sectionTitle.isNull()) {
            return true;
        }

        SESectionTitle sectionTitleCard = (SESectionTitle) sectionTitle;
        if(sectionTitleCard.getTitleField().isNull() || StringUtils.isBlank(sectionTitleCard.getTitleField().fieldValue())) {
            return true;
        }

        return false;
    }

    /**
     * Each setter makes this card the owner of the new field and calls onComponentIsModified,
     * which dirties the cached local-save JSON.
     */
    public void setHiddenTitleField(SEBooleanField field) {
        this.hiddenTitle = field;
        this.hiddenTitle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setBackgroundField(SEComponentBase field) {
        this.background = field;
        this.background.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setImageField(SEComponentBase field) {
        this.image = field;
        this.image.setOwnerComponent(this);
        onComponentIsModified();
    }


    public void setSectionTitleField(SEComponentBase field) {
        this.sectionTitle = field;
        this.sectionTitle.setOwnerComponent(this);
        onComponentIsModified();
    }


    public SEComponentBase getBackgroundField() {
        return background;
    }

    public SEBooleanField getHiddenTitleField() {
        return hiddenTitle;
    }

    public SEComponentBase getImageField() {
        return image;
    }

    public SEComponentBase getSectionTitleField() {
        return sectionTitle;
    }
}
