/*
 * Models a card with an optional main media slot (image, map or video), an optional section title,
 * a required paragraph and an optional extra media slot (link preview, audio or map), plus a
 * numbering flag. Layout options switch the title, numbering and extra media on and off. Title and
 * extra media are switched by moving components between a live field and an underscore-prefixed
 * stash field, so content survives being turned off and back on. Buttons bound in onBindViewHolder
 * launch pickers and dialogs, and their results come back through onActivityResult or listeners
 * into updateCardMedia. That call replaces the slot's component and asks the editor presenter to
 * redraw this card's row.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEStateStorageProvider;
import com.navercorp.android.smarteditor.attachment.FileData;
import com.navercorp.android.smarteditor.attachment.SESingleFileAttachController;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentModels.IActivityResultHandler;
import com.navercorp.android.smarteditor.componentModels.component.SEAudio;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentModels.component.SEOGLink;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDocumentStyle;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEBasicMediaCardViewHolderBase;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEBasicMediaTopCardViewHolder;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.customview.cardNumber.SECardNumberViewFactory;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.document.card.SECardFactory;
import com.navercorp.android.smarteditor.document.card.SEJSONStack;
import com.navercorp.android.smarteditor.location.LocationAttachController;
import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.oglink.OGLinkSettingDialogFragment;
import com.navercorp.android.smarteditor.rich.tools.AbsSETextComponentStyleHelper;
import com.navercorp.android.smarteditor.rich.tools.SETextComponentStyleHelperForCard;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/**
 * 기본 카드
 */
public class SEBasicMediaCard extends SECardComponent<SEBasicMediaCard> implements ISELayoutOptionSupportedCard, IActivityResultHandler, ISEMediaCardHandler, ISEImageCreatedCard {
    /**
     * Returned by the _transformStorage() override and listed in getFields, but neither
     * onSaveField nor onRestoreField touches it.
     */
    @SEComponentField(name = "_transformStorage", required = false)
    public SENotDefinedStringField _transformStorage;

    /**
     * Main media slot. It is saved under the component's own ctype rather than a fixed key, and
     * restored from whichever of "image", "map" or "video" is present.
     */
    @SEComponentField(ctypes = {SEImage.class, SEMap.class, SEVideo.class}, name = "media", required = false)
    public SEComponentBase media;

    /**
     * Live section title. A null component here means the title is hidden and option bit 1 is not
     * in use.
     */
    @SEComponentField(ctypes = SESectionTitle.class, name = "sectionTitle", required = false)
    public SEComponentBase sectionTitle;

    /**
     * Stash that holds the section title while option bit 1 is removed; addLayoutOption moves it
     * back into sectionTitle.
     */
    @SEComponentField(ctypes = SESectionTitle.class, name = "_sectionTitle", required = false)
    public SEComponentBase _sectionTitle;

    /**
     * Set by add/removeLayoutOption and rewritten on every bind to match whether sectionTitle is
     * null.
     */
    @SEComponentField(name = "_isSectionOn", required = false)
    public SEBooleanField _isSectionOn;

    /**
     * The only required field; its style also supplies the extra-media background colour during
     * binding.
     */
    @SEComponentField(ctypes = SEParagraph.class, name = "paragraph", required = true)
    public SEComponentBase paragraph;

    /**
     * Live extra media slot; the audio attacher, link dialog and extra-map button all write into
     * it.
     */
    @SEComponentField(ctypes = {SEOGLink.class, SEAudio.class, SEMap.class}, name = "extraMedia", required = false)
    public SEComponentBase extraMedia;

    /**
     * Stash for extra media while option bit 4 is removed.
     */
    @SEComponentField(ctypes = {SEOGLink.class, SEAudio.class, SEMap.class}, name = "_extraMedia", required = false)
    public SEComponentBase _extraMedia;

    /**
     * Source of option bit 4 in getUsedLayoutOptionCode, so the option can be on while extraMedia
     * is still empty.
     */
    @SEComponentField(name = "_isExtraMediaOn", required = false)
    public SEBooleanField _isExtraMediaOn;

