/*
 * Shows a swipeable full-screen preview of gallery items and lets the user attach the page on
 * screen. The media list and current bucket come from the activity-scoped GalleryPickerViewModel,
 * which means that list must be loaded before this fragment's view is created. They go to
 * PreviewAdapter together with an optional MIME filter, and the pager opens at the item passed to
 * getInstance. Each page change re-syncs the attach button's selected state. Attaching sends only
 * the visible item to CineGalleryPickerActivity.
 */
package com.navercorp.cineditor.picker.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.navercorp.cineditor.gallerypicker.R
import com.navercorp.cineditor.picker.CineGalleryPickerActivity
import com.navercorp.cineditor.picker.model.GalleryPickerViewModel
import com.navercorp.cineditor.picker.model.GalleryViewItem

class GalleryPreviewFragment : Fragment() {
    private lateinit var previewAdapter: PreviewAdapter
    /**
     * Assigned only in onCreateView, and only when an activity is attached; onViewCreated reads it
     * unconditionally.
     */
    private lateinit var galleryViewModel: GalleryPickerViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // Scoping to the activity returns the instance shared by that activity's fragments, so the
        // already loaded list is visible here.
        activity?.let {
            galleryViewModel = ViewModelProviders.of(it).get(GalleryPickerViewModel::class.java)
        }

        return inflater.inflate(R.layout.cineditor_gp_preview_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null list throws here, so the list must be loaded before this view is created.
        val list = galleryViewModel.galleryMediaList.value!!
        val previewFilter = arguments?.getString(PREVIEW_MIME_FILTER)
        val bucket = galleryViewModel.currentBucketChangedEvent.value
        // Pages go into this fragment's own fragmentManager, not a child manager, so they sit
        // beside this fragment; onDetach removes them.
        previewAdapter = PreviewAdapter(list, previewFilter, bucket, fragmentManager!!)

        val item = arguments?.getParcelable<GalleryViewItem>(CURRENT_PREVIEW_ITEM)
        val previewPager = requireView().findViewById<ViewPager>(R.id.pagerPreview)
        previewPager.adapter = previewAdapter
        if (item != null) {
            // Based on indexOf, so an item missing from the filtered list yields -1.
            previewPager.currentItem = previewAdapter.getItemPosition(item)
        }
        previewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateItemSelected()
            }
        })

        // The listener is registered after the initial page was set, so it misses that first
        // selection; the button is synced once here by hand.
        updateItemSelected()

        val btnComplete = requireView().findViewById<TextView>(R.id.btnAttach)
        btnComplete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The pager position is read at click time, so the attached item is the page
                // currently shown.
                val item = previewAdapter.getGalleryItem(
                        requireView().findViewById<ViewPager>(R.id.pagerPreview).currentItem)

                // Under any other host activity the click does nothing.
                if (activity is CineGalleryPickerActivity) {
                    (activity as CineGalleryPickerActivity)
                            .finishGallery(arrayListOf(item))
                }
            }
        })

        val btnBack = requireView().findViewById<TextView>(R.id.btnBack)
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                fragmentManager?.popBackStackImmediate()
            }
        })
    }

    private fun updateItemSelected() {
        val btnComplete = requireView().findViewById<TextView>(R.id.btnAttach)

        val item = previewAdapter.getGalleryItem(
                requireView().findViewById<ViewPager>(R.id.pagerPreview).currentItem)
        // Copies the current item's selection flag onto the button's selected state.
        btnComplete.isSelected = item.isSelected()
    }

    override fun onDetach() {
        super.onDetach()

        // Because the pages live in the outer manager, they would outlive this preview unless they
        // are removed here.
        val transaction = fragmentManager?.beginTransaction()
        fragmentManager?.fragments
                ?.filterIsInstance<GalleryPreviewPageFragment>()
                ?.forEach { transaction?.remove(it) }

        // Allowing state loss lets the commit go through after the manager has saved its state,
        // where a plain commit would throw.
        transaction?.commitAllowingStateLoss()
    }

    companion object {
        private const val CURRENT_PREVIEW_ITEM = "current_preview_item"
        private const val PREVIEW_MIME_FILTER = "current_preview_filter"

        /**
         * When previewMimeType is null no key is stored, the adapter filter receives null, and
         * every item in the bucket is shown.
         */
        fun getInstance(previewItem: GalleryViewItem,
                        previewMimeType: String? = null): GalleryPreviewFragment {

            val args = Bundle().apply {
                putParcelable(CURRENT_PREVIEW_ITEM, previewItem)
                if (previewMimeType != null) {
                    putString(PREVIEW_MIME_FILTER, previewMimeType)
                }
            }

            return GalleryPreviewFragment().apply {
                arguments = args
            }
        }
    }
}
