/*
 * A FrameLayout that inflates the post editor, listens to its drag-and-drop events, and passes
 * them to a drag image controller that draws the dragged view over this frame. dispatchTouchEvent
 * records the latest touch position, and scrollDrag uses it while dragging to scroll the editor
 * faster the further the finger is from the vertical middle. onDestroy tears down the controller
 * and the editor and drops both references.
 */
package com.nhn.android.posteditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nhn.android.posteditor.dragdrop.PostEditorDragDropController;
import com.nhn.android.posteditor.dragdrop.PostEditorDragDropListener;
import com.nhn.android.posteditor.dragdrop.PostEditorDragImageController;
import com.nhn.android.posteditor.dragdrop.PostEditorDragModeListener;

public class PostEditorFrameLayout extends FrameLayout {
    private PostEditorLayout postEditorLayout;
    private PostEditorDragImageController dragImageController;

    /**
     * Last touch position in this view's coordinates, updated on every dispatched event before
     * children see it.
     */
    private float focusX;
    private float focusY;

    public PostEditorFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PostEditorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostEditorFrameLayout(Context context) {
        super(context);
        init();
    }

    private void init() {

        // The layout must be inflated before findViewById can return the editor.
        inflate(getContext(), R.layout.layout_post_editor_frame, this);
        postEditorLayout = (PostEditorLayout) findViewById(R.id.layout_post_editor);
        postEditorLayout.addDragModeListener(getDragModeListener());

        PostEditorDragDropController dragDropController = postEditorLayout.getDragDropController();

        if (dragDropController != null) {

            dragDropController.addDragDropListener(getDragDropListener());
        }

        // The controller is created after the listeners are registered; until then, the callbacks'
        // null checks make drag events do nothing.
        dragImageController = new PostEditorDragImageController(this, postEditorLayout.getAnimatedUpdater());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        //dragging image 를 레이아웃의 변경시 다시 배치해야 한다.
        if (dragImageController != null) {

            dragImageController.layoutDraggingImage();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        this.focusX = ev.getX();
        this.focusY = ev.getY();

        return super.dispatchTouchEvent(ev);
    }

    private PostEditorDragModeListener getDragModeListener() {

        return new PostEditorDragModeListener() {

            @Override
            public void onStartDragMode() {}

            @Override
            public void onEndDragMode() {}
        };
    }

    private PostEditorDragDropListener getDragDropListener() {

        return new PostEditorDragDropListener() {

            @Override
            public void onDragStart(View clickedView, float x, float y, boolean isGroup, float viewRatio) {

                if (null != dragImageController) {

                    dragImageController.onDragStart(clickedView, viewRatio);
                }
            }

            @Override
            public void onDragging(View clickedView, MotionEvent motionEvent, boolean isGroup, float viewRatio) {

                if (null != dragImageController) {

                    dragImageController.onDragging();
                }

                // Each drag move also scrolls the editor based on the last recorded touch
                // position.
                scrollDrag();
            }

            @Override
            public void onDrop(View clickedView, MotionEvent motionEvent, float viewRatio) {

                if (null != dragImageController) {

                    dragImageController.onDrop();
                }
            }
        };
    }

    private void scrollDrag() {

        if (null == postEditorLayout || null == postEditorLayout.getScroller()) {

            return;
        }

        // deltaY goes from -1 at the top to 1 at the bottom; for example, height 800 and focusY
        // 600 give 0.5. The half height uses integer division.
        float draggingHotLine = (float) (getMeasuredHeight() / 2);
        float deltaY = (focusY - draggingHotLine) / draggingHotLine;
        postEditorLayout.getScroller().scrollDrag(deltaY);
    }

    /**
     * After this, drag callbacks and scrollDrag see null references and do nothing.
     */
    public void onDestroy() {

        if (null != dragImageController) {

            dragImageController.onDestroy();
            dragImageController = null;
        }

        if (null != postEditorLayout) {

            postEditorLayout.onDestroy();
            postEditorLayout = null;
        }
    }

    public PostEditorLayout getEditor() {

        return postEditorLayout;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }
}
