/*
 * Shows a horizontal list of color filters and an intensity seekbar, all driven by
 * FilterMenuViewModel. That view model is first given the activity-scoped CineditorViewModel in
 * onCreate. onViewCreated then registers the LiveData observers and sets up the list, and only
 * after that does onActivityCreated ask the view model to sync filters, so the loaded result
 * always reaches a live observer. Loaded lists fill the adapter and scroll to the selected filter,
 * loading state locks the inputs, and intensity or selection changes redraw the affected rows and
 * the seekbar.
 */
package com.navercorp.cineditor.presentation.menu.filter

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.apollo.uisupport.ProgressState
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.widget.CineditorSeekbar
import com.navercorp.cineditor.common.widget.SpaceItemDecorator
import com.navercorp.cineditor.databinding.CineditorFragmentMenuFilterBinding
import com.navercorp.cineditor.model.filter.ColorFilter
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

internal class FilterMenuFragment : MenuBaseFragment() {
    override val viewModel: FilterMenuViewModel by viewModel()
    /**
     * Scoped to the hosting activity, so every fragment of that activity resolving it this way
     * gets the same instance.
     */
    private val globalViewModel: CineditorViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    private lateinit var binding: CineditorFragmentMenuFilterBinding

    /**
     * Offset that centres one thumbnail in the list. For example, a width of 1080px and an item of
     * 200px gives 540 - 100 = 440. Being lazy, it is computed once on first use and keeps the list
     * width measured at that moment.
     */
    private val scrollOffset: Int by lazy {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.filterListView)
        val itemWidth = resources.getDimensionPixelSize(R.dimen.cineditor_menu_filter_thumbnail_layout)
        recyclerView.width / 2 - itemWidth / 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before any observer exists, so the view model already holds the global view model
        // when observation starts.
        viewModel.init(globalViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.cineditor_fragment_menu_filter,
            container,
            false
        )

        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObserver()
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Called after initObserver has run in onViewCreated, so the sync result is delivered to
        // filterListLoaded.
        viewModel.syncFilters()
    }

    private fun initObserver() {
        viewModel.filterResult.observe(this) {
            it?.apply {
                // Errors are only logged, and bindResult forwards the successful list.
                bindErrorAndClear { throwable: Throwable ->
                    Timber.e(throwable)
                }
                bindResult {
                    filterListLoaded(it)
                }
            }
        }
        viewModel.isLoading.observe(this) {
            it?.let {
                // Only IN_PROGRESS counts as loading; any other non-null state hides the overlay
                // and re-enables the controls.
                setLoading(it == ProgressState.IN_PROGRESS)
            }
        }
        viewModel.seekbarIntensity.observe(this) {
            changeIntensity(it)
        }
        viewModel.filter.observe(this) {
            changeSelectedFilter(it)
        }
    }

    private fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.filterListView)
        val loadingProgressBar = requireView().findViewById<ProgressBar>(R.id.progressView)

        // 프로그래스 바의 틴트 색상을 코드상에서 지정한다
        loadingProgressBar.indeterminateDrawable.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_ffffff_opa60), PorterDuff.Mode.MULTIPLY)


        // Click handling and the selected-state check both come from the view model, so the
        // adapter keeps no selection of its own.
        recyclerView.adapter = FilterListAdapter(viewModel.onClickFilter, viewModel.isSelectedFilter)

        val startMargin = recyclerView.resources.getDimensionPixelSize(R.dimen.cineditor_menu_filter_start_margin)
        val itemMargin = recyclerView.resources.getDimensionPixelSize(R.dimen.cineditor_menu_filter_divide)

        recyclerView.setHasFixedSize(true)
        // The start margin is also used as the end margin, so the first and last items get equal
        // outer padding.
        recyclerView.addItemDecoration(SpaceItemDecorator(SpaceItemDecorator.HORIZONTAL, startMargin, itemMargin, startMargin))
    }

    /**
     * After the list is replaced, scrolls so the selected filter's index sits at scrollOffset,
     * centring it in the list.
     */
    internal fun filterListLoaded(filterList: List<ColorFilter>) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.filterListView)
        (recyclerView.adapter as FilterListAdapter).setFilterList(filterList)
        (recyclerView.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(viewModel.getSelectedFilterIndex(), scrollOffset)
    }

    private fun setLoading(loading: Boolean) {
        val loadingContainer = requireView().findViewById<FrameLayout>(R.id.loaddingProgressContainer)
        loadingContainer.visibility = if (loading) View.VISIBLE else View.GONE

        // 로딩 중일 때 필터 목록 / 강도 조정 Seekbar 모두 disable
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.filterListView)
        recyclerView.isEnabled = !loading

        val intensitySeekbarView = requireView().findViewById<CineditorSeekbar>(R.id.intensitySeekbarView)
        intensitySeekbarView.isEnabled = !loading
    }

    private fun changeIntensity(intensity: Int) {
        val intensityTextView = requireView().findViewById<TextView>(R.id.intensityTextView)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.filterListView)
        intensityTextView.text = intensity.toString()
        // Only the selected row is rebound, because only its displayed intensity has changed.
        recyclerView.adapter?.notifyItemChanged(viewModel.getSelectedFilterIndex())
    }

    private fun changeSelectedFilter(filter: ColorFilter?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.filterListView)
        val seekbarContainer = requireView().findViewById<ConstraintLayout>(R.id.seekbarContainer)
        val intensityView = requireView().findViewById<CineditorSeekbar>(R.id.intensitySeekbarView)
        val intensityTextView = requireView().findViewById<TextView>(R.id.intensityTextView)

        // A null filter means nothing is selected: the intensity falls back to 0, and the seekbar
        // is hidden with INVISIBLE, which keeps its layout space.
        val intensity = filter?.intensity ?: 0
        seekbarContainer.visibility = if (filter == null) View.INVISIBLE else View.VISIBLE
        intensityView.progress = intensity
        intensityTextView.text = intensity.toString()
        // Every row is rebound, because both the previously and the newly selected rows change
        // appearance.
        recyclerView.adapter?.notifyDataSetChanged()

    }
}
