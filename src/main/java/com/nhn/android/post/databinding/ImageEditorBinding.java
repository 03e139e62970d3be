/*
 * Holds final references to the sixteen named views of the image editor layout, whose root is a
 * FrameLayout, so editor code can reach each of them without searching the tree again. Instances
 * come only from the static methods. inflate creates the layout detached from any parent and
 * passes it to bind. bind searches beneath the root for each id in declaration order. The first id
 * with no view stops the search and raises an exception naming that resource, so either every
 * field is set or no instance exists.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.home.HomeViewPager;

public final class ImageEditorBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot. Unlike the child views, it is not exposed
     * as a public field.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnImageeditorCancel;

    /**
     * The only button typed as TextView; the lookup in bind throws ClassCastException if the view
     * under btn_imageeditor_complete is of another class.
     */
    @NonNull
    public final TextView btnImageeditorComplete;

    @NonNull
    public final ImageView btnImageeditorSave;

    @NonNull
    public final ImageView imgImageeditorCamera;

    @NonNull
    public final ImageView imgImageeditorCrop;

    @NonNull
    public final ImageView imgImageeditorCrop11;

    @NonNull
    public final ImageView imgImageeditorCrop34;

    @NonNull
    public final ImageView imgImageeditorCrop43;

    @NonNull
    public final ImageView imgImageeditorCropFree;

    @NonNull
    public final ImageView imgImageeditorRotate;

    @NonNull
    public final ImageView imgImageeditorSign;

    @NonNull
    public final LinearLayout layoutImageeditorCropMenu;

    @NonNull
    public final RelativeLayout layoutImageeditorHeader;

    @NonNull
    public final LinearLayout layoutImageeditorSelector;

    /**
     * App-defined view class. bind requires the view under pager_imageeditor to be a HomeViewPager
     * or a subclass of it.
     */
    @NonNull
    public final HomeViewPager pagerImageeditor;

    @NonNull
    public final TextView txtImageeditorTitle;

    /**
     * Private, so every instance comes from bind, which passes only views it has found and checked
     * for null.
     */
    private ImageEditorBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnImageeditorCancel,
            @NonNull TextView btnImageeditorComplete, @NonNull ImageView btnImageeditorSave,
            @NonNull ImageView imgImageeditorCamera, @NonNull ImageView imgImageeditorCrop,
            @NonNull ImageView imgImageeditorCrop11, @NonNull ImageView imgImageeditorCrop34,
            @NonNull ImageView imgImageeditorCrop43, @NonNull ImageView imgImageeditorCropFree,
            @NonNull ImageView imgImageeditorRotate, @NonNull ImageView imgImageeditorSign,
            @NonNull LinearLayout layoutImageeditorCropMenu, @NonNull RelativeLayout layoutImageeditorHeader,
            @NonNull LinearLayout layoutImageeditorSelector, @NonNull HomeViewPager pagerImageeditor,
            @NonNull TextView txtImageeditorTitle) {
        this.rootView = rootView;
        this.btnImageeditorCancel = btnImageeditorCancel;
        this.btnImageeditorComplete = btnImageeditorComplete;
        this.btnImageeditorSave = btnImageeditorSave;
        this.imgImageeditorCamera = imgImageeditorCamera;
        this.imgImageeditorCrop = imgImageeditorCrop;
        this.imgImageeditorCrop11 = imgImageeditorCrop11;
        this.imgImageeditorCrop34 = imgImageeditorCrop34;
        this.imgImageeditorCrop43 = imgImageeditorCrop43;
        this.imgImageeditorCropFree = imgImageeditorCropFree;
        this.imgImageeditorRotate = imgImageeditorRotate;
        this.imgImageeditorSign = imgImageeditorSign;
        this.layoutImageeditorCropMenu = layoutImageeditorCropMenu;
        this.layoutImageeditorHeader = layoutImageeditorHeader;
        this.layoutImageeditorSelector = layoutImageeditorSelector;
        this.pagerImageeditor = pagerImageeditor;
        this.txtImageeditorTitle = txtImageeditorTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes have no container to resolve
        // against, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the FrameLayout root rather than parent, which
        // bind needs; parent still lets the inflater build matching layout params. Attaching is
        // done by hand afterwards, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.image_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageEditorBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: any failed lookup breaks to the error path below and skips the
        // constructor. id is assigned before every search, so on exit it holds the id that had no
        // view.
        missingId: {
            id = R.id.btn_imageeditor_cancel;
            // findChildViewById searches only the root's descendants. Its generic result is cast
            // to the declared type at this assignment, so a view of the wrong class throws
            // ClassCastException rather than taking the break.
            ImageView btnImageeditorCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnImageeditorCancel == null) {
                break missingId;
            }

            id = R.id.btn_imageeditor_complete;
            TextView btnImageeditorComplete = ViewBindings.findChildViewById(rootView, id);
            if (btnImageeditorComplete == null) {
                break missingId;
            }

            id = R.id.btn_imageeditor_save;
            ImageView btnImageeditorSave = ViewBindings.findChildViewById(rootView, id);
            if (btnImageeditorSave == null) {
                break missingId;
            }

            id = R.id.img_imageeditor_camera;
            ImageView imgImageeditorCamera = ViewBindings.findChildViewById(rootView, id);
            if (imgImageeditorCamera == null) {
                break missingId;
            }

            id = R.id.img_imageeditor_crop;
            ImageView imgImageeditorCrop = ViewBindings.findChildViewById(rootView, id);
            if (imgImageeditorCrop == null) {
                break missingId;
            }

            // If both img_imageeditor_crop_1_1 and img_imageeditor_crop_3_4 are absent, the search
            // stops here and the message names img_imageeditor_crop_1_1 only; later ids are never
            // checked.
            id = R.id.img_imageeditor_crop_1_1;
            ImageView imgImageeditorCrop11 = ViewBindings.findChildViewById(rootView, id);
            if (imgImageeditorCrop11 == null) {
                break missingId;
            }

            id = R.id.img_imageeditor_crop_3_4;
            ImageView imgImageeditorCrop34 = ViewBindings.findChildViewById(rootView, id);
            if (imgImageeditorCrop34 == null) {
                break missingId;
            }

            id = R.id.img_imageeditor_crop_4_3;
            ImageView imgImageeditorCrop43 = ViewBindings.findChildViewById(rootView, id);
            if (imgImageeditorCrop43 == null) {
                break missingId;
            }

            id = R.id.img_imageeditor_crop_free;
            ImageView imgImageeditorCropFree = ViewBindings.findChildViewById(rootView, id);
            if (imgImageeditorCropFree == null) {
                break missingId;
            }

            id = R.id.img_imageeditor_rotate;
            ImageView imgImageeditorRotate = ViewBindings.findChildViewById(rootView, id);
            if (imgImageeditorRotate == null) {
                break missingId;
            }

            id = R.id.img_imageeditor_sign;
            ImageView imgImageeditorSign = ViewBindings.findChildViewById(rootView, id);
            if (imgImageeditorSign == null) {
                break missingId;
            }

            id = R.id.layout_imageeditor_crop_menu;
            LinearLayout layoutImageeditorCropMenu = ViewBindings.findChildViewById(rootView, id);
            if (layoutImageeditorCropMenu == null) {
                break missingId;
            }

            id = R.id.layout_imageeditor_header;
            RelativeLayout layoutImageeditorHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutImageeditorHeader == null) {
                break missingId;
            }

            id = R.id.layout_imageeditor_selector;
            LinearLayout layoutImageeditorSelector = ViewBindings.findChildViewById(rootView, id);
            if (layoutImageeditorSelector == null) {
                break missingId;
            }

            id = R.id.pager_imageeditor;
            HomeViewPager pagerImageeditor = ViewBindings.findChildViewById(rootView, id);
            if (pagerImageeditor == null) {
                break missingId;
            }

            id = R.id.txt_imageeditor_title;
            TextView txtImageeditorTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtImageeditorTitle == null) {
                break missingId;
            }

            // The root cast expects the layout's top view to be a FrameLayout. Any other root type
            // throws ClassCastException here, even after all sixteen lookups have succeeded.
            return new ImageEditorBinding((FrameLayout) rootView, btnImageeditorCancel, btnImageeditorComplete,
                    btnImageeditorSave, imgImageeditorCamera, imgImageeditorCrop, imgImageeditorCrop11,
                    imgImageeditorCrop34, imgImageeditorCrop43, imgImageeditorCropFree, imgImageeditorRotate,
                    imgImageeditorSign, layoutImageeditorCropMenu, layoutImageeditorHeader, layoutImageeditorSelector,
                    pagerImageeditor, txtImageeditorTitle);
        }
        // getResourceName turns the int back into its package:id/name form, for example ending in
        // id/txt_imageeditor_title, so the message is readable. The unchecked NullPointerException
        // needs no throws clause.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
