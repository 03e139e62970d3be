/*
 * Shows a full-screen translucent dialog with a message, a confirm button, a cancel button and an
 * optional right button. The constructors only store the message, the HTML flag and the button
 * labels. onCreate inflates the layout from getLayoutResource and then calls initLayout, which
 * applies those values to the views. Each button is wired to an internal listener that runs the
 * caller's listener, if one is set, and then dismisses the dialog. Those listeners read the
 * custom-listener fields at click time, so the setters work whether they are called before or
 * after the dialog is shown.
 */
package com.nhn.android.post.viewer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.tools.StringUtils;

/**
 * 알림창을 위한 다이얼로그. 버튼의 글자를 지정할 수 있습니다.
 */
public class PostConfirmDialog extends Dialog {

    /**
     * Assigned in initLayout, so it stays null until onCreate has run; it is protected so
     * subclasses can reach it.
     */
    protected Button              btnConfirm;                // 확인 버튼
    private Button                btnCancel;                 // 취소 버튼
    private Button                btnRight;                  // 오른쪽 버튼(옵션)

    /**
     * A null label keeps whatever text the layout defines; only the constructors that take button
     * text assign these labels.
     */
    protected String              confirmBtnText;            // btnConfirm Text
    protected String              cancelBtnText;             // btnCancel Text
    protected String              rightBtnText;              // btnRight Text
    protected String              message;                   // 메시지

    /**
     * When true and the message is non-empty, initLayout parses the message with Html.fromHtml
     * instead of setting it as plain text.
     */
    protected boolean             isHtml;                    // Html 설정값(기본값 false)

    private View.OnClickListener  confirmBtnCustomListener;  // Confirm 이벤트 핸들러
    private View.OnClickListener  cancelBtnCustomListener;   // Cancel 이벤트 핸들러
    private TextView              tvMessagePostConfirm;
    private View.OnClickListener  rightBtnCustomListener;

    // Confirm 이벤트 핸들러(내부처리)
    private View.OnClickListener  confirmBtnListener = new View.OnClickListener() {
                                                         // The caller's callback runs before dismiss, so it
                                                         // still sees the dialog as showing; with no callback
                                                         // set, a click only closes the dialog.
                                                         public void onClick(View v) {
                                                             if (confirmBtnCustomListener != null)
                                                                 confirmBtnCustomListener.onClick(v);
                                                             dismiss();
                                                         }
                                                     };
    // Cancel 이벤트 핸들러(내부처리)
    private View.OnClickListener  cancelBtnListener  = new View.OnClickListener() {
                                                         public void onClick(View v) {
                                                             // Same order as confirm: the custom callback runs
                                                             // first, then the dialog is dismissed.
                                                             if (cancelBtnCustomListener != null)
                                                                 cancelBtnCustomListener.onClick(v);
                                                             dismiss();
                                                         }
                                                     };

    // RightBtn 이벤트 핸들러
    private View.OnClickListener  rightBtnListener   = new View.OnClickListener() {
                                                         public void onClick(View v) {
                                                             // Same order as confirm: the custom callback runs
                                                             // first, then the dialog is dismissed.
                                                             if (rightBtnCustomListener != null)
                                                                 rightBtnCustomListener.onClick(v);
                                                             dismiss();
                                                         }
                                                     };

    /**
     * Base constructor that every other constructor chains to; all three button labels stay null
     * here.
     */
    public PostConfirmDialog(Context context, String message, boolean isHtml) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.message = message;
        this.isHtml = isHtml;
    }

    public PostConfirmDialog(Context context, String message, String confirmBtnText, String cancelBtnText,
            String rightBtnText) {
        // The button-text constructors always treat the message as plain text.
        this(context, message, false);
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;
        this.rightBtnText = rightBtnText;
    }

    public PostConfirmDialog(Context context, String message, String confirmBtnText, String cancelBtnText) {
        this(context, message, confirmBtnText, cancelBtnText, null/* rightBtnText */);
    }

    public PostConfirmDialog(Context context, String message) {
        // Shows a plain-text message and leaves every button label as the layout defines it.
        this(context, message, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 타이틀바를 비활성화
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Subclasses may return another layout from getLayoutResource, but it must contain every
        // id that initLayout looks up; otherwise findViewById returns null and the
        // setOnClickListener calls throw.
        setContentView(getLayoutResource());
        // Writes the animation style into the window's layout attributes so that showing and
        // hiding use the fade animation.
        getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;

        // Must run after setContentView, because findViewById only searches the content that has
        // been set.
        initLayout();
    }

    /**
     * 화면 표시 및 이벤트 성정.
     */
    protected void initLayout() {

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnRight = (Button) findViewById(R.id.btn_right);

        btnConfirm.setOnClickListener(confirmBtnListener);
        btnCancel.setOnClickListener(cancelBtnListener);

        tvMessagePostConfirm = (TextView) findViewById(R.id.tv_message_post_confirm);

        // An empty message takes neither branch, so the text view keeps its layout text; HTML
        // parsing happens only when isHtml is also set.
        if (StringUtils.isNotEmpty(message) && isHtml) {
            tvMessagePostConfirm.setText(Html.fromHtml(message));
        } else if (StringUtils.isNotEmpty(message)) {
            tvMessagePostConfirm.setText(message);
        }

        // Confirm and cancel take any non-null label, while the right button is shown only when
        // StringUtils.isNotBlank accepts its text.
        if (confirmBtnText != null) {
            btnConfirm.setText(confirmBtnText);
        }

        if (cancelBtnText != null) {
            btnCancel.setText(cancelBtnText);
        }

        if (StringUtils.isNotBlank(rightBtnText)) {
            // This is the only place that makes the right button visible; otherwise its visibility
            // comes from the layout.
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(rightBtnText);
        }

        if (rightBtnListener != null) {
            // The internal right listener is attached whether or not the button was made visible
            // above.
            btnRight.setOnClickListener(rightBtnListener);
        }
    }

    /**
     * Hook for subclasses to supply their own layout.
     */
    protected int getLayoutResource() {
        return R.layout.dialog_post_confirm;
    }

    /**
     * Stored and read at click time; passing null makes the cancel button just dismiss.
     */
    public void setCancelBtnListener(View.OnClickListener clickListener) {
        this.cancelBtnCustomListener = clickListener;
    }

    /**
     * Stored and read at click time; passing null makes the confirm button just dismiss.
     */
    public void setConfirmBtnListener(View.OnClickListener clickListener) {
        this.confirmBtnCustomListener = clickListener;
    }

    /**
     * 오른쪽 버튼의 onClick 리스너를 설정한다.
     */
    public void setRightBtnListener(View.OnClickListener clickListener) {
        // Stored and read at click time; passing null makes the right button just dismiss.
        this.rightBtnCustomListener = clickListener;
    }

}
