/*
 * Outcome of uploading one component; withResult hands it to either a success callback or a
 * failure callback.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.uploader

import com.navercorp.android.smarteditor.componentCore.SEComponentBase

class RxUploadResult<T : SEComponentBase<*>>
private constructor(
	val success: Boolean,
	val component: T,
	val throwable: Throwable? = null
) {

	fun withResult(
		onSuccess: (T) -> Unit,
		onFail: (T, Throwable) -> Unit
	) {
		if (success) {
			onSuccess.invoke(component)
		} else {
			// The non-null assertion holds because the constructor is private, and fail is the
			// only factory that builds an unsuccessful result; it always passes a throwable.
			onFail.invoke(component, throwable!!)
		}
	}

	companion object {
		fun <T : SEComponentBase<*>> success(component: T): RxUploadResult<T> {
			return RxUploadResult(true, component)
		}

		fun <T : SEComponentBase<*>> fail(
			component: T,
			throwable: Throwable
		): RxUploadResult<T> {
			return RxUploadResult(false, component, throwable)
		}
	}
}
