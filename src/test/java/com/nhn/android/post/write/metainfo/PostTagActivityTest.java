/*
 * Runs PostTagActivity under Robolectric with a starting tag list passed in the intent, and reads
 * the tags back from its result after the complete button. One test fills the list to ten and
 * tries to add an eleventh through the input and the add button. The other types a tag followed by
 * a comma.
 */
package com.nhn.android.post.write.metainfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.write.tag.PostTagVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The tag screen of the post's meta info: a post holds ten tags, and an eleventh is refused. */
@RunWith(RobolectricTestRunner.class)
public class PostTagActivityTest {

    @Test
    public void tagOverTheLimitIsRefused() {
        ArrayList<PostTagVO> tags = new ArrayList<>();
        // tag1 to tag10: the list starts at the ten-tag limit.
        for (int i = 1; i <= 10; i++) {
            tags.add(new PostTagVO("tag" + i));
        }
        // The same extra key carries the tags in and carries them back out in the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostTagActivity.class)
                .putParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag", tags);
        ActivityController<PostTagActivity> controller = Robolectric.buildActivity(PostTagActivity.class, intent).setup().visible();
        PostTagActivity activity = controller.get();

        EditText editor = activity.findViewById(R.id.edt_tag_write);
        // At ten tags the input is already disabled.
        assertFalse(editor.isEnabled());
        // setText and the add button still run, to show that nothing gets through them.
        editor.setText("eleventh");
        ReadingFixture.tap(activity.findViewById(R.id.tv_tag_write_add));

        ReadingFixture.tap(activity.findViewById(R.id.btn_editor_complete));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<PostTagVO> result = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag");
        // Still ten tags, and the last is still tag10, so nothing was appended.
        assertEquals(10, result.size());
        assertEquals("tag10", result.get(9).getTag());
    }

    @Test
    public void commaFromTheSoftKeyboardAddsTheTypedTag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostTagActivity.class)
                .putParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag", new ArrayList<PostTagVO>());
        PostTagActivity activity = Robolectric.buildActivity(PostTagActivity.class, intent).setup().visible().get();

        EditText editor = activity.findViewById(R.id.edt_tag_write);
        editor.setText("harbour");
        // Appending the comma, as the soft keyboard types it, must add the tag on its own; no add
        // button is tapped.
        editor.append(",");

        ReadingFixture.tap(activity.findViewById(R.id.btn_editor_complete));
        ArrayList<PostTagVO> result = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag");
        assertEquals(1, result.size());
        // The tag is kept without its comma.
        assertEquals("harbour", result.get(0).getTag());
    }
}
