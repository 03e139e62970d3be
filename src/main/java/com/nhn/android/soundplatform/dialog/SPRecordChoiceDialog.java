/*
 * Presents a transparent dialog with plus, reset and record-page buttons. Each button forwards its
 * click to a listener set by the caller and then dismisses the dialog. The base class inflates the
 * layout and calls initView, which binds the three buttons and applies two boolean arguments.
 * ENABLE_PLUS_BUTTON (default true) enables or disables the plus and page buttons together, and
 * SHOW_PAGE_BUTTON (default false) shows or hides the page button. Listeners can be set any time
 * before a click, since each handler reads its field at click time.
 */
package com.nhn.android.soundplatform.dialog;

import android.view.View;

import com.nhn.android.soundplatform.R;

public class SPRecordChoiceDialog extends SPTransparentDialogFragment{

    /**
     * These keys are read in initView through getArguments() without a null check, so an arguments
     * Bundle must be set before the view is created.
     */
    public static final String ENABLE_PLUS_BUTTON = "com.nhn.android.soundplatform.ENABLE_PLUS_BUTTON";
    public static final String SHOW_PAGE_BUTTON = "com.nhn.android.soundplatform.SHOW_PAGE_BUTTON";

    private View recordPlus, recordPage, recordReset;

    private View.OnClickListener onClickPlusListener;
    private View.OnClickListener onClickRecordPageListener;
    private View.OnClickListener onClickResetListener;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_record_choice;
    }

    @Override
    public void initView() {
        recordPage = findViewById(R.id.dialog_btn_record_page);
        recordReset = findViewById(R.id.dialog_btn_record_reset);
        recordPlus = findViewById(R.id.dialog_btn_record_plus);
        recordPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the click is ignored and the dialog stays open; the same holds
                // for the other two buttons.
                if(onClickPlusListener == null)
                    return;

                onClickPlusListener.onClick(v);
                dismiss();
            }
        });
        recordReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickResetListener == null)
                    return;

                onClickResetListener.onClick(v);
                dismiss();
            }
        });
        recordPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickRecordPageListener == null)
                    return;

                onClickRecordPageListener.onClick(v);
                dismiss();
            }
        });

        setEnablePlusButton(getArguments().getBoolean(ENABLE_PLUS_BUTTON, true));
        recordPage.setVisibility(getArguments().getBoolean(SHOW_PAGE_BUTTON, false) ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the same enabled state to the record-page button as to the plus button.
     */
    private void setEnablePlusButton(boolean enable){
        if(recordPlus != null)
            recordPlus.setEnabled(enable);
        if(recordPage != null)
            recordPage.setEnabled(enable);
    }

    @Override
    protected String getStatusBarColorString() {
        // The base class passes this colour to SPWindowHelper when status bar colouring is on.
        return "#2c9942";
    }

    public void setOnClickPlusListener(View.OnClickListener onClickPlusListener) {
        this.onClickPlusListener = onClickPlusListener;
    }

    public void setOnClickRecordPageListener(View.OnClickListener onClickRecordPageListener) {
        this.onClickRecordPageListener = onClickRecordPageListener;
    }

    public void setOnClickResetListener(View.OnClickListener onClickResetListener) {
        this.onClickResetListener = onClickResetListener;
    }
}
