/*
 * Marks fields whose JSON keys are internal. Checker.checkPrefix throws an AssertionError for any
 * key that does not begin with "_".
 */
package com.navercorp.android.smarteditor.componentFields;

public interface SENotDefinedField {
    void verifyKeyNamePrefix();

    class Checker {
        public static final String FIELD_PREFIX = "_";

        public static void checkPrefix(String keyName) {
            if(keyName.startsWith(SENotDefinedField.Checker.FIELD_PREFIX) == false) {
                throw new AssertionError("Internal field name should be begin with '_'");
            }
        }
    }
}
