package com.navercorp.nid.idp.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.login.NaverLoginSdk

/** The outside providers the app set up on NaverLoginSdk, for the social sign-in buttons. */
class NidSocialLoginContainerViewModel : ViewModel() {
    val googleIDP: IDProviderAction? get() = NaverLoginSdk.googleIDProvider
    val lineIDP: IDProviderAction? get() = NaverLoginSdk.lineIDProvider
    val facebookIDP: IDProviderAction? get() = NaverLoginSdk.facebookIDProvider
}
