/*
 * Marker Error, with no fields, that SEValidateUploader sends to the caller's error listener when
 * the user declines the mobile-data upload prompt.
 */
package com.navercorp.android.smarteditor.componentUploader;

public class SEDenyUploadOnDataNetworkError extends Error {
}
