/*
 * Announces login and logout start and finish as local broadcasts limited to the app's own
 * package. Each message builds an Intent with a fixed action. The two start messages also add
 * account extras read from the login manager and the cookie manager. Every send runs inside
 * runCatching, so an exception while reading account data or sending is swallowed and that message
 * is simply not delivered.
 */
package com.navercorp.nid.login.ui.broadcast

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.cookie.NidCookieManager

internal class NidBroadcastSender(val context: Context) {
    /**
     * lazy waits to fetch the LocalBroadcastManager until the first message, when a .value read
     * triggers it.
     */
    private val localBroadcastManager = lazy { LocalBroadcastManager.getInstance(context) }
    fun messageLoginStart(id: String?) {
        runCatching {
            val intent = Intent("com.nhn.android.nid.login.started")

            // Extras are added only when an account is already logged in. Otherwise the start
            // message carries just the action.
            if (NidLoginManager.isLoggedIn()) {
                intent.putExtra("id", NidLoginManager.getEffectiveId())
                intent.putExtra(
                    "fid",
                    NaverAccount.getRidOfNaverEmail(NidLoginManager.getNaverFullId())
                )
                // try_id comes from the id argument, the account being logged into. id and fid
                // describe the account that is currently logged in.
                intent.putExtra(
                    "try_id",
                    NaverAccount.getEffectiveIdFromFullId(NaverAccount.getRidOfNaverEmail(id))
                )
                intent.putExtra(
                    "cookie",
                    NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB)
                )
            }
            intent.setPackage(context.packageName)
            localBroadcastManager.value.sendBroadcast(intent)
        }
    }

    fun messageLoginFinish() {
        runCatching {
            val intent = Intent("com.nhn.android.nid.login.finished")
            intent.setPackage(context.packageName)
            localBroadcastManager.value.sendBroadcast(intent)
        }
    }

    fun messageLogoutStart(id: String?) {
        runCatching {
            val intent = Intent("com.nhn.android.nid.logout.started")
            // Unlike the login start message, these extras are always added. All but the cookie
            // come from the id argument.
            intent.putExtra("id", NaverAccount.getEffectiveIdFromFullId(id))
            intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(id))
            intent.putExtra(
                "cookie",
                NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB)
            )
            intent.setPackage(context.packageName)
            localBroadcastManager.value.sendBroadcast(intent)
        }
    }

    fun messageLogoutFinish() {
        runCatching {
            val intent = Intent("com.nhn.android.nid.logout.finished")
            intent.setPackage(context.packageName)
            localBroadcastManager.value.sendBroadcast(intent)
        }
    }
}
