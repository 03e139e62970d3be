package com.navercorp.cineditor.picker.bucket

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.navercorp.cineditor.picker.model.GalleryBucket
import com.navercorp.cineditor.picker.model.GalleryPickerViewModel

/**
 * For Communication with GalleryPickerViewModel + Bucket Fragment Lifecycle Management
 */
abstract class BaseBucketListFragment : Fragment() {

    private lateinit var galleryViewModel: GalleryPickerViewModel

    private val bucketListObserver = Observer<List<GalleryBucket>> { bucketList ->
        onBucketListLoaded(bucketList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModel is scoped to the activity, so every fragment in it shares one
        // GalleryPickerViewModel. Observation follows this fragment's view lifecycle, not the
        // activity's.
        activity?.let { activity ->
            galleryViewModel = ViewModelProviders.of(activity).get(GalleryPickerViewModel::class.java)
            galleryViewModel.bucketList.observe(viewLifecycleOwner, bucketListObserver )
        }
    }

    /**
     * This is called on every bucketList change and may receive null.
     */
    abstract fun onBucketListLoaded(bucketList : List<GalleryBucket>?)
}
