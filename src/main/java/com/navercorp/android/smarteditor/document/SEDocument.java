/*
 * Models one editor document: metadata string fields, title, publish date, theme name, document
 * style, and one ordered list of view components, either "components" in normal mode or "cards" in
 * card mode. documentItems() picks the active list from the editor mode read from the context, and
 * almost every method goes through it. parse() fills the fields through the base class, checks
 * that the first item is the right header, applies the theme, links every component back to this
 * document, fills default metadata and may insert a representative-location header. headerSize
 * counts the fixed leading items: indexed inserts are pushed past them, and index removal refuses
 * them. toJson() copies the title, sets the publish date to now and clears image width ratios
 * before the base class writes the JSON.
 */
package com.navercorp.android.smarteditor.document;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SERepresentableImage;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.cards.SEBasicMediaCard;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.component.ISEEmptyStatus;
import com.navercorp.android.smarteditor.componentModels.component.SEDocumentTitle;
import com.navercorp.android.smarteditor.componentModels.component.SEFile;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEImageStrip;
import com.navercorp.android.smarteditor.componentModels.component.SEMrBlog;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDocumentStyle;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SERepresentativeLocation;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEScrapDocData;
import com.navercorp.android.smarteditor.serviceAppContext.SEServiceAppContext;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontType;
import com.navercorp.android.smarteditor.utils.SEISO8601;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SEDocument extends SEComponentBase<SEDocument> {
    /**
     * HEADER_TITLE is also the real list index of the title or cover item.
     * HEADER_REPRESENTATIVE_LOCATION is only a key for getHeaderIndex, which maps it to the index
     * where the location was inserted.
     */
    public static final int HEADER_TITLE = 0;
    public static final int HEADER_REPRESENTATIVE_LOCATION = 1;

    /**
     * Static, so it is shared by every instance. parse() sets it to card when the JSON has a
     * "cards" key and to normal otherwise, before the base parse runs.
     */
    public static SEEditorMode.Mode lastDocumentMode = SEEditorMode.Mode.not_specified;


    /**
     * Optional. When it is null, parse() fills it with LOCAL_FILE_PREFIX plus a random UUID, and
     * tempIdAtServerOrBlank() treats that prefix as meaning there is no server id yet.
     */
    @SEComponentField(name = "_localFileName", required = false)
    public SENotDefinedStringField _localFileName;

    /**
     * Optional. parse() sets it to an empty string when it is null.
     */
    @SEComponentField(name = "_hash", required = false)
    public SENotDefinedStringField _hash;

    /**
     * Holds JSON object text. parse() resets it to "{}" when it is null or does not parse, and
     * getPostMeta() parses it again on every call.
     */
    @SEComponentField(name = "_postMeta", required = false)
    protected SENotDefinedStringField _postMeta;

    @SEComponentField(name = "_contentsMeta", required = false)
    public SENotDefinedStringField _contentsMeta;

    @SEComponentField(name = "_documentId", required = false)
    public SENotDefinedStringField _documentId;


    /**
     * Declared as a plain component. insertRepresentativeViewComponent() uses it directly when it
     * already is an SERepresentativeLocation, and otherwise builds a new location from it.
     */
    @SEComponentField(name = "representativeLocation", ctypes = {SERepresentativeLocation.class}, required = false)
    public SEComponentBase representativeLocation;

    /**
     * Document-level copy of the title. toJson() and updateTitle() overwrite it from the header
     * item, so edits made only to this field do not last past the next save.
     */
    @SEComponentField(name = "title", required = true)
    public SEStringField title;

    /**
     * Overwritten with the current time by every toJson() call.
     */
    @SEComponentField(name = "publishDate", required = true)
    public SEStringField publishDate;

    /**
     * Theme name. getTheme() resolves it together with isCardDocument(), so the same name can be
     * looked up for either document kind.
     */
    @SEComponentField(name = "theme", required = true)
    public SEStringField theme;

    @SEComponentField(name = "documentStyle", ctypes = {SEDocumentStyle.class}, required = true)
    public SEComponentBase documentStyle;

    /**
     * Item list used when the editor mode is normal. isCardDocument() is true only when this list
     * is null and cards is not.
     */
    @SEComponentField(name = "components", required = true, target = SEEditorMode.Mode.normal, topLevel = true)
    protected SEComponentArrayField<SEViewComponent> components;

    /**
     * Item list used when the editor mode is card. Its first item must be an SECoverCard after
     * parse().
     */
    @SEComponentField(name = "cards", required = true, target = SEEditorMode.Mode.card, topLevel = true)
    protected SEComponentArrayField<SEViewComponent> cards;


    @SEComponentField(name = "scrapDocData", required = false)
    public SEScrapDocData scrapDocData;

    /**
     * -1 until markCardNumbers() numbers a card, then the number given to the last numbered card.
     * It is not reset when a later pass numbers none.
     */
    public int maxCardNumber;
    /**
     * Changed only through setIsModified(). markCardNumbers() keeps its own local flag of the same
     * name and leaves this field alone.
     */
    private boolean isModified;



    @Override
    protected SEField[] getFields() {
        return new SEField[]{
                _localFileName,
                _hash,
                _postMeta,
                _contentsMeta,
                _documentId,

                this.representativeLocation,
                this.title,
                this.publishDate,
                this.theme,
                this.documentStyle,

                components,
                cards,

                scrapDocData,
        };
    }


    /**
     * Called by applyThemeToDocument() with the background color parsed from the merged document
     * style.
     */
    public interface Listener {
        void onBackgroundColorChanged(int bg_color);
    }

    /**
     * headerSize stays 0 until parse() runs, so the header protection in add() and remove() only
     * takes effect after parsing.
     */
    public SEDocument(Context context, Listener listener) {
        super(context);
        isBlankDocLoaded = false;
        isBlankDocLoaded_temp = false;
        maxCardNumber = -1;

        this.context = context;
        this.listener = listener;
        this.documentAlignment = SEViewComponent.Alignment.left;
    }

    private Context context;
    private Listener listener;
    private SEViewComponent.Alignment documentAlignment;

    /**
     * Number of fixed leading items: 0 before parse(), 1 after it (title or cover), and 2 once a
     * representative location has been inserted.
     */
    private AtomicInteger headerSize = new AtomicInteger(0);

    public int getFixedHeaderSize() {
        return headerSize.get();
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DocumentHeader {
    }

    /**
     * Chooses the list from the context's editor mode, not from which list was parsed. For any
     * other mode it calls SEUtils.verify(false, ...) and then returns null, which size() checks
     * for.
     */
    protected SEComponentArrayField<SEViewComponent> documentItems() {
        if (SEUtils.editorMode(context) == SEEditorMode.Mode.normal) {
            return getComponentsField();
        } else if (SEUtils.editorMode(context) == SEEditorMode.Mode.card) {
            return getCardsField();
        } else {
            SEUtils.verify(false, "Unsupported document type");
        }

        return null;
    }

    public boolean hasTitle() {
        // Returns false for null, empty or whitespace-only titles; "  " gives false and " a "
        // gives true.
        String title = getDocumentTitleString();
        if (title == null) {
            return false;
        }


        if (title.isEmpty() || title.trim().isEmpty()) {
            return false;
        }


        return true;
    }

    public boolean hasContent() {
        // A list holding only its header item has no content.
        if (this.documentItems().size() == 1) {
            return false;
        }

        if (SEUtils.editorMode(context) == SEEditorMode.Mode.normal) {
            // Normal mode skips the fixed header items. Paragraphs, section titles and quotations
            // count only when not empty, and any other component type counts at once. Example:
            // [title, location, empty paragraph, image] returns true on reaching the image.
            for (int i = this.getFixedHeaderSize(); i < this.documentItems().size(); i++) {
                SEComponentBase component = this.documentItems().get(i);
                if(component instanceof SEParagraph) {
                    if(((SEParagraph) component).isEmpty() == false) {
                        return true;
                    }
                } else if(component instanceof SESectionTitle) {
                    if(((SESectionTitle) component).isEmpty() == false){
                        return true;
                    }
                } else if(component instanceof SEQuotation) {
                    if(((SEQuotation) component).isEmpty() == false){
                        return true;
                    }
                } else{
                    return true;
                }
            }
        } else if (SEUtils.editorMode(context) == SEEditorMode.Mode.card) {
            // Card mode starts at index 1 to skip the cover and casts every later item to
            // SECardComponent. A card has content when it, or any ISEEmptyStatus field inside it,
            // reports not_empty.
            for (int i = 1; i < this.documentItems().size(); i++) {

                SECardComponent item = (SECardComponent) this.documentItems().get(i);

                if(item instanceof ISEEmptyStatus && ((ISEEmptyStatus) item).isEmptyStatus() == ISEEmptyStatus.Status.not_empty){
                    return true;
                }

                List<SEField> list = item.fieldsFast(ISEEmptyStatus.class);
                for(int k=0; k<list.size(); k++){
                    try{
                        if(((ISEEmptyStatus) list.get(k)).isEmptyStatus() == ISEEmptyStatus.Status.not_empty){
                            return true;
                        }
                    } catch (Exception suppressed){
                        SEUtils.showUnknownErrorToast(this.context, suppressed);
                    }
                }

            }
        }

        return false;
    }

    /**
     * optString returns an empty string when "targetUserId" is missing, and the overload then
     * turns that into null.
     */
    public static String getTargetUserId(SEDocument document) throws JSONException {
        return getTargetUserId(document.getPostMeta().optString("targetUserId"));
    }


    /**
     * Maps null, empty and whitespace-only ids to null and returns any other id unchanged.
     */
    public static String getTargetUserId(String targetUserId) {
        if (targetUserId == null)
            return null;

        if (targetUserId.trim().isEmpty())
            return null;

        return targetUserId;
    }

    /**
     * Marks locally generated file names, as set in parse().
     */
    public final String LOCAL_FILE_PREFIX = "_Local_";

    /**
     * Returns the stored file name only when it is not a locally generated one. Example: "_Local_"
     * plus a UUID gives null, while any name without that prefix is returned as is.
     */
    public String tempIdAtServerOrBlank() {
        String value = this._localFileName.fieldValue();
        if (value == null)
            return null;

        if (value.startsWith(LOCAL_FILE_PREFIX)) {
            return null;
        }

        return value;
    }




    public SEComponentTheme.Theme getTheme() {
        // Looks up the stored theme name, passing whether this is a card document.
        return SEComponentTheme.Theme.find(getThemeField().fieldValue(), isCardDocument());
    }

    /**
     * Applies the theme to every SEComponentTheme field found through fieldsFast, then merges the
     * theme's resource style into documentStyle. That step runs only when documentStyle's required
     * flag is set; otherwise an AssertionError is thrown.
     */
    public void applyTheme(Context context, SEComponentTheme.Theme theme, boolean isEditing) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        List<SEField> list = this.fieldsFast(SEComponentTheme.class);
        for(SEField field : list) {
            SEComponentTheme componentTheme = (SEComponentTheme) field;
            SEComponentTheme.Theme.applyThemeToComponent(context, theme, componentTheme, isEditing);
        }


        if (this.getDocumentStyleField().required)
            this.applyThemeToDocument(context, theme);
        else
            throw new AssertionError("documentStyle field should be required (Coding error)");
    }

    /**
     * Casts documentStyle, so it throws ClassCastException when that field holds another component
     * type.
     */
    public SEDocumentStyle style() {
        return (SEDocumentStyle) this.getDocumentStyleField();
    }

    /**
     * Picks a raw JSON style resource by editor mode and theme; a null theme uses the mode's
     * default. A theme from the other mode's set, such as a card theme in normal mode, reaches the
     * final else and throws AssertionError.
     */
    private void applyThemeToDocument(Context context, SEComponentTheme.Theme theme) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        int resourceId = 0;

        if (SEUtils.editorMode(context) == SEEditorMode.Mode.normal) {
            if (theme == null || theme == SEComponentTheme.Theme.default_)
                resourceId = R.raw.theme_documentstyle_default;
            else if (theme == SEComponentTheme.Theme.black)
                resourceId = R.raw.theme_documentstyle_black;
            else if(theme == SEComponentTheme.Theme.gray)
                    resourceId = R.raw.theme_documentstyle_gray;
            else if (theme == SEComponentTheme.Theme.modernblue)
                resourceId = R.raw.theme_documentstyle_blue;
            else if (theme == SEComponentTheme.Theme.pinkemotion)
                resourceId = R.raw.theme_documentstyle_pink;
            else if (theme == SEComponentTheme.Theme.bluebubble)
                resourceId = R.raw.theme_documentstyle_blue_bubble;



            else
                throw new AssertionError("invalid theme");
        } else {
            if (theme == null || theme == SEComponentTheme.Theme.card_default)
                resourceId = R.raw.se_card_theme_documentstyle_default;
            else if (theme == SEComponentTheme.Theme.card_black)
                resourceId = R.raw.se_card_theme_documentstyle_black;
            else if (theme == SEComponentTheme.Theme.card_gray)
                resourceId = R.raw.se_card_theme_documentstyle_gray;
            else if (theme == SEComponentTheme.Theme.card_redstar)
                resourceId = R.raw.se_card_theme_documentstyle_redstar;
            else if (theme == SEComponentTheme.Theme.card_watercolor)
                resourceId = R.raw.se_card_theme_documentstyle_watercolor;
            else if (theme == SEComponentTheme.Theme.card_purpleline)
                resourceId = R.raw.se_card_theme_documentstyle_purpleline;
            else
                throw new AssertionError("invalid theme");
        }


        // Builds a standalone style component from the raw resource, outside the document's field
        // tree.
        SEDocumentStyle resourceStyle = (SEDocumentStyle)
                SEComponentBase.createNonFieldComponentFromResource(context, resourceId);

        // Merges the resource style into the existing style field instead of replacing the field,
        // so the field object keeps its identity and owner.
        this.getDocumentStyleField().parseByMerge(context, resourceStyle.toJson(true));


        // With a null theme the default style is merged, but the stored theme name is left as it
        // was.
        if (theme != null)
            getThemeField().setFieldValue(theme.name);





        // getBackgroundColor() throws AssertionError when the merged style has no
        // _backgroundColor, so every style resource must define one.
        if(listener != null){
            listener.onBackgroundColorChanged(this.getBackgroundColor());
        }

    }

    /**
     * Stores the alignment for getDocumentAlignment() and pushes it to every themed component
     * through setAlignment().
     */
    public void updateAlignment(SEViewComponent.Alignment alignment) {
        this.documentAlignment = alignment;
        List<SEField> comps = this.fieldsFast(SEComponentTheme.class);
        for(SEField field : comps) {
            SEComponentTheme seComponentTheme = (SEComponentTheme) field;
            setAlignment(seComponentTheme, alignment);
        }
    }

    /**
     * Justify is applied to paragraphs only. Other alignments skip wide images, image strips and
     * representative locations; the document title takes only left or center. Example: right
     * aligns paragraphs and normal images right but leaves the title as it was.
     */
    public void setAlignment(SEComponentTheme seComponentTheme, SEViewComponent.Alignment alignment) {
        if (SEViewComponent.Alignment.justify.value.equals(alignment.value)) {
            if (seComponentTheme instanceof SEParagraph) {
                seComponentTheme.getStyle().setAlign(alignment.value);
            }
        } else {
            if (seComponentTheme instanceof SEImage) {
                SEImage seImage = (SEImage) seComponentTheme;
                if (seImage.isWideImage() == false) {
                    seComponentTheme.getStyle().setAlign(alignment.value);
                }
            } else if(seComponentTheme instanceof SEImageStrip || seComponentTheme instanceof SERepresentativeLocation){
                //no-op
            } else if(seComponentTheme instanceof SEDocumentTitle){
                if(SEViewComponent.Alignment.left.value.equals(alignment.value) || SEViewComponent.Alignment.center.value.equals(alignment.value)) {
                    seComponentTheme.getStyle().setAlign(alignment.value);
                }
            } else {
                seComponentTheme.getStyle().setAlign(alignment.value);
            }
        }

    }

    public void updateFontFamily(SEFontType fontFamily) {
        // Sets the font family on every themed component found anywhere in the document tree.
        List<SEField> list = this.fieldsFast(SEComponentTheme.class);
        for(SEField comp : list) {
            SEComponentTheme theme = (SEComponentTheme) comp;
            theme.getStyle().setFontFamily(fontFamily.getFontFamily());
        }
    }


    public boolean isCardDocument() {
        // True only when the components list is absent and the cards list is present.
        return this.getComponentsField() == null && this.getCardsField() != null;
    }

    @Override
    public SEDocument parse(Context context, JSONObject jsonObject) throws JSONException, SEFieldParseException, SEUnknownComponentException {




        // The document kind comes only from whether the JSON has a "cards" key.
        boolean isCardsDocument = jsonObject.has("cards");



        if (isCardsDocument) {
            lastDocumentMode = SEEditorMode.Mode.card;
        } else {
            lastDocumentMode = SEEditorMode.Mode.normal;
        }


        // The base class parse fills all annotated fields from the JSON; every step below relies
        // on them being set.
        super.parse(context, jsonObject);


        // An empty item list is rejected here, so the header check below can read index 0.
        if (this.documentItems().size() == 0)
            throw new SEFieldParseException("empty_document_items", jsonObject, SEFieldParseException.Reason.invalidValue);


        if (isCardsDocument) {
            // markCardNumbers() returns at once unless the editor mode is card, so a JSON with
            // cards opened in normal mode gets no numbering.
            markCardNumbers();
        }

        // When the service does not support themes, the stored name is replaced by the default
        // theme, and toJson() writes "transparent" instead.
        if (this.isSupportTheme() == false) {
            this.getThemeField().setFieldValue(SEComponentTheme.Theme.defaultTheme(context).name);
        }


        // The first item must be the header type of the active mode: a document title for normal
        // mode, a cover card for card mode.
        if (SEUtils.editorMode(context) == SEEditorMode.Mode.normal) {
            if (this.documentItems().get(0) instanceof SEDocumentTitle == false)
                throw new SEUnknownComponentException("DocumentTitle is invalid");
        } else if (SEUtils.editorMode(context) == SEEditorMode.Mode.card) {
            if (this.documentItems().get(0) instanceof SECoverCard == false)
                throw new SEUnknownComponentException("Cover is invalid");
        }





        // The single header item found above. Setting rather than incrementing also resets the
        // count when parse() runs again on the same instance.
        this.headerSize.set(1);






        // The theme is applied with isEditing false, before the owner references are set below.
        applyTheme(context, this.getTheme(), false);


        // Each item and the themed components inside cards get this document as owner, and their
        // image URL fields get the item as owner.
        final SEComponentArrayField<SEViewComponent> items = this.documentItems();
        for (int i = 0; i < items.size(); i++) {

            SEViewComponent component = items.get(i);

            // For cards, set references on their inner themed components first
            if (component instanceof SECardComponent) {
                List<SEField> componentThemes = component.fieldsFast(SEComponentTheme.class);
                for (int idx = 0; idx < componentThemes.size(); idx++) {
                    SEComponentTheme componentTheme = (SEComponentTheme) componentThemes.get(idx);
                    if (componentTheme instanceof SEViewComponent) {
                        setReferenceTo((SEViewComponent) componentTheme);
                    }
                }
            }


            this.setReferenceTo(component);
        }


        // A document without a file name gets a new local one, e.g. "_Local_" followed by a random
        // UUID.
        if (_localFileName.isNull()) {
            final String tempId = LOCAL_FILE_PREFIX + UUID.randomUUID().toString();
            _localFileName.setFieldValue(tempId);
        }

        if (_hash.isNull()) {
            _hash.setFieldValue("");
        }

        // The stored text is parsed only as a check and the result is thrown away; text that does
        // not parse, such as "not json", becomes "{}".
        try {
            if (_postMeta.isNull()) {
                this.initPostMetaField();
            } else {
                new JSONObject(_postMeta.fieldValue());
            }
        } catch (Exception suppressed) {
            this.initPostMetaField();
        }

        try {
            // A missing configuration is only printed, and parsing still returns the document.
            insertRepresentativeViewComponent();
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * -1 until insertRepresentativeViewComponent() inserts a location; returned by
     * getHeaderIndex().
     */
    private int representativeLocationIndex = -1;

    private void insertRepresentativeViewComponent() throws SEConfigNotDefinedException {
        // Works only in normal mode and when the service supports the representative place
        // component.
        if (SEUtils.editorMode(context) == SEEditorMode.Mode.normal &&
                SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName()).isSupportRepresentativePlaceComponent() == true) {

            int repIndex = -1;
            // When a location item already exists anywhere in the list nothing is inserted, so
            // headerSize stays at 1 and representativeLocationIndex stays at -1.
            for(int i=0;i<this.size();i++){
                SEViewComponent viewComponent = this.get(i);
                if(viewComponent instanceof SERepresentativeLocation){
                    repIndex = i;
                    break;
                }
            }

            if(repIndex != -1){
                return;
            }

            SEComponentBase field = this.getRepresentativeLocationField();

            SERepresentativeLocation location;
            if (field instanceof SERepresentativeLocation) {
                location = (SERepresentativeLocation) field;
            } else {
                location = SERepresentativeLocation.createNewLocation(context, field);
            }

            try {
                // Inserts right after the current header through add(), which also themes and
                // links it. Example: [title, paragraph] becomes [title, location, paragraph], with
                // headerSize 2 and index 1.
                int targetIndex = getFixedHeaderSize();
                this.add(targetIndex, location);
                this.representativeLocationIndex = targetIndex;
                this.headerSize.incrementAndGet();
            } catch (SEFieldParseException | JSONException | SEUnknownComponentException e) {
                e.printStackTrace();
            }

        }
    }

    private void initPostMetaField() {
        // Empty JSON object text, so getPostMeta() can always parse it.
        _postMeta.setFieldValue("{}");
    }

    @Override
    public JSONObject toJson(boolean forSave) throws JSONException, SEFieldParseException {


        // The document-level title and publish date are refreshed from the header item on every
        // serialization, whether or not it is for saving.
        this.getTitleField().setFieldValue(getDocumentTitleString());
        this.updatePublishDateToNow();


        // Clears the width ratio of every SEImage held directly in the item list; images nested
        // inside cards are not checked here.
        final SEComponentArrayField<SEViewComponent> items = this.documentItems();
        for (int i = 0; i < items.size(); i++) {
            SEViewComponent component = items.get(i);
            resetWidthRatioForImage(component);
        }

        // For a non-save serialization, an image is made representative when none is yet and a
        // candidate exists.
        if(forSave == false){
            this.updateRepresent();
        }


        // When themes are not supported, "transparent" is written only for this serialization. The
        // finally block puts the default theme name back even when the base toJson throws.
        if (this.isSupportTheme() == false) {
            this.getThemeField().setFieldValue("transparent");


            try {
                return super.toJson(forSave);
            } finally {


                this.getThemeField().setFieldValue(SEComponentTheme.Theme.defaultTheme(context).name);
            }
        } else
            return super.toJson(forSave);
    }

    public void updateTitle(String title) {
        // Writes the title both into the header item at index 0 and into the document field. The
        // cast assumes a normal-mode list whose first item is an SEDocumentTitle.
        SEDocumentTitle documentTitle = (SEDocumentTitle) (documentItems().get(HEADER_TITLE));
        documentTitle.getTitleField().setFieldValue(title);

        this.getTitleField().setFieldValue(title);
    }


    public boolean updateRepresent() {
        // Returns false when there is no candidate or one is already representative; otherwise it
        // marks the first candidate and returns true. CanNotBeException is treated as impossible,
        // because the candidate already passed canBeRepresent().
        SERepresentableImage represented = representedImageOrCandidate();
        if(represented == null || represented.isRepresent()){
            return false;
        } else {
            try {
                represented.updateRepresent(true);
            } catch (SERepresentableImage.CanNotBeException e) {
                throw new AssertionError("Logical Error");
            }
        }

        return true;
    }

    public void resetAllRepresent() {
        // Calls resetRepresent() on every representable image found anywhere in the document tree.
        List<SEField> fields = this.fieldsFast(SERepresentableImage.class);
        for(int i=0; i<fields.size(); i++){
            ((SERepresentableImage)fields.get(i)).resetRepresent();
        }
    }

    public String getDocumentTitleString() {
        // Normal mode reads the title component at index 0; card mode reads the section title
        // inside the cover card. Other modes return null after the verify call.
        if (SEUtils.editorMode(context) == SEEditorMode.Mode.normal) {
            return ((SEDocumentTitle) (this.documentItems().get(HEADER_TITLE))).getTitleField().fieldValue();
        } else if (SEUtils.editorMode(context) == SEEditorMode.Mode.card) {
            return ((SESectionTitle) ((SECoverCard) this.documentItems().get(HEADER_TITLE)).getSectionTitleField()).getTitleField().fieldValue();
        } else {
            SEUtils.verify(false, "Not Supported");
        }

        return null;
    }

    public SEDocumentTitle getDocumentTitle(){
        // Reads the components list directly instead of documentItems(), so the result does not
        // depend on the editor mode.
        SEComponentArrayField<SEViewComponent> field = this.getComponentsField();
        return (SEDocumentTitle) field.get(HEADER_TITLE);
    }

    private boolean isSupportTheme() {
        // A missing configuration shows an error toast and counts as themes being supported.
        try {
            if (SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName()).isSupportTheme() == false) {
                return false;
            }
        } catch (SEConfigNotDefinedException e) {
            SEUtils.showUnknownErrorToast(this.context, e);
        }
        return true;
    }

    private SERepresentableImage representedImageOrCandidate() {
        // An image that is already representative wins at once. Otherwise the first image that can
        // be representative is returned. Example: [A can be, B is represented] returns B; [A
        // cannot, B can] returns B.
        SERepresentableImage result = null;
        List<SEField> list = this.fieldsFast(SERepresentableImage.class);
        for (int i = 0; i < list.size(); i++) {
            SERepresentableImage canidate = (SERepresentableImage) list.get(i);
            if (canidate.isRepresent()) {
                return canidate;
            }

            if(result == null && canidate.canBeRepresent()){
                result = canidate;
            }
        }

        return result;
    }

    private void updatePublishDateToNow() {
        // The document field always gets the current time. In normal mode the title item also gets
        // its own new Date, and card mode updates only the document field.
        this.getPublishDateField().setFieldValue(SEISO8601.toString(new Date()));
        if (SEUtils.editorMode(context) == SEEditorMode.Mode.normal) {
            ((SEDocumentTitle) (this.documentItems().get(HEADER_TITLE))).getPublishDateField().setFieldValue(SEISO8601.toString(new Date()));
        } else if (SEUtils.editorMode(context) == SEEditorMode.Mode.card) {
        } else {
            SEUtils.verify(false, "Not Supported");
        }

    }

    /**
     * The stored color is first normalized by SEUtils.makeParsableColorFormat; Color.parseColor
     * throws IllegalArgumentException for a format it cannot read.
     */
    private int getBackgroundColor() {
        SEDocumentStyle style = (SEDocumentStyle) this.getDocumentStyleField();
        if (style._backgroundColor.isNull()) {
            throw new AssertionError("_backgroundColor is null : Resource Error");
        }


        return Color.parseColor(SEUtils.makeParsableColorFormat(style._backgroundColor.fieldValue()));
    }


    public JSONObject getPostMeta() throws JSONException {
        JSONObject postMeta = null;
        // Builds a new object from the stored text on each call, so adding "@service" changes only
        // the returned object; setPostMeta() is needed to store changes.
        postMeta = new JSONObject(this._postMeta.fieldValue());
        try {
            postMeta.put("@service", SEConfigs.getInstance().getServiceId());
        } catch (SEConfigNotDefinedException e) {
            throw new AssertionError("Logic Error");
        }
        return postMeta;
    }

    public void setPostMeta(JSONObject data) {
        this._postMeta.setFieldValue(data.toString());
    }

    // File meta
    public int attchedFileCount() {
        // Counts every SEFile field in the whole document tree, not only top-level items.
        int count = 0;
        List<SEField> list = this.fieldsFast(SEFile.class);
        count = list.size();

        return count;
    }

    public long attchedFileSize() {
        // Adds up the sizes of all SEFile fields; files with a null size add nothing.
        long sum = 0;
        List<SEField> list = this.fieldsFast(SEFile.class);
        for (SEField field : list) {
            SEFile file = (SEFile) field;

            if (file.getFileSizeField().isNull() == false) {
                sum += file.getFileSizeField().fieldValue().longValue();
            }
        }
        return sum;
    }









    public void add(SEViewComponent component) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        // -1 means append at the end of the active list.
        add(-1, component);
    }

    /**
     * Positive indexes inside the header are raised to the first body position: index 0 with
     * headerSize 2 inserts at 2. An append with -1 skips that clamp. Every inserted component is
     * then themed and linked to this document.
     */
    public void add(int index, SEViewComponent sliderComponent)
            throws SEFieldParseException, JSONException, SEUnknownComponentException {
        if (index == -1) {
            this.documentItems().modifier().add(sliderComponent);
        } else {
            this.documentItems().modifier().add(Math.max(index, getFixedHeaderSize()), sliderComponent);
        }

        this.associateDocumentToComponent(sliderComponent);
    }














    public boolean isModified(){
        return this.isModified;
    }

    public void setIsModified(boolean isModified){
        this.isModified = isModified;
    }


    public boolean markCardNumbers() {
        // Returns whether any card number changed. Only topMedia cards with useIndex true are
        // numbered, 1 up to 99, in the order fieldsFast returns them. Any further such card gets
        // -1 and has useIndex turned off, and every other card gets -1.
        boolean isModified = false;

        if (SEUtils.editorMode(context) != SEEditorMode.Mode.card) {
            return false;
        }

        int cardNumber = 1;
        final List<SEField> comps = this.fieldsFast(SEBasicMediaCard.class);
        for (int i = 0; i < comps.size(); i++) {
            boolean markedAsNumberingCard = false;

            final SEBasicMediaCard comp = ((SEBasicMediaCard) comps.get(i));
            if (SEComponentBase.validLayout(comp.layout).equals("topMedia")
                    && (comp.useIndex.isNull() == false && comp.useIndex.fieldValue())) {
                // Example: three index-using topMedia cards with a non-topMedia card between the
                // first two get 1, -1, 2, 3, and maxCardNumber ends at 3.
                if (cardNumber <= 99) {
                    if (comp.cardNumber != cardNumber) {
                        comp.cardNumber = cardNumber;
                        isModified = true;
                    }
                    markedAsNumberingCard = true;
                    cardNumber++;
                    maxCardNumber = comp.cardNumber;
                } else {
                    if (comp.cardNumber > 0) {
                        isModified = true;
                    }
                    comp.cardNumber = -1;
                    comp.useIndex.setFieldValue(false);
                }
            }

            if (markedAsNumberingCard == false) {
                if (comp.cardNumber > 0) {
                    isModified = true;
                }
                comp.cardNumber = -1;
            }
        }

        return isModified;
    }

    public void associateDocumentToComponent(SEViewComponent component) throws SEFieldParseException, JSONException, SEUnknownComponentException {

        if(component instanceof  SECardComponent){
            List<SEField> innterComps = component.fieldsFast(SEComponentTheme.class);
            for (int i = 0; i < innterComps.size(); i++) {
                SEViewComponent normalViewCompo = (SEViewComponent) innterComps.get(i);
                associateDocumentToNormalComponent(normalViewCompo);
            }
        }

        associateDocumentToNormalComponent(component);
    }

    public void associateDocumentToNormalComponent(SEViewComponent innerComponent) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        // The theme is applied only to themed components, always with isEditing false; the
        // document reference is set on every component.
        if (innerComponent instanceof SEComponentTheme) {
            SEComponentTheme.Theme.applyThemeToComponent(context, this.getTheme(), (SEComponentTheme) innerComponent, false);
        }

        setReferenceTo(innerComponent);
    }

    public SEViewComponent get(int index) {
        return this.documentItems().get(index);
    }

    public void set(int index, SEViewComponent component) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        // Replaces the item at the index with no header check, then themes and links the new
        // component.
        this.documentItems().modifier().set(index, component);
        associateDocumentToComponent(component);
    }

    public SEViewComponent remove(int index) {
        // Indexes inside the fixed header are refused and return null without removing anything.
        if (index < getFixedHeaderSize()) {
            return null;
        }
        return this.documentItems().modifier().remove(index);
    }

    public boolean remove(SEViewComponent component) {
        // The header check is by type: document titles and representative locations are refused.
        if (isHeaderViewComponent(component)) {
            return false;
        }
        return this.documentItems().modifier().remove(component);
    }

    private boolean isHeaderViewComponent(SEViewComponent component) {
        return component instanceof SEDocumentTitle ||
                component instanceof SERepresentativeLocation;
    }

    public int size() {
        // Returns 0 when the active mode has no list.
        if (this.documentItems() != null) {
            return this.documentItems().size();
        }
        return 0;
    }

    public int indexOf(SEViewComponent component) {
        return this.documentItems().indexOf(component);
    }

    public SEViewComponent lastComponent() {
        // Reads the item at size() - 1, which is -1 for an empty list.
        return (SEViewComponent) this.documentItems().get(size() - 1);
    }

    public boolean removedUnneededComponents(int LIMIT) {
        // Returns true when the list size changed. Focused items and the item at LIMIT are left
        // alone. limitComponent keeps a reference to the item at LIMIT so that the merge step can
        // recognise it as the next item.
        int beforeSize = this.documentItems().size();
        final SEViewComponent limitComponent = (LIMIT >= 0 && LIMIT < beforeSize) ? this.documentItems().get(LIMIT) : null;

        // A body made of a single paragraph, or of an SEMrBlog followed by a paragraph, is left as
        // it is.
        if (this.documentItems().size() == (this.getFixedHeaderSize() + 1)) {
            if (this.documentItems().get(this.getFixedHeaderSize()) instanceof SEParagraph) {
                return false;
            }
        }
        if (this.documentItems().size() == (this.getFixedHeaderSize() + 2)) {
            if (this.documentItems().get(this.getFixedHeaderSize()) instanceof SEMrBlog && this.documentItems().get(this.getFixedHeaderSize() + 1) instanceof SEParagraph) {
                return false;
            }
        }
        // Walks backwards from the last item down to the first body item, so a removal at i or i +
        // 1 never moves an item that has yet to be visited. Empty section titles, quotations and
        // paragraphs are removed.
        for (int i = this.documentItems().size() - 1; i > this.getFixedHeaderSize() - 1; i--) {
            SEViewComponent component = (SEViewComponent) this.documentItems().get(i);
            if (component.isFocused || LIMIT == i) {
            } else if (component instanceof SESectionTitle) {
                if (StringUtils.isEmpty(((SESectionTitle) component).getTitleField().fieldValue())) {
                    this.documentItems().modifier().remove(i);
                }
            } else if (component instanceof SEQuotation) {
                if (StringUtils.isEmpty(((SEQuotation) component).getQuotationField().fieldValue())) {
                    this.documentItems().modifier().remove(i);
                }
            } else if (component instanceof SEParagraph) {
                if (StringUtils.isEmpty(((SEParagraph) component).getValue().fieldValue())) {
                    this.documentItems().modifier().remove(i);
                } else {
                    // A non-empty paragraph takes in the next paragraph with a newline when that
                    // paragraph is not focused and not the LIMIT item, and when both can merge.
                    // Example: [title, "a", "b"] becomes [title, "a\nb"] and the method returns
                    // true.
                    if (i + 1 < this.documentItems().size()) {
                        if(this.documentItems().get(i + 1) instanceof SEParagraph && !this.documentItems().get(i + 1).isFocused && this.documentItems().get(i + 1) != limitComponent) {
                            if(isMergableParagraphs((SEParagraph) component, (SEParagraph) this.documentItems().get(i + 1))) {
                                ((SEParagraph) component).getValue().setFieldValue((Spanned) TextUtils.concat(((SEParagraph) component).getValue().fieldValue(), "\n", ((SEParagraph) this.documentItems().get(i + 1)).getValue().fieldValue()));
                                this.documentItems().modifier().remove(i + 1);
                            }
                        }
                    }
                }
            }
        }

        int afterSize = this.documentItems().size();


        return beforeSize != afterSize;
    }


    private boolean isMergableParagraphs(SEParagraph seParagraph1, SEParagraph seParagraph2) {
        // Paragraphs can merge only when their alignments match and neither has a drop cap; a null
        // drop-cap flag counts as none.
        if(seParagraph1.getStyle().getAlign().equals(seParagraph2.getStyle().getAlign()) &&
                !seParagraph1.getHasDropCap().nullAsFalse() &&
                !seParagraph2.getHasDropCap().nullAsFalse()) {
           return true;
        } else{
            return false;
        }
    }

    private void assignOwnerToImageUrls(SEViewComponent ownerViewComponent) {
        // Every image URL field inside the component gets that component as its owner.
        List<SEField> imageUrlFieldsList = ownerViewComponent.fieldsFast(SEImageUrlFields.class);
        for (int i = 0; i < imageUrlFieldsList.size(); i++) {
            SEImageUrlFields field = (SEImageUrlFields) imageUrlFieldsList.get(i);
            field.ownerViewComponent = ownerViewComponent;
        }
    }


    private void resetWidthRatioForImage(SEViewComponent viewComponent) {
        // Clears the width ratio on images; toJson() calls this for each top-level item before
        // serializing.
        if(viewComponent instanceof SEImage){
            ((SEImage)viewComponent).getWidthRatioField().setFieldValue(null);
        }
    }

    private void setReferenceTo(SEViewComponent viewComponent) {

        // Sets image URL ownership, then sets this document as owner on the component and on every
        // view component nested inside it.
        this.assignOwnerToImageUrls(viewComponent);


        viewComponent.setOwnerDocument(this);


        List<SEField> innerComponents = viewComponent.fieldsFast(SEViewComponent.class);
        for (int i = 0; i < innerComponents.size(); i++) {
            SEViewComponent seViewComponent = (SEViewComponent) innerComponents.get(i);
            seViewComponent.setOwnerDocument(this);
        }
    }

    public int lastParagraphPosition() {
        // Scans from the end and returns the highest paragraph index, header indexes included, or
        // -1 when there is none.
        for (int i = size() - 1; i >= 0; i--) {
            SEViewComponent viewComponent = get(i);
            if (viewComponent instanceof SEParagraph) {
                return i;
            }
        }
        return -1;
    }



    /**
     * Returns the cover card's background field only in card mode with a cover at index 0; in
     * every other case it throws IllegalAccessException.
     */
    public SEComponentBase getCardCoverBackground() throws IllegalAccessException {

        if (SEUtils.editorMode(context) == SEEditorMode.Mode.card) {

            SEViewComponent seComponent = get(0);
            if (seComponent instanceof SECoverCard) {
                SECoverCard seCoverCard = (SECoverCard) seComponent;
                return seCoverCard.getBackgroundField();

            }
        }
        throw new IllegalAccessException("Type Error!! It's not Card Editor or First Card is not cover.");
    }

    /**
     * Both flags are set to false in the constructor and are otherwise left to callers.
     */
    public boolean isBlankDocLoaded;
    public boolean isBlankDocLoaded_temp;

    @Override
    public void onComponentIsModified() {
        super.onComponentIsModified();
    }

    /**
     * Each of these setters replaces its field, makes this document the new field's owner, and
     * reports a modification.
     */
    public void setTitleField(SEStringField title) {
        this.title = title;
        title.setOwnerComponent(this);
        this.onComponentIsModified();
    }

    public void setPublishDateField(SEStringField publishDate) {
        this.publishDate = publishDate;
        publishDate.setOwnerComponent(this);
        this.onComponentIsModified();
    }

    public void setThemeField(SEStringField theme) {
        this.theme = theme;
        theme.setOwnerComponent(this);
        this.onComponentIsModified();
    }

    public void setDocumentStyleField(SEComponentBase documentStyle) {
        this.documentStyle = documentStyle;
        documentStyle.setOwnerComponent(this);
        this.onComponentIsModified();
    }

    public void setComponentsField(SEComponentArrayField<SEViewComponent> components) {
        this.components = components;
        components.setOwnerComponent(this);
        this.onComponentIsModified();
    }

    public void setCardsField(SEComponentArrayField<SEViewComponent> viewComponentSECardContainer) {
        this.cards = viewComponentSECardContainer;
        viewComponentSECardContainer.setOwnerComponent(this);
        this.onComponentIsModified();
    }

    public void setRepresentativeLocation(SEComponentBase representativeLocation) {
        this.representativeLocation = representativeLocation;
        representativeLocation.setOwnerComponent(this);
        this.onComponentIsModified();
    }

    public SEComponentArrayField<SEViewComponent> getCardsField() {
        return cards;
    }

    public SEComponentArrayField<SEViewComponent> getComponentsField() {
        return components;
    }

    public SEViewComponent.Alignment getDocumentAlignment() {
        return documentAlignment;
    }

    public SEComponentBase getDocumentStyleField() {
        return documentStyle;
    }

    /**
     * The title is always at index 0. The location index is -1 unless parse() inserted a location
     * item, and any other header type also gives -1.
     */
    public int getHeaderIndex(int headerType) {
        switch (headerType) {
            case HEADER_TITLE:
                return HEADER_TITLE;
            case HEADER_REPRESENTATIVE_LOCATION:
                return this.representativeLocationIndex;
            default:
                return -1;
        }
    }

    public SEStringField getPublishDateField() {
        return publishDate;
    }

    public SEComponentBase getRepresentativeLocationField() {
        return representativeLocation;
    }

    public SEStringField getThemeField() {
        return theme;
    }

    public SEStringField getTitleField() {
        return title;
    }



}
