/*
 * Runs the sign submenu of the image editor: it builds a menubar of sign types, sends clicks to
 * the presenter, starts the gallery and picture-selection activities, hosts the text sign editor
 * fragment and lays a movable SignLayerView over the image. The presenter drives the screen back
 * through the SignSubMenuContract.View callbacks such as showSignView and startTextSignEditor,
 * while the text editor's outcome comes back through the activity-scoped TextSignViewModel result
 * collected in onViewCreated. The presenter is created only in onActivityCreated, so every
 * presenter call made before then, or when no main presenter exists, is skipped through the safe
 * call. The sign's on-screen region is pushed to the presenter through updateTempSign before
 * anything is cached, applied or edited again.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.navercorp.android.smarteditorextends.imageeditor.R
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter
import com.navercorp.android.smarteditorextends.imageeditor.utils.ImageUtils
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu.Menubar
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu.NormalMenuView
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu.NormalMenubarFactory
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseFragment
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.selectpicture.SelectPictureActivity
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.ScaleableTextSign
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.TextSignEditorFragment
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.TextSignValueObject
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.TextSignViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SignSubMenuFragment : SubMenuBaseFragment(), SignSubMenuContract.View {
    /**
     * Scoped to the activity, so a result posted by another fragment of the same activity reaches
     * the collector in onViewCreated.
     */
    internal val viewModel: TextSignViewModel by activityViewModels()

    /**
     * At most one sign layer is attached at a time; showSignView replaces it and the close
     * listener sets this back to null.
     */
    private var signLayerView: SignLayerView? = null

    private var wholeBottomMenuLayout: LinearLayout? = null
    private var signSubmenuLayout: FrameLayout? = null
    private var signSubmenu: Menubar? = null
    /**
     * Stays null when getMainPresenter() returns null in onActivityCreated.
     */
    internal var presenter: SignSubMenuContract.Presenter? = null

    // To prevent button can control very fast
    private val buttonControlHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.submenu_sign_fragment, container,
            false
        ) as FrameLayout
        // The whole bottom area, not only the sign menubar, is what hideSubmenu and showSubmenu
        // toggle.
        wholeBottomMenuLayout = view.findViewById<View>(R.id.layout_submenu) as LinearLayout
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.se_ie_menu_sign)
        setSubmenu()

        // Tied to the view lifecycle, so collection stops when the view is destroyed and restarts
        // with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.result.collect {
                when (it) {
                    is TextSignViewModel.Result.None -> {
                    }
                    is TextSignViewModel.Result.Success -> {
                        // The success value is cast to ScaleableTextSign before the presenter
                        // attaches it; handleChange then rebuilds the sign view and the submenu
                        // comes back.
                        presenter?.attachTextSign(it.value as ScaleableTextSign)
                        handleChange()
                        showSubmenu()
                    }
                    is TextSignViewModel.Result.Cancel -> {
                        handleChange()
                        showSubmenu()
                    }
                }

                // Resetting to None marks the result as consumed so it is handled once; skipping
                // the reset for None keeps the reset itself from causing another update.
                if (it != TextSignViewModel.Result.None) {
                    viewModel.updateResult(TextSignViewModel.Result.None)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a main presenter no sign presenter is made, and all presenter?. calls in this
        // class do nothing.
        getMainPresenter() ?: return

        presenter = SignSubMenuPresenter(getMainPresenter(), this)
    }

    private fun setSubmenu() {
        signSubmenuLayout = requireView().findViewById<View>(R.id.submenu_sign) as FrameLayout

        // One menu item per SignMenuType value, in enum order.
        val signSubmenuTypes = SignMenuType.values()
        val menubarFactory =
            NormalMenubarFactory(
                requireContext(),
                ScreenUtils.dpToPixel(MARGIN_BETWEEN_MENU_AND_DIVIDER.toFloat()),
                ScreenUtils.dpToPixel(MARGIN_BETWEEN_MENU.toFloat())
            )
        // The clicked view is ignored; only the menu type decides the action.
        signSubmenu = menubarFactory.createNormalMenubar(signSubmenuTypes)  { type, view ->
            handleClickEvents(type)
        }
        signSubmenu?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.se_imageeditor_submenu_background
            )
        )

        // Full width and TOOLBAR_HEIGHT_DP (103 dp) converted to pixels.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ScreenUtils.dpToPixel(TOOLBAR_HEIGHT_DP.toFloat())
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        signSubmenuLayout?.addView(signSubmenu, params)
    }

    private fun handleClickEvents(menuType: SignMenuType) {
        when (menuType) {
            SignMenuType.TEXT -> {
                // Text and image both open another screen, so their buttons are locked first
                // against repeated taps.
                disableTempBottomButtons()
                presenter?.startTextSignEditor()
                NClicks.broadcastNclicks(context, "3si.text")
            }
            SignMenuType.IMAGE -> {
                disableTempBottomButtons()
                startImageSignGallery()
                NClicks.broadcastNclicks(context, "3si.image")
            }
            SignMenuType.ALL_PICTURES -> {
                // Uses the sign's current position, then asks the presenter to apply it to all
                // images.
                cacheSignForAllImages()
                NClicks.broadcastNclicks(context, "3si.all")
            }
            SignMenuType.SELECT_PICTURE -> {
                presenter?.startSelectingPictures()
                NClicks.broadcastNclicks(context, "3si.some")
            }
            else -> {
            }
        }
    }

    /**
     * Locks the text and image items and the apply and cancel buttons for 1000 ms, then unlocks
     * them on the main thread whether or not the opened screen has closed.
     */
    private fun disableTempBottomButtons() {
        val bottomImageMenu = signSubmenu?.findViewByMenuType(SignMenuType.IMAGE) as NormalMenuView
        val bottomTextMenu = signSubmenu?.findViewByMenuType(SignMenuType.TEXT) as NormalMenuView
        bottomImageMenu.isEnabled = false
        bottomTextMenu.isEnabled = false
        applyButton?.isEnabled = false
        cancelButton?.isEnabled = false
        buttonControlHandler.postDelayed({
            bottomImageMenu.isEnabled = true
            bottomTextMenu.isEnabled = true
            applyButton?.isEnabled = true
            cancelButton?.isEnabled = true
        }, 1000)
    }

    private fun startImageSignGallery() {
        activity ?: return

        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // The picked image comes back in onActivityResult under REQUEST_CODE_IMAGE_SIGN.
        startActivityForResult(intent, REQUEST_CODE_IMAGE_SIGN)
    }

    private fun cacheSignForAllImages() {
        // The location must be sent before the presenter caches the sign, or it would cache the
        // previous position.
        updateTempSign()
        presenter?.attachSignForAllImages()
    }

    override fun showAllPicturesCompleteToast() {
        val msg = getString(R.string.se_ie_sign_all_pictures_complete)
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun startTextSignEditor(textSign: TextSignValueObject) {
        activity ?: return

        // commitNow makes the editor findable by tag at once, which showSubmenu and showSignView
        // check.
        val textSignEditor = TextSignEditorFragment.newInstance(textSign)
        val tagFragmentEditor = "TextSignEditorFragment"
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(R.id.fragment_container, textSignEditor, tagFragmentEditor)
            .commitNow()

        hideSubmenu()
        // INVISIBLE hides the sign while the editor is shown but keeps it attached for when the
        // editor closes.
        signLayerView?.visibility = View.INVISIBLE
    }

    override fun selectPicturesForApplyingSign(picturePathList: List<String>) {
        val intent = Intent(context, SelectPictureActivity::class.java)
        // SelectPictureActivity gets the paths under "picturePathList" and its result is read as
        // "selectedPictures" under REQUEST_CODE_SELECT_PICTURES.
        intent.putStringArrayListExtra("picturePathList", ArrayList(picturePathList))
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURES)

        hideSubmenu()
    }

    private fun hideSubmenu() {
        wholeBottomMenuLayout?.visibility = View.INVISIBLE
        wholeBottomMenuLayout?.invalidate()
    }

    internal fun showSubmenu() {
        // Must match the tag used in startTextSignEditor.
        val tag = "TextSignEditorFragment"

        val fragment = requireActivity().supportFragmentManager.findFragmentByTag(tag)
        // While the text editor is still added the menu stays hidden; otherwise it reappears after
        // a 300 ms delay inside the view's lifecycle scope.
        if (fragment == null || !fragment.isAdded) {
            viewLifecycleOwner.lifecycleScope.launch {
                delay(300)
                wholeBottomMenuLayout?.visibility = View.VISIBLE
                wholeBottomMenuLayout?.requestLayout()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a result with no data does nothing.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_CODE_IMAGE_SIGN -> {
                val selectedImage = data.data
                val imagePath =
                    ImageUtils.getPathFromURI(requireContext(), selectedImage!!)

                when {
                    // A URI that resolves to no path, or a path that fails the image check, gives
                    // a not-found toast instead of attaching a sign.
                    imagePath == null || !ImageUtils.checkImageFromPath(imagePath) -> {
                        val msg =
                            getString(R.string.se_ie_error_not_found)
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        presenter?.attachImageSign(imagePath)
                    }
                }
            }
            REQUEST_CODE_SELECT_PICTURES -> {
                // The returned indexes are passed with the current sign location to the presenter.
                val pageIndexList = data.getIntegerArrayListExtra("selectedPictures")
                cacheSignForSelectedImages(pageIndexList)
            }
        }
    }

    private fun cacheSignForSelectedImages(indexList: List<Int>) {
        updateTempSign()
        presenter?.attachSignForSelectedImages(indexList)
    }

    override fun showSelectingPicturesCompleteToast(appliedPageNum: Int) {
        val msg = getString(R.string.se_ie_sign_select_picture_complete, appliedPageNum)
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showSignView(
        type: SignSubMenuContract.SignType,
        signBmp: Bitmap,
        leftTop: PointF,
        scale: Float
    ) {
        val tag = "TextSignEditorFragment"

        val fragment = requireActivity().supportFragmentManager.findFragmentByTag(tag)
        // Skipped while the text editor is open, so the sign is not rebuilt under it.
        if (fragment == null || !fragment.isAdded) {
            // An existing layer is removed first so two sign layers never stack.
            if (signLayerView != null) {
                (requireView() as ViewGroup).removeView(signLayerView)
                signLayerView = null
            }
            signLayerView = createSignLayerView(type)
            // Kept invisible until the scale is set after layout, so the unscaled sign never
            // shows.
            signLayerView?.visibility = View.INVISIBLE
            // The root view forwards its touches to the sign layer, which serves as the touch
            // listener.
            requireView().setOnTouchListener(signLayerView)
            (requireView() as ViewGroup).addView(signLayerView, 0)
            signLayerView?.setImage(signBmp)
            signLayerView?.setContainerX(leftTop.x)
            signLayerView?.setContainerY(leftTop.y)
            // Scaling is posted so it runs after the view has been laid out.
            signLayerView?.post {
                signLayerView?.setContainerScaleX(scale)
                signLayerView?.setContainerScaleY(scale)
                signLayerView?.visibility = View.VISIBLE
            }
            // Asks the presenter for the crop rect, which arrives in limitSignRegion.
            presenter?.limitSignRegionWithCropRect()
        }
    }

    private fun createSignLayerView(signType: SignSubMenuContract.SignType): SignLayerView {
        val signLayerView = SignLayerViewFactory.createSignLayerView(context, signType)
        if (signType == SignSubMenuContract.SignType.TEXT) {
            // Only text signs react to a double tap: the current location is saved and the editor
            // is opened again.
            signLayerView.setOnDoubleTapListener { _, _, _, _ ->
                updateTempSign()
                presenter?.startTextSignEditor()
            }
        }
        // Closing detaches the touch forwarding and the layer, clears the field and tells the
        // presenter to remove the sign.
        signLayerView.setOnCloseListener {
            requireView().setOnTouchListener(null)
            (requireView() as ViewGroup).removeView(this.signLayerView)
            this.signLayerView = null
            presenter?.removeSignParticle()
            NClicks.broadcastNclicks(
                context,
                "3si.remove"
            )
        }
        signLayerView.setLimitable(true)
        signLayerView.setOnTouchResizeListener {
            NClicks.broadcastNclicks(
                context,
                "3si.resize"
            )
        }
        // Every resize or move sends the new region to the presenter, keeping its stored location
        // current.
        signLayerView.setOnTouchToResizeAndMoveListener { _, _, _, _, _ ->
            updateTempSign()
        }
        return signLayerView
    }

    override fun setSelectPicturesActivated(activated: Boolean) {
        // Both multi-picture actions are enabled or disabled together.
        val selectPicture = signSubmenu!!.findViewByMenuType(SignMenuType.SELECT_PICTURE) as NormalMenuView
        val allPictures = signSubmenu!!.findViewByMenuType(SignMenuType.ALL_PICTURES) as NormalMenuView
        selectPicture.isEnabled = activated
        allPictures.isEnabled = activated
    }

    override fun scaleSignView(scale: Float) {
        signLayerView?.setContainerScaleX(scale)
        signLayerView?.setContainerScaleY(scale)
    }

    /**
     * Returns 0 before the layout exists or is measured.
     */
    override fun getSubMenuHeight(): Int = signSubmenuLayout?.measuredHeight ?: 0

    override fun onResume() {
        super.onResume()
        // Also brings the menu back after returning from the picture selection screen, which hid
        // it.
        showSubmenu()
    }

    /**
     * Brackets a change of the canvas bounds: start fixes the default scale, end re-adds the sign
     * at the new fit.
     */
    override fun makeCanvasChangedListener(mainPresenter: MainPresenter): RotateCropView.OnCanvasBoundChangedListener {
        return object : RotateCropView.OnCanvasBoundChangedListener {
            override fun onCanvasBoundChangedStart() {
                handleStart()
            }

            override fun onCanvasBoundChangedEnd() {
                handleChange()
            }
        }
    }

    private fun handleStart() {
        // The filtered image cache started here is released in handleChange.
        getMainPresenter().startFilteredImageCache()
        presenter?.initDefaultFitScale()
    }

    internal fun handleChange() {
        getMainPresenter().releaseFilteredImageCache()
        // The cache is released even while the screen is closing; only the scale and sign rebuild
        // are skipped.
        if (isClosing()) return

        this.presenter?.initMenuAdjustFitScale()
        this.presenter?.addSignViewIfExist()
    }

    override fun onPreviewPageChanged(imagePath: String, pageNum: Int) {
        // do nothing
    }

    override fun limitSignRegion(limitedRegion: Rect) {
        signLayerView?.setCropRect(limitedRegion)
    }

    /**
     * Order matters: the location is stored first, then the temporary sign is applied, cached
     * signs go to other images and the text sign is saved.
     */
    override fun onApply() {
        activity ?: return
        super.onApply()

        updateTempSign()
        presenter?.applyTempSign()
        presenter?.applyCachedSignToOtherImages()
        presenter?.saveTextSign()
    }

    private fun updateTempSign() {
        // With no sign layer nothing is sent, so the presenter keeps its last location.
        val absContainerRegion = signLayerView?.absContainerRegion ?: return
        presenter?.updateSignLocation(absContainerRegion)
    }

    override fun onDestroy() {
        // Stops the presenter and drops the sign image before the fragment goes.
        presenter?.unsubscribe()
        signLayerView?.removeImage()
        super.onDestroy()
    }
    companion object {
        /**
         * Request codes tell onActivityResult which activity returned.
         */
        private const val REQUEST_CODE_IMAGE_SIGN = 11
        private const val REQUEST_CODE_SELECT_PICTURES = 13

        private const val MARGIN_BETWEEN_MENU = 16
        private const val MARGIN_BETWEEN_MENU_AND_DIVIDER = 16
        private const val TOOLBAR_HEIGHT_DP = 103
    }
}
