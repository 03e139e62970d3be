/*
 * A Number field read from one key of a component's JSON. Static helpers turn strings or
 * primitives into boxed values, with null meaning the value is absent.
 */
package com.navercorp.android.smarteditor.componentFields;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

import org.json.JSONException;
import org.json.JSONObject;

/* 숫자 값을 Number로 담는 필드. 문자열을 숫자로 변환하는 헬퍼를 함께 제공한다. */
public class SENumberField extends SEPrimitiveField<Number> {

    public SENumberField(Context context, JSONObject jsonObject, String keyName, boolean isRequired) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        super(context, jsonObject, keyName, isRequired);
    }

    /**
     * Null or empty text gives null; anything else goes to Integer.parseInt, which throws on
     * non-numeric text. For example, "12" gives 12 and "" gives null.
     */
    public static Integer asInteger(String stringValue) {
        Integer intValue = null;
        if (stringValue != null && !stringValue.isEmpty()) {
            intValue = Integer.parseInt(stringValue);
        }
        return intValue;
    }

    /**
     * Zero becomes null and every other value is boxed, so 0 gives null and 5 gives 5.
     */
    public static Integer asNonZeroInteger(int intValue){
        return intValue == 0 ? null : new Integer(intValue);
    }

    public static Long asLong(String stringValue) {
        Long longValue = null;
        if (stringValue != null && !stringValue.isEmpty()) {
            longValue = Long.parseLong(stringValue);
        }
        return longValue;
    }

    /**
     * Unlike asLong, null or empty text gives 0L instead of null. Non-numeric text still throws
     * from Long.parseLong.
     */
    public static long asZeroLong(String stringValue) {
        long longValue = 0L;
        if (stringValue != null && !stringValue.isEmpty()) {
            longValue = Long.parseLong(stringValue);
        }
        return longValue;
    }

    public static Long asNonZeroLong(long longValue) {
        return longValue == 0L ? null : new Long(longValue);
    }

    /**
     * Same pattern as asInteger, using Double.parseDouble; "2.5" gives 2.5.
     */
    public static Double asDouble(String stringValue) {
        Double doubleValue = null;
        if (stringValue != null && !stringValue.isEmpty()) {
            doubleValue = Double.parseDouble(stringValue);
        }
        return doubleValue;
    }

    /**
     * Both 0.0 and -0.0 become null, because -0.0 == 0d is true in Java.
     */
    public static Double asNonZeroDouble(double doubleValue) {
        return doubleValue == 0d ? null : new Double(doubleValue);
    }

    @Override
    protected Class valueType() {
        return Number.class;
    }

    @Override
    public Number fieldValue() {
        return super.fieldValue();
    }

    @Override
    public void setFieldValue(Number value) {
        super.setFieldValue(value);
    }
}
