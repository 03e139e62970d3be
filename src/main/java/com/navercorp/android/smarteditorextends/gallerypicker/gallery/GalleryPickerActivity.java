/*
 * Runs a gallery picker screen that lets the user choose photos or videos and returns them to the
 * caller as a result intent. Picks live in the shared GalleryEventBus: onCreate clears it, sets it
 * up from the intent extras and registers observers, so every pick change re-runs
 * updateItemPickedStatus to enable the attach, edit, collage and video-edit controls. Camera
 * capture, image editor, collage, GIF, video-link and video-editor flows are all launched from
 * here, and their results come back through onActivityResult or the editor launcher. Every
 * successful path ends in finishWithoutResizing or finish(list), which check size limits before
 * setResult and finish; attaching first passes a disk-space check and may resize wide images in a
 * background task.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.permissionlib.PermissionUtil;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryBucket;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerAsyncExecutor;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerImageSizeType;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.customView.MenuTextView;
import com.navercorp.android.smarteditorextends.gallerypicker.customView.RedDotTextView;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryBucketObserver;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryItemObserver;
import com.navercorp.android.smarteditorextends.gallerypicker.gif.GifPickerActivity;
import com.navercorp.android.smarteditorextends.gallerypicker.imageeditor.ImageEditorStarter;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.CollageEditorActivity;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.CollagePictureInfoVO;
import com.navercorp.android.smarteditorextends.gallerypicker.listLoader.GalleryListLoader;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerBroadcastUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerImageUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerRequestCode;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryResizeAsyncTask;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.MediaStoreUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.videolink.VideoLink;
import com.navercorp.android.smarteditorextends.imageeditor.SimpleImageEditorResultContract;
import com.navercorp.cineditor.Cineditor;
import com.navercorp.cineditor.CineditorFailResult;
import com.navercorp.cineditor.CineditorResult;
import com.navercorp.cineditor.picker.permission.SEToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.apache.commons.lang3.StringUtils;

/**
 * The screen hosts GalleryFragment in content_frame and stacks BucketListFragment in bucket_frame
 * on the back stack, so the activity only coordinates menus, limits and results.
 */
