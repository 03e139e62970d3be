/*
 * Shows the bucket list: the base class passes ViewModel updates to onBucketListLoaded, which
 * swaps the adapter's list and redraws it.
 */
package com.navercorp.cineditor.picker.bucket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.cineditor.gallerypicker.R
import com.navercorp.cineditor.picker.GalleryMediaType
import com.navercorp.cineditor.picker.model.GalleryBucket

/**
 * Fragment that displays bucket list
 */
class BucketListFragment : BaseBucketListFragment() {

    /**
     * Lives as long as the fragment, so after the view is re-created the same adapter, still
     * holding its last list, is attached again.
     */
    private var bucketAdapter = BucketListAdapter()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        val view: View = inflater.inflate(R.layout.cineditor_gp_fragment_buket_list, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let { activity ->
            requireView().findViewById<RecyclerView>(R.id.rvBucketList).run {
                layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                // The cast throws if the launching intent has no media type extra; StartBuilder
                // puts ALL_MEDIA there by default.
                bucketAdapter.setGalleryMediaType(activity.intent.getSerializableExtra("com.navercorp.gallerypicker.media.type") as GalleryMediaType)

                adapter = bucketAdapter

            }

        }
    }

    /**
     * A null update is ignored, so the previous list stays on screen.
     */
    override fun onBucketListLoaded(bucketList: List<GalleryBucket>?) {
        if (bucketList != null) {
            bucketAdapter.setBucketList(bucketList)
            bucketAdapter.notifyDataSetChanged()
        }
    }

}
