/*
 * Runs an editable collage grid. A tap on the child view with id -65535 opens the system image
 * picker for the view currently shown. While swap mode is on, touch moves drag the last child view
 * (id -65534) and dim whichever view lies under the finger. On release, textures are exchanged
 * with the view under the finger, the dragged view is removed and a cancel event is sent to the
 * root view. The two save methods render the root view into a bitmap whose size depends on free
 * memory, then write it either as a JPEG file or through MediaStore.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerImageSizeType;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridController;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollagePolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollageViewBuilder;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.GridChildView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.canvas.CNView;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.MediaStoreUtils;

import java.io.File;
import java.util.ArrayList;

/** 
 * <p>
 * 편집기에서 사용하는 그리드 이미지 콜라주에 대한 컨트롤러 클래스
 * </p>
 * */
public class CollageControllerForEdit extends CollageGridController<CollageGridView<CNDrawable>> {
    /**
     * 마스크 이미지 선택 요청시 request code에 OR로 합쳐지는 값.
     * 하위 비트에는 대상 view의 id가 들어간다.
     * */
    public static final int REQUEST_CODE_MASK_SELECT = 0x1000;
    
    /**
     * getViewBuilder sets this controller as the builder's click listener each time it returns the
     * builder, so the views it builds report clicks back here.
     */
    private CollageViewBuilderForEdit mViewBuilder = new CollageViewBuilderForEdit();

    /**
     * view의 상태가 이동하는 상태인지에 대해 구분. 
     * 이동가능하여 서로 자리를 바꿀 수 있음. 
     * */
    private boolean mIsSwapingViewStatus = false;
    /**
     * view의 이동상태에 대해 이전의 motion event의 last position
     * */
    private MotionEvent mPreMoveMotionEvent = null;

    /**
     * view의 이동상태에 대한 어떤 view에서 이동이되었는지 그 view에 대한 view object
     * */
    private GridChildView mFromChildView = null;

    /**
     * Used only to start the picker activity. After onDestory sets it to null, change-button
     * clicks do nothing.
     */
    protected Activity mActivity;
    