    /**
     * Source of option bit 2; the number view is shown only when this is true and cardNumber is
     * assigned.
     */
    @SEComponentField(name = "useIndex", required = false)
    public SEBooleanField useIndex;

    /**
     * Applies text styling to the section title and paragraph views during binding.
     */
    private AbsSETextComponentStyleHelper textStyleHelper;

    /**
     * Card number, or -1 when none is assigned; this class only reads it.
     */
    public int cardNumber = -1;

    /**
     * The context must be an Activity for the picker, and later code also casts it to
     * SEEditorActivity, so any other context fails with a ClassCastException.
     */
    public SEBasicMediaCard(Context context) {
        super(context);
        imageFactory = new SEImageVideoPicker((Activity) context, new SEImageVideoPicker.Listener() {
            @Override
            public void onComponentCreated(ArrayList<SEViewComponent> components) {
                // An empty pick leaves the card unchanged.
                if (components.size() == 0) {
                    return;
                }

                SEViewComponent viewComponent = components.get(0);
                // The type of the first component decides the path: a video replaces the main
                // media on its own, anything else is handled as a batch of images.
                if(viewComponent instanceof SEVideo) {
                    SEBasicMediaCard.this.updateCardMedia(getMediaField(), viewComponent);

                } else {
                    // Only SEImage instances are kept; other components in the batch are dropped.
                    ArrayList<SEImage> images = new ArrayList<>();
                    for(SEViewComponent c : components) {
                        if(c instanceof SEImage)
                            images.add((SEImage) c);
                    }

                    // prepareScrollToCard must run before any cards are added so that
                    // doScrollToFirstAddedCard afterwards can scroll to them.
                    cardFactory.prepareScrollToCard();
                    // Walks from the last image down so index 0 is handled last. For [A, B, C],
                    // addFromImage runs for C and then B, and finally A becomes this card's own
                    // media.
                    for(int i = images.size() - 1; i >= 0; i--) {
                        if(i == 0) {
                            // The image-added notice is sent before the image is installed in the
                            // main slot.
                            SEBasicMediaCard.this.notifyImageAdded(images.get(0));
                            SEBasicMediaCard.this.updateCardMedia(getMediaField(), images.get(0));
                        }
                        else cardFactory.addFromImage(SEBasicMediaCard.this, images.get(i));
                    }
                    cardFactory.doScrollToFirstAddedCard();
                }
            }
        });

        // When an audio file is attached, it becomes the extra media and its upload starts. The
        // update must run first because the upload call reads the new component back from the
        // extra-media field and casts it to SEAudio.
        this.singleFileAttacher = new SESingleFileAttachController(context, new SESingleFileAttachController.FileAttachedListener() {
            @Override
            public void onFileAttached(FileData fileData) {
                SEAudio audio = SEAudio.newAudioInstance(context, fileData);
                SEBasicMediaCard.this.updateCardMedia(SEBasicMediaCard.this.getExtraMediaField(), audio);
                singleFileAttacher.uploadAudioAttachment(SEBasicMediaCard.this, (SEAudio) SEBasicMediaCard.this.getExtraMediaField());
            }
        });

        this.textStyleHelper = new SETextComponentStyleHelperForCard(this);
        this.cardNumberViewFactory = new SECardNumberViewFactory(context);
        this.cardFactory = new SECardFactory(context);
    }


    @Override
    protected SEField[] getFields() {
        // Every annotated field, live and stash alike, is listed.
        return new SEField[]{_transformStorage, useIndex, media, sectionTitle, _sectionTitle, paragraph, extraMedia, _extraMedia, _isSectionOn, _isExtraMediaOn};
    }

