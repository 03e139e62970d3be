/*
 * Lazily builds the NDriveService through NetworkServiceFactory on its first use.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.api

internal class NDriveApi {
    private val nDriveService: NDriveService by lazy {
        NetworkServiceFactory.create(NDriveService::class.java)
    }
}
