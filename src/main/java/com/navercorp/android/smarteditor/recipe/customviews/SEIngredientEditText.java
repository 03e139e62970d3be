/*
 * EditText for one ingredient row that keeps a bound SEIngredientVO's value equal to its trimmed
 * text and turns a typed newline into an Enter callback.
 */
package com.navercorp.android.smarteditor.recipe.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.navercorp.android.smarteditor.recipe.valueObject.SEIngredientVO;

public class SEIngredientEditText extends EditText {

    public interface OnEnterListener {
        void onEnter();
    }

    private OnEnterListener listener;
    private SEIngredientVO ingredientVO;

    public SEIngredientEditText(Context context) {
        super(context);
    }

    public SEIngredientEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SEIngredientEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ingredientVO is set before setText, so the onTextChanged triggered here writes the trimmed
     * text into the new VO; for example " egg " binds as "egg".
     */
    public void bindVO(SEIngredientVO vo) {
        ingredientVO = vo;
        setText(vo.value);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused == false) {
            ingredientVO.value = getText().toString().trim();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // A newline that arrives in a change of more than one character, as from a paste, becomes
        // a space, and the cursor moves to the end of the inserted run: pasting "salt\npepper" (11
        // characters) yields "salt pepper". A single-character newline, as from the Enter key, is
        // deleted and the listener fires. The nested setText re-enters this method with no newline
        // left, so the recursion stops there.
        if (text.toString().indexOf("\n") > -1) {
            if (lengthAfter > 1) {
                setText(text.toString().replaceAll("\n", " "));
                setSelection(start + lengthAfter);
            } else {
                setText(text.toString().replaceAll("\n", ""));
                if (listener != null) {
                    listener.onEnter();
                }
            }
        }

        // The null guard is needed because TextView's constructor already calls setText, before
        // bindVO can have set a VO.
        if (ingredientVO != null) {
            ingredientVO.value = getText().toString().trim();
        }

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public void setEnterListener(OnEnterListener listener) {
        this.listener = listener;
    }
}
