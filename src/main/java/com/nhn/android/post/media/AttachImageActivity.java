/*
 * Lets the user take a photo or pick one from the gallery, optionally sends it through a crop
 * screen, and returns the chosen image's file path to the caller as the result. onCreate reads the
 * caller's extras and either starts the camera, starts the gallery, or shows a choice dialog. Each
 * launch uses startActivityForResult, and onActivityResult routes by request code into
 * launchEditOrFinish or passes the crop result through. selectedImagePath is the shared state: it
 * is set before the camera starts or after gallery content is copied, and it is then forwarded.
 * onSaveInstanceState keeps this state plus a "launched" flag so a recreated activity does not
 * start a second pick flow.
 */
package com.nhn.android.post.media;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.navercorp.android.permissionlib.PermissionUtil;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.media.imageeditor.CropImageActivity;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.posteditor.util.PostEditorImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AttachImageActivity extends BaseActivity {

    public static final double DEFAULT_UPLOAD_IMAGE_WIDTH = 1920;

    /**
     * Crop aspect ratio from the caller; 0 means not set.
     */
    private int mAspectX;
    private int mAspectY;
    /**
     * String resource id passed to the choice dialog as its prefix text, defaulting to
     * profile_photo_attach_prefix_string.
     */
    private int attachPrefixResId;
    /**
     * Request codes that tell onActivityResult which launched screen is answering.
     */
    private static final int REQUEST_ID_GALLERY = 0;
    private static final int REQUEST_ID_CAMERA = 1;
    private static final int REQUEST_ID_EDIT = 2;
    /**
     * Path of the image to hand back; stays null until the camera or gallery step sets it.
     */
    private String selectedImagePath = null;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        if (icicle != null) {
            selectedImagePath = icicle.getString("com.nhn.android.post.selectedImagePath");
            mAspectX = icicle.getInt("com.nhn.android.post.imageAttach.aspectX", 0);
            mAspectY = icicle.getInt("com.nhn.android.post.imageAttach.aspectY", 0);
            attachPrefixResId = icicle.getInt("com.nhn.android.post.profile.attachPrefixString", R.string.profile_photo_attach_prefix_string);
            // A saved "launched" flag means a camera, gallery or dialog step was already started
            // before recreation, so returning here avoids starting it again while its result is
            // still pending.
            if (icicle.getBoolean("launched")) {
                return;
            }
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // With no extras there is nothing to do, so the activity finishes with the default
        // canceled result.
        if (extras == null) {
            finish();
            return;
        }
        mAspectX = extras.getInt("com.nhn.android.post.imageAttach.aspectX", 0);
        mAspectY = extras.getInt("com.nhn.android.post.imageAttach.aspectY", 0);
        attachPrefixResId = extras.getInt("com.nhn.android.post.profile.attachPrefixString", R.string.profile_photo_attach_prefix_string);
        // Flags are checked in order: camera-only wins over gallery-only, the dialog appears only
        // when the delete menu is not requested, and a delete-menu request finishes at once.
        if(extras.getBoolean("com.nhn.android.post.imageattachCameraOnly"))
        {
            // 카메라 실행
            launchCamera();
        }
        else if(extras.getBoolean("com.nhn.android.post.imageattachGalleryOnly"))
        {
            // 앨범 실행
            launchGallery();
        }
        else if(!extras.getBoolean("com.nhn.android.post.imageattachNeedDeleteMenu"))
        {
            // 이미지 추가 : 카메라, 앨범
            showValidDialog(1001);
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        state.putString("com.nhn.android.post.selectedImagePath", selectedImagePath);

        state.putInt("com.nhn.android.post.imageAttach.aspectX", mAspectX);
        state.putInt("com.nhn.android.post.imageAttach.aspectY", mAspectY);
        state.putInt("com.nhn.android.post.profile.attachPrefixString", attachPrefixResId);
        // Read back in onCreate to skip relaunching after recreation.
        state.putBoolean("launched", true);
        super.onSaveInstanceState(state);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
        // Matches the id passed to showValidDialog in onCreate.
        case 1001:
            Dialog dialog = DialogCreator.getPhotoAttachmentDialogWithoutDelete(this, attachPrefixResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item indices map to actions; index 2 returns RESULT_OK with a deleteImage
                    // extra instead of a path.
                    switch (which) {
                    case 0: // camera
                        launchCamera();
                        break;
                    case 1: // gallery
                        launchGallery();
                        break;
                    case 2: // delete
                        Intent data = new Intent();
                        data.putExtra("com.nhn.android.post.deleteImage", true);
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                    case 3: // cancel
                        finish();
                    }
                }
            });
            // Dismissing the dialog by back or outside touch finishes the activity so it is not
            // left with no UI.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            return dialog;
        default:
            return super.onCreateDialog(id, args);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK answer from the camera, gallery or crop screen ends the flow with the default
        // result.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        switch (requestCode) {
        case REQUEST_ID_GALLERY:
            Uri contentUri = data.getData();
            if (contentUri != null) {
                MimeTypeMap mimeMap = MimeTypeMap.getSingleton();
                String mimeTypel = getContentResolver().getType(contentUri);
                // GIFs are rejected by mapping the content's MIME type to an extension, e.g.
                // image/gif gives "gif", which shows a toast and finishes.
                if("gif".equals(mimeMap.getExtensionFromMimeType(mimeTypel)))
                {
                    Toast.makeText(this, "첨부할 수 없는 형식의 이미지입니다.", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The picked content is copied to a cache file because the rest of the flow works
                // with file paths; on failure the empty string is stored and still forwarded.
                selectedImagePath = makeTempFileFromContentUri(getBaseContext(), contentUri);
                launchEditOrFinish();
            } else {
                finish();
                return;
            }
            break;
        // The camera wrote into the file created in launchCamera, whose path is already in
        // selectedImagePath, so the returned data is not read.
        case REQUEST_ID_CAMERA:
            launchEditOrFinish();
            break;
        // The crop screen's result intent is passed to the caller unchanged.
        case REQUEST_ID_EDIT:
            setResult(RESULT_OK, data);
            finish();
            break;
        }
    }

    /**
     * Streams the content at uri into the image cache directory under the uri's last path segment
     * and returns the new file's path, or the empty string when the name is unusable or the copy
     * fails.
     */
    private String makeTempFileFromContentUri(Context context, Uri uri) {
        File tempFile = null;
        String result = "";
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // getName keeps only the final component, e.g. segment "a/b.jpg" gives "b.jpg"; empty,
            // "." and ".." are refused so the target is a plain file name inside the cache
            // directory.
            String fileName = new File(uri.getLastPathSegment()).getName();
            if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                return result;
            }
            tempFile = new File(PostEditorImageUtils.getImageCacheLocation(context), fileName);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1.
            try (OutputStream out = new FileOutputStream(tempFile)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } catch (IOException ignore) {
                return result;
            }
        } catch (IOException ignore) {

        } catch (Throwable t) {
            return "";
        }
        // Reached after a full copy or after an IOException from the input stream; the path is
        // returned whenever the target File was created, otherwise the empty string.
        return tempFile != null ? tempFile.getPath() : result;
    }

    /**
     * The permission check reports through a listener, so the camera starts only in
     * onPermissionGranted and a denial finishes the activity.
     */
    private void launchCamera() {
        // 카메라 실행 함수
        PermissionUtil.checkPermission(this, Manifest.permission.CAMERA, new PermissionUtil.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // The output file is created before launch so its path is known and saved
                    // before the camera returns.
                    File file = ImageUtils.createImageFile(getApplicationContext());
                    selectedImagePath = file.getPath();
                    // Continue only if the File was successfully created
                    Uri photoURI = getContentUri(file);
                    // The camera writes its full-size photo to this content URI rather than
                    // returning it in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                } catch (IOException e) {
                    finish();
                    return;
                }

                startActivityForResult(intent, REQUEST_ID_CAMERA);
            }

            @Override
            public void onPermissionDenied() {
                finish();
            }
        });

    }

    /**
     * Builds a FileProvider URI whose authority is the package name plus ".provider", e.g. package
     * "x" gives "x.provider"; this must match the provider declared for the app.
     */
    private Uri getContentUri(File photoFile) {
        return FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", photoFile);
    }

    private void launchGallery() {
        // 갤러리 실행 함수
        try {
            // Asks for a local image from the external images collection.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.setType(("image/*"));
            intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_ID_GALLERY);
        } catch (ActivityNotFoundException e) {

        }

    }

    /**
     * Reads the UseEdit flag from the original launch intent on every call, so it applies to both
     * camera and gallery results.
     */
    private void launchEditOrFinish() {
        Bundle extras = getIntent().getExtras();

        if (extras != null && extras.getBoolean("com.nhn.android.post.imageattachUseEdit")) {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("com.nhn.android.post.selectedImagePath", selectedImagePath);
            // The ratio is forwarded only when both sides are nonzero, e.g. 1 and 1 requests a
            // square crop while any 0 leaves the crop unconstrained.
            if (mAspectX != 0 && mAspectY != 0) {
                intent.putExtra("com.nhn.android.post.imageAttach.aspectX", mAspectX);
                intent.putExtra("com.nhn.android.post.imageAttach.aspectY", mAspectY);
            }
            startActivityForResult(intent, REQUEST_ID_EDIT);
        } else {
            // Without editing, the path goes back under the same selectedImagePath key the crop
            // screen receives.
            Intent data = new Intent();
            data.putExtra("com.nhn.android.post.selectedImagePath", selectedImagePath);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
