package com.navercorp.android.smarteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentModels.cards.ISELayoutOptionSupportedCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEBackgroundCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEBasicMediaCard;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.component.SEHorizontalLine;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEIngredient;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentViewHolder.card.SECardViewHolderBase;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.recipe.SEIngredientInputController;
import com.navercorp.android.smarteditor.recipe.SERecipeIngredientInputActivity;
import com.navercorp.android.smarteditor.recipe.valueObject.SEIngredientVO;
import com.navercorp.android.smarteditorextends.DeviceMediaStore;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.GalleryPickerActivity;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;
import com.navercorp.nid.login.NidLoginProcess;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.NaverLoginConnection;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.referrer.NidLoginEntryPoint;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.smarteditor.EditorTaps;
import com.nhn.android.post.smarteditor.SmartEditorActivity;
import com.nhn.android.post.stub.PostServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import signin.SigninServer;

/**
 * Editing the editor's document after components are in: changing a card's layout, moving and
 * deleting by drag, the divider's style sheet and undo. The editor is opened as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SEEditorEditingTest {
    private static final String ID = "postuser";
    private static final String PASSWORD = "secret-1234";

    private PostServerStub server;
    private SigninServer signin;
    private BaseActivity caller;

    @Before
    public void setUp() throws Exception {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        // The editor is used by touch: the window is in touch mode, where clearing focus moves it nowhere.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        server = new PostServerStub().start();
        signin = new SigninServer().addAccount(ID, PASSWORD).start();
        caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PostLoginManager.getInstance().init(RuntimeEnvironment.getApplication());
        LoginResult result = NaverLoginConnection.requestGetTokenLogin(caller, ID, PASSWORD, null, null,
                false, true, true, new NidLoginEntryPoint("test"), null, null);
        NidLoginProcess.INSTANCE.processAfterLoginOnCallbackResult(caller, LoginType.GET_TOKEN, ID, result);
        assertTrue(PostLoginManager.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        signin.stop();
        server.stop();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private SmartEditorActivity openEditor(boolean card) {
        if (card) {
            SmartEditorActivity.openCard(caller);
        } else {
            SmartEditorActivity.open(caller);
        }
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(10100, started.requestCode);
        SmartEditorActivity editor = Robolectric.buildActivity(SmartEditorActivity.class, started.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static int indexOf(SEDocument document, Class<?> type) {
        for (int i = 0; i < document.size(); i++) {
            if (type.isInstance(document.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Puts the cursor at the end of the paragraph with this text, the point where the toolbar inserts. */
    private static int focusParagraph(SmartEditorActivity editor, String text) {
        int paragraph = indexOf(editor.getDocument(), SEParagraph.class);
        SEEditText edit = editor.getSEEditTextOnComponent(paragraph);
        editor.setCursor(paragraph, false, true);
        edit.setText(text);
        edit.setSelection(text.length());
        return paragraph;
    }

    /** A finger on the screen at (x, y): the window hands it down to the view under it. */
    private static void touch(Activity screen, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        screen.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the middle of this view where it is drawn on the screen. */
    private static void tapOnScreen(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long down = SystemClock.uptimeMillis();
        touch(screen, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, down);
        touch(screen, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, down);
        settle();
    }

    /** Where the middle of the list row that shows this position is on the screen. */
    private static float[] middleOfRow(SmartEditorActivity editor, int position) {
        RecyclerView list = editor.getMainLayout();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        return new float[] {at[0] + row.getWidth() * list.getScaleX() / 2f, at[1] + row.getHeight() * list.getScaleY() / 2f};
    }

    /** Taps the middle of the list row that shows this position. */
    private static void tapRow(SmartEditorActivity editor, int position) {
        float[] at = middleOfRow(editor, position);
        long down = SystemClock.uptimeMillis();
        touch(editor, MotionEvent.ACTION_DOWN, at[0], at[1], down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(editor, MotionEvent.ACTION_UP, at[0], at[1], down);
        settle();
    }

    /** The divider's sheet opens when the divider is tapped; a style chosen there is the divider's layout, its delete button takes the divider out. */
    @Test
    public void dividerSheet_setsTheTappedDividersStyleAndDeletesIt() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        focusParagraph(editor, "Above the line");
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_divider);
        settle();
        SEDocument document = editor.getDocument();
        int divider = indexOf(document, SEHorizontalLine.class);

        tapRow(editor, divider);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.divider_menu_layout).getVisibility());
        EditorTaps.tap(editor.findViewById(R.id.btn_style3));
        settle();

        assertEquals("line3", document.get(divider).layout);
        String json = document.toJson(true).toString();
        assertTrue(json, json.contains("\"@ctype\":\"horizontalLine\",\"layout\":\"line3\""));

        // The sheet's delete button takes the divider out.
        EditorTaps.tap(editor.findViewById(R.id.divider_menu_layout).findViewById(R.id.btn_delete));
        settle();
        assertEquals(-1, indexOf(document, SEHorizontalLine.class));
        assertEquals(View.GONE, editor.findViewById(R.id.divider_menu_layout).getVisibility());
    }

    /**
     * The gallery button opens the picker (request 50004); a photo and a video picked there come
     * back as components after the paragraph, the video is shown, and tapping it opens its sheet; the photo's sheet
     * opens the image editor.
     */
    @Test
    public void galleryButton_addsPickedPhotoAndVideoWhoseSheetOpens() throws Exception {
        devicePhoto();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "waves.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        DeviceMediaStore.VIDEOS.add(video.getPath());
        try {
            SmartEditorActivity editor = openEditor(false);
            int paragraph = focusParagraph(editor, "Morning swim");
            EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_gallery);
            settle();
            pickInGallery(editor, 50004, 2);
            SEDocument document = editor.getDocument();
            for (int i = 0; i < 100 && indexOf(document, SEVideo.class) < 0; i++) {
                settle();
                Thread.sleep(20);
            }
            assertEquals(paragraph + 1, indexOf(document, SEImage.class));
            int shown = indexOf(document, SEVideo.class);
            assertTrue(shown > paragraph);
            editor.getMainLayout().scrollToPosition(shown);
            settle();
            tapRow(editor, shown);
            assertEquals(View.VISIBLE, editor.findViewById(R.id.video_menu_layout).getVisibility());

            // the photo's sheet opens it in the image editor, as a photo from the device may be edited
            int photoRow = indexOf(document, SEImage.class);
            editor.getMainLayout().scrollToPosition(photoRow);
            settle();
            tapRow(editor, photoRow);
            // the focused photo's caption field says what it is for
            android.widget.TextView caption = editor.getMainLayout().findViewHolderForAdapterPosition(photoRow).itemView.findViewById(R.id.caption);
            assertTrue(caption.isShown() && "Add a caption".contentEquals(caption.getHint()));
            EditorTaps.tap(editor.findViewById(R.id.img_menu_layout).findViewById(R.id.btn_img_edit));
            ShadowActivity.IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();
            assertNotNull("the image editor did not open", edit);
            assertTrue(edit.intent.getComponent().getClassName(), edit.intent.getComponent().getClassName().contains("imageeditor"));
        } finally {
            DeviceMediaStore.PHOTOS.clear();
            DeviceMediaStore.VIDEOS.clear();
            GalleryEventBus.tearDown();
        }
    }

    /** The title's background button opens the picker; the photo picked there is the title's background and the title typed over it reads in white. */
    @Test
    public void titleBackgroundButton_putsThePickedPhotoBehindAReadableTitle() throws Exception {
        devicePhoto();
        try {
            SmartEditorActivity editor = openEditor(false);
            SEEditText title = editor.getSEEditTextOnComponent(0);
            title.setText("Spring tides");
            tapRow(editor, 0);
            EditorTaps.tap(editor.findViewById(R.id.btn_change_background_img));
            settle();
            pickInGallery(editor, shadowOf(editor).peekNextStartedActivityForResult().requestCode, 1);
            for (int i = 0; i < 30; i++) {
                settle();
                Thread.sleep(20);
            }
            assertEquals(View.VISIBLE, editor.getMainLayout().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.background).getVisibility());
            assertEquals(Color.WHITE, editor.getSEEditTextOnComponent(0).getCurrentTextColor());
        } finally {
            DeviceMediaStore.PHOTOS.clear();
            GalleryEventBus.tearDown();
        }
    }

    /** A photo on the device, listed by the media store the gallery picker reads. */
    private static void devicePhoto() throws Exception {
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sea.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DeviceMediaStore.PHOTOS.add(photo.getPath());
    }

    /** In the gallery picker the editor opened for this request, picks the listed items and attaches them. */
    private static void pickInGallery(SmartEditorActivity editor, int request, int items) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(request, pick.requestCode);
        GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class, pick.intent).setup().visible().get();
        for (int i = 0; i < 50 && found(picker.getWindow().getDecorView(), R.id.gp_picker_toggle_area).size() < items; i++) {
            settle();
            Thread.sleep(20);
        }
        for (View toggle : found(picker.getWindow().getDecorView(), R.id.gp_picker_toggle_area)) {
            toggle.performClick();
        }
        settle();
        picker.findViewById(R.id.gp_menu_attach).performClick();
        for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
            settle();
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static List<View> found(View view, int id) {
        List<View> views = new ArrayList<>();
        if (view.getId() == id) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(found(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return views;
    }

    /** A divider long-pressed and dragged below the paragraph after it moves there. */
    @Test
    public void longPressDrag_movesTheDividerDown() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        int paragraph = focusParagraph(editor, "Tide is high");
        editor.getSEEditTextOnComponent(paragraph).setSelection("Tide is".length());
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_divider);
        settle();
        SEDocument document = editor.getDocument();
        assertEquals(paragraph + 1, indexOf(document, SEHorizontalLine.class));

        float[] from = middleOfRow(editor, paragraph + 1);
        long down = SystemClock.uptimeMillis();
        touch(editor, MotionEvent.ACTION_DOWN, from[0], from[1], down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(editor.getMainLayout().isBirdViewMode());
        float to = middleOfRow(editor, paragraph + 2)[1] + 40;
        for (int i = 1; i <= 25; i++) {
            touch(editor, MotionEvent.ACTION_MOVE, from[0], from[1] + (to - from[1]) * i / 25, down);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        touch(editor, MotionEvent.ACTION_UP, from[0], to, down);
        settle();

        // The divider is last; the two halves of the paragraph, now neighbours, are joined.
        assertEquals(paragraph + 2, document.size());
        assertTrue(document.get(paragraph + 1) instanceof SEHorizontalLine);
        assertEquals("Tide is\n high", ((SEParagraph) document.get(paragraph)).getValue().fieldValue().toString());
    }

    /** A card pushed up shows its delete button, which takes the card out. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void cardPushedUp_isDeletedByItsButton() throws Exception {
        SmartEditorActivity editor = openEditor(true);
        SEDocument document = editor.getDocument();
        editor.findViewById(R.id.add_card).performClick();
        settle();
        assertEquals(2, document.size());

        float[] at = middleOfRow(editor, 1);
        long down = SystemClock.uptimeMillis();
        touch(editor, MotionEvent.ACTION_DOWN, at[0], at[1], down);
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(editor, MotionEvent.ACTION_MOVE, at[0], at[1] - 30 * i, down);
        }
        touch(editor, MotionEvent.ACTION_UP, at[0], at[1] - 600, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SECardViewHolderBase card =
                (SECardViewHolderBase) editor.getMainLayout().findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, card.cardDeleteButton.getVisibility());
        card.itemView.findViewById(R.id.card_delete_inner_button).performClick();
        settle();

        assertEquals(1, document.size());
        assertTrue(document.get(0) instanceof SECoverCard);
    }

    /** The showing card long-pressed and dragged to the left of the card before it moves there. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void cardLongPressDrag_movesTheCardLeft() throws Exception {
        SmartEditorActivity editor = openEditor(true);
        SEDocument document = editor.getDocument();
        editor.findViewById(R.id.add_card).performClick();
        settle();
        editor.findViewById(R.id.add_card).performClick();
        settle();
        assertEquals(3, document.size());
        assertEquals(2, editor.getMainLayout().getShowingCardIndex());
        Object first = document.get(1);
        Object second = document.get(2);

        float[] from = middleOfRow(editor, 2);
        long down = SystemClock.uptimeMillis();
        touch(editor, MotionEvent.ACTION_DOWN, from[0], from[1], down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(editor.getMainLayout().isBirdViewMode());
        float to = 40;
        for (int i = 1; i <= 25; i++) {
            touch(editor, MotionEvent.ACTION_MOVE, from[0] + (to - from[0]) * i / 25, from[1], down);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Held at the left edge, the list scrolls right until the first card is in the middle.
        for (int i = 0; i < 200 && middleOfRow(editor, 1)[0] < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        to = middleOfRow(editor, 1)[0] - 60;
        touch(editor, MotionEvent.ACTION_MOVE, to, from[1], down);
        touch(editor, MotionEvent.ACTION_UP, to, from[1], down);
        settle();

        assertTrue(document.get(0) instanceof SECoverCard);
        assertSame(second, document.get(1));
        assertSame(first, document.get(2));
    }

    /** On the recipe's ingredient screen, a row swiped away comes back by its undo button and is kept. */
    @Test
    public void ingredientSwipedAway_isBroughtBackByUndo() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        SEIngredient ingredient = (SEIngredient) SEComponentBase.createNonFieldComponentFromResource(editor, R.raw.se_card_default_ingredient);
        SEIngredientInputController controller = new SEIngredientInputController(editor);
        controller.startIngredientInput("mainIngredient", ingredient, true);
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        SERecipeIngredientInputActivity input = Robolectric.buildActivity(SERecipeIngredientInputActivity.class, started).setup().visible().get();
        settle();
        RecyclerView rows = input.findViewById(R.id.ingredient_list);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_ingredient)).setText("2 onions");
        input.findViewById(R.id.add_ingredient).performClick();
        settle();
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_ingredient)).setText("salt");

        View row = rows.getChildAt(0);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        float x = at[0] + 20;
        float y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(input, MotionEvent.ACTION_DOWN, x, y, down);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(input, MotionEvent.ACTION_MOVE, x + row.getWidth() * i / 10f, y, down);
        }
        touch(input, MotionEvent.ACTION_UP, x + row.getWidth(), y, down);
        settle();
        assertEquals(2, rows.getAdapter().getItemCount());
        View undo = rows.getChildAt(0).findViewById(R.id.tv_undo);
        assertNotNull(undo);

        undo.performClick();
        settle();
        input.findViewById(R.id.btn_back).performClick();

        ArrayList<SEIngredientVO> kept = (ArrayList<SEIngredientVO>) shadowOf(input).getResultIntent().getSerializableExtra("extra_ingredients");
        assertEquals(2, kept.size());
        assertEquals("2 onions", kept.get(0).value);
        assertEquals("salt", kept.get(1).value);
    }

    /** On the recipe's ingredient screen, two lines pasted over a selection as long as they are are joined by a space. */
    @Test
    public void ingredientPastedOverASelection_joinsItsLinesByASpace() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        SEIngredient ingredient = (SEIngredient) SEComponentBase.createNonFieldComponentFromResource(editor, R.raw.se_card_default_ingredient);
        new SEIngredientInputController(editor).startIngredientInput("mainIngredient", ingredient, true);
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        SERecipeIngredientInputActivity input = Robolectric.buildActivity(SERecipeIngredientInputActivity.class, started).setup().visible().get();
        settle();
        EditText row = ((RecyclerView) input.findViewById(R.id.ingredient_list)).getChildAt(0).findViewById(R.id.et_ingredient);
        row.setText("2 eggs");
        row.getText().replace(0, 6, "1\nleek");
        settle();
        input.findViewById(R.id.btn_back).performClick();

        ArrayList<SEIngredientVO> kept = (ArrayList<SEIngredientVO>) shadowOf(input).getResultIntent().getSerializableExtra("extra_ingredients");
        assertEquals("1 leek", kept.get(0).value);
        assertEquals(1, kept.size());
    }

    /** The card style bar's Black choice turns the document's cards black. */
    @Test
    @Config(qualifiers = "xxhdpi") // card mode needs a screen at least 1024 px tall
    public void cardStyleBar_setsTheDocumentsTheme() throws Exception {
        SmartEditorActivity editor = openEditor(true);
        editor.findViewById(R.id.add_card).performClick();
        settle();
        EditorTaps.tap(editor.findViewById(R.id.change_style));
        EditorTaps.tap(editor.findViewById(R.id.btn_card_style_black));
        settle();
        assertEquals("card_black", editor.getDocument().getTheme().name);
        assertTrue(editor.findViewById(R.id.btn_card_style_black).isSelected());
    }

    /**
     * A card added after the cover is turned into a text card from the card layout bar, given a subtitle by the bar's
     * option, then turned into a single-media card whose Photo button opens the picker; the cover stays.
     */
    @Test
    @Config(qualifiers = "xxhdpi") // card mode needs a screen at least 1024 px tall
    public void cardLayoutBar_turnsTheShowingCardIntoATextCard() throws Exception {
        SmartEditorActivity editor = openEditor(true);
        SEDocument document = editor.getDocument();
        editor.findViewById(R.id.add_card).performClick();
        settle();
        assertEquals(1, editor.getMainLayout().getShowingCardIndex());
        assertEquals("basicMediaCard", document.get(1).ctype);
        assertEquals("1", ((android.widget.TextView) editor.findViewById(R.id.tv_card_num)).getText().toString());

        EditorTaps.tap(editor.findViewById(R.id.change_card_layout));
        settle();
        EditorTaps.tap(editor.findViewById(R.id.btn_text_card));
        settle();

        assertTrue(document.get(0) instanceof SECoverCard);
        assertEquals("textCard", document.get(1).ctype);
        assertEquals("default", ((SECardComponent) document.get(1)).layout);
        String json = document.toJson(true).toString();
        assertTrue(json, json.contains("\"@ctype\":\"textCard\""));

        boolean titled = ((ISELayoutOptionSupportedCard) document.get(1)).getUsedLayoutOptionCode() % 2 == 1;
        EditorTaps.tap(editor.findViewById(R.id.btn_section_title));
        settle();
        assertEquals(!titled, ((ISELayoutOptionSupportedCard) document.get(1)).getUsedLayoutOptionCode() % 2 == 1);

        EditorTaps.tap(editor.findViewById(R.id.btn_single_media_card));
        settle();
        assertEquals("singleMediaCard", document.get(1).ctype);
        SECardViewHolderBase card = (SECardViewHolderBase) editor.getMainLayout().findViewHolderForAdapterPosition(1);
        EditorTaps.tap(card.itemView.findViewById(R.id.btn_media_img));
        assertEquals(50004, shadowOf(editor).getNextStartedActivityForResult().requestCode);
    }

    /**
     * A card turned into a full-image card takes the photo picked through its Photo button as its
     * background; a tap on the photo opens the photo's bar, whose Delete takes the photo out again.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void fullImageCard_takesThePhotoPickedByItsButton() throws Exception {
        devicePhoto();
        try {
            SmartEditorActivity editor = openEditor(true);
            editor.findViewById(R.id.add_card).performClick();
            settle();
            EditorTaps.tap(editor.findViewById(R.id.change_card_layout));
            EditorTaps.tap(editor.findViewById(R.id.btn_full_image_card));
            settle();
            tapRow(editor, 1);
            SEBackgroundCard card = (SEBackgroundCard) editor.getDocument().get(1);
            View slot = editor.getMainLayout().findViewHolderForAdapterPosition(1).itemView;
            EditorTaps.tap(slot.findViewById(R.id.btn_background_img));
            pickInGallery(editor, 50004, 1);
            for (int i = 0; i < 100 && card.getBackgroundField().isNull(); i++) {
                settle();
                Thread.sleep(20);
            }
            assertTrue(((SEBackground) card.getBackgroundField()).getImageField() instanceof SEImage);
            for (int i = 0; i < 100 && editor.getMainLayout().findViewHolderForAdapterPosition(1) == null; i++) {
                settle();
            }

            tapRow(editor, 1);
            View bar = editor.findViewById(R.id.card_optionbar_img);
            assertTrue(bar.isShown());
            EditorTaps.tap(bar.findViewById(R.id.btn_delete));
            settle();
            assertTrue(card.getBackgroundField().isNull());
            assertTrue(editor.getMainLayout().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_background_img).isShown());
        } finally {
            DeviceMediaStore.PHOTOS.clear();
            GalleryEventBus.tearDown();
        }
    }

    /**
     * A place picked through a media card's Place button fills its media slot; a tap on it opens
     * the place's bar, a row of worded buttons at the editor's foot, whose Delete takes it out.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void mediaCardPlace_isDeletedFromItsBar() throws Exception {
        SmartEditorActivity editor = openEditor(true);
        editor.findViewById(R.id.add_card).performClick();
        settle();
        SEBasicMediaCard card = (SEBasicMediaCard) editor.getDocument().get(1);
        pickPlaceThrough(editor, R.id.btn_media_map);
        assertTrue(card.getMediaField() instanceof SEMap);

        deletePlaceFromItsBar(editor, R.id.mediaImage, R.id.btn_media_map);
        assertTrue(card.getMediaField().isNull());
    }

    /** Taps the second card's Place button and answers the place search with a place. */
    private static void pickPlaceThrough(SmartEditorActivity editor, int button) {
        EditorTaps.tap(editor.getMainLayout().findViewHolderForAdapterPosition(1).itemView.findViewById(button));
        ShadowActivity.IntentForResult search = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(50210, search.requestCode);
        LocationModel place = new LocationModel();
        place.setTitle("City Hall");
        place.setAddress("110 Sejong-daero");
        shadowOf(editor).receiveResult(search.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.nhn.android.editor.MapInfo", place));
        settle();
    }

    /** Taps the second card's place, then Delete on the place's bar that opens; the Place button shows again. */
    private static void deletePlaceFromItsBar(SmartEditorActivity editor, int place, int button) {
        tapOnScreen(editor, editor.getMainLayout().findViewHolderForAdapterPosition(1).itemView.findViewById(place));
        View bar = editor.findViewById(R.id.card_optionbar_map);
        assertTrue(bar.isShown());
        EditorTaps.tap(bar.findViewById(R.id.btn_delete));
        settle();
        assertTrue(editor.getMainLayout().findViewHolderForAdapterPosition(1).itemView.findViewById(button).isShown());
    }

    /**
     * The layout bar's extra option gives a card an extra slot; a place picked through its Place
     * button fills it, and a tap on the filled slot opens the place's bar, whose Delete empties it.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void extraSlotPlace_isDeletedFromItsBar() throws Exception {
        SmartEditorActivity editor = openEditor(true);
        editor.findViewById(R.id.add_card).performClick();
        settle();
        SEBasicMediaCard card = (SEBasicMediaCard) editor.getDocument().get(1);
        EditorTaps.tap(editor.findViewById(R.id.change_card_layout));
        EditorTaps.tap(editor.findViewById(R.id.btn_extra_media));
        editor.onBackPressed();
        settle();
        pickPlaceThrough(editor, R.id.btn_extra_map);
        assertTrue(card.getExtraMediaField() instanceof SEMap);

        deletePlaceFromItsBar(editor, R.id.tv_extra_media, R.id.btn_extra_map);
        assertTrue(card.getExtraMediaField().isNull());
    }

    /** The cover set to the image-only layout takes the photo picked through its Photo button and shows it in its square. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void imageOnlyCover_showsThePhotoPickedByItsButton() throws Exception {
        devicePhoto();
        try {
            SmartEditorActivity editor = openEditor(true);
            EditorTaps.tap(editor.findViewById(R.id.change_card_layout));
            EditorTaps.tap(editor.findViewById(R.id.btn_cover_3));
            tapRow(editor, 0);
            SECoverCard cover = (SECoverCard) editor.getDocument().get(0);
            assertEquals("imageContain", cover.layout);
            View card = editor.getMainLayout().findViewHolderForAdapterPosition(0).itemView;
            EditorTaps.tap(card.findViewById(R.id.btn_change_cover_img));
            pickInGallery(editor, 50001, 1);
            for (int i = 0; i < 100 && cover.getImageField().isNull(); i++) {
                settle();
                Thread.sleep(20);
            }
            assertTrue(cover.getImageField() instanceof SEImage);
            for (int i = 0; i < 100 && editor.getMainLayout().findViewHolderForAdapterPosition(0) == null; i++) {
                settle();
            }
            card = editor.getMainLayout().findViewHolderForAdapterPosition(0).itemView;
            for (int i = 0; i < 100 && ((ImageView) card.findViewById(R.id.iv_cover_contain)).getDrawable() == null; i++) {
                settle();
                Thread.sleep(20);
            }
            assertNotNull(((ImageView) card.findViewById(R.id.iv_cover_contain)).getDrawable());
            assertTrue(card.findViewById(R.id.iv_cover_contain).isShown());
            assertEquals(View.GONE, card.findViewById(R.id.dummy_size_holder).getVisibility());
        } finally {
            DeviceMediaStore.PHOTOS.clear();
            GalleryEventBus.tearDown();
        }
    }

    /** The cover's Color button, touched, opens the colour picker and keeps it open; a swatch touched there colours the cover. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void coverColorButton_opensThePickerWhoseSwatchColoursTheCover() throws Exception {
        SmartEditorActivity editor = openEditor(true);
        tapOnScreen(editor, editor.getMainLayout().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cover_color));
        assertTrue(editor.findViewById(R.id.card_cover_color).isShown());
        ViewGroup swatches = editor.findViewById(R.id.cover_color_picker);
        tapOnScreen(editor, swatches.getChildAt(1));
        SEBackground background = (SEBackground) ((SECoverCard) editor.getDocument().get(0)).getBackgroundField();
        assertEquals("#000000", background.getColorField().fieldValue());
    }

    /**
     * A text card's extra slot sits on the card, its Place button opening the place search; a clear-text card given
     * a subtitle still shows its whole text box once the layout session ends.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void textCards_showTheirExtraSlotAndTheirTextBox() throws Exception {
        SmartEditorActivity editor = openEditor(true);
        editor.findViewById(R.id.add_card).performClick();
        settle();
        EditorTaps.tap(editor.findViewById(R.id.change_card_layout));
        EditorTaps.tap(editor.findViewById(R.id.btn_text_card));
        EditorTaps.tap(editor.findViewById(R.id.btn_extra_media));
        editor.onBackPressed();
        settle();
        EditorTaps.tap(editor.getMainLayout().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_extra_map));
        assertEquals(50210, shadowOf(editor).getNextStartedActivityForResult().requestCode);

        EditorTaps.tap(editor.findViewById(R.id.change_card_layout));
        EditorTaps.tap(editor.findViewById(R.id.btn_transparent_text_card));
        EditorTaps.tap(editor.findViewById(R.id.btn_section_title));
        editor.onBackPressed();
        settle();
        View card = editor.getMainLayout().findViewHolderForAdapterPosition(1).itemView;
        assertTrue(card.findViewById(R.id.sectionTitle).isShown());
        assertTrue(card.findViewById(R.id.edit_scroll).getHeight() >= card.findViewById(R.id.paragraph).getHeight());
    }
}
