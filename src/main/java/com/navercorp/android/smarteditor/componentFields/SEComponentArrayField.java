/*
 * Holds a list of child components that is read from a JSON array under one key and written back
 * as a JSON array. On read, each array item is parsed with SEComponentBase.newParsedComponent.
 * When addUnknownComponent is set, items that fail to parse become placeholder components instead
 * of failing the field. Direct list access through fieldValue is blocked. Callers read through
 * indexOf, size, get and isEmpty, and change the list only through the Modifier, which gives each
 * new item the owner and notifies the owner after every change. Setting the field's owner also
 * pushes it to every item already in the list.
 */
package com.navercorp.android.smarteditor.componentFields;

import android.content.Context;

import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEOwnerComponent;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentModels.cards.SEUnknownCard;
import com.navercorp.android.smarteditor.componentModels.component.SEUnknown;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SEComponentArrayField<T extends SEComponentBase> extends SEPrimitiveField<ArrayList<T>> {

    /**
     * When true, an item whose parse throws anything other than JSONException is replaced by an
     * unknown placeholder rather than aborting the read.
     */
    private boolean addUnknownComponent;

    /**
     * The flag is stored before initField is called explicitly, so any parsing that initField
     * triggers already sees the chosen value.
     */
    public SEComponentArrayField(Context context, JSONObject jsonObject, String keyName, boolean required, boolean addUnknownComponent) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        super(context);
        this.addUnknownComponent = addUnknownComponent;
        super.initField(context, jsonObject, keyName, required);
    }

    @Override
    protected ArrayList<T> transformedValueOnRead(Context context, Object value) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        // A missing value yields a null list, not an empty one; size reports that case as 0.
        if (value == null) { return null; }

        ArrayList<T> components = new ArrayList<>();

        // Every array element must be a JSON object, because each one is cast to JSONObject before
        // parsing.
        JSONArray items = (JSONArray) value;
        for(int i=0; i<items.length(); i++) {
            JSONObject item = (JSONObject)items.get(i);
            // The item's text is passed along so that a placeholder can be rebuilt from a fresh
            // JSONObject of the same content.
            onParseComponent(context, components, item, item.toString());
        }

        return components;
    }

    /**
     * JSONException is caught first, so it is rethrown no matter what the flag says. Other
     * exceptions are rethrown only when addUnknownComponent is false; otherwise component stays
     * null. A null component, whether from a swallowed exception or a null result from
     * newParsedComponent, falls through to addUnknown.
     */
    private void onParseComponent(Context context, ArrayList<T> components, JSONObject item, String itemString) throws JSONException, SEUnknownComponentException, SEFieldParseException {
        SEComponentBase component = null;
        try {
            component = SEComponentBase.newParsedComponent(context, item, null, false);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            if(addUnknownComponent == false) {
                throw e;
            }
        }

        if(component == null) {
            addUnknown(context, components, itemString);
        } else {
            components.add((T) component);
        }
    }

    private void addUnknown(Context context, ArrayList<T> componentArray, String jsonString) {
        try {
            // Card editor mode gets an SEUnknownCard and every other mode gets an SEUnknown. If
            // even the placeholder cannot be parsed, an error toast is shown and nothing is added,
            // so the list can end up shorter than the JSON array.
            if(SEUtils.editorMode(context) == SEEditorMode.Mode.card) {
                componentArray.add((T) new SEUnknownCard(context).parse(context, new JSONObject(jsonString)));
            } else {
                componentArray.add((T) new SEUnknown(context).parse(context, new JSONObject(jsonString)));
            }
        } catch (JSONException | SEUnknownComponentException | SEFieldParseException e) {
            SEUtils.showUnknownErrorToast(context, e);
        }
    }

    @Override
    protected Object transformedValueOnWrite(boolean lightWeight) throws JSONException, SEFieldParseException {
        JSONArray array = new JSONArray();
        // Components whose excludeFromViewComponentListJson is true are skipped, so the written
        // array can be shorter than the list. lightWeight is passed unchanged to each component's
        // toJson.
        for(SEComponentBase component : super.fieldValue()) {
            if(component.excludeFromViewComponentListJson()) {
                continue;
            }
            array.put(component.toJson(lightWeight));
        }
        return array;
    }

    @Override
    protected Class valueType() {
        return JSONArray.class;
    }

    /**
     * Calling this override trips SEUtils.verify and returns null. Code in this class reaches the
     * real list through super.fieldValue instead.
     */
    @Override
    @Deprecated
    protected ArrayList<T> fieldValue() {
        SEUtils.verify(false, "do not handle array directly.");
        return null;
    }

    @Override
    public SEField setOwnerComponent(SEOwnerComponent ownerComponent) {
        updateItemsOwnerComponent(ownerComponent);
        return super.setOwnerComponent(ownerComponent);
    }

    private void updateItemsOwnerComponent(SEOwnerComponent ownerComponent) {
        // Loops up to size(), so a null list is simply skipped.
        for (int i = 0; i<this.size(); i++) {
            this.get(i).setOwnerComponent(ownerComponent);
        }
    }

    public int indexOf(Object object) {
        return super.fieldValue().indexOf(object);
    }

    public int size() {
        if(super.fieldValue() == null) {
            return 0;
        }
        return super.fieldValue().size();
    }

    public T get(int index) {
        return super.fieldValue().get(index);
    }

    public boolean isEmpty() {
        return super.fieldValue().isEmpty();
    }

    @Override
    public void setFieldValue(ArrayList<T> value) {
        // After the list is replaced, every item in it is given the field's current owner.
        super.setFieldValue(value);
        updateItemsOwnerComponent(this.ownerComponent);
    }

    /**
     * One Modifier per field. As an inner class it reads this field's list and ownerComponent.
     */
    private Modifier modifier = new Modifier();

    public Modifier modifier() {
        return modifier;
    }

    /**
     * Every mutation goes through here. Items being added or set receive the owner, and
     * ownerComponent.onComponentIsModified fires once per call, including for removals and clear.
     */
    public class Modifier {

        public boolean add(T item) {
            item.setOwnerComponent(ownerComponent);
            boolean result = fieldValue().add(item);
            onModified();
            return result;
        }

        public void add(int position, T item) {
            item.setOwnerComponent(ownerComponent);
            fieldValue().add(position, item);
            onModified();
        }

        public T set(int index, T item) {
            item.setOwnerComponent(ownerComponent);
            T result = fieldValue().set(index, item);
            onModified();
            return result;
        }

        public T remove(int index) {
            T result = fieldValue().remove(index);
            onModified();
            return result;
        }

        public boolean remove(Object object) {
            boolean result = fieldValue().remove(object);
            onModified();
            return result;
        }

        public void clear() {
            fieldValue().clear();
            onModified();
        }

        /**
         * Goes straight to the superclass list, bypassing the override above that would trip the
         * verify.
         */
        private ArrayList<T> fieldValue() {
            return SEComponentArrayField.super.fieldValue();
        }

        private void onModified() {
            ownerComponent.onComponentIsModified();
        }
    }

}
