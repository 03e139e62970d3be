/*
 * Lists every AspectRatio value as a tappable item and reports taps through selectedListener.
 * selectedItem starts at the ratio passed in. Each bind marks a row selected when its ratio
 * matches. A tap updates selectedItem, calls the listener, then rebinds all rows, so only the
 * tapped row stays highlighted.
 */
package com.navercorp.cineditor.presentation.menu.crop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.cineditor.R
import com.navercorp.cineditor.model.AspectRatio

class RatioAdapter(originRatio: AspectRatio, val selectedListener: (AspectRatio) -> Unit) :
    RecyclerView.Adapter<RatioAdapter.RatioViewHolder>() {
    /**
     * Rows follow the enum's declaration order.
     */
    private val items = AspectRatio.values()

    var selectedItem: AspectRatio = originRatio

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.cineditor_item_ratio, parent, false)
        return RatioViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(aspectRatio: AspectRatio) {
            itemView.findViewById<ImageView>(R.id.itemRatioImageView).setImageResource(aspectRatio.drawableResId)
            itemView.findViewById<TextView>(R.id.itemRatioTextView).apply {
                text = itemView.context.getString(aspectRatio.strResId)
            }

            // Set on every bind because holders are recycled. A reused view would otherwise keep a
            // stale highlight.
            itemView.isSelected = selectedItem == aspectRatio
            itemView.setOnClickListener {
                selectedItem = aspectRatio
                selectedListener.invoke(aspectRatio)
                // Rebinding everything clears the previous row's highlight. The listener has
                // already run by this point.
                notifyDataSetChanged()
            }
        }
    }
}
