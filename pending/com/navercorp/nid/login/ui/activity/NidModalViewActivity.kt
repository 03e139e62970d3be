/*
 * Hosts a modal login screen that shows one of two fragments, full login or simple
 * (stored-account) login, in a container view, picked from the "MODAL_VIEW_TYPE" intent extra.
 * onCreate installs the fragment factory, inflates the binding and registers a callback on the
 * view model. onResume then shows the first fragment once, guarded by a flag kept on the view
 * model. Callback events either swap the fragment or finish with result 1001 (success) or 1003
 * (cancel). The companion builds the launching intents, so the extra always holds an enum name.
 */
package com.navercorp.nid.login.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.databinding.NidModalViewActivityBinding
import com.navercorp.nid.login.domain.vo.NidModalViewType
import com.navercorp.nid.login.ui.broadcast.NidBroadcastSender
import com.navercorp.nid.login.ui.factory.NidModalViewFactory
import com.navercorp.nid.login.ui.modal.NidLoginModalView
import com.navercorp.nid.login.ui.modal.NidModalViewCallback
import com.navercorp.nid.login.ui.modal.NidSimpleLoginModalView
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel

class NidModalViewActivity : NidActivityBase() {

    private var _binding: NidModalViewActivityBinding? = null
    /**
     * Throws if read before onCreate inflates the binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!

    /**
     * Activity-scoped view model outlives recreation on rotation, so isAlreadyShowModalView
     * carries over to the new instance.
     */
    private val viewModel by viewModels<NidModalViewActivityViewModel>()

    private val broadcastSender by lazy { NidBroadcastSender(this) }

    private fun initObserver() {
        // Maps modal events to outcomes: finishing with a result code, or replacing the fragment
        // in the container.
        viewModel.setCallback(object : NidModalViewCallback {
            override fun onSuccess() {
                NidLog.d(TAG, "NidModalViewCallback#onSuccess()")
                // Success uses 1001, which callers can tell apart from the 1003 set by cancel and
                // by an outside tap.
                setResult(1001)
                finish()
            }

            override fun onTransaction(type: NidModalViewType) {
                // A SIMPLE request falls back to full login when no accounts are stored, e.g.
                // count 0 shows NidLoginModalView.
                when (type) {
                    NidModalViewType.SIMPLE -> {
                        if (NidAccountManager.getAccountCount() > 0) {
                            showSimpleLoginModalView()
                        } else {
                            showLoginModalView()
                        }
                    }

                    else -> {
                        showLoginModalView()
                    }
                }
            }

            override fun onCancel() {
                NidLog.d(TAG, "NidModalViewCallback#onCancel()")
                setResult(1003)
                finish()
            }

            // The id, message and isAuthOnly arguments are not used here; an expired token always
            // leads to the full login fragment.
            override fun onExpiredToken(id: String?, message: String?, isAuthOnly: Boolean) {
                showLoginModalView()
            }
        })
    }

    private fun initView() {
        // A tap outside the modal ends the activity with the same 1003 result as onCancel.
        binding.outside.setOnClickListener {
            setResult(1003)
            finish()
        }
    }

    private fun showLoginModalView() {
        // Built through the factory installed in onCreate, so a new fragment is made the same way
        // the fragment manager makes restored ones.
        val loginModalViewFragment =
            supportFragmentManager.fragmentFactory.instantiate(classLoader, NidLoginModalView::class.java.name)
        // commitNow applies the replace synchronously, so the container holds only the new modal
        // before this method returns.
        supportFragmentManager.beginTransaction()
            .replace(binding.container.id, loginModalViewFragment)
            .commitNow()
    }

    private fun showSimpleLoginModalView() {
        val simpleLoginModalViewFragment =
            supportFragmentManager.fragmentFactory.instantiate(
                classLoader,
                NidSimpleLoginModalView::class.java.name
            )
        supportFragmentManager.beginTransaction()
            .replace(binding.container.id, simpleLoginModalViewFragment)
            .commitNow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        NidLog.d(TAG, "called onConfigurationChanged(newConfig)")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate because super restores saved fragments, and it must use this
        // factory to create them.
        supportFragmentManager.setFragmentFactory(NidModalViewFactory())

        super.onCreate(savedInstanceState)

        _binding = NidModalViewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        initView()
        initObserver()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Stops the fragment from being re-added on every resume, e.g. after returning from
        // another screen or after rotation when it was already restored.
        if (viewModel.isAlreadyShowModalView) {
            return
        }
        viewModel.isAlreadyShowModalView = true

        // LOGIN shows full login. SIMPLE with at least one account shows simple login. A missing
        // or unknown value, or SIMPLE with zero accounts, shows full login.
        val type = intent.getStringExtra("MODAL_VIEW_TYPE")
        if (type == NidModalViewType.LOGIN.name) {
            showLoginModalView()
        } else if (type == NidModalViewType.SIMPLE.name && NidAccountManager.getAccountCount() > 0) {
            showSimpleLoginModalView()
        } else {
            showLoginModalView()
        }
    }

    companion object {
        const val TAG = "NidModalViewActivity"

        fun getIntent(context: Context): Intent {
            // SIMPLE when at least one account is stored, otherwise LOGIN. The name is stored as a
            // string for onResume to compare.
            val type =
                if (NidAccountManager.getAccountCount() > 0)
                    NidModalViewType.SIMPLE
                else
                    NidModalViewType.LOGIN

            return Intent(context, NidModalViewActivity::class.java).apply {
                putExtra("MODAL_VIEW_TYPE", type.name)
            }
        }

        /**
         * The caller chooses the type, but onResume still shows full login for SIMPLE if no
         * accounts exist at that point.
         */
        fun getIntent(context: Context, type: NidModalViewType): Intent {
            return Intent(context, NidModalViewActivity::class.java).apply {
                putExtra("MODAL_VIEW_TYPE", type.name)
            }
        }
    }
}
