/*
 * Hosts a gallery picker in which a shared view model holds the state and the activity reacts to
 * it through LiveData observers. onCreate registers the observers, hands the intent extras to the
 * view model, and then wires up the buttons and the three-column grid. Loaded buckets pick the
 * current bucket. Bucket changes refresh the adapter, the title and the fast scroller. Selection
 * changes toggle the attach button. The bucket list and the preview are fragments added to the
 * back stack under fixed tags. Confirming returns the selected items as the activity result.
 */
package com.navercorp.cineditor.picker

import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.navercorp.cineditor.gallerypicker.R
import com.navercorp.cineditor.picker.bucket.BucketListFragment
import com.navercorp.cineditor.picker.common.NPickerEvent
import com.navercorp.cineditor.picker.grid.GridGalleryAdapter
import com.navercorp.cineditor.picker.grid.GridSpacingItemDecoration
import com.navercorp.cineditor.picker.model.GalleryBucket
import com.navercorp.cineditor.picker.model.GalleryPickerViewModel
import com.navercorp.cineditor.picker.model.GalleryViewItem
import com.navercorp.cineditor.picker.preview.GalleryPreviewFragment

class CineGalleryPickerActivity : AppCompatActivity() {

    // Gallery rendering properties
    private val galleryViewModel: GalleryPickerViewModel by lazy {
        // Created on first access in onCreate; ViewModelProviders keeps the same instance across
        // configuration changes of this activity.
        ViewModelProviders.of(this)[GalleryPickerViewModel::class.java]
    }
    private lateinit var galleryAdapter: GridGalleryAdapter

    // Constants
    private val TAG_BUCKET_LIST = "bucket_list_fragment"
    private val TAG_PREVIEW_FRAGMENT = "preview_fragment"
    private val GRID_COLUMNS = 3


    // Observers
    private val bucketChangedObserver = Observer<GalleryBucket> {
        onBucketChanged(it)
    }

    /**
     * The emitted item is ignored; the button state is recomputed from the whole selected list.
     */
    private val itemSelectedChangedObserver = Observer<GalleryViewItem> {
        onGalleryItemSelectChanged()
    }

    private val previewObserver = Observer<GalleryViewItem> {
        onPreviewCalled(it)
    }

    private val itemLoadedObserver = Observer<ArrayList<GalleryViewItem>> {
        onGalleryItemLoaded(it)
    }

    private val bucketListObserver = Observer<List<GalleryBucket>> {
        onBucketListLoaded(it)
    }

    /**
     * Lazy, so the dimension is first read in initGalleryList, after the activity has resources.
     */
    private val gallerySpacing by lazy { resources.getDimensionPixelSize(R.dimen.cineditor_gp_thumbnail_spacing) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cineditor_gp_rabbit_main_activity)

        // Setup observers
        galleryViewModel.galleryMediaList.observe(this, itemLoadedObserver)
        // Observers are attached before loadGallery runs, but LiveData only delivers while the
        // activity is at least started, so results arrive after onCreate returns.
        galleryViewModel.bucketList.observe(this, bucketListObserver)
        galleryViewModel.currentBucketChangedEvent.observe(this, bucketChangedObserver)
        galleryViewModel.galleryItemSelectChangedEvent.observe(this, itemSelectedChangedObserver)
        galleryViewModel.previewEvent.observe(this, previewObserver)
        // Lets the view model scroll the grid to a given adapter position.
        galleryViewModel.scrollEvent.observe(this, Observer<Int> { integer ->
            val rvGallery = findViewById<RecyclerView>(R.id.rvGallery)
            rvGallery.scrollToPosition(integer)
        })

        val intent = intent

        val extras = intent.extras
        // Without extras, setUp and loadGallery are never called and the grid stays empty.
        extras?.let {
            // A missing media type makes the cast throw; missing integers default to 0 through
            // getInt.
            val mediaType = extras
                    .getSerializable("com.navercorp.gallerypicker.media.type") as GalleryMediaType
            val maxSelectCount = extras.getInt("com.navercorp.gallerypicker.attachablecount")
            val maxSelectImageWidthPixel = extras.getInt("com.navercorp.gallerypicker.image.width.pixel.size")
            galleryViewModel.setUp(mediaType, maxSelectCount, maxSelectImageWidthPixel)
            galleryViewModel.loadGallery(extras.getStringArrayList("com.navercorp.gallerypicker.gallery.selected.paths"))
        }

