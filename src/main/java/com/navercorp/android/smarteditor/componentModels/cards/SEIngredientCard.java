/*
 * Models an ingredient card: a section title, a measure-unit subtitle, a required main ingredient
 * list and an optional sub ingredient list. It saves these fields to JSON and restores them, and
 * binds them into an SEIngredientCardViewHolder. Tapping an ingredient title or list on the
 * focused card starts the ingredient input flow. onActivityResult takes the result back and writes
 * the title and items into the matching ingredient. Layout option bit 8 toggles the sub
 * ingredient: removing it parks the component in _subIngredient and leaves a null field, and
 * adding it back restores that backup or builds a default from a raw resource.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEStateStorageProvider;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.IActivityResultHandler;
import com.navercorp.android.smarteditor.componentModels.component.ISEEmptyStatus;
import com.navercorp.android.smarteditor.componentModels.component.SEIngredient;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDocumentStyle;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEIngredientCardViewHolder;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.document.card.SEJSONStack;
import com.navercorp.android.smarteditor.recipe.SEIngredientInputController;
import com.navercorp.android.smarteditor.rich.tools.SETextComponentStyleHelperForCard;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 재료 card component
 * <p>
 * 재료 card component가 가지게 될 전체 component fields. 재료 영역 component 자체가 field로 사용된다.
 */
