/*
 * Models one node of a collage layout tree. Each node owns a polygon in canvas coordinates, a list
 * of child nodes and a gesture detector bound to that polygon, while subclasses supply drawing and
 * textures. A node's polygon is built in one of three ways: a given rectangle for the root,
 * percentage points from parsed XML mapped into the parent's padded area and shrunk by margins, or
 * a relative polygon placed inside the parent by gravity. requestLayout recomputes a node and then
 * its children, because children read the parent's region and padding. Touches go from the last
 * child back to the first before reaching the node's own detector, and detector callbacks set or
 * clear focus and forward to the registered OnClickListener.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridViewInfo;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageDrawable;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageTextureRegion;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.CollageElements;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GPolygon;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GPosition;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GView;

import java.util.ArrayList;
import java.util.List;

public abstract class GridChildView<T extends CollageDrawable> implements PolygonGestureListener {

    // 뷰 객체의 고유 ID (레퍼런스 지정시 필요)
    protected int mViewId = -1;

    /**
     * Inner spacing that XML mapping and gravity placement of children measure from; negative
     * entries are turned into pixels by recalculatePadding.
     */
    protected final Rect mPadding;
    /**
     * Outer spacing, applied by pulling polygon vertices toward the centroid; it is read only when
     * an XML polygon is mapped.
     */
    protected final Rect mMargin;

    // 뷰 객체 고유의 영역이나 다각형 지정을 위해 사용함
    protected CollagePolygon mViewPolygon = new CollagePolygon();

    // 자식 뷰 리스트 (뷰 트리 구조로 자식뷰들 별로 고유의 padding, gravity 지정하여 형태에 맞게 배치)
    protected ArrayList<GridChildView<T>> mGridChildViews = new ArrayList<GridChildView<T>>();

    // 자신이 속한 부모 뷰 (최상위 뷰는 null)
    protected GridChildView<T> mParentView;
    /**
     * Zero means the polygon comes from the XML percentage polygon; any other value places it
     * inside the parent through the gravity offset methods.
     */
    protected int mGravity = 0;

    // 자식 클래스에서 이미지 쓰일 경우 지정
    protected CollageTextureRegion mCurrentTexture = null;
    protected CollageTextureRegion mNormalTexture = null;// 누르지 않았을 때
    protected CollageTextureRegion mPressedTexture = null;// 누르고 있을 때

    // 포커스 여부
    protected boolean mHasFocus = false;

    // 이벤트 리스너 연결
    protected OnClickListener mClickListener = null;

    // 스케일이 가능한지
    protected boolean mIsScaleable = true;

    // 자식 클래스에서 뷰가 보여질지 말아질지 결정
    protected boolean mIsVisible = true;

    // 자식 클래스에서 그림자 지정
    protected boolean mIsDimmed = false;

    // 자식 클래스에서 그림자 드랍 여부
    protected boolean mHasShadow = false;

    // 이미지 알파값 (40% = 102)
    protected int mAlpha = 102;

    // 간단한 움직임의 애니메이션 수행을 위해 사용함
    protected Animation mCurrentAnimation = null;

    // 이미지 제스쳐링 애니메이션
    protected Animation mImageGestureAnimation = null;

    // 애니메이션 작업이 반복 수행중인지 검사 (애니메이션 수행 루프돌때 참조하기 위함)
    protected boolean mNeedToAnimationMore = false;

    // 터치 및 제스처 처리를 위한 헬퍼 클래스 (상태검사를 위해 폴리곤 객체를 레퍼런스)
    private PolygonGestureDetector mTouchEventHelper = null;

    // 클릭 가능 여부
    private boolean mClickable = true;

    // 자식 컬라주 뷰에 원본 컬라주에 대한 참조
    protected CollageGridViewInfo<T> mGridViewInfo;

    // 그리드 뷰 xml bean에 대한 참조
    protected GView mGViewElements;


    protected final static int SIZE_ERROR = 2;

    /**
     * 최상위 그리드 뷰 생성자 (padding이나 margin은 0으로 지정됨)
     * @param grideViewInfo
     * @param bounds
     */
    public GridChildView(CollageGridViewInfo<T> grideViewInfo, Rect bounds) {
        // Corners are added top-left, top-right, bottom-right, bottom-left, giving a rectangle
        // equal to bounds.
        mViewPolygon.addPoint(bounds.left, bounds.top);
        mViewPolygon.addPoint(bounds.right, bounds.top);
        mViewPolygon.addPoint(bounds.right, bounds.bottom);
        mViewPolygon.addPoint(bounds.left, bounds.bottom);

        mPadding = new Rect();
        mMargin = new Rect();

        mGridViewInfo = grideViewInfo;
        mGViewElements = new GView();

        mParentView = null;

        // The detector is built last so that it receives the finished polygon.
        mTouchEventHelper = new PolygonGestureDetector(mViewPolygon, this);
    }


    /**
     * xml 파싱해서 만든 bean에서 추출해서 만들기 위한 생성자
     * @param gridViewInfo
     * @param parentGridChildViewParent
     * @param gridView
     */
    public GridChildView(CollageGridViewInfo<T> gridViewInfo, GridChildView<T> parentGridChildViewParent, GView gridView) {
        mParentView = parentGridChildViewParent;
        mGViewElements = gridView;

        mGridViewInfo = gridViewInfo;

        mViewId = gridView.getId();

        // Padding and margin come straight from the bean; negative padding is converted later by
        // recalculatePadding, which writes into this same Rect.
        mPadding = gridView.getPadding();
        mMargin = gridView.getMargin();

        GPolygon polygon = getGPolygonElements();
        // Without a GPolygon element, the polygon stays empty, setId is skipped and the gesture
        // detector is created with the empty polygon.
        if(polygon == null) {
            // The detector still needs a polygon to hold, even when no shape was defined.
            mTouchEventHelper = new PolygonGestureDetector(mViewPolygon, this);
            return;
        }

        // Mapping reads the parent's region and padding, so the parent passed in must already be
        // laid out.
        mappingPolygon(polygon, mViewPolygon);

        // This repeats the id assignment made from the same bean above, so both paths end with the
        // same id.
        setId(gridView.getId());

        mTouchEventHelper = new PolygonGestureDetector(mViewPolygon, this);
    }

    /**
     * Returns the first GPolygon among the bean's elements, or null when there is none;
     * mappingPolygon then returns early and the polygon is left as it is.
     */
    protected GPolygon getGPolygonElements() {
        List<CollageElements> elementsList = mGViewElements.getElements();

        for(CollageElements elements : elementsList) {
            if(elements instanceof GPolygon) {
                return (GPolygon) elements;
            }
        }
        return null;
    }

    /**
     * 새로운 다각형 좌표 객체로 변환하고 이벤트를 즉시 처리하도록 설정
     */
    public GridChildView(CollageGridViewInfo<T> grideViewInfo, GridChildView<T> parent, CollagePolygon relativePolygon, int gravity) {
        // relativePolygon is expected to have its bounding box at the origin, because mappingView
        // only adds a start offset to each vertex; parent must be non-null since its region and
        // padding are read.
        mGridViewInfo = grideViewInfo;
        mGViewElements = new GView();

        mParentView = parent;

        mGravity = gravity;

        mPadding = new Rect();
        mMargin = new Rect();

        // 부모 뷰 기준으로 gravity에 맞게 다각형 배치
        mViewPolygon = mappingView(parent, relativePolygon, mGravity, false);

        // 터치 핸들러는 자신의 다각형을 가진 상태로 구동됨
        mTouchEventHelper = new PolygonGestureDetector(mViewPolygon, this);
    }

    /**************************************************************************************************

     입력관련 부분 (클릭, 무브, 드래그, 체이지 등의 처리를 위한 입력 이벤트 처리 및 헬퍼 클래스)

     **************************************************************************************************/

    /**
     * 터치 이벤트 검사 : 자식뷰가 있으면 자식을 먼저 검사하고 처리되면 즉시 반환
     */
    public synchronized boolean touch(MotionEvent event) {
        // Shares this object's lock with addView, removeView and removeAllViews, so the child list
        // cannot change while it is walked. Children are asked from the last added to the first,
        // and the first one that consumes the event ends the search, so later children take
        // touches before earlier ones and before this view.
        int size = mGridChildViews.size();
        /* 자식뷰부터 역순으로 검사 */
        for (int i = size - 1; i >= 0; i--) {
            GridChildView view = mGridChildViews.get(i);
            boolean result = view.touch(event);
            if (result == true)
                return true;
        }

        /* 가능한 요소로 검색되면 자신의 터치 핸들러에 요청처리 */
        if (mClickable && mIsVisible) {
            // A hidden or non-clickable view never reaches its detector, but its children above
            // were still asked.
            return mTouchEventHelper.touchEvent(event);
        }

        return false;
    }

    /**
     * Receives the detector callbacks again with the view and its parent attached; parentView is
     * null for a root view.
     */
    public interface OnClickListener {
        public void onClickView(GridChildView childView, GridChildView parentView);

        public void onMove(GridChildView childView, GridChildView parentView, MotionEvent from, MotionEvent to, boolean isUp, boolean isDown);

        public void onDoubleClick(GridChildView childView, GridChildView parentView);

        public void onScale(GridChildView childView, GridChildView parentView, MotionEvent from, boolean isScaleUp, float distance);

        public void onCancel(GridChildView childView, GridChildView parentView);

        public void onLongClick(GridChildView childView, GridChildView parentView, MotionEvent event);
    }

    /**************************************************************************************************

     애니메이션 관련(간단 애니메이션 구현용)

     **************************************************************************************************/

    public void startAnimation() {
        // Without an animation nothing starts and mNeedToAnimationMore stays false.
        if (mCurrentAnimation == null)
            return;
        mNeedToAnimationMore = true;
        // START_ON_FIRST_FRAME defers the real start time to the first frame on which the
        // animation is evaluated.
        mCurrentAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
    }

    public void setAnimation(Animation animation) {
        // reset clears earlier progress so that a reused Animation starts over.
        mCurrentAnimation = animation;
        if (animation != null)
            mCurrentAnimation.reset();
    }

    /**************************************************************************************************

     속성 관련 (뷰의 다양한 액션을 처리하기위한 속성 값 정의)

     **************************************************************************************************/

    /**
     * 외곽선 두께 및 색상변경
     * @param thickNess
     * @param color
     */
    public void setBorder(final int thickNess, final int color ) {
        // Border width is kept in the bean, where mappingTexturePosition reads it when sizing
        // FIT_XY textures.
        mGViewElements.setBoarderWidth(thickNess);
        mGViewElements.setBoarderColor(color);
    }

    public void setBorder(final int thickNess) {
        mGViewElements.setBoarderWidth(thickNess);
    }

    public abstract void setBackgroundColor(int color);

    public ArrayList<GridChildView<T>> getChildViews() {
        return mGridChildViews;
    }

    /**
     * Width of the parent's area inside its padding; a 1000 pixel parent with 10 pixels of left
     * and right padding gives 980.
     */
    private int getParentDrawableWidth() {
        Rect parentPadding = getParentPadding();
        Rect parentRegion = getParentRegion();
        return parentRegion.width() - parentPadding.left - parentPadding.right;
    }

    private int getParentDrawableHeight() {
        Rect parentPadding = getParentPadding();
        Rect parentRegion = getParentRegion();
        return parentRegion.height() - parentPadding.top - parentPadding.bottom;
    }

    /**
     * A root view measures from the grid info's padding and from a rectangle spanning 0,0 to the
     * grid info's width and height.
     */
    private Rect getParentPadding() {
        return mParentView == null ? mGridViewInfo.getPadding() : mParentView.getPadding();
    }

    private Rect getParentRegion() {
        return mParentView == null ? new Rect(0, 0, mGridViewInfo.getWidth(), mGridViewInfo.getHeight()) : mParentView.getRegion();
    }

    protected final void mappingPolygon(GPolygon inputPolygon, CollagePolygon outputPolygon) {
        if(inputPolygon == null) return;
        // Every element of the polygon is cast to GPosition, so any other element type fails with
        // ClassCastException.
        List<CollageElements> polyList = inputPolygon.getElements();

        Rect parentPadding = getParentPadding();
        Rect parentRegion = getParentRegion();

        int parentContentWidth = getParentDrawableWidth();
        int parentContentHeight = getParentDrawableHeight();

        // Positions are percentages of the padded parent area. With startX 10 and a content width
        // of 980, a posX of 50 maps to 10 + 980 * 50 * 0.01 = 500.
        int startX = parentRegion.left + parentPadding.left;
        int startY = parentRegion.top + parentPadding.top;

        // The output polygon is cleared and refilled in place, so it keeps its object identity.
        outputPolygon.clear();
        for (CollageElements elements : polyList) {
            GPosition p = (GPosition) elements;
            outputPolygon.addPoint(startX+parentContentWidth*p.getPosX()*0.01f, startY+parentContentHeight*p.getPosY()*0.01f);
        }

        // 마진이 적용된 크기로 즉, 중심에 맞추어 축소시켜 변경해야함
        applyMarginInView(outputPolygon);

        // 패딩이 음수이면 퍼센트로 표시하기위함
        recalculatePadding();
    }

    /**
     * Runs after the polygon is mapped because it needs the final width and height. A padding of
     * -10 on a 400 pixel wide view becomes 400 / 100 * 10 = 40, and the result is written back, so
     * a second pass leaves it unchanged.
     */
    private void recalculatePadding() {
        if(mPadding.left < 0) {
            mPadding.left = (int)(getWidth()/100f * -mPadding.left);
        }

        if(mPadding.top < 0) {
            mPadding.top = (int)(getHeight()/100f * -mPadding.top);
        }

        if(mPadding.right < 0) {
            mPadding.right = (int)(getWidth()/100f * -mPadding.right);
        }

        if(mPadding.bottom < 0) {
            mPadding.bottom = (int)(getHeight()/100f * -mPadding.bottom);
        }

    }

    /**
     * Moves each vertex toward the centroid by the margin on its side. On a 0 to 100 rectangle
     * with centroid x 50 and left and right margins of 5, x becomes 5 and 95. A coordinate equal
     * to the centroid's is not moved.
     */
    private void applyMarginInView(CollagePolygon outputPolygon) {
        Point centroidPoint = outputPolygon.centroidOfPolygon();
        for(PointF vertex : outputPolygon.getVertex()) {

            if(vertex.x > centroidPoint.x) {
                vertex.x -= mMargin.right;
            } else if(vertex.x < centroidPoint.x) {
                vertex.x += mMargin.left;
            }

            if(vertex.y > centroidPoint.y) {
                vertex.y -= mMargin.bottom;
            } else if(vertex.y < centroidPoint.y) {
                vertex.y += mMargin.top;
            }
        }
    }

    /**
     * Recomputes this view first and then each child, since children read this view's region and
     * padding. Gravity 0 remaps from the XML polygon, and without a GPolygon the shape stays as it
     * is. A non-zero gravity places the current shape, moved to the origin, inside the parent; a
     * root with non-zero gravity keeps its polygon.
     */
    protected void requestLayout() {
        GPolygon inputPolygon = getGPolygonElements();

        // gravity가 없는 뷰 처리용
        if(mGravity == 0) {
            // 그리드 폴리곤 좌표 재할당
            mappingPolygon(inputPolygon, mViewPolygon);

            // 핸들러에 적용시켜주기 위함
            mTouchEventHelper = new PolygonGestureDetector(mViewPolygon, this);
        } else if(mParentView != null) {
            // 자식 뷰 처리용
            mViewPolygon = mappingView(mParentView, getViewRegion(), mGravity, false);

            // mappingView returns a new polygon object, so the old detector would keep testing the
            // previous shape.
            mTouchEventHelper = new PolygonGestureDetector(mViewPolygon, this);
        }

        // Children are laid out only after this view, so each one reads its parent's updated
        // region.
        for (GridChildView<T> gridChildView : mGridChildViews) {
            gridChildView.requestLayout();
        }
    }

    /**
     * Returns a clone of the polygon shifted so its bounding box starts at 0,0; a box beginning at
     * 100,50 is moved by -100,-50. mappingView and mappingTexture add a start offset to every
     * vertex, so they expect this origin-based form.
     */
    public final CollagePolygon getViewRegion() {
        CollagePolygon returnPolygon = mViewPolygon.clonePolygon();
        Rect rect = mViewPolygon.getRect();
        returnPolygon.postTranslate(-rect.left, -rect.top);
        return returnPolygon;
    }

    public void postTranslate(float dx, float dy) {
        // Only this view's polygon moves; child polygons keep their coordinates until
        // requestLayout runs.
        mViewPolygon.postTranslate(dx, dy);
    }

    /**************************************************************************************************

     텍스처 관련(이미지 및 프레임 등 필요한 정보를 기억하는 역할)

     **************************************************************************************************/
    public abstract void setTexture(CollageTextureRegion normalTexture);

    public abstract void setTexture(CollageTextureRegion normalTexture, CollageTextureRegion cmpTexture);

    public abstract CollageTextureRegion getTexture();

    public void setClickable(boolean value) {
        // A non-clickable view is skipped in touch, though its children are still asked.
        mClickable = value;
    }

    public int getAlpha() {
        return mAlpha;
    }

    public void setAlpha(int _alpha) {
        mAlpha = _alpha;
    }


    /**
     * gravity를 바탕으로 텍스쳐 폴리곤을 자신에 맞게 다시 매핑시킴
     *
     * @param parent
     * @param textureSource
     * @param outputPolygon
     * @param gravity
     */
    protected final void mappingTexture(GridChildView<T> parent, CollagePolygon textureSource, CollagePolygon outputPolygon, int gravity, boolean isUV) {
        // Offsets come from the parent's region, padding and gravity, and the source's size
        // decides how far from the right edge or center it starts.
        int startX = getStartPositionXWithGravity(parent, textureSource, gravity, isUV);
        int startY = getStartPositionYWithGravity(parent, textureSource, gravity, isUV);

        outputPolygon.clear();

        for (PointF uv : textureSource.getVertex())
            outputPolygon.addPoint(startX + uv.x, startY + uv.y);
    }

    /**
     * Same offset logic as mappingTexture, but it returns a new polygon; isFit is passed on as the
     * flag that picks the bounding-box center instead of the centroid.
     */
    protected final CollagePolygon mappingView(GridChildView<T> parent, CollagePolygon viewSource, int gravity, boolean isFit) {
        CollagePolygon outputPolygon = new CollagePolygon();

        int startX = getStartPositionXWithGravity(parent, viewSource, gravity, isFit);
        int startY = getStartPositionYWithGravity(parent, viewSource, gravity, isFit);

        outputPolygon.clear();

        for (PointF uv : viewSource.getVertex())
            outputPolygon.addPoint(startX + uv.x, startY + uv.y);

        return outputPolygon;
    }


    public enum ScaleType {
        FIT_XY(1),
        CENTER(2);

        final int nativeInt;


        ScaleType(int i) {
            this.nativeInt = i;
        }
    }

    /**
     * Sizes the texture for this view and centers it with gravity 15, using this view as the
     * parent. CENTER keeps the texture's pixel size. FIT_XY scales it to cover the view: with a
     * 300x200 view, a border width of 2 (so oneValue is 0) and a 600x300 texture, the width ratio
     * 0.5 gives 300x150; since 150 is below 200, both sides are scaled by 200/150 to 400x200.
     */
    protected CollagePolygon mappingTexturePosition(CollageTextureRegion texture, ScaleType scaleType, boolean isUV) {
        // A null scale type also fails this check and throws.
        if (scaleType != ScaleType.CENTER &&
                scaleType != ScaleType.FIT_XY) {
            throw new RuntimeException("a usable scale type is CENTER and FIT_XY");
        }
        CollagePolygon framePolygon = new CollagePolygon();
        CollagePolygon scalePolygon = new CollagePolygon();

        int width = texture.mTexturePixelWidth;
        int height = texture.mTexturePixelHeight;

        Rect rect = getViewPolygon().getRect();
        if (ScaleType.FIT_XY == scaleType) {
            double oneValue = mGViewElements.getBoarderWidth() - 2.0F;
            double width_ratio = (rect.width() - oneValue) / texture.mTexturePixelWidth;
            width = (int) (texture.mTexturePixelWidth * width_ratio + 0.5);
            height = (int) (texture.mTexturePixelHeight * width_ratio + 0.5);
            // The second scale runs only when the height still falls short of the view, so the
            // result reaches the view's width and height, up to integer rounding.
            if (height < rect.height() - oneValue) {
                double height_ratio = (rect.height() - oneValue) / height;
                width = (int) (width * height_ratio);
                height = (int) (height * height_ratio);
            }
        }
        framePolygon.addPoint(0f, 0f);
        framePolygon.addPoint((float) width, 0f);
        framePolygon.addPoint((float) width, (float) height);
        framePolygon.addPoint(0f, (float) height);

        // gravity 15 : 가로/세로 모두 가운데 기준 배치
        mappingTexture(this, framePolygon, scalePolygon, 15, isUV);
        return scalePolygon;
    }

    /**
     * 그레비티 좌표 산출을 해준다.
     *
     * @param parent
     * @param textureSource
     * @param gravity
     */
    private int getStartPositionXWithGravity(GridChildView<T> parent, CollagePolygon textureSource, int gravity, boolean isUV) {
        // The default case starts at the parent's left edge inside its padding. Case 2 puts the
        // source's right edge on the parent's right padding line. Case 3 centers on the parent's
        // centroid, or on its bounding-box center when isUV is set, without using padding; a 100
        // pixel wide source on a parent centered at x 250 starts at 200.
        Rect parentRegion = parent.getRegion();
        Rect parentPadding = parent.getPadding();

        int startX = parentRegion.left + parentPadding.left;
        Rect sizeRect = textureSource.getRect();
        int textureWidth = sizeRect.width();
        int horizontalAttribute = CollageGravity.getHorizontalAttribute(gravity);
        switch (horizontalAttribute) {
            case 2:
                // 오른쪽 정렬
                startX = parentRegion.right - textureWidth - parentPadding.right;
                break;
            case 3:
                // 가운데 정렬
                Point parentCenterPoint = parent.getViewPolygon().centroidOfPolygon();

                if(isUV) {
                    parentCenterPoint.x = parent.getViewPolygon().getRect().centerX();
                    parentCenterPoint.y = parent.getViewPolygon().getRect().centerY();
                }

                startX = parentCenterPoint.x - textureWidth / 2;
                break;
            default:
                break;
        }

        return startX;
    }

    private int getStartPositionYWithGravity(GridChildView<T> parent, CollagePolygon textureSource, int gravity, boolean isUV) {
        // Vertical counterpart of getStartPositionXWithGravity: case 8 puts the bottom on the
        // parent's bottom padding line and case 12 centers the source's height on the parent's
        // center.
        Rect parentRegion = parent.getRegion();
        Rect parentPadding = parent.getPadding();

        int startY = parentRegion.top + parentPadding.top;

        Rect sizeRect = textureSource.getRect();
        int textureHeight = sizeRect.height();

        int verticalAttribute = CollageGravity.getVerticalAttribute(gravity);
        switch (verticalAttribute) {
            case 8:
                // 아래쪽 정렬
                startY = parentRegion.bottom - textureHeight - parentPadding.bottom;
                break;
            case 12:
                // 가운데 정렬
                Point parentCenterPoint = parent.getViewPolygon().centroidOfPolygon();

                if(isUV) {
                    parentCenterPoint.x = parent.getViewPolygon().getRect().centerX();
                    parentCenterPoint.y = parent.getViewPolygon().getRect().centerY();
                }
                startY = parentCenterPoint.y - textureHeight / 2;

                break;
            default:
                break;
        }

        return startY;
    }

    public synchronized void addView(GridChildView<T> childView) {
        // Sets the child's parent but does not call requestLayout, so the child keeps its current
        // polygon until a layout pass.
        mGridChildViews.add(childView);
        childView.setParentView(this);
    }

    public synchronized void removeView(int position) {
        // The removed child is disposed, which also disposes its own children and clears its
        // texture; an invalid position makes ArrayList throw IndexOutOfBoundsException.
        GridChildView<T> view = mGridChildViews.remove(position);
        view.dispose();
    }

    public synchronized void removeAllViews() {
        // Each child is disposed before the list is cleared.
        for (GridChildView<T> view : mGridChildViews) {
            view.dispose();
        }
        mGridChildViews.clear();
    }

    public final int getWidth() {
        // Width and height come from the polygon's bounding box, so a non-rectangular shape
        // reports the size of its box.
        return mViewPolygon.getRect().width();
    }

    public final int getHeight() {
        return mViewPolygon.getRect().height();
    }

    public final Rect getRegion() {
        return mViewPolygon.getRect();
    }

    /**
     * 채워넣기 값 지정
     * 음수 값은 백분율로 처리됨
     */
    public void setPadding(int left, int top, int right, int bottom) {
        // Negative values become percentages only when the following requestLayout goes through
        // mappingPolygon, that is for gravity 0 views that have a GPolygon.
        mPadding.left = left;
        mPadding.top = top;
        mPadding.right = right;
        mPadding.bottom = bottom;
        requestLayout();
    }

    public void setPadding(Rect rect) {
        mPadding.left = rect.left;
        mPadding.top = rect.top;
        mPadding.right = rect.right;
        mPadding.bottom = rect.bottom;
        requestLayout();
    }

    public Rect getPadding() {
        // Returns the live Rect, so a caller's changes take effect without a layout pass.
        return mPadding;
    }

    public final CollagePolygon getViewPolygon() {
        // Returns a clone, so callers cannot change this view's shape through it.
        return mViewPolygon.clonePolygon();
    }

    /**
     * 두개의 터치 포인트중 가운데 지점 찾기 위함
     *
     * @param event
     * @return
     */
    protected final PointF midPoint(MotionEvent event) {
        // Needs at least two pointers in the event. It averages the first two pointer positions
        // relative to the bounding box corner: pointers at x 110 and 130 with rect.left 100 give
        // (240 - 200) / 2 = 20.
        PointF point = new PointF();

        Rect rect = mViewPolygon.getRect();

        float x = event.getX(0) + event.getX(1) - 2 * rect.left;
        float y = event.getY(0) + event.getY(1) - 2 * rect.top;
        point.set(x / 2, y / 2);
        return point;
    }

    /* 그림자 표시할때 사용 */
    public void setDimmed(boolean isDimmed) {
        mIsDimmed = isDimmed;
    }

    public void setClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    public void setFocus(boolean focus) {
        mHasFocus = focus;
    }

    public boolean getFocus() {
        return mHasFocus;
    }

    public abstract void setTextureScaleType(ScaleType scaleType);

    public abstract void draw();

    public abstract void draw(T boardDrawable);



    public void dispose() {
        // Releases the children recursively before clearing this view's texture through the
        // subclass's setTexture.
        removeAllViews();
        setTexture(null);
    }



    /**************************************************************************************************

     리스너 등록 콜백 (터치관련 인터페이스 구현)

     **************************************************************************************************/



    @Override
    public void onCancel() {
        // Focus set by onPress is cleared on cancel, on click and on moves not flagged isUp, so it
        // lasts only while a press is in progress.
        setFocus(false);
        if (mClickListener != null)
            mClickListener.onCancel(this, mParentView);
    }

    @Override
    public void onPress(MotionEvent event, boolean value) {
        setFocus(true);
    }

    // 클릭 액션
    @Override
    public void onClick(MotionEvent event) {
        setFocus(false);
        if (mClickListener != null) {
            mClickListener.onClickView(this, mParentView);
        }
    }

    @Override
    public void onMove(MotionEvent from, MotionEvent to, boolean isUp, boolean isDown) {
        // A move flagged isUp keeps the focus; every other move drops it.
        if (isUp == false)
            setFocus(false);

        if (mClickListener != null) {
            mClickListener.onMove(this, mParentView, from, to, isUp, isDown);
        }
    }

    @Override
    public void onDoubleClick(MotionEvent event) {
        if (mClickListener != null) {
            mClickListener.onDoubleClick(this, mParentView);
        }
    }

    @Override
    public void onScale(MotionEvent scaleEvent, boolean isUp, float distance) {
        if (mClickListener != null) {
            mClickListener.onScale(this, mParentView, scaleEvent, isUp, distance);
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (mClickListener != null) {
            mClickListener.onLongClick(this, mParentView, event);
        }
    }

    //get set
    public int getId() {
        return mViewId;
    }

    public void setId(int id) {
        mViewId = id;
    }

    public void setVisibility(boolean isVisible) {
        mIsVisible = isVisible;
    }

    protected void setParentView(GridChildView<T> parentView) {
        // Called by addView, and it replaces any parent passed to the constructor.
        mParentView = parentView;
    }
}
