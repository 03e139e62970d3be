/*
 * Base for panels that act on the editor's focused component. The constructor asks the subclass to
 * inflate its layout into mBottomSheetLayout and then starts that panel hidden. Showing, hiding
 * and visibility checks all act on that one view, and the shared delete listener removes the
 * presenter's focused component.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.toolbar.normal.SEToolbarNClicksHelper;

public abstract class SEBottomSheet {

    protected SEEditorPresenter editorPresenter;
    protected Context context;
    protected View mBottomSheetLayout;

    public SEBottomSheet(SEEditorPresenter editorPresenter, ViewGroup componentParentLayout) {
        this.editorPresenter = editorPresenter;
        this.context = componentParentLayout.getContext();

        // initView runs from this constructor, before any subclass field initializers. It must set
        // mBottomSheetLayout, because hideBottomSheet uses it next, and any subclass field that
        // has an initializer would overwrite a value written here. deleteBtnListener is already
        // assigned at this point because it is a field of this class.
        initView(context, componentParentLayout);
        hideBottomSheet();
    }

    protected abstract void initView(Context context, ViewGroup componentParentLayout);

    public abstract void onActivityResult(int reqCode, int resultCode, Intent intent);

    public void showBottomSheet() {
        mBottomSheetLayout.setVisibility(View.VISIBLE);
    }

    public void hideBottomSheet() {
        mBottomSheetLayout.setVisibility(View.GONE);
        // The layout request is posted so that it runs on a later pass of the view's message
        // queue, not during the current call.
        mBottomSheetLayout.post(new Runnable(){
            @Override
            public void run(){
                mBottomSheetLayout.requestLayout();
            }
        });
    }


    public boolean isVisible(){
        return mBottomSheetLayout.getVisibility() == View.VISIBLE;
    }

    protected int getFocusedPosition(){
        return editorPresenter.getComponentPosition(editorPresenter.getFocusedComponent());
    }

    protected View.OnClickListener deleteBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Nothing happens when no component has focus.
            SEViewComponent component = editorPresenter.getFocusedComponent();

            if (component == null) {
                return;
            }

            // The click is logged before removal, while the component is still in the editor.
            SEToolbarNClicksHelper.sendBottomSheetDeleteNClicks(component);

            editorPresenter.removeComponent(component);
            hideBottomSheet();
            editorPresenter.setFocusedComponent(null);
        }
    };

}
