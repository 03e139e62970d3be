package com.navercorp.nid.account

/** Backs up the simple-login ids after a sign-in; the app may hand one in. */
interface NidAccountBackupService {
    fun backup()
}
