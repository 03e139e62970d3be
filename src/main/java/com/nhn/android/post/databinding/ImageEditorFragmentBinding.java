/*
 * Binds the editor fragment layout, a FrameLayout root with four required children, to final
 * fields so fragment code gets typed references in one step. inflate produces the layout detached
 * and calls bind. bind finds each child beneath the root in a fixed order and builds the instance
 * through the private constructor, or throws naming the first id it could not find.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.HorizontialListView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageSignEditText;

public final class ImageEditorFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Because this field and two of the others use app-defined classes, bind also fails with
     * ClassCastException if the layout puts a different view class under these ids.
     */
    @NonNull
    public final HorizontialListView imageEditorColorList;

    @NonNull
    public final ImageEditorView imageEditorFrameImage;

    @NonNull
    public final RelativeLayout imageEditorListLayout;

    @NonNull
    public final ImageSignEditText imageEditorSign;

    private ImageEditorFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull HorizontialListView imageEditorColorList,
            @NonNull ImageEditorView imageEditorFrameImage,
            @NonNull RelativeLayout imageEditorListLayout, @NonNull ImageSignEditText imageEditorSign) {
        this.rootView = rootView;
        this.imageEditorColorList = imageEditorColorList;
        this.imageEditorFrameImage = imageEditorFrameImage;
        this.imageEditorListLayout = imageEditorListLayout;
        this.imageEditorSign = imageEditorSign;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageEditorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageEditorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the returned view is this layout's root, not parent; parent
        // only supplies layout params. Attaching is done by hand below, so a true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.image_editor_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageEditorFragmentBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each search, and a break exits with the last id assigned. For
        // example, if the first two views exist but the list layout does not, the message names
        // image_editor_list_layout.
        missingId: {
            id = R.id.image_editor_color_list;
            HorizontialListView imageEditorColorList = ViewBindings.findChildViewById(rootView, id);
            if (imageEditorColorList == null) {
                break missingId;
            }

            id = R.id.image_editor_frame_image;
            ImageEditorView imageEditorFrameImage = ViewBindings.findChildViewById(rootView, id);
            if (imageEditorFrameImage == null) {
                break missingId;
            }

            id = R.id.image_editor_list_layout;
            RelativeLayout imageEditorListLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageEditorListLayout == null) {
                break missingId;
            }

            id = R.id.image_editor_sign;
            ImageSignEditText imageEditorSign = ViewBindings.findChildViewById(rootView, id);
            if (imageEditorSign == null) {
                break missingId;
            }

            return new ImageEditorFragmentBinding((FrameLayout) rootView, imageEditorColorList, imageEditorFrameImage,
                    imageEditorListLayout, imageEditorSign);
        }
        // Turns the numeric id back into its package:id/name resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
