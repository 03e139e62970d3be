/*
 * Edits the targeted editor text field at its caret for voice input. Recognized text replaces the
 * span from a remembered origin up to the caret, and keypad keys insert or delete one character.
 * With no field set, every edit does nothing.
 */
package com.navercorp.android.smarteditor.voiceinput;

import com.navercorp.android.smarteditor.customview.SEEditText;

class SEVoiceInputEditTextHelper {
    private SEEditText mSEEditText = null;

    private int mOriginPosition;

    void setOriginPositionToSelectionStart() {
        mOriginPosition = mSEEditText.getSelectionStart();
    }

    /**
     * Replaces the span from the saved origin to the caret; for example, origin 5 and caret 9
     * replace characters 5 to 8 with contents. Out-of-range indexes are swallowed, so the text
     * stays as it was.
     */
    void replaceFromOrigin(String contents) {
        if(mSEEditText != null) {
            try {
                mSEEditText.getText().replace(mOriginPosition, mSEEditText.getSelectionStart(), contents);
            }catch (IndexOutOfBoundsException e){
            }
        }
    }

    void insert(Character character) {
        if(mSEEditText != null) {
            try {
                mSEEditText.getText().insert(mSEEditText.getSelectionStart(), Character.toString(character));
            }catch (IndexOutOfBoundsException e){
            }
        }
    }

    /**
     * Deletes the character just before the caret, so caret 3 removes index 2. A caret at 0 does
     * nothing.
     */
    void deleteLastOneCharacter() {
        if(mSEEditText != null && mSEEditText.getText().length() > 0) {
            try {
                if(mSEEditText.getSelectionStart() > 0) {
                    mSEEditText.getText().delete(mSEEditText.getSelectionStart() - 1, mSEEditText.getSelectionStart());
                }
            }catch (IndexOutOfBoundsException e){

            }
        }
    }

    public SEEditText getSEEditText() {
        return mSEEditText;
    }

    public void setSEEditText(SEEditText SEEditText) {
        mSEEditText = SEEditText;
    }

}
