package com.navercorp.nid.legacy.crypto

import android.content.Context
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.preference.NidLoginPreferenceManager
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking

/**
 * The RSA key the password is encrypted with. A key comes with sign-in answers and is kept for
 * seven days; without a valid one, a new one is asked of the server ("sessionKey,keyName,n,e").
 */
class RSAKeyManager(private val context: Context) {

    val rsaKey: NidLoginPreferenceManager.RSAKey
        get() {
            val stored = NidLoginPreferenceManager.getRSAKey()
            if (isValid(stored)) {
                return stored
            }
            // Asked on a worker thread: the caller may be the main thread.
            val answer = Executors.newSingleThreadExecutor().let { executor ->
                try {
                    executor.submit<String?> {
                        runBlocking { NidApi.create().requestRSAKey().body()?.string() }
                    }.get()
                } finally {
                    executor.shutdown()
                }
            }
            val parts = answer?.trim()?.split(",") ?: emptyList()
            if (parts.size == 4) {
                NidLoginPreferenceManager.setRSAKey(parts[0], parts[3], parts[2], parts[1], System.currentTimeMillis() / 1000)
            }
            return NidLoginPreferenceManager.getRSAKey()
        }

    fun deleteRSAKey() {
        NidLoginPreferenceManager.setRSAKey("", "", "", "", 0)
    }

    private fun isValid(key: NidLoginPreferenceManager.RSAKey): Boolean {
        val now = System.currentTimeMillis() / 1000
        val issueTime = NidLoginPreferenceManager.getRsaKeyIssueTime()
        return issueTime - 60 * 60 < now && issueTime + 7 * 24 * 60 * 60 > now &&
            key.sessionKey.isNotEmpty() && key.publicKey.length > 10 && key.exponent.length > 1
    }
}