    public CollageControllerForEdit(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void setGridXMLResource(int id) {
        super.setGridXMLResource(id);
    }

    /**
     * click listener interface
     * 사용자가 클릭(onClick)을 통해  view의 변화가 생기는 경우의 이벤트에 대한 callback method.
     * @param issuedView click에 의해 발생한 요청한 view
     * @param currentView click에 의해 발생한 요청한 view
     * 현재 분리된 화면에서 보이는 화면에 대상 view이며, 단일 view인 경우 단일 view를 전달한다.
     * */
    @Override
    public void onClickView(GridChildView issuedView, GridChildView currentView) {
        int viewId = issuedView.getId();
        // Only the view with id -65535 opens the picker. Clicks on any other view are ignored
        // here.
        if(viewId == -65535) {
            onClickChangeButton(viewId, issuedView, currentView);
        }
    }
    
    /**
     * 변경 버튼 클릭
     * @param accessoryDrawableId issuedView의 id
     * @param issuedView 이벤트가 발생한 view
     * @param currentView 이미지를 변경할 대상 view
     * */
    private void onClickChangeButton (int accessoryDrawableId, GridChildView issuedView, GridChildView currentView) {
        
        // This check is needed because onDestory may already have released the activity.
        if(mActivity == null) {
            return;
            }
        
        // The target view's id goes into the low bits, so the result handler can find the target
        // again. For example, id 5 gives 0x1000 | 5 = 0x1005. The id can only be recovered this
        // way if it does not itself set the 0x1000 bit.
        int requestCode = REQUEST_CODE_MASK_SELECT | currentView.getId();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
	public boolean touchEvent(MotionEvent event) {
        // Outside swap mode, the base controller handles the event. In swap mode, only MOVE and UP
        // are acted on, and every event is reported as consumed.
        if(mIsSwapingViewStatus == false) {
            return super.touchEvent(event);
            
        } else {
            
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_MOVE:
                touchEventActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                touchEventActionUp(event);
                break;
            }
            
            return true;
        }
    }

    private void touchEventActionMove(MotionEvent event) {
        // Without a stored previous event there is no offset to measure, so the move is skipped.
        if (mPreMoveMotionEvent == null) {
            return;
        }

        int childSize = mRootView.getChildViews().size();
        
        // The offset is measured from the previous move event, not from the down event. For
        // example, (100,200) followed by (110,195) moves the dragged view by (10,-5).
        float offsetX = event.getX() - mPreMoveMotionEvent.getX();
        float offsetY = event.getY() - mPreMoveMotionEvent.getY();
        
        ArrayList<GridChildView> childViews = mRootView.getChildViews();

        for(int index = 0; index < childViews.size(); index++) {
            GridChildView view = childViews.get(index);
            // The dragged view follows the finger. Every other view is dimmed only while the touch
            // point lies inside its polygon, so the dimming tracks the drop target.
            if (view.getId() == -65534) {
                view.postTranslate(offsetX, offsetY);

            } else {
                view.setDimmed(view.getViewPolygon().contains(event.getX(), event.getY()));
            }
        }

        // The old copy is recycled and a fresh copy of this event is kept, because the framework
        // may reuse the event object it passed in.
        mPreMoveMotionEvent.recycle();
        mPreMoveMotionEvent = MotionEvent.obtain(event);
    }

    private void touchEventActionUp(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        // 드래그 종료 후 루트 view에 전달할 취소 이벤트
        MotionEvent cancelEvent = getCancelMotionEvent();
        int childSize = mRootView.getChildViews().size();

        GridChildView selectedView = getChildView(touchX, touchY);
        // The dragged view is assumed to be the last child. With no children, childSize - 1 is -1
        // and get throws.
        GridChildView swapDraggingImageView = (GridChildView) mRootView.getChildViews().get(childSize - 1);

        // A swap happens only when the finger is released over a different view than the one the
        // drag started from. The origin view receives the target's texture, and the target
        // receives the dragged view's texture.
        if (selectedView != null && mFromChildView != null
                && selectedView.getId() != mFromChildView.getId()) {
            mFromChildView.setTexture(selectedView.getTexture());
            selectedView.setTexture(swapDraggingImageView.getTexture());

            // The target grows from half size to full size around its polygon's centroid over 500
            // ms, slowing down as it goes.
            Animation ani = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, selectedView
                    .getViewPolygon().centroidOfPolygon().x, selectedView.getViewPolygon()
                    .centroidOfPolygon().y);
            ani.setDuration(500);
            ani.setInterpolator(new DecelerateInterpolator());

            selectedView.setAnimation(ani);
            selectedView.startAnimation();
        }

        if (selectedView != null) {
            selectedView.setDimmed(false);
        }

        // The dragged view is removed and swap mode is cleared before the cancel event is sent, so
        // later touches go back to the base controller.
        mRootView.removeView(childSize - 1);
        mIsSwapingViewStatus = false;
        
        // 진행 중이던 터치 처리를 취소시킨다.
        mRootView.touch(cancelEvent);
        cancelEvent.recycle();

        if (mGridViewInfo != null) {
            mGridViewInfo.requestRender();
        }

        // Clearing the stored event means the first move of a later drag is skipped until a new
        // previous event is set.
        if (mPreMoveMotionEvent != null) {
            mPreMoveMotionEvent.recycle();
            mPreMoveMotionEvent = null;
        }
    }

    /**
     * Returns the first child, in list order, whose polygon contains the point. The button view
     * and the dragged view are skipped. Returns null when no polygon contains the point.
     */
    private GridChildView getChildView(float x, float y) {

        ArrayList<GridChildView> childViews = mRootView.getChildViews();

        int length = childViews.size();
        for (int index = 0; index < length; index++) {
            GridChildView view = childViews.get(index);
            int id = view.getId();

            if (id == -65535
                    || id == -65534) {
                continue;
            }

            CollagePolygon polygon = view.getViewPolygon();
            boolean flag = polygon.contains(x, y);
            if (flag) {
                return view;
            }
        }

        return null;
    }

