/*
 * Manages a card with a top and a bottom background image plus an optional text paragraph. It
 * saves and restores them as JSON, binds them to a view holder and lets the user replace either
 * image through an image picker. Tapping an image button records which background is the target
 * and opens the picker. The picker's result comes in through onActivityResult, and the listener
 * built in the constructor places the images. Layout option 16 turns the paragraph on and off:
 * turning it off moves the paragraph into _paragraph, and turning it on moves it back, with
 * _isTextOn recording the state. Every setter makes the card the field's owner and marks the card
 * as modified.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannedString;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEStateStorageProvider;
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
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEDoubleBackgroundCardViewHolder;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.document.card.SECardFactory;
import com.navercorp.android.smarteditor.document.card.SEJSONStack;
import com.navercorp.android.smarteditor.rich.tools.SETextComponentStyleHelperForCard;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "SEDoubleBackgroundCard" 컴포넌트
 *
 * bottom background / paragraph
 * top background / paragraph
 *
 */
public class SEDoubleBackgroundCard extends SECardComponent<SEDoubleBackgroundCard>
        implements IActivityResultHandler,
                    ISEMediaCardHandler,
                    ISELayoutOptionSupportedCard,
                    ISEImageCreatedCard {

    /**
     * Code that casts this to SEBackground checks isNull() first, because the field is optional
     * and may hold a null field component.
     */
    @SEComponentField(ctypes = SEBackground.class, name = "bottomBackground", parseOrder = 1, required = false)
    public SEComponentBase bottomBackground;

    /**
     * Listed first in getFields() and handed to the base class through the _transformStorage()
     * override.
     */
    @SEComponentField(name = "_transformStorage", required = false)
    public SENotDefinedStringField _transformStorage;

    @SEComponentField(ctypes = SEBackground.class, name = "topBackground", parseOrder = 0, required = false)
    public SEComponentBase topBackground;

    @SEComponentField(ctypes = SEParagraph.class, name = "paragraph", required = false)
    public SEComponentBase paragraph;

    /**
     * Holds the paragraph while the text layout option is off; addLayoutOption and
     * removeLayoutOption swap it with paragraph.
     */
    @SEComponentField(ctypes = SEParagraph.class, name = "_paragraph", required = false)
    public SEComponentBase _paragraph;

    /**
     * Restore forces this to true when the paragraph has non-blank text; a null or false value
     * makes restore remove option 16.
     */
    @SEComponentField(name = "_isTextOn", required = false)
    public SEBooleanField _isTextOn;


    /**
     * Used by the picker listener to append new cards for images beyond this card's two slots, and
     * to scroll to the last one added.
     */
    private SECardFactory cardFactory;
    
    
    /**
     * The context must be an Activity here, and updateCardMedia later casts it to
     * SEEditorActivity, so only an editor activity works as the host.
     */
    public SEDoubleBackgroundCard(final Context context) {
        super(context);
        this.cardFactory = new SECardFactory(context);
        this.imageFactory = new SEImageVideoPicker((Activity)context,
                new SEImageVideoPicker.Listener() {
                    @Override
                    public void onComponentCreated(ArrayList<SEViewComponent> items) {
                        // An empty pick result does nothing.
                        if(items.size() == 0) return;

                        // Only SEImage items are kept; every other SEViewComponent type in the
                        // result is dropped.
                        ArrayList<SEImage> imageList = new ArrayList<>();
                        for(SEViewComponent item : items) {
                            if(item instanceof SEImage) {
                                imageList.add((SEImage)item);
                            }
                        }

                        if(imageList.size() == 0) return;

                        // The first image is reported before the list starts being consumed below.
                        notifyImageAdded(imageList.get(0));

                        // The click listener is the only code that sets this field. When it is
                        // still null, the key is read from the activity's state storage bundle and
                        // then removed, so a later pick cannot reuse a stale target.
                        if(targetComponentKeyName == null) {
                            SEUtils.verify( context instanceof SEStateStorageProvider, "Not StateProvider Activity");

                            targetComponentKeyName = ((SEStateStorageProvider)context).bundle().getString("CARD_TARGET_COMPONENT");
                            ((SEStateStorageProvider)context).bundle().remove("CARD_TARGET_COMPONENT");
                        }

                        // The first image always goes to the slot that was tapped.
                        updateCardMedia(targetComponentKeyName, imageList.remove(0));

                        // Example with four images and the top slot tapped: image 1 goes to top
                        // and image 2 to bottom. The loop then makes image 3 a new card after this
                        // one and puts image 4 in that card's bottom slot. If the bottom slot was
                        // tapped with three images, image 1 goes to bottom and images 2 and 3 form
                        // one new card.
                        if(targetComponentKeyName.equals(topBackground.keyName) && imageList.size() > 0){
                            updateCardMedia(bottomBackground.keyName, imageList.remove(0));
                        }

                        SECardComponent lastCard = SEDoubleBackgroundCard.this;

                        // 남은 이미지는 새 카드로 추가
                        while(imageList.size() > 0) {
                            // Each new card is added after the previous one, so the cards keep the
                            // order in which the images were picked.
                            lastCard = cardFactory.addFromImage(lastCard, imageList.remove(0));

                            if(imageList.size() > 0) {
                                ((ISEMediaCardHandler)lastCard).updateCardMedia(bottomBackground.keyName, imageList.remove(0));
                            }
                        }

                        try {
                            // Links this card into its owner document again after its fields
                            // changed; failures show a toast instead of propagating.
                            getOwnerDocument().associateDocumentToComponent(SEDoubleBackgroundCard.this);
                        }
                        catch (SEFieldParseException | JSONException | SEUnknownComponentException exception) {
                            SEUtils.showUnknownErrorToast(context, exception);
                        }

                        // Scrolls to the last card created, or to this card when no extra cards
                        // were needed.
                        cardFactory.doScrollToAddedCard(lastCard);
                    }
                });

        textStyleHelper = new SETextComponentStyleHelperForCard(this);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{_transformStorage,
                topBackground, bottomBackground, paragraph, _paragraph, _isTextOn};
    }

    @Override
    protected void onSaveField(SEJSONStack storage) throws SEFieldParseException, JSONException {
        // The top background is saved only as its image, under the key "image", and nothing is
        // written for it when it is null. The bottom background is saved whole.
        if(getTopBackgroundField().isNull() == false) {
            storage.saveField("image", ((SEBackground) getTopBackgroundField()).getImageField());
        }

        storage.saveField("bottomBackground", getBottomBackgroundField());
        storage.saveField("paragraph", getParagraphField());
        storage.saveField("_paragraph", _paragraph);
        storage.saveField("_isTextOn", _isTextOn);
    }

    @Override
    protected void onRestoreField(SEJSONStack storage) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        // Mirrors onSaveField. With no top background, a default one is built from the
        // se_default_background resource but installed only if "image" was stored; otherwise the
        // top stays null.
        if(getTopBackgroundField().isNull()) {
            SEBackground background = (SEBackground) createFieldComponentFromResource(context,
                    R.raw.se_default_background,
                    getTopBackgroundField());

            if(storage.hasField("image")) {
                background.setImageField(storage.restoreField(background.getImageField(), "image"));
                setTopBackgroundField(background);
            }
        }
        else {
            ((SEBackground) getTopBackgroundField()).setImageField(storage.restoreField(((SEBackground) getTopBackgroundField()).getImageField(), "image"));
        }

        setBottomBackgroundField(storage.restoreField(getBottomBackgroundField(), "bottomBackground"));
        _isTextOn = storage.restoreField(_isTextOn, "_isTextOn");
        setParagraphField(storage.restoreField(getParagraphField(), "paragraph"));

        // A paragraph with non-blank text turns text on even if the stored _isTextOn said false.
        if (getParagraphField() instanceof SEParagraph && !StringUtils.isBlank(((SEParagraph) getParagraphField()).getValue().fieldValue())) {
            _isTextOn.setFieldValue(true);
        }

        // 16: 텍스트 레이아웃 옵션
        if (_isTextOn.fieldValue() == null || _isTextOn.fieldValue() == false) {
            // This moves the paragraph into _paragraph. _paragraph is restored after this call, so
            // its stored value replaces whatever was moved into it here.
            removeLayoutOption(16);
        }

        _paragraph = storage.restoreField(_paragraph, "_paragraph");
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder _holder ) {
        // The holder must be a SEDoubleBackgroundCardViewHolder; the boolean passed to
        // bindBackground is true for the top slot and false for the bottom.
        SEDoubleBackgroundCardViewHolder holder = (SEDoubleBackgroundCardViewHolder)_holder;

        holder.bindBackground(getTopBackgroundField(), true);
        holder.bindBackground(getBottomBackgroundField(), false);

        // Text and gradient appear only for a real SEParagraph; a null field component hides both.
        if(getParagraphField() instanceof SEParagraph) {
            holder.paragraph.setVisibility(View.VISIBLE);
            holder.gradientView.setVisibility(View.VISIBLE);

            SEParagraph textComponent = (SEParagraph)getParagraphField();
            holder.paragraph.bindTo(textComponent.getValue());

            textStyleHelper.setStyle(getParagraphField(), holder.paragraph);
        }
        else {
            holder.paragraph.setVisibility(View.GONE);
            holder.gradientView.setVisibility(View.GONE);
        }

        // Both buttons share one listener, which tells them apart by view id.
        holder.btnImageTop.setOnClickListener(listener);
        holder.btnImageBottom.setOnClickListener(listener);
    }

    //////////////////////////////////////////////////////
    //
    //  이미지 변경 이벤트 처리
    //

    private SEImageVideoPicker imageFactory = null;
    /**
     * Key name of the background waiting for an image: set on click and read by the picker
     * listener.
     */
    private String targetComponentKeyName;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.btn_img_top || viewId == R.id.btn_img_bottom) {
                SEConfigs.sendNclicks("3cm.img");

                // Picks the background whose key name becomes the picker target.
                SEComponentBase component = viewId == R.id.btn_img_top ?
                        getTopBackgroundField() : getBottomBackgroundField();

                targetComponentKeyName = component.keyName;

                // The picker receives this card's document index and the target key.
                // Missing-configuration exceptions are only printed, so the tap then does nothing.
                try {
                    // 50004: 카드 배경 이미지 선택 요청 코드
                    imageFactory.pick(true, false, SERequestCode.SELECT_IMAGE_ITEM,
                            getOwnerDocument().indexOf(SEDoubleBackgroundCard.this), targetComponentKeyName);
                } catch (GalleryPickerConfigsNotDefinedException e) {
                    e.printStackTrace();
                } catch (SEConfigNotDefinedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. The picker delivers its images to the listener built in
        // the constructor.
        if(requestCode != SERequestCode.SELECT_IMAGE_ITEM) return;

        try {
            imageFactory.onActivityResult(requestCode, resultCode, data);
        } catch (SEImageVideoPicker.CanNotAttachException exception) {
            SEUtils.showUnknownErrorToast(context, exception);
        } catch (JSONException e) {
            SEUtils.showUnknownErrorToast(context, e);
        }
    }

    //
    //
    //////////////////////////////////////////////////////

    @Override
    public void removeCardMediaComponent(SEComponentBase component) {
        // The top image is checked first; on a match the top is nulled and the method returns, so
        // at most one slot is cleared per call.
        if(getTopBackgroundField().isNull() == false) {
            if(((SEBackground)getTopBackgroundField()).getImageField().equals(component)) {
                setTopBackgroundField(SEComponentBase.nullComponentField(context, getTopBackgroundField()));
                return;
            }
        }

        if(getBottomBackgroundField().isNull() == false) {
            if (((SEBackground) getBottomBackgroundField()).getImageField().equals(component)) {
                setBottomBackgroundField(SEComponentBase.nullComponentField(context, getBottomBackgroundField()));
            }
        }
    }

    @Override
    public void updateCardMedia(SEComponentBase targetComponent, SEViewComponent newComponent) {
        // Finds which background's image equals targetComponent and fills it from the new image,
        // which must be an SEImage. If neither matches, nothing changes, but the list item is
        // still refreshed and the card re-linked.
        if(getTopBackgroundField().isNull() == false
                && ((SEBackground)getTopBackgroundField()).getImageField().equals(targetComponent)) {
            ((SEBackground)getTopBackgroundField()).updateFromImage((SEImage)newComponent);
        }
        else if(getBottomBackgroundField().isNull() == false
                && ((SEBackground) getBottomBackgroundField()).getImageField().equals(targetComponent)) {
            ((SEBackground) getBottomBackgroundField()).updateFromImage((SEImage)newComponent);
        }

        ((SEEditorActivity)context).getEditorPresenter().notifyComponentItemChanged(getCardIndex());

        try {
            getOwnerDocument().associateDocumentToComponent(this);
        }
        catch (SEFieldParseException exception) {
            SEUtils.showUnknownErrorToast(context, exception);
        }
        catch (JSONException exception) {
            SEUtils.showUnknownErrorToast(context, exception);
        }
        catch (SEUnknownComponentException exception) {
            SEUtils.showUnknownErrorToast(context, exception);
        }
    }

    /**
     * Any key name other than the top background's goes to the bottom slot. An empty slot first
     * gets a default background so there is an image field to update.
     */
    @Override
    public void updateCardMedia(final String keyName, final SEViewComponent component) {
        if(getTopBackgroundField().keyName.equals(keyName)) {
            if(getTopBackgroundField().isNull()) setTopBackgroundField(getNewBackground(getTopBackgroundField()));
            updateCardMedia(((SEBackground) getTopBackgroundField()).getImageField(), component);
        }
        else {
            if(getBottomBackgroundField().isNull()) setBottomBackgroundField(getNewBackground(getBottomBackgroundField()));
            updateCardMedia(((SEBackground) getBottomBackgroundField()).getImageField(), component);
        }
    }

    /**
     * Builds a default background outside the field system and copies keyName and required, so it
     * takes the place of the slot it replaces.
     */
    private SEComponentBase getNewBackground(SEComponentBase fromField) {
        SEBackground normal = (SEBackground)SEComponentBase.createNonFieldComponentFromResource(context,
                R.raw.se_default_background);

        normal.keyName = fromField.keyName;
        normal.required = fromField.required;

        return normal;
    }

    private SETextComponentStyleHelperForCard textStyleHelper;

    //////////////////////////////////////////////////////
    //
    //  레이아웃 옵션 처리
    //

    @Override
    public int getSupportedLayoutOptionCode() {
        // Text (0x10) is the only layout option this card offers.
        return 16;
    }

    @Override
    public int getUsedLayoutOptionCode() {
        // The option counts as used whenever the paragraph slot is not a null component.
        if(getParagraphField().isNull() == false) return 16;

        return 0;
    }

    @Override
    public void addLayoutOption(int layoutOptionCode) {
        // Bit test: codes 16 and 17 enter this branch, 1 does not.
        if ((layoutOptionCode & 0x10) > 0) {

            _isTextOn.setFieldValue(true);

            // A stashed paragraph moves back and takes the paragraph slot's keyName and required,
            // leaving the stash null.
            if(_paragraph.isNull() == false) {
                SEComponentBase paragraph = _paragraph;
                _paragraph = SEComponentBase.nullComponentField(context, _paragraph);
                paragraph.keyName = getParagraphField().keyName;
                paragraph.required = getParagraphField().required;
                setParagraphField(paragraph);
            }
            else {
                // With nothing stashed, a new empty, left-aligned paragraph fills the slot.
                String defaultText = "";
                SEParagraph textField = SEParagraph.newParagraphInstance(context, new SpannedString(defaultText));
                textField.getStyle().setAlign("left");

                updateCardComponent(getParagraphField(), textField);
            }
        }
    }

    @Override
    public void removeLayoutOption(int layoutOptionCode) {
        // Reverses addLayoutOption: the current paragraph goes into _paragraph with _paragraph's
        // keyName and required, and the slot gets a null component.
        if ((layoutOptionCode & 0x10) > 0) {

            _isTextOn.setFieldValue(false);

            // Captured before setParagraphField replaces the slot, so the paragraph is not lost.
            SEComponentBase textField = getParagraphField();
            setParagraphField(SEComponentBase.nullComponentField(context, getParagraphField()));
            textField.keyName = _paragraph.keyName;
            textField.required = _paragraph.required;
            _paragraph = textField;
        }
    }

    //
    //
    //////////////////////////////////////////////////////

    private void updateCardComponent(SEComponentBase oldComponent, SEComponentBase newComponent) {
        // Copies the old component's keyName and required, then swaps only if the old one is still
        // the current paragraph, and links the new paragraph into the document.
        try {
            newComponent.keyName = oldComponent.keyName;
            newComponent.required = oldComponent.required;

            if (getParagraphField().equals(oldComponent)) {
                setParagraphField(newComponent);
                associateDocumentToNormalComponent((SEViewComponent)getParagraphField());
            }
        }
        catch (SEFieldParseException exception) {
            SEUtils.showUnknownErrorToast(context, exception);
        }
        catch (JSONException exception) {
            SEUtils.showUnknownErrorToast(context, exception);
        }
        catch (SEUnknownComponentException exception) {
            SEUtils.showUnknownErrorToast(context, exception);
        }
    }

    /**
     * The API form is returned unchanged.
     */
    @Override
    public JSONObject toJson(boolean viaApi) throws JSONException, SEFieldParseException {
        JSONObject rvo = super.toJson(viaApi);

        if(viaApi) {
            return rvo;
        }

        // Editor JSON gets align "center" when the paragraph's componentStyle has none. A missing
        // paragraph object makes getJSONObject throw, which is printed and ignored, and rvo is
        // returned anyway.
        try {
            JSONObject componentStyle = rvo.getJSONObject("paragraph").getJSONObject("componentStyle");

            if(componentStyle.has("align") == false) {
                componentStyle.put("align", "center");
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return rvo;
    }

    @Override
    public int getCardIndex() {
        // The card's position in its owner document, passed to notifyComponentItemChanged after a
        // media update.
        return getOwnerDocument().indexOf(this);
    }

    @Override
    public void putImageComponent(SEImage imageComponent) {
        // A single created image always goes to the top background.
        updateCardMedia(topBackground.keyName, imageComponent);
    }

    /**
     * Each setter makes this card the owner of the new field and then marks the card as modified.
     */
    public void setTopBackgroundField(SEComponentBase topBackground) {
        this.topBackground = topBackground;
        topBackground.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setBottomBackgroundField(SEComponentBase bottomBackground) {
        this.bottomBackground = bottomBackground;
        bottomBackground.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setParagraphField(SEComponentBase paragraph) {
        this.paragraph = paragraph;
        paragraph.setOwnerComponent(this);
        onComponentIsModified();
    }


    @Override
    protected SENotDefinedStringField _transformStorage() {
        return _transformStorage;
    }

    public SEComponentBase getBottomBackgroundField() {
        return bottomBackground;
    }

    public SEComponentBase getParagraphField() {
        return paragraph;
    }

    public SEComponentBase getTopBackgroundField() {
        return topBackground;
    }
}