        initClickListener()
        initGalleryList()
    }

    private fun initClickListener() {
        findViewById<TextView>(R.id.btnGnbClose).setOnClickListener {
            NPickerEvent.Copicker.btn_cancel()
            finish()
        }

        findViewById<LinearLayout>(R.id.btnGnbBucket).setOnClickListener {
            if (isBucketOpened()) hideBucketList() else showBucketList()
        }

        findViewById<TextView>(R.id.btnGnbAttach).setOnClickListener {
            NPickerEvent.Copicker.btn_confirm()
            // The !! throws if the selected list LiveData has never been given a value.
            finishGallery(galleryViewModel.selectedGalleryList.value!!)
        }
    }

    private fun isBucketOpened(): Boolean {
        // A missing fragment counts as closed.
        return supportFragmentManager.findFragmentByTag(TAG_BUCKET_LIST)?.isVisible ?: false
    }

    private fun hideBucketList() {
        // Pops the top back-stack entry, which is expected to be the bucket list added by
        // showBucketList, then rotates the arrow back.
        supportFragmentManager.popBackStackImmediate()
        val animation = AnimationUtils.loadAnimation(this, R.anim.cineditor_gp_rotate_180_degree_clockwise_from_minus_180)
        findViewById<ImageView>(R.id.ivBucketArrow).startAnimation(animation)
    }

    private fun onPreviewCalled(item: GalleryViewItem?) {
        // A null item is ignored. An existing preview fragment is left alone, so repeated events
        // never stack a second preview.
        item ?: return
        supportFragmentManager.findFragmentByTag(TAG_PREVIEW_FRAGMENT)?.run { return }
        supportFragmentManager
                .beginTransaction()
                .add(R.id.preview_frame, GalleryPreviewFragment.getInstance(item), TAG_PREVIEW_FRAGMENT)
                .addToBackStack(TAG_PREVIEW_FRAGMENT)
                .commitAllowingStateLoss()
    }

    private fun showBucketList() {
        // Only the exit and pop-exit animations are set, so the list appears at once and slides
        // out when closed or popped. commitAllowingStateLoss lets this run even after the state
        // has been saved.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(0, R.anim.cineditor_gp_bucket_out, 0, R.anim.cineditor_gp_bucket_out)
                .add(R.id.bucket_frame, BucketListFragment(), TAG_BUCKET_LIST)
                .addToBackStack(TAG_BUCKET_LIST)
                .commitAllowingStateLoss()
        val animation = AnimationUtils.loadAnimation(this, R.anim.cineditor_gp_rotate_180_degree_clockwise_from_0)
        findViewById<ImageView>(R.id.ivBucketArrow).startAnimation(animation)
    }

    private fun initGalleryList() {
        galleryAdapter = GridGalleryAdapter()

        val recyclerView: RecyclerView = findViewById(R.id.rvGallery)
        val layoutManager = GridLayoutManager(this, GRID_COLUMNS)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view types 5 and 6 take the full row
                return when (galleryAdapter.getItemViewType(position)) {
                    // For example, with 3 columns a type 5 item spans 3, while thumbnails span 1
                    // each, giving three per row.
                    5, 6 -> GRID_COLUMNS
                    else   -> 1
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = galleryAdapter

        findViewById<RecyclerView>(R.id.rvGallery).addItemDecoration(
                GridSpacingItemDecoration(GRID_COLUMNS, gallerySpacing, false)
        )

        val fastScroller = findViewById<FastScroller>(R.id.fastScroller)
        // The fast scroller drives the same grid RecyclerView.
        fastScroller.setListener(findViewById(R.id.rvGallery))
    }

    private fun onBucketListLoaded(bucketList: List<GalleryBucket>?) {
        bucketList ?: return
        // An initial bucket passed in the intent wins. Otherwise the "all" bucket matching the
        // media type is chosen; for example, PHOTO selects the ALL_PHOTO bucket. If no bucket
        // matches, find yields null and the title falls back to the all-media text.
        val initialBucket = intent.extras?.getParcelable<GalleryBucket>("com.navercorp.gallerypicker.gallery.initial.bucket")
        if (initialBucket == null) {
            galleryViewModel.currentBucketChangedEvent.value =
                    galleryViewModel.bucketList.value!!.find { bucket ->
                        bucket.bucketType == when (galleryViewModel.galleryMediaType) {
                            GalleryMediaType.ALL_MEDIA -> GalleryBucket.Type.ALL_MEDIA
                            GalleryMediaType.PHOTO -> GalleryBucket.Type.ALL_PHOTO
                            GalleryMediaType.VIDEO -> GalleryBucket.Type.ALL_VIDEO
                        }
                    }
            return
        }
        galleryViewModel.currentBucketChangedEvent.value = initialBucket

    }

    private fun onBucketChanged(bucket: GalleryBucket?) {
        // A null bucket shows the generic all-media title.
        findViewById<TextView>(R.id.tvGnbBucketName).text =
                bucket?.bucketName ?: getString(R.string.cineditor_gp_text_gnb_all_media)
        galleryAdapter.changeBucket(bucket)
        // Picking a bucket closes the bucket list if it is still showing.
        if (isBucketOpened()) hideBucketList()
        resetFastScroller()
    }

    private fun onGalleryItemLoaded(galleryItemList: ArrayList<GalleryViewItem>?) {
        galleryItemList ?: return
        galleryAdapter.setGalleryItemList(galleryItemList)
        // The whole list is replaced, so a full refresh is used instead of item-level
        // notifications.
        galleryAdapter.notifyDataSetChanged()
        resetFastScroller()
    }

    private fun resetFastScroller() {
        // Jumps back to the top, and shows the extended handle only for TIME buckets.
        findViewById<RecyclerView>(R.id.rvGallery).scrollToPosition(0)
        val currentBucket = galleryViewModel.currentBucketChangedEvent.value
        findViewById<FastScroller>(R.id.fastScroller).setExtendHandlerVisibility(currentBucket?.bucketType == GalleryBucket.Type.TIME)
    }

    private fun onGalleryItemSelectChanged() {
        // Null and empty selections both disable the attach button.
        findViewById<TextView>(R.id.btnGnbAttach).isEnabled = !galleryViewModel.selectedGalleryList.value.isNullOrEmpty()
    }

    fun finishGallery(resultList: ArrayList<GalleryViewItem>) {
        val returnIntent = Intent()
        // The caller reads the result through these keys, along with a marker for where the items
        // came from.
        returnIntent.putParcelableArrayListExtra("com.navercorp.gallerypicker.attachList", resultList)
        returnIntent.putExtra("com.navercorp.gallerypicker.attachFrom", GalleryAttachFrom.GALLERY)

        setResult(RESULT_OK, returnIntent)
        finish()
    }
}
