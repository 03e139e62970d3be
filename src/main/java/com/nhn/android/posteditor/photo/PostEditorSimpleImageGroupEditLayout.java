/*
 * Builds a horizontal row of matrix-scaled image views, one per edit object, and lets the user
 * drag each image up or down to choose which band of it shows. setEditObjects gives each view the
 * object's visible size and a bitmap fitted to that width. It pairs the view with an edit matrix
 * in editMatrixMap and stores the object as the view's tag. A touch on any view stores that view
 * in editView and passes the event to one shared gesture detector. The detector's scroll handler
 * moves that view's matrix and writes the new crop start and end fractions back into the tagged
 * object.
 */
package com.nhn.android.posteditor.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nhn.android.posteditor.R;
import com.nhn.android.posteditor.util.PostEditorImageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostEditorSimpleImageGroupEditLayout extends LinearLayout {
    private List<PostEditorSimpleImageGroupEditObject> editObjects;
    /**
     * Keyed by view so that the scroll handler can find the matrix of whichever view was touched
     * last.
     */
    private Map<ImageView, PostEditorSimpleImageGroupEditMatrix> editMatrixMap;
    /**
     * Last touched view, set by the touch listener just before the shared gesture detector handles
     * the event.
     */
    private ImageView editView;
    private int gap;

    public PostEditorSimpleImageGroupEditLayout(Context context) {
        super(context);
        gap = 18;
        editMatrixMap = new HashMap<ImageView, PostEditorSimpleImageGroupEditMatrix>();
        init();
    }

    public PostEditorSimpleImageGroupEditLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        gap = 18;
        editMatrixMap = new HashMap<ImageView, PostEditorSimpleImageGroupEditMatrix>();
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Both constructors call init, so the resource dimension replaces the value set just
        // before it and decides the horizontal spacing.
        gap = getResources().getDimensionPixelSize(R.dimen.post_editor_gap_group_horizontal);
    }
    
    public void onDestroy() {
        // After clearing, every lookup in the scroll handler returns null, so scrolling moves
        // nothing.
        editMatrixMap.clear();
        editObjects = null;
    }

    private GestureDetector.OnGestureListener getGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                    float distanceX, float distanceY) {
                PostEditorSimpleImageGroupEditMatrix editMatrix = editMatrixMap
                        .get(editView);
                // HashMap.get with a null key returns null when no null key was stored, so this
                // check covers both a missing touch and a destroyed layout.
                if (editView == null || editMatrix == null) {
                    return false;
                }
                // Only vertical movement is applied, and the matrix clamps it to the image edges;
                // a scaled height of 400 in a 150-high view allows a translation from -250 to 0.
                editMatrix.postTranslate(0, -distanceY);
                editView.setImageMatrix(editMatrix.getMatrix());
                if (editView.getTag() != null
                        && editView.getTag() instanceof PostEditorSimpleImageGroupEditObject) {
                    // Negating the translation gives the image row shown at the view's top; for
                    // example y 250, scaled height 400 and visible height 150 give a start of
                    // 0.625 and an end of 1.0.
                    float y = -editMatrix.sigFactor.positionY;
                    PostEditorSimpleImageGroupEditObject editObject = (PostEditorSimpleImageGroupEditObject)editView
                            .getTag();
                    editObject.setCropHeightStart(y / editMatrix.imageSize.scaledHeight);
                    editObject.setCropHeightEnd((y + editObject.getVisibleHeight())/ editMatrix.imageSize.scaledHeight);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        };

    }

    public void setEditObjects(List<PostEditorSimpleImageGroupEditObject> editObjects) {
        this.editObjects = editObjects;

        if (null == editObjects || editObjects.isEmpty()) {
            return;
        }
        try {

            int count = editObjects.size();
            int index = 0;
            // One detector serves every view, and the touch listeners set editView to pick which
            // view it moves.
            final GestureDetector gestureDetector = new GestureDetector(getContext(),getGestureListener());

            for (PostEditorSimpleImageGroupEditObject editObject : editObjects) {
                LinearLayout.LayoutParams params = null;
                final ImageView imageView = new ImageView(getContext());

                imageView.setTag(editObject);

                // The width and height come straight from the object's visible size, truncated to
                // int.
                params = new LinearLayout.LayoutParams(
                        (int) editObject.getVisibleWidth(),
                        (int) editObject.getVisibleHeight());

                // Spacing goes only between views, and index counts only views that were added, so
                // if the first bitmap fails to load, the next added view still gets no margin.
                if (index > 0) {
                    params.leftMargin = gap;
                } 

                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.MATRIX);

                // The bitmap is decoded to fit the visible width; when it is null the object gets
                // no view and no matrix.
                Bitmap bitmap = PostEditorImageUtils.resizeFitBitmap(new File(editObject.getImagePath()), (int) editObject.getVisibleWidth());

                if (null == bitmap) {
                    continue;
                }

                imageView.setImageBitmap(bitmap);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }

                });

                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        if (null != view && view instanceof ImageView) {
                            editView = (ImageView)view;
                            gestureDetector.onTouchEvent(event);
                        }

                        // Returning false lets the view's own touch handling run, and the click
                        // listener set above makes the view clickable, so it keeps receiving the
                        // rest of the gesture.
                        return false;
                    }
                });
                // The matrix starts from the object's saved crop start, so an earlier choice is
                // restored.
                PostEditorSimpleImageGroupEditMatrix editMatrix = new PostEditorSimpleImageGroupEditMatrix(editObject.getVisibleWidth(), 
                        editObject.getVisibleHeight(), bitmap.getWidth(), bitmap.getHeight(), 
                        editObject.getCropHeightStart(), 
                        editObject.getCropHeightEnd());

                // setFit scales the bitmap to the view width and shifts it up by the crop start
                // before the matrix is shown.
                editMatrix.setFit();
                imageView.setImageMatrix(editMatrix.getMatrix());
                editMatrixMap.put(imageView, editMatrix);

                addView(imageView);

                index++;
            }
        } catch (Throwable e) {
        }

    }

    public List<PostEditorSimpleImageGroupEditObject> getEditObjects() {
        return editObjects;
    }

}
