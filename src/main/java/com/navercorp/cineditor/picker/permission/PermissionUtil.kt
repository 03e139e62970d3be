/*
 * Runs an action only once the given runtime permissions are held. The array overload checks each
 * permission. If all are granted, it calls allGranted at once. Otherwise it registers a one-shot
 * local receiver and starts RuntimePermissionActivity with only the missing permissions. The
 * activity broadcasts the denied list back, and the receiver then picks the callback. The other
 * overloads wrap one permission into an array and adapt Runnable callbacks.
 */
@file:JvmName("PermissionUtil")

package com.navercorp.cineditor.picker.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.core.content.PermissionChecker
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Action of the activity's result broadcast, which the receiver below listens for.
 */
const val INTENT_FILTER_PERMISSION_RECEIVER = "intent_filter_permission_receiver"
/**
 * Extra carrying the permissions the activity must request.
 */
const val KEY_REQUEST_PERMISSIONS = "key_request_permissions"
/**
 * Extra of the result broadcast; an empty array means every requested permission was granted.
 */
const val KEY_PERMISSION_DENIED = "key_permission_denied"

fun runWithPermission(
    context: Context,
    permission: String,
    allGranted: Runnable
) {
    // No deniedSomething is passed, so a denial triggers no callback.
    runWithPermission(context, arrayOf(permission), { allGranted.run() })
}

fun runWithPermission(
    context: Context,
    permission: String,
    allGranted: Runnable,
    deniedSomething: Runnable
) {
    // The denied names are dropped, since the Runnable takes no arguments.
    runWithPermission(context, arrayOf(permission), { allGranted.run() }, { deniedSomething.run() })
}

fun runWithPermission(
    context: Context,
    permission: String,
    allGranted: () -> Unit,
    deniedSomething: ((Array<String>) -> Unit)? = null
) {
    runWithPermission(
        context,
        arrayOf(permission),
        allGranted,
        deniedSomething
    )
}

/**
 * 권한이 모두 허용되어 있으면 allGranted를 바로 실행하고, 아니면 권한을 요청한 뒤 결과에 따라 콜백을 호출합니다.
 */
fun runWithPermission(
    context: Context,
    permissions: Array<String>,
    allGranted: () -> Unit,
    deniedSomething: ((Array<String>) -> Unit)? = null
) {

    // Only permissions not yet granted are requested: asking for camera and mic while camera is
    // held starts the activity with mic alone.
    val deniedPermissions = ArrayList<String>(permissions.size)
    permissions.forEach {
        val checkResult = PermissionChecker.checkSelfPermission(context, it)
        if (checkResult != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(it)
        }
    }

    if (deniedPermissions.size == 0) {
        allGranted()
        return
    }

    // Registered before the activity starts, so the answer cannot arrive unheard.
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent?) {
            val stringArrayExtra = intent?.getStringArrayExtra(KEY_PERMISSION_DENIED) ?: emptyArray()
            if (stringArrayExtra.isEmpty()) {
                allGranted()
            } else {
                deniedSomething?.invoke(stringArrayExtra)
            }
            // Unregisters after the first broadcast, so each request fires its callbacks at most
            // once.
            LocalBroadcastManager.getInstance(receiverContext).unregisterReceiver(this)
        }
    }

    LocalBroadcastManager.getInstance(context).registerReceiver(
            receiver,
            IntentFilter(INTENT_FILTER_PERMISSION_RECEIVER))

    Intent(context, RuntimePermissionActivity::class.java).apply {
        putExtra(KEY_REQUEST_PERMISSIONS, deniedPermissions.toTypedArray())
        context.startActivity(this)
    }
}
