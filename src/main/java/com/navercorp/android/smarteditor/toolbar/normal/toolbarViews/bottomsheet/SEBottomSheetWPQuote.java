/*
 * A quote bottom sheet for a quotation wrapped inside an SEWrappingParagraph. Delete replaces the
 * wrapper with its plain paragraph and scrolls to a clamped position. A style change applies the
 * layout to the quotation and updates the button selection. The "default" layout unwraps: the
 * paragraph stays, and the quotation is added back as its own component with the cursor placed on
 * it. Any other layout restyles the wrapper's visible view holder directly, or rebinds the row
 * when no holder is found.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.componentModels.component.SEWrappingParagraph;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEWrappingParagraphViewHolder;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;

public class SEBottomSheetWPQuote extends SEBottomSheetQuote {
    public SEBottomSheetWPQuote(SEEditorPresenter presenter, ViewGroup mainLayout) {
        super(presenter, mainLayout);
    }

    @Override
    protected void initView(Context context, ViewGroup mainlayout) {
        super.initView(context, mainlayout);

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SEConfigs.sendNclicks("3qu.del");

                int componentPosition = editorPresenter.getComponentPosition(editorPresenter.getFocusedComponent());
                // -1 means the focused component is not in the document; nothing is removed.
                if (componentPosition == -1) {
                    return;
                }
                try {
                    // Only the quotation is dropped: the wrapper becomes its own paragraph. A
                    // failure shows a toast, and the sheet still closes.
                    editorPresenter.replaceComponent(componentPosition, ((SEWrappingParagraph) editorPresenter.getFocusedComponent()).getParagraphField());
                } catch (SEUnknownComponentException | SEFieldParseException | JSONException e) {
                    SEUtils.showUnknownErrorToast(context, e);
                    e.printStackTrace();
                }

                hideBottomSheet();
                int itemCount = ((SEDocumentProvider) context).getDocument().size();
                // The scroll is clamped. With itemCount 6, position 6 scrolls to 5.
                if (componentPosition >= 0 && componentPosition <= itemCount - 1) {
                    editorPresenter.getView().scrollToPosition(componentPosition);
                } else if (componentPosition >= itemCount) {
                    editorPresenter.getView().scrollToPosition(itemCount - 1);
                }
            }
        });
    }

    @Override
    protected SEQuotation getQuotation() {
        // Reads the wrapComp field directly; a non-wrapper focus or a non-quotation wrap throws
        // ClassCastException.
        return (SEQuotation) ((SEWrappingParagraph) editorPresenter.getFocusedComponent()).wrapComp;
    }

    @Override
    protected void changeQuoteStyle(SEQuotation seQuotation, int compPos, String layout) {
        try {
            // If invalidateLayout throws, the error is only printed, and the steps below still run
            // with the requested layout.
            seQuotation.invalidateLayout(layout);
            setQuoteButtonSelection(layout);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only "default" takes the quotation out of the wrapper; every other layout keeps it
        // wrapped.
        if ("default".equals(layout)) {
            hideBottomSheet();
            try {
                editorPresenter.replaceComponent(compPos, ((SEWrappingParagraph) editorPresenter.getFocusedComponent()).getParagraphField());
                editorPresenter.addComponent(compPos, seQuotation);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editorPresenter.getView().setCursor(compPos, true, true);
                    }
                });
            } catch (SEUnknownComponentException | SEFieldParseException | JSONException e) {
                SEUtils.showUnknownErrorToast(context, e);
                e.printStackTrace();
            }
        } else {
            // A holder exists only while the row is laid out. In that case its quotation presenter
            // gets the layout and style directly, without a rebind.
            RecyclerView.ViewHolder holder = ((SEEditorActivity) context).getMainLayout().findViewHolderForAdapterPosition(getFocusedPosition());
            if (holder instanceof SEWrappingParagraphViewHolder) {
                ((SEWrappingParagraphViewHolder) holder).quotationPresenter.setQuoteLayout(layout);
                ((SEWrappingParagraphViewHolder) holder).quotationPresenter.setStyle(seQuotation.getStyle(), seQuotation.getStyle().getThemeStyle(), layout);
            } else {
                // With no matching holder, the row is rebound so it picks up the new style when it
                // is next shown.
                editorPresenter.notifyComponentItemChanged(compPos);
            }
        }
    }
}
