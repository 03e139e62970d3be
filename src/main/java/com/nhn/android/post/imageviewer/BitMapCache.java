/*
 * Empty class with no members; an instance is passed to BitmapLinkedMap's constructor.
 */
package com.nhn.android.post.imageviewer;

public class BitMapCache {
}
