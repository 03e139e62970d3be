/*
 * Collects SEField values of a component that match a requested type into a list the caller
 * supplies, walking the component's @SEComponentField fields in parseOrder. In recursive mode it
 * also descends into fields declared as SEComponentBase and into each element of
 * SEComponentArrayField fields, using a child fetcher for each component, and a component that
 * itself matches is added too. Without recursion it checks only the component's own fields, plus
 * SEComponentBase fields whose runtime class matches. Results come out in depth-first, pre-order
 * sequence.
 */
package com.navercorp.android.smarteditor.document;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class SEFieldFetcher<T extends SEField> {
    private Context context;
    private SEComponentBase targetComponent;
    private boolean recursive;

    public SEFieldFetcher(Context context, SEComponentBase component, boolean recursive) {
        this.context = context;
        this.targetComponent = component;
        this.recursive = recursive;
    }

    /**
     * An interface matches any implementing class, but a concrete class matches only itself
     * exactly, so a subclass of the requested class is not collected.
     */
    public static boolean isMatch(Class<? extends SEField> compareType, Class<?> actualType) {
        if (compareType.isInterface()) {
            return compareType.isAssignableFrom(actualType);
        } else {
            return actualType.equals(compareType);
        }
    }

    public void fetch(List<T> targetFields, Class<? extends SEField> targetType) {
        // The component is added before its fields, which gives pre-order results; the unchecked
        // cast assumes that a matching component is a T.
        if (recursive && isMatch(targetType, targetComponent.getClass())) {
            targetFields.add((T) targetComponent);
        }
        try {
            Field[] fields = getDeclaredFieldsOrdered(targetComponent);
            for (Field field : fields) {
                Class<?> fType = field.getType();
                if (isMatch(targetType, fType)) {
                    // A matching field's value is added as it is, and a matching field is not
                    // searched further, even in recursive mode.
                    targetFields.add((T) field.get(this.targetComponent));
                } else if (!recursive && fType.equals(SEComponentBase.class)) {
                    if (isMatch(targetType, ((SEComponentBase) field.get(this.targetComponent)).getClass())) {
                        targetFields.add((T) field.get(this.targetComponent));
                    }
                } else if (recursive && fType.equals(SEComponentBase.class)) {
                    fetchFromComponent(targetFields, targetType, field);
                } else if (recursive && fType.equals(SEComponentArrayField.class)) {
                    fetchFromArray(targetFields, targetType, field);
                }
            }
        } catch (IllegalAccessException e) {
            // Reflection access failures become an AssertionError, so fetch declares no checked
            // exceptions.
            e.printStackTrace();
            throw new AssertionError("SEFieldFetcher is invalid");
        }
    }

    private boolean isDeclaredComponentField(SEComponentField seComponentField) {
        // A field takes part only if it carries the annotation and isTargeted accepts it for this
        // context.
        return seComponentField != null && SEField.Utils.isTargeted(context, seComponentField);
    }

    // parseOrder 순으로 정렬된 필드 목록을 반환
    private Field[] getDeclaredFieldsOrdered(SEComponentBase component) {
        // Each key is the parseOrder zero-padded to four digits plus the field name, e.g. order 3
        // on "title" gives "0003_title". TreeSet sorts the keys as strings, so orders 0 to 9999
        // come out in numeric order and equal orders by field name; five-digit or negative orders
        // do not sort numerically.
        HashMap<String, Field> orderedFields = new HashMap<>();
        Field[] fields = component.getClass().getDeclaredFields();
        int i = 0;
        for (Field field : fields) {
            SEComponentField seComponentField = field.getAnnotation(SEComponentField.class);
            if (isDeclaredComponentField(seComponentField)) {
                orderedFields.put(String.format("%04d", seComponentField.parseOrder()) + "_" + field.getName(), field);
            }
        }
        Field[] fieldArray = new Field[orderedFields.size()];
        TreeSet<String> set = new TreeSet<>(orderedFields.keySet());
        for (String key : set) {
            fieldArray[i++] = orderedFields.get(key);
        }
        return fieldArray;
    }

    private void fetchFromArray(List<T> targetFields, Class<? extends SEField> targetType, Field field) throws IllegalAccessException {
        SEComponentArrayField<?> arrayField = (SEComponentArrayField<?>) field.get(this.targetComponent);
        // An array that reports isNull contributes nothing.
        if (arrayField.isNull()) {
            return;
        }
        for (int i = 0; i < arrayField.size(); i++) {
            SEComponentBase component = arrayField.get(i);
            // Each element gets its own fetcher with the same context and recursion flag, and it
            // appends into the same list.
            SEFieldFetcher<T> fetcher = new SEFieldFetcher<>(this.context, component, this.recursive);
            fetcher.fetch(targetFields, targetType);
        }
    }

    private void fetchFromComponent(List<T> targetFields, Class<? extends SEField> targetType, Field field) throws IllegalAccessException {
        SEComponentBase component = (SEComponentBase) field.get(this.targetComponent);
        // A null child component field counts as a broken document; the error names the field and
        // the owner's keyName.
        if (component == null) {
            throw new AssertionError("Field can not be null : " + field.getName() + " at " + this.targetComponent.keyName);
        } else {
            SEFieldFetcher<T> fetcher = new SEFieldFetcher<>(this.context, component, this.recursive);
            fetcher.fetch(targetFields, targetType);
        }
    }
}
