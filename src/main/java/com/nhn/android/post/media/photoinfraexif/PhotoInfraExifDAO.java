/*
 * Declares an empty class; PhotoInfraExifFinder keeps one instance per finder.
 */
package com.nhn.android.post.media.photoinfraexif;

public class PhotoInfraExifDAO {

}