    private MotionEvent getCancelMotionEvent() {
        long downTime = System.currentTimeMillis();
        long eventTime = downTime;
        int action = MotionEvent.ACTION_CANCEL;
        int metaState = 0;
        // The cancel event is placed at (0,0) with pressure 1 and size 0.05. Its down time and
        // event time are both the current wall-clock time.
        return MotionEvent.obtain(downTime, eventTime, action, 0, 0, 1, 0.05f, metaState, 0, 0, 0, 0);
    }

    /**
     * The cancel, scale, double-click, long-click and move callbacks take no action in this
     * controller.
     */
    @Override
    public void onCancel(GridChildView issuedView, GridChildView currentView) {

    }

    @Override
    public void onScale(GridChildView issuedView, GridChildView currentView,
            MotionEvent startEvent, boolean endFlag, float scalePercent) {

    }

    @Override
    public void onDoubleClick(GridChildView issuedView, GridChildView currentView) {

    }

    @Override
    public void onLongClick(GridChildView issuedView, GridChildView currentView, MotionEvent e) {

    }

    @Override
    public void onMove(GridChildView issuedView, GridChildView currentView,
            MotionEvent preEventStartEvent, MotionEvent preEventEndEvent, boolean touchStartFlag,
            boolean touchEndFlag) {

    }

    private CollagePolygon newPolygonForTransferredChildView(GridChildView view, float touchX, float touchY) {
        // Scales a clone of the view's polygon to half size. It then shifts the clone so its
        // bounding box starts at the origin, and finally moves it so its centroid sits on the
        // touch point. For example, a centroid at (40,30) and a touch at (200,300) give a shift of
        // (160,270).
        CollagePolygon newPolygon = getNewScalePolygon(view.getViewPolygon(), 0.5f);
        Rect polygonRect = newPolygon.getRect();
        newPolygon.postTranslate(-polygonRect.left, -polygonRect.top);

        Point ptCentroid = newPolygon.centroidOfPolygon();
        newPolygon.postTranslate(touchX - ptCentroid.x, touchY - ptCentroid.y);

        return newPolygon;

    }

    private CollagePolygon getNewScalePolygon(CollagePolygon polygon, float scalePercent) {
        // The polygon is cloned so the view's own polygon is left unchanged.
        CollagePolygon clonePolygon = polygon.clone();

        clonePolygon.postScale(scalePercent);

        return clonePolygon;
    }
    
    @Override
    public void setGridView(CollageGridView<CNDrawable> view) {
        mGridView = view;
        // The cached grid view info stays null until this method is called. Both save methods and
        // the render request in the touch-up handler depend on it.
        mGridViewInfo = mGridView.getGridViewInfo();
    }

    @Override
    protected CollageViewBuilder getViewBuilder() {
        mViewBuilder.setClickListener(this);
        return mViewBuilder;
    }
    
    /**
     * 파일경로에 이미지를 생성한다.
     * 
     * @param filePath 이미지가 저장될 파일경로
     * @param sizeType 이미지 크기 타입
     * @return 이미지가 파일로 저장이되면 true로 반환, 이미지파일은 jpg파일 포맷으로 저장
     * */
    public boolean save(String filePath, GalleryPickerImageSizeType sizeType) {
        
        boolean isSaved = false;
        if (mGridViewInfo == null) {
            return isSaved;
        }

        Rect frameSize = calculateAvailableFrameBufferSize(
                mGridViewInfo.getWidth(), mGridViewInfo.getHeight(), sizeType);
        int gridWidth = mGridViewInfo.getWidth();
        int gridHeight = mGridViewInfo.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(frameSize.width(), frameSize.height(),
                Bitmap.Config.ARGB_8888);
        // Both pixel counts are multiplied as ints before they are turned into floats.
        float pixelCount = frameSize.width() * frameSize.height();
        float viewPixelCount = gridWidth * gridHeight;

        // A grid with zero area returns false here instead of producing an infinite ratio.
        if (viewPixelCount == 0) {
            return false;
        }

        // The ratio is a linear scale taken from the area ratio. For example, a 1200x900 frame for
        // a 600x450 grid gives 1,080,000 / 270,000 = 4, and sqrt(4) = 2, so the drawing is
        // doubled.
        float ratio = (float) Math.sqrt(pixelCount / viewPixelCount);
        CNDrawable drawable = new CNDrawable(bitmap, ratio);
        ((CNView) mRootView).getSnap(drawable);

        // The bitmap is recycled after the write whether or not the write succeeded.
        isSaved = GalleryPickerDataManagerUtils.saveJpegDataToFile(filePath,bitmap);
        bitmap.recycle();
        bitmap = null;
        return isSaved;
    }
    
