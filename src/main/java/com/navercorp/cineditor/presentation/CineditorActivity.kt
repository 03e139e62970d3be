/*
 * Hosts the video editor. The configuration travels as a serializable extra under the key
 * "configuration" and is read back when the editor fragment is built. The fragment is added only
 * after the storage permissions are granted. An app-wide lifecycle callback watches every activity
 * in the application: when any activity other than this editor or the app launcher is created,
 * started or resumed, transcoding is cancelled and the view model stops encoding. Encoding also
 * stops when this activity is destroyed.
 */
package com.navercorp.cineditor.presentation

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.base.AppBaseActivity
import com.navercorp.cineditor.common.config.ConfigurationData
import com.navercorp.cineditor.data.video.TranscodeUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class CineditorActivity : AppBaseActivity() {

    companion object {

        fun getIntent(context: Context, configuration: ConfigurationData): Intent {
            val intent = Intent(context, CineditorActivity::class.java)
            intent.putExtra("configuration", configuration)
            return intent
        }
    }

    private val globalViewModel: CineditorViewModel by viewModel()

    /**
     * Registered on the whole Application, so these callbacks fire for every activity, this one
     * included. Only created, started and resumed trigger the encoding check.
     */
    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                stopEncodingIfNeeded(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                stopEncodingIfNeeded(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                stopEncodingIfNeeded(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cineditor_activity_editor)

        // Paired with the unregister in onDestroy; the callback object calls back into this
        // activity, so it must not outlive it.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)

        checkPermission {
            // The fragment is added only on a fresh start. When the activity is recreated from
            // saved state, it finishes instead.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.cineditor_root_layout, createCineditorFragment())
                    .commitAllowingStateLoss()
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        globalViewModel.stopEncoding()

        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun stopEncodingIfNeeded(activity: Activity?) {
        // A null activity or component gives an empty name, which matches neither allowed name, so
        // encoding is stopped.
        val toActivityName = activity?.componentName?.className ?: ""
        // Null when the package has no launch intent; then only the editor's own name is exempt.
        val launcherActivityName =
            packageManager.getLaunchIntentForPackage(application.packageName)?.component?.className

        // Any activity other than this editor or the app's launcher stops the encoding.
        if (toActivityName != CineditorActivity::class.qualifiedName &&
            toActivityName != launcherActivityName
        ) {
            TranscodeUtil.cancel(this)

            globalViewModel.stopEncoding()
        }
    }

    private fun checkPermission(gained: () -> Unit) {
        val permissions = arrayListOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.FOREGROUND_SERVICE)
        }

        // RxPermissions emits true only when every requested permission is granted; any denial
        // finishes the activity.
        RxPermissions(this).request(*permissions.toTypedArray()).subscribe { isGranted ->
            if (isGranted) {
                gained()
            } else {
                finish()
            }
        }
    }

    private fun createCineditorFragment(): CineditorFragment {
        // The cast fails if the intent lacks this extra, so callers should build the intent
        // through getIntent.
        val configuration =
            intent.getSerializableExtra("configuration") as ConfigurationData
        return CineditorFragment.getFragment(configuration)
    }
}