public class SEIngredientCard extends SECardComponent<SEIngredientCard> implements IActivityResultHandler,
        ISELayoutOptionSupportedCard, ISEEmptyStatus {

    /**
     * Used in three places: it starts the input flow, formats an ingredient's item list for
     * display, and writes returned items back into an ingredient.
     */
    private SEIngredientInputController ingredientInputController;
    /**
     * Applies theme color values to the card's ingredient TextViews.
     */
    private SETextComponentStyleHelperForCard textStyleHelper;

    @SEComponentField(name = "_transformStorage", required = false)
    public SENotDefinedStringField _transformStorage; // 변환 저장소

    @SEComponentField(name = "sectionTitle", ctypes = SESectionTitle.class, required = true)
    public SEComponentBase sectionTitle; // 소제목 제목(required)

    @SEComponentField(name = "measureUnit", required = false)
    public SEStringField measureUnit; // 소제목 하위 제목

    @SEComponentField(name = "mainIngredient", ctypes = SEIngredient.class, required = true)
    public SEComponentBase mainIngredient; // 주재료

    @SEComponentField(name = "subIngredient", ctypes = SEIngredient.class, required = false)
    public SEComponentBase subIngredient; // 부재료

    // Remove layout backup Storage
    @SEComponentField(name = "_subIngredient", ctypes = SEIngredient.class, required = false)
    public SEComponentBase _subIngredient; // 부재료 백업

    /**
     * When null or false, onSaveField writes the section title under "_sectionTitle" instead of
     * "sectionTitle".
     */
    @SEComponentField(name = "_isSectionOn", required = false)
    public SEBooleanField _isSectionOn;

    /**
     * Tracks whether the sub ingredient is shown. getUsedLayoutOptionCode reads it, and every bind
     * rewrites it from the actual sub ingredient field.
     */
    @SEComponentField(name = "_isIngredientsOn", required = false)
    public SEBooleanField _isIngredientsOn;

    /**
     * The controller and style helper are built once per card and shared by every bind and click.
     */
    public SEIngredientCard(Context context) {
        super(context);
        ingredientInputController = new SEIngredientInputController(context);
        textStyleHelper = new SETextComponentStyleHelperForCard(this);
    }

    @Override
    protected SEField[] getFields() {
        // Builds a new array on each call, so it always holds the current field objects, including
        // ones that setters or the layout-option swap have replaced.
        return new SEField[]{
                _transformStorage,
                sectionTitle,
                measureUnit,
                mainIngredient,
                subIngredient,
                _subIngredient,
                _isSectionOn,
                _isIngredientsOn,
        };
    }

    @Override
    protected void onSaveField(SEJSONStack jsonStack) throws SEFieldParseException, JSONException {
        // Chooses the title key by the section flag: null or false stores it as "_sectionTitle",
        // and only an explicit true stores it as "sectionTitle".
        if (_isSectionOn.isNull() || !_isSectionOn.fieldValue()) {
            jsonStack.saveField("_sectionTitle", getSectionTitleField());
        } else {
            jsonStack.saveField("sectionTitle", getSectionTitleField());
        }

        jsonStack.saveField("_isSectionOn", _isSectionOn);
        jsonStack.saveField("measureUnit", getMeasureUnitField());
        jsonStack.saveField("mainIngredient", getMainIngredientField());
        jsonStack.saveField("subIngredient", getSubIngredientField());
        jsonStack.saveField("_subIngredient", _subIngredient);
        jsonStack.saveField("_isIngredientsOn", _isIngredientsOn);

        // The main ingredient's own section title is saved separately under its own key. The cast
        // requires the main ingredient to be an SEIngredient and throws ClassCastException
        // otherwise.
        jsonStack.saveField("ingredientSectionTitle", ((SEIngredient)getMainIngredientField()).getSectionTitleField());
    }

    /**
     * Reads fields back in the same keys onSaveField wrote, then restores the main ingredient's
     * section title from "ingredientSectionTitle" into the restored main ingredient. That step
     * must run after mainIngredient is restored.
     */
    @Override
    protected void onRestoreField(SEJSONStack jsonStack) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        // Both title key names are passed so a title saved under either key by onSaveField can be
        // read back.
        setSectionTitleField(jsonStack.restoreField(getSectionTitleField(), "sectionTitle", "_sectionTitle"));
        // Flags and the backup are assigned directly, so unlike the setter paths they get no owner
        // and do not trigger onComponentIsModified.
        _isSectionOn = jsonStack.restoreField(_isSectionOn, "_isSectionOn");
        setMeasureUnitField(jsonStack.restoreField(getMeasureUnitField(), "measureUnit"));
        setMainIngredientField(jsonStack.restoreField(getMainIngredientField(), "mainIngredient"));
        setSubIngredientField(jsonStack.restoreField(getSubIngredientField(), "subIngredient"));
        _subIngredient = jsonStack.restoreField(_subIngredient, "_subIngredient");
        _isIngredientsOn = jsonStack.restoreField(_isIngredientsOn, "_isIngredientsOn");

        ((SEIngredient)getMainIngredientField()).setSectionTitleField(
                jsonStack.restoreField(((SEIngredient)getMainIngredientField()).getSectionTitleField(), "ingredientSectionTitle")
        );
    }

    @Override
    public void onBindViewHolder(final Context context, final RecyclerView.ViewHolder viewHolder) {
        // The holder must be an SEIngredientCardViewHolder, or the cast throws.
        SEIngredientCardViewHolder cardHolder = (SEIngredientCardViewHolder) viewHolder;

        // 배경색 처리
        cardHolder.contentBackground.setBackgroundColor(
                ((SEDocumentStyle) getOwnerDocument().getDocumentStyleField())
                        ._backgroundColor
                        .asColor()
        );

        // 배경 데코레이션 처리
        if (SEComponentTheme.Theme.card_watercolor.name.equals(
                ((SEDocumentStyle) getOwnerDocument().getDocumentStyleField())._themeType
                        .fieldValue()
        )) {
            // Only the watercolor card theme shows the decoration layer. Any other theme name
            // hides it.
            cardHolder.contentBackgroundDecoration.setVisibility(View.VISIBLE);
            cardHolder.contentBackgroundDecoration.setBackgroundResource(R.drawable.sec_bg2);
        } else {
            cardHolder.contentBackgroundDecoration.setVisibility(View.GONE);
        }

        // 구분선 처리
        cardHolder.splitLine.setImageResource(
                SEUtils.getThemeResource(
                        "sec_recipe_line",
                        ((SEDocumentStyle) getOwnerDocument().getDocumentStyleField())._themeType.fieldValue(),
                        context
                )
        );

        // 소제목 처리
        final SESectionTitle sectionTitle = (SESectionTitle) getSectionTitleField();
        // Text and hint use the same theme color, so an empty title shows its hint in the title
        // color.
        cardHolder.sectionTitle.setTextColor(
                sectionTitle.getStyle().getThemeStyle()._theme_ingredient_title_color.asColor()
        );
        cardHolder.sectionTitle.forceToSetHintTextColor(
                sectionTitle.getStyle().getThemeStyle()._theme_ingredient_title_color.asColor()
        );
        cardHolder.sectionTitle.setTypeface(
                SEFontTypeController.getInstance()
                        .get(sectionTitle.getStyle().getThemeStyle()._theme_ingredient_title_font_type.fieldValue())
                        .getTypeface()
        );
        // Binds the title view to the title field itself rather than copying its text.
        cardHolder.sectionTitle.bindTo(sectionTitle.getTitleField());

        // 소제목 하위 처리
        cardHolder.measureUnit.setTextColor(
                sectionTitle.getStyle().getThemeStyle()._theme_ingredient_sub_title_color.asColor()
        );
        cardHolder.measureUnit.forceToSetHintTextColor(
                sectionTitle.getStyle().getThemeStyle()._theme_ingredient_sub_title_color.asColor()
        );
        cardHolder.measureUnit.setTypeface(
                SEFontTypeController.getInstance()
                        .get(sectionTitle.getStyle().getThemeStyle()._theme_ingredient_sub_title_font_type.fieldValue())
                        .getTypeface()
        );
        cardHolder.measureUnit.bindTo(getMeasureUnitField());


        // 재료 부분 관련
        final float lineExtra = context.getResources().getDimensionPixelSize(R.dimen.se_card_paragraph_line_extra);
        // Both dimensions are already in pixels and are applied with COMPLEX_UNIT_PX, so the size
        // is not scaled a second time.
        final float textSize = context.getResources().getDimensionPixelSize(R.dimen.se_card_paragraph_text_size);
        // If the main field is not an SEIngredient, the main title and item views are not touched
        // in this bind.
        if (getMainIngredientField() instanceof SEIngredient) {
            final SEIngredient ingredientField = (SEIngredient) getMainIngredientField();

            // Ensures a section title exists before the cast and getTitleField call below.
            checkIngredientSectionTitleValue(ingredientField);
            SESectionTitle ingredientSection = (SESectionTitle) ingredientField.getSectionTitleField();

            // 항목 타이틀
            textStyleHelper.setTextColor(
                    cardHolder.mainTitle,
                    ingredientField.getStyle().getThemeStyle()._theme_ingredient_content_title_color.fieldValue()
            );
            // Ingredient titles and items take their font from the card title's sub-title font
            // type, not from the ingredient's own style. Titles add Typeface.BOLD.
            cardHolder.mainTitle.setTypeface(
                    SEFontTypeController.getInstance()
                            .get(sectionTitle.getStyle().getThemeStyle()._theme_ingredient_sub_title_font_type.fieldValue())
                            .getTypeface(),
                    Typeface.BOLD
            );
            // A multiplier of 1.0 means only the fixed pixel extra changes the line spacing.
            cardHolder.mainTitle.setLineSpacing(lineExtra, 1.0f);
            cardHolder.mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            cardHolder.mainTitle.setText(ingredientSection.getTitleField().fieldValue());
            // The anonymous listeners capture context and viewHolder from this bind, so each
            // re-bind replaces them with current ones.
            cardHolder.mainTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startIngredientInputActivity(ingredientField, context, viewHolder);
                }
            });

            // 항목 리스트
            textStyleHelper.setTextColor(
                    cardHolder.mainItems,
                    ingredientField.getStyle().getThemeStyle()._theme_ingredient_content_item_color.fieldValue()
            );
            cardHolder.mainItems.setTypeface(
                    SEFontTypeController.getInstance()
                            .get(sectionTitle.getStyle().getThemeStyle()._theme_ingredient_sub_title_font_type.fieldValue())
                            .getTypeface()
            );
            cardHolder.mainItems.setLineSpacing(lineExtra, 1.0f);
            cardHolder.mainItems.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The controller turns the ingredient's items into one display string.
            cardHolder.mainItems.setText(ingredientInputController.getIngredientString(ingredientField));
            cardHolder.mainItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startIngredientInputActivity(ingredientField, context, viewHolder);
                }
            });
        }

        // Visibility follows the real sub field. With an SEIngredient the views are shown and the
        // flag becomes true. Otherwise both views are hidden and the flag becomes false, even if
        // restored JSON said otherwise.
        if (getSubIngredientField() instanceof SEIngredient) {
            // Writing the flag during bind keeps getUsedLayoutOptionCode consistent with what is
            // displayed.
            _isIngredientsOn.setFieldValue(true);
            cardHolder.subTitle.setVisibility(View.VISIBLE);
            cardHolder.subItems.setVisibility(View.VISIBLE);

            final SEIngredient ingredientField = (SEIngredient) getSubIngredientField();

            checkIngredientSectionTitleValue(ingredientField);
            SESectionTitle ingredientSection = (SESectionTitle) ingredientField.getSectionTitleField();

            // 항목 타이틀
            textStyleHelper.setTextColor(
                    cardHolder.subTitle,
                    ingredientField.getStyle().getThemeStyle()._theme_ingredient_content_title_color.fieldValue()
            );
            cardHolder.subTitle.setTypeface(
                    SEFontTypeController.getInstance()
                            .get(sectionTitle.getStyle().getThemeStyle()._theme_ingredient_sub_title_font_type.fieldValue())
                            .getTypeface(),
                    Typeface.BOLD
            );
            cardHolder.subTitle.setLineSpacing(lineExtra, 1.0f);
            cardHolder.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            cardHolder.subTitle.setText(ingredientSection.getTitleField().fieldValue());
            cardHolder.subTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startIngredientInputActivity(ingredientField, context, viewHolder);
                }
            });

            // 항목 리스트
            textStyleHelper.setTextColor(
                    cardHolder.subItems,
                    ingredientField.getStyle().getThemeStyle()._theme_ingredient_content_item_color.fieldValue()
            );
            cardHolder.subItems.setTypeface(
                    SEFontTypeController.getInstance()
                            .get(sectionTitle.getStyle().getThemeStyle()._theme_ingredient_sub_title_font_type.fieldValue())
                            .getTypeface()
            );
            cardHolder.subItems.setLineSpacing(lineExtra, 1.0f);
            cardHolder.subItems.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            cardHolder.subItems.setText(ingredientInputController.getIngredientString(ingredientField));
            cardHolder.subItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startIngredientInputActivity(ingredientField, context, viewHolder);
                }
            });
        } else {
            // With no sub ingredient, the flag is forced off here as well.
            _isIngredientsOn.setFieldValue(false);
            cardHolder.subTitle.setVisibility(View.GONE);
            cardHolder.subItems.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on a card whose holder is not focused returns without starting anything.
     */
    private void startIngredientInputActivity(SEIngredient ingredientField, Context context, RecyclerView.ViewHolder viewHolder) {
        // focus가 없는 경우 처리 x (event 방지)
        if (!isFocusedViewHolder(context, viewHolder)) {
            return;
        }

        // Passes the ingredient's keyName as its identifier. onActivityResult compares the
        // returned "ingredient_type" extra against the main ingredient's keyName.
        ingredientInputController.startIngredientInput(ingredientField.keyName, ingredientField, true);
        // hold position
        Bundle metaBundle = ((SEStateStorageProvider) context).bundle();
        // Stores this card's position in the document under "CARD_INDEX". The context must be an
        // SEStateStorageProvider, or the cast throws.
        metaBundle.putInt("CARD_INDEX", getOwnerDocument().indexOf(this));
    }

    /**
     * Repairs an ingredient whose section title is a null placeholder, so callers can then cast it
     * to SESectionTitle and read its title.
     */
    private void checkIngredientSectionTitleValue(SEIngredient ingredientField) {
        // 섹션 타이틀이 없으면 빈 타이틀을 만들어 연결
        if(ingredientField.getSectionTitleField().isNull()) {
            // The new title starts as an empty string.
            SESectionTitle st = SESectionTitle.newSectionTitleInstance(context, "");
            // Copies keyName and required from the placeholder, so the new title saves under the
            // same key and keeps the same requirement.
            st.keyName = ingredientField.getSectionTitleField().keyName;
            st.required = ingredientField.getSectionTitleField().required;

            // The new title is attached first, so it stays on the ingredient even if the
            // association below fails.
            ingredientField.setSectionTitleField(st);

            try {
                // Association failures are only printed, and the method returns normally.
                associateDocumentToNormalComponent((SEViewComponent) ingredientField.getSectionTitleField());
            } catch (SEFieldParseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SEUnknownComponentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CARD_INGREDIENT_INPUT is handled. Other request codes are ignored. data must be
        // non-null here.
        switch (requestCode) {
            case SERequestCode.CARD_INGREDIENT_INPUT:
                // String.equals on a missing extra (null) returns false. A result without
                // "ingredient_type", or with any other value, therefore goes to the sub ingredient
                // branch.
                if (getMainIngredientField().keyName.equals(data.getStringExtra("ingredient_type"))) {
                    checkIngredientSectionTitleValue((SEIngredient) getMainIngredientField());
                    ((SESectionTitle) (((SEIngredient) getMainIngredientField()).
                            getSectionTitleField())).getTitleField().setFieldValue(data.getStringExtra("ingredient_title"));
                    // The returned list is passed as a raw ArrayList. Its element type is whatever
                    // the input flow serialized.
                    ingredientInputController.updateIngredients(getMainIngredientField(),
                            (ArrayList) data.getSerializableExtra("extra_ingredients"));
                } else {
                    // This branch requires the sub field to be an SEIngredient. If it is a null
                    // placeholder, the cast throws.
                    checkIngredientSectionTitleValue((SEIngredient) getSubIngredientField());
                    ((SESectionTitle) (((SEIngredient) getSubIngredientField()).
                            getSectionTitleField())).getTitleField().setFieldValue(data.getStringExtra("ingredient_title"));
                    ingredientInputController.updateIngredients(getSubIngredientField(),
                            (ArrayList) data.getSerializableExtra("extra_ingredients"));
                }
                break;
        }
    }

    @Override
    protected SENotDefinedStringField _transformStorage() {
        // Gives the base class direct access to the card's transform storage field.
        return _transformStorage;
    }

    @Override
    public int getUsedLayoutOptionCode() {
        // Maps the flag to option bits. Null or false gives 0, and true gives 8; for example, a
        // card with the sub ingredient on reports 8.
        return (_isIngredientsOn.isNull() || !_isIngredientsOn.fieldValue()) ? 0 : 8;
    }

    @Override
    public void addLayoutOption(int layoutOptionCode) {
        // Only bit 8 is checked. For example, 9 & 8 = 8 adds the sub ingredient, while 7 & 8 = 0
        // does nothing.
        if ((layoutOptionCode & 8) > 0) {
            // Add
            _isIngredientsOn.setFieldValue(true);

            // Prefers restoring the component parked by removeLayoutOption, so edits made before
            // removal come back.
            if (_subIngredient != null && !_subIngredient.isNull()) {
                SEComponentBase restoredField = _subIngredient;

                // The backup slot gets a null placeholder derived from the old backup, so it keeps
                // a field object instead of going to null.
                _subIngredient = SEComponentBase.nullComponentField(context, _subIngredient);
                // The restored component takes the live slot's key and required flag, so it saves
                // as the sub ingredient rather than under the backup key.
                restoredField.keyName = getSubIngredientField().keyName;
                restoredField.required = getSubIngredientField().required;

                setSubIngredientField(restoredField);
            } else {
                // With no backup, a default ingredient is built from
                // R.raw.se_card_default_ingredient, using the current sub field as the third
                // argument.
                setSubIngredientField(SEIngredient.createFieldComponentFromResource(
                        context,
                        R.raw.se_card_default_ingredient,
                        getSubIngredientField()
                ));

                try {
                    // Only this new-component path re-associates the card with its document. The
                    // restore path reuses a component that was already associated.
                    getOwnerDocument().associateDocumentToComponent(this);
                } catch (SEFieldParseException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (SEUnknownComponentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void removeLayoutOption(int layoutOptionCode) {
        // Removing mirrors adding, with the same bit 8 test.
        if ((layoutOptionCode & 8) > 0) {
            // Remove
            _isIngredientsOn.setFieldValue(false);

            // The live sub ingredient is saved before its slot is replaced by a null placeholder.
            SEComponentBase removedField = getSubIngredientField();
            setSubIngredientField(SEComponentBase.nullComponentField(context, getSubIngredientField()));

            // The removed component takes the backup slot's key and required flag so it saves as
            // the backup. _subIngredient must be non-null here. For example, removing and then
            // re-adding swaps the component out and back, keeping its content.
            removedField.keyName = _subIngredient.keyName;
            removedField.required = _subIngredient.required;

            _subIngredient = removedField;
        }
    }

    @Override
    public int getSupportedLayoutOptionCode() {
        // Bit 8 is the only layout option this card supports.
        return 8;
    }

    @Override
    public ISEEmptyStatus.Status isEmptyStatus() {
        // Only the measure unit is checked. A null or empty unit gives unknown and any text gives
        // not_empty; the ingredient lists never affect the result, and empty is never returned.
        if (getMeasureUnitField().isNull() || getMeasureUnitField().fieldValue().isEmpty()) {
            return Status.unknown;
        }

        return Status.not_empty;
    }

    /**
     * Each setter sets the new field's owner to this card and then reports a modification, so the
     * argument must be non-null.
     */
    public void setSectionTitleField(SEComponentBase sectionTitleField) {
        this.sectionTitle = sectionTitleField;
        this.sectionTitle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setMeasureUnitField(SEStringField measureUnitField) {
        this.measureUnit = measureUnitField;
        this.measureUnit.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setMainIngredientField(SEComponentBase mainIngredientField) {
        this.mainIngredient = mainIngredientField;
        this.mainIngredient.setOwnerComponent(this);
        onComponentIsModified();
    }

    /**
     * The layout-option swap paths go through this setter, so every add or remove marks the card
     * modified.
     */
    public void setSubIngredientField(SEComponentBase subIngredientField) {
        this.subIngredient = subIngredientField;
        this.subIngredient.setOwnerComponent(this);
        onComponentIsModified();
    }


    public SEComponentBase getMainIngredientField() {
        return mainIngredient;
    }

    public SEStringField getMeasureUnitField() {
        return measureUnit;
    }

    public SEComponentBase getSectionTitleField() {
        return sectionTitle;
    }

    public SEComponentBase getSubIngredientField() {
        return subIngredient;
    }

    @Override
    public JSONObject toJson(boolean isImport) throws JSONException, SEFieldParseException {
        // For a non-import export, the component-level style of each themed field is cleared
        // first, so the theme style applies before super.toJson serializes. Import exports skip
        // this step.
        if(!isImport) {
            // theme style 복구.
            for(SEComponentTheme ct : this.<SEComponentTheme>fieldsFast(SEComponentTheme.class)) {
                ct.getStyle().clearComponentStyle();
            }
        }

        return super.toJson(isImport);
    }
}
