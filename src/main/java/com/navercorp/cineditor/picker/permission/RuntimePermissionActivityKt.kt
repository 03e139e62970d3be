/*
 * Shared constants: the permission request code and a fallback format argument.
 */
@file:JvmName("RuntimePermissionActivityKt")

package com.navercorp.cineditor.picker.permission

const val REQUEST_CODE_PERMISSION = 100

const val EMPTY_STRING = ""
