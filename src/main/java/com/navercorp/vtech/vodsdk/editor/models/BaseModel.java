/*
 * Base class for the editor's models, giving each model two UUIDs, an optional user object and
 * change tracking. Property changes set flags and notify a weakly held listener. Consume methods
 * read those flags and clear them, and a clone marks both flags until they are consumed.
 * generateCRC32 checksums the Java-serialized form of the model. equalsModelProperties uses
 * reflection to compare fields marked @Comparable, recursing into nested models and lists of
 * models.
 */
package com.navercorp.vtech.vodsdk.editor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

public abstract class BaseModel implements Serializable {
    /**
     * Each callback is fired by the protected method of the same name when a listener is set and
     * still reachable.
     */
    public static interface UpdateListener {
        void onPropertyChanged();
        void onChildModelPropertyChanged();
        void onModelPropertyChanged();
    }

    /**
     * Set once by the constructor and replaced only when generateImmutableUUID is called with
     * forced true.
     */
    @Expose
    @SerializedName("ImmutableUUID")
    private UUID mImmutableUUID;

    /**
     * Replaced with a fresh random value on every regenerateUUID call.
     */
    @Expose
    @SerializedName("UUID")
    private UUID mUUID;

    @Expose(deserialize = false, serialize = false)
    private static final transient String TAG = "BaseModel";
    @Expose(deserialize = false, serialize = false)
    private static final transient boolean VERBOSE = false;

    @Expose
    @SerializedName("UserObject")
    private UserObjectBaseModel mUserObject = null;

    /**
     * Created lazily and reset before each checksum, so one instance serves both CRC methods.
     */
    @Expose(deserialize = false, serialize = false)
    protected transient CRC32 mCRC32 = null;

    @Expose(deserialize = false, serialize = false)
    protected transient Object mTransientUserObject = null;

    /**
     * Held weakly, so the model does not keep the listener alive; once it is collected,
     * notifications are silently skipped.
     */
    @Expose(deserialize = false, serialize = false)
    private transient WeakReference<UpdateListener> mUpdateListenerWeakReference = null;

    /**
     * Not transient, so the Java serialization used by generateCRC32 writes this flag and its
     * value feeds into the checksum.
     */
    @Expose(deserialize = false, serialize = false)
    @SerializedName("PropertyUpdated")
    protected boolean mPropertyUpdated = false;

    @Expose(deserialize = false, serialize = false)
    @SerializedName("ModelPropertyUpdated")
    protected boolean mModelPropertyUpdated = false;

    /**
     * Set by onObjectCloned. Being transient, it is left out of the serialized bytes.
     */
    @Expose(deserialize = false, serialize = false)
    @SerializedName("ModelObjectCloned")
    protected transient boolean mModelObjectCloned = false;
    @Expose(deserialize = false, serialize = false)
    @SerializedName("PropertyObjectCloned")
    protected transient boolean mPropertyObjectCloned = false;

    /**
     * generateImmutableUUID(false) assigns a value here because the field starts as null. When
     * Gson builds a model through this constructor, any IDs in the JSON overwrite these generated
     * ones.
     */
    public BaseModel() {
        generateImmutableUUID(false);
        regenerateUUID();
    }

    public static Class<? extends BaseModel> getClass(BaseModel baseModel) {
        return baseModel.getClass();
    }

    /**
     * Standard Java serialization: every object reachable from the argument must be Serializable,
     * or writeObject throws.
     */
    protected byte[] convertToBytes(Object object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        ObjectOutputStream out = new ObjectOutputStream(bos);

        out.writeObject(object);

        return bos.toByteArray();
    }

