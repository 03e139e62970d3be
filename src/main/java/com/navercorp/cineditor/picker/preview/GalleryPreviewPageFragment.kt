/*
 * Renders one page of the preview pager, loading a single gallery item with Glide into a
 * SizeAwareImageView. newInstance stores the item in the arguments, and the item picks the branch.
 * A path ending in .gif shows the ivGif marker and loads a still bitmap at original size. A VR360
 * item or a video gets a normal load plus an indicator strip, and anything else gets a plain load.
 * For 360 and video items, the strip is placed only after SizeAwareImageView reports the size the
 * image is actually drawn at, so that it lines up with the picture rather than with the view.
 */
package com.navercorp.cineditor.picker.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.navercorp.cineditor.gallerypicker.R
import com.navercorp.cineditor.picker.grid.SizeAwareImageView
import com.navercorp.cineditor.picker.model.GalleryItem
import com.navercorp.cineditor.picker.model.GalleryViewItem

class GalleryPreviewPageFragment : Fragment() {

    companion object {
        private const val CURRENT_ITEM = "current_item"

        fun newInstance(galleryViewItem: GalleryViewItem): GalleryPreviewPageFragment {
            val args = Bundle().apply {
                putParcelable(CURRENT_ITEM, galleryViewItem)
            }
            return GalleryPreviewPageFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Assigned only in onViewCreated after both item checks pass; the size listeners read them
     * later.
     */
    private lateinit var icon360vr: View
    private lateinit var iconVideo: TextView
    private lateinit var indicatorLayout: RelativeLayout

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.cineditor_gp_image_preview_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read as the broader GalleryItem type so that a parcel of another subtype is caught
        // below.
        val item: GalleryItem? = arguments?.getParcelable(CURRENT_ITEM)
        // With no item the page stays blank, and the lateinit views are never assigned.
        if (item == null) {
            return
        }
        if (item !is GalleryViewItem) {
            // Removes this page from its manager instead of rendering an item of another type.
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            return
        }

        val imageUrl = item.path

        indicatorLayout = view.findViewById(R.id.layoutIndicator)
        icon360vr = indicatorLayout.findViewById(R.id.iv360vr)
        iconVideo = indicatorLayout.findViewById(R.id.tvVideo)

        val ivPreview = view.findViewById<SizeAwareImageView>(R.id.preview)
        val ivGif = view.findViewById<View>(R.id.ivGif)
        // Hidden by default; only the 360 and video listeners reveal it, once the drawn size is
        // known.
        indicatorLayout.visibility = GONE
        // The extension check ignores case, so photo.GIF takes this branch; a null path falls
        // through to the else branch.
        if (imageUrl != null && imageUrl.toLowerCase().endsWith(".gif")) {
            ivGif.visibility = VISIBLE
            bindGifImage(imageUrl, ivPreview)
        } else {
            ivGif.visibility = GONE

            if (item.generationFormat == GalleryItem.GenerationFormat.VR360) { // 360 image
                bindVR360Image(imageUrl, ivPreview)
            } else if (item.viewType == GalleryViewItem.ViewType.VIDEO) { // video content
                val duration = item.getFormattedDuration()
                bindVideo(imageUrl, duration, ivPreview)
            } else {
                bindNormalImage(imageUrl, ivPreview)
            }
        }
    }

    private fun bindVideo(imageUrl: String?,
                          duration: String?,
                          imageView: SizeAwareImageView) {

        bindNormalImage(imageUrl, imageView)
        // Fires once the image's drawn size is measured, which can be after this method has
        // returned.
        imageView.setActualSizeListener(object : SizeAwareImageView.ActualSizeListener {
            override fun onMeasured(view: SizeAwareImageView, width: Int, height: Int) {
                indicatorLayout.visibility = VISIBLE
                // Example: a 1000px-tall view showing an image drawn 600px tall leaves 200px above
                // it when centred. With a 48px-high strip, topMargin = 600 + 200 - 48 = 752, which
                // puts the strip flush with the image's bottom edge.
                val heightOffsetByCentering = (view.height - height) / 2
                val iconLayoutParams = indicatorLayout.layoutParams as RelativeLayout.LayoutParams
                // The strip spans the drawn image width, not the view width.
                iconLayoutParams.width = width
                iconLayoutParams.topMargin =
                    height + heightOffsetByCentering - iconLayoutParams.height
                icon360vr.visibility = GONE
                iconVideo.visibility = VISIBLE
                iconVideo.text = duration

                // Changes to margin and width show only after a new layout pass.
                indicatorLayout.requestLayout()
            }
        })
    }

    /**
     * Places the strip the same way as bindVideo, but shows the 360 icon and hides the duration
     * text.
     */
    private fun bindVR360Image(imageUrl: String?, imageView: SizeAwareImageView) {
        bindNormalImage(imageUrl, imageView)
        imageView.setActualSizeListener(object : SizeAwareImageView.ActualSizeListener {
            override fun onMeasured(view: SizeAwareImageView, width: Int, height: Int) {
                indicatorLayout.visibility = VISIBLE
                val heightOffsetByCentering = (view.height - height) / 2
                val iconLayoutParams = indicatorLayout.layoutParams as RelativeLayout.LayoutParams
                iconLayoutParams.width = width
                iconLayoutParams.topMargin =
                    height + heightOffsetByCentering - iconLayoutParams.height
                icon360vr.visibility = VISIBLE
                iconVideo.visibility = GONE

                indicatorLayout.requestLayout()
            }
        })
    }

    private fun bindNormalImage(imageUrl: String?, imageView: SizeAwareImageView) {
        // Lets the view resize to keep the image's aspect ratio; the GIF branch turns this off.
        imageView.adjustViewBounds = true
        Glide.with(this)
                .load(imageUrl)
                .into(imageView)
    }

    private fun bindGifImage(imageUrl: String, imageView: SizeAwareImageView) {
        imageView.adjustViewBounds = false
        // asBitmap decodes a still bitmap instead of an animated drawable, and SIZE_ORIGINAL loads
        // it at its intrinsic pixel size instead of scaling it to the view.
        Glide.with(this)
                .asBitmap()
                .apply(RequestOptions()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                .load(imageUrl)
                .into(imageView)
    }
}
