/*
 * Holds JavaScript snippets as strings: three are complete call expressions ending in (), while
 * CHANGE_COMMENT_COUNT lacks the parentheses, so it names a function rather than calling it.
 */
package com.nhn.android.post.constants;

public class JavaScriptConstant {

    public static class FunctionName {
        public static final String OK = "window._okInApp()";
        public static final String GET_META_OG_DATA = "mug.common.getMetaOgData()";
        public static final String SHARE_APP_DATA = "mug.common.Sharer.getAppData()";
        public static final String CHANGE_COMMENT_COUNT = "mug.common._changeCommentCountCallback";
    }

}
