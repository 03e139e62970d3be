/*
 * Runs a pager-based image editor over one or more image paths passed in the launch intent, with
 * one ImageEditor per path, and returns the saved result paths to the caller. Crop, rotate, sign
 * and detail-edit tools are activated through the static ImageEffectorController, so the active
 * tool is shared state that every button handler, page change and back press must inactivate or
 * complete. Editors report back by sending message codes to ImageEditorHandler, which toggles the
 * loading indicator, swaps the Save and Complete buttons and opens dialogs. Saving runs on a
 * background task that writes every editor's image through ImageEditorSaver. After an
 * out-of-memory error it lowers the target size and offers a retry.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.SafeOrigViewPager;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditor;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorMessages;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorSaver;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageDetailEditor;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageEffector;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageEffectorController;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageSignner;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.PackageMangerWrapper;
import com.nhn.android.post.tools.PostAnimationUtil;
import com.nhn.android.post.write.attach.PostImageSizeType;
import com.nhn.android.post.write.dialog.PostTempSaveConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ImageEditorActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Argument for swapBtn: true shows the Complete button with the close icon, and false shows
     * the Save button with the back icon.
     */
    public static final boolean COMPLETE_FLAG = true;
    public static final boolean SAVE_FLAG = false;

    /**
     * Holds one editor per requested path, in intent order. The pager adapter shares this list,
     * and the save task walks it in the same order, so the returned paths line up with the input
     * paths.
     */
    private List<ImageEditor> imageEditors = new ArrayList<>();
    private ImageEditorPagerAdapter adapter;
    private SafeOrigViewPager viewPager;

    /**
     * Replaced by initIntentData, and lowered by setLowerSizeType after an out-of-memory save.
     */
    private PostImageSizeType imageSizeType = PostImageSizeType.SIZE_900;

    private View effectMenu;
    private View cropMenu;
    private View btnComplete;
    private View btnSave;
    private ImageView btnCancel;
    private TextView textViewTitle;

    /**
     * When true, only the 1:1 crop option is shown, and cropImage forces a 1:1 ratio every time
     * cropping starts.
     */
    private boolean isCropRatioFixed;
    private View cropFree;
    private View crop3by4;
    private View crop4by3;
    private View crop1by1;

    /**
     * Shared by every ImageEditor created in createImageEditors. The no-argument Handler binds to
     * the looper of the thread that constructs the activity, so handleMessage runs there.
     */
    private Handler imageEditorHandler = new ImageEditorHandler();

    /**
     * The editor tool button currently highlighted. selectEditorMenuView clears the previous one
     * first, so at most one view is selected.
     */
    private View selectedEditorMenuView;

    private boolean startCropOnCreate = false;
    /**
     * Set only by setLowerSizeType, when the size index is 0, and never cleared. Once set, a
     * further out-of-memory save shows a toast instead of the retry dialog.
     */
    private boolean isMemoryStateTooLow = false;

    /**
     * A single directory or path string handed to ImageEditorSaver.setSavePath. It is read from
     * the same extra key that later carries the result path list.
     */
    private String editImageSavePath;

    /**
     * The caller receives the outcome in onActivityResult under MugRequestCode.IMAGE_EDITOR. On
     * RESULT_OK, the "destImagePaths" extra holds an ArrayList of saved paths.
     */
    public static void open(Activity activity,
            String[] requestImages,
            String editImageSavePath,
            PostImageSizeType imageSizeType,
            boolean isCropRatioFixed,
            boolean startCropOnCreate) {
        Intent intent = makeOpenIntent(activity, requestImages, editImageSavePath, imageSizeType, isCropRatioFixed, startCropOnCreate);
        activity.startActivityForResult(intent, MugRequestCode.IMAGE_EDITOR);
    }

    /**
     * Starts the editor through the fragment so the result is delivered to that fragment.
     * fragment.getActivity() must be non-null, so the fragment has to be attached.
     */
    public static void open(Fragment fragment, String[] requestImages, String editImageSavePath, PostImageSizeType imageSizeType, boolean isCropRatioFixed, boolean startCropOnCreate) {
        Intent intent = makeOpenIntent(fragment.getActivity(), requestImages, editImageSavePath, imageSizeType, isCropRatioFixed, startCropOnCreate);
        fragment.startActivityForResult(intent, MugRequestCode.IMAGE_EDITOR);
    }

    /**
     * The extra keys here must match the reads in initIntentData and onCreate. imageSizeType is
     * sent as its index, so a null value would throw here.
     */
    private static Intent makeOpenIntent(Activity activity,
            String[] requestImages,
            String editImageSavePath,
            PostImageSizeType imageSizeType,
            boolean isCropRatioFixed,
            boolean startCropOnCreate) {
        Intent intent = new Intent(activity, ImageEditorActivity.class);
        intent.putExtra("com.nhn.android.post.write.itemeditor.requestimages", requestImages);
        intent.putExtra("com.nhn.android.post.write.itemeditor.destImagePaths", editImageSavePath);
        intent.putExtra("com.nhn.android.post.write.postImageSizeTypeIndex", imageSizeType.getIndex());
        intent.putExtra("com.nhn.android.post.media.gallerypicker.imageeditor.cropRatioFixed", isCropRatioFixed);
        intent.putExtra("com.nhn.android.post.media.gallerypicker.imageeditor.startCropOnCreate", startCropOnCreate);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the effector controller are set up before super.onCreate, so the views
        // and the CROPPER/ROTATER effectors exist before any handler can touch them.
        setContentView(R.layout.image_editor);
        ImageEffectorController.init();

        // Must run before initCropMenu, which reads isCropRatioFixed, and before onPostCreate,
        // which reads startCropOnCreate.
        initIntentData();

        viewPager = (SafeOrigViewPager) findViewById(R.id.pager_imageeditor);
        effectMenu = findViewById(R.id.layout_imageeditor_selector);
        cropMenu = findViewById(R.id.layout_imageeditor_crop_menu);
        btnCancel = (ImageView) findViewById(R.id.btn_imageeditor_cancel);
        btnComplete = findViewById(R.id.btn_imageeditor_complete);
        btnSave = findViewById(R.id.btn_imageeditor_save);
        textViewTitle = (TextView) findViewById(R.id.txt_imageeditor_title);
        cropFree = findViewById(R.id.img_imageeditor_crop_free);
        crop1by1 = findViewById(R.id.img_imageeditor_crop_1_1);
        crop3by4 = findViewById(R.id.img_imageeditor_crop_3_4);
        crop4by3 = findViewById(R.id.img_imageeditor_crop_4_3);

        String[] requestImages = getIntent().getStringArrayExtra("com.nhn.android.post.write.itemeditor.requestimages");

        // With no images, the adapter is never created and the crop listeners are never set.
        // getCurrentFragment then returns null, so most button handlers return early.
        if (requestImages == null || requestImages.length == 0) {
            super.onCreate(savedInstanceState);
            return;
        }

        createImageEditors(requestImages);

        initCropMenu();

        adapter = new ImageEditorPagerAdapter(getSupportFragmentManager(), imageEditors);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // Tapping the pager area closes an open crop-ratio menu.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCropMenu();
            }
        });

        setTitle();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Cropping cannot start until the current page's fragment has loaded its image, so this
        // hands off to a polling runnable rather than cropping directly.
        if (startCropOnCreate) {
            startCropOnCreateTask();
        }

        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard the sign tool may have opened, so it does not stay on screen while
        // the activity is paused.
        ImageEffector activatedEffector = ImageEffectorController.findActivatedEffector();
        if (activatedEffector instanceof ImageSignner) {
            ((ImageSignner)activatedEffector).hideSoftInputFromWindow();
        }

        super.onPause();
    }

    /**
     * With a single image the title keeps its layout text. Otherwise it starts at "1/N" because
     * the pager opens on page 0, and onPageSelected updates it afterwards.
     */
    private void setTitle() {
        if (imageEditors.size() == 1) {
            return;
        }
        textViewTitle.setText("1/" + imageEditors.size());
    }

    private void initCropMenu() {
        // One listener serves all four ratio views. It clears every selection and hides the menu,
        // then selects the tapped view and passes its ratio to the cropper; for example, tapping
        // 3:4 calls setAspectRatio(3, 4), and the free option passes (0, 0).
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropFree.setSelected(false);
                crop1by1.setSelected(false);
                crop3by4.setSelected(false);
                crop4by3.setSelected(false);
                hideCropMenu();

                switch (v.getId()) {
                    case R.id.img_imageeditor_crop_1_1:
                        NClicksHelper.requestNClicks(NClicksData.PPI_EC1);
                        crop1by1.setSelected(true);
                        ((ImageCropper) ImageEffectorController.CROPPER.getImageEffector()).setAspectRatio(1, 1);
                        break;
                    case R.id.img_imageeditor_crop_3_4:
                        NClicksHelper.requestNClicks(NClicksData.PPI_EC3);
                        crop3by4.setSelected(true);
                        ((ImageCropper) ImageEffectorController.CROPPER.getImageEffector()).setAspectRatio(3, 4);
                        break;
                    case R.id.img_imageeditor_crop_4_3:
                        NClicksHelper.requestNClicks(NClicksData.PPI_EC4);
                        crop4by3.setSelected(true);
                        ((ImageCropper) ImageEffectorController.CROPPER.getImageEffector()).setAspectRatio(4, 3);
                        break;
                    case R.id.img_imageeditor_crop_free:
                        NClicksHelper.requestNClicks(NClicksData.PPI_ECF);
                        cropFree.setSelected(true);
                        ((ImageCropper) ImageEffectorController.CROPPER.getImageEffector()).setAspectRatio(0, 0);
                        break;
                }
            }
        };

        cropFree.setOnClickListener(clickListener);
        crop1by1.setOnClickListener(clickListener);
        crop3by4.setOnClickListener(clickListener);
        crop4by3.setOnClickListener(clickListener);

        // In fixed mode, only 1:1 stays visible and is preselected. Otherwise the free ratio is
        // preselected.
        if (isCropRatioFixed) {
            crop1by1.setSelected(true);

            cropFree.setVisibility(View.GONE);
            crop3by4.setVisibility(View.GONE);
            crop4by3.setVisibility(View.GONE);
        }
        else {
            cropFree.setSelected(true);
        }
    }

    private void initIntentData() {
        // Falls back to SIZE_900 when no index is given. An SIZE_ORG request is replaced by
        // SIZE_900, so the saver is never asked for the original size.
        int index = getIntent().getIntExtra("com.nhn.android.post.write.postImageSizeTypeIndex", PostImageSizeType.SIZE_900.getIndex());
        imageSizeType = PostImageSizeType.findIndex(index);
        imageSizeType = (imageSizeType == PostImageSizeType.SIZE_ORG) ? PostImageSizeType.SIZE_900 : imageSizeType;
        isCropRatioFixed = getIntent().getBooleanExtra("com.nhn.android.post.media.gallerypicker.imageeditor.cropRatioFixed", false);
        editImageSavePath = getIntent().getStringExtra("com.nhn.android.post.write.itemeditor.destImagePaths");
        startCropOnCreate = getIntent().getBooleanExtra("com.nhn.android.post.media.gallerypicker.imageeditor.startCropOnCreate", false);
    }

    /**
     * Only the source path is set here. Each editor receives the shared handler so it can post
     * loading, button and dialog messages back to this activity.
     */
    private void createImageEditors(String[] requestImages) {
        for (String requestImage : requestImages) {
            ImageEditor imageEditor = new ImageEditor(this, imageEditorHandler);
            imageEditor.getImageEditorDO().setSrcImagePath(requestImage);
            imageEditors.add(imageEditor);
        }
    }

    /**
     * Builds dialogs for three ids: 1005 asks to install the external editing app through the
     * market, 1006 confirms sending the current image to it, and 1405 offers a save retry after an
     * out-of-memory error.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1005:
                return new AlertDialog.Builder(this)
                         .setMessage(R.string.post_write_ncamera_install_edit)
                         .setNegativeButton(R.string.cancel, null)
                         .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 PackageMangerWrapper.startMarketIntent(ImageEditorActivity.this, "jp.naver.linecamera.android");
                             }
                         })
                         .create();
            case 1006:
                return new AlertDialog.Builder(this)
                        .setMessage(R.string.post_write_ncamera_play)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NClicksHelper.requestNClicks(NClicksData.PPI_PCO);

                                // The dialog can be answered after the page has changed or before
                                // its image has loaded, so the current fragment is checked again
                                // here.
                                ImageEditorFragment fragment = getCurrentFragment();
                                if (isNotReadyToUseFragment(fragment)) {
                                    return;
                                }

                                ImageDetailEditor effector = (ImageDetailEditor) ImageEffectorController.DETAIL_EDITOR.getImageEffector();
                                if (effector == null) {
                                    return;
                                }

                                // Writes the current image out for external editing. The editor
                                // later asks ImageEditorHandler to launch the external app with
                                // that file.
                                effector.saveFileForDetailEditing(ImageEditorActivity.this, fragment.getImageEditor());
                            }
                        })
                        .create();
            case 1405:
                // By the time this dialog is built, setLowerSizeType has already run, so the width
                // in the message is the lowered target size.
                PostTempSaveConfirmDialog dialog = new PostTempSaveConfirmDialog(
                        this,
                        getString(R.string.post_editor_image_editor_try_save_again, imageSizeType.getWidth()),
                        getString(R.string.post_editor_image_editor_try_again),
                        getString(R.string.close));

                dialog.setConfirmBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Passing null marks the call as a retry, so save skips the click logging.
                        save(null);
                    }
                });

                return dialog;
        }

        return super.onCreateDialog(id);
    }

    /**
     * Maps the current size index to a fallback after an out-of-memory error. Index 0 has no
     * fallback and sets isMemoryStateTooLow, indexes 1 to 4 become SIZE_480, and 5 or any other
     * index is left unchanged. For example, index 3 becomes SIZE_480 and the retry dialog is
     * offered.
     */
    private void setLowerSizeType() {

        switch (imageSizeType.getIndex()) {
            case 0:
                isMemoryStateTooLow = true;
                break;
            case 1:
            case 2:
            case 3:
            case 4:

                imageSizeType = PostImageSizeType.SIZE_480;
                break;
            case 5:
            default:
                break;
        }
    }

    /**
     * Returns the fragment for the pager's current page. It returns null before setup, when
     * onCreate exited early, or when the adapter has no live fragment for that position.
     */
    ImageEditorFragment getCurrentFragment() {

        if (viewPager == null) {
            return null;
        }

        if (adapter == null) {
            return null;
        }

        return adapter.getAliveFragment(viewPager.getCurrentItem());
    }

    /**
     * Handles the back/cancel action in three ways. With no active tool, it closes the editor. An
     * unchanged crop is released and also closes the editor. Any other active tool is inactivated,
     * and the screen returns to Save mode without closing.
     */
    public void cancel(View v) {

        ImageEffector activatedEffector = ImageEffectorController.findActivatedEffector();
        if (activatedEffector == null) {        // 아무 작업을 하고 있지 않은 경우 이미지 에디터를 종료한다.
            finishWithCancel();
        } else {

            if (activatedEffector instanceof ImageCropper) {
                hideCropMenu();

                ImageCropper cropper = (ImageCropper) activatedEffector;
                if (!cropper.isModified()) {   // 변경 없는 crop 은 해제 후 종료한다.
                    // Assumes a current fragment exists whenever an effector is active; a null
                    // fragment here would throw.
                    activatedEffector.inactivate(this, getCurrentFragment().getImageEditor());
                    finishWithCancel();
                    return;
                }
            }

            activatedEffector.inactivate(this, getCurrentFragment().getImageEditor());
            releaseEditorMenuView();
            swapBtn(SAVE_FLAG);
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED. The temporary
     * detail-edit files are deleted first.
     */
    private void finishWithCancel() {
        removeGarbageImages();

        super.finish();
    }

    /**
     * Collects every non-blank detail-edit path from the editors and deletes those files on a
     * background task. Nothing is started when no editor has one.
     */
    private void removeGarbageImages() {
        List<String> imageList = new ArrayList<>();

        if (imageEditors != null) {
            for (ImageEditor imageEditor : imageEditors) {
                String editDetailPath = imageEditor.getImageEditorDO().getEditDetailPath();

                if (StringUtils.isBlank(editDetailPath)) {
                    continue;
                }

                imageList.add(editDetailPath);
            }
        }

        if (imageList.isEmpty()) {
            return;
        }

        AsyncExecutor.execute(new AsyncTask<List<String>, Void, Void>() {
            @Override
            protected Void doInBackground(List<String>... lists) {
                if (lists == null || lists.length == 0) {
                    return null;
                }

                List<String> paths = lists[0];

                for (String path : paths) {
                    DataManagerUtils.deleteImage(ImageEditorActivity.this, path);
                }

                return null;
            }
        }, new List[]{imageList});
    }

    /**
     * Only the current page's fragment must be loaded; other pages are saved from their editors
     * directly.
     */
    public void save(View v) {
        if (v != null) {
            NClicksHelper.requestNClicks(NClicksData.PPI_EDOK);
        }

        if (isNotReadyToUseFragment(getCurrentFragment())) {
            return;
        }

        showSimpleLoading();
        // Inactivates the current page's tool and restores Save mode before writing, while the
        // loading indicator blocks further input.
        inActivateAllMenus();
        startSaveAsyncTask();
    }

    private void startSaveAsyncTask() {
        // Saves each editor in order. A blank path sets error and stops the loop, so earlier paths
        // are discarded; for example, with 3 images, a failure on the second leaves one path
        // collected but none returned. An OutOfMemoryError sets both error and oom, and any other
        // Throwable sets only error.
        AsyncExecutor.execute(new AsyncTask<Object, Void, Void>() {
            ArrayList<String> imagePaths = new ArrayList<>();
            private Boolean error = false;
            private Boolean oom = false;

            @Override
            protected Void doInBackground(Object... params) {
                try {
                    ImageEditorSaver saver = ImageEditorSaver.newInstance();
                    saver.setSavePath(editImageSavePath);

                    for (ImageEditor editor : imageEditors) {
                        String path = saver.save(ImageEditorActivity.this, editor, imageSizeType);
                        if (StringUtils.isBlank(path)) {
                            error = true;

                            return null;
                        }

                        imagePaths.add(path);
                    }

                } catch (OutOfMemoryError e) {
                    error = oom = true;
                } catch (Throwable e) {
                    error = true;
                }

                return null;
            }

            @Override
            protected void onCancelled() {
                hideSimpleLoading();

                super.onCancelled();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                hideSimpleLoading();

                if (error == false) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("com.nhn.android.post.write.itemeditor.destImagePaths", imagePaths);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else if (oom == true) {
                    setLowerSizeType();

                    if (isMemoryStateTooLow == false) {
                        ImageEditorActivity.this.showValidDialog(1405);
                    } else {
                        Toast.makeText(ImageEditorActivity.this, R.string.imageeditor_oom, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ImageEditorActivity.this, R.string.imageeditor_error, Toast.LENGTH_SHORT).show();
                }

                super.onPostExecute(aVoid);
            }
        });
    }

    /**
     * A null argument means "use the current page". The result is true when there is no fragment
     * or its image has not finished loading.
     */
    private boolean isNotReadyToUseFragment(ImageEditorFragment fragment) {

        if (fragment == null) {
            fragment = getCurrentFragment();
        }

        if (fragment == null || fragment.isLoaded() == false) {
            return true;
        }

        return false;
    }

    /**
     * Applies the active tool to the current image. The button swap that follows normally arrives
     * as a handler message, such as the crop-complete message.
     */
    public void complete(View v) {
        ImageEditorFragment fragment = getCurrentFragment();
        if (isNotReadyToUseFragment(fragment)) {
            return;
        }

        ImageEffector activatedEffector = ImageEffectorController.findActivatedEffector();
        if (activatedEffector != null && fragment.getImageEditor() != null) {
            activatedEffector.complete(this, fragment.getImageEditor());
        }

        hideCropMenu();
    }

    /**
     * Switches to Save mode before the readiness check, so the buttons change even when rotation
     * is refused. No menu view stays highlighted for rotation.
     */
    public void rotate(View v) {
        NClicksHelper.requestNClicks(NClicksData.PPI_EDR);
        swapBtn(SAVE_FLAG);

        ImageEditorFragment fragment = getCurrentFragment();
        if (isNotReadyToUseFragment(fragment)) {
            return;
        }

        releaseEditorMenuView();
        ImageEffectorController.activate(this, ImageEffectorController.ROTATER, fragment.getImageEditor());
        hideCropMenu();
    }

    public void crop(View v) {
        NClicksHelper.requestNClicks(NClicksData.PPI_EDC);
        cropImage(v);
    }

    /**
     * The first tap opens the ratio menu and activates the cropper. A tap while the menu is
     * showing only closes the menu and returns before activation.
     */
    private void cropImage(View v) {
        ImageEditorFragment fragment = getCurrentFragment();
        if (isNotReadyToUseFragment(fragment)) {
            return;
        }

        selectEditorMenuView(v);

        if (toggleCropMenu() == false) {
            return;
        }

        // If the controller has lost its cropper, it is initialized again before use. The size
        // type is set before activation so the cropper works with the current save size.
        ImageCropper effector = (ImageCropper) ImageEffectorController.CROPPER.getImageEffector();
        if (effector != null) {
            effector.setImageSizeType(imageSizeType);
        }
        else {
            ImageEffectorController.init();  // 이펙터가 없으면 다시 초기화한다.

            effector = (ImageCropper) ImageEffectorController.CROPPER.getImageEffector();
            effector.setImageSizeType(imageSizeType);
        }

        ImageEffectorController.activate(this, ImageEffectorController.CROPPER, fragment.getImageEditor());

        // The 1:1 ratio is applied after activation, so fixed-ratio mode holds even when the ratio
        // menu is never used.
        if (isCropRatioFixed) {
            effector = (ImageCropper) ImageEffectorController.CROPPER.getImageEffector();
            effector.setAspectRatio(1, 1);
        }
    }

    /**
     * Reposts the runnable on the effect menu view every 300 ms until the current fragment is
     * loaded, then starts cropping as if the crop button had been tapped.
     */
    private void startCropOnCreateTask() {
        effectMenu.postDelayed(startCropOnCreateTask, 300);
    }

    private Runnable startCropOnCreateTask = new Runnable() {
        @Override
        public void run() {

            if (isNotReadyToUseFragment(null)) {
                startCropOnCreateTask();
            } else {
                cropImage(findViewById(R.id.img_imageeditor_crop));
            }
        }
    };

    /**
     * Returns true only when this call opened the menu, which is the signal cropImage uses to go
     * ahead and activate the cropper.
     */
    private boolean toggleCropMenu() {

        if (hideCropMenu()) {
            return false;   // 보여졌던 메뉴가 사라졌으면 crop 시작 안함.
        }

        showCropMenu();
        return true;
    }

    private void showCropMenu() {
        PostAnimationUtil.transVisibility(View.VISIBLE, cropMenu, 200);
    }

    /**
     * Returns true when an on-screen menu started hiding. isShown also needs visible ancestors, so
     * a menu inside a hidden parent counts as not shown.
     */
    private boolean hideCropMenu() {

        if (cropMenu.isShown()) {
            PostAnimationUtil.transVisibility(View.GONE, cropMenu, 200);
            return true;
        }

        return false;
    }

    public void sign(View v) {
        NClicksHelper.requestNClicks(NClicksData.PPI_TXT);

        ImageEditorFragment fragment = getCurrentFragment();
        if (isNotReadyToUseFragment(fragment)) {
            return;
        }

        // Signing is refused once the image has a signature, so each image can carry at most one.
        if (fragment.getImageEditor().getImageEditorDO().isSigned()) {
            return;
        }

        selectEditorMenuView(v);
        ImageEffectorController.activate(this, ImageEffectorController.SIGGNER, fragment.getImageEditor());
        hideCropMenu();
    }

    public void camera(View v) {
        NClicksHelper.requestNClicks(NClicksData.PPI_PED);
        // Switches to Save mode before the readiness check, as in rotate.
        swapBtn(false);

        ImageEditorFragment fragment = getCurrentFragment();
        if (isNotReadyToUseFragment(fragment)) {
            return;
        }

        releaseEditorMenuView();
        ImageEditor imageEditor = fragment.getImageEditor();
        // The editor data gets the current save size before the detail editor activates, so the
        // exported file matches it.
        imageEditor.getImageEditorDO().setImageSizeType(imageSizeType);
        ImageEffectorController.activate(this, ImageEffectorController.DETAIL_EDITOR, fragment.getImageEditor());
        hideCropMenu();
    }

    private void selectEditorMenuView(View v) {
        releaseEditorMenuView();

        selectedEditorMenuView = v;
        selectedEditorMenuView.setSelected(true);
    }

    private void releaseEditorMenuView() {
        if (selectedEditorMenuView == null) {
            return;
        }

        selectedEditorMenuView.setSelected(false);
        selectedEditorMenuView = null;
    }

    /**
     * Every editor is destroyed first. Effector teardown is skipped when no fragment is alive,
     * because inActivateAllMenus needs a current editor.
     */
    @Override
    protected void onDestroy() {
        if (imageEditors != null) {
            for (ImageEditor editor : imageEditors) {
                editor.destroy();
            }
        }

        if (getCurrentFragment() == null) {
            super.onDestroy();
            return;
        }

        inActivateAllMenus();
        ImageEffectorController.destory();

        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Updates the title to the 1-based page, so position 2 of 5 shows "3/5". It also clears the
     * tool highlight and inactivates the tools, so a tool never stays active across pages.
     */
    @Override
    public void onPageSelected(int position) {
        if (getCurrentFragment() == null) {
            return;
        }

        textViewTitle.setText((position + 1) + "/" + imageEditors.size());
        releaseEditorMenuView();
        inActivateAllMenus();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Save mode is restored even when there is no fragment. Effectors are inactivated only when a
     * current editor exists.
     */
    private void inActivateAllMenus() {
        swapBtn(SAVE_FLAG);

        ImageEditorFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }

        ImageEffectorController.inactivateAll(this, fragment.getImageEditor());
    }

    private void swapBtn(boolean isComplete) {
        if (isComplete) {
            btnSave.setVisibility(View.GONE);
            btnComplete.setVisibility(View.VISIBLE);
            btnCancel.setImageResource(R.drawable.p_gnb_btn_x_white);
        } else {
            btnSave.setVisibility(View.VISIBLE);
            btnComplete.setVisibility(View.GONE);
            btnCancel.setImageResource(R.drawable.p_gnb_btn_back_white);
        }
    }

    /**
     * Reloads the current page's bitmap after the external editor returns, whatever the result
     * code, so edits written to the shared file appear.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MugRequestCode.CALL_ID_LINE_CAMERA) {
            ImageEditorFragment fragment = getCurrentFragment();

            if (fragment != null) {
                fragment.getImageEditor().loadBitmap();
            }

            return;
        }
    }

    /**
     * When neither the Save nor the Complete button is on screen, default back handling runs.
     * Otherwise back goes through cancel, which closes an active tool before it closes the editor.
     */
    @Override
    public void onBackPressed() {
        if ((btnComplete == null || btnComplete.isShown() == false)
                && (btnSave == null || btnSave.isShown() == false)) {

            super.onBackPressed();
            return;
        }

        cancel(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu stays empty.
        return true;
    }

    /**
     * Translates the ImageEditorMessages codes sent by the editors into UI changes. The checks run
     * in order and only the first match acts.
     */
    class ImageEditorHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (ImageEditorMessages.isShowLoading(what)) {
                showSimpleLoading();
            } else if (ImageEditorMessages.isHideLoading(what)) {
                hideSimpleLoading();
            } else if (ImageEditorMessages.isCameraInstall(what)) {
                showValidDialog(1005);
            } else if (ImageEditorMessages.isCameraConfirm(what)) {
                showValidDialog(1006);
            } else if (ImageEditorMessages.isCameraShow(what)) {
                // Sends the exported file to the external editing app as a FileProvider content
                // URI. The authority must match the manifest's "<package>.provider" entry. Read
                // and write access is granted to the external app, and the same URI is passed as
                // EXTRA_OUTPUT so edits are written back to the file. Any failure is silently
                // ignored.
                try {

                    String path = (String) msg.obj;
                    Intent intent = new Intent("jp.naver.linecamera.android.EDIT");

                    // android sdk 24 이상에서는 file uri 를 사용할 수 없으므로 content provider uri 를 사용한다.
                    File target = new File(path);
                    Uri uri = FileProvider.getUriForFile(
                            ImageEditorActivity.this.getApplicationContext(),
                            ImageEditorActivity.this.getApplicationContext().getPackageName() + ".provider",
                            target);

                    ImageEditorActivity.this.getApplicationContext().grantUriPermission("jp.naver.linecamera.android", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, MugRequestCode.CALL_ID_LINE_CAMERA);

                } catch (Throwable th) { }
            } else if (ImageEditorMessages.isSignOn(what) && effectMenu != null) {
                // While a signature is being placed, the tool menu is hidden and the Complete
                // button is shown.
                effectMenu.setVisibility(View.GONE);
                swapBtn(COMPLETE_FLAG);
            } else if (ImageEditorMessages.isSignOff(what) && effectMenu != null) {
                // When signing ends, the tool menu is restored, Save mode returns, and the active
                // tool on the current page is inactivated.
                effectMenu.setVisibility(View.VISIBLE);
                releaseEditorMenuView();
                swapBtn(SAVE_FLAG);

                ImageEffector activatedEffector = ImageEffectorController.findActivatedEffector();
                if (activatedEffector != null && ImageEditorActivity.this.getCurrentFragment() != null) {
                    activatedEffector.inactivate(ImageEditorActivity.this, ImageEditorActivity.this.getCurrentFragment().getImageEditor());
                }
            } else if (ImageEditorMessages.isSignning(what) && effectMenu != null) {
                // During text entry the tool menu stays visible, but the Complete button is shown.
                effectMenu.setVisibility(View.VISIBLE);
                swapBtn(COMPLETE_FLAG);
            } else if (ImageEditorMessages.isShowCompleteButton(what)) {
                swapBtn(COMPLETE_FLAG);
            } else if (ImageEditorMessages.cropCompleteButton(what)) {
                // After a crop completes, the crop highlight is cleared and the Save button
                // returns.
                releaseEditorMenuView();
                swapBtn(SAVE_FLAG);
            } else if (ImageEditorMessages.signFailBitmap(what)) {
                Toast.makeText(ImageEditorActivity.this, R.string.imageeditor_sign_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
