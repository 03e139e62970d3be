/*
 * Answers contract lookups for one fragment, searching upward through its parent fragments and
 * host activity and downward through its child fragment manager.
 */
package com.navercorp.apollo.uisupport.lookup

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * Lookup a presenter(*Contract) for Activity/Fragment.
 */
class ContractLookUpForFragment<Contract>(fragment: Fragment, private val contractClazz: Class<Contract>) : ContractLookUp<Contract> {
    /**
     * Held weakly, so after the fragment is collected, queries behave as for a null fragment: they
     * return null or empty lists, and toParentOrError throws ClassCastException.
     */
    private val fragmentRef: WeakReference<Fragment> = WeakReference(fragment)

    override fun toParent(): Contract? = ContractLookUp.LookUpUtils.lookUpParent(fragmentRef.get(), contractClazz)
    override fun toParentOrError(): Contract = ContractLookUp.LookUpUtils.lookUpParentOrError(fragmentRef.get(), contractClazz)
    override fun toDirectChildren(): List<Contract> = ContractLookUp.LookUpUtils.lookUpDirectChildren(fragmentRef.get(), contractClazz)
    /**
     * Passes true to keep only children whose userVisibleHint is set.
     */
    override fun toDirectActiveChildren(): List<Contract> = ContractLookUp.LookUpUtils.lookUpDirectChildren(fragmentRef.get(), contractClazz, true)
    override fun toAllChildren(): List<Contract> = ContractLookUp.LookUpUtils.lookUpAllChildren(fragmentRef.get(), contractClazz)
    override fun toAllActiveChildren(): List<Contract> = ContractLookUp.LookUpUtils.lookUpAllChildren(fragmentRef.get(), contractClazz, true)
}
