/*
 * Describes one saved document: its file name, title, last-modified time in milliseconds, content
 * hash and whether its last state was synchronized. It is built from a remote temp-save list item,
 * from JSON through parse, or empty, and toJson writes it back out. Instances sort newest first.
 */
package com.navercorp.android.smarteditor.document;

import com.navercorp.android.smarteditor.tempSave.SETempSavedRemoteListResult;
import com.navercorp.android.smarteditor.utils.SEISO8601;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SEDocumentInfo implements Comparable<SEDocumentInfo> {
    public String fileName = null;
    public String title = null;
    public long lastModified = 0;
    public boolean lastSynched = false;
    public boolean isConflict = false;

    private String hash = "";

    public SEDocumentInfo() {
    }

    public SEDocumentInfo(SETempSavedRemoteListResult.TempDocumentItem item) throws ParseException {
        fileName = item.getTempId();
        title = item.getTitle();
        // A date that fails to parse is printed and ignored, which leaves lastModified at 0 and
        // places the item among the oldest.
        try {
            lastModified = SEISO8601.parse(item.getUpdatedAt()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Items from the remote list count as synchronized, and a missing hash becomes "" because
        // setHash rejects null.
        setHash(item.getHash() != null ? item.getHash() : "");
        lastSynched = true;
    }

    public String dateAsString() {
        return new SimpleDateFormat("yyyy.MM.dd. HH:mm").format(lastModified).toString();
    }

    /**
     * fileName, title and lastModified are required, since getString and getLong throw
     * JSONException when they are absent; hash defaults to "" and lastSynched to false. isConflict
     * is neither read here nor written by toJson.
     */
    public SEDocumentInfo parse(JSONObject jsonObject) throws JSONException {
        fileName = jsonObject.getString("fileName");
        title = jsonObject.getString("title");
        lastModified = jsonObject.getLong("lastModified");
        setHash(jsonObject.optString("hash", ""));
        lastSynched = jsonObject.optBoolean("lastSynched");
        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fileName", fileName);
        jsonObject.put("title", title);
        jsonObject.put("lastModified", lastModified);
        jsonObject.put("hash", getHash());
        jsonObject.put("lastSynched", lastSynched);
        return jsonObject;
    }

    @Override
    public int compareTo(SEDocumentInfo another) {
        // Sorts descending by lastModified: with this at 200 and another at 100 it returns -1, so
        // the newer document comes first.
        return (another.lastModified < this.lastModified) ? -1 : ((another.lastModified == this.lastModified) ? 0 : 1);
    }

    public void setHash(String newHash) {
        if (newHash == null) {
            throw new AssertionError("hash can not be null");
        }
        hash = newHash;
    }

    /**
     * A hash of "abc" with lastSynched false makes both isLocal and isPartiallySynched true. An
     * empty hash makes isLocal true and isPartiallySynched false, whatever the flag.
     */
    public boolean isLocal() {
        return getHash().isEmpty() || lastSynched == false;
    }

    public boolean isPartiallySynched() {
        return !getHash().isEmpty() && lastSynched == false;
    }

    public String getHash() {
        return hash;
    }
}
