/*
 * Gives a FragmentActivity a typed lookUp that builds a ContractLookUpForActivity for the reified
 * contract type T.
 */
package com.navercorp.apollo.uisupport.extension

import androidx.fragment.app.FragmentActivity

import com.navercorp.apollo.uisupport.lookup.ContractLookUp
import com.navercorp.apollo.uisupport.lookup.ContractLookUpForActivity

inline fun <reified T> FragmentActivity.lookUp(): ContractLookUp<T> {
    return ContractLookUpForActivity(this, T::class.java)
}
