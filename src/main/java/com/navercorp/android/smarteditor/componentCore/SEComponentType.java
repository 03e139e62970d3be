/*
 * Maps each editor component kind, keyed by a "ctype:layout" string, to its model class, its
 * RecyclerView view holder class, the layout that holder inflates and, for cards, a raw resource
 * id. Document loading goes through newComponent, which resolves the key with find and builds the
 * model by reflection, stamping view components with the constant's view type. The adapter later
 * hands that view type back to newViewHolder, which finds the first constant with the same view
 * type and inflates its layout into a new holder. The view type is the holder class's hash code,
 * so constants sharing a holder class share one view type, and verifyTable checks that they also
 * share a layout. The name lookup map is built lazily on the first find call and kept in a static
 * field.
 */
package com.navercorp.android.smarteditor.componentCore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentModels.cards.SEBackgroundCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEBasicMediaCard;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEDoubleBackgroundCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEIngredientCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEIngredientImageCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEQuotationCard;
import com.navercorp.android.smarteditor.componentModels.cards.SESingleMediaCard;
import com.navercorp.android.smarteditor.componentModels.cards.SETextCard;
import com.navercorp.android.smarteditor.componentModels.component.SEAnniversarySection;
import com.navercorp.android.smarteditor.componentModels.component.SEAudio;
import com.navercorp.android.smarteditor.componentModels.component.SECode;
import com.navercorp.android.smarteditor.componentModels.component.SEDocumentTitle;
import com.navercorp.android.smarteditor.componentModels.component.SEFile;
import com.navercorp.android.smarteditor.componentModels.component.SEHorizontalLine;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEImageStrip;
import com.navercorp.android.smarteditor.componentModels.component.SEIngredient;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentModels.component.SEMaterial;
import com.navercorp.android.smarteditor.componentModels.component.SEMrBlog;
import com.navercorp.android.smarteditor.componentModels.component.SEOGLink;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.componentModels.component.SESchedule;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.component.SESticker;
import com.navercorp.android.smarteditor.componentModels.component.SETable;
import com.navercorp.android.smarteditor.componentModels.component.SETalkTalk;
import com.navercorp.android.smarteditor.componentModels.component.SEUnknown;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentModels.component.SEWrappingParagraph;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackgroundImage;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDetailInfo;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDocumentStyle;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEFileExtraInfo;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEIngredientItem;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEPlace;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEPosition;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SERepresentativeLocation;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SESimpleThumbnail;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SESpot;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SETableColumn;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SETableRow;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEThumbnail;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEValue;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEBackgroundCardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEBasicMediaBottomCardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEBasicMediaMiddleCardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEBasicMediaTopCardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SECoverCardBottomTitleViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SECoverCardImageContainViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SECoverCardMiddleTitleViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEDoubleBackgroundCardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEIngredientCardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEIngredientImageCardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEQuotationCardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SESingleMediaCardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SETextCardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEUnknownCardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEAnniversarySectionViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEAudioViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SECodeViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEDocumentTitleViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEFileViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEHorizontalLineViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEImageStripViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEImageViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMapImageViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMapTextViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialBookViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialBroadcastViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialMovieViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialMusicViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialNewsViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialShoppingViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMrBlogViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEOGLinkBigViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEOGLinkShoppingViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEOGLinkViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEParagraphViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEQuotationViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SERepresentativeLocationViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEScheduleViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SESectionTitleViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEStickerViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SETableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SETalkTalkCustomViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SETalkTalkViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEUnknownViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEVideoViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEWrappingParagraphViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * Each constant's first argument is the lookup key matched against a component's ctype and layout;
 * the rest fix how the component is built and drawn. Many constants reuse one model and holder
 * class under different keys; for example, the six quotation constants all build SEQuotation and
 * draw with the same holder and layout.
 */
