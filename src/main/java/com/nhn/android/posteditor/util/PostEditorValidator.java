/*
 * Checks whether a view carries the editor layout's own LayoutParams and returns them. When the
 * view is null or holds another kind, it returns new MATCH_PARENT width and WRAP_CONTENT height
 * params instead.
 */
package com.nhn.android.posteditor.util;

import android.view.View;

import com.nhn.android.posteditor.PostEditorLayout.LayoutParams;

public class PostEditorValidator {

    public static boolean isEditorLayoutParams(View contentView) {
        return contentView != null
                && contentView.getLayoutParams() != null
                && contentView.getLayoutParams() instanceof LayoutParams;
    }

    public static LayoutParams getLayoutParams(View contentView) {
        if(isEditorLayoutParams(contentView) == false) {
            // These fresh params are returned without being attached to the view.
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        
        return (LayoutParams) contentView.getLayoutParams();
    }
}
