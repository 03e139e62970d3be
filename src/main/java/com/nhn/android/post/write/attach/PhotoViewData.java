/*
 * Binds a PhotoAttach to a ClipEditorPhotoLayout in the post editor and keeps its crop state.
 * Building it creates the layout, reads the local file's bitmap size and the original pixel size,
 * fills missing size data into the attach and shows it on the layout. imageTagRectF starts as the
 * original size; for grouped photos it is scaled to the widest member's width and then cut to the
 * smallest height in the group. The crop methods turn a [start, end] pair of height fractions into
 * one that fits a given visible rectangle. setCroppedPosition stores the result here and in the
 * attach, then makes the layout reapply its matrix.
 */
package com.nhn.android.post.write.attach;

import android.content.Context;
import android.graphics.RectF;

import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.write.ClipEditorViewData;
import com.nhn.android.post.write.photo.ClipEditorPhotoLayout;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorViewData;
import com.nhn.android.posteditor.childview.PostEditorChildClickListener;
import com.nhn.android.posteditor.childview.PostEditorSimpleImageLayoutListener;
import com.nhn.android.posteditor.dragdrop.PostEditorDragModeListener;
import com.nhn.android.posteditor.photo.PostEditorSimpleImageGroupEditObject;
import com.nhn.android.posteditor.util.PostEditorImageUtils;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PhotoViewData extends PostViewData implements PostEditorDragModeListener, AttachRepresentationData {

    private ClipEditorPhotoLayout imageLayout;

    /**
     * Original pixel size, taken from the attach's width and height when both are set, otherwise
     * read from the file.
     */
    protected RectF originalImageSizeRectF = new RectF();
    /**
     * Working size that setCroppedPosition uses as the visible area; group methods rescale it.
     */
    private RectF imageTagRectF = new RectF();
    /**
     * Size read from the local file; its height/width ratio is the image shape used by all crop
     * math, and while it is empty the crop methods return their input unchanged.
     */
    private RectF localFileBitmapSizeRectF = new RectF();
    /**
     * Last on-screen rectangle reported through the layout listener; empty until the layout
     * reports once.
     */
    private RectF imageViewRectF = new RectF();
    /**
     * Scratch rectangle reused by the crop methods: the image scaled to the visible width.
     */
    private RectF fitBitmapRectF = new RectF();

    /**
     * Current crop as height fractions; setCroppedPosition mirrors them into the attach.
     */
    private float cropHeightStart = 0;
    private float cropHeightEnd = 1;

    private ClipEditorViewData clipEditorViewData;
    /**
     * Built during field initialization, before the constructor body runs, so initView can hand it
     * to the layout.
     */
    private PostEditorSimpleImageLayoutListener layoutListener = getLayoutListener();

    /**
     * Created from the path in initAdditionalInfo; stays null while no path has been given.
     */
    protected File imageFile;

    /**
     * setAttach must come first because initView and initAdditionalInfo read getAttach().
     */
    public PhotoViewData(ClipEditorViewData clipEditorViewData, PhotoAttach photoAttach) {
        this.clipEditorViewData = clipEditorViewData;
        setAttach(photoAttach);
        initView(clipEditorViewData.getActivity(), photoAttach);
    }

    @Override
    public void onCompleteDownloadFile() {
        // Reloads from the path already held in imageFile.
        if (imageFile != null && !StringUtils.isBlank(imageFile.getAbsolutePath())) {
            setImagePathOnCompleteDownload(imageFile.getAbsolutePath());
        }
    }

    /**
     * Clearing width and height makes initOriginalImageWidthAndHeight read them again from the new
     * file, and clearing the URL makes isUploadedImage false so the size is taken from the file;
     * the clearing must happen before initAdditionalInfo.
     */
    public void changeImagePathAndInitialize(String imagePath) {
        getAttach().setPath(imagePath);
        getAttach().setWidth(0);
        getAttach().setHeight(0);
        getAttach().setUrl(null);
        getAttach().setImageId(null);
        getAttach().setImageTag(null);

        initAdditionalInfo(imagePath);

        imageLayout.setImagePath(imagePath);

        if (isVisibleInEditor()) {
            imageLayout.reloadBitmap();
        }
    }

    /**
     * Unlike changeImagePathAndInitialize this keeps URL, id and stored dimensions; the bitmap is
     * reloaded only while the item is visible in the editor.
     */
    public void setImagePathOnCompleteDownload(String imagePath) {
        imageLayout.setImagePath(imagePath);

        if (isVisibleInEditor()) {
            imageLayout.reloadBitmap();
        }

        initAdditionalInfo(imagePath);
    }

    private void initView(Context context, PhotoAttach photoAttach) {
        PostEditorLayout.LayoutParams lp = new PostEditorLayout.LayoutParams(
                PostEditorLayout.LayoutParams.MATCH_PARENT,
                PostEditorLayout.LayoutParams.WRAP_CONTENT);

        imageLayout = new ClipEditorPhotoLayout(context);

        lp.setAllowGroup(true);

        imageLayout.setLayoutListener(layoutListener);
        imageLayout.setLayoutParams(lp);
        // This anonymous listener is what the layout calls; it only sends a click-stat event when
        // dragging ends on a grouped photo, while this object's own drag callbacks below adjust
        // crop.
        imageLayout.setDragModeListener(new PostEditorDragModeListener() {
            @Override
            public void onStartDragMode() {

            }

            @Override
            public void onEndDragMode() {
                if (!isSingle()) {
                    NClicksHelper.requestNClicks(NClicksData.PPE_APP);
                }
            }
        });

        if (photoAttach.getPath() != null) {
            imageLayout.setImagePath(photoAttach.getPath());
        }

        initAdditionalInfo(photoAttach.getPath());

        setView(imageLayout);

        // For an uploaded image initAdditionalInfo leaves the stored size alone, so a size of 0 is
        // filled from the file length here.
        if (photoAttach.getSize() == 0 && imageFile != null) {
            photoAttach.setSize(imageFile.length());
        }
    }

    /**
     * Fills the bitmap and original sizes, then refreshes the layout's size display and resets
     * imageTagRectF to the original size.
     */
    private void initAdditionalInfo(String imagePath) {
        if (imagePath != null) {
            imageFile = new File(imagePath);
            findLocalFileBitmapSizeRectF(imagePath);
            initOriginalImageWidthAndHeight(imagePath); // 꼭 앞에서 수행 필요
        }

        // Images without a URL always take their byte size from the current file; uploaded ones
        // keep the size they already have.
        if (!isUploadedImage()) {
            getAttach().setSize(imageFile.length());
        }

        imageLayout.displayAdditionalInfo(getAttach().getWidth(), getAttach().getHeight(), getAttach().getSize());
        computeSingleImageTagSize();
    }

    /**
     * Both attach dimensions must be nonzero to be used; otherwise the size read from the file is
     * written back to the attach as truncated ints.
     */
    private void initOriginalImageWidthAndHeight(String imagePath) {
        if (hasWidthAndHeight()) {
            originalImageSizeRectF = new RectF(0, 0, getAttach().getWidth(), getAttach().getHeight());
        } else {
            originalImageSizeRectF = ImageUtils.readThumbnailSize(imagePath);
            getAttach().setWidth((int) originalImageSizeRectF.width());
            getAttach().setHeight((int) originalImageSizeRectF.height());
        }
    }

    private void findLocalFileBitmapSizeRectF(String imagePath) {

        // Any failure is caught and ignored, so the rect keeps its earlier value (empty on first
        // use) and crop math then returns its input unchanged.
        try {
            localFileBitmapSizeRectF.set(PostEditorImageUtils.readThumbnailSize(imagePath));

            if (imageLayout != null) {
                imageLayout.setLocalFileBitmapSizeRectF(localFileBitmapSizeRectF);
            }
        } catch (Throwable tr) {
        }
    }

    /**
     * The layout calls onChangeSizeRectF with the view's new size; it records that rect and
     * returns the stored crop fitted to it in a new array, leaving cropHeightStart and
     * cropHeightEnd unchanged.
     */
    private PostEditorSimpleImageLayoutListener getLayoutListener() {
        return new PostEditorSimpleImageLayoutListener() {

            @Override
            public PostEditorViewData getViewData() {
                return PhotoViewData.this;
            }

            @Override
            public float[] onChangeSizeRectF(RectF org, RectF cur) {
                imageViewRectF.set(cur);

                return computeCropArea(new float[]{cropHeightStart, cropHeightEnd}, cur);
            }
        };
    }

    public void setChildClickListener(final PostEditorChildClickListener listener) {
        imageLayout.setChildClickListener(listener);
    }

    /**
     * After this, only methods that null-check imageLayout or the attach, such as
     * setCroppedPosition and setRepresentationView, can still be called.
     */
    @Override
    public void destroyView() {
        super.destroyView();
        imageLayout = null;

        setAttach(null);
    }

    @Override
    public PhotoAttach getAttach() {
        return (PhotoAttach) super.getAttach();
    }

    @Override
    public String getCurrentInstanceValue() {
        // Builds a key from path, URL, crop and group id, e.g. "/a.jpg_null_0.0_1.0_" followed by
        // the group id; the path part is empty when no file is set.
        String imagePath = imageFile == null ? "" : imageFile.getAbsolutePath();

        return imagePath + "_" + getAttach().getUrl() + "_" + cropHeightStart + "_" + cropHeightEnd + "_" + getGroupId();
    }

    public String getImagePath() {
        return imageFile.getAbsolutePath();
    }

    /**
     * Returns 0 when the file is missing instead of its length.
     */
    public long getFileSizeInByte() {
        if (imageFile.exists()) {
            return imageFile.length();
        }

        return 0;
    }

    /**
     * An image counts as uploaded once its attach has a non-blank URL.
     */
    public boolean isUploadedImage() {
        return StringUtils.isNotBlank(getAttach().getUrl());
    }

    /**
     * Scales the rect to a new width while keeping its shape, e.g. 400x300 to width 800 gives rate
     * 2 and 800x600; right and bottom are set directly, so the rect is assumed to start at 0,0.
     */
    public void scaleImageTagRectFInGroup(float scaledWidth) {
        if (scaledWidth == imageTagRectF.width()) {
            return;
        }

        float widthRate = scaledWidth / imageTagRectF.width();

        imageTagRectF.right = scaledWidth;
        imageTagRectF.bottom = imageTagRectF.height() * widthRate;
    }

    /**
     * Only the bottom moves, so the rect is cut to the given height and its width is kept.
     */
    public void sizeDownImageTagRectFInGroup(float scaledHeight) {
        imageTagRectF.bottom = scaledHeight;
    }

    private boolean isInvalidComputableSize() {
        if (localFileBitmapSizeRectF == null || localFileBitmapSizeRectF.isEmpty()) {
            return true;
        }

        if (imageTagRectF == null || imageTagRectF.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Height over width of the file, e.g. 1000x1500 gives 1.5.
     */
    private float getLocalFileRectFRate() {
        return localFileBitmapSizeRectF.height() / localFileBitmapSizeRectF.width();
    }

    private float getRectFRate(RectF rectF) {
        return rectF.height() / rectF.width();
    }

    /**
     * Resets each photo in the group to its original size before normalizing the group, so earlier
     * scaling does not pile up; with no group members found only this photo is reset.
     */
    public void computeImageTagSize() {
        PostEditorLayout layout = clipEditorViewData.getPostEditorLayout();

        if (imageFile == null || layout == null) {
            return;
        }

        if (isSingle()) {
            computeSingleImageTagSize();
        } else {
            List<PostEditorViewData> list = layout.getChildViewBucket().getGroupById(groupId);

            if (list == null || list.isEmpty()) {
                computeSingleImageTagSize();
            } else {
                for (PostEditorViewData viewData : list) {
                    if (viewData != null && viewData instanceof PhotoViewData) {
                        ((PhotoViewData) viewData).computeSingleImageTagSize();
                    }
                }
            }
        }

        computeImageTagSizeInGroup();
    }

    /**
     * Four passes over the group: find the widest rect, scale every rect to that width, find the
     * smallest resulting height, and cut every rect to it. E.g. 400x300 and 800x400 scale to
     * 800x600 and 800x400, then both become 800x400.
     */
    private void computeImageTagSizeInGroup() {
        PostEditorLayout layout = clipEditorViewData.getPostEditorLayout();

        if (isSingle() || layout == null) {
            return;
        }

        List<PostEditorViewData> list = layout.getChildViewBucket().getGroupById(groupId);

        if (list == null || list.isEmpty()) {
            return;
        }

        float groupMaxWidth = imageTagRectF.width();

        for (PostEditorViewData viewData : list) {
            if (viewData == null || !(viewData instanceof PhotoViewData)) {
                continue;
            }

            PhotoViewData photoViewData = (PhotoViewData) viewData;

            if (groupMaxWidth < photoViewData.getImageTagRectF().width()) {
                groupMaxWidth = photoViewData.getImageTagRectF().width();
            }
        }

        for (PostEditorViewData viewData : list) {
            if (viewData == null || !(viewData instanceof PhotoViewData)) {
                continue;
            }

            PhotoViewData photoViewData = (PhotoViewData) viewData;
            photoViewData.scaleImageTagRectFInGroup(groupMaxWidth);
        }

        // Read after the scaling pass, so this photo's own height already reflects the group
        // width.
        float groupMaxHeight = imageTagRectF.height();

        for (PostEditorViewData viewData : list) {
            if (viewData == null || !(viewData instanceof PhotoViewData)) {
                continue;
            }

            PhotoViewData photoViewData = (PhotoViewData) viewData;

            if (groupMaxHeight > photoViewData.getImageTagRectF().height()) {
                groupMaxHeight = photoViewData.getImageTagRectF().height();
            }
        }

        for (PostEditorViewData viewData : list) {
            if (viewData == null || !(viewData instanceof PhotoViewData)) {
                continue;
            }

            ((PhotoViewData) viewData).sizeDownImageTagRectFInGroup(groupMaxHeight);
        }
    }

    /**
     * Leaves imageTagRectF as it was while the original size is unknown.
     */
    public void computeSingleImageTagSize() {
        if (originalImageSizeRectF == null || originalImageSizeRectF.isEmpty()) {
            return;
        }

        imageTagRectF.set(originalImageSizeRectF);
    }

    // 크롭 정보가 없거나 기본 크롭 정보라면
    public boolean isEmptyCropArea(float[] cropArea) {
        // A null array or one without exactly two entries also counts as empty, so computeCropArea
        // sends it to computeCropAreaInCenter.
        return cropArea == null || cropArea.length != 2 || (cropArea[0] == 0 && cropArea[1] == 1);
    }

    /**
     * Both branches write into the passed array and return that same array.
     */
    public float[] computeCropArea(float[] cropArea, RectF visibleSize) {
        if (isEmptyCropArea(cropArea)) {
            return computeCropAreaInCenter(cropArea, visibleSize);
        } else {
            return correctCropArea(cropArea, visibleSize);
        }
    }

    // 크롭 정보 보정
    private float[] correctCropArea(float[] cropArea, RectF visibleSize) {
        // Returns the input untouched while either the file size or imageTagRectF is empty.
        if (isInvalidComputableSize()) {
            return cropArea;
        }

        float targetRectFRate = getLocalFileRectFRate();
        float visibleRectRate = getRectFRate(visibleSize);

        // When the file and the visible area have the same shape to two decimals the whole image
        // fits, so the crop becomes 0 and 1.
        if (isAlmostEqual(targetRectFRate, visibleRectRate)) {
            cropArea[0] = 0;
            cropArea[1] = 1;
            return cropArea;
        }


        if (cropArea[0] == 0 && cropArea[1] == 1) {
            return computeCropAreaInCenter(cropArea, visibleSize);
        }

        // width를 기준으로 이미지 전체 영역사이즈 구함
        fitBitmapRectF.set(0, 0, visibleSize.width(), visibleSize.width() * targetRectFRate);

        // Converts the crop fractions to pixels of the image scaled to the visible width.
        float cropStartPoint = fitBitmapRectF.height() * cropArea[0];
        float cropEndPoint = fitBitmapRectF.height() * cropArea[1];
        float cropHeight = cropEndPoint - cropStartPoint;

        // 영역에 높이가 갤러리 사이즈의 height사이즈랑 같다면 기존 값 사용
        if (visibleSize.height() == cropHeight) {
            return cropArea;
        }

        // Keeps the centre of the old band and takes a band of visible height around it. E.g.
        // visible 100x100, shape 2 (fitted height 200), crop 0.1..0.4 gives 20..80, centre 50, new
        // band 0..100, result 0 and 0.5.
        float cropCenterPoint = cropEndPoint - cropHeight * 0.5f;

        float visibleCropStartPoint = cropCenterPoint - visibleSize.height() * 0.5f;
        float visibleCropEndPoint = cropCenterPoint + visibleSize.height() * 0.5f;

        // A band that overruns the bottom is shifted up, e.g. crop 0.8..1.0 gives 160..200, centre
        // 180, band 130..230, shifted to 100..200, result 0.5 and 1.0.
        if (visibleCropEndPoint > fitBitmapRectF.bottom) {
            visibleCropStartPoint += fitBitmapRectF.bottom - visibleCropEndPoint;
            visibleCropEndPoint = fitBitmapRectF.bottom;
        } else if (visibleCropStartPoint < 0) {
            visibleCropEndPoint = visibleSize.height();
            visibleCropStartPoint = 0;
        }

        cropArea[0] = visibleCropStartPoint / fitBitmapRectF.height();
        cropArea[1] = visibleCropEndPoint / fitBitmapRectF.height();

        return cropArea;
    }

    private boolean isAlmostEqual(float rate1, float rate2) {
        // Compares after rounding to two decimals, e.g. 1.333 and 1.334 both become 1.33 and count
        // as equal.
        return getRoundSecondPoint(rate1) == getRoundSecondPoint(rate2);
    }

    private float getRoundSecondPoint(float rate1) {
        return Math.round(rate1 * 100) / 100.0f;
    }

    public float[] computeCropAreaInCenter(float[] cropArea, RectF visibleSize) {
        if (isInvalidComputableSize()) {
            return cropArea;
        }

        float targetRectFRate = getLocalFileRectFRate();
        float visibleRectRate = getRectFRate(visibleSize);

        if (isAlmostEqual(targetRectFRate, visibleRectRate)) {
            cropArea[0] = 0;
            cropArea[1] = 1;
            return cropArea;
        }

        // width를 기준으로 이미지 전체 영역사이즈 구함
        fitBitmapRectF.set(0, 0, visibleSize.width(), visibleSize.width() * targetRectFRate);

        // 전체 중 가운데에서 visible에 height만큼 그렸을때의 left, top, right, bottom 좌표 구함
        float cropStartPoint = (fitBitmapRectF.height() - visibleSize.height()) * 0.5f;
        // The band is symmetric, e.g. visible 100x100 with shape 1.5 gives fitted height 150,
        // start 25 and end 125, so 0.1667 and 0.8333.
        float cropEndPoint = fitBitmapRectF.height() - cropStartPoint;

        // 좌표들을 비율로 변환
        cropArea[0] = cropStartPoint / fitBitmapRectF.height();
        cropArea[1] = cropEndPoint / fitBitmapRectF.height();

        return cropArea;
    }

    /**
     * Returns null while there is no file or the original size is unknown; the visible size comes
     * from the last layout report and is 0x0 before one.
     */
    public PostEditorSimpleImageGroupEditObject findGroupEditorObject() {
        if (imageFile == null || originalImageSizeRectF == null || originalImageSizeRectF.isEmpty()) {
            return null;
        }

        computeImageTagSize();

        PostEditorSimpleImageGroupEditObject obj = new PostEditorSimpleImageGroupEditObject();
        obj.setId(getId());
        obj.setImagePath(getImagePath());
        obj.setVisibleWidth(imageViewRectF.width());
        obj.setVisibleHeight(imageViewRectF.height());
        obj.setCropHeightStart(cropHeightStart);
        obj.setCropHeightEnd(cropHeightEnd);

        return obj;
    }

    /**
     * Takes absolute values of the inputs and fits them against imageTagRectF rather than the view
     * rect, so the group sizes are recomputed first; the result is stored here, applied to the
     * layout and mirrored into the attach.
     */
    public void setCroppedPosition(float stHeight, float enHeight) {
        computeImageTagSize();

        float[] cropArea
                = computeCropArea(new float[]{Math.abs(stHeight), Math.abs(enHeight)}, imageTagRectF);

        this.cropHeightStart = cropArea[0];
        this.cropHeightEnd = cropArea[1];

        if (imageLayout != null) {
            imageLayout.findMatrix();
            imageLayout.applyMatrix();
        }
        if (getAttach() != null) {
            getAttach().setCropHeightStart(cropHeightStart);
            getAttach().setCropHeightEnd(cropHeightEnd);
        }
    }

    @Override
    public long getSize() {
        return getAttach().getSize();
    }

    @Override
    public void onStartDragMode() {
        // For a single photo imageTagRectF has the image's own shape, so the centred crop from 0
        // and 1 comes out as 0 and 1 whenever the file shape matches it to two decimals.
        if (isSingle()) {
            setCroppedPosition(0, 1);
        }
    }

    // 유저가 편집하고 나왔을때 혹은 사연 내로 다시 돌아올때 다시 그룹 기본 크롭사이즈 조절
    @Override
    public void onEndDragMode() {
        if (isSingle()) {
            setCroppedPosition(0, 1);
        } else if (isDefaultCropHeight()) {
            initCropPosition(originalImageSizeRectF, imageViewRectF);
        }
    }

    private boolean hasWidthAndHeight() {
        // Both dimensions must be nonzero; a missing attach counts as having no size.
        return getAttach() != null && (getAttach().getWidth() != 0 && getAttach().getHeight() != 0);
    }

    private void initCropPosition(RectF originalImageRectF, RectF visibleImageRectF) {
        // 원본 사진 사이즈를 화면에 아웃 될 공간의 사이즈를 반영한다면 해당 사진의 높이가 어느정도 커질지 구한다.
        float widthRate = visibleImageRectF.width() / originalImageRectF.width();
        float resizedOriginalHeight = originalImageRectF.height() * widthRate;

        // 원본사진 사이즈에서 말고 높이에서 어느위치부터 crop하면 될지 %로 계산
        float stHeight = (resizedOriginalHeight - visibleImageRectF.height()) / (2 * resizedOriginalHeight);
        float enHeight = stHeight + (visibleImageRectF.height() / resizedOriginalHeight);

        // E.g. original 1000x1500 and view 500x500 give rate 0.5, resized height 750, start 0.1667
        // and end 0.8333; setCroppedPosition then fits these to imageTagRectF, which may change
        // them.
        setCroppedPosition(stHeight, enHeight);
    }

    @Override
    public RepsentativeInfo getResRepsentativeInfo() {
        return getAttach();
    }

    @Override
    public void setRepresentationView(boolean isRepresentation) {
        if (imageLayout != null) {
            imageLayout.showRepresentation(isRepresentation);
        }
    }

    private boolean isDefaultCropHeight() {
        // Exact float compare with the defaults 0 and 1.
        return cropHeightStart == 0 && cropHeightEnd == 1;
    }

    /**
     * Returns the live rect, not a copy, so any change to it affects this object.
     */
    public RectF getImageTagRectF() {
        return imageTagRectF;
    }
}