public enum SEComponentType {
    /**
     * The two image keys build the same model and use the same holder; only the key differs, and
     * newComponent copies the caller's layout string, such as "horizontal_full", into the model.
     */
    imageDefault("image:default", SEImage.class, SEImageViewHolder.class, R.layout.se_component_image),
    imageHorizontalFull("image:horizontal_full", SEImage.class, SEImageViewHolder.class, R.layout.se_component_image),
    imageStrip("imageStrip:default", SEImageStrip.class, SEImageStripViewHolder.class, R.layout.se_component_image_strip),
    videoDefault("video:default", SEVideo.class, SEVideoViewHolder.class, R.layout.se_component_video),
    oglinkDefault("oglink:default", SEOGLink.class, SEOGLinkViewHolder.class, R.layout.se_component_oglink),
    /**
     * The OG link variants all build SEOGLink, but each has its own holder class and layout, so
     * the view type, not the model class, decides how each is drawn.
     */
    oglinkBigSize("oglink:og_bSize", SEOGLink.class, SEOGLinkBigViewHolder.class, R.layout.se_component_oglink_big),
    oglinkAffiliate("oglink:og_shoppingAffiliate", SEOGLink.class, SEOGLinkShoppingViewHolder.class, R.layout.se_component_oglink_shopping),
    stickerDefault("sticker:default", SESticker.class, SEStickerViewHolder.class, R.layout.se_component_sticker),
    mapImage("map:default", SEMap.class, SEMapImageViewHolder.class, R.layout.se_component_map_image),
    mapText("map:map_text", SEMap.class, SEMapTextViewHolder.class, R.layout.se_component_map_text),
    quotationDefault("quotation:default", SEQuotation.class, SEQuotationViewHolder.class, R.layout.se_component_quotation),
    quotationLine("quotation:quotation_line", SEQuotation.class, SEQuotationViewHolder.class, R.layout.se_component_quotation),
    quotationBubble("quotation:quotation_bubble", SEQuotation.class, SEQuotationViewHolder.class, R.layout.se_component_quotation),
    quotationCorner("quotation:quotation_corner", SEQuotation.class, SEQuotationViewHolder.class, R.layout.se_component_quotation),
    quotationPostit("quotation:quotation_postit", SEQuotation.class, SEQuotationViewHolder.class, R.layout.se_component_quotation),
    quotationUnderline("quotation:quotation_underline", SEQuotation.class, SEQuotationViewHolder.class, R.layout.se_component_quotation),
    sectionTitleDefault("sectionTitle:default", SESectionTitle.class, SESectionTitleViewHolder.class, R.layout.se_component_section_title),
    sectionTitleUnderbar("sectionTitle:underbar", SESectionTitle.class, SESectionTitleViewHolder.class, R.layout.se_component_section_title),
    paragraphDefault("paragraph:default", SEParagraph.class, SEParagraphViewHolder.class, R.layout.se_component_paragraph),
    documentTitleDefault("documentTitle:default", SEDocumentTitle.class, SEDocumentTitleViewHolder.class, R.layout.se_component_document_title),
    /**
     * Eight horizontalLine keys name one holder and one layout, so all eight carry one view type,
     * and newViewHolder builds each of them through horizontailLineDefault, the first declared.
     */
    horizontailLineDefault("horizontalLine:default", SEHorizontalLine.class, SEHorizontalLineViewHolder.class, R.layout.se_component_horizontal_line),
    horizontailLine1("horizontalLine:line1", SEHorizontalLine.class, SEHorizontalLineViewHolder.class, R.layout.se_component_horizontal_line),
    horizontailLine2("horizontalLine:line2", SEHorizontalLine.class, SEHorizontalLineViewHolder.class, R.layout.se_component_horizontal_line),
    horizontailLine3("horizontalLine:line3", SEHorizontalLine.class, SEHorizontalLineViewHolder.class, R.layout.se_component_horizontal_line),
    horizontailLine4("horizontalLine:line4", SEHorizontalLine.class, SEHorizontalLineViewHolder.class, R.layout.se_component_horizontal_line),
    horizontailLine5("horizontalLine:line5", SEHorizontalLine.class, SEHorizontalLineViewHolder.class, R.layout.se_component_horizontal_line),
    horizontailLine6("horizontalLine:line6", SEHorizontalLine.class, SEHorizontalLineViewHolder.class, R.layout.se_component_horizontal_line),
    horizontailLine7("horizontalLine:line7", SEHorizontalLine.class, SEHorizontalLineViewHolder.class, R.layout.se_component_horizontal_line),
    /**
     * All seven material constants declare the same key. When find builds its map, each put
     * replaces the previous one, so "material:default" resolves to materialNews, the last
     * declared. The constants still differ in holder and layout, and those are reached only
     * through the view type.
     */
    materialDefault("material:default", SEMaterial.class, SEMaterialBookViewHolder.class, R.layout.se_component_material_book),
    materialBook("material:default", SEMaterial.class, SEMaterialBookViewHolder.class, R.layout.se_component_material_book),
    materialMovie("material:default", SEMaterial.class, SEMaterialMovieViewHolder.class, R.layout.se_component_material_movie),
    materialMusic("material:default", SEMaterial.class, SEMaterialMusicViewHolder.class, R.layout.se_component_material_music),
    materialBroadcast("material:default", SEMaterial.class, SEMaterialBroadcastViewHolder.class, R.layout.se_component_material_broadcast),
    materialShopping("material:default", SEMaterial.class, SEMaterialShoppingViewHolder.class, R.layout.se_component_material_shopping),
    materialNews("material:default", SEMaterial.class, SEMaterialNewsViewHolder.class, R.layout.se_component_material_news),
    fileDefault("file:default", SEFile.class, SEFileViewHolder.class, R.layout.se_component_file),
    audioDefault("audio:default", SEAudio.class, SEAudioViewHolder.class, R.layout.se_component_audio),
    codeDefault("code:default", SECode.class, SECodeViewHolder.class, R.layout.se_component_code),
    codeStripe("code:code_stripe", SECode.class, SECodeViewHolder.class, R.layout.se_component_code),
    codeBlack("code:code_black", SECode.class, SECodeViewHolder.class, R.layout.se_component_code),
    ingredient("ingredient:default", SEIngredient.class, SEUnknownViewHolder.class, R.layout.se_component_unknown), // Unknown view holder for this
    talktalkDefault("talktalk:default", SETalkTalk.class, SETalkTalkViewHolder.class, R.layout.se_component_talktalk),
    talktalkCustom("talktalk:custom", SETalkTalk.class, SETalkTalkCustomViewHolder.class, R.layout.se_component_custom_talktalk),
    /**
     * The six wrapping keys have hyphens but only one colon in their layout part, so componentName
     * still splits each into exactly two pieces.
     */
    wrappingParagraphOL("wrappingParagraph:outer-left", SEWrappingParagraph.class, SEWrappingParagraphViewHolder.class,R.layout.se_component_wrapping_paragraph),
    wrappingParagraphIL("wrappingParagraph:inner-left", SEWrappingParagraph.class, SEWrappingParagraphViewHolder.class, R.layout.se_component_wrapping_paragraph),
    wrappingParagraphIBL("wrappingParagraph:inner-big-left", SEWrappingParagraph.class, SEWrappingParagraphViewHolder.class, R.layout.se_component_wrapping_paragraph),
    wrappingParagraphOR("wrappingParagraph:outer-right", SEWrappingParagraph.class, SEWrappingParagraphViewHolder.class, R.layout.se_component_wrapping_paragraph),
    wrappingParagraphIR("wrappingParagraph:inner-right", SEWrappingParagraph.class, SEWrappingParagraphViewHolder.class, R.layout.se_component_wrapping_paragraph),
    wrappingParagraphIBR("wrappingParagraph:inner-big-right", SEWrappingParagraph.class, SEWrappingParagraphViewHolder.class, R.layout.se_component_wrapping_paragraph),
    schedule("schedule:default", SESchedule.class, SEScheduleViewHolder.class, R.layout.se_component_schedule),
    /**
     * Eight table keys share SETableViewHolder and one layout, so they pass verifyTable together.
     */
    tableDefault("table:default", SETable.class, SETableViewHolder.class, R.layout.se_component_table),
    tableLayout1("table:table_layout1", SETable.class, SETableViewHolder.class, R.layout.se_component_table),
    tableLayout2("table:table_layout2", SETable.class, SETableViewHolder.class, R.layout.se_component_table),
    tableLayout3("table:table_layout3", SETable.class, SETableViewHolder.class, R.layout.se_component_table),
    tableLayout4("table:table_layout4", SETable.class, SETableViewHolder.class, R.layout.se_component_table),
    tableLayout5("table:table_layout5", SETable.class, SETableViewHolder.class, R.layout.se_component_table),
    tableLayout6("table:table_layout6", SETable.class, SETableViewHolder.class, R.layout.se_component_table),
    tableLayout7("table:table_layout7", SETable.class, SETableViewHolder.class, R.layout.se_component_table),
    anniversarySectionDefault("anniversarySection:default", SEAnniversarySection.class, SEAnniversarySectionViewHolder.class, R.layout.se_component_anniversary_section_holder),
    anniversarySectionSpring("anniversarySection:anniversary_spring", SEAnniversarySection.class, SEAnniversarySectionViewHolder.class, R.layout.se_component_anniversary_section_holder),
    anniversarySectionSummer("anniversarySection:anniversary_summer", SEAnniversarySection.class, SEAnniversarySectionViewHolder.class, R.layout.se_component_anniversary_section_holder),
    anniversarySectionAutumn("anniversarySection:anniversary_autumn", SEAnniversarySection.class, SEAnniversarySectionViewHolder.class, R.layout.se_component_anniversary_section_holder),
    anniversarySectionWinter("anniversarySection:anniversary_winter", SEAnniversarySection.class, SEAnniversarySectionViewHolder.class, R.layout.se_component_anniversary_section_holder),
    /**
     * Card constants use the five-argument constructor to attach a raw resource id, stored in
     * defaultJsonResId. The component constants above use the four-argument form, which leaves
     * that field at 0.
     */
    coverCard("coverCard:bottomTitle", SECoverCard.class, SECoverCardBottomTitleViewHolder.class, R.layout.se_card_cover, R.raw.se_card_default_cover),
    coverCardMiddle("coverCard:middleTitle", SECoverCard.class, SECoverCardMiddleTitleViewHolder.class, R.layout.se_card_cover_middletitle, R.raw.se_card_default_cover),
    coverCardImageContain("coverCard:imageContain", SECoverCard.class, SECoverCardImageContainViewHolder.class, R.layout.se_card_cover_imagecontain, R.raw.se_card_default_cover),
    basicMediaCardTop("basicMediaCard:topMedia", SEBasicMediaCard.class, SEBasicMediaTopCardViewHolder.class, R.layout.se_card_basic_media_top, R.raw.se_card_default_basic_media_top),
    basicMediaCardMiddle("basicMediaCard:middleMedia", SEBasicMediaCard.class, SEBasicMediaMiddleCardViewHolder.class, R.layout.se_card_basic_media_middle, R.raw.se_card_default_basic_media_middle),
    basicMediaCardBottom("basicMediaCard:bottomMedia", SEBasicMediaCard.class, SEBasicMediaBottomCardViewHolder.class, R.layout.se_card_basic_media_bottom, R.raw.se_card_default_basic_media_bottom),
    backgroundCard("backgroundCard:default", SEBackgroundCard.class, SEBackgroundCardViewHolder.class, R.layout.se_card_background, R.raw.se_card_default_background),
    doubleBackgroundCard("doubleBackgroundCard:default", SEDoubleBackgroundCard.class, SEDoubleBackgroundCardViewHolder.class, R.layout.se_card_double_background, R.raw.se_card_default_double_background),
    textCard("textCard:default", SETextCard.class, SETextCardViewHolder.class, R.layout.se_card_text, R.raw.se_card_default_text),
    textCardTransparent("textCard:transparentBg", SETextCard.class, SETextCardViewHolder.class, R.layout.se_card_text, R.raw.se_card_default_text_transparent),
    quotationCard("quotationCard:default", SEQuotationCard.class, SEQuotationCardViewHolder.class, R.layout.se_card_quotation, R.raw.se_card_default_quotation),
    ingredientCard("ingredientCard:default", SEIngredientCard.class, SEIngredientCardViewHolder.class, R.layout.se_card_ingredient, R.raw.se_card_default_ingredient_card),
    ingredientImageCard("ingredientImageCard:default", SEIngredientImageCard.class, SEIngredientImageCardViewHolder.class, R.layout.se_card_ingredient_image, R.raw.se_card_default_ingredient_image),
    singleMediaCardTransparent("singleMediaCard:transparentBg", SESingleMediaCard.class, SESingleMediaCardViewHolder.class, R.layout.se_card_single_media, R.raw.se_card_default_single_media_transparent),

