/*
 * Runs a collage editor that takes two to four pictures from the launching intent, or starts a
 * gallery pick when none are given, and checks bitmap memory and each image before building any
 * UI. The activity and its fragment share the picture list through fragment arguments, the intent
 * extra and getLinkPictureList. TabsAdapter keeps a TabHost and a ViewPager in step and records
 * the current page's fragment in linkPictureFragmant. Picks made later replace or append list
 * slots, and the save runs on a background task that returns the written file path to the caller.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerAsyncExecutor;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerImageSizeType;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerBaseActivity;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDialogIds;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.MediaStoreUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class CollageEditorActivity extends GalleryPickerBaseActivity {

    /**
     * onActivityResult combines this mask with the complement of REQ_SELECT_IMAGE, so for a
     * gallery result only bits 0 to 2 survive as the picture index.
     */
    public final static int INDEX_PICK_PICTURE_MASK = 0x00FF;
    /**
     * The low byte of this base code is 0xF8, which leaves bits 0 to 2 free for the slot index
     * that onAddPictureClick ORs in.
     */
    private static final int REQ_SELECT_IMAGE = 0x2af8;
    private static final int REQ_CAMERA = 0x2af9;
    /**
     * Extra name read from a camera result to get the saved file's path.
     */
    private static final String NAVER_CAMERA_RESULT_FILE_PATH = "fullpath";
    private static final String PARAM_LAYOUT_TAB_TYPE = "param_tab_type";

    /**
     * Lower bound for getAvailableImgWidth. Below it, onCreate shows a dialog that closes the
     * activity instead of opening the editor.
     */
    private static final int MIN_WIDTH = 320;

    /**
     * Scaled slop values from ViewConfiguration, set by configureSlop during onCreate. Because
     * they are static, every reader in the process shares them, and they read 0 until some
     * instance has run onCreate.
     */
    public static int doubleTabSlop;
    public static int touchSlop;

    /**
     * Set by findImageSizeType. It feeds both the memory check in getAvailableImgWidth and the
     * fragment's save calls.
     */
    private GalleryPickerImageSizeType galleryPickerImageSizeType;

    /**
     * tabIdx is the TabHost tab index that selectTab switches to. Values travel in fragment
     * arguments and in the intent under PARAM_LAYOUT_TAB_TYPE.
     */
    public static enum LayoutTabType {
        LAYOUT(0), EMPTY(1), LINK(2);
        int tabIdx;
        int gridIndex;
        int gridYPosition;

        LayoutTabType(int tabIdx) {
            this.tabIdx = tabIdx;
        }
    }

    /**
     * Static, so it outlives a single activity instance. selectTab keeps it when no type is
     * requested, and onTabChanged overwrites it from the selected tab's arguments.
     */
    static LayoutTabType currentTabType;

    /**
     * Pictures in slot order. onCreate replaces it with saved or intent data, onActivityResult
     * appends to it or replaces slots, and it is handed to fragments through getBundle and
     * getLinkPictureList.
     */
    private ArrayList<CollagePictureInfoVO> linkPictureList = new ArrayList<CollagePictureInfoVO>(6);
    /**
     * Page fragment the activity saves from and refreshes. TabsAdapter.instantiateItem and
     * setPrimaryItem set it, so it stays null until the pager has created a page.
     */
    CollageBaseFragmant linkPictureFragmant;

    /**
     * Called when the activity is starting.
     * 
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gp_layout_collage);

        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }

        // Saved state wins over the intent. With neither, the empty list is put into the intent
        // and the picker opens at once, so the first pick lands at index 0 and is appended.
        ArrayList<CollagePictureInfoVO> linkImages = intent.getParcelableArrayListExtra("com.navercorp.android.ugceditor.collage.requestImages");
        ArrayList<CollagePictureInfoVO> savedImages = savedInstanceState == null ? null
                : savedInstanceState.<CollagePictureInfoVO>getParcelableArrayList("com.navercorp.android.ugceditor.collage.requestImages");
        if (savedImages != null) {
            linkPictureList = savedImages;
        } else if (linkImages == null) {
            intent.putParcelableArrayListExtra("com.navercorp.android.ugceditor.collage.requestImages", linkPictureList);
            this.setIntent(intent);
            onAddPictureClick(null);
        } else {
            linkPictureList = linkImages;
            // A supplied list is accepted only with 2, 3 or 4 pictures. Any other size shows the
            // guide toast and finishes.
            if(linkPictureList == null || linkPictureList.size() < 2 || linkPictureList.size() > 4) {
                Toast.makeText(getApplicationContext(), R.string.collage_toast_starting_guide,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        configureSlop();

        // Must run before getAvailableImgWidth, which reads galleryPickerImageSizeType.
        findImageSizeType();

        if (getAvailableImgWidth() < MIN_WIDTH) {
            showValidDialog(GalleryPickerDialogIds.COLLAGE_NOT_ENOUGH_MEMORY);
            return;
        }

        // One picture whose bounds cannot be read is enough to stop the editor. Dialog
        // COLLAGE_INVALID_IMAGE_AND_BACK then finishes the activity.
        for (CollagePictureInfoVO linkPictureInfo : linkPictureList) {
            if (!validateImage(linkPictureInfo.getSrcUri())) {
                showValidDialog(GalleryPickerDialogIds.COLLAGE_INVALID_IMAGE_AND_BACK);
                return;
            }
        }

        // Reached only when the memory check and every image check passed. Each failure path above
        // returns before the tabs and pager exist.
        initUI(savedInstanceState);
    }

    private void configureSlop() {
        ViewConfiguration vc = ViewConfiguration.get(this.getApplicationContext());
        touchSlop = vc.getScaledTouchSlop();
        doubleTabSlop = vc.getScaledDoubleTapSlop();
    }

    private void findImageSizeType() {
        // A missing extra passes -1 to find. An original-size result is replaced by DEFAULT, so
        // the collage is never saved with the original size type.
        int imageWidth = getIntent().getIntExtra("com.navercorp.android.ugceditor.write.postImageSizeTypeIndex", -1);
        galleryPickerImageSizeType = GalleryPickerImageSizeType.find(imageWidth);
        if (galleryPickerImageSizeType.isOriginalSize()) {
            galleryPickerImageSizeType = GalleryPickerImageSizeType.DEFAULT;
        }
    }

    private int getAvailableImgWidth()

    {
        // Asks how wide an image of the chosen size type can be for the free bitmap memory, using
        // a fixed 480 by 640 rectangle as the reference shape. The float result is truncated
        // toward zero before onCreate compares it with MIN_WIDTH.
        float availableImageWidth = GalleryPickerDataManagerUtils.findAvailableWidth(
                GalleryPickerDataManagerUtils.getFreeMemoryForBitmapDefault(this),
                galleryPickerImageSizeType, new RectF(0, 0, 480, 640));
        return (int) availableImageWidth;

    }

    public void onAddPictureClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The index is the list size, the next free slot, so a pick started here appends. For
        // example, with two pictures the code is 0x2af8 | 2 = 0x2afa, onActivityResult recovers 2,
        // and the picture is added at the end.
        int index = linkPictureList.size();
        int requestIdx = REQ_SELECT_IMAGE;
        // The current list size is ORed into the low bits of the request code, and
        // onActivityResult reads it back from the INDEX_PICK_PICTURE_MASK bits that
        // REQ_SELECT_IMAGE leaves clear. It only works while the size fits within those bits.
        requestIdx |= index;
        startActivityForResult(intent, requestIdx);
    }

    public void onSaveImagesClick(View v) {
        GalleryPickerDefaultConfigs.sendNclicks("3ap.colattach");
        showValidDialog(GalleryPickerDialogIds.COLLAGE_WAIT_SAVING);
        // Dialog COLLAGE_WAIT_SAVING is shown before the task starts and closed in onPostExecute, so the user
        // cannot act while the collage is being written.
        AsyncTask<Object, Void, Boolean> task = new AsyncTask<Object, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {
                try {
                    // A generated name is used first. In scoped-storage mode it is replaced by the
                    // path resolved from the Uri the fragment returns.
                    savedFilePath = CameraHelper.getGenerateFileName(false, false);
                    if (MediaStoreUtils.isScopeStorageMode()) {
                        Uri resultUri = linkPictureFragmant.saveImageWithScopeStorageMode(savedFilePath, galleryPickerImageSizeType);
                        // A null Uri, or one whose path is null or empty, counts as a failed save.
                        if (resultUri == null || resultUri.getPath() == null || resultUri.getPath().isEmpty()) {
                            return false;
                        }
                        savedFilePath = MediaStoreUtils.uriToPath(getBaseContext(), resultUri);
                        return true;
                    }
                    boolean result = linkPictureFragmant.saveImage(savedFilePath, galleryPickerImageSizeType);
                    if (result) {
                        // Only a successful file save is registered with the gallery, as a JPEG
                        // stamped with the current time.
                        CollageGalleryHelper.addImageInfoIntoGallery(getApplicationContext(), savedFilePath, "image/jpeg", 0, null, System.currentTimeMillis());
                    }
                    return result;
                } catch (Throwable t) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Errors from dismissDialog are swallowed so the save result is still handled.
                try {
                    dismissDialog(GalleryPickerDialogIds.COLLAGE_WAIT_SAVING);
                } catch (Throwable t) {

                }

                if (result) {
                    Intent data = new Intent();
                    // The path goes back to the caller under the destImagePaths extra with
                    // RESULT_OK.
                    data.putExtra("com.navercorp.android.ugceditor.collage.destImagePaths", savedFilePath);
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                } else {
                    if (linkPictureList != null) {
                        if(linkPictureFragmant != null) {
                            // Bitmaps released in onPreExecute are loaded again from the list, so
                            // the editor shows the pictures after a failed save.
                            linkPictureFragmant.refreshLinkImages(linkPictureList);
                        }
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the background save and releases the displayed
                // bitmaps, but only for the editor fragment.
                if (linkPictureFragmant instanceof CollageEditorFragmant) {
                    linkPictureFragmant.clearImageViewBitmap();
                }
            }
        };
        GalleryPickerAsyncExecutor.execute(task);
    }

    /**
     * Written on the background thread in doInBackground, then read in onPostExecute and by
     * getSavedFilePath. It is null until a save has started.
     */
    private String savedFilePath;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // These are dialog ids shared with showValidDialog and dismissDialog. COLLAGE_NOT_ENOUGH_MEMORY
        // and COLLAGE_INVALID_IMAGE_AND_BACK cannot be cancelled and close the activity on OK.
        // COLLAGE_VERTICAL_SIZE_ERROR and COLLAGE_INVALID_IMAGE only inform.
        if (id == GalleryPickerDialogIds.COLLAGE_WAIT_SAVING) {
            // Both wait dialogs are progress dialogs the user cannot cancel. COLLAGE_WAIT_WORKING
            // is shown and closed through showWaitDialog and dismissWaitDialog.
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            ((ProgressDialog) dialog).setMessage(getString(R.string.collage_dialog_saving));
        } else if (id == GalleryPickerDialogIds.COLLAGE_WAIT_WORKING) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            ((ProgressDialog) dialog).setMessage(getString(R.string.collage_dialog_loading));
        } else if (id == GalleryPickerDialogIds.COLLAGE_VERTICAL_SIZE_ERROR) {
            builder.setMessage(getString(R.string.collage_dialog_loading_failed_reselect));
            builder.setPositiveButton(R.string.gallerypicker_dialog_ok, null);
            dialog = builder.create();
        } else if (id == GalleryPickerDialogIds.COLLAGE_NOT_ENOUGH_MEMORY) {
            builder.setMessage(getString(R.string.collage_dialog_not_enough_memory));
            builder.setPositiveButton(R.string.gallerypicker_dialog_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setCancelable(false);
            dialog = builder.create();
        } else if (id == GalleryPickerDialogIds.COLLAGE_INVALID_IMAGE) {
            builder.setMessage(getString(R.string.collage_dialog_loading_failed_reselect));
            builder.setPositiveButton(R.string.gallerypicker_dialog_ok, null);
            dialog = builder.create();
        } else if (id == GalleryPickerDialogIds.COLLAGE_INVALID_IMAGE_AND_BACK) {
            builder.setMessage(getString(R.string.collage_dialog_loading_failed_reselect));
            builder.setPositiveButton(R.string.gallerypicker_dialog_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setCancelable(false);
            dialog = builder.create();
        } else {
            // Ids not handled here fall through to the superclass.
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode & REQ_SELECT_IMAGE) == REQ_SELECT_IMAGE) { //갤러리에서 온거
            // Example: request 0x2afa gives 0x2afa & 0xFF = 0xFA, and 0xFA & ~0x2af8 keeps 0x02,
            // so the index is 2.
            int requestIndex = requestCode & INDEX_PICK_PICTURE_MASK & ~REQ_SELECT_IMAGE;
            if (resultCode == RESULT_OK) {
                Uri imgUri = data.getData();
                // A null Uri fails validation, so it gets the reselect dialog rather than being
                // added.
                if (!validateImage(imgUri)) {
                    showValidDialog(GalleryPickerDialogIds.COLLAGE_INVALID_IMAGE);
                } else {
                    CollagePictureInfoVO item = new CollagePictureInfoVO(this, imgUri);
                    boolean isNew = false;
                    CollagePictureInfoVO oldLinkPictureInfo = null;
                    // An index at or past the end appends the picture. A smaller index replaces
                    // that slot and keeps the old entry so it can be restored.
                    if (linkPictureList.size() <= requestIndex) {
                        linkPictureList.add(item);
                        isNew = true;
                    } else {
                        oldLinkPictureInfo = linkPictureList.get(requestIndex);
                        linkPictureList.set(requestIndex, item);
                    }

                    // The fragment decides whether the changed set still fits. If it does not, the
                    // list is rolled back to its previous contents, so list and screen stay in
                    // step.
                    if (linkPictureFragmant.isAvailable()) {
                        linkPictureFragmant.refreshOneImage(requestIndex, linkPictureList);
                    } else {
                        showValidDialog(GalleryPickerDialogIds.COLLAGE_VERTICAL_SIZE_ERROR);
                        if (isNew) {
                            linkPictureList.remove(item);
                        } else {
                            linkPictureList.set(requestIndex, oldLinkPictureInfo);
                        }
                    }

                    // Keeps the current list in the intent extra that onCreate reads when the
                    // activity is created again.
                    setIntent(getIntent().putParcelableArrayListExtra("com.navercorp.android.ugceditor.collage.requestImages", linkPictureList));
                }
            }
        } else if (requestCode == REQ_CAMERA) {
            // camera Process
            if (resultCode == RESULT_OK && null != data) {
                // A blank path is ignored. Otherwise the camera file is returned directly as the
                // result, without any collage save.
                String fullPath = data.getStringExtra(NAVER_CAMERA_RESULT_FILE_PATH);
                if (StringUtils.isBlank(fullPath)) {
                    return;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("com.navercorp.android.ugceditor.collage.destImagePaths", fullPath);
                this.setResult(RESULT_OK, resultIntent);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelled results for other request codes are ignored.
            return;
        } else {
            // Remaining codes are read as a 0x1000 flag plus a slot index. For example, 0x1002
            // gives flag 0x1000 and index 2 for setSelectedPicture. Codes without the flag are
            // ignored.
            int sectionMask = requestCode & 0x1000;
            requestCode = requestCode - sectionMask;
            if (sectionMask == 0x1000) {
                Uri imgUri = data.getData();
                if (!validateImage(imgUri)) {
                    showValidDialog(GalleryPickerDialogIds.COLLAGE_INVALID_IMAGE);
                } else {
                    // setSelectedPicture exists only on CollageEditorFragmant, so the current page
                    // fragment is cast to it.
                    CollageEditorFragmant editor = (CollageEditorFragmant) linkPictureFragmant;
                    editor.setSelectedPicture(requestCode, imgUri);
                }
            }
        }
    }

    /**
     * Returns true only when the image header yields a positive width and height. A null Uri or an
     * unopenable file gives false.
     */
    protected boolean validateImage(Uri imgUri) {
        if (imgUri == null) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //자원 낭비하지 않고, 실제 디코딩은 되지 않도록 한다.
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(imgUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        try {
            // The stream is closed in finally even when decoding throws, and close errors are only
            // printed.
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // outWidth and outHeight stay non-positive when the stream holds no decodable image.
        if (options.outWidth > 0 && options.outHeight > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void onclickParentSaveBtn(View v) {
        onSaveImagesClick(v);
    }

    private void initUI(final Bundle savedInstanceState) {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();

        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current page alive in the pager.
        mViewPager.setOffscreenPageLimit(1);

        // The constructor registers the adapter with the pager and as the tab and page listener,
        // so it must exist before tabs are added.
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);

        // Only the LAYOUT tab is added, backed by CollageEditorFragmant with arguments from
        // getBundle.
        mTabsAdapter.addTab(mTabHost.newTabSpec(LayoutTabType.LAYOUT.toString()).setIndicator(
                getTabIndicatorView(android.R.drawable.ic_menu_gallery)), CollageEditorFragmant.class, getBundle(LayoutTabType.LAYOUT));

        // 이전에 사용한 열린 탭이 있으면 그 탭 보여주도록 함
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

        // May be null when the intent carries no type; selectTab then falls back to the stored or
        // default type.
        LayoutTabType type  = (LayoutTabType)getIntent().getSerializableExtra(PARAM_LAYOUT_TAB_TYPE);

        selectTab(type);
        // While a fake drag is in progress, ViewPager consumes real touch events, so finger swipes
        // do not move the pages.
        mViewPager.beginFakeDrag();

    }

    Bundle getBundle(LayoutTabType t) {
        Bundle args = new Bundle();
        // Arguments carry the tab type, read back in onTabChanged, and the current picture list
        // under the requestImages key.
        args.putSerializable(PARAM_LAYOUT_TAB_TYPE, t);
        args.putParcelableArrayList("com.navercorp.android.ugceditor.collage.requestImages", linkPictureList);
        return args;
    }

    View getTabIndicatorView(int resId) {
        // The indicator is an empty FrameLayout set to GONE, so the tab strip shows no visible
        // tab.
        View mView = new FrameLayout(this);
        FrameLayout.LayoutParams trl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        trl.gravity = Gravity.CENTER;
        mView.setVisibility(View.GONE);
        return mView;
    }

    private void selectTab(LayoutTabType tabType) {
        // With no requested type and none stored, LAYOUT is used. Otherwise a requested type
        // replaces the stored one, and the stored one is applied.
        if (tabType == null && currentTabType == null) {
            currentTabType = LayoutTabType.LAYOUT;
            if (mTabHost != null)
                mTabHost.setCurrentTab(currentTabType.tabIdx);
        } else {
            if (tabType != null)
                currentTabType = tabType;
            if (mTabHost != null)
                mTabHost.setCurrentTab(currentTabType.tabIdx);
        }
    }

    /**
     * Placeholder page showing a blank view. addTab keeps such tabs out of the TabHost, and
     * onTabChanged skips them when mapping indexes.
     */
    public static class EmptyFragment extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            return new View(getActivity());
        }
    }

    TabHost mTabHost;
    ViewPager mViewPager;
    TabsAdapter mTabsAdapter;

    /**
     * TabHost changes drive onTabChanged to move the pager, and pager selections drive
     * onPageSelected to move the TabHost. The adapter also tracks which page fragment the activity
     * works with.
     */
    public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
            ViewPager.OnPageChangeListener {
        private final Context mContext;
        private final TabHost mTabHost;
        private final ViewPager mViewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        /**
         * Last pager position that onTabChanged accepted. It is used to snap back when the current
         * fragment reports it is not available.
         */
        int currentPosition;

        /**
         * getItem instantiates mClss with mArgs; onPageSelected uses mTag to find the matching
         * TabHost tab.
         */
        class TabInfo {
            private String mTag;
            private final Class<?> mClss;
            private Bundle mArgs;

            TabInfo(String tag, Class<?> clss, Bundle args) {
                mTag = tag;
                mClss = clss;
                mArgs = args;
            }
        }

        /**
         * TabHost needs a content source for every tab, so each tab gets a zero-size view while
         * the real pages live in the ViewPager.
         */
        class DummyTabFactory implements TabHost.TabContentFactory {
            private Context mContext;

            public DummyTabFactory(Context context) {
                mContext = context;
            }

            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            mContext = activity;
            mTabHost = tabHost;
            mViewPager = pager;
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();
            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            // EmptyFragment tabs become pager pages without a TabHost entry, so pager positions
            // and tab indexes can differ.
            if (!clss.equals(EmptyFragment.class) && mTabHost != null)
                mTabHost.addTab(tabSpec);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // and each call builds a new instance from the stored class and arguments.
            return Fragment.instantiate(mContext, info.mClss.getName(), info.mArgs);
        }

        @Override
        public void onTabChanged(String tabId) {
            if (mTabHost == null)
                return;

            // Converts the TabHost index into a pager position by counting only non-empty tabs.
            // For pages [editor, empty, editor] and tab 1, the count reaches 1 at page 2. With no
            // match, the position stays at the list size and the method returns.
            int position = mTabHost.getCurrentTab();
            int displayMidNumber = -1;
            int positionIndex = mTabs.size();
            int counter = 0;
            for (counter = 0; counter < mTabs.size(); counter++) {
                if (!mTabs.get(counter).mClss.equals(EmptyFragment.class))
                    displayMidNumber++;
                if (displayMidNumber == position) {
                    positionIndex = counter;
                    break;
                }
            }
            position = positionIndex;

            if (position < 0 || position >= mTabs.size())
                return;
            if (mViewPager != null)
                mViewPager.setCurrentItem(position);

            if (linkPictureFragmant != null) {
                // Checked after moving the pager. An unavailable fragment shows the size error and
                // returns the pager, without animation, to the last accepted position, leaving
                // currentTabType unchanged.
                if (!linkPictureFragmant.isAvailable()) {
                    showValidDialog(GalleryPickerDialogIds.COLLAGE_VERTICAL_SIZE_ERROR);
                    if (mViewPager != null)
                        mViewPager.setCurrentItem(this.currentPosition, false);
                    return;
                }
            }

            this.currentPosition = position;
            currentTabType = (LayoutTabType) mTabs.get(position).mArgs.getSerializable(PARAM_LAYOUT_TAB_TYPE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (mTabHost == null)
                return;
            TabWidget widget = mTabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            // Descendant focus is blocked while the tab is switched, so the tab widget cannot take
            // focus from the page, and the previous setting is then restored.
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            TabInfo info = mTabs.get(position);
            mTabHost.setCurrentTabByTag(info.mTag);
            widget.setDescendantFocusability(oldFocusability);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Only the first non-empty page fragment created is recorded, and only while no
            // fragment is recorded yet.
            if (item instanceof Fragment && !(item instanceof EmptyFragment)) {
                if (linkPictureFragmant == null) {
                    linkPictureFragmant = (CollageBaseFragmant) item;
                }

            }
            return item;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof CollageBaseFragmant) {
                CollageBaseFragmant fragment = (CollageBaseFragmant) object;
                // When a different, available fragment becomes the primary page, the previous
                // fragment's bitmaps are released. The new primary fragment is always recorded.
                if (fragment.isAvailable()) {
                    if (!object.equals(linkPictureFragmant)) {
                        linkPictureFragmant.clearImageViewBitmap();
                    }
                }
                linkPictureFragmant = (CollageBaseFragmant) object;

            }
            super.setPrimaryItem(container, position, object);
        }

    }

    public void showWaitDialog(Fragment fragment) {
        // The Handler binds to the calling thread's looper. Posting shows the dialog on a later
        // pass of that loop rather than inside the current call; dismissWaitDialog works the same
        // way.
        Handler h = new Handler();
        h.post(new Runnable() {

            @Override
            public void run() {
                showValidDialog(GalleryPickerDialogIds.COLLAGE_WAIT_WORKING);
            }
        });
    }

    public void dismissWaitDialog() {
        Handler h = new Handler();
        h.post(new Runnable() {

            @Override
            public void run() {
                dismissDialog(GalleryPickerDialogIds.COLLAGE_WAIT_WORKING);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases bitmaps, detaches the adapter and listeners, and removes views, so the
        // destroyed activity's views, adapter and fragment are no longer referenced here.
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
            if (mViewPager.getParent() != null) {
                if (mViewPager.getParent() instanceof ViewGroup)
                    ((ViewGroup) mViewPager.getParent()).removeAllViews();
            }
        }

        mViewPager = null;
        mTabsAdapter = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null)
            outState = new Bundle();
        // Stored under the key that onCreate checks first, ahead of the intent extra.
        outState.putParcelableArrayList("com.navercorp.android.ugceditor.collage.requestImages", linkPictureList);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }

        // Runs after onCreate and also copies the saved list into the intent extra, so the intent
        // matches the restored state.
        ArrayList<CollagePictureInfoVO> linkImages = savedInstanceState.getParcelableArrayList("com.navercorp.android.ugceditor.collage.requestImages");
        Intent intent = null;
        intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putParcelableArrayListExtra("com.navercorp.android.ugceditor.collage.requestImages", linkImages);
        setIntent(intent);
    }

    public void cancel(View v) {
        finish();
    }

    CollageHorizontialListView getHorizontialListView() {

        // Returns null unless the current fragment is the editor and it already has a CollageView.
        if (linkPictureFragmant instanceof CollageEditorFragmant) {
            CollageEditorFragmant frament = (CollageEditorFragmant) linkPictureFragmant;
            CollageView collageView = frament.getCollageView();
            if (collageView == null)
                return null;
            return collageView.getHorizontialListView();
        }
        return null;
    }

    public ArrayList<CollagePictureInfoVO> getLinkPictureList() {
        // Returns the field itself, so callers see and change the same list the activity uses.
        return linkPictureList;
    }

    String getSavedFilePath() {
        // Null until onSaveImagesClick has started a save.
        return savedFilePath;
    }
}
