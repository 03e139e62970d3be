/*
 * Base class for components backed by JSON. parse reads the declared fields through SEFieldParser
 * and keeps the unconsumed keys in notDefined; toJson rebuilds JSON through SEFieldJsonMaker and
 * merges those keys back in. The static factories build a concrete component from the "@ctype" and
 * "layout" values through SEComponentType, either on its own or as a field under a key of a parent
 * object, enforcing the required flag and the allowed classes. Subclasses list their fields
 * through getFields, which the fetchers walk. Modification notices travel up the ownerComponent
 * chain until they reach the document.
 */
package com.navercorp.android.smarteditor.componentCore;

import android.content.Context;

import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENullComponentField;
import com.navercorp.android.smarteditor.componentFields.SENullOwnerComponent;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEFieldFetcher;
import com.navercorp.android.smarteditor.document.SEFieldJsonMaker;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.document.SEFieldParser;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SEComponentBase<T> implements SEField, SEOwnerComponent {
    public static final String classType = "@ctype";
    public static final String viewLayout = "layout";   /* it should be here. (all element have layout property. */;
    /**
     * Used whenever the layout is missing or empty.
     */
    public static final String viewLayoutDefault = "default";

    public String ctype = null;
    public String layout = null;
    public boolean required = false;
    /**
     * The key under which this component sits in its parent JSON; appendTo requires it to be
     * non-null.
     */
    public String keyName = null;       // for view component

    // member
    protected JSONObject notDefined = null;     // to keep original Json on parsing
    protected Context context = null;
    /**
     * Starts as a null-object owner, so onComponentIsModified has a target before
     * setOwnerComponent is called.
     */
    protected SEOwnerComponent ownerComponent = new SENullOwnerComponent();

    public SEComponentBase(Context context) {
        this.context = context;
    }

    /**
     * Example: null or "" gives "default", while any other string is returned unchanged.
     */
    public static String validLayout(String layout) {
        if (layout == null || layout.isEmpty()) {
            return viewLayoutDefault;
        }
        return layout;
    }

    /**
     * Null json gives null. Otherwise the component is created, parsed, and only then given its
     * keyName and required flag. A JSONException is rethrown with the whole JSON text appended in
     * parentheses; other exceptions pass through unchanged.
     */
    public static SEComponentBase newParsedComponent(Context context, JSONObject json, String keyName, boolean required) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        if (json == null) {
            return null;
        }

        try {
            // getString throws when "@ctype" is missing, while optString returns "" for a missing
            // layout, which validLayout turns into "default".
            SEComponentBase component = SEComponentType.newComponent(context, json.getString(SEComponentBase.classType), SEComponentBase.validLayout(json.optString(SEComponentBase.viewLayout)));
            component.parse(context, json);
            component.keyName = keyName;
            component.required = required;
            return component;
        } catch (JSONException e) {
            String exceptionMessage = e.getMessage() + " (" + json.toString() + ")";
            throw new JSONException(exceptionMessage);
        }
    }

    /**
     * Builds a standalone component (keyName null, required false) from a bundled JSON resource.
     * Any parse failure becomes an AssertionError instead of a checked exception.
     */
    public static SEComponentBase createNonFieldComponentFromResource(android.content.Context context, int resourceId) {
        try {
            JSONObject json = SEUtils.getJson(context, resourceId);
            return SEComponentBase.newParsedComponent(context, json, null, false);
        } catch (JSONException | SEFieldParseException | SEUnknownComponentException e) {
            e.printStackTrace();
            throw new AssertionError("Json resource is not valid " + e);
        }
    }

    /**
     * Builds from the resource and carries the given field's key and required flag over to the new
     * component.
     */
    public static SEComponentBase createFieldComponentFromResource(Context context, int resourceId, SEComponentBase field) {
        SEComponentBase component = SEComponentBase.createNonFieldComponentFromResource(context, resourceId);

        // copy field vars
        component.keyName = field.keyName;
        component.required = field.required;

        return component;
    }

    /**
     * Order of checks: a required key that is absent gives fieldIsRequied; a present value that is
     * not a JSONObject gives invalidType. The key is removed from the parent json in either case.
     * An absent key yields an SENullComponentField. A parsed component whose class is not in
     * matchedCtypeClasses gives canNotBeSuchType, carrying the component's own JSON.
     */
    public static SEComponentBase createFieldComponent(Context context, JSONObject json, String keyName, boolean required, Class[] matchedCtypeClasses) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        if (required == true && json.has(keyName) == false) {
            throw new SEFieldParseException(keyName, json, SEFieldParseException.Reason.fieldIsRequied);
        }

        Object keyValue = json.opt(keyName);
        // An explicit JSON null is stored by org.json as JSONObject.NULL, which is not a
        // JSONObject, so it also fails here as invalidType.
        if (keyValue != null && keyValue.getClass().equals(JSONObject.class) == false) {
            json.remove(keyName);
            throw new SEFieldParseException(keyName, json, SEFieldParseException.Reason.invalidType);
        }
        // create Component Base
        SEComponentBase component = SEComponentBase.newParsedComponent(context, (JSONObject) json.remove(keyName), keyName, required);
        if (component == null) {
            component = new SENullComponentField(context, keyName, required);
        } else {
            if (keyValue.getClass().equals(JSONObject.class) == false) {
                throw new SEFieldParseException(keyName, json, SEFieldParseException.Reason.invalidType);
            }
            if (SEComponentBase.isMatchCType(matchedCtypeClasses, component) == false) {
                JSONObject componentJson = component.toJson(false);
                throw new SEFieldParseException(keyName, componentJson, SEFieldParseException.Reason.canNotBeSuchType);
            }
        }

        return (SEComponentBase) component.initField(context, json, keyName, required);
    }

    private static boolean isMatchCType(Class[] matchedTypes, SEComponentBase component) {
        return SEComponentBase.isMatchCType(matchedTypes, component.getClass());
    }

    /**
     * Requires exact class equality, so subclasses of a listed class do not match, and an empty
     * array matches nothing.
     */
    private static boolean isMatchCType(Class[] matchedTypes, Class componentClass) {
        if (matchedTypes.length > 0) {
            for (int i = 0 ; i < matchedTypes.length ; i++) {
                Class targetClass = matchedTypes[i];
                if (targetClass.equals(componentClass)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Placeholder that keeps the given field's key and required flag.
     */
    public static SENullComponentField nullComponentField(Context context, SEComponentBase field) {
        return new SENullComponentField(context, field.keyName, field.required);
    }

    /**
     * Returns this component's direct fields; entries may be null, and SEFieldFetcherFast skips
     * them.
     */
    protected abstract SEField[] getFields();

    @Deprecated
    public <T> List<T> fields(Class rtnValueType) {
        List<T> list = new ArrayList<T>();
        SEFieldFetcher fetcher = new SEFieldFetcher(context, this, true);
        fetcher.fetch(list, rtnValueType);

        List<T> testList = fieldsFast(rtnValueType);
        SEUtils.verify(list.size() == testList.size(), "fields is not listed properly.(1)");
        HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            T t = list.get(i);
            hashMap.put(t.hashCode(), true);
        }
        for (int i = 0; i < testList.size(); i++) {
            T t = testList.get(i);
            SEUtils.verify(hashMap.containsKey(t.hashCode()), "fields is not listed properly.(2)");
        }
        return list;
    }

    /**
     * Returns this component if it matches, then every matching field and nested component in
     * depth-first order, including the elements of array fields.
     */
    public <T> List<T> fieldsFast(Class returnValueType) {
        List<T> list = new ArrayList<T>();
        SEFieldFetcherFast fetcher = new SEFieldFetcherFast(context, this);
        fetcher.fetch(list, returnValueType);
        return list;
    }

    /**
     * Same kind of collection as fields, but with SEFieldFetcher's flag set to false.
     */
    public <T> List<T> fieldsOfThis(Class returnValueType) {
        List<T> list = new ArrayList<T>();
        SEFieldFetcher fetcher = new SEFieldFetcher(context, this, false);
        fetcher.fetch(list, returnValueType);
        return list;
    }

    /**
     * Clears notDefined before parsing, so the keys left over from an earlier parse are dropped;
     * parseByMerge skips that reset and adds the new leftovers instead.
     */
    public T parse(Context context, JSONObject jsonObject) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        SEFieldParser parser;
        // -- save as non-parsed json to notDefined var.)
        notDefined = null;
        // --

        parser = new SEFieldParser(this, jsonObject, false);
        return (T) saveNotDefined(parser.parse(context));
    }

    /**
     * Keeps the existing notDefined; a leftover key that already exists there is overwritten by
     * the new value.
     */
    public T parseByMerge(Context context, JSONObject jsonObject) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        SEFieldParser parser = new SEFieldParser(this, jsonObject, true);
        return (T) saveNotDefined(parser.parse(context));
    }

    /**
     * Every notDefined key is written over the maker's output. Example: with notDefined {"x":1},
     * the result always contains "x":1, even if the maker also wrote x.
     */
    public JSONObject toJson(boolean includeNotDefined) throws JSONException, SEFieldParseException {
        SEFieldJsonMaker maker = new SEFieldJsonMaker(context, this, new JSONObject(), includeNotDefined);
        return restoreNotDefined(maker.appendToJson());
    }

    protected JSONObject restoreNotDefined(JSONObject jsonObject) throws JSONException {
        Iterator<String> notDefinedIt = notDefined.keys();
        while (notDefinedIt.hasNext()) {
            String key = notDefinedIt.next();
            Object obj = notDefined.get(key);
            jsonObject.put(key, obj);
        }
        return jsonObject;
    }

    /**
     * The first save adopts the parser's returned object itself as notDefined; later saves copy
     * its keys into that object one by one.
     */
    protected T saveNotDefined(JSONObject jsonObject) throws JSONException {
        if (notDefined != null) {
            Iterator<String> notDefinedIt = jsonObject.keys();
            while (notDefinedIt.hasNext()) {
                String key = notDefinedIt.next();
                Object obj = jsonObject.get(key);
                notDefined.put(key, obj);
            }
        } else {
            notDefined = jsonObject;
        }
        return (T) this;
    }

    /**
     * Requires the context to implement SEDocumentProvider.
     */
    protected SEDocument document() {
        return ((SEDocumentProvider)context).getDocument();
    }

    public String componentName() {
        return SEComponentType.getComponentName(ctype, SEComponentBase.validLayout(layout));
    }

    /**
     * Pretty-prints with 2-space indentation and falls back to Object.toString when serialisation
     * throws.
     */
    public String toString() {
        try {
            return toJson(false).toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        } catch (SEFieldParseException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    /**
     * Nullness is decided by type: only SENullComponentField instances count.
     */
    public boolean isNull() {
        return (this instanceof SENullComponentField);
    }

    @Override
    public SEField initField(Context context, JSONObject jsonObject, String keyName, boolean required) throws SEFieldParseException, JSONException {
        this.required = required;
        this.keyName = keyName;
        return this;
    }

    @Override
    public SEField setOwnerComponent(SEOwnerComponent ownerComponent) {
        this.ownerComponent = ownerComponent;
        return this;
    }

    @Override
    public JSONObject appendTo(SEFieldJsonMaker maker, JSONObject jsonObject, SEComponentField field) throws JSONException, SEFieldParseException {
        if (maker.shouldSkipAppendToJson(this.getClass(), field)) {
            return jsonObject;
        }

        if (this.keyName == null) {
            throw new AssertionError("Logic Error: Component is not created propery.");
        }
        JSONObject componentJson = this.toJson(maker.includeNotDefined());

        if (required == true) {
            if (componentJson == null) {
                throw new SEFieldParseException(this.keyName, jsonObject, SEFieldParseException.Reason.fieldIsRequied);
            }
            jsonObject.put(keyName, componentJson);
        } else {
            // if the component is null, jsonObject does not have property of the keyName.
            if (componentJson != null) {
                jsonObject.put(keyName, componentJson);
            }
        }
        if ((this instanceof SENullComponentField) == false) {
            if (SEComponentBase.isMatchCType(field.ctypes(), this) == false) {
                throw new SEFieldParseException(this.keyName, jsonObject, SEFieldParseException.Reason.canNotBeSuchType);
            }
        }
        return jsonObject;
    }

    /**
     * Serialises only so that any syntax problem throws; the resulting JSON is discarded.
     */
    public SEComponentBase verifySyntax() throws SEFieldParseException, JSONException {
        // if this component has wrong json syntax, it will produce exception.
        this.toJson(true /* if it don't include not-defined json, it conflict with 'required' property. */);
        return this;
    }

    /**
     * Passes the notice up the owner chain and stops at the SEDocument, which has no owner to
     * notify.
     */
    public void onComponentIsModified() {
        if (this instanceof SEDocument) {
            return;
        }

        ownerComponent.onComponentIsModified();
    }

    /**
     * Default is false; subclasses may override it.
     */
    public boolean excludeFromViewComponentListJson() {
        return false;
    }
}
