/*
 * Feeds a RecyclerView with MusicItem rows inflated from a data-binding layout. setMusicList
 * replaces the whole backing list and refreshes every row. onCreateViewHolder inflates and tints
 * each row once, and onBindViewHolder hands the item at a position to its holder. The holder binds
 * that item and routes row clicks to the onItemSelect callback given at construction.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.apollo.uisupport.util.TextUtils
import com.navercorp.cineditor.R
import com.navercorp.cineditor.databinding.CineditorItemMusicListBinding

class MusicListAdapter(
    private val context: Context,
    private val onItemSelect: (MusicItem) -> Unit,
) : RecyclerView.Adapter<MusicListAdapter.MusicItemViewHolder>() {

    private val musicList: MutableList<MusicItem> = mutableListOf()

    fun setMusicList(musicList: List<MusicItem>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter; notifyDataSetChanged then rebinds all rows because no per-item
        // diff is computed.
        this.musicList.clear()
        this.musicList.addAll(musicList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = musicList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicItemViewHolder {
        val binding: CineditorItemMusicListBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.cineditor_item_music_list,
                parent,
                false,
            )

        // The loading spinner's indeterminate drawable is multiplied with the opa60 white once per
        // created holder, not on every bind.
        binding.musicPlayLoadingProgress.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(context, R.color.color_ffffff_opa60),
            PorterDuff.Mode.MULTIPLY,
        )

        return MusicItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MusicItemViewHolder, position: Int) {
        holder.bind(musicList[position])
    }

    inner class MusicItemViewHolder(
        val binding: CineditorItemMusicListBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MusicItem) {
            setItemView(item)
            setClickListener(item)
        }

        private fun setItemView(item: MusicItem) {
            binding.item = item
            binding.musicDurationTextView.text =
                TextUtils.getStringTimeFromMs(item.music.duration)
        }

        private fun setClickListener(item: MusicItem) {
            // The listener is set again on each bind, so a recycled holder reports the item it
            // currently shows rather than the one it first showed.
            itemView.setOnClickListener {
                onItemSelect(item)
            }
        }
    }
}
