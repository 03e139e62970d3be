/*
 * Shows an alignment button and a delete button for the focused sticker component. showBottomSheet
 * sets the align button's icon and tag from the sticker's style. Each click reads that tag and
 * advances the alignment one step in the cycle left, center, right, left. It writes the new value
 * into the style, refreshes the icon and tag, and tells the presenter that the item changed. The
 * button tag is the only state onClick reads, so the icon and the next step agree as long as the
 * style holds one of the three values.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SESticker;

public class SEBottomSheetSticker extends SEBottomSheet implements View.OnClickListener {

    private ImageView btnAlign;
    private View btnDelete;

    public SEBottomSheetSticker(final SEEditorPresenter editorPresenter, ViewGroup parent) {
        super(editorPresenter, parent);
    }

    @Override
    protected void initView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.se_layout_easy_bottom_sheet_sticker, parent, true);
        mBottomSheetLayout = v.findViewById(R.id.sticker_menu_layout);

        btnAlign = (ImageView) mBottomSheetLayout.findViewById(R.id.btn_sticker_align);
        btnDelete = mBottomSheetLayout.findViewById(R.id.btn_delete);

        btnAlign.setOnClickListener(this);
        btnDelete.setOnClickListener(deleteBtnListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void showBottomSheet() {
        super.showBottomSheet();
        // The cast requires the focused component to be a sticker whenever the sheet is opened.
        setAlignButtonImage((SESticker) editorPresenter.getFocusedComponent());
    }

    @Override
    public void onClick(View v) {


        SESticker sticker = (SESticker) editorPresenter.getFocusedComponent();
        int pos = getFocusedPosition();

        // The tag is compared by identity with the enum constants. A null tag or any other value
        // makes the click do nothing, which happens when the style's align never matched one of
        // the three. The nclicks code names the target alignment: a left tag sends "3st.center"
        // and moves to center.
        if (SEViewComponent.Alignment.left == v.getTag()) {
            SEConfigs.sendNclicks("3st.center");
            changeStickerAlign(sticker, pos, SEViewComponent.Alignment.center.value);
        } else if (SEViewComponent.Alignment.center == v.getTag()) {
            SEConfigs.sendNclicks("3st.right");
            changeStickerAlign(sticker, pos, SEViewComponent.Alignment.right.value);
        } else if (SEViewComponent.Alignment.right == v.getTag()) {
            SEConfigs.sendNclicks("3st.left");
            changeStickerAlign(sticker, pos, SEViewComponent.Alignment.left.value);
        }
    }

    /**
     * The icon and the enum tag are set as a pair. An align value that matches none of the three
     * leaves the previous icon and tag in place.
     */
    private void setAlignButtonImage(SESticker sticker) {
        String align = sticker.getStyle().getAlign();
        if (SEViewComponent.Alignment.left.value.equals(align)) {
            btnAlign.setImageResource(R.drawable.se_btn_selector_toolbar_align_left);
            btnAlign.setTag(SEViewComponent.Alignment.left);
        } else if (SEViewComponent.Alignment.center.value.equals(align)) {
            btnAlign.setImageResource(R.drawable.se_btn_selector_toolbar_align_center);
            btnAlign.setTag(SEViewComponent.Alignment.center);
        } else if (SEViewComponent.Alignment.right.value.equals(align)) {
            btnAlign.setImageResource(R.drawable.se_btn_selector_toolbar_align_rigt);
            btnAlign.setTag(SEViewComponent.Alignment.right);
        }
    }

    /**
     * The style is updated before the button is refreshed, because setAlignButtonImage reads the
     * align back from the sticker. The presenter is then notified so the row is redrawn with the
     * new alignment.
     */
    private void changeStickerAlign(SESticker sticker, int position, String align) {
        sticker.getStyle().setAlign(align);
        setAlignButtonImage(sticker);
        editorPresenter.notifyComponentItemChanged(position);
    }


}
