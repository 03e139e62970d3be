/*
 * Opens the editor as the app does after sign-in. It then starts each sub-screen the way the
 * editor starts it, completes the screen, and hands its result back so the document can be
 * checked. Sub-screens are built from the intents the editor records as started for a result, and
 * returnTo delivers their result intents with the recorded request. The sign-in and post stubs
 * answer on their own threads, so waitFor interleaves main-looper idling with sleeps. Files for
 * the device-folder screen are written to Robolectric's external storage directory, and audio
 * durations come from ShadowMediaMetadataRetriever metadata keyed by absolute path.
 */
package com.navercorp.android.smarteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.attachment.AttachFileActivity;
import com.navercorp.android.smarteditor.attachment.FileData;
import com.navercorp.android.smarteditor.attachment.FileDirectory;
import com.navercorp.android.smarteditor.attachment.FileDirectoryActivity;
import com.navercorp.android.smarteditor.attachment.FileInfoParser;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEIngredientCard;
import com.navercorp.android.smarteditor.componentModels.component.SEAudio;
import com.navercorp.android.smarteditor.componentModels.component.SEIngredient;
import com.navercorp.android.smarteditor.componentModels.component.SEMaterial;
import com.navercorp.android.smarteditor.componentModels.component.SEOGLink;
import com.navercorp.android.smarteditor.componentModels.component.SETalkTalk;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentUploader.SEValidateUploader;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.material.SEMaterialDBListActivity;
import com.navercorp.android.smarteditor.material.book.BookDBListActivity;
import com.navercorp.android.smarteditor.material.broadcast.BroadcastDBListActivity;
import com.navercorp.android.smarteditor.material.movie.MovieDBListActivity;
import com.navercorp.android.smarteditor.material.music.MusicDBListActivity;
import com.navercorp.android.smarteditor.mytemplate.SETemplateActivity;
import com.navercorp.android.smarteditor.oglink.OGLinkSettingDialogFragment;
import com.navercorp.android.smarteditor.recipe.SEIngredientInputController;
import com.navercorp.android.smarteditor.recipe.SERecipeIngredientInputActivity;
import com.navercorp.android.smarteditor.recipe.valueObject.SEIngredientVO;
import com.navercorp.android.smarteditor.talktalk.TalkTalkSelectDialogFragment;
import com.navercorp.android.smarteditor.utils.JacksonUtils;
import com.navercorp.android.smarteditor.videolink.VideoLinkActivity;
import com.navercorp.android.smarteditor.videolink.VideoLinkDialogFragment;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.nid.login.NidLoginProcess;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.NaverLoginConnection;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.referrer.NidLoginEntryPoint;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.smarteditor.EditorTaps;
import com.nhn.android.post.smarteditor.SmartEditorActivity;
import com.nhn.android.post.stub.PostServerStub;

import org.apache.commons.lang3.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import signin.SigninServer;

/**
 * The editor's sub-screens, each started the way the editor starts it, returning its result into the editor's
 * document. The editor is opened as the app opens it (SmartEditorActivity.open after sign-in).
 */
@RunWith(RobolectricTestRunner.class)
public class SESubScreensTest {
    /**
     * Registered on the sign-in stub and sent again in the token login; the two uses must match.
     */
    private static final String ID = "postuser";
    private static final String PASSWORD = "secret-1234";

    /**
     * Created per test in setUp and stopped in tearDown.
     */
    private PostServerStub server;
    private SigninServer signin;
    /**
     * The screen that opens the editor; its shadow records the intent openEditor builds the editor
     * from.
     */
    private BaseActivity caller;

