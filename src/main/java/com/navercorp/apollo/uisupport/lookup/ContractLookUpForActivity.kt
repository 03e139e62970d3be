/*
 * Answers contract lookups for one activity by forwarding each query to LookUpUtils with the
 * activity and the contract class.
 */
package com.navercorp.apollo.uisupport.lookup

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * Lookup a presenter(*Contract) for Activity/Fragment.
 */
class ContractLookUpForActivity<Contract>(activity: FragmentActivity, private val contractClazz: Class<Contract>) : ContractLookUp<Contract> {
    /**
     * Held weakly, so the lookup does not keep the activity alive. Once the activity is collected,
     * get() returns null, queries give null or empty lists, and toParentOrError throws.
     */
    private val activityRef: WeakReference<FragmentActivity> = WeakReference(activity)

    override fun toParent(): Contract? = ContractLookUp.LookUpUtils.lookUpParent(activityRef.get(), contractClazz)
    override fun toParentOrError(): Contract = ContractLookUp.LookUpUtils.lookUpParentOrError(activityRef.get(), contractClazz)
    override fun toDirectChildren(): List<Contract> = ContractLookUp.LookUpUtils.lookUpDirectChildren(activityRef.get(), contractClazz)
    /**
     * Passing true selects the active-only filter, while the plain variants use the default false.
     */
    override fun toDirectActiveChildren(): List<Contract> = ContractLookUp.LookUpUtils.lookUpDirectChildren(activityRef.get(), contractClazz, true)
    override fun toAllChildren(): List<Contract> = ContractLookUp.LookUpUtils.lookUpAllChildren(activityRef.get(), contractClazz)
    override fun toAllActiveChildren(): List<Contract> = ContractLookUp.LookUpUtils.lookUpAllChildren(activityRef.get(), contractClazz, true)
}
