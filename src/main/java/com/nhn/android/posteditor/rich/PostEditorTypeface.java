/*
 * Pairs a Typeface with a family name that is fixed at construction.
 */
package com.nhn.android.posteditor.rich;

import android.graphics.Typeface;

public class PostEditorTypeface {
    private Typeface typeface;
    private String family;

    public PostEditorTypeface(Typeface aTypeface, String aFamily) {
        this.typeface = aTypeface;
        this.family = aFamily;
    }

    public String getFamily() {
        return family;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Changes this instance in place, so spans holding it draw with the new face.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }    
}