    // Styles and subcomponents without a view holder
    componentStyle("componentStyle:default", SEComponentStyle.class, null, 0),
    /**
     * Like componentStyle above, these constants pass a null holder class and layout 0, so their
     * viewHolderType is -1. newComponent can still build them from their keys.
     */
    documentStyle("documentStyle:default", SEDocumentStyle.class, null, 0),
    backgroundImage("backgroundImage:default", SEBackgroundImage.class, null, 0),
    background("background:default", SEBackground.class, null, 0),
    thumbnail("thumbnail:default", SEThumbnail.class, null, 0),
    simpleThumbnail("simpleThumbnail:default", SESimpleThumbnail.class, null, 0),
    position("position:default", SEPosition.class, null, 0),
    materialDetailInfo("item:default", SEDetailInfo.class, null, 0),
    materialDetailInfoValue("value:default", SEValue.class, null, 0),
    place("place:default", SEPlace.class, null, 0),
    spot("spot:default", SESpot.class, null, 0),
    fileExtraInfo("fileExtraInfo:default", SEFileExtraInfo.class, null, 0),
    ingredientItem("ingredientItem:default", SEIngredientItem.class, null, 0),
    tableColumn("tableColumn:default", SETableColumn.class, null, 0),
    tableRow("tableRow:default", SETableRow.class, null, 0),

