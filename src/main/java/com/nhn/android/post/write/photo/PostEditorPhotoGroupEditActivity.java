/*
 * Edits a group of photos in a dedicated screen. The photos arrive as a JSON list in an intent
 * extra and are parsed into edit objects that the group edit layout displays. On submit, the
 * layout's current objects are turned back into JSON under the same extra key and returned with
 * RESULT_OK. Going back finishes the screen without setting a result.
 */
package com.nhn.android.post.write.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.posteditor.photo.PostEditorSimpleImageGroupEditLayout;
import com.nhn.android.posteditor.photo.PostEditorSimpleImageGroupEditObject;

import java.util.List;

public class PostEditorPhotoGroupEditActivity extends BaseActivity {
    private PostEditorSimpleImageGroupEditLayout layoutEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clip_editor_photo_group_edit);

        String editObjectsJson = getIntent().getStringExtra("com.nhn.android.post.write.clip.editor.photoGroupEdit");
        // With a missing or empty extra, layoutEditor stays null, and onSubmit then simply
        // finishes.
        if(TextUtils.isEmpty(editObjectsJson)) {
            return;
        }

        List<PostEditorSimpleImageGroupEditObject> editObjects = JacksonUtils.listFromJson(editObjectsJson, PostEditorSimpleImageGroupEditObject.class);
        // A parse that yields null or an empty list also leaves layoutEditor null.
        if(editObjects != null && !editObjects.isEmpty()) {
            layoutEditor = (PostEditorSimpleImageGroupEditLayout) findViewById(R.id.layout_post_editor_photo_group_edit);
            layoutEditor.setEditObjects(editObjects);
        }
    }


    @Override
    protected void onDestroy() {
        // The layout's own cleanup runs before the activity's teardown, and only if it was set up
        // in onCreate.
        if(layoutEditor != null) {
            layoutEditor.onDestroy();
            layoutEditor = null;
        }

        super.onDestroy();
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * The click event is logged first, even when there is nothing to return.
     */
    public void onSubmit(View view) {
        NClicksHelper.requestNClicks(NClicksData.PPE_APC);

        if(layoutEditor == null) {
            finish();
            return;
        }

        Intent data = new Intent();
        List<PostEditorSimpleImageGroupEditObject> editObjects = layoutEditor.getEditObjects();
        String editDataJson = "";
        // If serialization fails, an empty string is still returned with RESULT_OK.
        try {
            editDataJson = JacksonUtils.jsonFromObject(editObjects);
        } catch (Throwable ignore) {}

        // The same extra key as the input, so the caller reads the edited list back where it wrote
        // it.
        data.putExtra("com.nhn.android.post.write.clip.editor.photoGroupEdit", editDataJson);

        setResult(RESULT_OK, data);

        finish();
    }
}
