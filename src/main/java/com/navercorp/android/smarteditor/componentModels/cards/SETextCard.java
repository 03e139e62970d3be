/*
 * Models a text card made of a required paragraph, an optional section title and an optional extra
 * media slot (an OG link, audio or map), and binds these to a SETextCardViewHolder. The section
 * title and the extra media each have a visible field and an underscore-prefixed twin. The twin
 * holds the component while that part is switched off. addLayoutOption and removeLayoutOption swap
 * a component between the two fields and set the matching _is...On flag. Media from the button
 * listener, from onActivityResult or from the file attacher's callback all reach the extra media
 * slot through updateCardComponent, which sets key, owner and document association.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.attachment.FileData;
import com.navercorp.android.smarteditor.attachment.SESingleFileAttachController;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentModels.IActivityResultHandler;
import com.navercorp.android.smarteditor.componentModels.component.SEAudio;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentModels.component.SEOGLink;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDocumentStyle;
import com.navercorp.android.smarteditor.componentViewHolder.card.SETextCardViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.document.card.SECardCoverImageHelper;
import com.navercorp.android.smarteditor.document.card.SEJSONStack;
import com.navercorp.android.smarteditor.location.LocationAttachController;
import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.oglink.OGLinkSettingDialogFragment;
import com.navercorp.android.smarteditor.rich.tools.AbsSETextComponentStyleHelper;
import com.navercorp.android.smarteditor.rich.tools.SETextComponentStyleHelperForCard;

import org.json.JSONException;

public class SETextCard extends SECardComponent<SETextCard> implements ISELayoutOptionSupportedCard, ISEMediaCardHandler, IActivityResultHandler {
    @SEComponentField(name = "_transformStorage", required = false)
    public SENotDefinedStringField _transformStorage;

    @SEComponentField(ctypes = {SESectionTitle.class}, name = "sectionTitle", required = false)
    public SEComponentBase sectionTitle;

    /**
     * Holds the section title while the section is switched off, so adding the section again
     * brings back its earlier text. It is saved under its own key, so the stashed title is kept in
     * the document.
     */
    @SEComponentField(ctypes = {SESectionTitle.class}, name = "_sectionTitle", required = false)
    public SEComponentBase _sectionTitle;

    /**
     * Every bind rewrites this flag to match whether sectionTitle holds a non-null component;
     * add/removeLayoutOption also set it.
     */
    @SEComponentField(name = "_isSectionOn", required = false)
    public SEBooleanField _isSectionOn;

    @SEComponentField(ctypes = {SEParagraph.class}, name = "paragraph", required = true)
    public SEComponentBase paragraph;

    @SEComponentField(ctypes = {SEOGLink.class, SEAudio.class, SEMap.class}, name = "extraMedia", required = false)
    public SEComponentBase extraMedia;

    /**
     * Twin of extraMedia that holds the media component while the extra media part is switched
     * off.
     */
    @SEComponentField(ctypes = {SEOGLink.class, SEAudio.class, SEMap.class}, name = "_extraMedia", required = false)
    public SEComponentBase _extraMedia;

    /**
     * Unlike _isSectionOn, this flag can stay true while extraMedia is empty;
     * getUsedLayoutOptionCode reads the flag rather than the slot.
     */
    @SEComponentField(name = "_isExtraMediaOn", required = false)
    public SEBooleanField _isExtraMediaOn;

    /**
     * Picks audio files. Its callback, set in the constructor, places the new SEAudio into the
     * extra media slot and starts its upload.
     */
    private SESingleFileAttachController singleFileAttacher = null;
    private AbsSETextComponentStyleHelper textStyleHelper;
    private SECardCoverImageHelper coverImageHelper;

    public SETextCard(Context context) {
        super(context);
        singleFileAttacher = new SESingleFileAttachController(context, new SESingleFileAttachController.FileAttachedListener() {

            @Override
            public void onFileAttached(FileData attachedFile) {
                SEAudio audio = SEAudio.newAudioInstance(context, attachedFile);
                updateCardComponent(getExtraMediaField(), audio);
                // Reads the slot again because updateCardComponent has just replaced it, so the
                // upload receives the new audio with its key and owner already set.
                singleFileAttacher.uploadAudioAttachment(SETextCard.this, (SEAudio) getExtraMediaField());
            }
        });
        this.textStyleHelper = new SETextComponentStyleHelperForCard(this);
        this.coverImageHelper = new SECardCoverImageHelper(context);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{_transformStorage, sectionTitle, _sectionTitle, paragraph, extraMedia, _extraMedia, _isSectionOn, _isExtraMediaOn};
    }

    @Override
    protected SENotDefinedStringField _transformStorage() {
        return _transformStorage;
    }

    @Override
    protected void onSaveField(SEJSONStack stack) throws SEFieldParseException, JSONException {
        // Visible fields are read through their getters, while twins and flags are saved directly.
        // Each part is written under its own key, so a switched-off part survives under its
        // underscore key.
        stack.saveField("sectionTitle", getSectionTitleField());
        stack.saveField("_sectionTitle", _sectionTitle);
        stack.saveField("_isSectionOn", _isSectionOn);
        stack.saveField("paragraph", getParagraphField());
        stack.saveField("extraMedia", getExtraMediaField());
        stack.saveField("_extraMedia", _extraMedia);
        stack.saveField("_isExtraMediaOn", _isExtraMediaOn);
    }

    @Override
    protected void onRestoreField(SEJSONStack stack) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        setSectionTitleField(stack.restoreField(getSectionTitleField(), "sectionTitle"));
        this._sectionTitle = stack.restoreField(_sectionTitle, "_sectionTitle");
        this._isSectionOn = stack.restoreField(_isSectionOn, "_isSectionOn");

        // Unlike the other fields, the paragraph is restored with a second key name, _paragraph,
        // also passed to restoreField.
        setParagraphField(stack.restoreField(getParagraphField(), "paragraph", "_paragraph"));

        setExtraMediaField(stack.restoreField(getExtraMediaField(), "extraMedia"));
        this._extraMedia = stack.restoreField(_extraMedia, "_extraMedia");
        this._isExtraMediaOn = stack.restoreField(_isExtraMediaOn, "_isExtraMediaOn");
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        SETextCardViewHolder view = (SETextCardViewHolder) holder;
        // In the transparentBg layout, the document's cover background is drawn behind the text
        // instead of the style colour. The card view is sized through the adapter's size
        // determiner first.
        if ("transparentBg".equals(this.layout)) {
            view.paragraph.setHint(R.string.cardeditor_placeholder_background_covercard);
            try {
                ((SEDocumentProvider) context).getAdapter().getCardSizeDeterminer().setHeightRatioByBase(view.coverImageBackground, 477.0F, 477.0F);

                SEComponentBase _cardBg = this.getOwnerDocument().getCardCoverBackground();
                if (_cardBg instanceof SEBackground) {
                    this.coverImageHelper.applyCoverBackground((SEBackground) _cardBg, view.coverImageBackground, view.coverColorBackground, view.contentBackgroundDecoration, view.errorScreen);
                    this.coverImageHelper.applyDimmedView(view.contentBackground);
                }

                view.itemView.requestLayout();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } else {
            view.paragraph.setHint(context.getResources().getString(R.string.cardeditor_placeholder_paragraph));
            // Undoes what the transparentBg branch sets on the same views, since RecyclerView can
            // reuse a holder that last showed a card with that layout.
            view.coverImageBackground.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.coverImageBackground.setVisibility(View.GONE);
            view.coverColorBackground.setVisibility(View.GONE);
            view.contentBackground.setBackgroundColor(((SEDocumentStyle) this.getOwnerDocument().getDocumentStyleField())._backgroundColor.asColor());
            // Only the watercolor theme shows the decoration view, using the sec_bg2 drawable.
            if (SEComponentTheme.Theme.card_watercolor.name.equals(((SEDocumentStyle) this.getOwnerDocument().getDocumentStyleField())._themeType.fieldValue())) {
                view.contentBackgroundDecoration.setVisibility(View.VISIBLE);
                view.contentBackgroundDecoration.setBackgroundResource(R.drawable.sec_bg2);
            } else {
                view.contentBackgroundDecoration.setVisibility(View.GONE);
            }
        }

        // The section flag is derived from the field on every bind, so the flag always matches
        // what is shown.
        if (getSectionTitleField().isNull()) {
            this._isSectionOn.setFieldValue(false);
            view.sectionScroll.setVisibility(View.GONE);
        } else {
            this._isSectionOn.setFieldValue(true);
            view.sectionScroll.setVisibility(View.VISIBLE);
            view.sectionTitle.bindTo(((SESectionTitle) getSectionTitleField()).getTitleField());
            textStyleHelper.setStyle(getSectionTitleField(), view.sectionTitle);
        }

        // Binding is skipped unless the slot holds an SEParagraph.
        if (getParagraphField() instanceof SEParagraph) {
            SEParagraph _paragraph = (SEParagraph) getParagraphField();
            view.paragraph.bindTo(_paragraph.getValue());
            textStyleHelper.setStyle(getParagraphField(), view.paragraph);
        }

        // In transparentBg the media view is bound with visibility false whatever the flag says.
        // This matches getSupportedLayoutOptionCode, which offers no bit 4 for that layout.
        if (this.layout.equals("transparentBg")) {
            view.bindExtraMedia(this.getExtraMediaField(), false);
        } else {
            // The flag becomes false only when the slot is empty and the flag is unset or already
            // false. For example, an empty slot with the flag true stays on, and a filled slot
            // forces the flag to true.
            if (this.getExtraMediaField().isNull() && (this._isExtraMediaOn.isNull() || !this._isExtraMediaOn.fieldValue())) {
                this._isExtraMediaOn.setFieldValue(false);
            } else {
                this._isExtraMediaOn.setFieldValue(true);
            }
            view.bindExtraMedia(this.getExtraMediaField(), this._isExtraMediaOn.fieldValue());
            // The media background colour comes from the paragraph's theme style.
            view.extraMediaHelper.setExtraMediaStyle((SEDocumentStyle) getOwnerDocument().getDocumentStyleField(), getExtraMediaField(), ((SEParagraph) getParagraphField()).getStyle().getThemeStyle()._theme_extra_media_background.asColor());
        }

        // One listener serves all media buttons and dispatches on the clicked view's id.
        view.extraMediaHelper.setExtraMediaButtonClickListener(listener);

    }


    /**
     * Returns a bit set. transparentBg supports only the section title (1); other layouts support
     * both, 1 | 4 = 5.
     */
    @Override
    public int getSupportedLayoutOptionCode() {
        // 1: section title, 4: extra media
        return layout.equals("transparentBg") ? 1 : 5;
    }

    @Override
    public int getUsedLayoutOptionCode() {

        // Example: a section title present and the media flag true give 1 | 4 = 5. The media bit
        // follows the flag, not whether media exists.
        int result = 0x00000000;

        if (!this.getSectionTitleField().isNull()) {
            result |= 1;
        }

        if (!this._isExtraMediaOn.isNull() && this._isExtraMediaOn.fieldValue()) {
            result |= 4;
        }

        return result;
    }

    /**
     * Bit 1 moves a stashed section title back into the visible slot, or creates an empty one if
     * nothing is stashed. Bit 4 restores stashed media but creates nothing, so the slot may stay
     * empty with the flag on.
     */
    @Override
    public void addLayoutOption(int option) {
        if ((option & 1) > 0) {
            this._isSectionOn.setFieldValue(true);
            if (this._sectionTitle != null && !this._sectionTitle.isNull()) {
                SEComponentBase tempField = this._sectionTitle;
                // The stash is emptied before the swap, so the component ends up held by only one
                // of the two fields.
                this._sectionTitle = SEComponentBase.nullComponentField(context, this._sectionTitle);
                // The restored component takes the visible slot's key and required flag, so it
                // saves under sectionTitle rather than _sectionTitle.
                tempField.keyName = this.getSectionTitleField().keyName;
                tempField.required = this.getSectionTitleField().required;
                setSectionTitleField(tempField);
            } else {
                SESectionTitle field = SESectionTitle.newSectionTitleInstance(context, "");
                // updateCardComponent finds the slot to replace by matching it against the current
                // visible field.
                updateCardComponent(this.getSectionTitleField(), field);
            }
        }

        if ((option & 4) > 0) {
            this._isExtraMediaOn.setFieldValue(true);
            if (this._extraMedia != null && !this._extraMedia.isNull()) {
                SEComponentBase tempField = this._extraMedia;
                this._extraMedia = SEComponentBase.nullComponentField(context, this._extraMedia);
                tempField.keyName = this.getExtraMediaField().keyName;
                tempField.required = this.getExtraMediaField().required;
                setExtraMediaField(tempField);
            }
        }
    }

    @Override
    public void removeLayoutOption(int option) {
        // Reverse of addLayoutOption. The visible component moves into the twin and takes the
        // twin's key and required values, so it saves under the underscore name. The visible slot
        // gets a null component field. This reads the twin's values, so the twin must be non-null.
        if ((option & 1) > 0) {
            this._isSectionOn.setFieldValue(false);
            SEComponentBase temp = this.getSectionTitleField();
            this.setSectionTitleField(SEComponentBase.nullComponentField(context, this.getSectionTitleField()));
            temp.keyName = this._sectionTitle.keyName;
            temp.required = this._sectionTitle.required;
            this._sectionTitle = temp;
        }

        if ((option & 4) > 0) {
            this._isExtraMediaOn.setFieldValue(false);
            SEComponentBase temp = this.getExtraMediaField();
            this.setExtraMediaField(SEComponentBase.nullComponentField(context, this.getExtraMediaField()));
            temp.keyName = this._extraMedia.keyName;
            temp.required = this._extraMedia.required;
            this._extraMedia = temp;
        }
    }

    /**
     * Copies the key name and required flag from the old field, then replaces whichever slot
     * currently holds that field, checking extra media first. If neither slot matches, nothing is
     * stored. Exceptions from associating the new component with the document are only printed,
     * and by then the slot is already set.
     */
    private void updateCardComponent(SEComponentBase field, SEComponentBase newOne) {
        try {
            newOne.keyName = field.keyName;
            newOne.required = field.required;

            if (getExtraMediaField().equals(field)) {
                setExtraMediaField(newOne);
                associateDocumentToNormalComponent((SEViewComponent) getExtraMediaField());
            } else if (getSectionTitleField().equals(field)) {
                setSectionTitleField(newOne);
                associateDocumentToNormalComponent((SEViewComponent) getSectionTitleField());
            }

        } catch (SEFieldParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SEUnknownComponentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each setter makes this card the owner of the component and marks the card modified. Restores
     * use these setters as well as edits.
     */
    public void setSectionTitleField(SEComponentBase component) {
        this.sectionTitle = component;
        component.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setParagraphField(SEComponentBase component) {
        this.paragraph = component;
        component.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setExtraMediaField(SEComponentBase component) {
        this.extraMedia = component;
        component.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getExtraMediaField() {
        return this.extraMedia;
    }

    public SEComponentBase getParagraphField() {
        return this.paragraph;
    }

    public SEComponentBase getSectionTitleField() {
        return this.sectionTitle;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_extra_sound) {
                // The request code and this card's index in the owner document go with the picker
                // request. The chosen file comes back through onActivityResult.
                singleFileAttacher.startFileDiectoryAcivity(0, 0, SESingleFileAttachController.ATTACH_FILE_TYPE_AUDIO, SERequestCode.CARD_EXTRA_AUTDIO, SETextCard.this.getOwnerDocument().indexOf(SETextCard.this));
            } else if (id == R.id.btn_extra_oglink) {
                OGLinkSettingDialogFragment linkFragment = new OGLinkSettingDialogFragment();
                linkFragment.setResultListener(model -> {
                    updateCardMedia(SETextCard.this.getExtraMediaField(), model);
                    try {
                        ((SEEditorActivity) context).getEditorPresenter().notifyComponentItemChanged(((SEEditorActivity) context).getMainLayout().getShowingCardIndex());
                    } catch (SENoItemPositionException e) {
                        ((SEEditorActivity) context).getEditorPresenter().notifyComponentItemChanged(RecyclerView.NO_POSITION);
                    }
                });
                linkFragment.showDialogIfValid(((SEEditorActivity) context).getSupportFragmentManager(), "OGLinkSettingDialogFragment");
            } else if (id == R.id.btn_extra_map) {
                // The chosen location comes back through onActivityResult with
                // WRITE_ATTACH_LOCATION.
                new LocationAttachController((Activity) SETextCard.this.context).showLocationAttachView(SERequestCode.WRITE_ATTACH_LOCATION, ((SEEditorActivity) context).getEditorPresenter().getImageLocations(), SETextCard.this.getOwnerDocument().indexOf(SETextCard.this), null);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SERequestCode.CARD_EXTRA_AUTDIO) {
            this.singleFileAttacher.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == SERequestCode.WRITE_ATTACH_LOCATION) {
            // The map info arrives as a serialized LocationModel under this extra key and replaces
            // the extra media with a new SEMap.
            LocationModel model = (LocationModel) data.getSerializableExtra("com.nhn.android.editor.MapInfo");
            this.updateCardMedia(getExtraMediaField(), SEMap.newMapInstance(context, model));
        }
    }

    @Override
    public void removeCardMediaComponent(SEComponentBase comp) {
        // Only the current extra media can be removed; any other component is ignored.
        // _isExtraMediaOn is left unchanged, so the emptied slot can stay switched on.
        if (this.getExtraMediaField().equals(comp)) {
            this.setExtraMediaField(SEComponentBase.nullComponentField(context, this.getExtraMediaField()));
        }
    }

    @Override
    public void updateCardMedia(SEComponentBase comp, SEViewComponent newOne) {
        if (this.getExtraMediaField().equals(comp)) {
            this.updateCardComponent(comp, newOne);
        }
    }

    @Override
    public void updateCardMedia(String keyPath, SEViewComponent newOne) {
        // Matches on key name, then forwards to the component overload, which checks equality
        // again before replacing.
        if (this.getExtraMediaField().keyName.equals(keyPath)) {
            this.updateCardMedia(getExtraMediaField(), newOne);
        }
    }


}
