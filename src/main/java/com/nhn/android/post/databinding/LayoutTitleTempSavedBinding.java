/*
 * Binds the title bar of the temp-saved screen, which carries six children: four image buttons, a
 * Button and a title text. inflate builds the views and delegates to bind. bind walks the six IDs
 * in order and returns a fully populated holder, or throws naming the first missing ID. getRoot
 * returns the LinearLayout root.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutTitleTempSavedBinding implements ViewBinding {
    public final ImageView btnQuickMenu;
    public final ImageView finishBtn;
    /**
     * Unlike its image siblings this child is a Button, and the cast in bind fails with
     * ClassCastException if the layout declares another class under finish_modal_btn.
     */
    public final Button finishModalBtn;
    public final ImageView rightBtn;
    private final LinearLayout rootView;
    public final ImageView shareBtn;
    public final TextView title;

    /**
     * Only bind calls this constructor, and only after every lookup succeeded, so no field is ever
     * null.
     */
    private LayoutTitleTempSavedBinding(LinearLayout rootView, ImageView btnQuickMenu, ImageView finishBtn, Button finishModalBtn, ImageView rightBtn, ImageView shareBtn, TextView title) {
        this.rootView = rootView;
        this.btnQuickMenu = btnQuickMenu;
        this.finishBtn = finishBtn;
        this.finishModalBtn = finishModalBtn;
        this.rightBtn = rightBtn;
        this.shareBtn = shareBtn;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutTitleTempSavedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTitleTempSavedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params during inflation but is not attached to. The explicit
        // addView attaches only when asked and then requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_title_temp_saved, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Six nested checks run in the order btn_quick_menu, finish_btn, finish_modal_btn, right_btn,
     * share_btn, title, and id is updated before each one. If right_btn is missing, the first
     * three succeed, id is R.id.right_btn at the throw, and share_btn and title are never looked
     * up.
     */
    public static LayoutTitleTempSavedBinding bind(View rootView) {
        int id = R.id.btn_quick_menu;
        ImageView btnQuickMenu = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_quick_menu);
        if (btnQuickMenu != null) {
            id = R.id.finish_btn;
            ImageView finishBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.finish_btn);
            if (finishBtn != null) {
                id = R.id.finish_modal_btn;
                Button finishModalBtn = (Button) ViewBindings.findChildViewById(rootView, R.id.finish_modal_btn);
                if (finishModalBtn != null) {
                    id = R.id.right_btn;
                    ImageView rightBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.right_btn);
                    if (rightBtn != null) {
                        id = R.id.share_btn;
                        ImageView shareBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.share_btn);
                        if (shareBtn != null) {
                            id = R.id.title;
                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                            if (title != null) {
                                // Reached only with all six children found. The root cast throws
                                // ClassCastException if the layout's root is not a LinearLayout.
                                return new LayoutTitleTempSavedBinding((LinearLayout) rootView, btnQuickMenu, finishBtn, finishModalBtn, rightBtn, shareBtn, title);
                            }
                        }
                    }
                }
            }
        }
        // The tracked ID becomes its full resource name so the message identifies which of the six
        // children the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
