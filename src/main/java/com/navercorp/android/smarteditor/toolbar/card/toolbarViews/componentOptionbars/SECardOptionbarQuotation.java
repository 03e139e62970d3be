/*
 * Shows a delete button for a quotation inside a card, removing the focused component from the
 * media card through the base class helper; the other overrides only toggle or report the bar's
 * visibility.
 */
package com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SECardOptionbarQuotation extends SECardOptionbar {
    private View mOptionbarLayout;
    private View btnDelete;

    public SECardOptionbarQuotation(SEEditorPresenter editorPresenter, ViewGroup optionbarContainer) {
        super(editorPresenter, optionbarContainer);

        setOnClickListener(); // optionbar container 가 생성된 이 후에 셋팅하여야함
    }

    @Override
    protected void initView(Context context, ViewGroup optionbarContainer) {
        // View.inflate with a root attaches the layout to the container and returns the container,
        // so the lookup finds the bar inside it.
        mOptionbarLayout = View.inflate(context, R.layout.se_optionbar_quotation, optionbarContainer)
                           .findViewById(R.id.card_optionbar_quotation);

        btnDelete = mOptionbarLayout.findViewById(R.id.btn_delete);
    }

    private void setOnClickListener(){
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view == btnDelete){ //컴포넌트 삭제
                    removeMediaCardContainedComponent(editorPresenter.getFocusedComponent());
                }
            }
        });
    }

    /**
     * Nothing to handle; this bar starts no activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    /**
     * Ignores the menu type and just reveals the bar.
     */
    @Override
    public void showOptionbar(SEToolbarMenuType menuType) {
        mOptionbarLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideOptionbar() {
        mOptionbarLayout.setVisibility(View.GONE);
    }
    @Override
    public boolean isVisible() {
        return mOptionbarLayout.getVisibility() == View.VISIBLE;
    }
}
