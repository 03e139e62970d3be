/*
 * Drives an editable collage grid. It sends taps on a change button to the system image picker and
 * handles a swap mode in which a floating image follows the finger while the cell under it is
 * dimmed. It also renders the grid into an offscreen bitmap to save it. Touches go to the base
 * controller unless swap mode is on; then move events drag the floating view and the up event
 * removes it, clears dimming and sends a synthetic cancel to the root view. Both save paths share
 * one size calculation and one scaled snapshot step, and both need setGridView to have run first.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.utils.MediaStoreUtils;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridController;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNDrawable;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.CollageViewBuilder;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.GridChildView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.canvas.CNView;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.io.File;
import java.util.ArrayList;

/**
 * Cells are told apart by view id: -65535 is the change button, -65534 is the dragged image, and
 * any other id is an ordinary cell.
 */
public class CollageControllerForEdit extends CollageGridController<CollageGridView<CNDrawable>> {

    /**
     * ORed with the id of the view that raised the click, so the result handler can tell which
     * cell to change; for a view id of 3 the request code is 0x1003.
     */
    public static final int REQUEST_CODE_MASK_SELECT = 0x1000;

    /**
     * Quality passed to the JPEG writer in save; saveWithScopeMode does not use it.
     */
    private static final int JPEG_QUALITY = 90;

    private CollageViewBuilderForEdit mViewBuilder = new CollageViewBuilderForEdit();

    /**
     * Copy of the previous move event, used to compute each drag step; this controller owns it and
     * must recycle it.
     */
    private MotionEvent				mPreMoveMotionEvent;
    /**
     * When true, touchEvent handles move and up itself instead of the base controller; the up
     * handler clears it.
     */
    private boolean mIsSwapingViewStatus = false;

    /**
     * Cleared by onDestory, after which the change button does nothing.
     */
    protected Activity mActivity;

    public CollageControllerForEdit(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void setGridXMLResource(int resId) {
        super.setGridXMLResource(resId);
    }

    @Override
    public void onClickView(GridChildView view, GridChildView clickEvokedView) {
        int viewId = view.getId();
        // Only the change button id is handled; clicks on other views are ignored.
        switch (viewId) {
            // id of the "change image" button view
            case -65535:
                onClickChangeButton(viewId, view, clickEvokedView);
                break;
        }
    }

    private void onClickChangeButton(int mask, GridChildView view, GridChildView clickEvokedView) {
        if (mActivity == null) {
            return;
        }
        NClicksHelper.requestNClicks(NClicksData.PPI_FOC);
        // Opens a picker for any image type; the picked image comes back through the activity's
        // result callback.
        Intent intent = new Intent( Intent.ACTION_PICK );
        intent.setType( "image/*" );
        mActivity.startActivityForResult(intent, REQUEST_CODE_MASK_SELECT | clickEvokedView.getId());
    }

    @Override
    public void onLongClick(GridChildView currentView, GridChildView prevView, MotionEvent downEvent) {

    }

    @Override
    public void onMove(GridChildView currentView, GridChildView prevView,
            MotionEvent downEvent, MotionEvent moveEvent, boolean fromDown, boolean fromLast) {

    }

    @Override
    public void onScale(GridChildView currentView, GridChildView prevView,
            MotionEvent beginEvent, boolean isRangeChange, float scaleRate) {

    }

    @Override
    public void onCancel(GridChildView currentView, GridChildView prevView) {

    }

    @Override
    public void onDoubleClick(GridChildView currentView, GridChildView mPreView) {

    }

    @Override
    public boolean touchEvent(MotionEvent event) {
        if(!mIsSwapingViewStatus)
            return super.touchEvent(event);

        // In swap mode only move and up do anything, but every action is reported as consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchEventActionMove(event);
                break;

            case MotionEvent.ACTION_UP:
                touchEventActionUp(event);
                break;
        }

        return true;
    }

