/*
 * Finds Activities and Fragments that implement a given contract type, either up the hosting chain
 * or down the fragment tree. The interface exposes parent and child queries. LookUpUtils holds
 * public entry points for an Activity or a Fragment, which return null or an empty list when that
 * argument is null and otherwise delegate to private recursive helpers. Matching uses
 * Class.isAssignableFrom on the runtime class, so subclasses and implementers count, and each
 * unchecked cast relies on that test.
 */
package com.navercorp.apollo.uisupport.lookup

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Lookup a presenter(*Contract) for Activity/Fragment.
 */
interface ContractLookUp<Contract> {
    fun toParent(): Contract?
    fun toParentOrError(): Contract
    fun toDirectChildren(): List<Contract>
    /**
     * The active variants keep only fragments whose userVisibleHint is true.
     */
    fun toDirectActiveChildren(): List<Contract>
    fun toAllChildren(): List<Contract>
    fun toAllActiveChildren(): List<Contract>

    object LookUpUtils {
        // The search starts at the activity's own parent, so the given activity is never returned.
        fun <Contract> lookUpParent(activity: FragmentActivity?, contractClazz: Class<Contract>): Contract? {
            return if (activity != null) {
                lookUpParentRecursive(activity.parent, contractClazz)
            } else null
        }

        // A missing match, including one caused by a null argument, becomes a ClassCastException
        // that names the contract.
        fun <Contract> lookUpParentOrError(activity: FragmentActivity?, contractClazz: Class<Contract>): Contract {
            return lookUpParent(activity, contractClazz)
                    ?: throw ClassCastException("There is no parent class that implements " + contractClazz.name)
        }

        fun <Contract> lookUpDirectChildren(activity: FragmentActivity?, contractClazz: Class<Contract>,
                                            activeOnly: Boolean = false): List<Contract> {
            return if (activity != null) {
                lookUpDirectChildren(activity.supportFragmentManager, contractClazz, activeOnly)
            } else emptyList()
        }

        fun <Contract> lookUpAllChildren(activity: FragmentActivity?, contractClazz: Class<Contract>,
                                         activeOnly: Boolean = false): List<Contract> {
            return if (activity != null) {
                lookUpAllChildren(activity.supportFragmentManager, contractClazz, activeOnly)
            } else emptyList()
        }

        // The fragment itself is skipped. The walk climbs its parent fragments, then its host
        // activity and that activity's parents. Example: for fragment C inside B inside A in
        // activity X, the walk checks B, A, X, then X's parent chain.
        fun <Contract> lookUpParent(fragment: Fragment?, contractClazz: Class<Contract>): Contract? {
            return if (fragment != null) {
                lookUpParentRecursive(fragment.parentFragment, fragment.activity, contractClazz)
            } else null
        }

        fun <Contract> lookUpParentOrError(fragment: Fragment?, contractClazz: Class<Contract>): Contract {
            return lookUpParent(fragment, contractClazz)
                    ?: throw ClassCastException("There is no parent class that implements " + contractClazz.name)
        }

        fun <Contract> lookUpDirectChildren(fragment: Fragment?, contractClazz: Class<Contract>,
                                            activeOnly: Boolean = false): List<Contract> {
            return if (fragment != null) {
                lookUpDirectChildren(fragment.childFragmentManager, contractClazz, activeOnly)
            } else emptyList()
        }

        fun <Contract> lookUpAllChildren(fragment: Fragment?, contractClazz: Class<Contract>,
                                         activeOnly: Boolean = false): List<Contract> {
            return if (fragment != null) {
                lookUpAllChildren(fragment.childFragmentManager, contractClazz, activeOnly)
            } else emptyList()
        }

        // Tests parentActivity, then each Activity.parent in turn, until one matches or the chain
        // ends.
        private fun <Contract> lookUpParentRecursive(parentActivity: Activity?,
                                                     contractClazz: Class<Contract>): Contract? {

            // Found parent presenter
            if (parentActivity != null && contractClazz.isAssignableFrom(parentActivity.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                return parentActivity as Contract
            }

            // iterate parent
            return if (parentActivity != null && parentActivity.parent != null) {
                lookUpParentRecursive(parentActivity.parent, contractClazz)
            } else null
        }

        // Climbs parent fragments first. Once a fragment has no parent fragment, the host
        // activity, passed down unchanged, is checked, followed by its parents. When
        // parentFragment is null, the search goes straight to the activity.
        private fun <Contract> lookUpParentRecursive(parentFragment: Fragment?,
                                                     parentActivity: Activity?,
                                                     contractClazz: Class<Contract>): Contract? {

            // Found parent presenter
            if (parentFragment != null && contractClazz.isAssignableFrom(parentFragment.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                return parentFragment as Contract
            }

            // iterate parent
            if (parentFragment != null && parentFragment.parentFragment != null) {
                return lookUpParentRecursive(parentFragment.parentFragment,
                        parentActivity,
                        contractClazz
                )
            }

            // escalate parent-activity
            if (parentActivity != null) {
                return lookUpParentRecursive(parentActivity,
                        contractClazz
                )
            }

            return null
        }

        // Looks only at fragments owned directly by this manager, in the manager's list order, and
        // does not visit nested fragments. A null manager yields an empty list.
        private fun <Contract> lookUpDirectChildren(fragmentManager: FragmentManager?,
                                                    contractClazz: Class<Contract>,
                                                    activeOnly: Boolean): List<Contract> {

            val list = mutableListOf<Contract>()

            fragmentManager
                    ?.fragments
                    ?.forEach {
                        if (contractClazz.isAssignableFrom(it.javaClass)) {
                            if (!activeOnly || it.userVisibleHint) {
                                @Suppress("UNCHECKED_CAST")
                                list.add(it as Contract)
                            }
                        }
                    }

            return list
        }

        private fun <Contract> lookUpAllChildren(fragmentManager: FragmentManager?,
                                                 contractClazz: Class<Contract>,
                                                 activeOnly: Boolean): List<Contract> {
            val list = mutableListOf<Contract>()
            // The recursive helper fills this one shared list.
            lookUpChildrenRecursive(fragmentManager, contractClazz, list, activeOnly)
            return list
        }

        // Depth-first walk that searches a fragment's children before testing the fragment itself,
        // so descendants appear ahead of their parent. Example: A with child A1, followed by
        // sibling B, gives [A1, A, B] when all match.
        private fun <Contract> lookUpChildrenRecursive(fragmentManager: FragmentManager?,
                                                       contractClazz: Class<Contract>,
                                                       children: MutableList<Contract>,
                                                       activeOnly: Boolean) {
            fragmentManager?.fragments?.forEach {
                lookUpChildrenRecursive(it.childFragmentManager, contractClazz, children, activeOnly)

                // Active filtering applies to each fragment separately: a hidden fragment is
                // skipped, but its children were already searched and may have been added.
                if (contractClazz.isAssignableFrom(it.javaClass) && (!activeOnly || it.userVisibleHint)) {
                    @Suppress("UNCHECKED_CAST")
                    children.add(it as Contract)
                }
            }
        }
    }
}
