/*
 * Puts a hidden, animated loading image into a window's content FrameLayout and shows or hides it
 * by id. initLoadingView must run on a window first; until then getImageView finds nothing, and
 * showSimpleLoading and hideSimpleLoading return without effect. Showing fades the image in,
 * starts its frame animation and queues a hide after 10 seconds. That pending hide is kept in the
 * view's tag so a later show can cancel it.
 */
package com.nhn.android.post.comm.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nhn.android.post.R;
import com.nhn.android.post.tools.PostAnimationUtil;

public class DialogHelper {

    public static void initLoadingView(Window window) {
        if (window == null) {
            return;
        }

        ImageView ivLoading = new ImageView(window.getContext());
        ivLoading.setBackgroundResource(R.drawable.se_loadingx2);
        ivLoading.setVisibility(View.GONE);
        ivLoading.setId(R.id.loading_imageview);

        if (ivLoading.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // The image is added only when the content view is a FrameLayout; otherwise nothing is
            // attached.
            if (window.getDecorView().findViewById(android.R.id.content) instanceof FrameLayout) {
                ((FrameLayout) window.getDecorView().findViewById(android.R.id.content)).addView(ivLoading, params);
            }
        }
    }

    public static void showSimpleLoading(final Window window) {
        if (window == null) {
            return;
        }

        ImageView ivLoading = getImageView(window);

        // An image already on screen is left alone, so its animation and hide timer are not
        // restarted.
        if (ivLoading == null || ivLoading.isShown()) {
            return;
        }

        PostAnimationUtil.transVisibility(View.VISIBLE, ivLoading, 300);
        setLayerTypeHardware(ivLoading);
        ((AnimationDrawable) ivLoading.getBackground()).start();

        // The tag is keyed by the loading view's id; removing an earlier hide keeps at most one
        // queued per view.
        Object pendingHide = ivLoading.getTag(R.id.loading_imageview);
        if (pendingHide instanceof Runnable) {
            ivLoading.removeCallbacks((Runnable) pendingHide);
        }
        Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideSimpleLoading(window);
            }
        };
        ivLoading.setTag(R.id.loading_imageview, hideRunnable);
        // postDelayed takes milliseconds, so this hides the image after 10 seconds.
        ivLoading.postDelayed(hideRunnable, 10 * 1000);
    }

    private static void setLayerTypeHardware(ImageView ivLoading) {
        ivLoading.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public static void hideSimpleLoading(Window window) {
        if (window == null) {
            return;
        }

        ImageView ivLoading = getImageView(window);

        if (ivLoading == null) {
            return;
        }

        // Any view animation is cleared before hiding; a queued hide that is still pending later
        // just hides the image again.
        if (ivLoading.getAnimation() != null) {
            ivLoading.clearAnimation();
        }
        ivLoading.setVisibility(View.GONE);
    }

    private static ImageView getImageView(Window window) {
        if (window == null) {
            return null;
        }
        View viewContent = window.getDecorView().findViewById(android.R.id.content);
        ImageView ivLoading = (ImageView) viewContent.findViewById(R.id.loading_imageview);

        return ivLoading;
    }
}