    // For unknown component or card
    unknown("", SEUnknown.class, SEUnknownViewHolder.class, R.layout.se_component_unknown),
    unknownCard("", SEUnknown.class, SEUnknownCardViewHolder.class, R.layout.se_card_unknown),
    mrblog("mrBlog:default", SEMrBlog.class, SEMrBlogViewHolder.class, R.layout.se_component_mrblog),
    _componentThemeStyle("_componentThemeStyle:default", SEComponentThemeStyle.class, null, 0),
    representativeLocation("representativeLocation:default", SERepresentativeLocation.class, SERepresentativeLocationViewHolder.class, R.layout.se_component_representative_place);

    /**
     * Key-to-constant map filled on the first find(String, String) call and reused after that. It
     * is public and not final, so assigning null makes the next lookup rebuild it from values().
     */
    public static HashMap<String, SEComponentType> indexedComponentTypes = null;
    /**
     * Lookup key in "ctype:layout" form. This public field is separate from Enum.name(), which
     * still returns the constant's identifier, such as imageDefault.
     */
    public String name;
    /**
     * Stored through a raw Class parameter, so the generic type is not checked at compile time.
     * newComponent needs this class to have a public constructor that takes a Context.
     */
    public Class<SEComponentBase> componentClass;
    /**
     * Null for the style and subcomponent constants, which have no view.
     */
    public Class<RecyclerView.ViewHolder> viewHolderClass;
    /**
     * Hash code of viewHolderClass, or -1 when there is none. Class does not override hashCode, so
     * the value comes from object identity. It is equal for constants sharing a holder class
     * within one process run and is not a stable number across runs.
     */
    public int viewHolderType;
    /**
     * Layout that newViewHolder inflates for this constant's holder; 0 when there is no holder.
     */
    public int resId;
    /**
     * Raw resource id passed only by the card constants; 0 for all others.
     */
    public int defaultJsonResId;

