/*
 * Card with a background image and an optional text paragraph over it. The OPTION_TEXT layout
 * option moves the paragraph between the shown `paragraph` slot and the parked `_paragraph` slot,
 * and `_isTextOn` records which state is active. The image button opens SEImageVideoPicker; its
 * result comes back through onActivityResult, and the picker listener puts the first picked image
 * into this card's background and hands any others to SECardFactory to become new cards.
 * onSaveField and onRestoreField carry the image, both paragraphs and the text flag through an
 * SEJSONStack. The two setters attach this card as owner and mark it modified.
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
import com.navercorp.android.smarteditor.componentViewHolder.card.SEBackgroundCardViewHolder;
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

public class SEBackgroundCard extends SECardComponent<SEBackgroundCard> implements IActivityResultHandler, ISEMediaCardHandler, ISEImageCreatedCard, ISELayoutOptionSupportedCard {

    /**
     * Holds an SEBackground, or a null component field (isNull true) when no image has been set.
     */
    @SEComponentField(name = "background", ctypes = SEBackground.class, required = false)
    public SEComponentBase background;

    /**
     * Paragraph that is shown and serialized under "paragraph"; when text is off it holds a null
     * component field.
     */
    @SEComponentField(name = "paragraph", ctypes = SEParagraph.class, required = false)
    public SEComponentBase paragraph;

    /**
     * Parked paragraph that keeps the text while the text option is off, so turning it back on can
     * restore it.
     */
    @SEComponentField(name = "_paragraph", ctypes = SEParagraph.class, required = false)
    public SEComponentBase _paragraph;

    /**
     * Text-on flag, set by addLayoutOption and removeLayoutOption and read during restore.
     */
    @SEComponentField(name = "_isTextOn", required = false)
    public SEBooleanField _isTextOn;

    @SEComponentField(name = "_transformStorage", required = false)
    public SENotDefinedStringField _transformStorage;

    /**
     * Built in the constructor; its listener receives the components made from picked media.
     */
    private SEImageVideoPicker imageFactory = null;
    private SECardFactory cardFactory = null;
    private SETextComponentStyleHelperForCard textStyleHelper;

    public SEBackgroundCard(Context context) {
        super(context);

        // Casts the context, so the card must be created with an Activity context. The listener
        // uses cardFactory, which is assigned only after this, and that works because the callback
        // fires later.
        imageFactory = new SEImageVideoPicker((Activity) context, new SEImageVideoPicker.Listener() {
            @Override
            public void onComponentCreated(ArrayList<SEViewComponent> components) {
                /**
                 * FIXME  처음 만들어지는건 무조건 Image Card 가 아닌 경우가 고려되어야 한다.
                 */
                cardFactory.prepareScrollToCard();
                // Walks from last to first: only an image at index 0 fills this card's background,
                // each other image goes to cardFactory.addFromImage with this card, and components
                // that are not SEImage are ignored.
                for (int i = components.size() - 1; i >= 0; --i) {
                    SEViewComponent component = components.get(i);

                    if (component instanceof SEImage) {
                        SEImage image = (SEImage) component;
                        if (i == 0) {
                            notifyImageAdded(image);
                            updateCardMedia(getBackgroundField(), image);
                        } else {
                            cardFactory.addFromImage(SEBackgroundCard.this, image);
                        }
                    }
                }
                // Pairs with prepareScrollToCard at the start of the callback, so the scroll runs
                // after all new cards are added.
                cardFactory.doScrollToFirstAddedCard();
            }
        });

        textStyleHelper = new SETextComponentStyleHelperForCard(this);
        cardFactory = new SECardFactory(context);
    }

    @Override
    protected SEField[] getFields() {
        // Field list for the base component machinery, including both paragraph slots and the
        // transform storage.
        return new SEField[]{
                _transformStorage, background, paragraph, _paragraph, _isTextOn
        };
    }

    @Override
    protected void onSaveField(SEJSONStack restoreStack) throws SEFieldParseException, JSONException {
        // The image is saved only when a background exists, while both paragraphs and the flag are
        // always saved.
        if (!getBackgroundField().isNull()) {
            restoreStack.saveField("image", ((SEBackground) getBackgroundField()).getImageField());
        }
        restoreStack.saveField("paragraph", getParagraphField());
        restoreStack.saveField("_paragraph", _paragraph);
        restoreStack.saveField("_isTextOn", _isTextOn);
    }

    @Override
    protected void onRestoreField(SEJSONStack restoreStack) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        // With no background, a default one is built from the raw resource, but it is installed
        // only if the stack has an "image"; otherwise it is discarded and the background stays
        // null.
        if (getBackgroundField().isNull()) {
            SEBackground backgroundField = (SEBackground) createFieldComponentFromResource(context, R.raw.se_default_background, getBackgroundField());
            if (restoreStack.hasField("image")) {
                backgroundField.setImageField(restoreStack.restoreField(backgroundField.getImageField(), "image"));
                setBackgroundField(backgroundField);
            }
        } else {
            ((SEBackground) getBackgroundField()).setImageField(restoreStack.restoreField(((SEBackground) getBackgroundField()).getImageField(), "image"));
        }

        // The flag is restored first, so the checks below see the saved value.
        _isTextOn = restoreStack.restoreField(_isTextOn, "_isTextOn");

        setParagraphField(restoreStack.restoreField(getParagraphField(), "paragraph"));
        // Non-blank paragraph text forces the text flag on, whatever the restored value was.
        if (getParagraphField() instanceof SEParagraph && !StringUtils.isBlank(((SEParagraph) getParagraphField()).getValue().fieldValue())) {
            _isTextOn.setFieldValue(true);
        }

        // Runs before _paragraph is restored, so the paragraph that removeLayoutOption parks there
        // is then replaced by the stack's _paragraph.
        if (_isTextOn.fieldValue() == null || !_isTextOn.fieldValue()) {
            removeLayoutOption(OPTION_TEXT);
        }
        _paragraph = restoreStack.restoreField(_paragraph, "_paragraph");
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        SEBackgroundCardViewHolder backgroundViewHolder = (SEBackgroundCardViewHolder) holder;
        backgroundViewHolder.bindBackground(getBackgroundField());

        // instanceof tells a real paragraph from a null field; the gradient overlay is shown and
        // hidden together with the text.
        if (getParagraphField() instanceof SEParagraph) {
            backgroundViewHolder.paragraph.setVisibility(View.VISIBLE);
            backgroundViewHolder.gradientView.setVisibility(View.VISIBLE);
            SEParagraph paragraph = (SEParagraph) getParagraphField();
            backgroundViewHolder.paragraph.bindTo(paragraph.getValue());
            textStyleHelper.setStyle(getParagraphField(), backgroundViewHolder.paragraph);
        } else {
            backgroundViewHolder.paragraph.setVisibility(View.GONE);
            backgroundViewHolder.gradientView.setVisibility(View.GONE);
        }

        // The same shared listener is set again on each bind.
        backgroundViewHolder.btnImage.setOnClickListener(listener);
    }

    /**
     * Reacts only to the background-image button: it sends a click stat, then opens the picker
     * with this card's index. Configuration exceptions are only printed.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_background_img) {
                SEConfigs.sendNclicks("3cm.img");
                try {
                    imageFactory.pick(true, false, SERequestCode.SELECT_IMAGE_ITEM, getCardIndex(), null);
                } catch (GalleryPickerConfigsNotDefinedException e) {
                    e.printStackTrace();
                } catch (SEConfigNotDefinedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void removeCardMediaComponent(SEComponentBase componentToRemove) {
        // Clears the background only when the given component equals the current image, replacing
        // it with a null field.
        if (!getBackgroundField().isNull() && ((SEBackground) getBackgroundField()).getImageField().equals(componentToRemove)) {
            setBackgroundField(nullComponentField(context, getBackgroundField()));
        }
    }

    @Override
    public void updateCardMedia(SEComponentBase fieldBeforeUpdate, SEViewComponent viewComponent) {
        // Creates a background from the default resource when there is none, copying keyName and
        // required so it serializes under the same key as the null field it replaces.
        if (getBackgroundField().isNull()) {
            SEBackground component = (SEBackground) createNonFieldComponentFromResource(context, R.raw.se_default_background);
            component.keyName = getBackgroundField().keyName;
            component.required = getBackgroundField().required;
            setBackgroundField(component);
        }

        ((SEBackground) getBackgroundField()).updateFromImage((SEImage) viewComponent);

        ((SEEditorActivity) context).getEditorPresenter().notifyComponentItemChanged(getCardIndex());

        // Association errors are shown as a generic error toast, and the image update already made
        // is kept.
        try {
            getOwnerDocument().associateDocumentToComponent(this);
        } catch (SEFieldParseException e) {
            SEUtils.showUnknownErrorToast(context, e);
        } catch (JSONException e) {
            SEUtils.showUnknownErrorToast(context, e);
        } catch (SEUnknownComponentException e) {
            SEUtils.showUnknownErrorToast(context, e);
        }
    }

    @Override
    public void updateCardMedia(String fieldKeyName, SEViewComponent viewComponent) {
        // Only the background's key is handled; other keys are ignored.
        if (getBackgroundField().keyName.equals(fieldKeyName)) {
            updateCardMedia(getBackgroundField(), viewComponent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnFromThisActivity) {
        // Only image-selection results go to the picker, which in turn calls the listener's
        // onComponentCreated.
        if (requestCode == SERequestCode.SELECT_IMAGE_ITEM) {
            try {
                imageFactory.onActivityResult(requestCode, resultCode, returnFromThisActivity);
            } catch (SEImageVideoPicker.CanNotAttachException e) {
                SEUtils.showUnknownErrorToast(context, e);
            } catch (JSONException e) {
                SEUtils.showUnknownErrorToast(context, e);
            }
        }
    }

    @Override
    protected SENotDefinedStringField _transformStorage() {
        return _transformStorage;
    }

    /** Image Card **/

    @Override
    public int getCardIndex() {
        // Position of this card in its owner document; it is used as the picker argument and for
        // item-change notification.
        return getOwnerDocument().indexOf(this);
    }

    @Override
    public void putImageComponent(SEImage viewComponent) {
        // Any image handed to this card replaces its background.
        updateCardMedia(getBackgroundField(), viewComponent);
    }

    @Override
    public int getSupportedLayoutOptionCode() {
        // OPTION_TEXT is the only option this card supports.
        return OPTION_TEXT;
    }

    @Override
    public int getUsedLayoutOptionCode() {
        // Returns OPTION_TEXT (16) when a paragraph is shown, otherwise 0.
        int usedCode = 0;
        if (!getParagraphField().isNull()) {
            usedCode += ISELayoutOptionSupportedCard.OPTION_TEXT;
        }

        return usedCode;
    }

    @Override
    public void addLayoutOption(int optionCode) {
        // A mask test: for example, an optionCode of 17 contains bit 16, so text is turned on.
        if ((optionCode & OPTION_TEXT) > 0) {
            _isTextOn.setFieldValue(true);
            // Takes the parked paragraph and clears the slot first, then copies the shown slot's
            // keyName and required so the paragraph serializes as "paragraph".
            if (!_paragraph.isNull()) { // Restore Previous  Paragraph
                SEComponentBase paragraph = _paragraph; //use local instance. (use restored instance)
                _paragraph = nullComponentField(context, _paragraph);
                paragraph.keyName = getParagraphField().keyName;
                paragraph.required = getParagraphField().required;
                setParagraphField(paragraph);
            } else { // Create new Paragraph
                // With nothing parked, an empty left-aligned paragraph is created and installed
                // through updateCardComponent.
                SEParagraph paragraph = SEParagraph.newParagraphInstance(context, new SpannedString(""));
                paragraph.getStyle().setAlign("left");
                updateCardComponent(getParagraphField(), paragraph);
            }
        }
    }

    @Override
    public JSONObject toJson(boolean forStyleGuide) throws JSONException, SEFieldParseException {
        JSONObject json = super.toJson(forStyleGuide);

        // Outside style-guide output, a paragraph with no alignment gets "center". When there is
        // no paragraph, getJSONObject throws, the exception is printed, and json is returned
        // unchanged.
        if (!forStyleGuide) {
            try {
                JSONObject componentStyleObject = json.getJSONObject("paragraph").getJSONObject("componentStyle");
                if (!componentStyleObject.has("align")) {
                    componentStyleObject.put("align", "center");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    @Override
    public void removeLayoutOption(int optionCode) {
        // Parks the shown paragraph in _paragraph, giving it _paragraph's keyName and required so
        // it serializes under "_paragraph". Any paragraph parked before is dropped.
        if ((optionCode & OPTION_TEXT) > 0) {
            _isTextOn.setFieldValue(false);
            // Captured before setParagraphField replaces the slot with a null field.
            SEComponentBase originalParagraph = getParagraphField();
            setParagraphField(nullComponentField(context, getParagraphField()));
            originalParagraph.keyName = _paragraph.keyName;
            originalParagraph.required = _paragraph.required;
            _paragraph = originalParagraph;
        }
    }

    /**
     * Copies key and required onto the new value and installs it only when beforeUpdateField is
     * the current paragraph, then associates it with the document; failures are shown as error
     * toasts.
     */
    private void updateCardComponent(SEComponentBase beforeUpdateField, SEComponentBase updateValue) {
        try {
            updateValue.keyName = beforeUpdateField.keyName;
            updateValue.required = beforeUpdateField.required;

            if (getParagraphField().equals(beforeUpdateField)) {
                setParagraphField(updateValue);
                associateDocumentToNormalComponent((SEViewComponent) getParagraphField());
            }

        } catch (SEFieldParseException e) {
            SEUtils.showUnknownErrorToast(context, e);
        } catch (JSONException e) {
            SEUtils.showUnknownErrorToast(context, e);
        } catch (SEUnknownComponentException e) {
            SEUtils.showUnknownErrorToast(context, e);
        }
    }

    /**
     * Setting the owner makes later field changes notify this card; the card is then marked
     * modified.
     */
    public void setBackgroundField(SEComponentBase backgroundField) {
        background = backgroundField;
        background.setOwnerComponent(this);
        onComponentIsModified();
    }

    /**
     * Same ownership and modified steps as the background setter, for the shown paragraph slot.
     */
    public void setParagraphField(SEComponentBase paragraphField) {
        paragraph = paragraphField;
        paragraph.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getBackgroundField() {
        return background;
    }

    public SEComponentBase getParagraphField() {
        return paragraph;
    }
}
