/*
 * A RecyclerView adapter that shows one row for each ID string in the list it was given. Each row
 * is inflated from NidSimpleLoginItemBinding and wrapped in a SimpleLoginViewHolder, which then
 * receives the activity, the ID and the callbacks.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.databinding.NidSimpleLoginItemBinding

internal class SimpleLoginAdapter (
    private val activity: Activity,
    private val idList: List<String>,
    private val simpleIdCallback: NidSimpleIdCallback,
    private val logoutCallback: LogoutEventCallback?
) : RecyclerView.Adapter<SimpleLoginViewHolder>() {
    companion object {
        const val TAG = "SimpleLoginAdapter"
    }

    override fun getItemCount() = idList.size

    /**
     * The logout callback reaches a row only when someone is logged in and a callback was
     * supplied. Because this is checked each time a row is bound, rows bound before and after a
     * login change can differ.
     */
    override fun onBindViewHolder(holder: SimpleLoginViewHolder, position: Int) {
        val item = idList[position]

        if (NidLoginManager.isLoggedIn() && logoutCallback != null) {
            holder.bind(activity = activity, item = item, simpleIdCallback = simpleIdCallback, logoutCallback = logoutCallback)
        }
        else {
            holder.bind(activity = activity, item = item, simpleIdCallback = simpleIdCallback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleLoginViewHolder {
        val binding = NidSimpleLoginItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SimpleLoginViewHolder(binding)
    }
}
