/*
 * Shows one gallery item inside the preview pager, reading the item from its arguments bundle.
 * onViewCreated picks one binding path: a .gif file path wins over the item's view type, then 360
 * VR images and the two video types, and anything else is a plain image. The VR and video paths
 * load the picture as a plain image, then wait for the image view to report the drawn size. At
 * that point they pin the indicator strip to the picture's bottom edge and show either the 360
 * icon or the duration text.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.customView.SizeAwareImageView;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GlideUtilsKt;

import java.util.Locale;

public class ImagePreviewFragment extends Fragment {
    private View icon360vr;
    private TextView iconVideo;
    private RelativeLayout indicatorLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gp_se_image_preview_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        // The key matches the one PreviewAdapter.getItem writes. A missing item leaves the
        // inflated layout as it is.
        final GalleryItem item = bundle.getParcelable("com.navercorp.android.ugceditor.gallery.item");

        if (item == null) {
            return;
        }

        String filepath = item.getPath();
        indicatorLayout = view.findViewById(R.id.se_gp_indicator_layout);
        icon360vr = indicatorLayout.findViewById(R.id.icon_360vr);
        iconVideo = indicatorLayout.findViewById(R.id.icon_video);

        SizeAwareImageView previewImageView = view.findViewById(R.id.preview);
        View gifIconView = view.findViewById(R.id.gif_icon);
        // Hidden until an onMeasured callback places it, so plain images and GIFs never show it.
        indicatorLayout.setVisibility(View.GONE);

        // The extension check ignores case, so photo.GIF takes the GIF path whatever its view
        // type, and the method stops there.
        if (filepath != null && filepath.toLowerCase(Locale.ROOT).endsWith(".gif")) {
            gifIconView.setVisibility(View.VISIBLE);
            bindGifImage(filepath, previewImageView);
            return;
        } else {
            gifIconView.setVisibility(View.GONE);
        }

        // view type 6: 360 VR image, view types 1 and 2: videos
        if (item.getViewType() == GalleryItem.VIEW_TYPE_IMAGE_VR360) {
            bindVR360Image(filepath, previewImageView);
        } else if (item.getViewType() == GalleryItem.VIEW_TYPE_VIDEO || item.getViewType() == GalleryItem.VIEW_TYPE_GIF_VIDEO) {
            bindVideo(filepath, item.getDuration(), previewImageView);
        } else {
            bindNormalImage(filepath, previewImageView);
        }
    }

    private void bindVideo(String filepath, final String duration, SizeAwareImageView previewImageView) {
        bindNormalImage(filepath, previewImageView);
        previewImageView.setActualSizeListener(new SizeAwareImageView.ActualSizeListener() {
            @Override
            public void onMeasured(SizeAwareImageView imageView, int width, int height) {
                indicatorLayout.setVisibility(View.VISIBLE);

                // Assumes the picture is centred vertically: a 1000 px tall view showing a 600 px
                // tall image leaves (1000 - 600) / 2 = 200 px above it.
                int topMarginOfParent = (imageView.getHeight() - height) / 2;

                // The strip takes the picture's width and a top margin of gap + image height -
                // strip height. With the numbers above and a 48 px strip, that is 200 + 600 - 48 =
                // 752, so the strip's bottom meets the picture's bottom. The casts need the
                // strip's parent to be a RelativeLayout.
                ViewGroup.LayoutParams params = indicatorLayout.getLayoutParams();
                ((RelativeLayout.LayoutParams) params).width = width;
                ((RelativeLayout.LayoutParams) params).topMargin = (topMarginOfParent + height) - params.height;
                icon360vr.setVisibility(View.GONE);
                iconVideo.setVisibility(View.VISIBLE);
                iconVideo.setText(duration);
                // The changed params take effect only after a new layout pass.
                indicatorLayout.requestLayout();
            }
        });
    }

    private void bindVR360Image(String filepath, SizeAwareImageView previewImageView) {
        bindNormalImage(filepath, previewImageView);
        previewImageView.setActualSizeListener(new SizeAwareImageView.ActualSizeListener() {
            @Override
            public void onMeasured(SizeAwareImageView imageView, int width, int height) {
                indicatorLayout.setVisibility(View.VISIBLE);

                // Same placement as in bindVideo; only the visible icon differs.
                int topMarginOfParent = (imageView.getHeight() - height) / 2;

                ViewGroup.LayoutParams params = indicatorLayout.getLayoutParams();
                ((RelativeLayout.LayoutParams) params).width = width;
                ((RelativeLayout.LayoutParams) params).topMargin = (topMarginOfParent + height) - params.height;
                icon360vr.setVisibility(View.VISIBLE);
                iconVideo.setVisibility(View.GONE);
                indicatorLayout.requestLayout();
            }
        });
    }

    private void bindNormalImage(String filepath, SizeAwareImageView previewImageView) {
        previewImageView.setAdjustViewBounds(true);
        // The VR and video paths reuse this load before attaching their indicator listener.
        GlideUtilsKt.safeLoadBitmap(previewImageView, filepath);
    }

    protected void bindGifImage(String filepath, SizeAwareImageView previewImageView) {
        // Turned off here and on for other images. Together with SIZE_ORIGINAL, Glide loads the
        // GIF at its source dimensions instead of a size fitted to the view.
        previewImageView.setAdjustViewBounds(false);
        GlideUtilsKt.safeLoadBitmap(previewImageView, filepath, new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
    }
}
