/*
 * Holds the text sign editor's outcome as a StateFlow that starts at None and is set to Success or
 * Cancel.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class TextSignViewModel : ViewModel() {

	sealed interface Result {
		object None : Result
		data class Success(val value: TextSignValueObject) : Result
		object Cancel : Result
	}

	/**
	 * A StateFlow keeps only the latest value, so a new result replaces the previous one.
	 */
	private val _result = MutableStateFlow<Result>(Result.None)
	val result: StateFlow<Result> = _result.asStateFlow()

	fun updateResult(value: Result) {
		_result.value = value
	}
}
