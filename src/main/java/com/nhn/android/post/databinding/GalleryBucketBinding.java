/*
 * Binds the gallery_bucket layout, whose root is a RelativeLayout rather than the LinearLayout
 * used by the other bindings here. Both inflate overloads feed the new root to bind, which
 * resolves seven required views: four ImageViews, two TextViews and one FrameLayout. bind checks
 * them in a fixed order, stops at the first id it cannot find and throws with that id's resource
 * name. Otherwise it casts the root and passes everything to the private constructor.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class GalleryBucketBinding implements ViewBinding {
    /**
     * The RelativeLayout root; getRoot returns it with that narrower type, so callers need no cast
     * to use RelativeLayout-specific methods.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView galleryBucketArrow;

    @NonNull
    public final TextView galleryBucketCount;

    @NonNull
    public final TextView galleryBucketDisplayName;

    @NonNull
    public final ImageView galleryBucketIvImage;

    @NonNull
    public final ImageView galleryBucketIvShadow;

    /**
     * Typed as FrameLayout, unlike the ImageView fields around it; bind casts the view with id
     * gallery_bucket_iv_video_icon to FrameLayout, so that view must be a FrameLayout or a
     * subclass of it.
     */
    @NonNull
    public final FrameLayout galleryBucketIvVideoIcon;

    @NonNull
    public final ImageView galleryBucketIvVideoImg;

    private GalleryBucketBinding(@NonNull RelativeLayout rootView, @NonNull ImageView galleryBucketArrow,
            @NonNull TextView galleryBucketCount, @NonNull TextView galleryBucketDisplayName,
            @NonNull ImageView galleryBucketIvImage, @NonNull ImageView galleryBucketIvShadow,
            @NonNull FrameLayout galleryBucketIvVideoIcon, @NonNull ImageView galleryBucketIvVideoImg) {
        this.rootView = rootView;
        this.galleryBucketArrow = galleryBucketArrow;
        this.galleryBucketCount = galleryBucketCount;
        this.galleryBucketDisplayName = galleryBucketDisplayName;
        this.galleryBucketIvImage = galleryBucketIvImage;
        this.galleryBucketIvShadow = galleryBucketIvShadow;
        this.galleryBucketIvVideoIcon = galleryBucketIvVideoIcon;
        this.galleryBucketIvVideoImg = galleryBucketIvVideoImg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryBucketBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent; a caller that needs this bucket inside a container
        // must add getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleryBucketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used for the root's layout params only; the separate addView keeps the value
        // passed to bind equal to the RelativeLayout root.
        View root = inflater.inflate(R.layout.gallery_bucket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryBucketBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.gallery_bucket_arrow;
            ImageView galleryBucketArrow = ViewBindings.findChildViewById(rootView, id);
            if (galleryBucketArrow == null) {
                break missingId;
            }

            id = R.id.gallery_bucket_count;
            TextView galleryBucketCount = ViewBindings.findChildViewById(rootView, id);
            if (galleryBucketCount == null) {
                break missingId;
            }

            id = R.id.gallery_bucket_display_name;
            TextView galleryBucketDisplayName = ViewBindings.findChildViewById(rootView, id);
            if (galleryBucketDisplayName == null) {
                break missingId;
            }

            id = R.id.gallery_bucket_iv_image;
            ImageView galleryBucketIvImage = ViewBindings.findChildViewById(rootView, id);
            if (galleryBucketIvImage == null) {
                break missingId;
            }

            id = R.id.gallery_bucket_iv_shadow;
            ImageView galleryBucketIvShadow = ViewBindings.findChildViewById(rootView, id);
            if (galleryBucketIvShadow == null) {
                break missingId;
            }

            // Assigning to a FrameLayout variable casts the found view; a view with this id of
            // another type throws ClassCastException here rather than reaching the missing-view
            // path.
            id = R.id.gallery_bucket_iv_video_icon;
            FrameLayout galleryBucketIvVideoIcon = ViewBindings.findChildViewById(rootView, id);
            if (galleryBucketIvVideoIcon == null) {
                break missingId;
            }

            id = R.id.gallery_bucket_iv_video_img;
            ImageView galleryBucketIvVideoImg = ViewBindings.findChildViewById(rootView, id);
            if (galleryBucketIvVideoImg == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed; the RelativeLayout cast throws
            // ClassCastException if bind was handed the root of a different layout type.
            return new GalleryBucketBinding((RelativeLayout) rootView, galleryBucketArrow, galleryBucketCount,
                    galleryBucketDisplayName, galleryBucketIvImage, galleryBucketIvShadow, galleryBucketIvVideoIcon,
                    galleryBucketIvVideoImg);
        }
        // For example, if only gallery_bucket_iv_video_img is absent, the first six lookups pass,
        // id holds R.id.gallery_bucket_iv_video_img at the break, and the message ends with that
        // id's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
