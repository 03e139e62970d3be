/*
 * Shows a tabbed, pull-to-refresh music list, lets the user pick a track, and previews it through
 * the shared PreviewMusicPlayer. onViewCreated hands the shared CineditorViewModel to
 * MusicListViewModel, attaches observers and builds the ViewPager adapter; onActivityCreated,
 * which runs afterwards, requests the list. When loadedMusicList delivers, preview playback stops,
 * the adapter receives the list, the selected track's tab is shown, and tab padding is
 * recalculated on the next pre-draw. Preview also stops on pause and when the list is hidden; the
 * player listener is added in initView and removed in onDestroyView.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.navercorp.apollo.uisupport.ProgressState
import com.navercorp.apollo.uisupport.base.BaseFragment
import com.navercorp.apollo.uisupport.extension.getPx
import com.navercorp.apollo.uisupport.extension.observeNotNull
import com.navercorp.apollo.uisupport.util.ScreenUtils
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.common.widget.CineditorToast
import com.navercorp.cineditor.common.widget.dialog.MessageDialog
import com.navercorp.cineditor.databinding.CineditorFragmentMusicListBinding
import com.navercorp.cineditor.domain.music.entity.MusicEntity
import com.navercorp.cineditor.presentation.CineditorViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.min

class MusicListFragment : BaseFragment() {

    private lateinit var binding: CineditorFragmentMusicListBinding

    private val globalViewModel: CineditorViewModel by sharedViewModel() // 전역 viewModel
    internal val viewModel: MusicListViewModel by viewModel()

    /**
     * Forwards play-status changes to the pager adapter so rows can reflect the playing track; if
     * no adapter is attached, the change is dropped.
     */
    private val musicPlayListener = object : PreviewMusicPlayer.MediaPlayListener {
        override fun onPlayStatusChanged(music: MusicEntity, playStatus: PreviewMusicPlayer.PlayStatus) {
            tabPagerAdapter?.playStatusChanged(music, playStatus)
        }

        override fun onError() {
            CineditorToast.show(requireContext(), getString(R.string.cineditor_toast_cannot_play_music))
        }
    }

    /**
     * Looked up from the view on every access, so it throws once the view is gone; it yields null
     * if the pager holds any other adapter type.
     */
    private val tabPagerAdapter: TabPagerAdapter?
        get() = requireView().findViewById<ViewPager>(R.id.viewPager).adapter as? TabPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.cineditor_fragment_music_list, container, false)
        binding.viewModel = viewModel
        // Setting the lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the observers are attached and before loadMusicList in onActivityCreated, so
        // the screen's view model has the shared state first.
        viewModel.initViewModel(globalViewModel)

        initObserver()
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 프리뷰에서 표시 중인 음악
        val selectedMediaId = globalViewModel.currentBgm?.id
            // 초기 로딩시 사용자가 선택해둔 음악
            ?: globalViewModel.listSelectedBgmEntity?.id

        // If nothing is playing in the preview, currentBgm is null and the saved list selection is
        // used; if both are null, null is passed.
        viewModel.loadMusicList(selectedMediaId)
    }

    override fun onPause() {
        super.onPause()

        stopMusicPlayer()
    }

    private fun initObserver() {
        viewLifecycleOwner.observeNotNull(viewModel.loadedMusicList) {
            it.bindResult { musicList ->
                stopMusicPlayer()
                // Stopping first keeps a track from the previous list from playing while the tabs
                // are rebuilt.
                initMusicTab(musicList)
            }
        }

        // bgm 동기화 시작/종료 관련 처리
        viewModel.musicLoadProgress.observe(viewLifecycleOwner, Observer {
            it?.let { state ->
                when (state) {
                    // Only IDLE and IN_PROGRESS change the refresh spinner; any other state leaves
                    // it as it is.
                    ProgressState.IDLE -> hideBgmSyncProgress()

                    ProgressState.IN_PROGRESS -> showBgmSyncProgress()

                    else -> Unit
                }
            }
        })

        // Logs the failure, then shows a dialog whose action calls cancelSelect; nothing is shown
        // while no fragment manager is attached.
        viewModel.bgmLoadFailEvent.observe(viewLifecycleOwner, Observer {
            NEvent.Movedit.main_musicerr()

            fragmentManager?.let {
                MessageDialog.create(R.string.cineditor_dialog_load_list_fail) { viewModel.cancelSelect() }
                    .show(it, "EmptyMusicListError")
            }
        })

        viewModel.selectedMusic.observe(viewLifecycleOwner, Observer { entity ->
            musicSelectChanged(entity)
        })

        // Hiding the music list stops the preview; showing it again does not restart it.
        globalViewModel.isMusicListVisible.observe(viewLifecycleOwner, Observer {
            if (!it) {
                stopMusicPlayer()
            }
        })
    }

    /**
     * fromItemSelect is true only from the adapter callback, so the select event is logged for
     * user taps and not for programmatic playback.
     */
    private fun startMusicPlayer(music: MusicEntity, fromItemSelect: Boolean = false) {
        if (fromItemSelect) {
            NEvent.Muli.btn_select()
        }
        PreviewMusicPlayer.play(music)
    }

    private fun stopMusicPlayer(fromItemSelect: Boolean = false) {
        if (fromItemSelect) {
            NEvent.Muli.btn_pause()
        }
        PreviewMusicPlayer.stop()
    }

    /**
     * Attach text turns green when a track is selected and dimmed white when none is.
     */
    private fun musicSelectChanged(musicEntity: MusicEntity?) {
        if (musicEntity == null) {
            requireView().findViewById<TextView>(R.id.musicGnbAttach)
                .setTextColor(ContextCompat.getColor(context!!, R.color.color_ffffff_opa30))
        } else {
            requireView().findViewById<TextView>(R.id.musicGnbAttach)
                .setTextColor(ContextCompat.getColor(context!!, R.color.color_00c73c))
        }
    }

    internal fun initMusicTab(musicList: List<MusicEntity>) {
        tabPagerAdapter?.setMusicList(musicList)

        // Tab selection and scrolling happen only when a track is already selected; padding is
        // reset either way.
        viewModel.selectedMusic.value?.let { selectedMusic ->
            // 선택된 음악의 카테고리 탭 선택
            val currentTabIndex = (0 until (tabPagerAdapter?.count ?: 0))
                .firstOrNull {
                    val categoryMusicListFragment =
                        tabPagerAdapter?.getItem(it) as? CategoryMusicListFragment

                    // A tab matches when its category name equals the track's gid. For example,
                    // with 4 tabs where tab 2 matches, currentTabIndex is 2; with no match it is
                    // -1, the pager is left alone, and -1 is still passed to
                    // selectAndScrollToItem.
                    categoryMusicListFragment?.categoryName == selectedMusic.gid
                } ?: -1

            if (currentTabIndex != -1) {
                requireView().findViewById<ViewPager>(R.id.viewPager).currentItem =
                    currentTabIndex
            }

            // 초기화된 음악 선택 및 스크롤
            tabPagerAdapter?.let { tabPagerAdapter ->
                tabPagerAdapter.selectAndScrollToItem(selectedMusic, currentTabIndex)
            }
        }

        // 탭 크기가 정해진 뒤 탭 여백을 조정한다
        initializeTabLayoutSize()
    }

    private fun initializeTabLayoutSize() {
        val vto = requireView().findViewById<TabLayout>(R.id.tabLayout).viewTreeObserver
        // Measured tab widths are only known after layout, so padding is computed just before the
        // first draw.
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {

                // At most five tabs are measured, and only those are fitted into the screen width.
                val displaySuitableTabCount = min(requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount, DISPLAY_SUITABLE_TAB_COUNT)
                val tabStrip = requireView().findViewById<TabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup

                var tabItemsWidth = 0
                for (i in 0 until displaySuitableTabCount) {
                    // Stops early if the strip has fewer child views than the tab count.
                    val tabView = tabStrip.getChildAt(i) ?: break
                    // Subtracting padding gives the content width, so earlier padding does not
                    // count twice.
                    tabItemsWidth += tabView.measuredWidth - tabView.paddingStart - tabView.paddingEnd
                }

                val defaultXPaddingDpValue = 17 // 기본 spacing 값
                val screenWidthPixels = ScreenUtils.getScreenWidth()

                val horizontalPaddingPx: Int
                val startPaddingPixels: Int

                // If the tabs fit, the spare width is split into 2 × (n + 1) equal parts: two per
                // tab plus the strip's two ends. Example: screen 1080 px, content 580 px, 5 tabs
                // gives 500 / 12 = 41 px per side, with the integer remainder left unused.
                if (screenWidthPixels > tabItemsWidth) {
                    // fixed
                    horizontalPaddingPx =
                        (screenWidthPixels - tabItemsWidth)  / (2 * (displaySuitableTabCount + 1))
                    startPaddingPixels = horizontalPaddingPx
                } else {
                    // scroll
                    horizontalPaddingPx = getPx(defaultXPaddingDpValue) / 2
                    startPaddingPixels = getPx(20) - horizontalPaddingPx
                }

                val childCount = requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount

                // 각 tab 항목 별로 좌, 우 padding 재설정
                for (i in 0 until childCount) {
                    tabStrip.getChildAt(i)?.setPadding(horizontalPaddingPx, tabStrip.getChildAt(i).paddingTop,
                        horizontalPaddingPx, tabStrip.getChildAt(i).paddingBottom)
                }

                // tab strip 좌, 우 padding 재설정
                tabStrip.setPadding(startPaddingPixels, tabStrip.paddingTop, startPaddingPixels,
                    tabStrip.paddingBottom)

                // The captured observer can die after the view hierarchy changes, so the listener
                // is then removed from the tab layout's current observer.
                if (vto.isAlive) {
                    vto.removeOnPreDrawListener(this)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tabLayout).viewTreeObserver.removeOnPreDrawListener(
                        this
                    )
                }
                // Returning true lets this frame draw with the new padding.
                return true
            }
        })
    }

    private fun initView() {
        // The callback records the selection in the view model, then plays the track if it became
        // selected or stops playback if it was deselected.
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            TabPagerAdapter(context, childFragmentManager) { music, isSelected ->
                viewModel.onMusicSelected(music)

                if (isSelected) {
                    startMusicPlayer(music, true)
                } else {
                    stopMusicPlayer(true)
                }
            }

        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Pull-to-refresh is enabled only while the pager is idle, so a horizontal swipe
                // does not also start a refresh.
                requireView().findViewById<SwipeRefreshLayout>(R.id.musicListRefreshContainer)?.isEnabled = state == ViewPager.SCROLL_STATE_IDLE
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // do nothing
            }

            override fun onPageSelected(position: Int) {
                // do nothing
            }
        })
        // Builds the tabs from the adapter's pages, so this must follow setting the adapter.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))

        requireView().findViewById<SwipeRefreshLayout>(R.id.musicListRefreshContainer).setOnRefreshListener {
            viewModel.refreshMusicList()
        }

        // Registered once per view; onDestroyView removes it, so a recreated view does not leave a
        // stale listener.
        PreviewMusicPlayer.addListener(musicPlayListener)
    }

    override fun onDestroyView() {
        // Removed before super so the player stops calling into this fragment once its view is
        // gone.
        PreviewMusicPlayer.removeListener(musicPlayListener)

        super.onDestroyView()
    }

    private fun showBgmSyncProgress() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.musicListRefreshContainer).isRefreshing = true
    }

    private fun hideBgmSyncProgress() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.musicListRefreshContainer).isRefreshing = false
    }

    private companion object {
        /**
         * tabLayout 에서 적절히 표시 가능한 tab 의 항목 갯수
         */
        const val DISPLAY_SUITABLE_TAB_COUNT = 5
    }
}