     /**
      * Four-argument form for constants without a raw resource; it delegates with defaultJsonResId
      * set to 0.
      */
     SEComponentType(String name, Class componentClass, Class viewHolderClass, int resId) {
        this(name, componentClass, viewHolderClass, resId, 0);
    }

    SEComponentType(String name, Class componentClass, Class viewHolderClass, int resId, int defaultJsonResId) {
        this.name = name;
        this.componentClass = componentClass;
        this.viewHolderClass = viewHolderClass;
        // Computed once when the enum initializes. For example, quotationDefault and quotationLine
        // get the same value because they name the same holder class.
        this.viewHolderType = viewHolderClass != null ? viewHolderClass.hashCode() : -1;
        this.resId = resId;
        this.defaultJsonResId = defaultJsonResId;
    }

    /**
     * Resolves ctype and layout to a constant, then builds its model through the public Context
     * constructor. The returned model keeps the caller's ctype and layout strings rather than the
     * constant's key, and view components also get the constant's view type. An unmatched pair
     * throws SEUnknownComponentException with the message "ctype/layout". For example, ctype
     * "image" with a null layout gives "image/null", because "image" alone matches no key.
     * Reflection failures end in an AssertionError, so whenever this method returns, the component
     * is non-null.
     */
    public static SEComponentBase newComponent(Context context, String ctype, String layout) throws SEUnknownComponentException {
        SEComponentBase component = null;

        SEComponentType type = find(ctype, layout);
        if (type != null) {
            try {
                Constructor<SEComponentBase> constructor = type.componentClass.getConstructor(Context.class);
                component = constructor.newInstance(context);
                component.ctype = ctype;
                component.layout = layout;

                // Only SEViewComponent instances store a view type. For constants with no holder,
                // that value would be -1.
                if (component instanceof SEViewComponent) {
                    ((SEViewComponent)component).viewHolderType = type.viewHolderType;
                }
            } catch (InstantiationException e) {
                // Each reflection failure means the table names a class that cannot be built from
                // a Context. The stack trace is printed, and an AssertionError is raised instead
                // of a checked exception.
                e.printStackTrace();
                throwInvalidComponentMappingException();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throwInvalidComponentMappingException();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                throwInvalidComponentMappingException();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                throwInvalidComponentMappingException();
            }
        } else {
            // Nulls are spelled out so the message always has both parts, for example "null/null"
            // when both are missing.
            String ctypeStr = ctype == null ? "null" : ctype;
            String layoutStr = layout == null ? "null" : layout;
            throw new SEUnknownComponentException(ctypeStr + "/" + layoutStr);
        }
        return component;
    }

