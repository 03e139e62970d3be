/*
 * Exercises the member's own profile screen against the server that ReadingFixture runs, with a
 * member already signed in. Each test builds MyProfileActivity, waits for the pen name to load,
 * and then moves between the info, edit and choice fragments by tapping their views. Changes are
 * checked in the screen and also by reading the profile back from the server. Dialogs built by id
 * are fetched by calling onCreateDialog directly, and activities started for a result are built by
 * hand. Their results are then handed back to the profile.
 */
package com.nhn.android.post.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.navercorp.android.permissionlib.RuntimePermissionActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.media.AttachImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The member's own profile: read from the stand-in, a field edited and saved there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyProfileActivityTest {
    private ReadingFixture fixture;

    @Before
    public void setUp() throws Exception {
        // Signing in first matters because the profile requests carry the member's login, and the
        // upload test reads the cookie from it.
        fixture = new ReadingFixture().signIn();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * Fragments of one type can stay attached while hidden, so only one that is not hidden counts
     * as being on screen. The method returns null when none is shown, and callers poll on that.
     */
    private static View visibleView(MyProfileActivity profile, Class<? extends Fragment> type) {
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Returns null while the info fragment is not shown, so a waitFor on the pen name keeps
     * polling through fragment switches.
     */
    private static String penName(MyProfileActivity profile) {
        View info = visibleView(profile, MyProfileInfoFragment.class);
        return info == null ? null : ((TextView) info.findViewById(R.id.textview_profile_nickname_input_box)).getText().toString();
    }

    @Test
    public void profile_showsThePenNameAndSavesANewOne() throws Exception {
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        View info = visibleView(profile, MyProfileInfoFragment.class);
        assertNotNull(info);
        TextView penName = info.findViewById(R.id.textview_profile_nickname_input_box);
        // The pen name arrives from the server after setup returns, so the test polls until the
        // field holds the signed-in ID.
        ReadingFixture.waitFor(() -> ReadingFixture.ID.equals(penName.getText().toString()));
        assertEquals(ReadingFixture.ID, penName.getText().toString());
        ReadingFixture.picture(profile.getWindow().getDecorView(), "profile");

        // Tapping the pen name row swaps the info fragment for the edit fragment, which the next
        // wait detects.
        ReadingFixture.tap(penName);
        ReadingFixture.waitFor(() -> visibleView(profile, MyProfileEditFragment.class) != null);
        View edit = visibleView(profile, MyProfileEditFragment.class);
        ((EditText) edit.findViewById(R.id.edittext_profile_input_box)).setText("Night Reader");
        ReadingFixture.tap(edit.findViewById(R.id.save));
        // Saving returns to the info fragment, and penName reads null until then, so the wait
        // covers both the switch back and the new text.
        ReadingFixture.waitFor(() -> "Night Reader".equals(penName(profile)));

        assertEquals("Night Reader", penName(profile));
        // The test reads the profile back from the server to prove that the save reached it and
        // did not only update the screen.
        assertEquals("Night Reader", fixture.post("/api/profileInfo.json", "").path("result").path("penName").asText());
    }

    @Test
    public void penName_ofChineseCharactersIsCutToTheTwentyByteLimit() throws Exception {
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        ReadingFixture.waitFor(() -> ReadingFixture.ID.equals(penName(profile)));
        ReadingFixture.tap(visibleView(profile, MyProfileInfoFragment.class).findViewById(R.id.textview_profile_nickname_input_box));
        ReadingFixture.waitFor(() -> visibleView(profile, MyProfileEditFragment.class) != null);
        EditText input = visibleView(profile, MyProfileEditFragment.class).findViewById(R.id.edittext_profile_input_box);
        // each of these counts two bytes, as a Hangul syllable does
        input.setText("山川草木山川草木山川草木山川草");

        // The limit is applied while setText runs, so the cut text can be read at once without
        // waiting.
        assertEquals("山川草木山川草木山川", input.getText().toString());
    }

    @Test
    public void leavingAnEditedPenName_theQuestionSaysOkSavesAndItsOkSaves() throws Exception {
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        ReadingFixture.waitFor(() -> ReadingFixture.ID.equals(penName(profile)));
        ReadingFixture.tap(visibleView(profile, MyProfileInfoFragment.class).findViewById(R.id.textview_profile_nickname_input_box));
        ReadingFixture.waitFor(() -> visibleView(profile, MyProfileEditFragment.class) != null);
        View edit = visibleView(profile, MyProfileEditFragment.class);
        ((EditText) edit.findViewById(R.id.edittext_profile_input_box)).setText("Late Reader");
        ReadingFixture.tap(edit.findViewById(R.id.cancel));

        assertEquals(Integer.valueOf(1900), shadowOf(profile).getLastShownDialogId());
        // Robolectric's showDialog builds a managed dialog through onCreateDialog(int) alone: the question is built here
        AlertDialog question = (AlertDialog) profile.onCreateDialog(1900, null);
        // The dialog must be shown before its message view and buttons can be looked up.
        question.show();
        assertEquals("Save your changes? OK saves them, Cancel leaves without saving.",
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        ReadingFixture.tap(question.getButton(DialogInterface.BUTTON_POSITIVE));
        // OK saves and goes back to the info fragment, so the new name appears there and then on
        // the server.
        ReadingFixture.waitFor(() -> "Late Reader".equals(penName(profile)));
        assertEquals("Late Reader", fixture.post("/api/profileInfo.json", "").path("result").path("penName").asText());
    }

    @Test
    public void homepage_aPlainHttpAddressIsSavedAsTyped() throws Exception {
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        ReadingFixture.waitFor(() -> ReadingFixture.ID.equals(penName(profile)));
        ReadingFixture.tap(visibleView(profile, MyProfileInfoFragment.class).findViewById(R.id.textview_url_input_box));
        ReadingFixture.waitFor(() -> visibleView(profile, MyProfileEditFragment.class) != null);
        View edit = visibleView(profile, MyProfileEditFragment.class);
        ((EditText) edit.findViewById(R.id.edittext_profile_input_box)).setText("http://reader.example/Shelf");
        ReadingFixture.tap(edit.findViewById(R.id.save));
        // The return to the info fragment means the save has been handled, so the server can then
        // be asked for the saved address.
        ReadingFixture.waitFor(() -> visibleView(profile, MyProfileInfoFragment.class) != null);

        assertEquals("http://reader.example/Shelf", fixture.post("/api/profileInfo.json", "").path("result").path("introduceUrl").asText());
    }

    @Test
    public void photoChooser_itsThirdItemDeletesTheProfilePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpURLConnection upload = (HttpURLConnection) new URL("http://127.0.0.1:" + fixture.server.getPort() + "/api/profileImageUpdate.json").openConnection();
        upload.setDoOutput(true);
        // The login cookie ties the upload to the signed-in member.
        upload.setRequestProperty("Cookie", PostLoginManager.getInstance().getCookie());
        upload.setRequestProperty("Content-Type", "image/png");
        upload.getOutputStream().write(png.toByteArray());
        // Asking for the response code sends the request, and 200 confirms that the photo was
        // stored before the screen opens.
        assertEquals(200, upload.getResponseCode());

        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        ReadingFixture.waitFor(() -> ReadingFixture.ID.equals(penName(profile)));
        // Camera permission is granted up front so that the permission step started below can go
        // on to the photo chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ReadingFixture.tap(visibleView(profile, MyProfileInfoFragment.class).findViewById(R.id.btn_edit_profile_photo));
        // Tapping the photo button first starts the permission activity. Building it lets it go on
        // to start AttachImageActivity for a result.
        Robolectric.buildActivity(RuntimePermissionActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult open = shadowOf(profile).getNextStartedActivityForResult();
        AttachImageActivity attach = Robolectric.buildActivity(AttachImageActivity.class, open.intent).setup().get();
        // Robolectric's showDialog builds a managed dialog through onCreateDialog(int) alone: the chooser is built here
        assertEquals(Integer.valueOf(1001), shadowOf(attach).getLastShownDialogId());
        // onCreateDialog is reached through reflection with the same id 1001 and a null bundle.
        AlertDialog chooser = ReflectionHelpers.callInstanceMethod(attach, "onCreateDialog",
                ClassParameter.from(int.class, 1001), ClassParameter.from(Bundle.class, null));
        chooser.show();
        ListView items = chooser.getListView();
        // The list rows exist only after a layout pass, so the test polls until a third row is
        // there.
        ReadingFixture.waitFor(() -> items.getChildCount() > 2);
        assertEquals("Delete photo", ((TextView) items.getChildAt(2)).getText().toString());
        // The click uses the third row, position 2, and its own item id, as a real tap on "Delete
        // photo" would.
        items.performItemClick(items.getChildAt(2), 2, items.getItemIdAtPosition(2));

        assertTrue(attach.isFinishing());
        // Robolectric does not pass results between built activities by itself, so the attach
        // screen's result is handed to the profile by hand.
        shadowOf(profile).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(attach).getResultIntent());
        // The server's request count for "profileupdate" shows that the profile sent the change
        // after receiving the result.
        ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("profileupdate"));
        assertTrue(fixture.post("/api/profileInfo.json", "").path("result").path("useDefaultProfileImage").asBoolean());
    }

    /**
     * Any failure to reach or read the server gives an empty title, so a poll on the title keeps
     * going instead of throwing.
     */
    private String bookTitle() {
        try {
            return fixture.post("/api/profileInfo.json", "").path("result").path("expertBookLink").path("bookTitle").asText();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void expertEditor_showsPopularPostsAndBannerAndSavesTheChoice() throws Exception {
        // The server marks the signed-in ID as an expert editor before the screen loads, so the
        // info fragment shows the expert rows.
        fixture.server.setExpertEditor(ReadingFixture.ID);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        View info = visibleView(profile, MyProfileInfoFragment.class);
        // The expert rows are added only after the profile loads, so the test waits for the
        // popular-post row as well as the pen name.
        ReadingFixture.waitFor(() -> info.findViewById(R.id.layout_popular_post) != null
                && ReadingFixture.ID.equals(penName(profile)));
        ReadingFixture.picture(profile.getWindow().getDecorView(), "profile-expert");
        assertNotNull(info.findViewById(R.id.tv_sns_blog_input));

        // the banner: a book banner chosen and saved opens the book banner's form on the profile
        ReadingFixture.tap(info.findViewById(R.id.layout_select_banner));
        ReadingFixture.waitFor(() -> visibleView(profile, MyProfileChoiceFragment.class) != null);
        View banner = visibleView(profile, MyProfileChoiceFragment.class);
        // The tap goes to the menu row inside the book banner's layout, which selects that banner
        // type.
        ReadingFixture.tap(banner.findViewById(R.id.layout_banner_type_book).findViewById(R.id.layout_menu));
        ReadingFixture.picture(profile.getWindow().getDecorView(), "profile-banner");
        ReadingFixture.tap(banner.findViewById(R.id.save));
        // Saving returns to the info fragment, and the book link body becomes shown only once the
        // book banner type has taken effect.
        ReadingFixture.waitFor(() -> visibleView(profile, MyProfileInfoFragment.class) != null
                && visibleView(profile, MyProfileInfoFragment.class).findViewById(R.id.layout_book_link_body).isShown());
        // After saving, the server reports the link type as 1 for the book banner that was chosen.
        assertEquals(1, fixture.post("/api/profileInfo.json", "").path("result").path("expertLinkType").asInt());
        View book = visibleView(profile, MyProfileInfoFragment.class).findViewById(R.id.layout_book_link_body);
        // The book body is scrolled into view so that the screenshot taken next includes it.
        book.requestRectangleOnScreen(new android.graphics.Rect(0, 0, book.getWidth(), book.getHeight()), true);
        ReadingFixture.picture(profile.getWindow().getDecorView(), "profile-book-banner");

        // the book's row opens the book search; a book found there becomes the banner's book
        ReadingFixture.tap(book.findViewById(R.id.tv_booklink_name));
        // Tapping the book name starts the search for a result with request code 50209.
        ShadowActivity.IntentForResult search = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(50209, search.requestCode);
        PostBookDBListActivity books = Robolectric.buildActivity(PostBookDBListActivity.class, search.intent).setup().get();
        ((EditText) books.findViewById(R.id.search_edit)).setText("Coast");
        ReadingFixture.tap(books.findViewById(R.id.searchbutton));
        ListView found = books.findViewById(R.id.search_list);
        // The test needs both the adapter's data and laid-out rows before it can click the first
        // row.
        ReadingFixture.waitFor(() -> found.getChildCount() > 0 && found.getAdapter().getCount() > 0);
        ReadingFixture.picture(books.getWindow().getDecorView(), "profile-book-search");
        // Picking the first result finishes the search activity, which the next assertion checks.
        found.performItemClick(found.getChildAt(0), 0, found.getItemIdAtPosition(0));
        assertTrue(books.isFinishing());
        // The chosen book reaches the server asynchronously, so its title is polled until it
        // matches.
        ReadingFixture.waitFor(() -> bookTitle().equals("Food of the Coast"));
        assertEquals("Food of the Coast", bookTitle());

        // popular posts: hidden at first, shown once chosen and saved
        ReadingFixture.tap(visibleView(profile, MyProfileInfoFragment.class).findViewById(R.id.layout_popular_post));
        ReadingFixture.waitFor(() -> visibleView(profile, MyProfilePopularPostChoiceFragment.class) != null);
        View popular = visibleView(profile, MyProfilePopularPostChoiceFragment.class);
        ReadingFixture.picture(profile.getWindow().getDecorView(), "profile-popular");
        // Choosing the use option and saving sets the popular-post exposure type that is read back
        // below.
        ReadingFixture.tap(popular.findViewById(R.id.layout_profile_popular_post_use).findViewById(R.id.layout_menu));
        ReadingFixture.tap(popular.findViewById(R.id.save));
        ReadingFixture.waitFor(() -> visibleView(profile, MyProfileInfoFragment.class) != null);
        assertEquals(1, fixture.post("/api/profileInfo.json", "").path("result").path("exposePopularPostType").asInt());
    }
}
