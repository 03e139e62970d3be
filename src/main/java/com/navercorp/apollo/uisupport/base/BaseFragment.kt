/*
 * Fragment base that ties disposables to its lifecycle, routes back presses to its children, and
 * supports a result flow between fragments. startFragmentForResult adds a fragment with this one
 * as its target under a named back-stack entry. finish hands the result to the target and pops
 * that entry. A result aimed at a paused target is queued and replayed on its next onResume.
 */
package com.navercorp.apollo.uisupport.base

import android.os.Bundle

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.navercorp.apollo.uisupport.lookup.ContractLookUpForFragment
import com.navercorp.apollo.uisupport.rx.DisposeBag
import com.navercorp.apollo.uisupport.rx.DisposeBagAware

import io.reactivex.disposables.Disposable

@Suppress("CanBeParameter")
abstract class BaseFragment: Fragment(), BackPressAware, DisposeBagAware {

    private val disposeBag = DisposeBag()

    // Actions deferred while the fragment is paused; null while it is resumed.
    private var pendingActions: MutableList<() -> Unit>? = null

    init {
        lifecycle.addObserver(disposeBag)
    }

    final override fun bind(disposable: Disposable) {
        disposeBag.bind(disposable)
    }

    /**
     * Children get the press first. This fragment's own onBackPressed is the fallback, and it
     * returns false unless overridden.
     */
    final override fun onTransferBackPressed(): Boolean {
        val backPressAwareList = ContractLookUpForFragment(
            this,
            BackPressAware::class.java
        ).toDirectActiveChildren()

        for (backPressAware in backPressAwareList) {
            if (backPressAware.onBackPressed()) {
                return true
            }
        }

        return onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        pendingActions?.forEach {
            it()
        }
        pendingActions = null
    }

    override fun onPause() {
        // Set before super so that actions arriving during or after the pause are queued rather
        // than run on a paused fragment.
        pendingActions = ArrayList()
        super.onPause()
    }

    private fun doWhenResume(action: () -> Unit) {
        // Runs at once when resumed; otherwise the action waits for the next onResume.
        if (pendingActions != null) {
            pendingActions!!.add(action)
        } else {
            action()
        }
    }

    fun startFragmentForResult(
        requestCode: Int,
        fragment: BaseFragment
    ) {
        startFragmentForResult(
            android.R.id.content,
            requestCode,
            fragment
        )
    }

    fun startFragmentForResult(
        @IdRes containerViewId: Int,
        requestCode: Int,
        fragment: BaseFragment
    ) {
        // Does nothing when fragmentManager is null.
        fragmentManager?.run {
            val target = this@BaseFragment
            // The name combines the target's class and the request code, so finish can pop exactly
            // this entry.
            val backStackName = target.createTargetBackStackName(
                target,
                requestCode
            )

            beginTransaction()
                .also { fragmentTransaction ->
                    fragment.setTargetFragment(target, requestCode)
                    fragmentTransaction.add(containerViewId, fragment, "TAG-${fragment::class.java.canonicalName}")
                }
                .addToBackStack(backStackName)
                .commitAllowingStateLoss()
        }
    }

    fun finish(
        resultCode: Int = RESULT_CANCELED,
        resultData: Bundle = Bundle.EMPTY
    ) {
        // Without a BaseFragment target, nothing is delivered or popped.
        val target = targetFragment as? BaseFragment ?: return
        target.doWhenResume {
            target.onFragmentResult(
                targetRequestCode,
                resultCode,
                resultData
            )
        }

        fragmentManager?.run {
            // POP_BACK_STACK_INCLUSIVE also removes the named entry, so the fragment added in
            // startFragmentForResult goes with it. For example, a target with request code 7 pops
            // "BackStack-<its canonical name>-7".
            popBackStack(
                target.createTargetBackStackName(target, targetRequestCode),
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }

    private fun createTargetBackStackName(target: Fragment, requestCode: Int): String {
        return "BackStack-" + target.javaClass.canonicalName + "-" + requestCode
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    open fun onFragmentResult(requestCode: Int, resultCode: Int, resultData: Bundle) {

    }

    companion object {
        const val RESULT_OK = 0
        const val RESULT_CANCELED = -1
    }
}
