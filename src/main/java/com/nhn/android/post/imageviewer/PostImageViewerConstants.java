/*
 * Holds path fragments, each with a leading slash so it can be appended to a base directory.
 */
package com.nhn.android.post.imageviewer;

public class PostImageViewerConstants {
    public static final String STORAGE_LOCATION = "/.post";
    public static final String NO_MEDIA_FILE = "/.nomedia";
    public static final String TAKE_PICTURE_LOCATION = "/ExampleApp";
}
