/*
 * Binds the autocomplete item layout, a LinearLayout root with one ImageView and one TextView, so
 * callers keep final references to both instead of searching the tree. inflate creates the layout
 * detached and calls bind, which finds both children beneath the root or throws naming the first
 * one missing.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutAutoCompleteItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgSearchAuto;

    @NonNull
    public final TextView tvSearchAutoItem;

    private LayoutAutoCompleteItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSearchAuto,
            @NonNull TextView tvSearchAutoItem) {
        this.rootView = rootView;
        this.imgSearchAuto = imgSearchAuto;
        this.tvSearchAutoItem = tvSearchAutoItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAutoCompleteItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAutoCompleteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes inflate return the layout root rather than parent. Attachment follows by
        // hand, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_auto_complete_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAutoCompleteItemBinding bind(@NonNull View rootView) {
        int id;
        // Order matters for the message: when both views are absent it names img_search_auto,
        // since id is set just before each search.
        missingId: {
            id = R.id.img_search_auto;
            ImageView imgSearchAuto = ViewBindings.findChildViewById(rootView, id);
            if (imgSearchAuto == null) {
                break missingId;
            }

            id = R.id.tv_search_auto_item;
            TextView tvSearchAutoItem = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchAutoItem == null) {
                break missingId;
            }

            // Throws ClassCastException instead if the root is not a LinearLayout.
            return new LayoutAutoCompleteItemBinding((LinearLayout) rootView, imgSearchAuto, tvSearchAutoItem);
        }
        // Converts the id back to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
