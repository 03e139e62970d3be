/*
 * Events pass a fixed prefix, category and action to the callback in send; while send is null,
 * every call does nothing.
 */
package com.navercorp.cineditor.picker.common

/**
 * for NDS-Logger
 */
object NPickerEvent {
    var send: ((String, String, String)->Unit)? = null

    object Copicker {
        private val prefix: String = "copicker"
        fun btn_cancel() { send?.invoke(prefix, "btn", "cancel") }
        fun btn_confirm() { send?.invoke(prefix, "btn", "confirm") }
        fun btn_all() { send?.invoke(prefix, "btn", "all") }
    }
}