    /**
     * 스코프 저장 모드로 저장한다.
     *
     * @param context 저장에 사용할 컨텍스트
     * @param saveFilePath 이미지가 저장될 파일경로
     * @param sizeType 이미지 크기 타입
     * @return 스코프 저장 모드로 저장한 uri
     */
    public Uri saveWithScopeMode(Context context, String saveFilePath, GalleryPickerImageSizeType sizeType) {
        // The URI is held in a one-element array so the callback can overwrite it. The method
        // returns whatever the array holds when saveBitmapImage returns, and the callback sets
        // Uri.EMPTY if saving fails.
        final Uri[] returnUri = {Uri.EMPTY};
        if (mGridViewInfo == null) {
            return Uri.EMPTY;
            }

        Rect frameSize = calculateAvailableFrameBufferSize(
            mGridViewInfo.getWidth(), mGridViewInfo.getHeight(), sizeType);
        int gridWidth = mGridViewInfo.getWidth();
        int gridHeight = mGridViewInfo.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(frameSize.width(), frameSize.height(),
            Bitmap.Config.ARGB_8888);
        float pixelCount = frameSize.width() * frameSize.height();
        float viewPixelCount = gridWidth * gridHeight;

        if (viewPixelCount == 0) {
            return Uri.EMPTY;
            }

        float ratio = (float) Math.sqrt(pixelCount / viewPixelCount);
        CNDrawable drawable = new CNDrawable(bitmap, ratio);
        ((CNView) mRootView).getSnap(drawable);

        // Only the file name from saveFilePath is passed to MediaStore. The directory part of the
        // path is not used.
        File file = new File(saveFilePath);
        returnUri[0] = MediaStoreUtils.saveBitmapImage(bitmap, file.getName(), context, null, null, null, isSuccess -> {
            if (!isSuccess) {
                returnUri[0] = Uri.EMPTY;
            }
            return null;
        });
        bitmap.recycle();
        bitmap = null;
        return returnUri[0];
    }
    
    //CHECKSTYLE:OFF
    private Rect calculateAvailableFrameBufferSize(int width, int height, GalleryPickerImageSizeType sizeType) {

        long freeMemory = GalleryPickerDataManagerUtils.getFreeMemoryForBitmapDefault(mGridViewInfo.getContext());
        // The bitmap budget is 80% of the free memory that the utility reports.
        long usingMemory = (long)(freeMemory * 0.8);
        
        // The requested width is fixed at 1200, and the height keeps the grid's aspect ratio. For
        // example, a 600x800 grid asks for 1200x1600. The utility then fits this rectangle to the
        // memory budget and size type, and the result is rounded to whole pixels.
        Rect rect = GalleryPickerDataManagerUtils.rectFToRectRound(GalleryPickerDataManagerUtils.findAvailableWidthRectF(usingMemory, sizeType,
                new RectF(0, 0, 1200f, 1200f * height / width)));
        return rect;
    }
    
    /**
     * After this call the controller no longer holds a reference to the activity.
     */
    public void onDestory() {
        // 액티비티 참조 해제
        mActivity = null;
    }

}