    @Override
    protected void onSaveField(SEJSONStack stack) throws SEFieldParseException, JSONException {
        stack.saveField("useIndex", getUseIndexField());
        // Main media is written only when present, and under its ctype key, which matches the
        // three keys tried on restore.
        if (!getMediaField().isNull()) {
            stack.saveField(getMediaField().ctype, getMediaField());
        }
        // Stash fields and flags are saved alongside the live fields, so hidden title and extra
        // media persist in the document.
        stack.saveField("sectionTitle", getSectionTitleField());
        stack.saveField("_sectionTitle", _sectionTitle);
        stack.saveField("_isSectionOn", _isSectionOn);
        stack.saveField("paragraph", getParagraphField());
        stack.saveField("extraMedia", getExtraMediaField());
        stack.saveField("_extraMedia", _extraMedia);
        stack.saveField("_isExtraMediaOn", _isExtraMediaOn);
    }

    @Override
    protected void onRestoreField(SEJSONStack jStack) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        setUseIndexField(jStack.restoreField(getUseIndexField(), "useIndex"));
        // Whichever of the three media keys is found fills the main slot.
        setMediaField(jStack.restoreField(getMediaField(), "image", "map", "video"));

        setSectionTitleField(jStack.restoreField(getSectionTitleField(), "sectionTitle"));
        _sectionTitle = jStack.restoreField(_sectionTitle, "_sectionTitle");
        _isSectionOn = jStack.restoreField(_isSectionOn, "_isSectionOn");

