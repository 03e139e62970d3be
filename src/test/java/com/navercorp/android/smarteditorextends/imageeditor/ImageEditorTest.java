/*
 * Drives the image editor screen under Robolectric through its real views, checking what save
 * returns through SimpleImageEditorResultContract.parseResult. open() writes blue 640x480 JPEGs
 * into the cache, lists them in DeviceMediaStore.PHOTOS and serves them as the media store. It
 * then starts the editor either through the gallery picker's edit button or straight from a
 * contract intent carrying crop-ratio limits. The tests tap menus with tap(), find the open
 * sub-menu by its fragment tag and save with save(). settle() mixes real sleeps with main-looper
 * idling because the editor's work also runs on background threads. The photo and editor fields
 * are set by open(), and tearDown clears the static photo list and event bus that open() and the
 * screens fill.
 */
package com.navercorp.android.smarteditorextends.imageeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.GalleryPickerConfigs;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditorextends.DeviceMediaStore;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerHelper;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.GalleryPickerActivity;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;
import com.navercorp.android.smarteditorextends.imageeditor.model.ImageModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxExposureFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxTransformFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.TextThumbSeekBar;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.setting.LutSettingActivity;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.selectpicture.SelectPictureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The image editor, opened the way the picker opens it: its menus edit the picture, and save hands it
 * back through the contract, unchanged or as a new picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone-sized screen: the editor decodes and saves pictures at up to the screen's size.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ImageEditorTest {

    /**
     * Saving with no edit must hand back the opened file's own path rather than a new picture.
     */
    @Test
    public void savedPictureComesBackThroughTheContract() throws Exception {
        SimpleImageEditorResultContract contract = new SimpleImageEditorResultContract();
        ImageEditorActivity activity = open(contract);

        activity.findViewById(R.id.save_image).performClick();
        // Polls in 20 ms steps for at most about five seconds until the save finishes the
        // activity; if it never does, the result is read anyway and the assertion fails.
        for (long waited = 0; waited < 5000 && !activity.isFinishing(); waited += 20) {
            settle(20);
        }

        // Nothing was changed, so the picture itself is handed back.
        assertEquals(Collections.singletonList(photo.getPath()),
                contract.parseResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent()));
    }

    @Test
    public void squareCropTurnedOnceIsSavedAsANewPictureAndComesBack() throws Exception {
        SimpleImageEditorResultContract contract = new SimpleImageEditorResultContract();
        ImageEditorActivity activity = open(contract);
        // With no ratio limits given, a freshly opened picture starts on the free crop ratio.
        assertEquals(CropRatio.FREE, activity.getPresenter().getFocusedImage().getCropRatio());

        tap(activity.findViewById(R.id.menu_crop));
        tap(submenu(activity).findViewById(R.id.v_1_1_ratio));
        assertEquals(CropRatio.RATIO_1_1, activity.getPresenter().getFocusedImage().getCropRatio());
        assertTrue(activity.findViewById(R.id.v_1_1_ratio).isSelected());
        // A turn while 1:1 is chosen; the crop ratio must survive it.
        tap(submenu(activity).findViewById(R.id.v_rotate));
        // Advances the main looper's clock by two seconds so delayed work posted by the turn gets
        // to run before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The sub-menu's apply button keeps the crop on the picture.
        tap(submenu(activity).findViewById(R.id.apply));
        // Closing the sub-menu removes its fragment, so the lookup by tag returns null.
        assertEquals(CropRatio.RATIO_1_1, activity.getPresenter().getFocusedImage().getCropRatio());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("fr_submenu"));

        // The 640x480 photo cropped to 1:1 and turned is written as a new picture in the picker's folder.
        List<String> saved = save(activity, contract);
        // One picture was opened, so exactly one path comes back.
        assertEquals(1, saved.size());
        File picture = new File(saved.get(0));
        assertTrue(picture.getPath().contains("DCIM/NaverPost/"));
        // Reads only the first two bytes of the saved file.
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(picture)) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file was written as a JPEG.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
        // inJustDecodeBounds fills only outWidth and outHeight without decoding pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), bounds);
        // 640x480 cropped to 1:1 keeps the shorter side, giving 480x480; a quarter turn of a
        // square leaves it 480x480.
        assertEquals(480, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
    }

    @Test
    public void editsAreDroppedWhenTheCancelQuestionIsAnsweredOk() throws Exception {
        // One photo, opened through the picker.
        ImageEditorActivity activity = open(new SimpleImageEditorResultContract());
        tap(activity.findViewById(R.id.menu_crop));
        tap(submenu(activity).findViewById(R.id.v_1_1_ratio));
        tap(submenu(activity).findViewById(R.id.apply));

        // After an applied crop, cancel asks first through a dialog fragment tagged
        // "fr_cancel_dialog" instead of closing at once.
        tap(activity.findViewById(R.id.cancel));
        View question = activity.getSupportFragmentManager().findFragmentByTag("fr_cancel_dialog").requireView();
        tap(question.findViewById(R.id.button_ok));
        // Answering OK closes the editor with RESULT_CANCELED, so no picture goes back to the
        // caller.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void onlyTheGivenCropRatiosAreOfferedAndTheRatioOutlastsATurn() throws Exception {
        SimpleImageEditorResultContract contract = new SimpleImageEditorResultContract();
        // Passing ratio limits makes open() build the intent from the contract instead of going
        // through the gallery picker.
        ImageEditorActivity activity = open(contract, 1, new ArrayList<>(Arrays.asList(CropRatio.RATIO_16_9, CropRatio.RATIO_1_1)));
        tap(activity.findViewById(R.id.menu_crop));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_16_9_ratio).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_1_1_ratio).getVisibility());
        // Each of the four ratios left out of the limits must be hidden, not merely disabled.
        for (int other : new int[] {R.id.v_free_ratio, R.id.v_original_ratio, R.id.v_4_3_ratio, R.id.v_9_16_ratio}) {
            assertEquals(View.GONE, activity.findViewById(other).getVisibility());
        }

        // The ratio views are looked up on the activity, whose hierarchy contains the sub-menu's
        // views.
        tap(activity.findViewById(R.id.v_16_9_ratio));
        assertEquals(CropRatio.RATIO_16_9, activity.getPresenter().getFocusedImage().getCropRatio());
        tap(activity.findViewById(R.id.v_rotate));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 9:16 is not among the given ratios, so the turned picture keeps 16:9.
        assertEquals(CropRatio.RATIO_16_9, activity.getPresenter().getFocusedImage().getCropRatio());
        tap(submenu(activity).findViewById(R.id.apply));

        List<String> saved = save(activity, contract);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.get(0), bounds);
        // Checks only the aspect ratio, about 1.778, within 0.05, so exact pixel sizes after the
        // crop and turn do not matter.
        assertEquals(16f / 9f, (float) bounds.outWidth / bounds.outHeight, 0.05f);
    }

    @Test
    public void lutFilterIsSavedAsANewPicture() throws Exception {
        SimpleImageEditorResultContract contract = new SimpleImageEditorResultContract();
        ImageEditorActivity activity = open(contract);

        // The filter list fills after a short wait, hence settle(300) before searching it.
        tap(activity.findViewById(R.id.menu_filter));
        settle(300);
        // cellWithText scrolls through the list until a cell shows the label, so the cell's
        // position does not matter.
        View clear = cellWithText(activity.findViewById(R.id.filter_container), activity.getString(R.string.se_ie_lut_clear));
        tap(clear);
        // Tapping the filter cell applies a look-up filter to the focused picture.
        assertTrue(activity.getPresenter().getFocusedImage().isFilterApplied(VfxFilterModel.FilterType.LOOK_UP_FILTER));
        tap(submenu(activity).findViewById(R.id.apply));

        List<String> saved = save(activity, contract);
        assertEquals(1, saved.size());
        // A filter counts as an edit, so the result is a new file, not the opened photo.
        assertNotEquals(photo.getPath(), saved.get(0));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.get(0), bounds);
        // A colour filter leaves the geometry alone: the saved picture keeps the photo's 640x480.
        assertEquals(640, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
    }

    @Test
    public void filterOrderChangedInTheSettingScreenShowsInTheFilterList() throws Exception {
        ImageEditorActivity activity = open(new SimpleImageEditorResultContract());
        tap(activity.findViewById(R.id.menu_filter));
        settle(300);
        RecyclerView filters = activity.findViewById(R.id.filter_container);
        String first = activity.getString(R.string.se_ie_lut_clear);
        String second = activity.getString(R.string.se_ie_lut_lucent);
        // Records the starting order of the two filters at list positions 1 and 2 before the order
        // screen changes it.
        assertTrue(hasText(cellAt(filters, 1), first) && hasText(cellAt(filters, 2), second));

        // The settings cell at the end of the list opens the order screen.
        cellAt(filters, filters.getAdapter().getItemCount() - 1).performClick();
        // Robolectric only records the start, so the test builds the order screen itself from the
        // same intent.
        Intent orderIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        LutSettingActivity order = Robolectric.buildActivity(LutSettingActivity.class, orderIntent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = order.findViewById(R.id.lut_list);
        // The first filter is dragged below the second: the order screen's drag callback moves it.
        Constructor<?> dragCallback = Class.forName(LutSettingActivity.class.getPackage().getName()
                + ".LutSettingItemTouchHelperCallback").getDeclaredConstructor();
        // Reflection reaches a constructor that the test's package cannot call directly.
        dragCallback.setAccessible(true);
        // onMove answers true when it moved the row. The order screen's rows start at position 0,
        // unlike the filter list, where the two filters sit at 1 and 2.
        assertTrue(((ItemTouchHelper.Callback) dragCallback.newInstance()).onMove(rows,
                rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1)));
        // Saving the order sets the screen's result and finishes it.
        order.findViewById(R.id.save_image).performClick();
        assertTrue(order.isFinishing());

        // Hands the order screen's result to the editor as the system would, then idles so the
        // filter list can rebuild with the two filters swapped.
        shadowOf(activity).receiveResult(orderIntent, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(hasText(cellAt(filters, 1), second) && hasText(cellAt(filters, 2), first));
    }

    @Test
    public void textSignIsPutOnASecondChosenPictureAndBothAreSaved() throws Exception {
        SimpleImageEditorResultContract contract = new SimpleImageEditorResultContract();
        // Two photos, opened through the picker, so the sign can be copied onto the second.
        ImageEditorActivity activity = open(contract, 2, null);
        tap(activity.findViewById(R.id.menu_sign));
        settle(300);

        // A text sign is written in the sign editor and confirmed.
        tap(activity.findViewById(R.id.s_text));
        settle(300);
        ((EditText) activity.findViewById(R.id.signEditText)).setText("Photo by me");
        tap(activity.findViewById(R.id.confirm));
        // The sign menu comes back 300 ms after the editor closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle(300);
        // The confirmed text sign is held on the focused picture as a partial-sign filter.
        assertTrue(activity.getPresenter().getFocusedImage().isFilterApplied(VfxFilterModel.FilterType.PARTIAL_SIGN));

        // The second picture is chosen to get the same sign.
        tap(activity.findViewById(R.id.s_select_picture));
        // Captures the chooser's intent; the editor is paused and stopped before the chooser is
        // built, as when one screen comes over another.
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        editor.pause().stop();
        SelectPictureActivity chooser = Robolectric.buildActivity(SelectPictureActivity.class, select).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView pictures = chooser.findViewById(R.id.pictures);
        // The picture being edited is left out of the list, so the second picture comes first.
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        chooser.findViewById(R.id.apply).performClick();
        // The chooser reports picture index 1, the second photo in the editor's list, under
        // "selectedPictures".
        assertEquals(Collections.singletonList(1),
                shadowOf(chooser).getResultIntent().getIntegerArrayListExtra("selectedPictures"));
        // The result is delivered while the editor is stopped; restart().resume() then brings it
        // back to the front.
        shadowOf(activity).receiveResult(select, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        editor.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle(300);
        tap(submenu(activity).findViewById(R.id.apply));
        // getImage(1) is the second photo; the sign has been copied onto it.
        assertTrue(activity.getPresenter().getImage(1).isFilterApplied(VfxFilterModel.FilterType.PARTIAL_SIGN));

        List<String> saved = save(activity, contract);
        // Both pictures now carry the sign, so each is saved as a new file in the picker's folder.
        assertEquals(2, saved.size());
        for (String path : saved) {
            assertTrue(path.contains("DCIM/NaverPost/"));
        }
    }

    @Test
    public void aTurnAfterARemovedSignStillCountsAsAnEdit() throws Exception {
        // Builds the model directly, with no screen, from a 640x480 blue JPEG.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(640, 480, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageModel image = new ImageModel(file.getPath(), 1f);
        // A sign was added and taken off again: its model stays applied but holds nothing.
        image.applyVfxFilter(image.<VfxFilterModel>valueOf(VfxFilterModel.FilterType.PARTIAL_SIGN));
        // One right turn on the transform model.
        image.<VfxTransformFilterModel>valueOf(VfxFilterModel.FilterType.TRANSFORM_FILTER).setRightRotateCnt(1);

        // The turn must still make cancel ask before the edit is dropped.
        assertTrue(image.isFilteredImage());
    }

    @Test
    public void exposureReadsBackTheSliderValueItWasSetFrom() {
        // The percentage from the slider must read back unchanged, for both a positive and a
        // negative value.
        VfxExposureFilterModel exposure = new VfxExposureFilterModel();
        exposure.setIntensityFromPercentage(50);
        assertEquals(50, exposure.getViewingIntensity());
        exposure.setIntensityFromPercentage(-50);
        assertEquals(-50, exposure.getViewingIntensity());
    }

    @Test
    public void sliderValueIsDrawnInTheColourSetOnTheSlider() {
        // A bare activity serves only as the context for the slider.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TextThumbSeekBar slider = new TextThumbSeekBar(screen);
        slider.setProgress(50);
        slider.setTextColor(Color.RED);
        // Measures and lays out the slider at exactly 600x200 so draw() has a real size to paint
        // into.
        slider.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 600, 200);
        // Draws into an ARGB bitmap whose pixels can then be read back.
        Bitmap shown = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        slider.draw(new Canvas(shown));

        // The value sits in the band above the track.
        boolean red = false;
        // Scans only the rows above the top padding, the band where the value is drawn, stopping
        // at the first red pixel.
        for (int y = 0; y < slider.getPaddingTop() && !red; y++) {
            for (int x = 0; x < 600 && !red; x++) {
                int pixel = shown.getPixel(x, y);
                // Loose limits let anti-aliased edges still count as red: mostly opaque, red above
                // 200, green and blue below 80.
                red = Color.alpha(pixel) > 128 && Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80;
            }
        }
        assertTrue(red);
    }

    /**
     * Clicks save, polls up to about five seconds until the activity finishes, then parses the
     * result code and intent into the returned paths.
     */
    private static List<String> save(ImageEditorActivity activity, SimpleImageEditorResultContract contract) throws Exception {
        activity.findViewById(R.id.save_image).performClick();
        for (long waited = 0; waited < 5000 && !activity.isFinishing(); waited += 20) {
            settle(20);
        }
        return contract.parseResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    /** The list's cell at the given position, scrolled into view. */
    private static View cellAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds laid-out cells, so the list is scrolled and
        // the looper idled first; a position that still is not laid out ends in a
        // NullPointerException.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list's cell that shows the given text, scrolled into view. */
    private static View cellWithText(RecyclerView list, String text) {
        // Tries positions in order and returns the first cell whose view tree shows the text; a
        // position with no laid-out holder is skipped.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && hasText(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        // Fails the test when no cell in the list shows the text.
        throw new AssertionError("no cell shows " + text);
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals the given string;
     * contentEquals compares the characters of any CharSequence, styled text included.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Path of the first photo; open() sets it, and the tests compare saved paths against it.
     */
    private File photo;
    /**
     * The editor's lifecycle controller, kept so a test can pause, stop and restart it around
     * another screen.
     */
    private ActivityController<ImageEditorActivity> editor;

    @After
    public void tearDown() {
        // PHOTOS is a static list; without clearing it, the next test's open() would append to it
        // and index 0 would still be an earlier test's photo.
        GalleryEventBus.tearDown();
        DeviceMediaStore.PHOTOS.clear();
    }

    /**
     * Opens the editor on the given number of photos as the gallery picker's edit button does (with crop ratios, as a
     * caller that limits them through the contract), and waits until they are shown.
     */
    private ImageEditorActivity open(SimpleImageEditorResultContract contract, int count, ArrayList<CropRatio> ratioLimits) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage and media permissions up front so no permission request interrupts the
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        for (int i = 0; i < count; i++) {
            // Each photo is a solid blue 640x480 JPEG at quality 90, named by its index.
            File file = new File(app.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture(640, 480, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            DeviceMediaStore.PHOTOS.add(file.getPath());
        }
        // Serves DeviceMediaStore under the MediaStore authority, so media-store queries list the
        // files in PHOTOS.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // The first listed file is the one the editor opens in focus.
        photo = new File(DeviceMediaStore.PHOTOS.get(0));

        Intent intent;
        if (ratioLimits == null) {
            // Room on the device for the edited copies, which the picker checks before it opens the editor.
            ShadowStatFs.registerStats(GalleryPickerDataManagerUtils.getExternalSDcardDirectory(), 100_000, 100_000, 100_000);
            // A plain activity launches the gallery picker through GalleryPickerHelper with the
            // image editor enabled, passing request code 50001.
            Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
            new GalleryPickerHelper(editor, GalleryPickerConfigs.getInstance(SEConfigs.getInstance()))
                    .photo().withImageEditor().startActivityForResult(editor, 50001);
            GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class,
                    shadowOf(editor).getNextStartedActivityForResult().intent).setup().visible().get();
            settle(1000);
            // Taps every toggle area found in the picker's view tree, one for each listed photo.
            for (View toggle : views(picker.getWindow().getDecorView(), R.id.gp_picker_toggle_area, new ArrayList<>())) {
                tap(toggle);
            }
            // The picker's edit button starts the editor; its recorded intent opens the editor
            // below.
            tap(picker.findViewById(R.id.btn_gallery_picker_simple_edit));
            intent = shadowOf(picker).getNextStartedActivityForResult().intent;
        } else {
            // Without the picker, the intent comes straight from the contract with every
            // ImageEditorFeature and the given ratio limits.
            intent = contract.createIntent(app, contract.makeParam(DeviceMediaStore.PHOTOS, 0, "DCIM/NaverPost", null, null,
                    new ArrayList<>(Arrays.asList(ImageEditorFeature.values())), ratioLimits, true, null));
        }
        // visible() attaches the window so views get sizes and tap()'s checks can pass.
        editor = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().visible();
        ImageEditorActivity activity = editor.get();
        // The picture is decoded off the main thread; the menus stay blocked until it is shown.
        settle(1000);
        return activity;
    }

    /** Taps a view as a user does: it is on the screen, with a size, and something answers the tap. */
    private static void tap(View view) {
        // Fails on a hidden or unlaid view instead of clicking something a user could not reach.
        assertTrue(view + " is not on the screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // performClick returns false when the view has no click listener.
        assertTrue(view + " does nothing", view.performClick());
        // Runs what the click posted to the main looper before the test goes on.
        idle();
    }

    /** The open sub-menu's view. */
    private static View submenu(ImageEditorActivity activity) {
        // findFragmentByTag returns null when no sub-menu is open, so this throws instead of
        // returning a view.
        return activity.getSupportFragmentManager().findFragmentByTag("fr_submenu").requireView();
    }

    /**
     * Collects every view in the tree that has the given id, depth-first, into found and returns
     * it.
     */
    private static List<View> views(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }


    /**
     * One photo, opened through the gallery picker with no ratio limits.
     */
    private ImageEditorActivity open(SimpleImageEditorResultContract contract) throws Exception {
        return open(contract, 1, null);
    }

    /**
     * A bitmap of the given size filled with one colour.
     */
    private static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Sleeps for real so background threads make progress, idling the main looper after each 20 ms
     * to run what they posted; settle(1000) is 50 rounds.
     */
    private static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            Thread.sleep(20);
            idle();
        }
    }

    private static void idle() {
        // Runs all main-looper work that is due now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