    protected Object convertFromBytes(byte[] bytes) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);

        return new ObjectInputStream(bis).readObject();
    }

    /**
     * Returns -1 on any failure. As a long, -1 lies outside the CRC32 range of 0 to 4294967295, so
     * it cannot be confused with a real checksum.
     */
    protected long generateCRC32() {
        try {
            if(mCRC32 == null) {
                mCRC32 = new CRC32();
            }

            mCRC32.reset();

            byte[] bytes = convertToBytes(this);
            mCRC32.update(bytes);

            return mCRC32.getValue();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * getBytes uses the platform default charset, so the value depends on it for non-ASCII text. A
     * null string throws inside the try, which is caught, and the method returns -1.
     */
    protected long generateCRC32FromString(String str) {
        try {
            if(mCRC32 == null) {
                mCRC32 = new CRC32();
            }

            mCRC32.reset();

            mCRC32.update(str.getBytes());

            return mCRC32.getValue();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    protected void generateImmutableUUID(boolean forced) {
        if(mImmutableUUID == null || forced) {
            mImmutableUUID = UUID.randomUUID();
        }
    }

    protected void regenerateUUID() {
        mUUID = UUID.randomUUID();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        checkPublicCallPermission();

        mUpdateListenerWeakReference = new WeakReference<>(updateListener);
    }

    /**
     * The listener is called before the flag is set, so during the callback getPropertyUpdated
     * reflects only earlier changes or a clone.
     */
    protected void onPropertyChanged() {
        if(mUpdateListenerWeakReference != null && mUpdateListenerWeakReference.get() != null) {
            mUpdateListenerWeakReference.get().onPropertyChanged();
        }

        mPropertyUpdated = true;
    }

    /**
     * Only notifies the listener and sets no flag, so neither consume method reports this kind of
     * change.
     */
    protected void onChildModelPropertyChanged() {
        if(mUpdateListenerWeakReference != null && mUpdateListenerWeakReference.get() != null) {
            mUpdateListenerWeakReference.get().onChildModelPropertyChanged();
        }
    }

    protected void onModelPropertyChanged() {
        if(mUpdateListenerWeakReference != null && mUpdateListenerWeakReference.get() != null) {
            mUpdateListenerWeakReference.get().onModelPropertyChanged();
        }

        mModelPropertyUpdated = true;
    }

    /**
     * Returns the combined flag and then clears both the updated and cloned parts. For example,
     * right after onObjectCloned the first call returns true and a second call returns false.
     */
    public boolean consumePropertyUpdated() {
        checkPublicCallPermission();

        boolean result = getPropertyUpdated();

        mPropertyUpdated = false;

        consumeObjectPropertyCloned();

        return result;
    }

    public boolean consumeModelPropertyUpdated() {
        checkPublicCallPermission();

        boolean result = getModelPropertyUpdated();

        mModelPropertyUpdated = false;

        consumeObjectModelCloned();

        return result;
    }

    /**
     * Walks up the superclass chain until getSuperclass returns null, past Object. Fields are
     * appended subclass-first and include static and private fields.
     */
    private static <T> List<Field> getAllFields(List<Field> fields, Class<T> type) {
        fields.addAll(Arrays.asList(type.getDeclaredFields()));

        if (type.getSuperclass() != null) {
            fields = getAllFields(fields, type.getSuperclass());
        }

        return fields;
    }

    public <T extends BaseModel> boolean equalsModelProperties(T other, List<String> ignoreFieldNames,
                                                               boolean useRecursiveIgnoreFields) throws IllegalAccessException {

        if(!this.getClass().equals(other.getClass())) {
            return false;
        }

        Class clazz = this.getClass();

        List<Field> comparableFields = new ArrayList<>();

        comparableFields = getAllFields(comparableFields, clazz);

        for (Field f : comparableFields) {

            if(!f.isAnnotationPresent(com.navercorp.vtech.vodsdk.editor.annotations.Comparable.class)) {
                continue;
            }

            if(ignoreFieldNames != null && ignoreFieldNames.contains(f.getName())) {
                continue;
            }

            // Needed to read private fields declared in this or any superclass.
            f.setAccessible(true);

            Object o1 = f.get(this);
            Object o2 = f.get(other);

            Class c = f.getType();

            // f.get boxes primitive values, so equals compares the values; for example, two int
            // fields both holding 5 match.
            if (c.isPrimitive() || c.isEnum()) {
                if (o1 != o2 && (o1 == null || !o1.equals(o2))) {
                    return false;
                }
            } else if (o1 == null || o2 == null) {
                if (o1 == null && o2 == null) {
                    continue;
                } else {
                    return false;
                }
            } else {
                if (o1 instanceof BaseModel) {
                    // With useRecursiveIgnoreFields false, the nested model is compared without
                    // the ignore list, so ignored names apply only at this level.
                    if(useRecursiveIgnoreFields) {
                        if(!((BaseModel)o1).equalsModelProperties((BaseModel) o2, ignoreFieldNames, useRecursiveIgnoreFields)) {
                            return false;
                        }
                    }
                    else {
                        if (!((BaseModel) o1).equalsModelProperties((BaseModel) o2)) {
                            return false;
                        }
                    }
                } else if (o1 instanceof String) {
                    // compareTo returns 0 only for identical character sequences, so this check is
                    // case-sensitive.
                    if (((String) o1).compareTo((String) o2) != 0) {
                        return false;
                    }
                } else if (o1 instanceof List) {
                    List<?> list1 = (List<?>) o1;
                    List<?> list2 = (List<?>) o2;

                    if (list1.size() != list2.size()) {
                        return false;
                    }

                    // Two empty lists count as equal without any element check.
                    if (list1.size() > 0) {
                        // The first element decides how the whole list is treated, and elements
                        // are paired by index.
                        if (list1.get(0) instanceof BaseModel) {
                            int childIdx = 0;

                            for (BaseModel child1 : (List<BaseModel>) list1) {
                                BaseModel child2 = (BaseModel) list2.get(childIdx);

                                if (useRecursiveIgnoreFields) {
                                    if (!child1.equalsModelProperties(child2, ignoreFieldNames, useRecursiveIgnoreFields)) {
                                        return false;
                                    }
                                } else {
                                    if (!child1.equalsModelProperties(child2)) {
                                        return false;
                                    }
                                }

                                childIdx++;
                            }
                        } else {
                            // A non-empty list whose first element is not a model, or is null, is
                            // not supported.
                            throw new UnsupportedOperationException();
                        }
                    }
                } else {
                    // A @Comparable field of any other non-null type, such as a Map or a boxed
                    // number, is not supported.
                    throw new UnsupportedOperationException();
                }
            }
        }

        return true;
    }

    public  <T extends BaseModel> boolean equalsModelProperties(T other) throws IllegalAccessException {
        return equalsModelProperties(other, null, false);
    }

    /**
     * Empty here, so the public methods that call it run unchecked unless a subclass overrides it.
     */
    protected void checkPublicCallPermission() {
    }

    /**
     * Both flags are set so that each of the two consume paths reports the clone once.
     */
    protected void onObjectCloned() {
        mModelObjectCloned = true;
        mPropertyObjectCloned = true;
    }

    protected boolean consumeObjectModelCloned() {
        boolean objectCloned = mModelObjectCloned;
        mModelObjectCloned = false;
        return objectCloned;
    }

    protected boolean consumeObjectPropertyCloned() {
        boolean objectCloned = mPropertyObjectCloned;
        mPropertyObjectCloned = false;
        return objectCloned;
    }


    public UUID getImmutableUUID() {
        return mImmutableUUID;
    }

    /**
     * True if a model change or a clone has not been consumed yet.
     */
    public boolean getModelPropertyUpdated() {
        return mModelPropertyUpdated || mModelObjectCloned;
    }

    public boolean getPropertyUpdated() {
        return mPropertyUpdated || mPropertyObjectCloned;
    }

    public Object getTransientUserObject() {
        return mTransientUserObject;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public UserObjectBaseModel getUserObject() {
        return mUserObject;
    }

    public void setTransientUserObject(Object object) {
        mTransientUserObject = object;
    }

    public void setUserObject(UserObjectBaseModel object) {
        mUserObject = object;
    }
}