        // Accepts the paragraph under either "paragraph" or "_paragraph".
        setParagraphField(jStack.restoreField(getParagraphField(), "paragraph", "_paragraph"));
        setExtraMediaField(jStack.restoreField(getExtraMediaField(), "extraMedia"));
        _extraMedia = jStack.restoreField(_extraMedia, "_extraMedia");
        _isExtraMediaOn = jStack.restoreField(_isExtraMediaOn, "_isExtraMediaOn");
    }

    // option bits: 1 = section title, 2 = card index, 4 = extra media
    @Override
    public int getSupportedLayoutOptionCode() {
        // "topMedia" supports all three bits (7) but first refreshes card numbering. If this card
        // has no number and the document's highest number has already reached 99, the index bit is
        // withheld: 1|4 = 5. "middleMedia" allows title and extra media (5), "bottomMedia" only
        // the title (1), and any other layout nothing (0).
        if (layout.equals("topMedia")) {
            getOwnerDocument().markCardNumbers();
            if(cardNumber == -1 && getOwnerDocument().maxCardNumber >= 99)
                return 5;

            return 7;
        }

        if (layout.equals("middleMedia"))
            return 5;

        if (layout.equals("bottomMedia"))
            return 1;

        return 0;
    }

    @Override
    public int getUsedLayoutOptionCode() {
        // Builds the in-use bits from field state. For example, a title present, useIndex true and
        // the extra flag false gives 1|2 = 3.
        int r = 0;
        if (!getSectionTitleField().isNull())
            r |= 1;

        if (!getUseIndexField().isNull() && getUseIndexField().fieldValue())
            r |= 2;

        if (!_isExtraMediaOn.isNull() && _isExtraMediaOn.fieldValue())
            r |= 4;

        return r;
    }

    @Override
    public void addLayoutOption(int layoutOptionCode) {
        // Bit 1 with an empty stash creates a blank section title through updateCardComponent,
        // which also notifies the presenter. Otherwise the stashed title moves into the live slot
        // and the stash becomes a null component.
        if ((layoutOptionCode & 1) > 0) {
            _isSectionOn.setFieldValue(true);

            if (_sectionTitle == null || _sectionTitle.isNull()) {
                updateCardComponent(getSectionTitleField(), SESectionTitle.newSectionTitleInstance(context, ""));

            } else {
                SEComponentBase newField = _sectionTitle;
                _sectionTitle = SEComponentBase.nullComponentField(context, _sectionTitle);

                // The restored component takes the live slot's key name and required flag, so
                // later lookups by key name find it as the section title.
                newField.keyName = getSectionTitleField().keyName;
                newField.required = getSectionTitleField().required;
                setSectionTitleField(newField);
            }
        }

        if ((layoutOptionCode & 2) > 0) {
            getUseIndexField().setFieldValue(true);
        }

        // Bit 4 sets the flag and restores stashed extra media if there is any. With nothing
        // stashed, only the flag changes, and onBindViewHolder then passes true to bindExtraMedia
        // for the empty slot.
        if ((layoutOptionCode & 4) > 0) {
            _isExtraMediaOn.setFieldValue(true);
            if (_extraMedia != null && !_extraMedia.isNull()) {
                SEComponentBase newField = _extraMedia;
                _extraMedia = SEComponentBase.nullComponentField(context, _extraMedia);

                newField.keyName = getExtraMediaField().keyName;
                newField.required = getExtraMediaField().required;
                setExtraMediaField(newField);
            }
        }
    }

    @Override
    public void removeLayoutOption(int layoutOptionCode) {
        // Reverses addLayoutOption: the live title goes into the stash and a null component takes
        // its place. This step reads _sectionTitle's key name and required flag, so it expects
        // _sectionTitle to be non-null. Any earlier stash content is replaced.
        if ((layoutOptionCode & 1) > 0) {
            _isSectionOn.setFieldValue(false);

            SEComponentBase newSectionField = getSectionTitleField();
            setSectionTitleField(SEComponentBase.nullComponentField(context, getSectionTitleField()));

            newSectionField.keyName = _sectionTitle.keyName;
            newSectionField.required = _sectionTitle.required;
            _sectionTitle = newSectionField;
        }

        // Bit 2 only clears the flag; cardNumber is left as it is.
        if ((layoutOptionCode & 2) > 0) {
            getUseIndexField().setFieldValue(false);
        }

        // Same swap for extra media: the live component is stashed under the stash's key name and
        // required flag, and the live slot becomes a null component.
        if ((layoutOptionCode & 4) > 0) {
            _isExtraMediaOn.setFieldValue(false);
            SEComponentBase newExtraMediaField = getExtraMediaField();
            setExtraMediaField(SEComponentBase.nullComponentField(context, getExtraMediaField()));

            newExtraMediaField.keyName = _extraMedia.keyName;
            newExtraMediaField.required = _extraMedia.required;
            _extraMedia = newExtraMediaField;
        }
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        SEBasicMediaCardViewHolderBase h = (SEBasicMediaCardViewHolderBase) holder;

        // The background colour comes from the document style; the watercolor theme adds a
        // decoration drawable, and other themes hide it.
        h.contentBackground.setBackgroundColor(
                ((SEDocumentStyle) getOwnerDocument().getDocumentStyleField())._backgroundColor.asColor());
        if (SEComponentTheme.Theme.card_watercolor.name.equals(((SEDocumentStyle) getOwnerDocument().getDocumentStyleField())._themeType.fieldValue())) {
            h.contentBackgroundDecoration.setVisibility(View.VISIBLE);
            h.contentBackgroundDecoration.setBackgroundResource(R.drawable.sec_bg2);

        } else h.contentBackgroundDecoration.setVisibility(View.GONE);

        h.bindMedia(getMediaField());

        // Binding also writes the model: _isSectionOn is forced to match whether a section title
        // exists.
        if(getSectionTitleField().isNull()) {
            _isSectionOn.setFieldValue(false);
            h.sectionScroll.setVisibility(View.GONE);

        } else {
            _isSectionOn.setFieldValue(true);
            h.sectionScroll.setVisibility(View.VISIBLE);
            h.sectionTitle.bindTo(((SESectionTitle) getSectionTitleField()).getTitleField());
            textStyleHelper.setStyle(getSectionTitleField(), h.sectionTitle);
        }

        // The paragraph is bound only when it really is an SEParagraph, though the non-bottom
        // branch below casts it without this check.
        if (getParagraphField() instanceof SEParagraph) {
            SEParagraph par = (SEParagraph) getParagraphField();
            h.paragraph.bindTo(par.getValue());
            textStyleHelper.setStyle(getParagraphField(), h.paragraph);
        }

        // For "bottomMedia", extra media is bound with false as the second argument and
        // _isExtraMediaOn is left untouched.
        if (layout.equals("bottomMedia")) {
            h.bindExtraMedia(getExtraMediaField(), false);

        } else {
            // The flag becomes false only when the extra slot is empty and the flag is unset or
            // false. Content in the slot forces it to true, and a flag already true stays true
            // even with an empty slot.
            if (getExtraMediaField().isNull() && (_isExtraMediaOn.isNull() || _isExtraMediaOn.fieldValue() == false)) {
                _isExtraMediaOn.setFieldValue(false);

            } else {
                _isExtraMediaOn.setFieldValue(true);
            }

            h.bindExtraMedia(getExtraMediaField(), _isExtraMediaOn.fieldValue());
            // The extra-media style combines the document style with the paragraph theme's
            // extra-media background colour.
            h.extraMediaHelper.setExtraMediaStyle((SEDocumentStyle) getOwnerDocument().getDocumentStyleField(), getExtraMediaField(),
                    ((SEParagraph)getParagraphField()).getStyle().getThemeStyle()._theme_extra_media_background.asColor());
        }

        // All media and extra-media buttons share one listener, which dispatches on the view id.
        h.btnMediaImage.setOnClickListener(listener);
        h.btnMediaVideo.setOnClickListener(listener);
        h.btnMediaMap.setOnClickListener(listener);
        h.extraMediaHelper.setExtraMediaButtonClickListener(listener);
        // Only the top-media holder has a number view. It is shown when numbering is on and a
        // number is assigned, and uses the theme of the document reached through the view's
        // context.
        if(holder instanceof SEBasicMediaTopCardViewHolder) {
            SEBasicMediaTopCardViewHolder h2 = (SEBasicMediaTopCardViewHolder) holder;
            if (isUsingIndex() && this.cardNumber != -1) {
                SEDocument doc = ((SEDocumentProvider) holder.itemView.getContext()).getDocument();
                cardNumberViewFactory.bindNumberView(doc.getTheme(), this.cardNumber, h2);
                h2.numberContainer.setVisibility(View.VISIBLE);

            } else h2.numberContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The same test getUsedLayoutOptionCode uses for bit 2.
     */
    private boolean isUsingIndex() {
        return !getUseIndexField().isNull() && getUseIndexField().fieldValue();
    }

    /*
    이미지 컴포넌트, 지도 컴포넌트 변경 처리
     */
    private SEImageVideoPicker imageFactory = null;
    /**
     * Delivers attached audio through the listener set in the constructor.
     */
    private SESingleFileAttachController singleFileAttacher = null;
    private SECardNumberViewFactory cardNumberViewFactory = null;

    /**
     * Adds extra cards when several images are picked at once.
     */
    private SECardFactory cardFactory = null;
    /**
     * Key name of the slot a location result should fill. It is set before the location view opens
     * and read in onActivityResult; when it is empty there, it is recovered from the activity's
     * state bundle.
     */
    private String targetComponentKeyName;

    /**
     * Each branch sends a click-statistics event and then opens the matching picker or dialog,
     * passing this card's index.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            try {
                if (id == R.id.btn_media_img) { //이미지
                    SEConfigs.sendNclicks("3cm.img");
                    // The image and video buttons call pick with the two booleans swapped and
                    // different request codes; results arrive through onActivityResult.
                    imageFactory.pick(true,
                            false,
                            SERequestCode.SELECT_IMAGE_ITEM,
                            getCardIndex(),
                            null);

                } else if (id == R.id.btn_media_video) {
                    SEConfigs.sendNclicks("3cm.mov");
                    imageFactory.pick(false,
                            true,
                            SERequestCode.SELECT_VIDEO_ITEM,
                            getCardIndex(),
                            null);

                } else if (id == R.id.btn_media_map) { //지도 컴포넌트일 때는 첨부 버튼
                    SEConfigs.sendNclicks("3cm.spot");
                    // Records the main media slot as the target before opening the location view.
                    targetComponentKeyName = getMediaField().keyName;
                    (new LocationAttachController((Activity) context)).showLocationAttachView(
                            SERequestCode.WRITE_ATTACH_LOCATION,
                            ((SEEditorActivity)context).getEditorPresenter().getImageLocations(), getCardIndex(), targetComponentKeyName);

                } else if (id == R.id.btn_extra_sound) {
                    SEConfigs.sendNclicks("3cd.saon");

                    // Opens the audio file chooser with the card extra-audio request code;
                    // onActivityResult hands the result to singleFileAttacher.
                    SEBasicMediaCard.this.singleFileAttacher.startFileDiectoryAcivity(0L, 0, SESingleFileAttachController.ATTACH_FILE_TYPE_AUDIO, SERequestCode.CARD_EXTRA_AUTDIO, getCardIndex());
                } else if (id == R.id.btn_extra_oglink) {
                    SEConfigs.sendNclicks("3cd.skon");
                    // The link dialog returns its result directly to the extra slot without going
                    // through onActivityResult.
                    OGLinkSettingDialogFragment dialog = new OGLinkSettingDialogFragment();
                    dialog.setResultListener(link -> {
                        updateCardMedia(getExtraMediaField(), link);
                    });
                    dialog.showDialogIfValid(((SEEditorActivity)context).getSupportFragmentManager(), "OGLinkSettingDialogFragment");

                } else if (id == R.id.btn_extra_map) { //지도 컴포넌트일 때는 첨부 버튼
                    SEConfigs.sendNclicks("3cd.slon");
                    // Same as the main map button, but targets the extra media slot.
                    targetComponentKeyName = getExtraMediaField().keyName;
                    (new LocationAttachController((Activity) context)).showLocationAttachView(SERequestCode.WRITE_ATTACH_LOCATION,
                            ((SEEditorActivity)context).getEditorPresenter().getImageLocations(), getCardIndex(), targetComponentKeyName);

                }

            } catch(GalleryPickerConfigsNotDefinedException ign) {
                // Missing-configuration errors are shown as a toast; other exceptions are not
                // caught here.
                SEUtils.showUnknownErrorToast(context, ign);
            } catch(SEConfigNotDefinedException ipse) {
                SEUtils.showUnknownErrorToast(context, ipse);
            }
        }
    };


    @Override
    public void updateCardMedia(SEComponentBase targetComponent, SEViewComponent component) {
        // Only the current main or extra media can be replaced this way; any other target,
        // including the section title, is ignored.
        if (getMediaField().equals(targetComponent) || getExtraMediaField().equals(targetComponent)) {
            updateCardComponent(targetComponent, component);
        }
    }

    @Override
    public void updateCardMedia(String targetComponentKeyName, SEViewComponent component) {
        // The main slot is matched by key name first, then the extra slot; an unmatched key does
        // nothing.
        if (getMediaField().keyName.equals(targetComponentKeyName)) {
            updateCardComponent(getMediaField(), component);

        } else if (getExtraMediaField().keyName.equals(targetComponentKeyName)) {
            updateCardComponent(getExtraMediaField(), component);
        }
    }

    /**
     * The new component inherits the target slot's key name and required flag, then is installed
     * in whichever of main media, extra media or section title equals the target. If none matches,
     * nothing is installed but the presenter is still told to redraw this card.
     */
    private void updateCardComponent(SEComponentBase targetComponent, SEComponentBase component) {
        try {
            component.keyName = targetComponent.keyName;
            component.required = targetComponent.required;

            if (getMediaField().equals(targetComponent)) {
                setMediaField(component);
                associateDocumentToNormalComponent((SEViewComponent) getMediaField());

            } else if (getExtraMediaField().equals(targetComponent)) {
                setExtraMediaField(component);
                associateDocumentToNormalComponent((SEViewComponent) getExtraMediaField());

            } else if (getSectionTitleField().equals(targetComponent)) {
                setSectionTitleField(component);
                associateDocumentToNormalComponent((SEViewComponent) getSectionTitleField());
            }

            ((SEEditorActivity)context).getEditorPresenter().notifyComponentItemChanged(getCardIndex());

        } catch(SEFieldParseException se) {
            // Parse, JSON and unknown-component failures from the install step end in an error
            // toast instead of propagating.
            SEUtils.showUnknownErrorToast(context, se);

        } catch(JSONException je) {
            SEUtils.showUnknownErrorToast(context, je);
        } catch (SEUnknownComponentException ign) {
            SEUtils.showUnknownErrorToast(context, ign);
        }
    }


    @Override
    public void removeCardMediaComponent(SEComponentBase targetComponent) {
        // Replaces the slot with a null component built from the current one. Only the setter's
        // modification hook runs; the presenter is not notified here.
        if (getMediaField().equals(targetComponent)) {
            setMediaField(SEComponentBase.nullComponentField(context, getMediaField()));

        } else if (getExtraMediaField().equals(targetComponent)) {
            setExtraMediaField(SEComponentBase.nullComponentField(context, getExtraMediaField()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image and video results go to the picker, which answers through onComponentCreated;
        // location results are handled here; extra-audio results go to the file attacher. Other
        // request codes are ignored.
        if (requestCode == SERequestCode.SELECT_IMAGE_ITEM || requestCode == SERequestCode.SELECT_VIDEO_ITEM) {
            try {
                imageFactory.onActivityResult(requestCode, resultCode, data);

            } catch(SEImageVideoPicker.CanNotAttachException cnae) {
                SEUtils.showUnknownErrorToast(context, cnae);

            } catch(JSONException je) {
                SEUtils.showUnknownErrorToast(context, je);
            }

        } else if (requestCode == SERequestCode.WRITE_ATTACH_LOCATION) { //위치정보 첨부
            // The picked location arrives as a serializable extra and becomes a new map component.
            LocationModel location = (LocationModel) data.getSerializableExtra(
                    "com.nhn.android.editor.MapInfo");
            SEMap map = SEMap.newMapInstance(context, location);
            // When no target key is held, it is read from the activity's state bundle and then
            // removed, so the stored key is used only once.
            if(StringUtils.isEmpty(targetComponentKeyName)) {
                SEUtils.verify(this.context instanceof SEStateStorageProvider, "Not StateProvider Activity");
                SEStateStorageProvider activity = (SEStateStorageProvider) this.context;
                targetComponentKeyName = activity.bundle().getString("CARD_TARGET_COMPONENT");
                activity.bundle().remove("CARD_TARGET_COMPONENT");
            }
            // Routes the map to the main or extra slot by key name.
            updateCardMedia(targetComponentKeyName, map);

        } else if(requestCode == SERequestCode.CARD_EXTRA_AUTDIO) {
            this.singleFileAttacher.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getCardIndex() {
        // The card's position in its owner document; pickers and presenter notifications use it to
        // identify this card.
        return getOwnerDocument().indexOf(this);
    }

    @Override
    public void putImageComponent(SEImage image) {
        // Always targets the main media slot.
        updateCardComponent(getMediaField(), image);
    }

    //========================================================================================================
    //
    //  Field setter/getter definitions
    //
    //========================================================================================================
    @Override
    protected SENotDefinedStringField _transformStorage() {
        return this._transformStorage;
    }

    public SEBooleanField getUseIndexField() {
        return useIndex;
    }

    /**
     * Each setter sets this card as the new value's owner and calls the modification hook; a null
     * argument throws at setOwnerComponent.
     */
    public void setUseIndexField(SEBooleanField useIndex) {
        this.useIndex = useIndex;
        this.useIndex.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getMediaField() {
        return media;
    }

    public void setMediaField(SEComponentBase media) {
        this.media = media;
        this.media.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getSectionTitleField() {
        return sectionTitle;
    }

    public void setSectionTitleField(SEComponentBase sectionTitle) {
        this.sectionTitle = sectionTitle;
        this.sectionTitle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getParagraphField() {
        return paragraph;
    }

    public void setParagraphField(SEComponentBase paragraph) {
        this.paragraph = paragraph;
        this.paragraph.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getExtraMediaField() {
        return extraMedia;
    }

    public void setExtraMediaField(SEComponentBase extraMedia) {
        this.extraMedia = extraMedia;
        this.extraMedia.setOwnerComponent(this);
        onComponentIsModified();
    }
}
