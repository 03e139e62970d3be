/*
 * Links an ingredient component to the ingredient input activity. startIngredientInput copies the
 * component's item values, its type and, when supported, its section title into an Intent and
 * starts the activity for a result. updateIngredients then rewrites the component's items from the
 * returned VOs, and getIngredientString joins them into one line. The context must be the editor
 * activity, since it is cast to SEDocumentProvider, SEEditorView and Activity.
 */
package com.navercorp.android.smarteditor.recipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorView;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentModels.component.SEIngredient;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEIngredientItem;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.recipe.valueObject.SEIngredientVO;
import com.navercorp.android.smarteditor.toolbar.card.SECardToolbarView;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SEIngredientInputController {
    public static final String EXTRA_INGREDIENTS = "extra_ingredients";
    public static final String INGREDIENT_TITLE = "ingredient_title";
    public static final String INGREDIENT_TYPE = "ingredient_type";
    public static final String TITLE_SUPPORT = "title_support";

    private Context context;

    public SEIngredientInputController(Context context) {
        this.context = context;
    }

    /**
     * 재료 입력 액티비티를 시작함.
     * @param type 재료 타입.
     *
     * @param component 재료 컴포넌트
     * @param sectionTitleSupport 섹션 타이틀 지원 여부
     */
    public void startIngredientInput(String type, SEIngredient component, boolean sectionTitleSupport) {
        // The context is checked as SEDocumentProvider and then cast to SEEditorView and Activity,
        // so a context that is not all three fails here or at the casts.
        SEUtils.verify(context instanceof SEDocumentProvider, "");

        SEEditorView editorView = (SEEditorView)context;
        // Nothing opens while the card toolbar reports card editing.
        if (editorView.getToolbarView() instanceof SECardToolbarView) {
            if (((SECardToolbarView)editorView.getToolbarView()).isCardEditing()) {
                return;
            }
        }

        Intent intent = new Intent(context, SERecipeIngredientInputActivity.class);
        ArrayList<SEIngredientVO> ingredients = convertIngredientVOs(component);
        // An ArrayList goes through the Serializable overload of putExtra.
        intent.putExtra(EXTRA_INGREDIENTS, ingredients);
        intent.putExtra(INGREDIENT_TYPE, type);
        intent.putExtra(TITLE_SUPPORT, sectionTitleSupport);
        // The title is added only when section titles are supported and the field really is an
        // SESectionTitle; otherwise INGREDIENT_TITLE is absent from the Intent.
        if (sectionTitleSupport) {
            SEComponentBase sectionTitle = component.getSectionTitleField();
            if (sectionTitle instanceof SESectionTitle) {
                intent.putExtra(INGREDIENT_TITLE, ((SESectionTitle)sectionTitle).getTitleField().fieldValue());
            }
        }
        ((Activity)context).startActivityForResult(intent, SERequestCode.CARD_INGREDIENT_INPUT);
    }

    /**
     * 컴포넌트에서 데이터를 가져와서 재료 입력 액티비티에서 사용가능한 VO로 변경한다.
     * @param component 레시피 재료 컴포넌트
     */
    private ArrayList<SEIngredientVO> convertIngredientVOs(SEIngredient component) {
        // Makes one VO per item in order, copying values as they are, blanks included.
        ArrayList<SEIngredientVO> ingredients = new ArrayList<>();
        for (int i = 0; i < component.getIngredientItemsField().size(); i++) {
            SEIngredientItem item = component.getIngredientItemsField().get(i);
            ingredients.add(new SEIngredientVO(item.getValueField().fieldValue()));
        }
        return ingredients;
    }

    /**
     * 재료 입력 액티비티에서 입력된 재료를 컴포넌트로 업데이트한다.
     *
     * @param component 재료 컴포넌트
     * @param ingredients 재료 입력 액티비티에서 입력된 재료 데이터
     */
    public void updateIngredients(SEComponentBase component, ArrayList<SEIngredientVO> ingredients) {
        // Components that are not SEIngredient are ignored. Otherwise all items are cleared and
        // one new item is built from the default resource for each non-blank value, trimmed and in
        // order. For example "  salt ", "" and "pepper" become "salt" and "pepper".
        if (component instanceof SEIngredient) {
            SEIngredient ingredient = (SEIngredient)component;
            ingredient.getIngredientItemsField().modifier().clear();
            for (SEIngredientVO vo : ingredients) {
                if (StringUtils.isBlank(vo.value) == false) {
                    SEIngredientItem item = (SEIngredientItem)SEIngredientItem.createNonFieldComponentFromResource(context, R.raw.se_card_default_ingredient_item);
                    item.getValueField().setFieldValue(vo.value.trim());
                    ingredient.getIngredientItemsField().modifier().add(item);
                }
            }
        }
    }

    /**
     * 재료 컴포넌트에 저장된 재료 컴포넌트 아이템들을 일반 문장으로 변경한다.
     *
     * @param component 재료 컴포넌트
     * @return 재료 컴포넌트 문장 형태, 콤마로 구분된다.
     */
    public String getIngredientString(SEIngredient component) {
        // Values are joined with ", " and no trailing separator: "salt" and "pepper" give "salt,
        // pepper", and no items give an empty string.
        StringBuilder ret = new StringBuilder();
        SEComponentArrayField<SEIngredientItem> items = component.getIngredientItemsField();
        for (int i = 0; i < items.size(); i++) {
            ret.append(items.get(i).getValueField().fieldValue());
            if (i < items.size() - 1) {
                ret.append(", ");
            }
        }
        return ret.toString();
    }
}
