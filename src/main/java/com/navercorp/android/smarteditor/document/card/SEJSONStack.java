/*
 * Stores field values in a JSON array of entries, each tagged with its key under "@_identifier".
 * The saveField overloads either write through push, which replaces any entry with the same
 * identifier and appends the new one, or remove the entry when the value is null, or false for
 * booleans. The restoreField overloads pop the first matching entry and rebuild a field from it,
 * and they fall back to the passed-in field when nothing matches. Every lookup goes through
 * ItemFinder, which copies the array into a list, and every change rebuilds jsonArray from that
 * list.
 */
package com.navercorp.android.smarteditor.document.card;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * push 는 {"@_identifier":"controller","@ctype":"section",...} 과 같은 json 을 push 한다.
 * pop 등의 인자로 사용되는 identifier 는 @_identifier 와 같은 값이다.
 */
public class SEJSONStack {

    /**
     * Only used when parsing stored component JSON back into components.
     */
    private Context context;

    /**
     * Replaced wholesale after each change rather than edited in place.
     */
    private JSONArray jsonArray = null;

    private static final String jsonIdentifier = "@_identifier";

    private static final String stringValue = "@stringValue";

    private static final String booleanValue = "@booleanValue";

    /**
     * A null or empty string starts an empty stack; any other text must parse as a JSON array, or
     * a JSONException is thrown.
     */
    public SEJSONStack(Context context, @SuppressWarnings("SameParameterValue") String stackJson) throws JSONException {
        this.context = context;

        if (stackJson == null || stackJson.isEmpty()) {
            jsonArray = new JSONArray();
        } else {
            jsonArray = new JSONArray(stackJson);
        }
    }

    public SEStringField restoreField(SEStringField subStruct, String... identifiers) throws SEFieldParseException, JSONException, SEUnknownComponentException {

        JSONObject json = pop(identifiers);

        if (json == null) {
            return subStruct;
        }

        return new SEStringField(subStruct.keyName, json.getString(stringValue), subStruct.required);
    }

    public void saveField(String identifier, SEStringField subStruct) throws SEFieldParseException, JSONException {

        // Removing on null means a later restore falls back to the caller's default field.
        if (subStruct == null || subStruct.isNull()) {
            remove(identifier);
        } else {
            push(identifier, subStruct.fieldValue());
        }
    }

    public SEBooleanField restoreField(SEBooleanField subStruct, String... identifiers) throws SEFieldParseException, JSONException, SEUnknownComponentException {

        JSONObject json = pop(identifiers);
        if (json == null) {
            return subStruct;
        }

        return new SEBooleanField(subStruct.keyName, json.getBoolean(booleanValue), subStruct.required);
    }

    public void saveField(String identifier, SEBooleanField subStruct) throws SEFieldParseException, JSONException {

        // False is stored as absent. Example: after saving false, restoring with a default field
        // holding true returns that default, true.
        if (subStruct == null || subStruct.isNull() || subStruct.fieldValue() == false) {
            remove(identifier);
        } else {
            push(identifier, subStruct.fieldValue());
        }
    }

    /**
     * The popped JSON has already lost its identifier key before it is parsed into a new
     * component.
     */
    public SEComponentBase restoreField(SEComponentBase subStruct, String... identifiers) throws SEFieldParseException, JSONException, SEUnknownComponentException {

        JSONObject json = pop(identifiers);
        if (json == null) {
            return subStruct;
        }

        return SEComponentBase.newParsedComponent(context, json, subStruct.keyName, subStruct.required);
    }

    /**
     * Same as the component restoreField except the entry stays in the stack, because peek works
     * on a copy.
     */
    public SEComponentBase peekField(SEComponentBase subStruct, String... identifiers) throws SEFieldParseException, JSONException, SEUnknownComponentException {

        JSONObject json = peek(identifiers);
        if (json == null) {
            return subStruct;
        }

        return SEComponentBase.newParsedComponent(context, json, subStruct.keyName, subStruct.required);
    }


    public void saveField(String identifier, SEComponentBase subStruct) throws SEFieldParseException, JSONException {
        if (subStruct == null || subStruct.isNull()) {
            remove(identifier);
        } else {
            // The JSON from toJson(true) must carry a non-empty "@ctype", which push checks.
            push(identifier, subStruct.toJson(true));
        }
    }

