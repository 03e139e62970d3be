/*
 * Drives the profile image screens with files made by picture. AttachImageActivity's chooser leads
 * either to the gallery, whose pick is copied and sent to CropImageActivity with the crop result
 * going back as the activity result, or to the camera, where a refused permission closes the
 * screen. AttachImageEditActivity is opened on a file, rotated and confirmed through buttons found
 * by their text. Legacy graphics mode is kept for the bitmap work done during the test.
 */
package com.nhn.android.post.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.android.permissionlib.extra.ActionConstants;
import com.navercorp.android.permissionlib.extra.ExtraConstant;
import com.nhn.android.post.R;
import com.nhn.android.post.media.imageeditor.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The profile image attach: a picture picked from the gallery goes to the crop screen and its crop comes back; the rotate screen turns a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AttachImageScreensTest {

    @Test
    public void galleryPictureIsCroppedForTheProfile() throws Exception {
        // A 300 by 200 JPEG saved as a file named portrait.jpg.
        File picked = picture("portrait.jpg", 300, 200);
        // As the profile screen opens it for the profile photo (MyProfileInfoFragment.launchPhotoEditWithPermission, 10300).
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AttachImageActivity.class)
                .putExtra("com.nhn.android.post.imageattachNeedDeleteMenu", false)
                .putExtra("com.nhn.android.post.imageattachUseEdit", true)
                .putExtra("com.nhn.android.post.imageAttach.aspectX", 1)
                .putExtra("com.nhn.android.post.imageAttach.aspectY", 1)
                .putExtra("com.nhn.android.post.profile.attachPrefixString", R.string.profile_photo_attach_prefix_string);
        AttachImageActivity attach = Robolectric.buildActivity(AttachImageActivity.class, open).setup().get();
        // Robolectric's showDialog builds a managed dialog through onCreateDialog(int) alone: the chooser is built here.
        assertEquals(Integer.valueOf(1001), shadowOf(attach).getLastShownDialogId());
        AlertDialog chooser = (AlertDialog) attach.onCreateDialog(1001, null);
        chooser.show();
        // Item 1 opens the gallery, while item 0 asks for the camera, as the denied-permission
        // test uses.
        shadowOf(chooser).clickOnItem(1);

        ShadowActivity.IntentForResult gallery = shadowOf(attach).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        // Hands back a file URI to the picked picture, as a gallery result would.
        shadowOf(attach).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(attach).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        String copy = crop.intent.getStringExtra("com.nhn.android.post.selectedImagePath");
        // The crop screen gets a copy with the same name in another place and the same byte
        // length, never the picked file itself.
        assertTrue(copy, copy.endsWith("portrait.jpg") && !copy.equals(picked.getPath()));
        assertEquals(picked.length(), new File(copy).length());
        assertEquals(1, crop.intent.getIntExtra("com.nhn.android.post.imageAttach.aspectX", 0));

        Intent cropped = new Intent().putExtra("com.nhn.android.post.selectedImagePath", copy);
        // The crop's path comes back, and the attach screen finishes with that path as its own
        // result.
        shadowOf(attach).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        assertTrue(attach.isFinishing());
        assertEquals(copy, shadowOf(attach).getResultIntent().getStringExtra("com.nhn.android.post.selectedImagePath"));
    }

    @Test
    public void deniedCameraPermissionClosesTheScreen() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AttachImageActivity.class)
                .putExtra("com.nhn.android.post.imageattachNeedDeleteMenu", false)
                .putExtra("com.nhn.android.post.profile.attachPrefixString", R.string.profile_photo_attach_prefix_string);
        AttachImageActivity attach = Robolectric.buildActivity(AttachImageActivity.class, open).setup().get();
        AlertDialog chooser = (AlertDialog) attach.onCreateDialog(1001, null);
        chooser.show();
        shadowOf(chooser).clickOnItem(0);

        // sendBroadcastSync delivers the refused-permission broadcast before it returns, so the
        // screen is already finishing on the next line.
        LocalBroadcastManager.getInstance(attach).sendBroadcastSync(new Intent(ActionConstants.LOCAL_BROADCAST_ACTION)
                .putExtra(ExtraConstant.LOCAL_BROADCAST_PERMISSION_CHECKED, false));
        assertTrue(attach.isFinishing());
    }

    @Test
    public void rotateTurnsThePictureAndConfirmCloses() throws Exception {
        // A 40 by 20 PNG; one rotation swaps its sides to 20 by 40, as checked below.
        File picture = picture("landscape.png", 40, 20);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AttachImageEditActivity.class)
                .putExtra("imagePath", picture.getPath());
        AttachImageEditActivity edit = Robolectric.buildActivity(AttachImageEditActivity.class, open).setup().get();
        ImageView work = edit.findViewById(R.id.attach_image_work);

        clickText(edit, edit.getString(R.string.attach_image_rotate));
        Bitmap shown = ((BitmapDrawable) work.getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());

        clickText(edit, edit.getString(android.R.string.ok));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    /**
     * Writes a green bitmap to the cache, then moves it into a gallery subdirectory so that the
     * returned file carries exactly the given name.
     */
    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file's suffix picks PNG or JPEG; the quality of 90 applies to JPEG only.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        File named = new File(file.getParentFile(), "gallery");
        named.mkdirs();
        File target = new File(named, name);
        file.renameTo(target);
        return target;
    }

    /**
     * Throws AssertionError when no view shows the text, so a missing button fails the test with
     * the text in its message.
     */
    private static void clickText(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no button " + text);
        }
        found.performClick();
    }

    /**
     * Searches depth-first in child order and returns the first match. contentEquals compares the
     * text whatever CharSequence type the TextView holds.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
