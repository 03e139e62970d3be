/*
 * Lets the user switch the layout style of the focused quotation component among six named styles.
 * initView inflates the sheet, routes the six style buttons to onClick and sends the delete button
 * to the inherited deleteBtnListener. showBottomSheet marks the button that matches the focused
 * quotation's current layout. A click on an unselected button sends an nclicks code, changes the
 * model's layout through changeQuoteStyle, re-marks the buttons and refreshes the on-screen row.
 * getQuotation casts the presenter's focused component, so the sheet must be shown only while a
 * quotation has focus.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEQuotationViewHolder;

import org.json.JSONException;

public class SEBottomSheetQuote extends SEBottomSheet implements View.OnClickListener {
    private View mBtnDefault;
    private View mBtnLine;
    private View mBtnUnderline;
    private View mBtnBubble;
    private View mBtnPostit;
    private View mBtnCorner;
    protected View mBtnDelete;

    public SEBottomSheetQuote(final SEEditorPresenter editorPresenter, ViewGroup parent) {
        super(editorPresenter, parent);
    }

    @Override
    protected void initView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with attachToRoot false and then added by hand, so v is the
        // inflated root itself rather than parent, and findViewById searches only that new
        // subtree.
        View v = inflater.inflate(R.layout.se_layout_bottom_sheet_quotation, parent, false);
        parent.addView(v);

        mBottomSheetLayout = (View) v.findViewById(R.id.quote_menu_layout);
        mBtnDefault = (View) mBottomSheetLayout.findViewById(R.id.btn_default);
        mBtnLine = (View) mBottomSheetLayout.findViewById(R.id.btn_line);
        mBtnUnderline = (View) mBottomSheetLayout.findViewById(R.id.btn_underline);
        mBtnBubble = (View) mBottomSheetLayout.findViewById(R.id.btn_bubble);
        mBtnPostit = (View) mBottomSheetLayout.findViewById(R.id.btn_postit);
        mBtnCorner = (View) mBottomSheetLayout.findViewById(R.id.btn_corner);
        mBtnDelete = (View) mBottomSheetLayout.findViewById(R.id.btn_delete);

        mBtnDefault.setOnClickListener(this);
        mBtnLine.setOnClickListener(this);
        mBtnUnderline.setOnClickListener(this);
        mBtnBubble.setOnClickListener(this);
        mBtnPostit.setOnClickListener(this);
        mBtnCorner.setOnClickListener(this);
        mBtnDelete.setOnClickListener(deleteBtnListener);
    }

    @Override
    public void showBottomSheet() {
        super.showBottomSheet();
        // The selection is rebuilt from the model every time the sheet opens, so the marked button
        // follows the quotation that currently has focus.
        setQuoteButtonSelection(getQuotation().layout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * All six buttons are cleared first, so at most one stays selected. A style string that
     * matches none of the six, including null, leaves every button unselected.
     */
    protected void setQuoteButtonSelection(String style) {
        mBtnDefault.setSelected(false);
        mBtnUnderline.setSelected(false);
        mBtnLine.setSelected(false);
        mBtnBubble.setSelected(false);
        mBtnPostit.setSelected(false);
        mBtnCorner.setSelected(false);
        if ("default".equals(style)) {
            mBtnDefault.setSelected(true);
        } else if ("quotation_underline".equals(style)) {
            mBtnUnderline.setSelected(true);
        } else if ("quotation_line".equals(style)) {
            mBtnLine.setSelected(true);
        } else if ("quotation_bubble".equals(style)) {
            mBtnBubble.setSelected(true);
        } else if ("quotation_postit".equals(style)) {
            mBtnPostit.setSelected(true);
        } else if ("quotation_corner".equals(style)) {
            mBtnCorner.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        int pos = getFocusedPosition();
        // Clicking the style that is already selected does nothing, so re-applying the current
        // layout never triggers a model change or a redraw.
        if(view.isSelected()) return;

        if(view == mBtnDefault) {
            SEConfigs.sendNclicks("3qu.type1");
            changeQuoteStyle(getQuotation(), pos, "default");
        } else if(view == mBtnUnderline) {
            SEConfigs.sendNclicks("3qu.type4");
            changeQuoteStyle(getQuotation(), pos, "quotation_underline");
        } else if(view == mBtnLine) {
            SEConfigs.sendNclicks("3qu.type2");
            changeQuoteStyle(getQuotation(), pos, "quotation_line");
        } else if(view == mBtnBubble) {
            SEConfigs.sendNclicks("3qu.type3");
            changeQuoteStyle(getQuotation(), pos, "quotation_bubble");
        } else if(view == mBtnPostit) {
            SEConfigs.sendNclicks("3qu.type5");
            changeQuoteStyle(getQuotation(), pos, "quotation_postit");
        } else if(view == mBtnCorner) {
            SEConfigs.sendNclicks("3qu.type6");
            changeQuoteStyle(getQuotation(), pos, "quotation_corner");
        }
    }


    /**
     * The cast fails with ClassCastException if the focused component is not a quotation.
     */
    protected SEQuotation getQuotation() {
        return (SEQuotation) editorPresenter.getFocusedComponent();
    }

    /**
     * The model changes first and the view second. If invalidateLayout throws JSONException, the
     * button selection is left as it was, but the row refresh below still runs with the new style
     * name.
     */
    protected void changeQuoteStyle(SEQuotation component, int position, String quoteStyle) {

        try {
            component.invalidateLayout(quoteStyle);
            setQuoteButtonSelection(quoteStyle);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The holder is looked up by the current focused position, not by the position argument,
        // and context must be the editor activity. When that row is bound as a quotation holder it
        // is restyled in place. Otherwise, for example when the holder is null, the code falls
        // back to notifying the presenter about the item at position.
        RecyclerView.ViewHolder holder = ((SEEditorActivity) context).getMainLayout().findViewHolderForAdapterPosition(getFocusedPosition());
        if (holder instanceof SEQuotationViewHolder) {
            SEQuotationViewHolder quoteHolder = (SEQuotationViewHolder) holder;
            quoteHolder.setQuoteLayout(quoteStyle);
            // The component's style and its theme style are passed together with the new layout
            // name, so the holder can redraw without rebinding.
            quoteHolder.setStyle(component.getStyle(), component.getStyle().getThemeStyle(), quoteStyle);
        } else {
            editorPresenter.notifyComponentItemChanged(position);
        }
    }
}
