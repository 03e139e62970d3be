/*
 * Exception that pairs an upload error case with the component it concerns, which may be null; one
 * constructor also keeps the throwable that caused it.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.uploader

import com.navercorp.android.smarteditor.componentCore.SEComponentBase

class EditorFileUploadException : Exception {

	val errorCase: UploadErrorCase
	val component: SEComponentBase<*>?

	constructor(
		component: SEComponentBase<*>?,
		errorCase: UploadErrorCase,
		cause: Throwable
	) : super(cause) {
		this.errorCase = errorCase
		this.component = component
	}

	/**
	 * This constructor sets no cause, so getCause returns null.
	 */
	constructor(
		component: SEComponentBase<*>?,
		errorCase: UploadErrorCase
	) : super() {
		this.errorCase = errorCase
		this.component = component
	}
}
