/*
 * Forwards the library's login and logout local broadcasts to a single NidStateCallback. The
 * companion's registered field is shared by every instance, so register first unregisters
 * whichever receiver was last registered through it, even from another instance.
 */
package com.navercorp.nid.login.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Passes the library's four local broadcasts to a NidStateCallback. One registration at a time. */
class NidBroadcastReceiver : BroadcastReceiver() {
    private var callback: NidStateCallback? = null

    /**
     * Actions other than the four constants fall through the when and are ignored. When no
     * callback is set, nothing happens.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            LOGIN_STARTED -> callback?.onLoginStarted()
            LOGIN_FINISHED -> callback?.onLoginFinished()
            LOGOUT_STARTED -> callback?.onLogoutStarted()
            LOGOUT_FINISHED -> callback?.onLogoutFinished()
        }
    }

    fun register(context: Context, callback: NidStateCallback) {
        unregister(context)
        this.callback = callback
        val filter = IntentFilter().apply {
            addAction(LOGIN_STARTED)
            addAction(LOGIN_FINISHED)
            addAction(LOGOUT_STARTED)
            addAction(LOGOUT_FINISHED)
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter)
        registered = this
    }

    /**
     * Removes the receiver held in the companion, which may be a different instance from this one.
     * When nothing is registered, the call does nothing.
     */
    fun unregister(context: Context) {
        registered?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        registered = null
    }

    companion object {
        const val LOGIN_STARTED = "com.nhn.android.nid.login.started"
        const val LOGIN_FINISHED = "com.nhn.android.nid.login.finished"
        const val LOGOUT_STARTED = "com.nhn.android.nid.logout.started"
        const val LOGOUT_FINISHED = "com.nhn.android.nid.logout.finished"
        private var registered: NidBroadcastReceiver? = null
    }
}
