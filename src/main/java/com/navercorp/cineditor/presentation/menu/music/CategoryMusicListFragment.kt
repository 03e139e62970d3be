/*
 * Lists one category's music in a RecyclerView and passes taps to a listener set by the host. The
 * list may arrive before or after the view exists. setMusicList caches it and updates the adapter
 * only if one exists, and initView replays the cached list after creating the adapter. The host
 * must set listener before the first tap, and scrollTo needs the view to exist.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.apollo.uisupport.base.BaseFragment
import com.navercorp.cineditor.R
import com.navercorp.cineditor.databinding.CineditorFragmentCategoryMusicListBinding

internal class CategoryMusicListFragment internal constructor() : BaseFragment() {
    /**
     * Cached so a list given before onViewCreated is not lost, and initView can apply it later.
     */
    private var musicList: List<MusicItem>? = null
    lateinit var listener: OnItemClickListener
    lateinit var categoryName: String
    private lateinit var binding: CineditorFragmentCategoryMusicListBinding
    /**
     * Read back from the RecyclerView on each access, so it is null before initView or when no
     * view exists.
     */
    private val musicListAdapter: MusicListAdapter?
        get() = musicListView?.adapter as? MusicListAdapter

    /**
     * Null before onCreateView returns and after the view is destroyed.
     */
    private val musicListView: RecyclerView?
        get() = view?.findViewById(R.id.musicListView)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.cineditor_fragment_category_music_list, container, false
        )

        binding.lifecycleOwner = this

        return binding.root
    }

    internal interface OnItemClickListener {
        fun onItemClicked(music: MusicItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun setMusicList(category: String, musicList: List<MusicItem>) {
        categoryName = category
        this.musicList = musicList
        // The safe call skips the adapter while it is still null. In that case initView applies
        // the cached list instead.
        musicListAdapter?.setMusicList(musicList)
    }

    fun scrollTo(index: Int) {
        val position = index

        // Index 0 or below does nothing. For example, scrollTo(0) leaves an already scrolled list
        // where it is.
        if (position > 0) {
            musicListView!!.scrollToPosition(position)
        }
    }

    private fun initView() {
        // listener is read only when an item is tapped, so it may be assigned after this runs but
        // before the first tap.
        musicListView!!.adapter = MusicListAdapter(requireContext()) {
            listener.onItemClicked(it)
        }

        musicListView!!.addItemDecoration(MusicListDividerItemDecorator(
            ContextCompat.getDrawable(requireContext(), R.drawable.cineditor_divider)!!
        ))

        // Applies a list that setMusicList received before the adapter existed.
        musicList?.let {
            musicListAdapter?.setMusicList(it)
        }
    }
}
