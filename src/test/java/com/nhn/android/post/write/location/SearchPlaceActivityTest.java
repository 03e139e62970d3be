/*
 * Walks a place-start post through the real screens under Robolectric against a local
 * PostServerStub. The editor opens a clip editor, which starts SearchPlaceActivity for a result;
 * the list fills from the stub, and the picked place's title must then appear in the clip. Results
 * are passed back by hand with receiveResult, and waitForLooper lets background work and the main
 * looper settle between steps.
 */
package com.nhn.android.post.write.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.stub.PostServerStub;
import com.nhn.android.post.write.ClipEditorActivity;
import com.nhn.android.post.write.PostEditorActivity;
import com.nhn.android.post.write.PostEditorStartType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;

/** The place button of the clip editor: the place search lists places from the service and the picked one joins the clip. */
@RunWith(RobolectricTestRunner.class)
public class SearchPlaceActivityTest {
    /**
     * A fresh stub for each test instance, started before the test and stopped after it.
     */
    private final PostServerStub server = new PostServerStub();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void placePickedInTheSearchJoinsTheClip() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorActivity.open(home, PostEditorStartType.PLACE);
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The editor starts the clip editor with a plain start, not for a result.
        ClipEditorActivity clip = Robolectric.buildActivity(ClipEditorActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        waitForLooper();

        // With the PLACE start type, the clip editor starts the place search on its own once it is
        // set up.
        ShadowActivity.IntentForResult map = shadowOf(clip).getNextStartedActivityForResult();
        assertEquals(10210, map.requestCode);
        assertEquals(SearchPlaceActivity.class.getName(), map.intent.getComponent().getClassName());
        SearchPlaceActivity search = Robolectric.buildActivity(SearchPlaceActivity.class, map.intent).setup().get();
        ListView list = search.findViewById(R.id.lv_search_place_list);
        // Polls up to 50 rounds of waitForLooper, about 25 s, until the adapter exists and holds
        // an item from the stub.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            waitForLooper();
        }
        assertTrue(list.getAdapter().getCount() > 0);
        LocationModel first = (LocationModel) list.getAdapter().getItem(0);
        // Clicks row 0 through the list's item listener, with no view; the search must then have
        // set RESULT_OK.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // The search's result goes back together with the intent that started it.
        shadowOf(clip).receiveResult(map.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitForLooper();
        // The title is also the failure message.
        assertTrue(first.getTitle(), texts(clip.getWindow().getDecorView()).contains(first.getTitle()));

        // The editor library's place buttons open the same screen.
        new com.navercorp.android.smarteditor.location.LocationAttachController(home)
                .showLocationAttachView(7, Collections.emptyList());
        assertEquals(SearchPlaceActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Five rounds of a real 100 ms sleep, each followed by 100 ms of main looper time.
     */
    private static void waitForLooper() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Gathers the text of every TextView in the tree, depth-first, one per line; EditText counts
     * too, being a TextView.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