    @Before
    public void setUp() throws Exception {
        // Gives code that asks for the current WebView package a package to read under
        // Robolectric.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        // The stubs must run before the token login, which talks to the sign-in stub directly; the
        // assertion makes every test start signed in.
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

    /**
     * Up to 200 rounds of idling the main looper and sleeping 25 ms, about 5 s in all; it returns
     * without failing on timeout, so each caller asserts afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the editor from the intent the caller started, with setup().visible() so views are
     * attached; the idle runs what creation posted.
     */
    private SmartEditorActivity openEditor() {
        SmartEditorActivity.open(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        SmartEditorActivity editor = Robolectric.buildActivity(SmartEditorActivity.class, started.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Hands the finished sub-screen's result to the editor, as the system does. */
    private static void returnTo(Activity editor, ShadowActivity.IntentForResult started, Activity screen) {
        shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects matches in document order, subclasses included, cast to type.
     */
    private static <T> List<T> componentsOf(SEDocument document, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < document.size(); i++) {
            if (type.isInstance(document.get(i))) {
                found.add(type.cast(document.get(i)));
            }
        }
        return found;
    }

    /** Picks the material type from the topic-search dialog, searches its list screen and picks the first hit. */
    private SEMaterial pickMaterial(SmartEditorActivity editor, int typeIndex, Class<? extends SEMaterialDBListActivity<?>> screen,
            String query) throws Exception {
        // The topic-search item opens a list dialog. typeIndex picks the entry, and the tests use
        // 0 for books, 1 for movies, 2 for TV and 3 for music.
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_topicsearch);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog types = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(types).clickOnItem(typeIndex);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(50209, started.requestCode);
        SEMaterialDBListActivity<?> list = Robolectric.buildActivity(screen, started.intent).setup().visible().get();
        ListView results = list.findViewById(R.id.search_list);
        // The list screen fills an initial list first. The search replaces the adapter, so the
        // test keeps the old adapter and waits until a different instance is set, which marks the
        // query's results.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        ((EditText) list.findViewById(R.id.search_edit)).setText(query);
        Object before = results.getAdapter();
        EditorTaps.tap(list.findViewById(R.id.searchbutton));
        waitFor(() -> results.getAdapter() != before);
        // A row view for position 0 is built through getView and passed to performItemClick, so no
        // layout pass is needed.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertTrue(list.isFinishing());
        // The material count is taken before the result returns, so one new material is expected;
        // the last material in document order is returned as the new one.
        int count = componentsOf(editor.getDocument(), SEMaterial.class).size();
        returnTo(editor, started, list);
        List<SEMaterial> materials = componentsOf(editor.getDocument(), SEMaterial.class);
        assertEquals(count + 1, materials.size());
        return materials.get(materials.size() - 1);
    }

    /** Book, movie, TV and music search: each item picked on its list screen becomes a material component of the document. */
    @Test
    public void materialSearch_returnsThePickedItemsIntoTheDocument() throws Exception {
        // The titles and the names in the JSON come from the stub's search results, one pick per
        // material type on the same document.
        SmartEditorActivity editor = openEditor();
        SEMaterial book = pickMaterial(editor, 0, BookDBListActivity.class, "coast");
        assertEquals("Food of the Coast", book.getTitleField().fieldValue());
        SEMaterial movie = pickMaterial(editor, 1, MovieDBListActivity.class, "moon");
        assertEquals("Harbour Lights", movie.getTitleField().fieldValue());
        SEMaterial tv = pickMaterial(editor, 2, BroadcastDBListActivity.class, "chef");
        assertEquals("Coast Kitchen", tv.getTitleField().fieldValue());
        SEMaterial music = pickMaterial(editor, 3, MusicDBListActivity.class, "melody 2");
        assertEquals("Melody 2", music.getTitleField().fieldValue());
        String json = editor.getDocument().toJson(true).toString();
        assertTrue(json, json.contains("B. Cook") && json.contains("E. Lens") && json.contains("L. Chef"));
    }

    /** Ticks the named file's box on the device-folder screen. */
    private static void checkFile(ListView rows, String name) {
        // Builds a fresh row view for each matching item and clicks its checkbox, relying on the
        // row's listener to record the choice. Every row with that name is ticked, and each
        // adapter item must be a FileDirectory.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (name.equals(((FileDirectory) rows.getAdapter().getItem(i)).fileName)) {
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.chk_select_file).performClick();
            }
        }
    }

