/*
 * Inserts an empty quotation component with font size T2 and then requests the cursor in it, so
 * the user can type straight into the new quote.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;
import android.view.View;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEQuoteCommand extends SEComponentItemCommand {

    public SEQuoteCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {
        SEConfigs.sendNclicks("3tb.quotation");

        try {
            SEQuotation quotationComponent = SEQuotation.newQuotationInstance(
                    toolbarView.getContext(),
                    "");

            // The size is set before addComponent, so the component enters the document already
            // styled. requestCursor comes after the add, so the cursor targets a component that is
            // already in the document.
            quotationComponent.getStyle().setFontSize(SEFontSize.T2.fontString);
            presenter.addComponent(quotationComponent);
            toolbarView.requestCursor(quotationComponent);
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(toolbarView.getContext(), e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
