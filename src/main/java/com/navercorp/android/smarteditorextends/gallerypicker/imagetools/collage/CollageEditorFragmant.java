/*
 * Hosts the collage editor screen. It reads the picked images from the activity's intent and shows
 * a CollageView for choosing a layout style. Over it sits a CNGridView, driven by a
 * CollageControllerForEdit, that places one picture per grid slot. The grid is sized and attached
 * on the first pre-draw pass, after the root view has been measured. When the grid reports its XML
 * layout loaded, the fragment assigns the picture URIs to the slots in order and closes the wait
 * dialog. Saving delegates to the controller, either to a path or, in scoped-storage mode, to a
 * returned Uri, while lifecycle callbacks pause, resume and tear down the grid view and
 * controller.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerImageSizeType;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridView;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerBaseActivity;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDialogIds;

import java.util.ArrayList;
import java.util.List;

public class CollageEditorFragmant extends CollageBaseFragmant implements CollageView.OnChangeCollageStyleListener, CollageGridView.LifeCycleCallback {

    /**
     * Extra key under which setResult returns mSaveFileName when the alternate-view flag is off.
     */
    public static final String KEY_FULL_PATH = "fullpath";
    /**
     * Boolean intent extra read in onCreate; when true, setResult reports RESULT_OK with no data.
     */
    public static final String KEY_ALTERNATE_VIEW = "alternate_view";

    private static final float WIDTH_HEIGHT_RATIO = 1.334f;
    static final int MAX_IMG_WIDTH = 960;

    private int mDisplayWidth;
    private int mDisplayHeight;

    private View mLayoutEditorContentView;

    public static final int SELECT_MODE = 0;
    /**
     * Evaluates to 4. setMode switches on these two values; any other value takes the default
     * branch and still triggers initializeView on the current editor view.
     */
    public static final int LAYOUT_MODE = SELECT_MODE + 4;

    protected String   mMimeType;
    protected Bitmap   mImageBitmap;
    protected BitmapFactory.Options mBitmapOption;

    private View       mSaveBtn;

    private CollageView        mCollageView;
    private CNGridView         mGridView;
    private CollageEditorView  mCurrentEditorView;
    protected CollageEditorView  viewInterface;

    private boolean    		   mIsAlternateView;
    protected String             mSaveFileName;
    private RelativeLayout     mMainImageView;

    /**
     * Picture URIs in grid-slot order: index i is the texture for grid child i.
     */
    private ArrayList<Uri> mPictureList;
    private List<CollagePictureInfoVO> mCurrentList = new ArrayList<CollagePictureInfoVO>();
    /**
     * onPrepareOptionsMenu and both save methods check this to decide on the add-picture item and
     * the fill-photo dialog.
     */
    private int mEditMode = LAYOUT_MODE;
    /**
     * Returned by initSelectView and used once, on the first pre-draw, as the grid's XML layout
     * resource.
     */
    private int mResourceIds; // 해당 객체에 전달된 레이아웃 idx
    private CollageControllerForEdit mGridController = null;

    /**
     * -1 means no pending slot; set by setSelectedPicture and reset to -1 by onActivited after the
     * texture is re-applied.
     */
    private int mSelectedViewId = -1; // 선택된 뷰 id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initial size from the default display; onPreDraw later overwrites both with measured
        // sizes of the inflated layout.
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        mDisplayWidth = display.getWidth();
        mDisplayHeight = display.getHeight();

        mCurrentEditorView = null;
        if (getActivity() != null) {
            mIsAlternateView = (getActivity().getIntent().getBooleanExtra(
                    KEY_ALTERNATE_VIEW, false));
            mPictureList = getSelectedImages();
        } else {
            mIsAlternateView = false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mLayoutEditorContentView = inflater.inflate(R.layout.gp_layout_collage_fragment,
                null);

        mCollageView = ((CollageView) mLayoutEditorContentView
                .findViewById(R.id.image_editor_layoutview));

        // Initialized here and again by setMode(LAYOUT_MODE) at the end of this method, through
        // the CollageEditorView interface.
        mCollageView.initializeView();
        // Rebuilds the list from the intent on each view creation, replacing the list from
        // onCreate along with any slot edits made by setSelectedPicture.
        if (getActivity() != null) {
            mPictureList = getSelectedImages();
        } else {
            mPictureList = null;
        }

        if (mPictureList != null) {
            mCollageView.setFilterLayoutStyleByCount(mPictureList.size());
        }

        mResourceIds = mCollageView.initSelectView();

        mMainImageView = (RelativeLayout) mLayoutEditorContentView
                .findViewById(R.id.image_editor_mainimage);
        mMainImageView.setGravity(Gravity.CENTER);

        // Must run after mCollageView is assigned, since isSavable, which sets the button's
        // enabled state, checks that field.
        initSaveBtn(mLayoutEditorContentView);

        // Shows progress dialog COLLAGE_WAIT_WORKING before swapping the grid layout.
        // onCompletedToLodeXMLResource dismisses it one second after the new layout has loaded.
        mCollageView.setOnChangeLayoutStyleListener(new CollageView.OnChangeCollageStyleListener() {

            @Override
            public void onChangeLayoutStyle(int drawableId) {
                if (getActivity() != null) {
                    if (getActivity() instanceof GalleryPickerBaseActivity) {
                        ((GalleryPickerBaseActivity)getActivity()).showValidDialog(GalleryPickerDialogIds.COLLAGE_WAIT_WORKING);
                    }
                }

                if (mGridView != null) {
                    mGridView.setGridXMLResource(drawableId);
                }
            }
        });

        // Deferred to the first pre-draw because getGridViewRegion sizes the grid from the root
        // view's width and height, which are zero before layout.
        mLayoutEditorContentView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed at once so the grid is added only on the first pass; returning
                        // false cancels this drawing pass.
                        mLayoutEditorContentView.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        if (mCollageView != null) {
                            mDisplayWidth = mLayoutEditorContentView.getMeasuredWidth();
                            // Example: measured height 1800 with a collage view 300 high gives
                            // 1800 - 150 = 1650.
                            mDisplayHeight = mLayoutEditorContentView.getMeasuredHeight() - (int) (mCollageView.getMeasuredHeight() / 2);
                            // Grid를 오버레이
                            addGridView(mResourceIds);
                        }
                        return false;
                    }
                });

        // Controller and grid view reference each other; the grid view is only attached to the
        // layout later, in addGridView.
        mGridController = new CollageControllerForEdit(getActivity());
        mGridView = new CNGridView(getActivity());
        mGridController.setGridView(mGridView);
        mGridView.setGridController(mGridController);

        // 1. 그리드 뷰 리스너 등록
        mGridView.setCallback(this);
        // 2. 그리드 뷰 시작
        mGridView.start();

        // Makes mCollageView visible and the current editor view, which onOptionsItemSelected
        // needs for the add-picture item.
        setMode(LAYOUT_MODE);
        return mLayoutEditorContentView;
    }

    private ArrayList<Uri> getSelectedImages() {
        // The intent must carry this extra: the loop below iterates the list without a null check.
        // Only each item's source Uri is kept, in the same order.
        List<CollagePictureInfoVO> requestImageList = getActivity().getIntent()
                .getParcelableArrayListExtra(
                        "com.navercorp.android.ugceditor.collage.requestImages");
        ArrayList<Uri> temp = new ArrayList<Uri>();
        for (CollagePictureInfoVO collagePictureInfoVO : requestImageList) {
            temp.add(collagePictureInfoVO.getSrcUri());
        }
        return temp;
    }

    /**
     * 그리드 뷰 추가
     * @param resourceId 그리드 레이아웃 리소스
     */
    private void addGridView(int resourceId) {
        // Same wait dialog as for style changes, here covering the first grid load.
        if (getActivity() != null) {
            if (getActivity() instanceof GalleryPickerBaseActivity) {
                ((GalleryPickerBaseActivity)getActivity()).showValidDialog(GalleryPickerDialogIds.COLLAGE_WAIT_WORKING);
            }
        }
        // 그리드 뷰 등록
        Rect dstRect = getGridViewRegion(mLayoutEditorContentView);

        // getGridViewRegion has already resized mMainImageView to the available area; the grid
        // gets that area minus padding.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                dstRect.width(), dstRect.height());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);

        if (mGridView != null) {
            mGridView.setLayoutParams(params);
            mGridView.setGridXMLResource(resourceId);
            if (mMainImageView != null) {
                mMainImageView.addView(mGridView);
            }
        }
    }


    /**
     * =================================================
     * Grid 영역 계산
     * =================================================
     */
    private Rect getGridViewRegion(View rootView) {

        // left and top stay 0, so the result's width() and height() equal right and bottom; the
        // initial 3 and 4 are always overwritten.
        Rect gridRegion = new Rect(0,0,3,4);

        float boundaryWidth = rootView.getWidth();
        // Height excludes the collage_gnb_height dimension.
        float bounderyHeight = rootView.getHeight() - getResources().getDimensionPixelSize(R.dimen.collage_gnb_height);

        int _boundaryWidth = Math.round(boundaryWidth);
        int _boundaryHeight = Math.round(bounderyHeight);

        if (mMainImageView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMainImageView.getLayoutParams();
            params.width = _boundaryWidth;
            params.height = _boundaryHeight;
            mMainImageView.setLayoutParams(params);
        }

        // Padding is applied on both sides, e.g. a boundary of 1080x1776 with 24px padding gives a
        // grid rect of 1032x1728.
        int margin = getResources().getDimensionPixelSize(R.dimen.collage_content_view_padding) * 2;
        gridRegion.right = _boundaryWidth - margin;
        gridRegion.bottom = _boundaryHeight  - margin;

        return gridRegion;
    }


    private void initSaveBtn(View mWidgetRootView) {
        if (mWidgetRootView == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        // The button is looked up in the activity's layout, not the fragment's view. isSavable is
        // true once mCollageView is set, so it ends up enabled here.
        mSaveBtn = getActivity().findViewById(R.id.btn_collage_save);
       	mSaveBtn.setEnabled(false);
       	mSaveBtn.setEnabled(isSavable());
    }


    public void setResult() {
        if (getActivity() == null) {
            return;
        }
        if (mIsAlternateView) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_FULL_PATH, mSaveFileName);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGridView != null) {
            mGridView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.gp_collage_editor_default_option, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    	MenuItem item = menu.findItem(R.id.menu_layout_add_pick);
        // Only ever shows the item; in other modes it keeps whatever visibility the menu XML gave
        // it.
        if (mEditMode == LAYOUT_MODE) {
            item.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_layout_add_pick) {
            // mCurrentEditorView is set by setMode(LAYOUT_MODE) in onCreateView.
            mCurrentEditorView.addLayoutImg();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean saveImage(String path, GalleryPickerImageSizeType imageSizeType) {
        // A disabled save button or an unsavable state returns false with a toast, or in
        // LAYOUT_MODE a dialog asking to fill every slot; otherwise the controller saves. UI work
        // goes through runOnUiThread, so this may be called off the main thread.
        if (!mSaveBtn.isEnabled()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(),
                            R.string.collage_toast_fail_saving, Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }

        if (!isSavable()){
            if (mEditMode == LAYOUT_MODE) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.collage_dialog_add_photo)
                                    .setMessage(R.string.collage_dialog_fill_photo
                                    )
                                    .setPositiveButton(R.string.gallerypicker_dialog_ok, null)
                                    .create();
                            if (dialog != null){
                                dialog.show();
                            }else{
                                Toast.makeText(getActivity(),
                                        R.string.collage_toast_fail_saving, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
            return false;
        } else if (mGridController != null && mGridController.save(path, imageSizeType) || getActivity() == null){
            return true;
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(),
                            R.string.collage_toast_fail_saving, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return false;
    }

    /**
     * scoped storage 대응하여 저장하기
     */
    @Override
    public Uri saveImageWithScopeStorageMode(String path, GalleryPickerImageSizeType imageSizeType) {
        // Same checks as saveImage, but every failure returns Uri.EMPTY, never null, and a missing
        // controller fails without any message.
        if (!mSaveBtn.isEnabled()) {
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),
                    "원본은 다시 저장되지 않습니다.", Toast.LENGTH_SHORT).show());
            return Uri.EMPTY;
        }else if (!isSavable()){
            if (mEditMode == LAYOUT_MODE) {
                getActivity().runOnUiThread(() -> {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle("사진 추가")
                                .setMessage("사진이 모두 추가된 후에 저장가능합니다. 빈 영역에 사진을 모두 추가해주세요."
                                )
                                .setPositiveButton("확인", null)
                                .create();
                        if (dialog != null){
                            dialog.show();
                        }else{
                            Toast.makeText(getActivity(),
                                    "원본은 다시 저장되지 않습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            return Uri.EMPTY;
        } else if (mGridController == null){
            return Uri.EMPTY;
        } else {
            Uri savedUri = mGridController.saveWithScopeMode(getContext(), path, imageSizeType);
            // A result counts as saved only while the activity exists and the Uri has a non-empty
            // path. Anything else shows the failure toast while the activity exists.
            if (getActivity() != null && savedUri != null && savedUri.getPath() != null && !savedUri.getPath().isEmpty()){
                return savedUri;
            }else if (getActivity() != null){
                getActivity().runOnUiThread(() -> {
                    Toast.makeText(getActivity(),
                            "저장이 실패했습니다.", Toast.LENGTH_SHORT).show();
                });
            }
            return Uri.EMPTY;
        }
    }

    private void setMode(int parammode) {
        // prevMode lets the fade-out run only on a LAYOUT_MODE to SELECT_MODE switch.
        int prevMode = mEditMode;
        mEditMode = parammode;
        Animation fadeoutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gp_fade_out);
        switch (mEditMode) {
            case SELECT_MODE:
                if (mCollageView != null) {
                    if (prevMode == LAYOUT_MODE) {
                        mCollageView.startAnimation(fadeoutAnimation);
                    }
                    mCollageView.setVisibility(View.GONE);
                }
                break;
            case LAYOUT_MODE:
                if (mCollageView != null) {
                    mCollageView.setVisibility(View.VISIBLE);
                    mCurrentEditorView = mCollageView;
                }
                break;
            default:
                break;
        }

        // For any mode other than SELECT_MODE, mCurrentEditorView must already be set; LAYOUT_MODE
        // sets it above when mCollageView exists.
        if (mEditMode != SELECT_MODE) {
            mCurrentEditorView.initializeView();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCurrentList.clear();
        // Grid view and controller are stopped, destroyed and nulled along with the view; later
        // callbacks see null and skip their grid work.
        if (mGridView != null) {
            mGridView.stop();
            mGridView.onDestory();
            mGridView = null;
        }

        if (mGridController != null) {
            mGridController.dispose();
            mGridController.onDestory();
            mGridController = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mCollageView and the container are released in onDestroy, which runs after
        // onDestroyView; clearing mCollageView also makes isSavable false.
        if (mCollageView != null) {
            mCollageView.onDestory();
            mCollageView = null;
        }

        if (mMainImageView != null) {
            mMainImageView.removeAllViews();
            mMainImageView = null;
        }

    }


	@Override
	public void clearImageViewBitmap() {
		}


	@Override
	public void refreshLinkImages(List<CollagePictureInfoVO> pictureInfoList) {
	}

	@Override
	public void refreshOneImage(int drawableId, List<CollagePictureInfoVO> pictureInfoList) {
	}

    /**
     * True from onCreateView until onDestroy clears mCollageView.
     */
    private boolean isSavable() {
        return mCollageView != null;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onPause() {
        // The grid pauses before super.onPause, mirroring onResume, which resumes it after
        // super.onResume.
        if (mGridView != null) {
            mGridView.pause();
        }

        super.onPause();
    }

    @Override
    public void onCompletedToLodeXMLResource() {
        int textureId = 0;
        // Assigns URIs to grid children by position, e.g. three pictures fill children 0, 1 and 2.
        // mPictureList must be non-null here.
        for (Uri uri : mPictureList) {
            if (mGridView != null) {
                mGridView.setTextureAtChild(textureId++, uri);
            }
        }

        // new Handler() binds to the calling thread's Looper, so this callback must arrive on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().dismissDialog(GalleryPickerDialogIds.COLLAGE_WAIT_WORKING);
            }
        }, 1000);

    }

    @Override
    public void onActivited() {
        // Clears the slot last changed by setSelectedPicture, then on the UI thread sets its
        // picture again and resets mSelectedViewId, so the replaced picture is reloaded once after
        // activation.
        if (mGridView != null) {
            mGridView.setTextureAtChild(mSelectedViewId, null);
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSelectedViewId >= 0) {
                    if (mGridView != null) {
                        mGridView.setTextureAtChild(mSelectedViewId, mPictureList.get(mSelectedViewId));
                    }
                    mSelectedViewId = -1;
                }
            }
        });
    }



    @Override
    public void onDeactivated() {

    }

    @Override
    public void onChangeLayoutStyle(int drawableId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Replaces the URI at viewId, or inserts it when viewId equals the list size; e.g. with 3
     * pictures, viewId 1 replaces the second and viewId 3 appends. A viewId above the size makes
     * add throw IndexOutOfBoundsException. The slot is remembered for onActivited.
     */
    public void setSelectedPicture(int viewId, Uri uri) {

        if (viewId < mPictureList.size()) {
            mPictureList.remove(viewId);
        }

        mPictureList.add(viewId, uri);

        mSelectedViewId = viewId;

        if (mGridView != null) {
            mGridView.setTextureAtChild(viewId, mPictureList.get(viewId));
        }
    }

    public CollageView getCollageView() {
        return mCollageView;
    }
}
