/*
 * Shows horizontal social-login buttons for Google, LINE and Facebook, and sends each tap into
 * that provider's login screen. At construction the layout is inflated into this container, and
 * each button gets its provider's icon, title and click handler when the view model returns that
 * provider. The host must hand in result launchers through the three setters. A tap then checks
 * whether another simple-login account can be added, optionally asks for consent, and launches the
 * provider's login intent with the matching launcher. The result goes to whatever callback was
 * registered with that launcher, not to this view.
 */
package com.navercorp.nid.idp.ui.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.ui.viewmodel.NidSocialLoginContainerViewModel
import com.navercorp.nid.idp.ui.widget.NidSocialLoginHorizontalButton
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSocialLoginContainerBinding
import com.navercorp.nid.login.popup.NidSimpleAlertPopup

class NidSocialLoginContainer @JvmOverloads constructor (
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : ConstraintLayout(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {

    // 뷰 바인딩
    private val binding: NidSocialLoginContainerBinding =
        NidSocialLoginContainerBinding.inflate(LayoutInflater.from(context), this, true)

    // 액티비티 result listener, 다른 액티비티를 띄우고 해당 액티비티의 결과를 수신받는 다.
    private var facebookLauncher: ActivityResultLauncher<Intent>? = null
    private var lineLauncher: ActivityResultLauncher<Intent>? = null
    private var googleLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Each setup step is independent. A step returns early when its provider is null, so that
     * button gets no icon, title or listener from this class.
     */
    init {
        setupGoogleButton()
        setupLineButton()
        setupFacebookButton()
    }

    //  버튼 각각 셋팅

    // 구글 버튼 셋팅
    private fun setupGoogleButton() {
        // A new view model is created for each provider. When googleIDP is null, the Google button
        // is left as the layout defines it.
        val idp = NidSocialLoginContainerViewModel().googleIDP ?: return

        val button = binding.googleLogin

        // 버튼의 아이콘
        button.setIcon(idp.idpInfo().iconResourceIdForHorizontalButton)

        // 버튼이 보여지는 문구 셋팅
        val format = binding.root.context.getString(R.string.nid_social_login_horizontal_button_title)
        // The provider's display name fills the placeholder in the shared title resource; for
        // example, a name of "Google" is substituted into that string. All three buttons use this
        // same resource.
        val title = String.format(format, idp.idpInfo().name)
        button.setTitle(title)

        // 버튼의 클릭 이벤트 셋팅
        button.setClickListener { view: View -> onGoogleButtonClick(button, idp, this, view) }
    }

    // 라인 버튼의 셋팅
    private fun setupLineButton() {
        // Same steps as the Google setup, but taps go to onLineButtonClick and therefore to
        // lineLauncher.
        val idp = NidSocialLoginContainerViewModel().lineIDP ?: return

        val button = binding.lineLogin

        button.setIcon(idp.idpInfo().iconResourceIdForHorizontalButton)

        val format = binding.root.context.getString(R.string.nid_social_login_horizontal_button_title)
        val title = String.format(format, idp.idpInfo().name)
        button.setTitle(title)

        button.setClickListener { view: View -> onLineButtonClick(button, idp, this, view) }
    }

    // 페이스북 버튼 셋팅
    private fun setupFacebookButton() {
        // Same steps again; taps go to onFacebookButtonClick and facebookLauncher.
        val idp = NidSocialLoginContainerViewModel().facebookIDP ?: return

        val button = binding.facebookLogin

        button.setIcon(idp.idpInfo().iconResourceIdForHorizontalButton)

        val format = binding.root.context.getString(R.string.nid_social_login_horizontal_button_title)
        val title = String.format(format, idp.idpInfo().name)
        button.setTitle(title)

        button.setClickListener { view: View -> onFacebookButtonClick(button, idp, this, view) }
    }

    /**
     * Evaluated on each login attempt. The view's context must be an AppCompatActivity, or the
     * cast throws ClassCastException when a login intent is built.
     */
    private val activity: AppCompatActivity
        get() = context as AppCompatActivity

    /**
     * Launchers are read only when a button is tapped, so all three setters may be called any time
     * before that. If a tap happens with no launcher set, the intent is built but nothing is
     * launched.
     */
    fun setFacebookLauncher(launcher: ActivityResultLauncher<Intent>) {
        facebookLauncher = launcher
    }

    fun setGoogleLauncher(launcher: ActivityResultLauncher<Intent>) {
        googleLauncher = launcher
    }

    fun setLineLauncher(launcher: ActivityResultLauncher<Intent>) {
        lineLauncher = launcher
    }

    /**
     * The handlers live in the companion object and reach the view's launchers and activity only
     * through the container argument; the view parameter is not read.
     */
    companion object {
        //클릭 이벤트
        // 구글 버튼 클릭 이벤트 처리
        // 버튼을 누르면 구글 아이디 선택창을 띄워야한다.(IDP 로그인 액티비티)
        // 로그인 인텐트는 googleLauncher 가 셋팅되어 있으면 그 런처로 실행한다.
        private fun onGoogleButtonClick(
            button: NidSocialLoginHorizontalButton,
            idp: IDProviderAction,
            container: NidSocialLoginContainer,
            view: View
        ) {
            // 간편로그인 계정을 추가 가능한지 판단
            if (!NidAccountManager.isAbleAddingSimpleLoginAccount(button.context)) {
                // 오류 팝업
                val popup = NidSimpleAlertPopup(button.context)
                // When the account check fails, only this alert is shown and no login starts.
                popup.show()
                return                                              // 추가 불가능시 바로 종료
            }
            // 동의팝업 사용 옵션
            if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
                // With the terms option on, login starts only from the positive button. The
                // negative button just dismisses, and closing the dialog any other way starts
                // nothing.
                AlertDialog.Builder(button.context)
                    .setMessage(R.string.nid_idp_term_message)
                    .setPositiveButton(R.string.nid_idp_term_positive) { dialog, _ ->
                        val intent = idp.login(container.activity)      // 로그인 창을 띄우는 인텐트
                        // If googleLauncher was never set, the intent from idp.login is built and
                        // then dropped.
                        container.googleLauncher?.launch(intent)        // 런처로 실행
                    }
                    .setNegativeButton(R.string.nid_idp_term_negative) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            } else {
                // Without the terms option, the login intent is built and launched on the tap
                // itself.
                val intent = idp.login(container.activity)              // 위와 동일
                container.googleLauncher?.launch(intent)                // 위와 동일
            }
        }

        // 이하 위에 주석과 동일
        private fun onLineButtonClick(
            button: NidSocialLoginHorizontalButton,
            idp: IDProviderAction,
            container: NidSocialLoginContainer,
            view: View
        ) {
            // Same gate as the Google handler: when no further simple-login account can be added,
            // the alert is shown and the method returns.
            if (!NidAccountManager.isAbleAddingSimpleLoginAccount(button.context)) {
                val popup = NidSimpleAlertPopup(button.context)
                popup.show()
                return
            }
            if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
                AlertDialog.Builder(button.context)
                    .setMessage(R.string.nid_idp_term_message)
                    .setPositiveButton(R.string.nid_idp_term_positive) { dialog, _ ->
                        val intent = idp.login(container.activity)
                        // The launcher is the only difference from the Google handler, so the
                        // result reaches the callback registered for LINE.
                        container.lineLauncher?.launch(intent)
                    }
                    .setNegativeButton(R.string.nid_idp_term_negative) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            } else {
                val intent = idp.login(container.activity)
                container.lineLauncher?.launch(intent)
            }
        }

        // 이하 위에 주석과 동일
        private fun onFacebookButtonClick(
            button: NidSocialLoginHorizontalButton,
            idp: IDProviderAction,
            container: NidSocialLoginContainer,
            view: View
        ) {
            // Same account check and alert as the other two handlers.
            if (!NidAccountManager.isAbleAddingSimpleLoginAccount(button.context)) {
                val popup = NidSimpleAlertPopup(button.context)
                popup.show()
                return
            }
            if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
                AlertDialog.Builder(button.context)
                    .setMessage(R.string.nid_idp_term_message)
                    .setPositiveButton(R.string.nid_idp_term_positive) { dialog, _ ->
                        val intent = idp.login(container.activity)
                        // The result is routed to the callback registered through
                        // setFacebookLauncher; nothing is launched if it was never called.
                        container.facebookLauncher?.launch(intent)
                    }
                    .setNegativeButton(R.string.nid_idp_term_negative) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            } else {
                val intent = idp.login(container.activity)
                container.facebookLauncher?.launch(intent)
            }
        }
    }
}
