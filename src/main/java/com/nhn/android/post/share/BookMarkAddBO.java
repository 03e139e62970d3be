/*
 * Declares a share-package class with no fields or methods, so it holds no state.
 */
package com.nhn.android.post.share;

public class BookMarkAddBO {

}