    /** Picks the named file on the device-folder screen and submits it. */
    private static FileDirectoryActivity pickFile(ShadowActivity.IntentForResult started, String name) {
        // The folder screen is built from the intent recorded for it; submitting must finish it so
        // its result can be returned.
        FileDirectoryActivity folder = Robolectric.buildActivity(FileDirectoryActivity.class, started.intent).setup().visible().get();
        checkFile(folder.findViewById(R.id.file_list), name);
        EditorTaps.tap(folder.findViewById(R.id.title_submit));
        assertTrue(folder.isFinishing());
        return folder;
    }

    /** Audio: a file picked on the device, through the attach list, becomes an audio component and is uploaded. */
    @Test
    public void audioAttachment_returnsThePickedFileIntoTheDocument() throws Exception {
        // A 4-byte file in external storage, which the folder screen is expected to list.
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        Files.write(new File(storage, "waves.mp3").toPath(), new byte[] {1, 2, 3, 4});
        SmartEditorActivity editor = openEditor();

        // The sound item starts the attach screen, and the attach screen starts the folder screen
        // as it is set up. The result then travels back in two steps: folder to attach, and after
        // OK, attach to editor.
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_sound);
        ShadowActivity.IntentForResult attachScreen = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(50211, attachScreen.requestCode);
        AttachFileActivity attach = Robolectric.buildActivity(AttachFileActivity.class, attachScreen.intent).setup().visible().get();
        ShadowActivity.IntentForResult folderScreen = shadowOf(attach).getNextStartedActivityForResult();
        returnTo(attach, folderScreen, pickFile(folderScreen, "waves.mp3"));
        EditorTaps.tap(attach.findViewById(R.id.attach_file_btn_ok));
        returnTo(editor, attachScreen, attach);
        List<SEAudio> audios = componentsOf(editor.getDocument(), SEAudio.class);
        assertEquals(1, audios.size());
        // The upload runs against the stub in the background, so the audio id is set some time
        // after the component is added.
        waitFor(() -> StringUtils.isNotEmpty(audios.get(0).getAudioIdField().fieldValue()));
        assertTrue(StringUtils.isNotEmpty(audios.get(0).getAudioIdField().fieldValue()));
    }

    /**
     * Returns the first attached fragment of the type, or null if none is attached.
     */
    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** OG link: the URL typed in the dialog is looked up on the service and its card joins the document on Done. */
    @Test
    public void ogLinkDialog_addsTheLookedUpLinkToTheDocument() throws Exception {
        SmartEditorActivity editor = openEditor();
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_ogtag);
        shadowOf(Looper.getMainLooper()).idle();
        OGLinkSettingDialogFragment dialog = fragment(editor, OGLinkSettingDialogFragment.class);
        assertNotNull(dialog);
        // The URL points at the post stub's /page, so the lookup is answered locally; the query
        // value is searched for later in the document JSON.
        String url = "http://127.0.0.1:" + server.getPort() + "/page?book=1";
        ((EditText) dialog.getView().findViewById(R.id.et_link_url)).setText(url);
        ViewGroup preview = dialog.getView().findViewById(R.id.og_result_container);
        // The preview's title view is filled once the lookup answers, which is when Done has a
        // link to add.
        waitFor(() -> preview.findViewById(R.id.title) != null && ((TextView) preview.findViewById(R.id.title)).length() > 0);
        EditorTaps.tap(dialog.getView().findViewById(R.id.btn_done));
        shadowOf(Looper.getMainLooper()).idle();
        List<SEOGLink> links = componentsOf(editor.getDocument(), SEOGLink.class);
        assertEquals(1, links.size());
        assertTrue(editor.getDocument().toJson(true).toString().contains("book=1"));
    }

    /** TalkTalk: the account the service lists for the member is picked in the dialog and becomes a TalkTalk component. */
    @Test
    public void talkTalkDialog_addsThePickedAccount() throws Exception {
        SmartEditorActivity editor = openEditor();
        // The more button (the toolbar's first item) refreshes the service config, which lists the member's TalkTalk account.
        ((ViewGroup) editor.findViewById(R.id.component_toolbar)).getChildAt(0).performClick();
        waitFor(() -> editor.findViewById(R.id.btn_toolbar_item_talktalk) != null);
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_talktalk);
        waitFor(() -> fragment(editor, TalkTalkSelectDialogFragment.class) != null);
        TalkTalkSelectDialogFragment dialog = fragment(editor, TalkTalkSelectDialogFragment.class);
        assertNotNull(dialog);
        EditorTaps.tap(dialog.getView().findViewById(R.id.btn_done));
        shadowOf(Looper.getMainLooper()).idle();
        List<SETalkTalk> talks = componentsOf(editor.getDocument(), SETalkTalk.class);
        assertEquals(1, talks.size());
        // The stub lists the signed-in member's account, so its profile name equals the login id.
        assertEquals(ID, talks.get(0).getProfileName().fieldValue());
    }

    /** Video link: from the gallery picker's link entry, the validated link comes back through the picker as a video component. */
    @Test
    public void videoLink_returnsTheCheckedLinkThroughThePickerIntoTheDocument() throws Exception {
        SmartEditorActivity editor = openEditor();
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_gallery);
        // The gallery picker is only recorded, not built. The link screen is built straight from
        // the intent the picker's default config supplies.
        ShadowActivity.IntentForResult pickerScreen = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(50004, pickerScreen.requestCode);
        Intent linkIntent = GalleryPickerDefaultConfigs.getInstance().getVideoLink().getVideoLinkIntent();
        VideoLinkActivity link = Robolectric.buildActivity(VideoLinkActivity.class, linkIntent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoLinkDialogFragment dialog = fragment(link, VideoLinkDialogFragment.class);
        ((EditText) dialog.getView().findViewById(R.id.et_link_url)).setText("http://127.0.0.1:" + server.getPort() + "/page?video=7");
        // Done is tapped only after the stub has counted a videolinkupload and the progress view
        // has gone from visible.
        waitFor(() -> server.getCounts().containsKey("videolinkupload") && dialog.getView().findViewById(R.id.progress_loading).getVisibility() != View.VISIBLE);
        EditorTaps.tap(dialog.getView().findViewById(R.id.btn_done));
        assertTrue(link.isFinishing());
        // The picker hands the link's result back to the editor with its flag (GalleryPickerActivity, request 10122).
        Intent back = new Intent(shadowOf(link).getResultIntent()).putExtra("com.navercorp.android.ugceditor.smarteditor.start.from.gallery.videolink", true);
        shadowOf(editor).receiveResult(pickerScreen.intent, Activity.RESULT_OK, back);
        waitFor(() -> componentsOf(editor.getDocument(), SEVideo.class).size() == 1);
        assertEquals(1, componentsOf(editor.getDocument(), SEVideo.class).size());
        assertTrue(editor.getDocument().toJson(true).toString().contains("video=7"));
    }

    /** Recipe: the title and ingredients typed on the input screen come back into the ingredient it was started for. */
    @Test
    public void recipeIngredients_comeBackIntoTheIngredient() throws Exception {
        SmartEditorActivity editor = openEditor();
        // The ingredient comes from the default card resource and is passed to the controller as
        // the one the input is started for, under the type "mainIngredient".
        SEIngredient ingredient = (SEIngredient) SEComponentBase.createNonFieldComponentFromResource(editor, R.raw.se_card_default_ingredient);
        SEIngredientInputController controller = new SEIngredientInputController(editor);
        controller.startIngredientInput("mainIngredient", ingredient, true);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(50303, started.requestCode);
        SERecipeIngredientInputActivity input = Robolectric.buildActivity(SERecipeIngredientInputActivity.class, started.intent).setup().visible().get();
        ((EditText) input.findViewById(R.id.et_title)).setText("For the soup");
        RecyclerView rows = input.findViewById(R.id.ingredient_list);
        // The list is measured and laid out by hand so its first row exists to type into.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_ingredient)).setText(" 2 onions ");
        // Back finishes the screen with its result. The test applies the returned list through the
        // controller itself, and the joined string comes back trimmed, " 2 onions " becoming "2
        // onions".
        EditorTaps.tap(input.findViewById(R.id.btn_back));
        assertTrue(input.isFinishing());
        Intent result = shadowOf(input).getResultIntent();
        assertEquals("For the soup", result.getStringExtra("ingredient_title"));
        controller.updateIngredients(ingredient, (ArrayList<SEIngredientVO>) result.getSerializableExtra("extra_ingredients"));
        assertEquals("2 onions", controller.getIngredientString(ingredient));
    }

    /**
     * The picker's limits: a file over 10 MB, an audio file over an hour and a file beyond the count left are refused;
     * a file that would take the selection over the size left is refused.
     */
    @Test
    public void filePicker_refusesFilesBeyondTheLimits() throws Exception {
        // big.mp3 is 10 × 1024 × 1024 + 1 = 10,485,761 bytes, one byte over 10 MB; every other
        // file is 4 bytes.
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        try (RandomAccessFile big = new RandomAccessFile(new File(storage, "big.mp3"), "rw")) {
            big.setLength(10L * 1024 * 1024 + 1);
        }
        for (String name : new String[] {"long.mp3", "a.mp3", "b.mp3", "c.mp3", "d.mp3"}) {
            Files.write(new File(storage, name).toPath(), new byte[] {1, 2, 3, 4});
        }
        // Durations are in milliseconds: 3,660,000 ms is 61 minutes, over an hour, and 3,599,999
        // ms is one millisecond under an hour.
        ShadowMediaMetadataRetriever.addMetadata(new File(storage, "long.mp3").getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3660000");
        ShadowMediaMetadataRetriever.addMetadata(new File(storage, "a.mp3").getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3599999");

        // Five bytes and three files are left. big.mp3 fails the size rule, long.mp3 the duration
        // rule, and a.mp3 (4 ≤ 5) is taken. b.mp3 would bring the total to 8 bytes, above the 5
        // left, and so would c.mp3.
        Intent audio = new Intent(RuntimeEnvironment.getApplication(), FileDirectoryActivity.class)
                .putExtra("com.navercorp.android.smarteditor.availableFileSize", 5L)
                .putExtra("com.navercorp.android.smarteditor.availableFileCount", 3)
                .putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", 3);
        FileDirectoryActivity folder = Robolectric.buildActivity(FileDirectoryActivity.class, audio).setup().visible().get();
        ListView rows = folder.findViewById(R.id.file_list);
        for (String name : new String[] {"big.mp3", "long.mp3", "a.mp3", "b.mp3", "c.mp3"}) {
            checkFile(rows, name);
        }
        EditorTaps.tap(folder.findViewById(R.id.title_submit));
        String picked = shadowOf(folder).getResultIntent().getStringExtra("com.navercorp.android.smarteditor.filesFromDevice");
        List<FileData> files = JacksonUtils.listFromJson(picked, FileData.class);
        List<String> names = new ArrayList<>();
        for (FileData f : files) {
            names.add(f.getFileName());
        }
        // a.mp3 (just under an hour) is taken; b.mp3 would take the selection over the 5 bytes left, so it is not.
        assertTrue(names.toString(), names.contains("a.mp3") && !names.contains("big.mp3") && !names.contains("long.mp3") && !names.contains("b.mp3") && !names.contains("c.mp3"));

        // With 1000 bytes and two files left and no open type, three 4-byte files are ticked but
        // only two come back, each 4 bytes long.
        Intent any = new Intent(RuntimeEnvironment.getApplication(), FileDirectoryActivity.class)
                .putExtra("com.navercorp.android.smarteditor.availableFileSize", 1000L)
                .putExtra("com.navercorp.android.smarteditor.availableFileCount", 2);
        folder = Robolectric.buildActivity(FileDirectoryActivity.class, any).setup().visible().get();
        rows = folder.findViewById(R.id.file_list);
        for (String name : new String[] {"b.mp3", "c.mp3", "d.mp3"}) {
            checkFile(rows, name);
        }
        EditorTaps.tap(folder.findViewById(R.id.title_submit));
        files = JacksonUtils.listFromJson(shadowOf(folder).getResultIntent().getStringExtra("com.navercorp.android.smarteditor.filesFromDevice"), FileData.class);
        assertEquals(2, files.size());
        assertEquals(Long.valueOf(4), Long.valueOf(files.get(0).getFileSize()));
    }

    /** A file name with a bare percent sign is kept as it is. */
    @Test
    public void fileName_withABarePercentSign_isKept() {
        // "% o" is not a valid percent escape, so decoding must leave it as it is while taking
        // only the name after the last slash.
        assertEquals("50% off.png", FileInfoParser.makeDecodedFileName("/sdcard/50% off.png"));
    }

    /** Before publishing, an audio component whose upload has not finished is uploaded again; one that has an audio id is left alone. */
    @Test
    public void validateUploader_uploadsOnlyTheAudioNotYetUploaded() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        File track = new File(storage, "song.mp3");
        Files.write(track.toPath(), new byte[] {5, 6, 7, 8});
        SmartEditorActivity editor = openEditor();
        // The audio component is made from file data with no upload id, as a picked file is before
        // its upload finishes.
        FileData data = new FileData();
        data.setFileUri(track.getAbsolutePath());
        data.setFileName(track.getName());
        data.setFileSize(track.length());
        data.setType(FileData.TYPE_AUDIO);
        SEAudio audio = SEAudio.newAudioInstance(editor, data);
        editor.getEditorPresenter().addComponent(audio);
        boolean[] done = new boolean[1];
        // validate returns false when it had to start an upload and reports completion through the
        // first callback. The error callback turns any failure into an AssertionError.
        boolean nothingToUpload = SEValidateUploader.newInstance().validate(editor, editor.getDocument(), o -> done[0] = true, e -> {
            throw new AssertionError(e);
        });
        assertTrue(!nothingToUpload);
        waitFor(() -> done[0]);
        assertTrue(StringUtils.isNotEmpty(audio.getAudioIdField().fieldValue()));
        // With the audio id now set, a second validation has nothing to upload and returns true at
        // once.
        assertTrue(SEValidateUploader.newInstance().validate(editor, editor.getDocument(), o -> { }, e -> { }));
    }

    /** Card templates: a new card post opens on the template screen, and the base template picked there becomes its document. */
    @Test
    @Config(qualifiers = "xxhdpi") // card mode needs a screen at least 1024 px tall
    public void cardTemplate_becomesTheNewPostsDocument() throws Exception {
        SmartEditorActivity.openCard(caller);
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        SmartEditorActivity editor = Robolectric.buildActivity(SmartEditorActivity.class, opened.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // For a new card post, the editor starts the template screen by itself on opening, so it
        // is the next activity started.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(50400, started.requestCode);
        SETemplateActivity templates = Robolectric.buildActivity(SETemplateActivity.class, started.intent).setup().visible().get();
        RecyclerView list = templates.findViewById(R.id.mainListBaseTemplate);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // Laying out the base-template list creates its rows; tapping the first picks the
        // template, and the screen finishes with it.
        list.layout(0, 0, 960, 1400);
        EditorTaps.tap(list.getChildAt(0));
        waitFor(templates::isFinishing);
        assertTrue(templates.isFinishing());
        returnTo(editor, started, templates);
        SEDocument document = editor.getDocument();
        // The picked template should give a cover card, then an ingredient card, and text
        // containing "My recipe".
        assertTrue(document.get(0) instanceof SECoverCard);
        assertTrue(document.get(1) instanceof SEIngredientCard);
        assertTrue(document.toJson(true).toString().contains("My recipe"));

        // Swiped on to the recipe card, its ingredient list opens the ingredient input for its main ingredient.
        View window = editor.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Eleven events, 16 ms apart at y = 500, drag from x = 800 to 800 − 60 × 10 = 200, a 600
        // px leftward swipe. The extra second lets the list settle on a card.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 800 - 60 * i, 500, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, editor.getMainLayout().getShowingCardIndex());
        // The ingredient card's row is bound at position 1 once it is showing; tapping its items
        // view should start the ingredient input for "mainIngredient".
        View items = editor.getMainLayout().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainItems);
        EditorTaps.tap(items);
        ShadowActivity.IntentForResult input = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(50303, input.requestCode);
        assertEquals("mainIngredient", input.intent.getStringExtra("ingredient_type"));
    }
}