    public boolean hasField(String identifier) throws JSONException {

        ItemFinder itemFinder = new ItemFinder(identifier);
        return itemFinder.foundItem != null;
    }

    /** 지정한 identifier 를 가진 폼을 배열에서 삭제한다.
     *  삭제된 client item data array 가 반환된다.
     */
    public ArrayList<JSONObject> remove(String identifier) throws JSONException {

        // Returns the list copy without the matched entry, and push builds on it. When nothing
        // matches, jsonArray is left as is and the list holds every entry.
        ItemFinder itemFinder = new ItemFinder(identifier);
        if (itemFinder.foundItem != null) {
            itemFinder.removeFoundItem();
            jsonArray = jsonArrayFromArray(itemFinder.array);
        }

        return itemFinder.array;
    }

    private JSONObject peek(String... identifiers) throws JSONException {


        ItemFinder itemFinder = new ItemFinder(identifiers);
        JSONObject foundJSON = null;

        if (itemFinder.foundItem != null) {


            // Round-tripping through toString gives a separate object, so stripping the identifier
            // key does not touch the stored entry.
            foundJSON = new JSONObject(itemFinder.foundItem.toString());
            foundJSON.remove(jsonIdentifier);
        }

        return foundJSON;
    }

    /** 리스트의 배열 중, identifiers 와 매치되는 item 을 찾아서 제거한다.
     */
    private JSONObject pop(String... identifiers) throws JSONException {

        JSONObject foundJSON;
        ItemFinder itemFinder = new ItemFinder(identifiers);
        foundJSON = itemFinder.foundItem;

        if (itemFinder.foundItem != null) {
            // The item is dropped from the list copy, its identifier key is stripped from the
            // returned object, and then jsonArray is rebuilt without it.
            itemFinder.removeFoundItem();
            itemFinder.foundItem.remove(jsonIdentifier);
            jsonArray = jsonArrayFromArray(itemFinder.array);
        }

        return foundJSON;
    }

    private void push(String identifier, JSONObject json) throws JSONException {

        // Model JSON without a "@ctype" value is rejected through SEUtils.verify before anything
        // changes.
        SEUtils.verify(json.optString("@ctype").isEmpty() == false, "invalid model json");
        // Removing first keeps at most one entry per identifier and moves a re-saved identifier to
        // the end of the array.
        ArrayList<JSONObject> array = remove(identifier);
        json.put(jsonIdentifier, identifier);
        array.add(json);
        jsonArray = jsonArrayFromArray(array);
    }

    private void push(String identifier, String value) throws JSONException {

        ArrayList<JSONObject> array = remove(identifier);
        JSONObject json = new JSONObject();
        json.put(jsonIdentifier, identifier);
        json.put(stringValue, value);
        array.add(json);
        jsonArray = jsonArrayFromArray(array);
    }

    private void push(String identifier, boolean value) throws JSONException {

        ArrayList<JSONObject> array = remove(identifier);
        JSONObject json = new JSONObject();
        json.put(jsonIdentifier, identifier);
        json.put(booleanValue, value);
        array.add(json);
        jsonArray = jsonArrayFromArray(array);
    }

    /**
     * Rebuilds the array in list order.
     */
    private JSONArray jsonArrayFromArray(ArrayList<JSONObject> array) {

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < array.size(); ++i) {
            jsonArray.put(array.get(i));
        }

        return jsonArray;
    }

    public JSONArray array() {
        return jsonArray;
    }

    class ItemFinder {
        public JSONObject foundItem = null;
        public int foundIndex = -1;

        public ArrayList<JSONObject> array = null;

        public ItemFinder(String... identifiers) throws JSONException {

            array = SEUtils.arrayFromJsonArray(jsonArray);

            for (int i = 0; i < array.size(); ++i) {

                JSONObject item = array.get(i);
                String itemIdentifier = item.getString(jsonIdentifier);

                for (int j = 0; j < identifiers.length; ++j) {
                    if (identifiers[j].equals(itemIdentifier)) {
                        foundIndex = i;
                        foundItem = item;
                        return;
                    }
                }
            }
        }

        /**
         * Only changes the list copy; jsonArray stays the same until the caller rebuilds it from
         * array.
         */
        public void removeFoundItem() {
            if (foundIndex != -1) {
                array.remove(foundItem);
            }
        }
    }
}
