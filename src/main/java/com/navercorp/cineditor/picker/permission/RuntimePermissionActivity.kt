package com.navercorp.cineditor.picker.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.cineditor.gallerypicker.R

/**
 * Activity with no content of its own. It asks for the permissions in KEY_REQUEST_PERMISSIONS and
 * reports the denied ones back by local broadcast.
 */
class RuntimePermissionActivity : FragmentActivity() {

    /**
     * Several permissions share one message. For example, both location permissions map to the
     * location text.
     */
    private val permissionMap: Map<String, Int> by lazy {
        mapOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE to R.string.cineditor_se_alert_permission_storage,
            Manifest.permission.READ_EXTERNAL_STORAGE to R.string.cineditor_se_alert_permission_storage,
            Manifest.permission.READ_PHONE_STATE to R.string.cineditor_se_alert_permission_phone,
            Manifest.permission.CAMERA to R.string.cineditor_se_alert_permission_camera,
            Manifest.permission.ACCESS_COARSE_LOCATION to R.string.cineditor_se_alert_permission_location,
            Manifest.permission.ACCESS_FINE_LOCATION to R.string.cineditor_se_alert_permission_location,
            Manifest.permission.READ_PHONE_STATE to R.string.cineditor_se_alert_permission_phone,
            Manifest.permission.CALL_PHONE to R.string.cineditor_se_alert_permission_phone,
            Manifest.permission.READ_CONTACTS to R.string.cineditor_se_alert_permission_contacts,
            Manifest.permission.WRITE_CONTACTS to R.string.cineditor_se_alert_permission_contacts,
            Manifest.permission.RECORD_AUDIO to R.string.cineditor_se_alert_permission_mic
        )
    }

    /**
     * Set once the permissions are asked for; the answer to the request closes the activity.
     */
    private var isRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no permission array in the intent there is nothing to ask, so the activity closes
        // without sending a broadcast.
        intent?.extras?.getStringArray(KEY_REQUEST_PERMISSIONS)?.let {
            isRequested = true
            ActivityCompat.requestPermissions(this, it, REQUEST_CODE_PERMISSION)
        } ?: run {
            finish()
        }
    }

    /**
     * The activity closes as soon as it is no longer visible, unless its request still waits for
     * an answer: the system hands that answer over when the user comes back, and it is reported
     * to the waiting receiver before the activity closes.
     */
    override fun onStop() {
        super.onStop()
        if (!isRequested) {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_PERMISSION -> {
                // grantResults and permissions are parallel arrays, so index i in one matches
                // index i in the other. An interrupted or cancelled request delivers both empty;
                // nothing was granted then, so every requested permission counts as denied.
                val deniedPermissions = if (grantResults.isEmpty()) {
                    intent?.getStringArrayExtra(KEY_REQUEST_PERMISSIONS) ?: emptyArray()
                } else grantResults
                        .mapIndexed { index, item ->
                            if (item == PackageManager.PERMISSION_DENIED) {
                                permissions[index]
                            } else {
                                null
                            }
                        }
                        .filterNotNull()
                        .toTypedArray()

                // Only the first denied permission whose rationale may be shown gets a toast.
                // Denials without a rationale stay silent.
                var criticalPermission: String? = null
                for (permission in deniedPermissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        criticalPermission = permission
                        break
                    }
                }

                if (criticalPermission != null) {
                    showToastMessage(criticalPermission)
                }
                // The broadcast is sent even when nothing was denied, because an empty array tells
                // the receiver that everything was granted.
                Intent(INTENT_FILTER_PERMISSION_RECEIVER).apply {
                    putExtra(KEY_PERMISSION_DENIED, deniedPermissions)
                    LocalBroadcastManager.getInstance(this@RuntimePermissionActivity).sendBroadcast(this)
                }
                finish()
            }
            else -> return
        }
    }

    private fun showToastMessage(deniedPermission: String) {
        // A permission missing from the map still gets the general message, with an empty string
        // in place of its name.
        val msg = permissionMap[deniedPermission]?.let { resId ->
            getString(R.string.cineditor_se_alert_message_permission_request, getString(resId))
        } ?: run {
            getString(R.string.cineditor_se_alert_message_permission_request, EMPTY_STRING)
        }

        SEToast.getBuilder(this, msg)
            .setView(R.layout.cineditor_gp_editor_toast)
            .setGravity(Gravity.BOTTOM, 0, 0)
            .buildAndShow(Toast.LENGTH_SHORT)
    }
}