public class GalleryPickerActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Serves as both the fragment tag and the back-stack entry name, which lets onBackPressed pop
     * the bucket list and isBucketListShowing find it.
     */
    public static final String TAG_BUCKET_LIST = "bucket_list";
    /**
     * Longest input the video editor accepts, in milliseconds: 15 * 60 * 1000 = 900000, or fifteen
     * minutes.
     */
    public static long CINEDITOR_MAX_DURATION = 15 * 60 * 1000;
    private static final String TAG_GALLERY = "gallery_fragment";

    private TextView attachBtn;
    private View bucketLayout;
    private TextView bucketName;
    private View bucketArrow;
    private View photoMenuLayout;
    private RedDotTextView simpleEdit;
    private View collage;
    private View editVideoLayout;
    private int galleryType;
    /**
     * Per-file byte limit for photo-type results, checked by validateImagesSize; the extra
     * defaults to 0 when absent.
     */
    private long availableFileSize;
    /**
     * Byte limit on the summed size of all returned items; finish(list) applies it only when the
     * value is above 0, so the default 0 turns the check off.
     */
    private long maxAttachUploadSize;
    private GalleryPickerImageSizeType imageSizeType;
    /**
     * Set just before the camera is launched and read again when request 10107 returns, so the
     * capture result depends on this activity instance surviving the camera trip; request 10108
     * also writes the resolved video path here.
     */
    private String capturedImagePath;
    private int attachImageCount;
    /**
     * Temporary folder handed to the resize task; when it is null, attaching skips resizing and
     * sends the picks as they are.
     */
    private String mResizedImagePath;
    private boolean withImageEditor;
    private boolean isLazyResize;
    private boolean isCropRatioFixed;
    private VideoLink videoLink;
    private View bottomMenuLayout;

    /**
     * Runs on every pick change from the event bus; event code 1 in a photo-type picker sends the
     * selection click log, and each event then refreshes the control states.
     */
    private GalleryItemObserver itemGalleryItemObserver = (event) -> {
        if (event.event == 1) {
            if (isPhotoAlbumType()) {
                GalleryPickerDefaultConfigs.sendNclicks("3ap.sel");
            }
        }
        updateItemPickedStatus();
    };

    private GalleryBucketObserver bucketObserver = this::onBucketSelected;

    /**
     * Starts false, so initMenu adds a GIF entry only if this value has been set to true before
     * initMenu runs.
     */
    private boolean showGifMaker = false;

    /**
     * Registered as a field initializer because activity-result launchers have to be registered
     * before the activity is started; a successful edit delivers the saved paths to
     * handleImageEditorResult.
     */
    private ActivityResultLauncher<Bundle> imageEditorLauncher = registerForActivityResult(
            new SimpleImageEditorResultContract(),
            this::handleImageEditorResult
    );

    /**
     * Builds the camera intent: the one matching package name gets its own capture action and is
     * pinned to that package, and any other value, including null or empty, falls back to the
     * standard MediaStore ACTION_IMAGE_CAPTURE.
     */
    public static Intent getCaptureIntent(String packageName) {
        Intent captureIntent;
        if (StringUtils.isNotEmpty(packageName) && StringUtils.equals(packageName, "jp.naver.linecamera.android")) {
            captureIntent = new Intent("jp.naver.linecamera.android.IMAGE_CAPTURE");
            captureIntent.setPackage(packageName);
        } else {
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return captureIntent;
    }

    /**
     * Returns false at the first existing file longer than maxAvailableSize and shows a toast with
     * the limit in whole megabytes; for example 20971520 bytes appears as 20. Paths whose file
     * does not exist are skipped rather than rejected.
     */
    public static boolean validateImagesSize(Activity activity, ArrayList<GalleryItem> items, long maxAvailableSize) {
        for (GalleryItem item : items) {
            File image = new File(item.getPath());
            if (image.exists() && image.length() > maxAvailableSize) {
                Toast.makeText(activity,
                        activity.getString(R.string.gallerypicker_toast_image_over_size, (int) (maxAvailableSize / 1024 / 1024)),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Runs from applyEnvironments and from every bus event; the collage null check keeps it from
     * touching views before initViewFields, and isFinishing stops it once the screen is closing.
     */
    private void updateItemPickedStatus() {
        if (collage == null || isFinishing()) {
            return;
        }

        ArrayList<GalleryItem> items = GalleryEventBus.clonePickedItems();
        int count = items.size();
        boolean hasVideo = false;
        boolean hasImage = false;
        // Tallies whether the picks hold any "video" and any "image" items, with exact mime
        // strings, and stops early once both are found.
        for (GalleryItem item : items) {
            final String mimeType = item.getMimeType();
            if (!hasVideo && "video".equals(mimeType)) {
                hasVideo = true;
            }
            if (!hasImage && "image".equals(mimeType)) {
                hasImage = true;
            }
            if (hasImage && hasVideo) {
                break;
            }
        }

        // Example: one video alone shows the edit-video button and hides simple edit; three images
        // with the editor enabled leave simple edit and collage both enabled; any video in the
        // picks disables both image tools.
        boolean isCheckedSingleVideo = count == 1 && hasVideo && !hasImage;
        boolean isImageEditorEnable = withImageEditor && count != 0 && !hasVideo;
        final boolean isCollageEnable = withImageEditor && (2 <= count && count <= 4) && !hasVideo;

        updateEditVideoButtonVisibility(isCheckedSingleVideo);
        simpleEdit.setEnabled(isImageEditorEnable);
        simpleEdit.setVisibility(isCheckedSingleVideo ? View.GONE : View.VISIBLE);
        collage.setEnabled(isCollageEnable);
        attachBtn.setEnabled(count != 0);

        // The bottom menu appears only for a single lone video or when image editing is possible,
        // so a mix of images and video hides it completely.
        if (count != 0 && (isCheckedSingleVideo || isImageEditorEnable)) {
            this.bottomMenuLayout.setVisibility(View.VISIBLE);
        } else {
            this.bottomMenuLayout.setVisibility(View.GONE);
        }

        if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
            // The first two children of the photo menu, which hold the collage controls, are shown
            // only for 2 to 4 images with no video, the same range that startCollage accepts.
            if (1 < count && count < 5 && hasImage && !hasVideo) {
                ((ViewGroup) photoMenuLayout).getChildAt(0).setVisibility(View.VISIBLE);
                ((ViewGroup) photoMenuLayout).getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) photoMenuLayout).getChildAt(0).setVisibility(View.GONE);
                ((ViewGroup) photoMenuLayout).getChildAt(1).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called through bucketObserver when a folder is chosen; it updates the header text and
     * rotates the arrow back, but it does not remove the bucket list fragment itself.
     */
    private void onBucketSelected(final GalleryBucket bucket) {
        if (isFinishing()) {
            return;
        }
        bucketName.setText(bucket.getBucket());
        bucketCloseAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the static bus before anything reads it, so picks left by an earlier picker
        // instance do not carry over into this screen.
        GalleryEventBus.tearDown();
        setContentView(R.layout.gp_main_activity);

        // The order matters: the views have to exist before the environment is applied, and
        // galleryType and videoLink have to be read from the intent before applyEnvironments and
        // initMenu use them.
        initViewFields();
        initEnvironments();
        applyEnvironments();
        initMenu();

        showGallery();

        // The bus receives the limits only after the fragment transaction has been queued;
        // commitAllowingStateLoss does not run the fragment at once, so the fragment still sees
        // these values.
        GalleryEventBus.setup(attachImageCount, imageSizeType, availableFileSize, maxAttachUploadSize);

        GalleryEventBus.register(itemGalleryItemObserver);
        GalleryEventBus.register(bucketObserver);
    }

    /**
     * Fills the top menu according to galleryType: type 1 gets a video-link item, type 0 a GIF
     * item, and type 10 either or both; any path that adds nothing falls through and collapses the
     * container.
     */
    private void initMenu() {
        LinearLayout menuLayout = findViewById(R.id.gp_menu_layout);
        int menuCount = 0;

        switch (galleryType) {
            case 1:
                if (videoLink != null) {
                    inflateMenu(menuLayout, GalleryMenu.VIDEO_LINK);
                    return;
                }
                break;
            case 0:
                if (showGifMaker) {
                    inflateMenu(menuLayout, GalleryMenu.GIF);
                    return;
                }
                break;
            case 10:
                if (showGifMaker) {
                    inflateMenu(menuLayout, GalleryMenu.GIF);
                    menuCount++;
                }
                if (videoLink != null) {
                    inflateMenu(menuLayout, GalleryMenu.VIDEO_LINK);
                    menuCount++;
                }
                if (menuCount != 0) {
                    return;
                }
                break;
        }
        // Reached only when no menu item was added, so setting the height to 0 hides the empty
        // menu strip.
        findViewById(R.id.gp_menu_container).getLayoutParams().height = 0;
    }

    /**
     * The running animator is kept in the view tag so that a new call can cancel the previous fade
     * before starting its own, and a rapid show then hide does not leave the button half visible.
     */
    public void updateEditVideoButtonVisibility(boolean show) {
        editVideoLayout.bringToFront();
        try {
            ViewPropertyAnimator animator = (ViewPropertyAnimator) editVideoLayout.getTag();
            if (animator != null) {
                // Cancelling an earlier fade-out fires its onAnimationCancel and sets the view to
                // GONE; this happens before the fade-in below sets it to VISIBLE again, so the
                // order of these steps is required.
                animator.cancel();
            }
        } catch (Exception e) {
            // do nothing
        }

        if (show) {
            editVideoLayout.setAlpha(0f);
            editVideoLayout.setVisibility(View.VISIBLE);
            // View.animate returns the same animator object every time, so the listener is cleared
            // here; without that, the hide listener from an earlier fade-out would set the button
            // to GONE when this fade-in ends.
            editVideoLayout.setTag(editVideoLayout.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setListener(null));
        } else {
            // The fade-out sets the view to GONE only when the animation ends or is cancelled, so
            // the button stays laid out while it fades.
            editVideoLayout.setTag(editVideoLayout.animate()
                    .alpha(0)
                    .setDuration(200)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            editVideoLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            editVideoLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }));
        }
    }

    /**
     * Inflates one menu row from the GalleryMenu name and icon resources, with the icon drawn
     * above the text, and binds the click handling for that entry.
     */
    private void inflateMenu(LinearLayout menuLayout, GalleryMenu menu) {
        MenuTextView menuTextView = (MenuTextView) LayoutInflater
                .from(this)
                .inflate(R.layout.gp_menu_item, menuLayout, false);

        menuTextView.setText(menu.nameId);
        menuTextView.setCompoundDrawablesWithIntrinsicBounds(0, menu.iconId, 0, 0);
        // isNewMenu returns false for every entry, so no menu item gets the new mark.
        menuTextView.setNewMark(isNewMenu(menu));
        menuLayout.addView(menuTextView);

        menuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (menu) {
                    case GIF:
                        GalleryPickerDefaultConfigs.sendNclicks("3ap.gif");
                        startActivityForResult(new Intent(GalleryPickerActivity.this, GifPickerActivity.class), GalleryPickerRequestCode.GIF_CREATE);
                        break;
                    case VIDEO_LINK:
                        if (videoLink != null) {
                            showVideoLinkDialog(videoLink);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sets the initial control state and the folder title; a bucket passed in the intent wins, and
     * otherwise the loader for galleryType supplies the name of its all-items folder.
     */
    private void applyEnvironments() {
        updateItemPickedStatus();

        GalleryBucket initialBucket = getIntent().getParcelableExtra("com.navercorp.android.ugceditor.gallery.initial.bucket");
        if (initialBucket != null) {
            bucketName.setText(initialBucket.getBucket());
        } else {
            bucketName.setText(GalleryListLoader.createListLoader(galleryType).getAllBucketName(this));
        }
    }

    private void initViewFields() {
        attachBtn = findViewById(R.id.gp_menu_attach);
        bucketLayout = findViewById(R.id.linear_layout_picker_bucket);
        bucketArrow = findViewById(R.id.imageview_picker_bucket_arrow);
        ((ImageView) bucketArrow).setColorFilter(Color.WHITE);
        bucketName = findViewById(R.id.textview_picker_bucket_name);
        photoMenuLayout = findViewById(R.id.layout_photo_menu);
        simpleEdit = findViewById(R.id.btn_gallery_picker_simple_edit);
        collage = findViewById(R.id.btn_gallery_picker_collage);
        editVideoLayout = findViewById(R.id.gallery_picker_btn_editvideo);
        bottomMenuLayout = findViewById(R.id.bottom_menu_layout);

        findViewById(R.id.imageview_gallery_picker_close).setOnClickListener(this);
        attachBtn.setOnClickListener(this);
        bucketLayout.setOnClickListener(this);
        collage.setOnClickListener(this);
        simpleEdit.setOnClickListener(this);
        editVideoLayout.setOnClickListener(this);
    }

    /**
     * Reads every picker option from the intent extras, applying the default shown for each
     * missing key; for example attachImageCount falls back to 50 and galleryType to 0.
     */
    private void initEnvironments() {
        Bundle arguments = getIntent().getExtras();

        try {
            // A missing config calls finish, but the method keeps running, so the later reads
            // still happen and mResizedImagePath stays null, which makes attaching skip resizing.
            mResizedImagePath = GalleryPickerDefaultConfigs.getInstance().getTempFileLocation();
        } catch (GalleryPickerConfigsNotDefinedException e) {
            e.printStackTrace();
            finish();
        }

        galleryType = arguments.getInt("com.navercorp.android.ugceditor.write.attachType", 0);
        imageSizeType = GalleryPickerImageSizeType.newInstance(
                arguments.getInt("com.navercorp.android.ugceditor.write.postImageSizeTypeIndex", GalleryPickerImageSizeType.DEFAULT_WIDTH));
        isCropRatioFixed = arguments.getBoolean("com.navercorp.android.ugceditor.image.editor.crop.ratio.fixed", false);

        availableFileSize = arguments.getLong("com.navercorp.android.ugceditor.write.galleyAvailableFileSize", 0);
        maxAttachUploadSize = arguments.getLong("com.navercorp.android.ugceditor.gallery.max.attach.upload.size", 0);
        attachImageCount = arguments.getInt("com.navercorp.android.ugceditor.media.gallerypicker.clipEditorAttachImageCount", 50);
        withImageEditor = arguments.getBoolean("com.navercorp.android.ugceditor.gallerypicker.with.editor", false);
        isLazyResize = arguments.getBoolean("com.navercorp.android.ugceditor.gallerypicker.lazy.resize", false);

        try {
            // A missing video-link config only logs the exception; videoLink stays null and
            // initMenu then adds no video-link item.
            videoLink = GalleryPickerDefaultConfigs.getInstance().getVideoLink();
        } catch (GalleryPickerConfigsNotDefinedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes to the gallery fragment only the pre-selection and initial bucket extras, when
     * present, plus the type and the pick limit; other intent options stay with the activity.
     */
    private void showGallery() {
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle arguments = new Bundle();
        Bundle extras = getIntent().getExtras();

        if (extras.containsKey("com.navercorp.android.ugceditor.gallery.pre.select")) {
            arguments.putStringArrayList("com.navercorp.android.ugceditor.gallery.pre.select",
                    extras.getStringArrayList("com.navercorp.android.ugceditor.gallery.pre.select"));
        }

        if (extras.containsKey("com.navercorp.android.ugceditor.gallery.initial.bucket")) {
            arguments.putParcelable("com.navercorp.android.ugceditor.gallery.initial.bucket",
                    extras.getParcelable("com.navercorp.android.ugceditor.gallery.initial.bucket"));
        }

        arguments.putInt("com.navercorp.android.ugceditor.write.attachType", galleryType);
        arguments.putInt("com.navercorp.android.ugceditor.media.gallerypicker.clipEditorAttachImageCount", attachImageCount);
        galleryFragment.setArguments(arguments);

        getFragmentManager().beginTransaction()
                .add(R.id.content_frame, galleryFragment, TAG_GALLERY)
                .commitAllowingStateLoss();
    }

    /**
     * Unregistering matters because the bus is static and would otherwise keep this destroyed
     * activity reachable through the two observers.
     */
    @Override
    protected void onDestroy() {
        GalleryEventBus.unregister(itemGalleryItemObserver);
        GalleryEventBus.unregister(bucketObserver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.imageview_gallery_picker_close) {
            finish();
        } else if (i == R.id.gp_menu_attach) {
            attach();
        } else if (i == R.id.linear_layout_picker_bucket) {
            toggleFolderList();
        } else if (i == R.id.btn_gallery_picker_collage) {
            GalleryPickerDefaultConfigs.sendNclicks("3ap.col");
            startCollage();
        } else if (i == R.id.btn_gallery_picker_simple_edit) {
            GalleryPickerDefaultConfigs.sendNclicks("3ap.edit");
            startImageEditor();
        } else if (i == R.id.gallery_picker_btn_editvideo) {
            // Editing needs exactly one pick; updateItemPickedStatus shows this button only for a
            // single video, and this check guards against a stale tap.
            if (GalleryEventBus.getPickedCount() != 1) {
                return;
            }

            String videoPath = GalleryEventBus.getPickedItemPaths().get(0);
            if (!Cineditor.isSupportedVideo(videoPath)) {
                SEToast.INSTANCE.show(this, R.string.videoeditor_error_can_not_start, Toast.LENGTH_SHORT);
                return;
            }

            // The edited output goes to the public Movies directory, with transcoding work in its
            // "my" subfolder, and the editor is capped at CINEDITOR_MAX_DURATION and 100 MB.
            String myFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();

            new Cineditor.IntentBuilder(this)
                    .setInputFilePath(videoPath)
                    .setOutputDirPath(myFolder)
                    .setTranscodingOutputDirPath(myFolder + "/my")
                    .setMaxDurationMs(CINEDITOR_MAX_DURATION)
                    .setMaxFileMbyteSize(100)
                    .setEnableMetaData(false)
                    .build(intent -> {
                        GalleryPickerDefaultConfigs.sendNclicks("3me.enter");
                        startActivityForResult(intent, GalleryPickerRequestCode.EDIT_VIDEO);
                        return Unit.INSTANCE;
                    });
        }
    }

    /**
     * Starts whatever intent the configured VideoLink supplies; on RESULT_OK, onActivityResult
     * returns that activity's data to the caller unchanged except for one added flag.
     */
    private void showVideoLinkDialog(VideoLink videoLink) {
        GalleryPickerDefaultConfigs.sendNclicks("3am.link");
        startActivityForResult(videoLink.getVideoLinkIntent(), GalleryPickerRequestCode.UPLOAD_VIDEO_LINK);
    }

    /**
     * Checks disk space as operation 1 with the pick count and the paths, since the estimate may
     * need the picks' total size, and then opens the editor through the registered launcher.
     */
    private void startImageEditor() {
        ArrayList<String> paths = GalleryEventBus.getPickedItemPaths();
        if (paths.size() == 0) {
            return;
        }

        if (checkDiskMemoryIsNotEnough(1, paths.size(), paths.toArray(new String[paths.size()]))) {
            return;
        }
        ImageEditorStarter.startImageEditor(this, paths, imageEditorLauncher);
    }

    /**
     * Collage accepts 2 to 4 picks, the same range that enables the button, and needs a fixed 15
     * MB of free space.
     */
    private void startCollage() {
        List<String> pickedItemPaths = GalleryEventBus.getPickedItemPaths();
        if (pickedItemPaths.size() < 2 || pickedItemPaths.size() > 4) {
            return;
        }

        if (checkDiskMemoryIsNotEnough(2)) {
            return;
        }

        Intent intent = new Intent(this, CollageEditorActivity.class);
        ArrayList<CollagePictureInfoVO> requestImages = new ArrayList<>();
        for (String destImagePath : pickedItemPaths) {
            requestImages.add(new CollagePictureInfoVO(getApplicationContext(), destImagePath));
        }
        intent.putExtra("com.navercorp.android.ugceditor.collage.requestImages", requestImages);
        // The key is named as an index, but the value stored under it is the target width from
        // imageSizeType.
        intent.putExtra("com.navercorp.android.ugceditor.write.postImageSizeTypeIndex", imageSizeType.getWidth());

        startActivityForResult(intent, GalleryPickerRequestCode.IMAGE_COLLALGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns here, so super.onActivityResult is reached only
        // for successful results.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        List<String> destImagePaths = new ArrayList<>();
        switch (requestCode) {
            // Code 10107 is the photo capture started in showTakePhotoView; the new file is
            // registered with the media database and appended to a copy of the current picks
            // before the list is resized or returned.
            case 10107:
                if (capturedImagePath == null) {
                    return;
                }

                GalleryPickerBroadcastUtils.registFileToDb(this, new File(capturedImagePath));
                ArrayList<GalleryItem> galleryItems = GalleryEventBus.clonePickedItems();
                galleryItems.add(new GalleryItem(capturedImagePath, "image"));

                if (isLazyResize) {
                    finishWithoutResizing(galleryItems);
                } else {
                    // Mode 1 goes to the resize task for the capture path, while plain attaching
                    // uses mode 0 through the one-argument overload.
                    startResizingAndFinish(galleryItems, 1);
                }
                break;

            // Code 10108 is the video capture started in showTakeVideoView; the returned content
            // URI is turned into a file path, and a null path shows a toast and keeps the picker
            // open.
            case 10108:
                String destVideoPath = GalleryPickerDataManagerUtils.getAbsolutePath(this, data.getData());
                capturedImagePath = destVideoPath;

                if (capturedImagePath == null) {
                    Toast.makeText(this, getResources().getString(R.string.gallerypicker_toast_add), Toast.LENGTH_LONG).show();
                    return;
                }

                // Over-long captures are refused before the result is built; this path calls
                // setResult directly, so it skips the total-size check in finish(list).
                if (isVideoOverSized(capturedImagePath)) {
                    Toast.makeText(this, getString(R.string.gallerypicker_toast_video_over_size_300), Toast.LENGTH_SHORT).show();
                    return;
                }

                GalleryItem item = new GalleryItem("video");
                item.setPath(capturedImagePath);

                ArrayList<GalleryItem> items = GalleryEventBus.clonePickedItems();
                items.add(item);

                Intent videoReturnImage = new Intent();
                videoReturnImage.putExtra("com.navercorp.android.ugceditor.attachList", items);
                videoReturnImage.putExtra("com.navercorp.android.ugceditor.write.attachType", galleryType);

                setResult(RESULT_OK, videoReturnImage);
                finish();

                break;
            // The collage and GIF editors each return one file path, which is wrapped as a single
            // image item and returned in place of the current picks.
            case GalleryPickerRequestCode.IMAGE_COLLALGE:
                String destImagePath = data.getStringExtra("com.navercorp.android.ugceditor.collage.destImagePaths");
                destImagePaths.add(destImagePath);
                ArrayList<GalleryItem> galleryItemList = new ArrayList<>();
                for (String path : destImagePaths) {
                    galleryItemList.add(new GalleryItem(path, "image"));
                }

                finishWithoutResizing(galleryItemList);
                break;
            case GalleryPickerRequestCode.GIF_CREATE:
                destImagePaths.add(data.getStringExtra("gp_gif_path"));
                ArrayList<GalleryItem> gifResultData = new ArrayList<>();
                for (String path : destImagePaths) {
                    gifResultData.add(new GalleryItem(path, "image"));
                }

                finishWithoutResizing(gifResultData);
                break;
            case GalleryPickerRequestCode.UPLOAD_VIDEO_LINK:
                // The flag marks for the caller that this result came from the gallery's
                // video-link flow.
                data.putExtra("com.navercorp.android.ugceditor.smarteditor.start.from.gallery.videolink", true);
                setResult(RESULT_OK, data);
                finish();

                break;
            case GalleryPickerRequestCode.EDIT_VIDEO:
                // Both helpers receive the same result data; the success handler ends the screen
                // with the edited video, and the failure handler only shows a toast and leaves the
                // picker open.
                Cineditor.handleSuccess(data, this::handleCineEditorSucceed);
                Cineditor.handleFail(data, this::handleCineEditorFailed);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The edited images replace the original picks and are returned without resizing, after the
     * per-file and total size checks.
     */
    private void handleImageEditorResult(final List<? extends String> destinationPaths) {
        ArrayList<GalleryItem> galleryItemList = new ArrayList<>();
        for (String path : destinationPaths) {
            galleryItemList.add(new GalleryItem(path, "image"));
        }

        finishWithoutResizing(galleryItemList);
    }

    /**
     * An empty output path ends with no action, so the picker stays open; otherwise the single
     * edited video is returned directly through finish(list).
     */
    private Unit handleCineEditorSucceed(CineditorResult result) {
        String outputPath = result.getOutputPath();
        if (!TextUtils.isEmpty(outputPath)) {
            GalleryItem item = new GalleryItem(outputPath, "video");
            ArrayList<GalleryItem> galleryItems = new ArrayList<>();
            galleryItems.add(item);

            finish(galleryItems);
        }

        return Unit.INSTANCE;
    }

    private Unit handleCineEditorFailed(CineditorFailResult result) {
        Toast.makeText(this, R.string.videoeditor_error_temporary, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }

    /**
     * The limit is 314572800 bytes, which is 300 * 1024 * 1024; a missing file never counts as
     * oversized.
     */
    public boolean isVideoOverSized(String videoPath) {
        File video = new File(videoPath);
        return video.exists() && video.length() > 314572800L;
    }

    private boolean checkDiskMemoryIsNotEnough(int operation) {
        return checkDiskMemoryIsNotEnough(operation, 0);
    }

    /**
     * Sends the attach click log under the photo or the video code, depending on the gallery type.
     */
    private void attach() {
        if (isPhotoAlbumType()) {
            GalleryPickerDefaultConfigs.sendNclicks("3ap.attach");
        } else {
            GalleryPickerDefaultConfigs.sendNclicks("3am.attach");
        }
        checkImageListAndAttatch();
    }

    private void checkImageListAndAttatch() {
        // 원본이미지사이즈 크기 일 경우 or PATH이 저장되지 않은 경우
        if (imageSizeType.isOriginalSize() || mResizedImagePath == null) {
            finishWithoutResizing();
            return;
        }

        // 선택한 이미지중 리사이징 사이즈 값보다 큰 것들이 있으면 리사이징을 수행한다. 없으면 그대로 다시보낸다.
        ArrayList<GalleryItem> imageList = GalleryEventBus.clonePickedItems();

        // 체크해야할 이미지가 몇장인지 파악
        int checkImageCount = 0;
        for (GalleryItem item : imageList) {
            if ("video".equals(item.getMimeType())) {
                continue;
            }

            // Only images whose generation format is not 1 and whose width exceeds the target
            // width count toward the resize estimate.
            if (1 != item.getGenerationFormat() && isWidthOverSize(item.getPath())) {
                checkImageCount++;
            }
        }

        // 체크할 이미지가 없으면 그대로 리턴
        if (checkImageCount == 0) {
            finishWithoutResizing();
            return;
        }

        // 체크할 이미지가 있을경우 현재디스크 체크
        if (checkDiskMemoryIsNotEnough(0, checkImageCount)) {
            return;
        }

        // Lazy mode returns the originals after the disk check, but the full list, not only the
        // wide images, goes to the resize task otherwise.
        if (isLazyResize) {
            finishWithoutResizing();
        } else {
            startResizingAndFinish(imageList);
        }
    }

    /**
     * Returns true after showing a toast when free space in MB is below the estimate for the
     * operation: 0 is attach, 1 is the image editor and 2 is collage; any other code returns
     * false.
     */
    private boolean checkDiskMemoryIsNotEnough(int operation, int count, String... paths) {
        Long availableSize = GalleryPickerDataManagerUtils.getAvailableSpaceOnSDCardInMB();
        float targetSize = getImageTotalSizeInMB(paths);

        switch (operation) {
            // 사진 첨부
            case 0:
                if (!imageSizeType.isOriginalSize()) {
                    // (현재사용가능사이즈 < ((이미지 수 * 3) + 썸네일(10Mb)))
                    if (availableSize < ((count * 3) + 10)) {
                        Toast.makeText(this, getString(R.string.gallerypicker_toast_not_enough_disk_memory), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                break;

            // 이미지편집기
            case 1:
                if (imageSizeType.isOriginalSize()) {
                    // (현재사용가능사이즈 < ((이미지 수 * 3) + 썸네일(10Mb)))
                    if (availableSize < ((count * 3) + 10)) {
                        Toast.makeText(this, getString(R.string.gallerypicker_toast_not_enough_disk_memory), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else {
                    // (현재사용가능사이즈 < ((이미지총량 * 1.5배) + 썸네일(10Mb)))
                    if (availableSize < ((targetSize * 1.5) + 10)) {
                        Toast.makeText(this, getString(R.string.gallerypicker_toast_not_enough_disk_memory), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                break;

            // 콜라쥬
            case 2:
                if (availableSize < (15)) {
                    Toast.makeText(this, getString(R.string.gallerypicker_toast_not_enough_disk_memory), Toast.LENGTH_SHORT).show();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Sums the file lengths and converts them to megabytes; a missing file adds 0 because
     * File.length returns 0, and an empty array gives 0. For example 6291456 bytes gives 6.0.
     */
    private float getImageTotalSizeInMB(String[] imagePaths) {
        float bytes = 0;
        for (String path : imagePaths) {
            File file = new File(path);
            bytes += file.length();
        }
        return bytes / (1024 * 1024);
    }

    /**
     * Opening the list logs a click for photo type 0 or video type 1 only; closing sends no log.
     */
    private void toggleFolderList() {
        if (!isBucketListShowing()) {
            switch (galleryType) {
                case 0:
                    GalleryPickerDefaultConfigs.sendNclicks("3ap.gallery");
                    break;
                case 1:
                    GalleryPickerDefaultConfigs.sendNclicks("3am.gallery");
                    break;
                default:
                    break;
            }

            showBucketList();
        } else {
            hideBucketList();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first pops the bucket list if it is on the back stack, and only closes the activity
        // when there is nothing left to pop.
        if (getFragmentManager().popBackStackImmediate() == false) {
            super.onBackPressed();
        }
    }

    /**
     * The fragment is added to the back stack so that the back key can close it; the arrow then
     * turns 180 degrees.
     */
    private void showBucketList() {
        Fragment bucketListFragment = new BucketListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("com.navercorp.android.ugceditor.write.attachType", galleryType);
        bucketListFragment.setArguments(arguments);
        getFragmentManager().beginTransaction()
                .add(R.id.bucket_frame, bucketListFragment, TAG_BUCKET_LIST)
                .addToBackStack(TAG_BUCKET_LIST)
                .commitAllowingStateLoss();

        bucketOpenAnimation();
    }

    private void bucketOpenAnimation() {
        bucketArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gp_rotate_180_degree_clockwise_from_0));
    }

    /**
     * Removes the fragment with a plain transaction instead of popping the stack, and then turns
     * the arrow back.
     */
    private void hideBucketList() {
        Fragment bucketListFragment = getFragmentManager().findFragmentByTag(TAG_BUCKET_LIST);
        if (bucketListFragment != null) {
            getFragmentManager().beginTransaction().remove(bucketListFragment).commitAllowingStateLoss();
        }
        bucketCloseAnimation();
    }

    private void bucketCloseAnimation() {
        bucketArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gp_rotate_180_degree_clockwise_from_minus_180));
    }

    /**
     * The capture target path is decided here and saved in capturedImagePath before the camera
     * starts, because the camera result carries no path for onActivityResult to read.
     */
    public void showTakePhotoView(final String packageName) throws GalleryPickerConfigsNotDefinedException {
        PermissionUtil.checkPermission(this, Manifest.permission.CAMERA, new PermissionUtil.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                GalleryPickerDefaultConfigs.sendNclicks("3ap.camera");

                // In a single-pick picker the current pick is cleared, so the captured photo
                // replaces it instead of being added next to it.
                if (attachImageCount == 1) {
                    GalleryEventBus.clearAllPicked();
                }

                Uri output;
                Intent captureIntent = getCaptureIntent(packageName);

                try {
                    String fileName = GalleryPickerDataManagerUtils.getTakePictureFileName();
                    capturedImagePath = GalleryPickerDataManagerUtils.getTakePictureFilePath(fileName);
                    // Under scoped storage a MediaStore URI is created and the path is read back
                    // from it; otherwise the folder is created and the file is shared through a
                    // FileProvider whose authority is the app package plus ".provider".
                    if (MediaStoreUtils.isScopeStorageMode()) {
                        output = MediaStoreUtils.createImageUri(getBaseContext(),
                                fileName, GalleryPickerDefaultConfigs.getInstance().getRelativeTakenPictureLocation());
                        capturedImagePath = MediaStoreUtils.uriToPath(getBaseContext(), output);
                    } else {
                        if (!GalleryPickerDataManagerUtils.makeTakePictureFolder()) {
                            return;
                        }

                        output = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(capturedImagePath));
                    }
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                } catch (GalleryPickerConfigsNotDefinedException e) {
                    return;
                }

                startActivityForResult(captureIntent, 10107);
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    /**
     * The list counts as showing only when the fragment exists and is visible, so a fragment that
     * has been found but is hidden still lets toggleFolderList open a new one.
     */
    private boolean isBucketListShowing() {
        Fragment bucketListFragment = getFragmentManager().findFragmentByTag(TAG_BUCKET_LIST);
        return bucketListFragment != null && bucketListFragment.isVisible();
    }

    /**
     * No output file is supplied here, so the capture app chooses where to save the video and
     * returns its URI in the result data.
     */
    public void showTakeVideoView(String packageName) {
        PermissionUtil.checkPermission(this, Manifest.permission.CAMERA, new PermissionUtil.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                GalleryPickerDefaultConfigs.sendNclicks("3am.cam");

                Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                startActivityForResult(videoCaptureIntent, 10108);
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    private void startResizingAndFinish(ArrayList<GalleryItem> items) {
        startResizingAndFinish(items, 0);
    }

    /**
     * The task is defined as a local class so that its completion can call back into this
     * activity; it runs on the picker executor with the temporary folder as its parameter.
     */
    private void startResizingAndFinish(ArrayList<GalleryItem> items, int mode) {
        class ResizeAsyncTaskEx extends GalleryResizeAsyncTask {
            public ResizeAsyncTaskEx(FragmentActivity activity, int mode, ArrayList<GalleryItem> selectedItems, int sizeType) {
                super(activity, mode, selectedItems, sizeType);
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);

                // Result codes 0 and 1 return the task's completeList through the size checks; any
                // other code does nothing in this override, so the picker stays open.
                switch (integer.intValue()) {
                    case 0:
                    case 1:
                        finishWithoutResizing(completeList);
                        break;
                }
            }
        }

        ResizeAsyncTaskEx resizeAsyncTaskEx = new ResizeAsyncTaskEx(this, mode, items, imageSizeType.getWidth());
        GalleryPickerAsyncExecutor.execute(resizeAsyncTaskEx, mResizedImagePath);
    }

    /**
     * Uses the width from readThumbnailSize cast to int; for example a width of 3000 against a
     * target of 2000 returns true, and equal widths return false.
     */
    public boolean isWidthOverSize(String path) {
        int orgWidth = (int) GalleryPickerImageUtils.readThumbnailSize(path).width();

        // 설정된 이미지 너비보다 원본이미지 너비가 클경우 리사이징
        if (orgWidth > imageSizeType.getWidth()) {
            return true;
        }
        return false;
    }

    /**
     * Only photo type 0 goes through the per-file size check; other types go straight to the
     * total-size check in finish(list).
     */
    private void finishWithoutResizing() {
        if (galleryType == 0) {
            finishWithoutResizing(GalleryEventBus.clonePickedItems());
        } else {
            finish(GalleryEventBus.clonePickedItems());
        }
    }

    private void finishWithoutResizing(ArrayList<GalleryItem> resizedItems) {
        // Nothing to return means the activity closes without calling setResult, so the caller
        // receives the default cancelled result.
        if (resizedItems == null || resizedItems.size() == 0) {
            finish();
            return;
        }
        if (galleryType == 0 &&
                !validateImagesSize(this, resizedItems, availableFileSize)) {
            return;
        }

        finish(resizedItems);
    }

    /**
     * Last step of every list result: if the summed file sizes exceed maxAttachUploadSize, a toast
     * shows the limit in megabytes and the picker stays open; otherwise the items and the type are
     * returned with RESULT_OK.
     */
    private void finish(ArrayList<GalleryItem> galleryItems) {
        long attachSizeSum = 0;
        for (GalleryItem galleryItem : galleryItems) {
            attachSizeSum += GalleryPickerDataManagerUtils.getFileSize(galleryItem.getPath());
        }
        if (maxAttachUploadSize > 0 && maxAttachUploadSize < attachSizeSum) {
            Toast.makeText(this,
                    getString(R.string.gallerypicker_toast_over_max_attach_size, maxAttachUploadSize / 1024 / 1024),
                    Toast.LENGTH_LONG).show();

            return;
        }

        Intent returnImage = new Intent();
        returnImage.putExtra("com.navercorp.android.ugceditor.attachList", galleryItems);
        returnImage.putExtra("com.navercorp.android.ugceditor.write.attachType", galleryType);
        setResult(RESULT_OK, returnImage);
        finish();
    }

    private boolean isNewMenu(GalleryMenu menu) {
        // 메뉴에 newmark 달기 로직구현
        return false;
    }

    private boolean isPhotoAlbumType() {
        return galleryType == 0;
    }
}