    /**
     * Raises an AssertionError, which is an Error, so callers of newComponent need not declare it.
     * This method never returns normally.
     */
    private static void throwInvalidComponentMappingException() {
        throw new AssertionError("Invalid component mapping");
    }

    /**
     * Takes a view type produced by the constructor above. find(int) returns the first declared
     * constant with that view type, and verifyTable checks that this constant has the same layout
     * as every later one. The layout is inflated with parent supplying its layout params but not
     * attached, then passed to the holder's public View constructor. An unmatched view type
     * returns null. Any failure while building becomes an AssertionError naming the constant
     * through toString.
     */
    public static RecyclerView.ViewHolder newViewHolder(int viewType, ViewGroup parent) {
        SEComponentType type = null;
        RecyclerView.ViewHolder holder = null;
        try {
            type = find(viewType);
            if (type != null) {
                // Needs a public one-argument constructor taking a View. A holder without one
                // fails with NoSuchMethodException, which the catch below turns into an
                // AssertionError.
                Constructor<RecyclerView.ViewHolder> constructor = type.viewHolderClass.getConstructor(new Class[] {View.class});
                holder = constructor.newInstance(LayoutInflater.from(parent.getContext()).inflate(type.resId, parent, false));
            }
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AssertionError("Failed to create component view(%s) : component - " + type.toString() + "[" + e.getClass().getSimpleName() + "]");
        }
    }

