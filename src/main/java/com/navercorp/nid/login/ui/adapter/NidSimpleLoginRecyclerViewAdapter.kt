/*
 * Shows one row per simple-login ID. Each row is inflated from the item binding, bound with the
 * popup menu callback, tagged with its ID and made clickable. A click sends a NidNClicks code only
 * for the first three rows, then hands the row's ID to the login callback.
 */
package com.navercorp.nid.login.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nid.login.databinding.NidSimpleLoginIdItemViewBinding
import com.navercorp.nid.login.domain.vo.NidSimpleLoginId
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.login.ui.viewholder.NidSimpleLoginIdViewHolder
import com.navercorp.nid.nclicks.NidNClicks

internal class NidSimpleLoginRecyclerViewAdapter(
    private val simpleLoginIdList: List<NidSimpleLoginId>,
    private val loginCallback: Callback,
    private val popupWindowCallback: NidSimpleMenuPopupWindow.Callback
) : RecyclerView.Adapter<NidSimpleLoginIdViewHolder>() {

    interface Callback {
        fun onLogin(simpleLoginId: NidSimpleLoginId)
    }

    override fun onBindViewHolder(holder: NidSimpleLoginIdViewHolder, position: Int) {
        val item = simpleLoginIdList[position]

        holder.bind(item, popupWindowCallback)
        // The row view carries its ID as a tag, so the ID can be read back from the view alone.
        holder.itemView.tag = item
        holder.binding.root.setOnClickListener {
            // The position is captured when the row is bound, and it also chooses the NidNClicks
            // code in handleItemClick.
            handleItemClick(position, item, it)
        }
    }

    private fun handleItemClick(position: Int, simpleLoginId: NidSimpleLoginId, view: View) {
        // Only positions 0, 1 and 2 send a code. From the fourth row on, a click goes straight to
        // the login callback.
        when (position) {
            0 -> NidNClicks.send("modalsso.ID1")
            1 -> NidNClicks.send("modalsso.ID2")
            2 -> NidNClicks.send("modalsso.ID3")
            else -> {}
        }
        loginCallback.onLogin(simpleLoginId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NidSimpleLoginIdViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself. The parent is
        // still passed so the row's layout params are built for it.
        val binding = NidSimpleLoginIdItemViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return NidSimpleLoginIdViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return simpleLoginIdList.size
    }
}
