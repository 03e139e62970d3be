/*
 * Helpers for FragmentManager and Fragment: lambda-built transactions that commit at once, typed
 * lookups by tag, id or class, presence checks, and a contract lookUp for fragments.
 */
package com.navercorp.apollo.uisupport.extension

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.navercorp.apollo.uisupport.lookup.ContractLookUp
import com.navercorp.apollo.uisupport.lookup.ContractLookUpForFragment

/**
 * Runs func on a fresh transaction, pushes it on the back stack under backStackName if asked, and
 * commits with commitAllowingStateLoss, so a call after state is saved does not throw but the
 * change can be lost on restore.
 */
fun FragmentManager.inTransaction(addToBackStack: Boolean = false,
                                           backStackName: String? = null,
                                           func: FragmentTransaction.() -> FragmentTransaction) {
    if (addToBackStack) {
        beginTransaction()
                .func()
                .addToBackStack(backStackName)
                .commitAllowingStateLoss()
    } else {
        beginTransaction()
                .func()
                .commitAllowingStateLoss()
    }
}

/**
 * Null both when no fragment has the tag and when the one found is not a T.
 */
inline fun <reified T : Fragment> FragmentManager.findByTag(tag: String): T? {
    return findFragmentByTag(tag) as? T
}

inline fun <reified T : Fragment> FragmentManager.findById(@IdRes id: Int): T? {
    return findFragmentById(id) as? T
}

/**
 * Keeps only the fragments currently in the manager that are instances of T, in manager order.
 */
inline fun <reified T : Fragment> FragmentManager.find(): List<T> {
    val out = mutableListOf<T>()
    for (fragment in fragments) {
        val typed = fragment as? T
        if (typed != null) {
            out.add(typed)
        }
    }
    return out
}

fun FragmentManager.hasTag(tag: String): Boolean {
    return findFragmentByTag(tag) != null
}

fun FragmentManager.hasId(@IdRes id: Int): Boolean {
    return findFragmentById(id) != null
}

inline fun <reified T> Fragment.lookUp(): ContractLookUp<T> {
    return ContractLookUpForFragment(this, T::class.java)
}
