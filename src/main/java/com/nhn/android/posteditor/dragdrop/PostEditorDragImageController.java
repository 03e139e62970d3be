/*
 * Shows a floating, shadowed snapshot of a dragged view over the parent layout and keeps it
 * centred on the parent's focus point. onDragStart takes the snapshot, either from the view's own
 * drag-image callback or from its scaled drawing cache. It then adds a blurred shadow and an
 * outline and puts the result in an overlay FrameLayout added to the parent. onDragging re-centres
 * the overlay and onDrop removes it. layoutDrag is the shared state: null means no drag image is
 * shown, and the positioning methods return early then. Each completed animated update rebuilds
 * the snapshot for that child.
 */
package com.nhn.android.posteditor.dragdrop;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nhn.android.posteditor.PostEditorFrameLayout;
import com.nhn.android.posteditor.R;
import com.nhn.android.posteditor.animation.PostEditorAnimatedUpdateListener;
import com.nhn.android.posteditor.animation.PostEditorAnimatedUpdater;
import com.nhn.android.posteditor.childview.PostEditorViewDragListener;
import com.nhn.android.posteditor.util.PostEditorImageAlphaLoader;

public class PostEditorDragImageController {

    private static final float DRAG_IMAGE_ALPHA = 238f;
    private static final int DRAG_IMAGE_BLUR_COLOR = Color.argb(13, 0, 0, 0);

    /**
     * Scale applied to the snapshot; a 500x300 view gives a 240x144 bitmap, since the int casts
     * truncate.
     */
    private float dragImageScaleRate = 0.48000002f;
    /**
     * Blur radius for the shadow; the 12.6 default is replaced by a dimension resource in each
     * onDragStart before generateShadowed reads it.
     */
    private float shadowOffset = 12.6f;
    /**
     * Overlay container in the parent; non-null only while a drag image is shown, and reused
     * across onDragStart calls until onDrop clears it.
     */
    private ViewGroup layoutDrag;
    private ImageView imgDrag;
    private PostEditorFrameLayout parent;
    /**
     * Outline paint; its colour and stroke width are set from resources in onDragStart.
     */
    private Paint outerLinePaint = new Paint();

    public PostEditorDragImageController(PostEditorFrameLayout parent, PostEditorAnimatedUpdater animatedUpdater) {
        this.parent = parent;

        // Registers so that each completed animated update rebuilds the drag image for the updated
        // child at the fixed scale.
        if (animatedUpdater != null)
            animatedUpdater.addAnimdatedUpdateListener(getAnimdatedUpdateListener());
    }

    private PostEditorAnimatedUpdateListener getAnimdatedUpdateListener() {
        return new PostEditorAnimatedUpdateListener() {
            @Override
            public void onCompleteAnimatedUpdate(View childView, int rowIndex) {
                onDragStart(childView, dragImageScaleRate);
            }
        };
    }

