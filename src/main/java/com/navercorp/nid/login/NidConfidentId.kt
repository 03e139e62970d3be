package com.navercorp.nid.login

import android.content.Context
import com.navercorp.nid.login.api.callback.CheckConfidentIdCallback

/** Callback of a secret-ID list check that only stores its marks (NaverNidConnection stores them). */
fun saveIsConfident(context: Context): CheckConfidentIdCallback = CheckConfidentIdCallback(context)
