/*
 * Contract for an identity provider: its display info, setup, the login intent for an activity,
 * and turning an activity result into an optional intent.
 */
package com.navercorp.nid.idp.domain.usecase

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.idp.domain.vo.NidIDP

interface IDProviderAction {
    fun idpInfo(): NidIDP

    fun init()

    fun login(activity: AppCompatActivity): Intent

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Intent?
}
