/*
 * Implements the presenter side of the mosaic sub-menu, which lets the user place mosaic regions,
 * style stickers, face blurs and face stickers on the image of the focused page. Each effect lives
 * in its own partial filter model owned by MainPresenter; the presenter re-fetches these per
 * focused page, edits their particles and reapplies them through MainPresenter, then updates the
 * view. A shared cap of five particles across all four models gates every add path, and face
 * detection results are loaded once per image and reused. The constructor snapshots all four
 * filters so rollbackFilter can restore them, and subscribe/unsubscribe bracket the Rx listeners
 * that move the layer views with focus.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.model.ImageModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.Particle;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.BlurParticle;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.FaceDetectionItem;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.FaceDetectionStickerParticle;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.ImageStyleItem;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.MosaicMenuTypeUpdatable;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.MosaicParticle;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.MultipleStickerParticle;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFaceDetectionStickerFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFindFaceFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxMultipleStickerFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxPartialBlurFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxPartialFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxPartialMosaicFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu;
import com.navercorp.android.vfx.lib.Utils.VfxFaceDetector;
import com.navercorp.android.vfx.lib.filter.VfxPartialBlurFilter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class MosaicSubMenuPresenter implements MosaicSubMenuContract.Presenter {
    /**
     * Used only to post face detection results back to the UI thread.
     */
    private FragmentActivity activity;

    private MosaicSubMenuContract.View mView;
    private MainPresenter mMainPresenter;

    /**
     * Cached models for the focused page. getParticlesCount sums whichever of these are non-null,
     * so a field set to null by a remove method adds zero until another method re-fetches it.
     */
    private VfxPartialMosaicFilterModel mMosaicFilterModel;
    private VfxMultipleStickerFilterModel mMultipleStickerFilterModel;
    private VfxFaceDetectionStickerFilterModel mFaceDetectionStickerFilterModel;
    private VfxPartialBlurFilterModel mPartialBlurFilterModel;
    /**
     * Fetched once in initFilterModel and reused by preloadFaceInfo; it is never re-fetched when
     * the page focus changes.
     */
    private VfxFindFaceFilterModel mFindFaceFilterModel;

    /**
     * Holds both subscriptions made in subscribe so that unsubscribe can drop them in one call.
     */
    private CompositeDisposable mMosaicSubscription;

    /**
     * Filled lazily from the item constants on the first getter call; later calls return this same
     * list.
     */
    private List<FaceDetectionItem> mFaceDetectionItems = new ArrayList<>();
    private List<ImageStyleItem> mImageStyleItems = new ArrayList<>();
    
    /**
     * Total limit across mosaic, style sticker, blur and face sticker particles combined, not a
     * limit per model.
     */
    private static final int MAX_MOSAIC_COUNT = 5;

    /**
     * Order matters: the models are read before the view is wired, and the filter values are
     * cached last, so rollbackFilter returns to the state as it was when this presenter was
     * created.
     */
    MosaicSubMenuPresenter(FragmentActivity activity, MainPresenter mainPresenter, MosaicSubMenuContract.View mosaicSubMenuView) {
        this.activity = activity;
        this.mMainPresenter = mainPresenter;

        // Needs mMainPresenter, so it must run after that field is assigned.
        initFilterModel();

        this.mView = mosaicSubMenuView;
        this.mMosaicSubscription = new CompositeDisposable();

        mosaicSubMenuView.setSubMenuPresenter(this);
        cacheCurrentFilterValue();
    }

    /**
     * Reads every model for the page focused at construction time; the other methods re-fetch the
     * model they touch, so these values only seed the fields.
     */
    private void initFilterModel() {
        final int focusedPageNum = mMainPresenter.getFocusedPageNum();
        mFindFaceFilterModel = (VfxFindFaceFilterModel) mMainPresenter.getImageVfxFilterModel(focusedPageNum, VfxFilterModel.FilterType.FIND_FACE);

        mMosaicFilterModel = getVfxPartialMosaicFilterModel();
        mMultipleStickerFilterModel = getVfxMultipleStickerFilterModel();
        mFaceDetectionStickerFilterModel = getVfxFaceDetectionStickerFilterModel();
        mPartialBlurFilterModel = getVfxPartialBlurFilterModel();
    }



    @Override
    public void preloadFaceInfo(Runnable onPreloadReady) {
        final ImageModel imageModel = mMainPresenter.getFocusedImage();
        if (imageModel == null) {
            return;
        }
        
        if (imageModel.shouldUpdateFaceInfo()) {
            int focusedPageNum = mMainPresenter.getFocusedPageNum();
            // The find-face filter is applied to the page before searching, and the search is
            // limited to the number of particles that can still be added; with 3 particles already
            // placed it asks for at most 2 faces.
            mMainPresenter.applyVfxFilter(focusedPageNum, mFindFaceFilterModel);

            mFindFaceFilterModel.findFaces(getAddableParticlesCount(), faces -> {
                // The detector callback may arrive off the main thread, so the image update and
                // the caller's callback are posted to the UI thread.
                activity.runOnUiThread(() -> {
                    imageModel.updateFaceInfo(faces);

                    if (onPreloadReady != null)
                        onPreloadReady.run();
                });
            });
        } else {
            if (onPreloadReady != null)
                onPreloadReady.run();
        }
    }

    @Override
    public List<VfxFaceDetector.VfxFace> getPreloadedFaceInfo() {
        ImageModel imageModel = mMainPresenter.getFocusedImage();
        if (imageModel == null) {
            return null;
        }
        
        return imageModel.getPreloadedFaces();
    }

    @Override
    public boolean isFaceInfoEmpty() {
        // Treats both a missing image (null list) and a list with no faces as empty.
        List<VfxFaceDetector.VfxFace> faces = getPreloadedFaceInfo();
        return faces == null || faces.isEmpty();
    }

    @Override
    public void initializeView() {
        // Enables reset only when at least one particle exists in any of the four cached models.
        mView.setResetButtonEnabled(getParticlesCount() > 0);
    }

    @Override
    public void addParticles(MosaicMenuType mosaicMenuType) {
        // Re-fetched first so both the cap check and the new particle use the model of the page
        // that is focused now.
        mMosaicFilterModel = getVfxPartialMosaicFilterModel();

        if (getParticlesCount() >= MAX_MOSAIC_COUNT) {
            mView.showToast(R.string.se_ie_mosaic_exceed_alert);
            return;
        }

        int focusedPageNum = mMainPresenter.getFocusedPageNum();
        // The default particle is placed from the canvas bound of the focused image; this line
        // assumes a focused image exists.
        final Rect canvasBound = mMainPresenter.getFocusedImage().getCanvasBound();
        mMosaicFilterModel.addDefaultMosaicParticle(mosaicMenuType, canvasBound);
        mMainPresenter.applyVfxFilter(focusedPageNum, mMosaicFilterModel);

        mView.setResetButtonEnabled(true);
    }

    @Override
    public void addStickers(MosaicMenuType mosaicMenuType, ImageStyleItem imageStyleItem) {
        if (getParticlesCount() >= MAX_MOSAIC_COUNT) {
            mView.showToast(R.string.se_ie_mosaic_exceed_alert);
            return;
        }

        if (mosaicMenuType == MosaicMenuType.STYLE) {
            mMultipleStickerFilterModel = getVfxMultipleStickerFilterModel();
            final Rect canvasBound = mMainPresenter.getFocusedImage().getCanvasBound();
            // The style item supplies a row and column pair that the new sticker particle takes,
            // and the particle starts at the model's default region inside the canvas bound.
            final Pair<Integer, Integer> rc = imageStyleItem.getRowAndCols();
            MultipleStickerParticle beauty = new MultipleStickerParticle(mMultipleStickerFilterModel.getDefaultRegion(canvasBound), rc);
            mMultipleStickerFilterModel.addSticker(beauty);

            int focusedPageNum = mMainPresenter.getFocusedPageNum();
            mMainPresenter.applyVfxFilter(focusedPageNum, mMultipleStickerFilterModel);

            mView.setResetButtonEnabled(true);
        }
    }

    @Override
    public MosaicSubMenuContract.ParticleApplyResults applyParticleWithPreloadedFaceInfo(FaceDetectionItem faceDetectionItem) {
        // This also sets the blur and face sticker fields to null, which applyBlurToFace and
        // applyFaceDetectionSticker handle by fetching the models again.
        removeAllFaceDetectionParticles();

        if (isFaceInfoEmpty()) {
            return MosaicSubMenuContract.ParticleApplyResults.FAILED;
        }

        // The cap is checked once for the whole apply, not per face: with 4 other particles and 3
        // preloaded faces, all 3 face particles are still added.
        if (getParticlesCount() >= MAX_MOSAIC_COUNT) {
            mView.showToast(R.string.se_ie_mosaic_exceed_alert);
            return MosaicSubMenuContract.ParticleApplyResults.FAILED;
        }

        List<VfxFaceDetector.VfxFace> faces = getPreloadedFaceInfo();
        // A null item is handled as the random choice, matching getFaceDetectionStickerParticles.
        if (faceDetectionItem == null || faceDetectionItem.isRandomItem()) {
            applyFaceDetectionSticker(faces, faceDetectionItem);
            return MosaicSubMenuContract.ParticleApplyResults.STICKER_RANDOM;
        }

        if (faceDetectionItem.isBlurItem()) {
            applyBlurToFace(MosaicMenuType.FACE_DETECTION, faces);
            return MosaicSubMenuContract.ParticleApplyResults.BLUR;
        } else {
            applyFaceDetectionSticker(faces, faceDetectionItem);
            return MosaicSubMenuContract.ParticleApplyResults.STICKER;
        }
    }

    /**
     * Replaces every blur particle with one per face, so a second call does not stack blurs.
     */
    private void applyBlurToFace(MosaicMenuType type, List<VfxFaceDetector.VfxFace> faces) {
        if (mPartialBlurFilterModel == null) {
            mPartialBlurFilterModel = getVfxPartialBlurFilterModel();
        }

        mPartialBlurFilterModel.setParticles(getBlurParticles(type, faces));

        int focusedPageNum = mMainPresenter.getFocusedPageNum();
        mMainPresenter.applyVfxFilter(focusedPageNum, mPartialBlurFilterModel);
        mView.setResetButtonEnabled(true);
    }

    /**
     * One circular blur particle is made per face, tagged with the given menu type. RectF.round
     * rounds each edge to the nearest integer, so a face at (10.4, 20.6, 50.5, 80.2) becomes
     * Rect(10, 21, 51, 80).
     */
    private List<BlurParticle> getBlurParticles(MosaicMenuType type, List<VfxFaceDetector.VfxFace> faces) {
        List<BlurParticle> particles = new ArrayList<>();
        for (VfxFaceDetector.VfxFace face : faces) {
            RectF rectF = face.getFaceRectF();
            Rect rect = new Rect();
            rectF.round(rect);

            VfxPartialBlurFilter.BlurPatch patch = new VfxPartialBlurFilter.BlurPatch(rect, 100, 0.0f,
                    VfxPartialBlurFilter.BlurPatch.BLUR_SHAPE.CIRCLE, 2.1f);
            BlurParticle blurParticle = new BlurParticle(rect, patch, type);

            particles.add(blurParticle);
        }

        return particles;
    }

    /**
     * Reads the right-rotation count from the model before building particles so every new sticker
     * starts aligned with the current right rotation of the image.
     */
    private void applyFaceDetectionSticker(List<VfxFaceDetector.VfxFace> faces, FaceDetectionItem faceDetectionItem) {
        mFaceDetectionStickerFilterModel = getVfxFaceDetectionStickerFilterModel();
        int initialRightRotateDegree = mFaceDetectionStickerFilterModel.getRightRotateDegreeCount();
        List<FaceDetectionStickerParticle> particles = getFaceDetectionStickerParticles(faces, faceDetectionItem, initialRightRotateDegree);
        // setParticles replaces the whole set, so any face stickers from earlier are dropped.
        mFaceDetectionStickerFilterModel.setParticles(particles);

        int focusedPageNum = mMainPresenter.getFocusedPageNum();
        mMainPresenter.applyVfxFilter(focusedPageNum, mFaceDetectionStickerFilterModel);
        mView.setResetButtonEnabled(true);
    }

    private List<FaceDetectionStickerParticle> getFaceDetectionStickerParticles(List<VfxFaceDetector.VfxFace> faces, FaceDetectionItem faceDetectionItem, int initialRightRotateDegree) {
        // When no specific item is chosen, each face gets its own random sticker rather than one
        // shared choice.
        boolean applyRandom = false;
        if (faceDetectionItem == null || faceDetectionItem.isRandomItem()) {
            applyRandom = true;
        }

        List<FaceDetectionStickerParticle> particles = new ArrayList<>();
        for (VfxFaceDetector.VfxFace face : faces) {
            RectF rectF = face.getFaceRectF();
            Rect rect = new Rect();
            rectF.round(rect);

            Pair<Integer, Integer> rc;
            if (applyRandom) {
                // 얼굴마다 스티커를 랜덤으로 선택
                rc = FaceDetectionItem.getRandomStickerOnFaceDetection().getRowAndCols();
            } else {
                rc = faceDetectionItem.getRowAndCols();
            }

            FaceDetectionStickerParticle particle = new FaceDetectionStickerParticle(rect, rc);
            particle.setInitialRightRotation(initialRightRotateDegree);

            particles.add(particle);
        }

        return particles;
    }

    @Override
    public int getParticlesCount() {
        int count = 0;

        if (mMosaicFilterModel != null) {
            count += mMosaicFilterModel.countParticles();
        }

        if (mMultipleStickerFilterModel != null) {
            count += mMultipleStickerFilterModel.countParticles();
        }

        if (mPartialBlurFilterModel != null) {
            count += mPartialBlurFilterModel.countParticles();
        }

        if (mFaceDetectionStickerFilterModel != null) {
            count += mFaceDetectionStickerFilterModel.countParticles();
        }


        return count;
    }

    /**
     * Gives how many more particles fit under the cap, never negative: 2 placed gives 3, 5 gives
     * 0, and 7 also gives 0 because the check fails and count stays 0.
     */
    private int getAddableParticlesCount() {
        int count = 0;

        // getParticlesCount runs twice here; both calls read the same fields, so they agree unless
        // another thread changes them in between.
        if (MAX_MOSAIC_COUNT >= getParticlesCount()) {
            count = MAX_MOSAIC_COUNT - getParticlesCount();
        }

        return count;
    }

    @Override
    public void removeAllPartialFilters() {
        removeAllMosaics();
        removeAllImages();
        removeAllFaceDetectionParticles();

        mView.setResetButtonEnabled(false);
    }

    private void removeAllMosaics() {
        // Fetched fresh so the particles of the current page are removed even if the field was
        // null or pointed to another page's model.
        mMosaicFilterModel = getVfxPartialMosaicFilterModel();
        mMosaicFilterModel.removeAllParticles();

        // The field is set to null so getParticlesCount stops counting this model until something
        // fetches it again.
        mMosaicFilterModel = null;

        // Removing particles alone leaves the filter on the page; clearing it through
        // MainPresenter drops the applied effect too.
        clearVfxFilter(VfxFilterModel.FilterType.PARTIAL_MOSAIC_FILTER);
    }

    private void removeAllImages() {
        mMultipleStickerFilterModel = getVfxMultipleStickerFilterModel();
        mMultipleStickerFilterModel.removeAllParticles();

        mMultipleStickerFilterModel = null;

        clearVfxFilter(VfxFilterModel.FilterType.MULTIPLE_STICKER_FILTER);
    }

    /**
     * Handles both face effects, blur and face sticker, each in the same fetch, empty, null and
     * clear sequence as removeAllMosaics.
     */
    private void removeAllFaceDetectionParticles() {
        mPartialBlurFilterModel = getVfxPartialBlurFilterModel();
        mPartialBlurFilterModel.removeAllParticles();

        mPartialBlurFilterModel = null;

        clearVfxFilter(VfxFilterModel.FilterType.PARTIAL_BLUR_FILTER);

        mFaceDetectionStickerFilterModel = getVfxFaceDetectionStickerFilterModel();
        mFaceDetectionStickerFilterModel.removeAllParticles();

        mFaceDetectionStickerFilterModel = null;

        clearVfxFilter(VfxFilterModel.FilterType.FACE_DETECTION_STICKER_FILTER);
    }

    private void clearVfxFilter(VfxFilterModel.FilterType filterType) {
        // Always acts on the page focused at call time.
        int focusedPageNum = mMainPresenter.getFocusedPageNum();
        mMainPresenter.clearVfxFilter(focusedPageNum, filterType);
    }

    @Override
    public void updateFocusedMosaicIntensityLevel(int level) {
        MosaicParticle mosaicParticle = mMosaicFilterModel.getFocusedParticle();
        if (mosaicParticle == null) {
            return;
        }

        mosaicParticle.setIntensityLevel(level);

        int focusedPageNum = mMainPresenter.getFocusedPageNum();
        mMainPresenter.applyVfxFilter(focusedPageNum, mMosaicFilterModel);
    }

    @Override
    public void subscribe() {
        mMosaicSubscription.add(
                mMainPresenter.getFocusedParticleChangingObservable(mMainPresenter.getFocusedPageNum()).subscribe(
                        particle -> {

                            // Each particle branch refreshes the matching cached model, hides the
                            // layer views of the other kinds and then shows the layer for the
                            // focused particle; only mosaics show the intensity seek bar, set to
                            // the particle's level.
                            if (particle instanceof MosaicParticle) {
                                mMosaicFilterModel = getVfxPartialMosaicFilterModel();
                                mView.setSeekBarProgress(((MosaicParticle) particle).getIntensityLevel());
                                mView.setSeekBarVisible(true);
                                mView.hideImageLayerView();
                                mView.hideFaceDetectionLayerView();

                                attachViewAccordingTo(particle);
                            } else if (particle instanceof MultipleStickerParticle) {
                                mMultipleStickerFilterModel = getVfxMultipleStickerFilterModel();
                                mView.setSeekBarVisible(false);
                                mView.hideMosaicView();
                                mView.hideFaceDetectionLayerView();

                                attachViewAccordingTo(particle);
                            } else if (particle instanceof BlurParticle) {
                                mPartialBlurFilterModel = getVfxPartialBlurFilterModel();
                                mView.setSeekBarVisible(false);
                                mView.hideImageLayerView();
                                mView.hideMosaicView();

                                attachViewAccordingTo(particle);
                            } else if (particle instanceof FaceDetectionStickerParticle) {
                                mFaceDetectionStickerFilterModel = getVfxFaceDetectionStickerFilterModel();
                                mView.setSeekBarVisible(false);
                                mView.hideMosaicView();
                                mView.hideImageLayerView();

                                attachViewAccordingTo(particle);
                            } else {
                                // For any other value, including no particle, all layers are
                                // hidden and the seek bar stays visible only if the mosaic model
                                // still has a focused particle.
                                mView.setSeekBarVisible(getVfxPartialMosaicFilterModel().getFocusedParticle() != null);
                                mView.hideMosaicView();
                                mView.hideImageLayerView();
                                mView.hideFaceDetectionLayerView();
                            }
                        }, Throwable::printStackTrace));

        mMosaicSubscription.add(
                mMainPresenter.getMenuSelectedObservable()
                        .subscribe(selectedMenu -> {
                            // Closing the main menu hides the mosaic layer; other menu selections
                            // are ignored.
                            if (selectedMenu == MainMenu.CLOSED) {
                                mView.hideMosaicView();
                            }
                        })
        );
    }

    @Override
    public void notifyFocusPointNotFound() {
        getVfxPartialMosaicFilterModel().notifyFocusParticleChanged(null);
    }

    /**
     * Maps the particle region from image space into view space using the image's scale, offset,
     * rotation, right rotation and bounds, then shows the layer view for that kind. The menu type
     * is passed only for particles that report one; otherwise it is null.
     */
    private void attachViewAccordingTo(Particle particle) {
        ImageModel imageModel = mMainPresenter.getImage(mMainPresenter.getFocusedPageNum());
        MosaicMenuType menuType = null;
        if (particle instanceof MosaicMenuTypeUpdatable) {
            menuType = ((MosaicMenuTypeUpdatable) particle).getType();
        }

        Rect viewBox = Particle.convertViewingRect(particle.getRegion(),
                imageModel.getImageScale(),
                imageModel.getImageMovingOffset(),
                imageModel.getImageRotateDegree(),
                imageModel.getRightRotateCount(),
                imageModel.getCanvasBound(),
                imageModel.getOriginalImageBound());
        // Total view rotation is the image's free rotation plus the particle's own rotation.
        float rotation = imageModel.getImageRotateDegree() + particle.getViewRotateDegree();
        // Each right rotation step turns the layer a quarter turn the other way: a count of 1
        // gives -90 and a count of 3 gives -270.
        float rightRotation = imageModel.getRightRotateCount() * -90;
        if (particle instanceof MosaicParticle) {
            mView.showMosaicLayerView(viewBox, rotation, rightRotation, menuType);
        } else if (particle instanceof MultipleStickerParticle) {
            mView.showImageLayerView(viewBox, rotation, rightRotation, menuType);
        } else if (particle instanceof BlurParticle){
            mView.showFaceDetectionLayerView(viewBox, rotation, rightRotation, menuType);
        } else if (particle instanceof FaceDetectionStickerParticle) {
            mView.showFaceDetectionLayerView(viewBox, rotation, rightRotation, menuType);
        }
    }

    @Override
    public void unsubscribe() {
        // After dispose, the RxJava CompositeDisposable disposes anything added later at once, so
        // subscribe on this same instance would register no live listeners.
        mMosaicSubscription.dispose();
    }

    @Override
    public void cacheCurrentFilterValue() {
        mMainPresenter.cacheCurrentAppliedVfxValue(VfxFilterModel.FilterType.PARTIAL_MOSAIC_FILTER);
        mMainPresenter.cacheCurrentAppliedVfxValue(VfxFilterModel.FilterType.MULTIPLE_STICKER_FILTER);
        mMainPresenter.cacheCurrentAppliedVfxValue(VfxFilterModel.FilterType.FACE_DETECTION_STICKER_FILTER);
        mMainPresenter.cacheCurrentAppliedVfxValue(VfxFilterModel.FilterType.PARTIAL_BLUR_FILTER);
    }

    @Override
    public void rollbackFilter() {
        mMainPresenter.rollbackVfxFilter(VfxFilterModel.FilterType.PARTIAL_MOSAIC_FILTER);
        mMainPresenter.rollbackVfxFilter(VfxFilterModel.FilterType.MULTIPLE_STICKER_FILTER);
        mMainPresenter.rollbackVfxFilter(VfxFilterModel.FilterType.FACE_DETECTION_STICKER_FILTER);
        mMainPresenter.rollbackVfxFilter(VfxFilterModel.FilterType.PARTIAL_BLUR_FILTER);
    }

    @Override
    public void resizeAndMoveFocusedImageStickerFilter(int id, int left, int right, int top, float degree) {
        final VfxMultipleStickerFilterModel vfxMultipleStickerFilterModel = getVfxMultipleStickerFilterModel();
        final Particle particle = vfxMultipleStickerFilterModel.getFocusedParticle();
        if (particle == null) {
            return;
        }

        final int focusedPageNum = mMainPresenter.getFocusedPageNum();
        final ImageModel focusedImage = mMainPresenter.getImage(focusedPageNum);
        // The region must be set before the conversion, which receives only the particle and so
        // works from what was just stored on it.
        particle.setRegion(id, left, right, top);
        Particle.convertToOriginalRegion(particle,
                focusedImage.getImageScale(),
                focusedImage.getImageMovingOffset(),
                focusedImage.getImageRotateDegree(),
                degree,
                focusedImage.getRightRotateCount(),
                focusedImage.getCanvasBound(),
                focusedImage.getOriginalImageBound());

        mMainPresenter.applyVfxFilter(focusedPageNum, vfxMultipleStickerFilterModel);
    }

    @Override
    public void resizeAndMoveFocusedBlurFilter(int id, int left, int right, int top, float degree) {
        final VfxPartialFilterModel vfxPartialBlurFilterModel = getVfxPartialBlurFilterModel();
        final Particle particle = vfxPartialBlurFilterModel.getFocusedParticle();
        if (particle == null) {
            return;
        }

        final int focusedPageNum = mMainPresenter.getFocusedPageNum();
        final ImageModel focusedImage = mMainPresenter.getImage(focusedPageNum);
        particle.setRegion(id, left, right, top);
        Particle.convertToOriginalRegion(particle,
                focusedImage.getImageScale(),
                focusedImage.getImageMovingOffset(),
                focusedImage.getImageRotateDegree(),
                degree,
                focusedImage.getRightRotateCount(),
                focusedImage.getCanvasBound(),
                focusedImage.getOriginalImageBound());

        mMainPresenter.applyVfxFilter(focusedPageNum, vfxPartialBlurFilterModel);
    }

    @Override
    public void resizeAndMoveFocusedPartialFilter(int id, int left, int right, int top, float degree) {
        final VfxPartialMosaicFilterModel vfxPartialMosaicFilterModel = getVfxPartialMosaicFilterModel();
        final Particle particle = vfxPartialMosaicFilterModel.getFocusedParticle();
        if (particle == null) {
            return;
        }

        final int focusedPageNum = mMainPresenter.getFocusedPageNum();
        final ImageModel focusedImage = mMainPresenter.getImage(focusedPageNum);
        particle.setRegion(id, left, right, top);
        Particle.convertToOriginalRegion(particle,
                focusedImage.getImageScale(),
                focusedImage.getImageMovingOffset(),
                focusedImage.getImageRotateDegree(),
                degree,
                focusedImage.getRightRotateCount(),
                focusedImage.getCanvasBound(),
                focusedImage.getOriginalImageBound());

        mMainPresenter.applyVfxFilter(focusedPageNum, vfxPartialMosaicFilterModel);
    }

    @Override
    public void removeFocusedMosaic() {
        final VfxPartialMosaicFilterModel mosaicFilterModel = getVfxPartialMosaicFilterModel();
        final MosaicParticle focusedParticle = mosaicFilterModel.getFocusedParticle();
        if (focusedParticle == null) {
            return;
        }

        mosaicFilterModel.removeParticle(focusedParticle);
        mMainPresenter.applyVfxFilter(mMainPresenter.getFocusedPageNum(), mosaicFilterModel);

        mView.setResetButtonEnabled(getParticlesCount() > 0);
    }

    @Override
    public void removeFocusedImage() {
        int focusedPageNum = mMainPresenter.getFocusedPageNum();
        final VfxMultipleStickerFilterModel mosaicFilterModel = (VfxMultipleStickerFilterModel) mMainPresenter.getImageVfxFilterModel(focusedPageNum, VfxFilterModel.FilterType.MULTIPLE_STICKER_FILTER);
        final MultipleStickerParticle focusedParticle = mosaicFilterModel.getFocusedParticle();
        if (focusedParticle == null) {
            mView.removeStyleItemSelection();
            return;
        }

        mosaicFilterModel.removeParticle(focusedParticle);
        mMainPresenter.applyVfxFilter(mMainPresenter.getFocusedPageNum(), mosaicFilterModel);

        mView.setResetButtonEnabled(getParticlesCount() > 0);

        if (mosaicFilterModel.countParticles() == 0) {
            mView.removeStyleItemSelection();
        }
    }

    @Override
    public void removeFocusedFaceDetectionItem() {
        if (!removeFocusedBlur()) {
            removeFocusedFaceDetectionSticker();
        }

        // The face item selection is cleared only by the face sticker count; blur particles left
        // behind do not keep it.
        VfxFaceDetectionStickerFilterModel model = getVfxFaceDetectionStickerFilterModel();
        if (model.countParticles() == 0) {
            mView.removeFaceDetectionItemSelection();
        }
    }

    /**
     * Returns true when a focused blur was found and removed, letting the caller skip the sticker
     * path.
     */
    private boolean removeFocusedBlur() {
        int focusedPageNum = mMainPresenter.getFocusedPageNum();
        final VfxPartialBlurFilterModel mosaicFilterModel = (VfxPartialBlurFilterModel) mMainPresenter.getImageVfxFilterModel(focusedPageNum, VfxFilterModel.FilterType.PARTIAL_BLUR_FILTER);
        final BlurParticle focusedParticle = mosaicFilterModel.getFocusedParticle();
        if (focusedParticle == null) {
            return false;
        }

        mosaicFilterModel.removeParticle(focusedParticle);
        mMainPresenter.applyVfxFilter(mMainPresenter.getFocusedPageNum(), mosaicFilterModel);

        mView.setResetButtonEnabled(getParticlesCount() > 0);

        return true;
    }

    /**
     * Returns true when a focused face sticker was removed; the caller currently ignores the
     * result.
     */
    private boolean removeFocusedFaceDetectionSticker() {
        final VfxFaceDetectionStickerFilterModel faceDetectionStickerFilterModel = getVfxFaceDetectionStickerFilterModel();
        final FaceDetectionStickerParticle focusedParticle = faceDetectionStickerFilterModel.getFocusedParticle();
        if (focusedParticle == null) {
            return false;
        }

        faceDetectionStickerFilterModel.removeParticle(focusedParticle);
        mMainPresenter.applyVfxFilter(mMainPresenter.getFocusedPageNum(), faceDetectionStickerFilterModel);

        mView.setResetButtonEnabled(getParticlesCount() > 0);

        return true;
    }

    @Override
    public MosaicMenuType select(Point point) {
        VfxPartialFilterModel vfxFaceDetectionStickerFilterModel = getVfxFaceDetectionStickerFilterModel();

        VfxPartialFilterModel vfxPartialBlurFilterModel = getVfxPartialBlurFilterModel();

        VfxPartialFilterModel vfxPartialMosaicFilterModel = getVfxPartialMosaicFilterModel();

        VfxPartialFilterModel vfxMultipleStickerFilterModel = getVfxMultipleStickerFilterModel();

        if (vfxPartialMosaicFilterModel.checkParticleContainedPoint(point.x, point.y)) {
            vfxFaceDetectionStickerFilterModel.clearFocusedParticle();
            vfxPartialBlurFilterModel.clearFocusedParticle();
            vfxMultipleStickerFilterModel.clearFocusedParticle();

            // Any mosaic hit reports RECT, whatever shape the mosaic has.
            return MosaicMenuType.RECT;
        }

        if (vfxMultipleStickerFilterModel.checkParticleContainedPoint(point.x, point.y)) {
            vfxFaceDetectionStickerFilterModel.clearFocusedParticle();
            vfxPartialBlurFilterModel.clearFocusedParticle();
            vfxPartialMosaicFilterModel.clearFocusedParticle();

            return MosaicMenuType.STYLE;
        }

        if (vfxPartialBlurFilterModel.checkParticleContainedPoint(point.x, point.y)) {
            vfxFaceDetectionStickerFilterModel.clearFocusedParticle();
            vfxPartialMosaicFilterModel.clearFocusedParticle();
            vfxMultipleStickerFilterModel.clearFocusedParticle();

            // Blur and face sticker hits both report FACE_DETECTION, as they share one layer view.
            return MosaicMenuType.FACE_DETECTION;
        }

        if (vfxFaceDetectionStickerFilterModel.checkParticleContainedPoint(point.x, point.y)) {
            vfxPartialBlurFilterModel.clearFocusedParticle();
            vfxPartialMosaicFilterModel.clearFocusedParticle();
            vfxMultipleStickerFilterModel.clearFocusedParticle();

            return MosaicMenuType.FACE_DETECTION;
        }

        return MosaicMenuType.RESET;
    }

    @Override
    public void updateLayerViewCropRect() {
        ImageModel imageModel = mMainPresenter.getImage(mMainPresenter.getFocusedPageNum());
        mView.setMosaicViewCropRect(imageModel.getCropRect());
    }

    @Override
    public void clipPartialFilters() {
        VfxPartialMosaicFilterModel vfxPartialMosaicFilterModel = getVfxPartialMosaicFilterModel();

        vfxPartialMosaicFilterModel.clipParticles(mMainPresenter.getImage(mMainPresenter.getFocusedPageNum()).getCropRect());
        mMainPresenter.applyVfxFilter(mMainPresenter.getFocusedPageNum(), vfxPartialMosaicFilterModel);
    }

    @Override
    public List<ImageStyleItem> getStyleItems() {
        if (mImageStyleItems.isEmpty()) {
            for (ImageStyleItem item : ImageStyleItem.values()) {
                item.setSelected(false);
                mImageStyleItems.add(item);
            }
        }

        return mImageStyleItems;
    }

    @Override
    public List<FaceDetectionItem> getFaceDetectionItems() {
        if (mFaceDetectionItems.isEmpty()) {
            for (FaceDetectionItem item : FaceDetectionItem.values()) {
                item.setSelected(false);
                mFaceDetectionItems.add(item);
            }
        }

        return mFaceDetectionItems;
    }

    /**
     * Each helper looks up the model for whichever page is focused at call time, so results follow
     * focus changes, unlike the cached fields.
     */
    private VfxPartialMosaicFilterModel getVfxPartialMosaicFilterModel() {
        int focusedPageNum = mMainPresenter.getFocusedPageNum();
        return (VfxPartialMosaicFilterModel) mMainPresenter.getImageVfxFilterModel(focusedPageNum, VfxFilterModel.FilterType.PARTIAL_MOSAIC_FILTER);
    }

    private VfxMultipleStickerFilterModel getVfxMultipleStickerFilterModel() {
        int focusedPageNum = mMainPresenter.getFocusedPageNum();
        return (VfxMultipleStickerFilterModel) mMainPresenter.getImageVfxFilterModel(focusedPageNum, VfxFilterModel.FilterType.MULTIPLE_STICKER_FILTER);
    }

    private VfxFaceDetectionStickerFilterModel getVfxFaceDetectionStickerFilterModel() {
        int focusedPageNum = mMainPresenter.getFocusedPageNum();
        return (VfxFaceDetectionStickerFilterModel) mMainPresenter.getImageVfxFilterModel(focusedPageNum, VfxFilterModel.FilterType.FACE_DETECTION_STICKER_FILTER);
    }

    private VfxPartialBlurFilterModel getVfxPartialBlurFilterModel() {
        int focusedPageNum = mMainPresenter.getFocusedPageNum();
        return (VfxPartialBlurFilterModel) mMainPresenter.getImageVfxFilterModel(focusedPageNum, VfxFilterModel.FilterType.PARTIAL_BLUR_FILTER);
    }
}
