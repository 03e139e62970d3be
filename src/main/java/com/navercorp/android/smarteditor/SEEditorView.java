package com.navercorp.android.smarteditor;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;

/**
 * Editor screen contract that the presenter drives. Positions are indices into the document's
 * component list.
 */
public interface SEEditorView extends SEView {

    /**
     * May return null. Callers use instanceof checks before casting the result.
     */
    RecyclerView.ViewHolder getComponentViewHolder(int position);

    /**
     * 최초 불러온 문서에 대한 인터셉트
     */
    void doInterceptInitialDocument(SEDocument doc) throws Exception;

    /**
     * 해당 위치의 컴포넌트에 포커스를 설정한다.
     *
     * @param position 컴포넌트 위치
     */
    void setFocusOnComponent(int position);

    /**
     * 해당 위치로 커서를 이동하고 키패드를 올린다.
     *
     * @param position              이동하고자 하는 컴포넌트의 위치
     * @param isEditEnabledImageType 사진컴포넌트 수정가능 여부
     */
    void setCursor(int position, boolean isEditEnabledImageType, boolean keepKeyboard);


    /**
     * 해당 위치로 커서를 이동하고 키패드를 올리지 않는다.
     *
     * @param position              이동하고자 하는 컴포넌트의 위치
     * @param isEditEnabledImageType 사진컴포넌트 수정가능 여부
     */
    void setCursorWithoutKeyboard(int position, boolean isEditEnabledImageType, boolean keepKeyboard);

    SEToolbarView getToolbarView();

    /**
     * The presenter calls this after every change to the component list so that item decorations
     * are recomputed.
     */
    void invalidateLayoutItemDecorations();

    /**
     * 해당 위치의 컴포넌트 메뉴를 툴바에 표시한다.
     */
    void showToolbarMenu(SEToolbarMenuType toolbarMenuType, SEViewComponent component, int position);

    void scrollToPosition(int position);

    /**
     * Thrown when no card position is available. getCurrentFocusedCard passes this on to its
     * caller.
     */
    int getCurrentCardIndex() throws SENoItemPositionException;
}
