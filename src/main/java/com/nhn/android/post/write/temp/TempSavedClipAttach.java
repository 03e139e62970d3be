/*
 * Carries one attachment of a temp-saved clip as an integer type code plus its JSON text, together
 * with a group id and a size. attachFromJson turns the stored code back into an
 * Attach.ATTACH_TYPE. Jackson then rebuilds the matching concrete attachment class from the JSON.
 */
package com.nhn.android.post.write.temp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.attach.Attach;
import com.nhn.android.post.write.attach.LocationAttach;
import com.nhn.android.post.write.attach.OGTagAttach;
import com.nhn.android.post.write.attach.PhotoAttach;
import com.nhn.android.post.write.attach.StickerAttach;
import com.nhn.android.post.write.attach.TextAttach;
import com.nhn.android.post.write.attach.UndefinedAttach;
import com.nhn.android.post.write.attach.VideoAttach;
import com.nhn.android.post.write.attach.VideoLinkAttach;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TempSavedClipAttach {

    public int type;

    public String json;

    /**
     * Stays -1 unless setGroupId is called, because no constructor sets it.
     */
    public int groupId = -1;

    public long size = 0;

    public TempSavedClipAttach() {}

    /**
     * Takes the type code, JSON and size from a photo attachment, and groupId stays at -1.
     */
    public TempSavedClipAttach(PhotoAttach attach) {
        this.type = attach.getType().getValue();
        this.json = attach.toJson();
        this.size = attach.getSize();
    }

    public TempSavedClipAttach(int type, String json, long size) {
        this.type = type;
        this.json = json;
        this.size = size;
    }

    /**
     * Branches on the type found for the stored code and parses the JSON into the matching
     * subclass; for example, a photo code yields a PhotoAttach. The checks run in order and the
     * first true one wins. If no branch matches, null is returned, so the caller must handle that.
     */
    public Attach attachFromJson() {
        Attach.ATTACH_TYPE type = Attach.ATTACH_TYPE.find(getType());

        Attach attach = null;

        if (type.isPhoto()) {
            attach = JacksonUtils.objectFromJson(getJson(), PhotoAttach.class);
        } else if (type.isText()) {
            attach = JacksonUtils.objectFromJson(getJson(), TextAttach.class);
        } else if (type.isSticker()) {
            attach = JacksonUtils.objectFromJson(getJson(), StickerAttach.class);
        } else if (type.isVideo()) {
            attach = JacksonUtils.objectFromJson(getJson(), VideoAttach.class);
        } else if (type.isVideoLink()) {
            attach = JacksonUtils.objectFromJson(getJson(), VideoLinkAttach.class);
        } else if (type.isLocation()) {
            attach = JacksonUtils.objectFromJson(getJson(), LocationAttach.class);
        } else if (type.isOGTag()) {
            attach = JacksonUtils.objectFromJson(getJson(), OGTagAttach.class);
        } else if (type.isUndefined()) {
            attach = JacksonUtils.objectFromJson(getJson(), UndefinedAttach.class);
        }
        return attach;
    }

    @Override
    public String toString() {
        // Includes the full JSON, so the output can be long.
        return "TempSavedClipAttach [type=" + type + ", json=" + json + ", groupId=" + groupId + ", size=" + size + "]";
    }

    public int getGroupId() {
        return groupId;
    }

    public String getJson() {
        return json;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }
}