    public void onDragStart(View v, float currentScaleRate) {
        if (parent == null || parent.getEditor() == null || v == null)
            return;

        // No drag image is built while the editor animates its drop layout.
        if (parent.getEditor().isAnimatingDropLayout())
            return;

        Bitmap bitmap = null;
        // A view that draws its own drag image gets the first chance; any exception falls back to
        // the drawing cache.
        if (v instanceof PostEditorViewDragListener) {
            try {
                bitmap = ((PostEditorViewDragListener) v).onDragImageChanged(dragImageScaleRate);
            } catch (Throwable ignore) {}
        }
        if (bitmap == null) {
            // The cache exists only while enabled, so a scaled copy is made before it is disabled;
            // a failure leaves bitmap null.
            v.setDrawingCacheEnabled(true);
            try {
                v.buildDrawingCache(true);
                Bitmap cache = v.getDrawingCache();
                bitmap = Bitmap.createScaledBitmap(cache, (int) (cache.getWidth() * dragImageScaleRate), (int) (cache.getHeight() * dragImageScaleRate), false);
            } catch (Throwable ignore) {
            }
            v.setDrawingCacheEnabled(false);
        }

        // Resources are read before generateShadowed, which uses shadowOffset for the blur and
        // outerLinePaint for the outline.
        shadowOffset =  v.getResources().getDimension(R.dimen.post_editor_drag_image_shadow_offset);
        outerLinePaint.setColor(v.getResources().getColor(R.color.black_opacity_10));
        outerLinePaint.setStrokeWidth(v.getResources().getDimension(R.dimen.post_editor_drag_image_out_line_stroke_width));

        // The snapshot is recycled here if shadowing succeeds; on failure the unshadowed bitmap is
        // kept.
        bitmap = generateShadowed(bitmap);

        int width = 0;
        int height = 0;

        Drawable drawable = null;

        // With no usable bitmap, the system gallery icon is shown instead, sized by its intrinsic
        // dimensions.
        if (bitmap == null || bitmap.isRecycled())
            drawable = parent.getResources().getDrawable(android.R.drawable.ic_menu_gallery);

        if (drawable != null)
            width = drawable.getIntrinsicWidth();
        else
            width = bitmap.getWidth();

        if (drawable != null)
            height = drawable.getIntrinsicHeight();
        else
            height = bitmap.getHeight();

        boolean sizeChanged = false;

        // First drag: build the overlay and keep it invisible until the posted runnable has placed
        // it at the focus point.
        if (layoutDrag == null) {
            sizeChanged = true;

            layoutDrag = new FrameLayout(parent.getContext());
            imgDrag = new ImageView(parent.getContext());
            layoutDrag.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            imgDrag.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (drawable != null)
                imgDrag.setImageDrawable(drawable);
            else
                imgDrag.setImageBitmap(bitmap);
            layoutDrag.setVisibility(View.INVISIBLE);
            layoutDrag.addView(imgDrag);
            parent.addView(layoutDrag);
        } else {
            // Compares against the last measured size, so the fade-in runs again only when the new
            // image differs in size.
            if (layoutDrag.getMeasuredWidth() != width || layoutDrag.getMeasuredHeight() != height)
                sizeChanged = true;

            layoutDrag.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            if (drawable != null)
                imgDrag.setImageDrawable(drawable);
            else
                imgDrag.setImageBitmap(bitmap);
        }

        final boolean changed = sizeChanged;

        // Posted so it runs after layout has measured the overlay, because centring needs the
        // measured size. In the meantime the overlay may have been dropped or the editor may have
        // begun a drop animation, hence the checks.
        layoutDrag.post(new Runnable() {
            @Override
            public void run() {
                if (isInvalidate())
                    return;

                if (parent.getEditor() != null && parent.getEditor().isAnimatingDropLayout()) {
                    onDrop();
                    return;
                }

                // Centres on the focus point: a 124x104 overlay with focus (300, 500) is laid out
                // at (238, 448, 362, 552).
                int halfTempViewLeft = layoutDrag.getMeasuredWidth() / 2;
                int halfTempViewTop = layoutDrag.getMeasuredHeight() / 2;
                float left = parent.getFocusX() - halfTempViewLeft;
                float top = parent.getFocusY() - halfTempViewTop;
                float right = parent.getFocusX() + halfTempViewLeft;
                float bottom = parent.getFocusY() + halfTempViewTop;

                layoutDrag.layout((int) left, (int) top, (int) right, (int) bottom);

                // The alpha load with DRAG_IMAGE_ALPHA runs only for a new or resized overlay.
                if (changed)
                    PostEditorImageAlphaLoader.load(imgDrag, 200L, DRAG_IMAGE_ALPHA);

                layoutDrag.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Returns a new ARGB_8888 bitmap with a blurred shadow under origin and an outline around it,
     * recycling origin and the shadow mask; on any failure it returns origin as given, and null
     * stays null.
     */
    private Bitmap generateShadowed(Bitmap origin) {
        if (origin == null)
            return null;

        try {
            Bitmap result;

            int shadow_offset[] = new int[2];

            Paint shadowPaint = new Paint();
            Paint imagePaint = new Paint();
            shadowPaint.setColor(DRAG_IMAGE_BLUR_COLOR);
            shadowPaint.setMaskFilter(new BlurMaskFilter(shadowOffset, BlurMaskFilter.Blur.SOLID));
            imagePaint.setAntiAlias(true);
            imagePaint.setDither(true);

            // The offset array receives where the blurred alpha mask sits relative to origin; with
            // a blur these values are negative, and the result grows by twice their size. For
            // offsets (-12, -12), a 100x80 origin gives a 124x104 result with the image drawn at
            // (12, 6), leaving more room below than above.
            Bitmap shadow = origin.extractAlpha(shadowPaint, shadow_offset);

            float left = -shadow_offset[0];
            float top = -shadow_offset[1] / 2;

            result = Bitmap.createBitmap(origin.getWidth() - shadow_offset[0] * 2, origin.getHeight() - shadow_offset[1] * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            canvas.drawBitmap(shadow, 0, 0, shadowPaint);
            canvas.drawBitmap(origin, left, top, imagePaint);

            float endX = left + origin.getWidth();
            float endY = top + origin.getHeight();
            // Four segments trace the image bounds: top, right, bottom, left.
            canvas.drawLines(new float[] { left, top, endX, top, endX, top, endX, endY, endX, endY, left, endY, left,
                    endY, left, top }, outerLinePaint);

            origin.recycle();
            shadow.recycle();

            return result;
        } catch (Throwable e) {
            return origin;
        }
    }

    /**
     * Re-centres the overlay on the parent's current focus point using its last measured size;
     * called for each move.
     */
    public void onDragging() {
        if (isInvalidate())
            return;

        int halfTempViewLeft = layoutDrag.getMeasuredWidth() / 2;
        int halfTempViewTop = layoutDrag.getMeasuredHeight() / 2;
        float left = parent.getFocusX() - halfTempViewLeft;
        float top = parent.getFocusY() - halfTempViewTop;
        float right = parent.getFocusX() + halfTempViewLeft;
        float bottom = parent.getFocusY() + halfTempViewTop;

        layoutDrag.layout((int) left, (int) top, (int) right, (int) bottom);
    }

    public void onDrop() {
        if (isInvalidate())
            return;

        // Clearing the image and background first drops the ImageView's references to the bitmap
        // before the overlay is detached.
        int count = layoutDrag.getChildCount();
        for(int position = 0; position < count; position++) {
            View child = layoutDrag.getChildAt(position);
            if (child != null && child instanceof ImageView) {
                ((ImageView)child).setImageDrawable(null);
                ((ImageView)child).setBackgroundDrawable(null);
            }
        }

        layoutDrag.removeAllViews();
        parent.removeView(layoutDrag);
        // Null marks that no drag image is shown, so the next onDragStart builds a new overlay.
        layoutDrag = null;
    }

    public void layoutDraggingImage() {
        onDragging();
    }

    private boolean isInvalidate() {
        return layoutDrag == null || parent == null;
    }

    public float getDragImageScaleRate() {
        return dragImageScaleRate;
    }

    /**
     * Drops references without detaching the overlay; afterwards onDragStart, onDragging and
     * onDrop return early.
     */
    public void onDestroy() {
        parent = null;
        layoutDrag = null;
    }
}
