/*
 * Shows one image of the editor for preview and editing, stacking a filter-rendering view, a
 * rotate/crop view, a loading indicator, an error label and an optional sign image inside one
 * frame layout. A presenter built in onViewCreated from the shared main presenter and this view
 * loads the image at the position held in the fragment arguments. It then calls back through the
 * view methods to push bitmaps, filters, crop settings and sign placement. Lifecycle callbacks
 * start and stop the filter view, and onDestroyView unsubscribes the presenter and drops every
 * view reference before the base cleanup runs.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.preview

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope

import com.navercorp.android.smarteditorextends.imageeditor.ImageEditorActivity
import com.navercorp.android.smarteditorextends.imageeditor.R
import com.navercorp.android.smarteditorextends.imageeditor.model.ImageModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.view.BaseFragment
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.ImageFilterView
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio
import com.navercorp.android.vfx.lib.listener.VfxDrawFrameListener

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PreviewFragment : BaseFragment(), PreviewContract.View {
    private var errorView: TextView? = null
    private var loading: View? = null
    private var filterView: ImageFilterView? = null
    private var rotateCropScreen: RotateCropView? = null
    private var preViewLayout: FrameLayout? = null
    private var signView: ImageView? = null

    private var presenter: PreviewPresenter? = null

    /**
     * Read again from the arguments on each access; requireArguments throws if the fragment has no
     * arguments, and a missing key gives 0.
     */
    private val imagePosition: Int
        get() = requireArguments().getInt("image.position")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every child view is kept in a nullable field so that calls arriving after onDestroyView
        // clears them do nothing.
        preViewLayout = inflater.inflate(R.layout.preview_fragment, container, false) as FrameLayout
        return preViewLayout!!.also { layout ->
            filterView = layout.findViewById(R.id.filter_view)
            rotateCropScreen = layout.findViewById(R.id.crop_screen)
            loading = layout.findViewById(R.id.loading)
            errorView = layout.findViewById(R.id.tv_error)
        }
    }

    override fun setImageBitmap(imageBitmap: Bitmap) {
        // The same bitmap goes to both views, so the crop geometry and the filtered rendering work
        // from one source.
        rotateCropScreen?.setBitmap(imageBitmap, true)
        filterView?.setImageBitmap(imageBitmap)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before initRotateScreenEventListener runs, because that method
        // registers it as the viewing-factor listener and would otherwise pass null.
        presenter = PreviewPresenter(mainPresenter, this)
        // The main presenter is marked as applying just before each frame is drawn and cleared
        // right after the frame is drawn.
        filterView?.setFilterAppliedListener(object : VfxDrawFrameListener {
            override fun preDrawFrame() {
                mainPresenter.setApplying(true)
            }

            override fun postDrawFrame(fps: Double) {
                mainPresenter.setApplying(false)
            }
        })
        initRotateScreenEventListener()
        presenter?.loadImage(imagePosition)
        presenter?.subscribe()
    }

    private fun checkImageModification() {
        val imgPos = imagePosition
        val image: ImageModel = mainPresenter.getImage(imgPos)
        // Reload the image if it was changed after it was loaded
        viewLifecycleOwner.lifecycleScope.launch {
            if (image.isModifiedAfterLoad()) {
                presenter?.loadImage(imgPos)
            }
        }
    }

    override fun showErrorOnPreview(@StringRes resId: Int) {
        errorView?.setText(resId)
        errorView?.visibility = View.VISIBLE
        // The label is raised above the filter and crop views, and the loading indicator is hidden
        // so the two never show together.
        errorView?.bringToFront()
        loading?.visibility = View.GONE
    }


    override fun applyVfxFilter(vfxFilterModel: VfxFilterModel) {
        filterView?.applyVfxFilter(vfxFilterModel)
    }

    override fun clearVfxFilter(vfxFilterModel: VfxFilterModel) {
        filterView?.clearVfxFilter(vfxFilterModel)
    }

    /**
     * At most one filter is removed per call, checked in a fixed order: tilt-shift blur, then
     * vignetting blur, then vignetting colour. For example, a model with both blur filters loses
     * only the tilt-shift one here.
     */
    override fun maybeClearVignetteFilter() {
        val imageModel: ImageModel? = presenter?.focusedImageModel
        if (imageModel == null) {
            return
        }

        if (imageModel.isFilterApplied(VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER)) {
            imageModel.removeVfxFilter(VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER)
        } else if (imageModel.isFilterApplied(VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER)) {
            imageModel.removeVfxFilter(VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER)
        } else if (imageModel.isFilterApplied(VfxFilterModel.FilterType.VIGNETTING_COLOR_FILTER)) {
            imageModel.removeVfxFilter(VfxFilterModel.FilterType.VIGNETTING_COLOR_FILTER)
        }
    }

    override fun setImageModel(imageModel: ImageModel) {
        filterView?.setImage(imageModel)
    }

    override fun updateImageBottom(
        bottom: Int,
        listener: RotateCropView.OnCanvasBoundChangedListener
    ) {
        rotateCropScreen?.setBottomSpace(bottom, listener)
    }

    /**
     * The canvas-bound end callback is left empty; only the start of a bound change resets the fit
     * scale.
     */
    private fun initRotateScreenEventListener() {
        rotateCropScreen?.setOnViewingFactorUpdateListener(presenter)
        rotateCropScreen?.setOnCanvasBoundChangedListener(object : RotateCropView.OnCanvasBoundChangedListener {
            override fun onCanvasBoundChangedStart() {
                presenter?.initStartFitScale()
            }

            override fun onCanvasBoundChangedEnd() {
            }
        })
        // Posting queues the read of canvasBound to run later on the view's message queue instead
        // of during onViewCreated.
        rotateCropScreen?.post { presenter?.initDefaultCanvasRect(rotateCropScreen?.canvasBound) }
        // Every angle change clears one vignette-type filter, and the angle value itself is
        // ignored.
        rotateCropScreen?.setOnAngleChangeListener { angle: Float -> maybeClearVignetteFilter() }
    }

    override fun hideLoading() {
        loading?.visibility = View.GONE
    }

    override fun showLoading() {
        loading?.visibility = View.VISIBLE
        loading?.bringToFront()
    }

    override fun bringToFrontScreen() {
        rotateCropScreen?.bringToFront()
    }

    override fun setCropRatio(cropRatio: CropRatio) {
        rotateCropScreen?.setCropRatio(cropRatio, true)
    }

    override fun rotateRightDegree() {
        rotateCropScreen?.rotateRightDegree()
    }

    override fun setCropRotateEnable(enable: Boolean) {
        rotateCropScreen?.setCropRotateEnable(enable)
    }

    override fun createSignView(signBmp: Bitmap) {
        // The view is sized to the bitmap's pixel width and height. Calling this again adds
        // another view, and the field then refers only to the newest one.
        signView = ImageView(context)
        preViewLayout?.addView(signView, signBmp.width, signBmp.height)
        signView?.setImageBitmap(signBmp)
    }

    override fun hasSignView(): Boolean {
        // True only when the field is set and that view is still a child of the layout, so a sign
        // view removed elsewhere counts as absent.
        return (signView != null) && preViewLayout?.children?.firstOrNull { it == signView } != null
    }

    override fun moveSign(x: Float, y: Float) {
        if (signView == null) {
            return
        }

        signView!!.x = x
        signView!!.y = y
    }

    override fun removeSign() {
        if (signView == null) {
            return
        }
        preViewLayout?.removeView(signView)
        signView = null
    }

    override fun scaleSign(scale: Float) {
        if (signView == null) {
            return
        }
        // With the pivot at the top-left, scaling grows the sign right and down while the corner
        // set by moveSign stays in place.
        signView!!.pivotX = 0f
        signView!!.pivotY = 0f
        signView!!.scaleX = scale
        signView!!.scaleY = scale
        preViewLayout?.requestLayout()
    }

    override fun resetToDefaultTranslation() {
        rotateCropScreen?.resetToDefault()
    }

    override fun setTranslationValues(
        fitScale: Float, pinchScale: Float, rotateScale: Float, rotateDegree: Float,
        offsetX: Float, offsetY: Float, rotateCnt: Int, cropType: CropRatio, cropWidthRatio: Float,
        cropHeightRatio: Float
    ) {
        rotateCropScreen?.setTranslationValues(
            fitScale, pinchScale, rotateScale, rotateDegree, offsetX, offsetY, rotateCnt, cropType,
            cropWidthRatio, cropHeightRatio, false
        )
    }

    override fun enableFilteredImageCache(enable: Boolean) {
        // Caching starts from the filters currently applied to the focused image. With no focused
        // image, enabling does nothing, while disabling always releases the cache.
        if (enable) {
            val model: ImageModel? = presenter?.focusedImageModel
            if (model == null) {
                return
            }
            filterView?.startFilteredImageCaching(model.getAppliedVfxFilters())
        } else {
            filterView?.releaseFilteredImageCaching()
        }
    }

    override fun getViewSize(): Point {
        // Both sizes stay 0 until the crop view has been measured, and the result is (0, 0) once
        // the reference has been cleared.
        return Point(
            if (rotateCropScreen != null) rotateCropScreen!!.measuredWidth else 0,
            if (rotateCropScreen != null) rotateCropScreen!!.measuredHeight else 0
        )
    }

    override fun setOriginalImageShowingEnable(enable: Boolean) {
        filterView?.setEnableOriginalImageShowing(enable)
    }

    override fun releaseAutoFilteredImageCache() {
        filterView?.disuseCacheAsInput()
    }

    override fun onStart() {
        super.onStart()
        filterView?.onStart()
    }

    override fun onResume() {
        super.onResume()

        checkImageModification()

        // Restart the filter view after a short delay if it has not resumed yet
        if (filterView?.mIsResumed == false) {
            lifecycleScope.launch {
                delay(300L)
                if (filterView != null) {
                    filterView?.onStart()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        val activity = activity
        // Pausing stops the filter view only when the host is ImageEditorActivity with
        // mSkipDrawUpdate set; otherwise the filter view keeps running until onStop.
        if ((activity is ImageEditorActivity && activity.mSkipDrawUpdate) && (filterView != null)) {
            filterView!!.onStop()
        }
    }

    override fun onStop() {
        super.onStop()
        filterView?.onStop()
    }

    override fun onDestroyView() {
        // Unsubscribing first stops presenter callbacks while teardown runs. The bitmaps are
        // detached and the draw listener is cleared before the references are nulled, and the base
        // class runs last.
        presenter?.unsubscribe()
        rotateCropScreen?.setBitmap(null, false)
        filterView?.setImageBitmap(null)
        filterView?.clearFilterAppliedListener()

        rotateCropScreen = null
        filterView = null
        preViewLayout = null
        loading = null
        errorView = null
        signView = null

        super.onDestroyView()
    }
}
