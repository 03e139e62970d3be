/*
 * Holds one device-matching rule read from a JSON object: a lowercased model name matched exactly
 * or as a substring, and an API version compared with one of five operators. The constructor reads
 * each of the four keys in its own try block, so a missing or mistyped key leaves that field's
 * default (EXACT, EQUAL, version -1, model null) while the other keys still apply. contains()
 * checks the name first and the version second, and both must pass.
 */
package com.nhn.android.videosdklib.policy;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceModel {
    public enum ModelType {
        INCLUDE,
        EXACT,
    };

    public enum VersionType {
        LOWER,
        UPPER,
        EQUAL,
        EQUAL_LOWER,
        EQUAL_UPPER,
    }

    private static final String JSON_MODEL = "model";
    private static final String JSON_MODELTYPE = "modelType";
    private static final String JSON_VERSION = "version";
    private static final String JSON_VERSIONTYPE = "versionType";

    private static final String MODELTYPE_INCLUDE = "include";
    private static final String MODELTYPE_EXACT = "exact";

    private static final String VERSIONTYPE_LOWER = "lower";
    private static final String VERSIONTYPE_UPPER = "upper";
    private static final String VERSIONTYPE_EQUAL = "equal";
    private static final String VERSIONTYPE_EQUAL_LOWER = "equalLower";
    private static final String VERSIONTYPE_EQUAL_UPPER = "equalUpper";

    public ModelType modelType = ModelType.EXACT;
    public String model;

    public VersionType versionType = VersionType.EQUAL;
    /**
     * -1 marks a rule with no usable version; contains() then rejects every query.
     */
    public int version = -1;

    public DeviceModel(JSONObject o) {
        try {
            model = o.getString(JSON_MODEL);

            // model 이름은 무조건 소문자로 변경함.
            if (model != null) {
                model = model.toLowerCase();
            }
        }
        catch (JSONException e) {
        }

        try {
            String modelTypeString = o.getString(JSON_MODELTYPE);
            if (MODELTYPE_INCLUDE.equals(modelTypeString)) {
                modelType = ModelType.INCLUDE;
            }
            else if (MODELTYPE_EXACT.equals(modelTypeString)) {
                modelType = ModelType.EXACT;
            }
            else {
                // Unknown strings fall back to EXACT, which is also the default.
                modelType = ModelType.EXACT;
            }
        }
        catch (JSONException e) {
        }

        try {
            // org.json's getInt also accepts a numeric string such as "21".
            version = o.getInt(JSON_VERSION);
        }
        catch (JSONException e) {
        }

        try {
            String versionTypeString = o.getString(JSON_VERSIONTYPE);
            if (VERSIONTYPE_EQUAL_LOWER.equals(versionTypeString)) {
                versionType = VersionType.EQUAL_LOWER;
            }
            else if (VERSIONTYPE_EQUAL_UPPER.equals(versionTypeString)) {
                versionType = VersionType.EQUAL_UPPER;
            }
            else if (VERSIONTYPE_EQUAL.equals(versionTypeString)) {
                versionType = VersionType.EQUAL;
            }
            else if (VERSIONTYPE_UPPER.equals(versionTypeString)) {
                versionType = VersionType.UPPER;
            }
            else if (VERSIONTYPE_LOWER.equals(versionTypeString)) {
                versionType = VersionType.LOWER;
            }
            else {
                // Unknown strings fall back to EQUAL, which is also the default.
                versionType = VersionType.EQUAL;
            }
        }
        catch (JSONException e) {
        }
    }

    public boolean contains(String mobileModel, int version) {
        // An empty name or a negative version on either side means no match, so rules without a
        // model or version never match.
        if (TextUtils.isEmpty(mobileModel) || version < 0 || TextUtils.isEmpty(model) || this.version < 0) {
            return false;
        }

        boolean typeOK = false;

        // The query is lowercased to match the model, which the constructor lowercased.
        String lowerCaseName = mobileModel.toLowerCase();

        // 파라미터로 받은 디바이스 명이 이 model 객체의 스펙을 만족하는지 확인
        switch (modelType) {
        case EXACT:
            if (lowerCaseName.compareTo(model) == 0) {
                typeOK = true;
            }
            break;
        case INCLUDE:
            // For example, an INCLUDE rule with model "sm-g9" matches "SM-G930S", because
            // "sm-g930s" contains it.
            if (lowerCaseName.contains(model)) {
                typeOK = true;
            }
            break;
        }

        if (typeOK == false) {
            return false;
        }

        typeOK = false;

        // The parameter version is the device's and this.version is the rule's, so a rule of 21
        // with EQUAL_LOWER matches 19 and 21 but not 22.
        switch (versionType) {
        case LOWER:
            if (version < this.version) {
                typeOK = true;
            }
            break;
        case UPPER:
            if (version > this.version) {
                typeOK = true;
            }
            break;
        case EQUAL:
            if (version == this.version) {
                typeOK = true;
            }
            break;
        case EQUAL_LOWER:
            if (version <= this.version) {
                typeOK = true;
            }
            break;
        case EQUAL_UPPER:
            if (version >= this.version) {
                typeOK = true;
            }
            break;
        }

        if (typeOK == false) {
            return false;
        }

        return true;
    }
}