    private void touchEventActionMove(MotionEvent event) {
        // A drag step needs two points, so nothing moves until a previous event is stored.
        if(mPreMoveMotionEvent == null)
            return;

        // The step is the change since the last move: from (100,200) to (110,195) the dragged view
        // shifts by (10,-5).
        float xDiff = event.getX()-mPreMoveMotionEvent.getX();
        float yDiff = event.getY()-mPreMoveMotionEvent.getY();

        ArrayList<GridChildView> childViews = mRootView.getChildViews();
        for(int i=0;i<childViews.size();i++) {
            GridChildView childView = childViews.get(i);

            // -65534: the selected image view being dragged
            if(childView.getId()==-65534) {
                childView.postTranslate(xDiff, yDiff);
            } else {
                // Every other view is dimmed only while the finger is inside its polygon, which
                // marks the swap target.
                boolean isTouchAreaContainCurrentCoord = childView.getViewPolygon().contains(event.getX(), event.getY());
                childView.setDimmed(isTouchAreaContainCurrentCoord);
            }
        }

        // The old copy is recycled before a new one is taken; a copy is kept because the framework
        // may reuse the delivered event.
        mPreMoveMotionEvent.recycle();
        mPreMoveMotionEvent = MotionEvent.obtain(event);
    }

    private void touchEventActionUp(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        MotionEvent cancelMotionEvent = getCancelMotionEvent();
        // The floating image is taken to be the last, top-most child, and it is the one removed
        // below.
        int eventControllingViewIndex = mRootView.getChildViews().size()-1;
        GridChildView childView = getChildView(x, y);
        GridChildView childToChange = (GridChildView) mRootView.getChildViews().get(eventControllingViewIndex);

        // Clears the dimming on the cell under the release point, if the finger ended over one.
        if(childView != null) {
            childView.setDimmed(false);
        }

        // The floating view is removed and swap mode ended before the cancel is sent, so the root
        // view resets its gesture state.
        mRootView.removeView(eventControllingViewIndex);
        mIsSwapingViewStatus = false;

        mRootView.touch(cancelMotionEvent);
        cancelMotionEvent.recycle();
        // Redraws only when grid info exists, that is after setGridView.
        if( mGridViewInfo != null ) {
            mGridViewInfo.requestRender();
        }

        if(mPreMoveMotionEvent != null) {
            mPreMoveMotionEvent.recycle();
            mPreMoveMotionEvent = null;
        }
    }

    /**
     * Returns the first ordinary cell in list order whose polygon holds the point, skipping the
     * button and dragged view, or null if none does.
     */
    private GridChildView getChildView(float x, float y) {
        GridChildView childViewFound = null;
        ArrayList<GridChildView> childViews = mRootView.getChildViews();
        int size = childViews.size();

        for(int i=0; i<size; i++) {
            GridChildView childView = childViews.get(i);
            int viewType = childView.getId();

            // skip the change button and the dragged image view
            if (viewType == -65535 || viewType == -65534) {
                continue;
            }
            if(childView.getViewPolygon().contains(x, y)) {
                return childView;
            }
        }
        return childViewFound;
    }

    /**
     * Builds an ACTION_CANCEL at (0,0) with pressure 1 and size 0.05; the caller must recycle it.
     */
    private MotionEvent getCancelMotionEvent() {
        long now = System.currentTimeMillis();
        return MotionEvent.obtain(now ,
                now ,
                MotionEvent.ACTION_CANCEL,
                0.0f ,
                0.0f ,
                1.0f ,
                0.05f ,
                0 ,
                0.0f ,
                0.0f ,
                0 ,
                0 );
    }

    @Override
    public void setGridView(CollageGridView<CNDrawable> mGridView) {
        // Grid info is cached here; until this runs both save methods fail at once.
        this.mGridView = mGridView;
        this.mGridViewInfo = this.mGridView.getGridViewInfo();
    }

    @Override
    protected CollageViewBuilder getViewBuilder() {
        // Registers this controller as click listener each time the builder is fetched, so built
        // views report clicks to onClickView.
        mViewBuilder.setClickListener(this);
        return mViewBuilder;
    }

