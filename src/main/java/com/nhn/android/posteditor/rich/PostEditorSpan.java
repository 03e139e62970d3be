package com.nhn.android.posteditor.rich;

import android.text.Editable;
import android.text.Selection;

public abstract class PostEditorSpan { // span 적용에 대한 부분을 처리한다.

    public abstract Class<?> getTypeClass();

    public abstract void applySpan(Editable text, int selS, int selE, boolean isUse);
    
    /**
     * Returns the end after any inserted space. An empty range gets a space at its end to carry
     * the span. A non-empty range gets one at selStart, which is then selected, only when isUse is
     * set. Callers pass bEmpty as isUse.
     */
    protected int addSpanInsertSpace(Editable text, int selAmount, int inSelectionEnd, boolean isUse, int selStart) {
        int selectionEnd = inSelectionEnd;
        // 선택영역이 없을 경우 공백 하나를 넣어준다. text 생성시에는 빈문자열에서 시작하기 때문에 그것을 처리해야 한다.
        if (selAmount == 0) {
            text.insert(selectionEnd, " ");
            selectionEnd++;
        }
        // 선택영역이 있을경우 적용가능한 스타일인지 체크후 공백을 넣어준다.
        else if (selAmount > 0) {
            if (isUse) {
                text.insert(selStart, " ");
                Selection.setSelection(text, selStart, selStart + 1);
                selectionEnd++;
            }
        }
        return selectionEnd;
    }

    public void removeSpan(Editable text, int selS, int selE) {
    }
}
