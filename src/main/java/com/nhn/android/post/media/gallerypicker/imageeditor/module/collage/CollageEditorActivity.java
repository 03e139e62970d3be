/*
 * Runs a collage editor over two to four picked images. It gets the picture list from saved state
 * or the launching intent, or opens the image picker when there is none. It checks free bitmap
 * memory and that each image can be decoded, then builds a one-tab TabHost bound to a ViewPager
 * through TabsAdapter. The fragment the adapter exposes through linkPictureFragmant draws the
 * collage, takes replacement pictures from picker results and saves the result in a background
 * task. The saved path is returned to the caller as the activity result, and the picture list is
 * mirrored into the intent and saved state under one shared key.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.navercorp.android.smarteditorextends.gallerypicker.utils.MediaStoreUtils;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class CollageEditorActivity extends BaseActivity {

    /* Constants */

    public static final int INDEX_PICK_PICTURE_MASK = 255;

    /**
     * Smallest bitmap width, in pixels, that getAvailableImgWidth may report before the editor
     * gives up with the not-enough-memory dialog.
     */
    private static final int MIN_WIDTH = 320;
	// 카메라가 사진 촬영 후 돌려주는 값 중 full path 받는 값.
	private static final String NAVER_CAMERA_RESULT_FILE_PATH = "fullpath";

    /**
     * Filled by configureSlop from the system ViewConfiguration; being static, every instance
     * shares the last values read.
     */
    public static int touchSlop, doubleTabSlop;


    /* UI Components */

    TabHost mTabHost;

    TabsAdapter mTabsAdapter;

    /**
     * Fragment currently shown by the pager. TabsAdapter sets it in instantiateItem and
     * setPrimaryItem, and the save, picker-result and tab-change paths all call into it.
     */
    CollageBaseFragmant linkPictureFragmant;

    ViewPager mViewPager;

    /**
     * Working list of collage pictures. It is written back to the intent extra and to saved state
     * under the same key, so a recreated activity reads the same pictures.
     */
    private ArrayList<CollagePictureInfoVO> linkPictureList = new ArrayList<CollagePictureInfoVO>(6);

    private PostImageSizeType imageSizeType;

    private String savedFilePath;

    /**
     * Picks the picture source in priority order: saved state first, then the intent extra. If
     * neither has a list, the empty list is stored in the intent and the picker is opened. Memory
     * and decode checks must pass before initUI runs; a failure shows a dialog that finishes the
     * activity instead.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_collage);

        Intent currentIntent = getIntent();
		if (currentIntent == null) {
			currentIntent = new Intent();
        }

        ArrayList<CollagePictureInfoVO> inImages = currentIntent.getParcelableArrayListExtra("com.nhn.android.post.write.collage.requestImages");
		ArrayList<CollagePictureInfoVO> savedImages = null;
		if (savedInstanceState != null) {
			savedImages = savedInstanceState.getParcelableArrayList("com.nhn.android.post.write.collage.requestImages");
		}
		if (savedImages != null) {
			linkPictureList = savedImages;
		} else if (inImages == null) {
			// Storing the empty list in the intent lets onActivityResult add the picked image to
			// the same list object that later code reads from the intent.
			currentIntent.putParcelableArrayListExtra("com.nhn.android.post.write.collage.requestImages", linkPictureList);
			setIntent(currentIntent);
			onAddPictureClick(null);
        } else {
            linkPictureList = inImages;
			// An incoming list must hold 2 to 4 pictures; for example, a single picture shows the
			// count toast and finishes.
			if (linkPictureList == null || linkPictureList.size() < 2 || linkPictureList.size() > 4) {
                Toast.makeText(getApplicationContext(), R.string.collage_image_count_condition, Toast.LENGTH_SHORT).show();
				finish();
			}
        }

        configureSlop();
        findImageSizeType();
        int availableImgWidth = getAvailableImgWidth();
        // The returned width is truncated to int. For example, 319.9 becomes 319, which is below
        // 320 and shows dialog 1401, whose OK button finishes the activity.
        if (availableImgWidth < MIN_WIDTH) {
            showValidDialog(1401);
            return;
        }

		// Any picture that cannot be opened or whose bounds decode to zero size shows dialog 1402,
		// which finishes on OK.
		for (CollagePictureInfoVO pictureInfoVO : linkPictureList) {
			Uri imageUri = pictureInfoVO.getSrcUri();
			if (validateImage(imageUri) == false) {
				showValidDialog(1402);
				return;
            }
        }
		initUI(savedInstanceState);
    }

    private void configureSlop() {
        final ViewConfiguration configuration = ViewConfiguration.get(getApplicationContext());
        touchSlop = configuration.getScaledTouchSlop();
        doubleTabSlop = configuration.getScaledDoubleTapSlop();
    }

    private void findImageSizeType() {
        // SIZE_900 is the default when the extra is missing. SIZE_ORG is also replaced by
        // SIZE_900, so the collage is never saved at original size.
        int typeIndex = getIntent().getIntExtra("com.nhn.android.post.write.postImageSizeTypeIndex", PostImageSizeType.SIZE_900.getIndex());
        imageSizeType = PostImageSizeType.findIndex(typeIndex);

        if (imageSizeType == PostImageSizeType.SIZE_ORG) {
            imageSizeType = PostImageSizeType.SIZE_900;
        }
    }

    private int getAvailableImgWidth() {
        final long freeMemoryForBitmap = DataManagerUtils.getFreeMemoryForBitmapDefault(this);
        // The width is estimated from free bitmap memory and the chosen size type, with a 480 by
        // 640 rectangle as the reference shape.
        float availableWidth = DataManagerUtils.findAvailableWidth(this, freeMemoryForBitmap, imageSizeType, new RectF(0f, 0f, 480f, 640f));
        return (int) availableWidth;
    }

    public void onAddPictureClick(View v) {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // OR-ing the list size into 0x2779 keeps every bit of 0x2779, so onActivityResult can
        // recognise the code with a mask. For example, a size of 4 gives 0x277D.
        startActivityForResult(intent, 0x2779 | linkPictureList.size());
    }

    // 새로 그린 콜라지 이미지를 저장
    public void onSaveImagesClick(View v) {
        NClicksHelper.requestNClicks(NClicksData.PPI_COC);
        showLoading(getString(R.string.collage_saving), false);

		// Saving runs off the UI thread while the loading indicator is shown. Only onPostExecute
		// may finish the activity or touch the fragment's views again.
		AsyncExecutor.execute(new AsyncTask<Object, Void, Boolean>() {

            protected void onPreExecute() {
				// Editor bitmaps are released before the save starts to leave memory for the
				// output image. This is why the failure path has to refresh the images afterwards.
				if(linkPictureFragmant instanceof CollageEditorFragmant) {
					linkPictureFragmant.clearImageViewBitmap();
				}
			}

            protected Boolean doInBackground(Object... params) {
                try {
					savedFilePath = CameraHelper.getGenerateFileName(false, false);
					// In scoped storage mode the fragment writes through the media store. The
					// returned URI counts as success only if it has a non-empty path, which is
					// then turned back into a file path for the caller.
					if (MediaStoreUtils.isScopeStorageMode()) {
						Uri resultImageUri = linkPictureFragmant.saveImageWithScopeStorageMode(savedFilePath, imageSizeType);
						if (resultImageUri != null && resultImageUri.getPath() != null && !resultImageUri.getPath().isEmpty()) {
							savedFilePath = MediaStoreUtils.uriToPath(getBaseContext(), resultImageUri);
							return true;
						} else {
							return false;
						}
					}
                    // Outside scoped storage the image is written to the generated path and then
                    // registered in the gallery as a JPEG stamped with the current time.
                    boolean result = linkPictureFragmant.saveImage(savedFilePath, imageSizeType);
                    if (result) {
                        CollageGalleryHelper.addImageInfoIntoGallery(getApplicationContext(), savedFilePath, "image/jpeg", 0, null, System.currentTimeMillis());
                    }

                    return result;
                } catch (Throwable e) {
                    return false;
                }
            }

            protected void onPostExecute(Boolean result) {
                try {
                    hideLoading();
                } catch (Throwable th) {
                }

				// On success the saved path goes back to the caller under the dest-image extra.
				if (result == true) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("com.nhn.android.post.write.collage.destImagePaths", savedFilePath);
					setResult(RESULT_OK, returnIntent);
					finish();
                } else {
					// On failure the pictures are reloaded into the fragment because onPreExecute
					// cleared its bitmaps.
					if (linkPictureList != null && linkPictureFragmant != null) {
                        linkPictureFragmant.refreshLinkImages(linkPictureList);
                    }
                }
            }
        });
    }

    /**
     * Dialog ids handled here: 1401 is not enough memory and 1402 is an unopenable initial
     * picture; both finish the activity on OK and cannot be cancelled. 1403 and 1404 show an
     * open-failure message and leave the editor running. Any other id goes to the superclass.
     */
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (id == 1403) {
            builder.setMessage(getString(R.string.collage_fail_to_open_choice_another));
            builder.setPositiveButton(R.string.ok, null);
            dialog = builder.create();

        } else if (id == 1401) {
            builder.setMessage(getString(R.string.collage_not_enough_memory));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setCancelable(false);
            dialog = builder.create();

        } else if (id == 1404) {
            builder.setMessage(getString(R.string.collage_fail_to_open_choice_another));
            builder.setPositiveButton(R.string.ok, null);
            dialog = builder.create();

        } else if (id == 1402) {
            builder.setMessage(getString(R.string.collage_fail_to_open_choice_another));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }

            });
            builder.setCancelable(false);
            dialog = builder.create();

        } else {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches any code built by onAddPictureClick, since all bits of 0x2779 survive the OR
		// with the list size.
		if ((requestCode & 0x2779) == 0x2779) {
			CollagePictureInfoVO tmpPictureInfoVO;
            boolean fChgNumberOfImage = false;
            // The slot is the list size at the time of the pick. At or past the list size
            // the picture is appended, otherwise it replaces the picture in that slot.
            int index = linkPictureList.size();

			if (resultCode == RESULT_OK) {
                // A picked image that fails the bounds check shows dialog 1404, and the list stays
                // unchanged.
                Uri imageUri = data.getData();

				if (validateImage(imageUri)) {
					tmpPictureInfoVO = new CollagePictureInfoVO(this, imageUri);
                } else {
                    showValidDialog(1404);
                    return;
                }

                CollagePictureInfoVO oldPictureInfo = null;
				// The flag and oldPictureInfo record how the list changed, so the change can be
				// undone below if the fragment cannot take the new picture.
				if (linkPictureList.size() <= index) {
					linkPictureList.add(tmpPictureInfoVO);
					fChgNumberOfImage = true;
                } else {
                    oldPictureInfo = linkPictureList.get(index);
                    linkPictureList.set(index, tmpPictureInfoVO);
                }

				// If the fragment is unavailable, dialog 1403 is shown and the list is rolled
				// back: an appended picture is removed and a replaced one is restored.
				if (linkPictureFragmant.isAvailable()) {
					linkPictureFragmant.refreshOneImage(index, linkPictureList);
                } else {
					showValidDialog(1403);

                    if (fChgNumberOfImage) {
                        linkPictureList.remove(tmpPictureInfoVO);
                    } else {
                        linkPictureList.set(index, oldPictureInfo);
                    }
				}
				// Mirrors the list into the intent so a later onCreate from the intent sees the
				// current pictures.
				setIntent(getIntent().putParcelableArrayListExtra("com.nhn.android.post.write.collage.requestImages", linkPictureList));
			}
		} else if (requestCode == MugRequestCode.COLLAGE_CAMERA_SCHEME) {
			// A camera result is handed straight back to the caller as the collage output without
			// entering the editor; a missing intent or a blank path is ignored.
			if (resultCode == RESULT_OK) {
				if (data == null) {
                    return;
                }

				String filepath = data.getStringExtra(NAVER_CAMERA_RESULT_FILE_PATH);
				if (StringUtils.isBlank(filepath)) {
                    return;
                }

				final Intent intent = new Intent();
				intent.putExtra("com.nhn.android.post.write.collage.destImagePaths", filepath);

                setResult(RESULT_OK, intent);
                finish();
            }

        } else {
            if (resultCode == RESULT_CANCELED) {
                return;
            }

            // Bit 0x1000 marks a gallery pick for one slot and the remaining bits give the slot.
            // For example, 0x1002 gives select 0x1000 and index 2.
            final int select = requestCode & 0x1000;
            final int index = requestCode - select;
            // Gallery 에서 사진 돌아오는 경우.
			if (select == 0x1000) {
				Uri selectedImageUri = data.getData();
				if (validateImage(selectedImageUri)) {
					CollageEditorFragmant fragmant = (CollageEditorFragmant) linkPictureFragmant;
					fragmant.setSelectedPicture(index, selectedImageUri);
                } else {
                    showValidDialog(1404);
                    return;
                }
            }
        }
    }

    /**
     * Decodes only the image bounds, so no pixels are loaded. It returns false for a null URI, a
     * stream that cannot be opened, or a decode that reports zero width or height.
     */
    protected boolean validateImage(Uri uri) {
        if (uri == null) {
            return false;
        }

		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;

		InputStream is = null;
        try {
			is = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            return false;
        }

		try {
			BitmapFactory.decodeStream(is, null, option);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
        // outWidth and outHeight stay at zero or below when the stream is not a decodable image,
        // and such an image fails the check.
        boolean result = (option.outWidth > 0 && option.outHeight > 0);

        return result;
    }

    ;

    /**
     * Keeps a TabHost and a ViewPager in step. Tab changes move the pager, page changes move the
     * tab, and pages are built from the class and arguments stored for each tab. It also decides
     * which page fragment becomes linkPictureFragmant.
     */
    public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
            ViewPager.OnPageChangeListener {
        private final Context mContext;

        private final TabHost mTabHost;

        private final ViewPager mViewPager;

        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

        /**
         * Per-page record: the TabHost tag, the fragment class to build and the arguments passed
         * to it.
         */
        class TabInfo {
            private String mTag;

            private final Class<?> mClss;

            private Bundle mArgs;

            TabInfo(String _tag, Class<?> _clss, Bundle _args) {
                mTag = _tag;
                mClss = _clss;
                mArgs = _args;
            }
        }

        class DummyTabFactory implements TabHost.TabContentFactory {
            private Context mContext;

            public DummyTabFactory(Context context) {
                mContext = context;
            }

            /**
             * TabHost requires content for each tab, so it gets an empty zero-size view; the pager
             * shows the real content.
             */
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        /**
         * Registers itself as the tab listener, the pager adapter and the page listener, so it
         * must be built after TabHost.setup().
         */
        public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            mContext = activity;
            mTabHost = tabHost;
            mViewPager = pager;
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        /**
         * Every tab becomes a pager page, but EmptyFragment tabs are left out of the TabHost. The
         * two index spaces can therefore differ, which onTabChanged accounts for.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            if (!clss.equals(EmptyFragment.class) && mTabHost != null) {
                mTabHost.addTab(tabSpec);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // The fragment is built by class name with the tab's stored arguments, which carry the
            // tab type and the picture list.
            return Fragment.instantiate(mContext, info.mClss.getName(), info.mArgs);
        }

        /**
         * Last pager position accepted by onTabChanged, used to go back when a switch is refused.
         */
        int currentPosition;

        public void onTabChanged(String tabId) {
            if (mTabHost == null) {
                return;
            }

            int currentTab = mTabHost.getCurrentTab();
            // Counts non-empty tabs until the count reaches the TabHost index. For example, with
            // pages LAYOUT, Empty, LINK and current tab 1, the loop stops at position 2. With no
            // match it ends at mTabs.size(), which the range check below rejects.
            int tmp = -1;
            int position;
            // map the visible tab index to the pager position, skipping empty tabs
            for (position = 0; position < mTabs.size(); position++) {
                if (!mTabs.get(position).mClss.equals(EmptyFragment.class)) {
                    tmp++;
                }
                if (tmp == currentTab) {
                    break;
                }
            }

            if (position >= 0 && position < mTabs.size()) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }

                if (linkPictureFragmant != null) {
                    // A switch is refused while the current fragment is unavailable: dialog 1403
                    // is shown and the pager jumps back to the previous position without
                    // animation.
                    if (!linkPictureFragmant.isAvailable()) {
                        showValidDialog(1403);
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(currentPosition, false);
                        }
                        return;
                    }
                }
                currentPosition = position;
                // Records the new tab's type from its arguments in the static currentTabType,
                // which selectTab falls back to.
                currentTabType = (LayoutTabType) mTabs.get(position).mArgs
                    .getSerializable(CollageEditorActivity.PARAM_LAYOUT_TAB_TYPE);
                currentTabType.ordinal();
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            if (mTabHost == null) {
                return;
            }
            // Descendant focus is blocked while the tab is changed from the pager and then
            // restored, so the tab widget does not take focus as a side effect.
            TabWidget widget = mTabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            TabInfo info = mTabs.get(position);
            mTabHost.setCurrentTabByTag(info.mTag);
            widget.setDescendantFocusability(oldFocusability);
        }

        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The first real, non-empty fragment the pager builds becomes linkPictureFragmant, so
            // it is set before any page is made primary.
            Object fragment = super.instantiateItem(container, position);

            if (fragment != null && fragment instanceof Fragment && !(fragment instanceof EmptyFragment)) {
                if (linkPictureFragmant == null) {
                    linkPictureFragmant = (CollageBaseFragmant) fragment;
                }
            }

            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof CollageBaseFragmant) {
                CollageBaseFragmant fragmant = (CollageBaseFragmant) object;
                // When a different, available fragment becomes primary, the previous fragment's
                // bitmaps are released before the reference switches to the new one.
                if (fragmant.isAvailable() && !object.equals(linkPictureFragmant)) {
                    linkPictureFragmant.clearImageViewBitmap();
                }
                linkPictureFragmant = fragmant;
            }

            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Tab kinds; selectTab passes tabIdx to TabHost.setCurrentTab.
     */
    public static enum LayoutTabType {
        LAYOUT(0),
        EMPTY(1),
        LINK(2);

        int tabIdx;

        int gridIndex;

        int gridYPosition;

        LayoutTabType(int tabIdx) {
            this.tabIdx = tabIdx;
        }
    }

	/**
	 * Static, so the last selected tab type outlives activity instances in the same process and is
	 * used by selectTab when the intent names no tab.
	 */
	static LayoutTabType currentTabType;

    public void onclickParentSaveBtn(View v) {
        onSaveImagesClick(v);
    }

	/**
	 * Blank placeholder page; addTab keeps such pages out of the TabHost.
	 */
	public static class EmptyFragment extends DialogFragment {
        @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(getActivity());
            return view;
        }
    }

    /**
     * Only the LAYOUT tab is added, backed by CollageEditorFragmant. A tag saved in state is
     * applied before selectTab, which may then override it with the intent's tab type or the
     * stored one.
     */
    private void initUI(Bundle savedInstanceState) {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setOffscreenPageLimit(1);

        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
        mTabsAdapter
            .addTab(mTabHost.newTabSpec(LayoutTabType.LAYOUT.toString()).setIndicator(
                    getTabIndicatorView(android.R.drawable.ic_menu_gallery)),
                    CollageEditorFragmant.class, getBundle(LayoutTabType.LAYOUT));

        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

        selectTab((LayoutTabType) getIntent().getSerializableExtra(CollageEditorActivity.PARAM_LAYOUT_TAB_TYPE));
        // While a fake drag is active, ViewPager ignores real swipe touches, so pages change only
        // through tab selection.
        mViewPager.beginFakeDrag();
    }

    private static final String PARAM_LAYOUT_TAB_TYPE = "param_tab_type";

    /**
     * The arguments carry the tab type, which onTabChanged reads back, and the current picture
     * list for the fragment.
     */
    Bundle getBundle(LayoutTabType type) {
        Bundle args = new Bundle();
        args.putSerializable(PARAM_LAYOUT_TAB_TYPE, type);
        args.putParcelableArrayList("com.nhn.android.post.write.collage.requestImages", linkPictureList);
        return args;
    }

    View getTabIndicatorView(int resID) {
        FrameLayout view = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The indicator is an empty frame set to GONE, so the tab strip shows no visible
        // indicator.
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * A null type with no stored type falls back to LAYOUT at tab 0. Otherwise the given type, or
     * the stored one when the type is null, picks the tab by its tabIdx.
     */
    private void selectTab(final LayoutTabType type) {
        if (type == null && currentTabType == null) {
            currentTabType = LayoutTabType.LAYOUT;
            if (mTabHost != null) {
                mTabHost.setCurrentTab(0);
            }

            return;
        }
        if (type != null) {
            currentTabType = type;
        }
        if (mTabHost != null) {
            mTabHost.setCurrentTab(currentTabType.tabIdx);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the fragment's bitmaps and drops the listeners, adapter and child views so the
        // destroyed activity's views and fragments are not kept reachable.
        if (linkPictureFragmant != null) {
            linkPictureFragmant.clearImageViewBitmap();
            linkPictureFragmant = null;
        }

        if (mTabHost != null) {
            mTabHost.getTabContentView().removeAllViews();
            mTabHost.getTabWidget().removeAllViews();
            mTabHost.removeAllViews();
            mTabHost.setOnTabChangedListener(null);
        }
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
            mViewPager.setOnPageChangeListener(null);
            if (mViewPager.getParent() != null && mViewPager.getParent() instanceof ViewGroup) {
                ((ViewGroup) mViewPager.getParent()).removeAllViews();
            }
        }
        mViewPager = null;
        mTabsAdapter = null;

        super.onDestroy();
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState == null) {
            outState = new Bundle();
        }
		// Stored under the same key onCreate checks first, so the edited list wins over the
		// original intent extra after recreation.
		outState.putParcelableArrayList("com.nhn.android.post.write.collage.requestImages", linkPictureList);
		super.onSaveInstanceState(outState);
	}

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState == null)
            return;

		// Copies the saved list back into the intent extra so code reading the intent sees the
		// restored pictures.
		ArrayList<CollagePictureInfoVO> inImages = savedInstanceState
				.getParcelableArrayList("com.nhn.android.post.write.collage.requestImages");
		Intent currentIntent = getIntent();
        if (currentIntent == null) {
            currentIntent = new Intent();
        }

		currentIntent.putParcelableArrayListExtra("com.nhn.android.post.write.collage.requestImages", inImages);
        setIntent(currentIntent);
    }

    public void cancel(View v) {
        finish();
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
