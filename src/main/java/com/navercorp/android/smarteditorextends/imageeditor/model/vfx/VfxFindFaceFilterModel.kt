/*
 * Lets a caller run face detection on the image shown in an OpenGL texture view; the model draws
 * nothing of its own. applyFilter only stores the view it receives, and findFaces later asks that
 * stored view to detect faces at its current on-screen size, reporting results through the
 * listener. Calls therefore have to come in order: until applyFilter has run at least once,
 * findFaces does nothing. onGlInvalid swaps both filters for new VfxFilter instances.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxFilter
import com.navercorp.android.vfx.lib.listener.VfxFaceDetectionListener

class VfxFindFaceFilterModel: VfxFilterModel() {
    /**
     * Set only by applyFilter; reading it before then throws, which is why findFaces checks
     * isInitialized first.
     */
    lateinit var glTextureView: VfxGLTextureView

    override val filterType: FilterType
        get() = FilterType.NOT_DEFINED

    override var onScreenFilter: VfxBaseFilter = VfxFilter()
    override var offScreenFilter: VfxBaseFilter = VfxFilter()

    override fun applyFilter(
        glTextureView: VfxGLTextureView,
        isOnScreen: Boolean,
    ) {
        this.glTextureView = glTextureView
    }

    override fun applyFilterToOffScreen(glOffScreenWindow: VfxGLOffscreenWindow, isRequestRender: Boolean) {

    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxBaseFilter {
        return VfxBaseFilter()
    }

    /**
     * OpenGL view에 화면에 그려지는 비트맵기준으로 얼굴을 찾습니다.
     */
    fun findFaces(numOfMaxFaces: Int, listener: VfxFaceDetectionListener) {
        // Before any applyFilter call this returns without calling the listener, so the caller
        // gets no result at all.
        if (!this::glTextureView.isInitialized) {
            return
        }

        // Passes the view's current pixel width and height, so detection follows the size the
        // image is drawn at.
        glTextureView.findFaces(numOfMaxFaces, glTextureView.width, glTextureView.height, listener, true)
    }

    override fun onGlInvalid() {
        onScreenFilter = VfxFilter()
        offScreenFilter = VfxFilter()
    }
}