    @SuppressWarnings("deprecation")
    public boolean save(String savingPath, PostImageSizeType sizeType) {
        if( mGridViewInfo == null ) {
            return false;
        }

        Rect frameBufferAvailableSize = calculateAvailableFrameBufferSize(
                mGridViewInfo.getWidth(), mGridViewInfo.getHeight(), sizeType);
        Bitmap saveBitmap = Bitmap.createBitmap(frameBufferAvailableSize.width(),
                frameBufferAvailableSize.height(),
                Bitmap.Config.ARGB_8888);
        float wAspectRatio = frameBufferAvailableSize.width()*frameBufferAvailableSize.height();
        float gAspectRatio = mGridViewInfo.getWidth()*mGridViewInfo.getHeight();
        float tAspectRatio;
        if(gAspectRatio == 0) {
            return false;
        }
        // The drawing scale is the square root of the area ratio: a 600x400 grid drawn into
        // 1200x800 gives sqrt(960000/240000) = 2.
        tAspectRatio = (float) Math.sqrt(wAspectRatio/gAspectRatio);
        ((CNView)mRootView).getSnap(new CNDrawable(saveBitmap, tAspectRatio));
        boolean saveResult = DataManagerUtils.saveJpegDataToFile(savingPath, saveBitmap, JPEG_QUALITY);
        saveBitmap.recycle();
        return saveResult;
    }

    /**
     * Same rendering as save, but stored through MediaStore; returns Uri.EMPTY when grid info is
     * missing, the grid has zero area, or the callback reports failure.
     */
    public Uri saveWithScopeMode(Context context, String savingPath, PostImageSizeType sizeType) {
        // A one-slot array lets the callback lambda change the result, since captured locals must
        // be effectively final.
        Uri[] result = new Uri[]{ Uri.EMPTY };
        if (mGridViewInfo == null) {
            return Uri.EMPTY;
        }

        Rect frameBufferAvailableSize = calculateAvailableFrameBufferSize(
                mGridViewInfo.getWidth(), mGridViewInfo.getHeight(), sizeType);

        Bitmap saveBitmap = Bitmap.createBitmap(frameBufferAvailableSize.width(),
                frameBufferAvailableSize.height(),
                Bitmap.Config.ARGB_8888);
        float wAspectRatio = frameBufferAvailableSize.width()*frameBufferAvailableSize.height();
        float gAspectRatio = mGridViewInfo.getWidth()*mGridViewInfo.getHeight();

        if (gAspectRatio == 0) {
            return Uri.EMPTY;
        }

        float tAspectRatio = (float) Math.sqrt(wAspectRatio/gAspectRatio);
        ((CNView)mRootView).getSnap(new CNDrawable(saveBitmap, tAspectRatio));

        // Only the file name of savingPath is used, so "/a/b/c.jpg" is stored as "c.jpg".
        result[0] = MediaStoreUtils.saveBitmapImage(saveBitmap, new File(savingPath).getName(), context, null, null, null,
                saved -> {
                    if (!saved) {
                        result[0] = Uri.EMPTY;
                    }
                    return null;
                });
        // The bitmap is freed right after saving and must not be used afterwards.
        saveBitmap.recycle();
        return result[0];
    }

    /**
     * The target is 1200 pixels wide with the grid's aspect ratio, so a 600x400 grid asks for
     * 1200x800. Eighty percent of free bitmap memory and the size type go to
     * findAvailableWidthRectF, and the result is rounded to a whole-pixel Rect.
     */
    private Rect calculateAvailableFrameBufferSize(int originWidth, int originHeight, PostImageSizeType sizeType) {
        long freeMemory = DataManagerUtils.getFreeMemoryForBitmapDefault(mGridViewInfo.getContext());

        Rect frameBufferAvailableSize = DataManagerUtils
                .rectFToRectRound(DataManagerUtils
                        .findAvailableWidthRectF(mGridViewInfo.getContext(), (long)(freeMemory * 0.8), sizeType,
                                new RectF(0, 0, 1200, originHeight * 1200.0f / originWidth)));
        return frameBufferAvailableSize;
    }

    public void onDestory() {
        // Drops the activity reference so later change button taps are ignored.
        mActivity = null;
    }
}
