/*
 * Base editor view data that carries an Attach and passes type, alignment and temp-save JSON
 * through to it, so setAttach must be called before those are used. Defaults are size 0, null tags
 * and an empty download-complete hook, which PhotoViewData overrides.
 */
package com.nhn.android.post.write.attach;

import android.view.View;

import com.nhn.android.post.write.temp.TempSaveSupply;
import com.nhn.android.posteditor.PostEditorViewData;

import java.util.List;

public class PostViewData extends PostEditorViewData implements TempSaveSupply {

    protected Attach attach;

    public PostViewData() {
        super();
    }

    public PostViewData(View view) {
        super(view);
    }

    public void onCompleteDownloadFile() {

    }

    public void setGravity(int gravity) {
        attach.setAlign(gravity);
    }

    @Override
    public String getTempSavedJson() {
        return attach.toJson();
    }

    @Override
    public Attach.ATTACH_TYPE getType() {
        return attach.getType();
    }

    public Attach getAttach() {
        return attach;
    }

    @Override
    public long getSize() {
        return 0;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }

    @Override
    public List<String> getTags() {
        return null;
    }

}
