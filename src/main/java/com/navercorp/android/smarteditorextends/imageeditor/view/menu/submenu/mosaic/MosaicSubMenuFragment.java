/*
 * Runs the mosaic submenu of the image editor. It builds a toolbar of mosaic actions, an intensity
 * slider and a six-column list, and stacks three overlay layer views over the image: one for
 * partial mosaic shapes, one for image stickers and one for detected faces. Toolbar clicks, list
 * picks, slider moves and touches on the layout go to a MosaicSubMenuPresenter. The presenter
 * calls back through the show, hide and seek-bar methods to place and reveal the overlays. Setup
 * runs in order: the layout is inflated first, then the toolbar, slider and list are wired, and
 * only after that are the presenter and overlays created. One RecyclerView switches between a
 * style adapter and a face adapter, and one Toast field holds whichever toast is showing.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.FaceDetectionItem;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.ImageStyleItem;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.CustomRangeSeekBar;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.OutsideView;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.layerview.LayerView;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu.Menubar;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu.NormalMenubarFactory;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseFragment;

import java.util.List;
import java.util.Objects;

public class MosaicSubMenuFragment extends SubMenuBaseFragment implements MosaicSubMenuContract.View, MosaicStyleListAdapter.OnSelectMosaicStyleItem, MosaicFaceDetectionListAdapter.OnSelectFaceDetectionItem {
    /**
     * Number of columns in the grid used by both item lists.
     */
    private static final int GRID_SPAN_COUNT = 6;
    /**
     * Height of the toolbar row in dp, converted to pixels in addToolbar.
     */
    private static final int TOOLBAR_HEIGHT_DP = 93;
    private static final int MARGIN_BETWEEN_MENU_DP = 12;
    private static final int MARGIN_BETWEEN_MENU_AND_DIVIDER_DP = 15;

    /**
     * Stays null when onActivityCreated finds no main presenter, so callbacks that can fire before
     * or without it check for null first.
     */
    private MosaicSubMenuContract.Presenter mPresenter;

    /**
     * Built once and kept in this field, so a recreated fragment view reuses the same toolbar
     * instead of building a new one.
     */
    private Menubar mToolbar;
    private CustomRangeSeekBar mIntensityBar;
    private RecyclerView mRecyclerView;

    private MosaicStyleListAdapter mStyleListAdapter;
    private MosaicFaceDetectionListAdapter mFaceDetectionListAdapter;
    /**
     * Overlay for circle and rectangle mosaic shapes; it is placed with the geometry from
     * showMosaicLayerView.
     */
    private LayerView mMosaicLayerView;
    private OutsideView mOutsideView;
    private ImageLayerView mImageLayerView;
    private LayerView mFaceDetectionLayerView;
    /**
     * The toolbar's reset button, found when the toolbar is first built; it stays null until then.
     */
    private View mReset;
    private FrameLayout mLayout;
    /**
     * The last toast shown, kept so it can be cancelled before a new one appears.
     */
    private Toast mToast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be a FrameLayout, because the overlays are later stacked on it by child
        // index.
        mLayout = (FrameLayout) inflater.inflate(R.layout.submenu_mosaic_fragment, container, false);
        mOutsideView = mLayout.findViewById(R.id.border_view);
        return mLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The slider listener below reaches for mPresenter, which does not exist yet at this
        // point, so the listener checks for null.
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.se_ie_menu_mosaic);
        addToolbar();
        mIntensityBar = view.findViewById(R.id.progress);
        mIntensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mPresenter == null) {
                    return;
                }
                // Each move of the slider, whether by the user or by code, sends the raw progress
                // to the presenter for the focused mosaic.
                mPresenter.updateFocusedMosaicIntensityLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the slider's display value, not its raw progress, once the drag ends.
                NClicks.broadcastNclicks(getContext(), "3ms.slider" + ((CustomRangeSeekBar)seekBar).getProgressDisplayValue());
            }
        });
        mRecyclerView = mLayout.findViewById(R.id.mosaic_recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), GRID_SPAN_COUNT));
    }



    /**
     * Puts the cached or new toolbar into the submenu container, centred, full width and of fixed
     * height.
     */
    private void addToolbar() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPixel(TOOLBAR_HEIGHT_DP));
        params.gravity = Gravity.CENTER;
        ViewGroup menuLayout = mLayout.findViewById(R.id.submenu_mosaic);
        LinearLayout toolbar = getOrCreateToolbar();
        // A View can have only one parent, so a toolbar kept from an earlier view is detached from
        // its old container before it is added again.
        if (toolbar.getParent() instanceof ViewGroup) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        }
        menuLayout.addView(toolbar, params);
    }

    /**
     * Returns the cached toolbar when there is one; otherwise it builds one from every
     * MosaicMenuType, sends its clicks to handleClickEvents and caches it.
     */
    @NonNull
    private LinearLayout getOrCreateToolbar() {
        if (mToolbar != null) {
            return mToolbar;
        }
        final Context context = requireContext();
        final NormalMenubarFactory factory = new NormalMenubarFactory(
                context, ScreenUtils.dpToPixel(MARGIN_BETWEEN_MENU_DP), ScreenUtils.dpToPixel(MARGIN_BETWEEN_MENU_AND_DIVIDER_DP));
        final Menubar toolbar = factory.createNormalMenubar(MosaicMenuType.values(), this::handleClickEvents);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.se_imageeditor_submenu_background));
        // Saved so that setResetButtonEnabled can enable or disable reset without searching the
        // toolbar again.
        mReset = toolbar.findViewByMenuType(MosaicMenuType.RESET);
        mToolbar = toolbar;
        return mToolbar;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no main presenter the fragment stays half set up: no presenter, no overlays and no
        // touch listener.
        if (getMainPresenter() == null) {
            return;
        }
        mPresenter = new MosaicSubMenuPresenter(getActivity(), getMainPresenter(), this);

        mMosaicLayerView = createMosaicView();
        mImageLayerView = createImageLayerView();
        mFaceDetectionLayerView = createFaceDetectionLayerView();

        // Each overlay is inserted at index 0, so the inflated children stay above them. The order
        // ends as face (0), image (1), mosaic (2), and the face overlay draws lowest.
        mLayout.addView(mMosaicLayerView, 0);
        mLayout.addView(mImageLayerView, 0);
        mLayout.addView(mFaceDetectionLayerView, 0);

        // The overlays must exist before these presenter calls, because initializeView and later
        // updates can call the show and hide methods that use them.
        mPresenter.clipPartialFilters();
        mPresenter.initializeView();
        mPresenter.subscribe();

        // Set last, because the listener calls mPresenter.select for every press.
        setTouchListenerForFocusing();
    }

    /**
     * Builds the overlay for image stickers, hidden until showImageLayerView places it. Dragging
     * or resizing it moves the focused sticker, and its close button removes that sticker.
     */
    private ImageLayerView createImageLayerView() {
        ImageLayerView imageLayerView = new ImageLayerView(getContext());
        imageLayerView.setOnTouchToResizeAndMoveListener((left, top, right, bottom, rotation) -> {
            mPresenter.resizeAndMoveFocusedImageStickerFilter(left, top, right, bottom, rotation);
        });
        imageLayerView.setOnCloseListener(() -> {
            mPresenter.removeFocusedImage();
            NClicks.broadcastNclicks(getContext(), "3ms.remove");
        });
        imageLayerView.setOnTouchRotationListener(() -> NClicks.broadcastNclicks(getContext(), "3ms.rotate"));
        imageLayerView.setOnTouchResizeListener(() -> NClicks.broadcastNclicks(getContext(), "3ms.resize"));

        imageLayerView.setVisibility(View.INVISIBLE);

        return imageLayerView;
    }

    /**
     * Builds the overlay for a detected face, hidden at first. Its edits go to the focused blur
     * filter, and its close button removes the focused face item.
     */
    private ImageLayerView createFaceDetectionLayerView() {
        ImageLayerView faceDetectionLayerView = new ImageLayerView(getContext());
        faceDetectionLayerView.setOnTouchToResizeAndMoveListener((left, top, right, bottom, rotation) -> {
            mPresenter.resizeAndMoveFocusedBlurFilter(left, top, right, bottom, rotation);
        });
        faceDetectionLayerView.setOnCloseListener(() -> {
            mPresenter.removeFocusedFaceDetectionItem();
            NClicks.broadcastNclicks(getContext(), "3ms.remove");
        });
        faceDetectionLayerView.setOnTouchRotationListener(() -> NClicks.broadcastNclicks(getContext(), "3ms.rotate"));
        faceDetectionLayerView.setOnTouchResizeListener(() -> NClicks.broadcastNclicks(getContext(), "3ms.resize"));

        faceDetectionLayerView.setVisibility(View.INVISIBLE);

        return faceDetectionLayerView;
    }

    /**
     * Builds the overlay for circle and rectangle mosaics; its geometry edits go to the focused
     * partial filter. The local variable hides the field of the same name, and only the return
     * value ends up in the field.
     */
    private LayerView createMosaicView() {
        LayerView mMosaicLayerView = new LayerView(getContext());
        mMosaicLayerView.setOnTouchToResizeAndMoveListener((left, top, right, bottom, rotation) -> {
            mPresenter.resizeAndMoveFocusedPartialFilter(left, top, right, bottom, rotation);
        });
        mMosaicLayerView.setOnCloseListener(() -> {
            mPresenter.removeFocusedMosaic();
            NClicks.broadcastNclicks(getContext(), "3ms.remove");
        });
        mMosaicLayerView.setOnTouchRotationListener(() -> NClicks.broadcastNclicks(getContext(), "3ms.rotate"));
        mMosaicLayerView.setOnTouchResizeListener(() -> NClicks.broadcastNclicks(getContext(), "3ms.resize"));
        mMosaicLayerView.setVisibility(View.INVISIBLE);
        return mMosaicLayerView;
    }

    /**
     * Handles toolbar clicks and is also called from the focus touch listener. Each type gets its
     * own branch. Reset hides the list, removes all partial filters and clears both list
     * selections. Style and face detection open their list only when selected. Any other type,
     * such as CIRCLE or RECT, hides the list and either adds a shape or deselects the style and
     * face buttons.
     */
    private void handleClickEvents(MosaicMenuType clickType, boolean selected) {
        View mFaceDetectionButton = mToolbar.findViewByMenuType(MosaicMenuType.FACE_DETECTION);
        View mStyleButton = mToolbar.findViewByMenuType(MosaicMenuType.STYLE);

        if (clickType == MosaicMenuType.RESET) {
            mRecyclerView.setVisibility(View.GONE);
            mPresenter.removeAllPartialFilters();
            removeFaceDetectionItemSelection();
            removeStyleItemSelection();
        } else if (clickType == MosaicMenuType.STYLE) {
            if (selected) {
                setSeekBarVisible(false);

                // Style and face detection exclude each other, so selecting one clears the other's
                // button.
                mStyleButton.setSelected(true);
                mFaceDetectionButton.setSelected(false);
                showStyleItems(mPresenter.getStyleItems());
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }

        } else if (clickType == MosaicMenuType.FACE_DETECTION) {
            if(selected) {
                setSeekBarVisible(false);
                mStyleButton.setSelected(false);
                mFaceDetectionButton.setSelected(true);


                // The list is shown only in the callback, after face info is loaded, because it
                // depends on whether any faces were found.
                mPresenter.preloadFaceInfo(() -> {
                    if (mPresenter.isFaceInfoEmpty()) {
                        // With no faces found, the button is turned off again and a long toast
                        // explains why, and no list is shown.
                        mFaceDetectionButton.setSelected(false);
                        showCustomToast(getString(R.string.se_ie_mosaic_face_detection_result_none));
                        return;
                    }

                    // Passing null instead of a chosen item applies a particle to the faces found.
                    // The random button and random toast that follow go with that call.
                    mPresenter.applyParticleWithPreloadedFaceInfo(null);

                    showFaceDetectionItems(mPresenter.getFaceDetectionItems());
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Comes after showFaceDetectionItems, which creates mFaceDetectionListAdapter
                    // on first use; called earlier, the field could still be null.
                    mFaceDetectionListAdapter.setRandomButtonSelected();
                    showRandomSelectionToast();
                });
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        } else {
            mRecyclerView.setVisibility(View.GONE);
            if (selected) {
                mPresenter.addParticles(clickType);
            } else {
                mStyleButton.setSelected(false);
                mFaceDetectionButton.setSelected(false);
            }
        }

        // Sends one analytics event per type. Types without a case here send none.
        switch(clickType) {
            case RESET:
                NClicks.broadcastNclicks(getContext(), "3ms.reset");
                break;
            case CIRCLE:
                NClicks.broadcastNclicks(getContext(), "3ms.circle");
                break;
            case RECT:
                NClicks.broadcastNclicks(getContext(), "3ms.square");
                break;
            case STYLE:
                NClicks.broadcastNclicks(getContext(), "3ms.style");
                break;
            case FACE_DETECTION:
                NClicks.broadcastNclicks(getContext(), "3ms.facedetection");
                break;
        }
    }

    @Override
    public void onSelectMosaicStyleItem(ImageStyleItem item) {
        mPresenter.addStickers(MosaicMenuType.STYLE, item);
    }

    @Override
    public void onSelectFaceDetectionItem(FaceDetectionItem item) {
        // Shows the random toast only when the presenter reports that the item was applied as a
        // random sticker.
        boolean randomItemSelected = mPresenter.applyParticleWithPreloadedFaceInfo(item) == MosaicSubMenuContract.ParticleApplyResults.STICKER_RANDOM;
        if(randomItemSelected) {
            showRandomSelectionToast();
        }
    }

    /**
     * Only ACTION_DOWN reaches the presenter. Every other action is consumed here and nothing more
     * is done with it. The hit type picks which overlay gets the down event. Face and style hits
     * also reopen their list as if the button were pressed, and a rectangle hit runs the
     * unselected branch of handleClickEvents, which hides the list. Any other result, null
     * included, goes to notifyFocusPointNotFound.
     */
    private void setTouchListenerForFocusing() {
        mLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return true;
            }
            // Touch coordinates are cut to whole pixels for the presenter's hit test; for example,
            // x 12.8 becomes 12.
            Point p = new Point((int) event.getX(), (int) event.getY());
            MosaicMenuType result = mPresenter.select(p);

            if (result == MosaicMenuType.FACE_DETECTION) {
                handleClickEvents(result, true);
                return mFaceDetectionLayerView.onTouch(v, event);
            } else if (result == MosaicMenuType.STYLE) {
                handleClickEvents(result, true);
                return mImageLayerView.onTouch(v, event);
            } else if (result == MosaicMenuType.RECT) {
                handleClickEvents(result, false);
                return mMosaicLayerView.onTouch(v, event);
            } else {
                mPresenter.notifyFocusPointNotFound();
            }
            return true;
        });
    }

    /**
     * The adapter is made on the first call only. Later calls reuse it as it is and never pass it
     * their new list.
     */
    private void showStyleItems(List<ImageStyleItem> styleItems) {
        if (mStyleListAdapter == null) {
            mStyleListAdapter = new MosaicStyleListAdapter(Objects.requireNonNull(getContext()), styleItems, this);
        }

        mRecyclerView.setAdapter(mStyleListAdapter);
    }

    /**
     * Like showStyleItems, only the first list passed ends up in the adapter.
     */
    private void showFaceDetectionItems(List<FaceDetectionItem> faceDetectionItems) {
        if (mFaceDetectionListAdapter == null) {
            mFaceDetectionListAdapter = new MosaicFaceDetectionListAdapter(Objects.requireNonNull(getContext()), faceDetectionItems, this);
        }

        mRecyclerView.setAdapter(mFaceDetectionListAdapter);
    }

    @Override
    public void showFaceDetectionLayerView(Rect displayRegion, float rotation, float aRotation, MosaicMenuType type) {
        // Face boxes can't be resized, rotated or moved by hand, but they are square and take the
        // type's circle setting.
        setLayerView(mFaceDetectionLayerView, type, false, true, false, false, false);

        // grow the face rectangle by 60% of its width on every side
        int margin = (int) (displayRegion.width() * 0.6f);

        // For a face region of (10, 20, 110, 120), the width is 100 and the margin 60, which gives
        // (-50, -40, 170, 180). The rectangle can reach past the image's edges.
        Rect rect = new Rect(displayRegion.left - margin, displayRegion.top - margin, displayRegion.right + margin, displayRegion.bottom + margin);
        resizeAndMoveLayerView(mFaceDetectionLayerView, rect);
        rotationLayerView(mFaceDetectionLayerView, rotation, aRotation);
        // Showing the overlay is posted, so it happens after the geometry set above has gone
        // through the view's message queue.
        mFaceDetectionLayerView.post(() -> mFaceDetectionLayerView.setVisibility(View.VISIBLE));
    }

    @Override
    public void showImageLayerView(Rect displayRegion, float rotation, float aRotation, MosaicMenuType type) {
        // Stickers may be resized, rotated and moved, and keep a square container, but they don't
        // resize in proportion.
        setLayerView(mImageLayerView, type, true, true, false, true, true);
        resizeAndMoveLayerView(mImageLayerView, displayRegion);
        rotationLayerView(mImageLayerView, rotation, aRotation);

        mImageLayerView.post(() -> mImageLayerView.setVisibility(View.VISIBLE));
    }

    @Override
    public void showMosaicLayerView(Rect displayRegion, float rotation, float aRotation, MosaicMenuType type) {
        // The main presenter's square mosaic setting decides both whether the container is square
        // and whether it resizes in proportion.
        boolean blurRectangleMode = getMainPresenter().getSquareMosaic();
        setLayerView(mMosaicLayerView, type, true, blurRectangleMode, blurRectangleMode, true, true);
        resizeAndMoveLayerView(mMosaicLayerView, displayRegion);
        rotationLayerView(mMosaicLayerView, rotation, aRotation);
        mMosaicLayerView.post(() -> mMosaicLayerView.setVisibility(View.VISIBLE));
    }

    /**
     * Applies every behaviour flag in one call, so each overlay is set up the same way before it
     * is placed. Limiting is always on, and the circle outline shows only for CIRCLE.
     */
    private void setLayerView(LayerView layerView, MosaicMenuType type, boolean resizable, boolean square,
                              boolean proportionalResize, boolean rotatable, boolean movable) {
        layerView.setCircleVisible(type == MosaicMenuType.CIRCLE);
        layerView.setLimitable(true);
        layerView.setResizable(resizable);
        layerView.setContainerSquare(square);
        layerView.setProportionalResize(proportionalResize);
        layerView.setRotatable(rotatable);
        layerView.setMovable(movable);
    }

    private void resizeAndMoveLayerView(LayerView layerView, Rect displayRegion) {
        layerView.setContainerAbsRegion(displayRegion);
    }

    private void rotationLayerView(LayerView layerView, float rotation, float aRotation) {
        layerView.setRotation(rotation);
        layerView.setAdvancedRotation(aRotation);
    }


    @Override
    public void hideMosaicView() {
        mMosaicLayerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideImageLayerView() {
        mImageLayerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideFaceDetectionLayerView() { mFaceDetectionLayerView.setVisibility(View.INVISIBLE); }

    @Override
    protected int getSubMenuHeight() {
        // The submenu's measured height plus a fixed 70 dp. It needs a view that has been laid out
        // and measured, and with no view, requireNonNull throws.
        return Objects.requireNonNull(getView()).findViewById(R.id.submenu_mosaic).getMeasuredHeight() + ScreenUtils.dpToPixel(70);
    }

    @Override
    public void setSeekBarVisible(boolean visible) {
        if(visible) {
            this.mIntensityBar.setVisibility(View.VISIBLE);
        } else {
           // GONE rather than INVISIBLE, so the slider takes no space while it is hidden.
           this.mIntensityBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSeekBarProgress(int progress) {
        // Takes a display value, the same scale reported to analytics, not raw SeekBar progress.
        this.mIntensityBar.setProgressByDisplayValue(progress);
    }

    @Override
    public void onPreviewPageChanged(String command, int position) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }

    /**
     * Cancelling first means a new toast replaces the old one instead of waiting in line behind
     * it.
     */
    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void showToast(int strId) {
        cancelToast();
        mToast = Toast.makeText(getContext(), strId, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * A centred toast using a custom layout, shown after a random face particle is applied.
     */
    private void showRandomSelectionToast() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.layout_mosaic_random_toast, null);

        cancelToast();
        mToast = new Toast(getActivity());
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Like the random toast, but with the given text and a long duration. It is used when no faces
     * are found.
     */
    private void showCustomToast(String text) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.layout_custom_text_toast, null);
        TextView textView = layout.findViewById(R.id.imageeditor_custom_toast_text);
        textView.setText(text);

        cancelToast();
        mToast = new Toast(getActivity());
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    @Override
    public void setMosaicViewCropRect(Rect cropRect) {
        mMosaicLayerView.setCropRect(cropRect);
        mOutsideView.setCropRect(cropRect);
        mOutsideView.invalidate();
    }

    @Override
    public RotateCropView.OnCanvasBoundChangedListener makeCanvasChangedListener(MainPresenter mainPresenter) {
        RotateCropView.OnCanvasBoundChangedListener listener = super.makeCanvasChangedListener(mainPresenter);
        return new RotateCropView.OnCanvasBoundChangedListener() {
            @Override
            public void onCanvasBoundChangedStart() {
                listener.onCanvasBoundChangedStart();
            }

            @Override
            public void onCanvasBoundChangedEnd() {
                listener.onCanvasBoundChangedEnd();
                mPresenter.updateLayerViewCropRect();
            }
        };
    }

    @Override
    public void setResetButtonEnabled(boolean isEnabled) {
        // Does nothing until the toolbar has been built and the reset view found.
        if (mReset == null) return;

        mReset.setEnabled(isEnabled);
    }

    @Override
    public void removeFaceDetectionItemSelection() {
        if(mFaceDetectionListAdapter != null) {
            // Clears the remembered selection and redraws every row, since the old selected row is
            // not tracked here.
            mFaceDetectionListAdapter.removeLastSelection();
            mFaceDetectionListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeStyleItemSelection() {
        if(mStyleListAdapter != null) {
            mStyleListAdapter.removeLastSelection();
            mStyleListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if(mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.setVisibility(View.GONE);
            View mFaceDetectionButton = mToolbar.findViewByMenuType(MosaicMenuType.FACE_DETECTION);
            View mStyleButton = mToolbar.findViewByMenuType(MosaicMenuType.STYLE);

            if(mFaceDetectionButton.isSelected()) {
                mFaceDetectionButton.setSelected(false);
            }
            else if(mStyleButton.isSelected()) {
                mStyleButton.setSelected(false);
            }
            return;
        }
        removeFaceDetectionItemSelection();
        removeStyleItemSelection();
        super.onBackPressed();
    }
}
