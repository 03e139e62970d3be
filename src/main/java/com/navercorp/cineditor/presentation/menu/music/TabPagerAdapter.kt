/*
 * Splits a flat music list into category tabs, one CategoryMusicListFragment per distinct gid, in
 * first-seen order, and tracks a single selected MusicItem across every tab. setMusicList()
 * rebuilds the category map, the fragments and their ids, then notifies the pager. A click on an
 * item either toggles playback of the current selection or moves the selection, then reports the
 * entity and its playing state to onItemSelect. playStatusChanged() mirrors player events onto the
 * selected item only. selectAndScrollToItem() marks a given entity as selected and scrolls its
 * page once the page is about to draw.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.content.Context
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.navercorp.cineditor.domain.base.Mapper
import com.navercorp.cineditor.domain.music.entity.MusicEntity

/**
 * 탭과 Fragment 뷰의 Pager 역할을 수행하는 클래스.
 */
class TabPagerAdapter(
        val context: Context?,
        fm: FragmentManager,
        private val onItemSelect: (MusicEntity, Boolean) -> Unit
) : FragmentPagerAdapter(fm) {

    /**
     * Only one item is selected across all tabs; the previous item is unselected before this is
     * replaced.
     */
    private var selectedItem: MusicItem? = null

    private val musicFragments: ArrayList<CategoryMusicListFragment> = ArrayList()
    /**
     * The ids run parallel to musicFragments by position.
     */
    private val fragmentIds: ArrayList<Long> = ArrayList()
    /**
     * This counter is not reset by setMusicList, so each rebuild hands out fresh ids. For example,
     * a first list with 3 categories gets ids 0 to 2, and the next list starts at 3. This keeps
     * FragmentPagerAdapter from matching new pages to old fragments by id.
     */
    private var nextFragmentId = 0L
    /**
     * LinkedHashMap keeps categories in the order they first appear, which is also the tab order.
     */
    private var categoryMusicMap: MutableMap<String, List<MusicItem>> = LinkedHashMap()

    fun setMusicList(allMusicList: List<MusicEntity>) {
        selectedItem?.unSelect()
        selectedItem = null

        categoryMusicMap.clear()
        musicFragments.clear()
        fragmentIds.clear()

        // Entities with gids A, B, A in that order become A holding the first and third entries
        // and B holding the second, with tabs A then B.
        val musicListByGid: MutableMap<String, MutableList<MusicEntity>> = LinkedHashMap()
        allMusicList.forEach { musicEntity ->
            val gid = musicEntity.gid
            var categoryMusicEntityList = musicListByGid[gid]
            if (categoryMusicEntityList == null) {
                categoryMusicEntityList = ArrayList()
                musicListByGid[gid] = categoryMusicEntityList
            }
            categoryMusicEntityList.add(musicEntity)
        }

        musicListByGid.forEach { (category, categoryMusicList) ->
            val categoryMusicItemList = MusicEntityToBgmItemMapper.mapAll(categoryMusicList)
            categoryMusicMap[category] = categoryMusicItemList
            initMusicListFragment(category, categoryMusicItemList)
        }
        notifyDataSetChanged()
    }

    /**
     * 주어진 음악을 선택 상태로 만들고 해당 위치로 스크롤한다.
     */
    fun selectAndScrollToItem(selectedMusic: MusicEntity, pageIndex: Int) {
        // An entity whose gid has no category is ignored.
        val categoryMusicList = categoryMusicMap[selectedMusic.gid] ?: return

        // If nothing matches, the position stays -1 and -1 is passed to scrollTo. If the entity
        // matches more than once, each later match unselects the earlier one, so the last match
        // stays selected.
        var selectedItemPosition = -1
        categoryMusicList.forEachIndexed { index, musicItem ->
            if (musicItem.music == selectedMusic) {
                if (selectedItem != musicItem) selectedItem?.unSelect()
                selectedItem = musicItem
                musicItem.selected.set(true)
                selectedItemPosition = index
            }
        }

        (getItem(pageIndex) as? CategoryMusicListFragment)?.let {
            it.view?.let { view ->
                val vto: ViewTreeObserver = view.viewTreeObserver
                // The scroll waits for the next pre-draw so the list is laid out first. The
                // listener removes itself after one run and returns true so drawing proceeds.
                vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        it.scrollTo(selectedItemPosition)
                        if (vto.isAlive) {
                            vto.removeOnPreDrawListener(this)
                        } else {
                            view.viewTreeObserver.removeOnPreDrawListener(this) // in case View tree was replaced
                        }
                        return true
                    }
                })
            }
        }
    }

    fun playStatusChanged(music: MusicEntity, playStatus: PreviewMusicPlayer.PlayStatus) {
        if (selectedItem?.music == music) {
            // Events for any music other than the selected item are ignored.
            selectedItem!!.playStatus.set(playStatus)
        }
    }

    private fun initMusicListFragment(category: String, categoryMusicList: List<MusicItem>) {
        val fragment = CategoryMusicListFragment().apply {
            setMusicList(category, categoryMusicList)
            listener = (object: CategoryMusicListFragment.OnItemClickListener {
                override fun onItemClicked(music: MusicItem) {
                    // Clicking the selected item toggles its playback; clicking another item moves
                    // the selection instead. onItemSelect then receives the playing state as it
                    // stands after that change.
                    if (selectedItem == music) {
                        music.changePlayStatus()
                    } else {
                        selectedItem?.unSelect()
                        music.select()
                        selectedItem = music
                    }
                    onItemSelect(music.music, music.isPlaying())
                }

            })
        }
        musicFragments.add(fragment)
        fragmentIds.add(nextFragmentId++)
    }

    override fun getItemId(position: Int): Long = fragmentIds[position]

    /**
     * Returning POSITION_NONE for fragments no longer in the list makes the pager drop them after
     * notifyDataSetChanged.
     */
    override fun getItemPosition(obj: Any): Int {
        val index = (obj as? CategoryMusicListFragment)?.let { musicFragments.indexOf(it) } ?: -1
        return if (index >= 0) index else POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        return musicFragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // When context is null, the raw category name is used as the title.
        return context?.let { MusicCategoryMapper.map(it, musicFragments[position].categoryName) } ?: musicFragments[position].categoryName
    }

    override fun getCount(): Int = musicFragments.size

    object MusicEntityToBgmItemMapper : Mapper<MusicEntity, MusicItem> {
        override fun map(from: MusicEntity): MusicItem = MusicItem(from)
        override fun reverse(from: MusicItem): MusicEntity = from.music
    }
}