    /**
     * Joins ctype and layout with getComponentName and looks the result up in the lazily built
     * map. For example, ctype "image" and layout "horizontal_full" give "image:horizontal_full",
     * which returns imageHorizontalFull. A key that no constant declares returns null, and so does
     * a null key, since no constant's name is null.
     */
    public static SEComponentType find(String ctype, String layout) {
        String name = getComponentName(ctype, layout);

        // Built on first use by putting every constant under its name in declaration order. A
        // later duplicate key replaces an earlier one, as with the seven material constants and
        // the two unknown constants.
        if (indexedComponentTypes == null) {
            indexedComponentTypes = new HashMap<>();
            for (SEComponentType type : SEComponentType.values()) {
                indexedComponentTypes.put(type.name, type);
            }
        }

        return indexedComponentTypes.get(name);
    }

    /**
     * A null layout leaves ctype unchanged; otherwise the two are joined with a colon. A null
     * ctype with layout "default" yields "null:default" through string concatenation, which
     * matches no key.
     */
    protected static String getComponentName(String ctype, String layout) {
        String name;
        if (layout == null) {
            name = ctype;
        } else {
            name = ctype + ":" + layout;
        }
        return name;
    }

    /**
     * Linear scan in declaration order, so among constants sharing a holder class the earliest
     * wins. For example, the view type stamped for codeBlack finds codeDefault, which has the same
     * layout.
     */
    private static SEComponentType find(int viewHolderType) {
        for (SEComponentType type : SEComponentType.values()) {
            if (viewHolderType == type.viewHolderType) {
                return type;
            }
        }

        return null;
    }

    /**
     * Walks every constant and keeps the first one seen for each view type. Any later constant
     * with that view type but a different resId fails SEUtils.verify, with the holder's simple
     * name in the message. This matters because newViewHolder only ever inflates the first
     * constant's layout. Constants without a holder all share -1 and resId 0, so they pass
     * together.
     */
    public static void verifyTable() {
        HashMap<Integer, SEComponentType> map = new HashMap<>();
        for (SEComponentType type : SEComponentType.values()) {
            if (map.containsKey(type.viewHolderType)) {
                if (type.resId != map.get(type.viewHolderType).resId) {
                    SEUtils.verify(false, "Do not matched ViewHolder <--> Layout XML : " + type.viewHolderClass.getSimpleName());
                }
            } else {
                map.put(type.viewHolderType, type);
            }
        }
    }

    /**
     * Returns the key plus the model class's simple name, for example "image:default/SEImage" or
     * "/SEUnknown" for the unknown constants. newViewHolder uses it in its AssertionError message.
     */
    @Override
    public String toString() {
        return name + "/" + componentClass.getSimpleName();
    }

    /**
     * Splits the key into ctype and layout, the reverse of getComponentName. A key with no colon
     * gets the layout "default". For the empty key of the unknown constants, splitting "" returns
     * one empty piece, giving {"", "default"}. A key with two or more colons would fail the
     * verify; every key declared above has at most one colon.
     */
    public String[] componentName() {
        final String[] splitName = name.split(":");
        if (splitName.length == 1) {
            return new String[] {splitName[0], "default"};
        }

        SEUtils.verify(splitName.length == 2, "Logical Error");
        return splitName;
    }
}
