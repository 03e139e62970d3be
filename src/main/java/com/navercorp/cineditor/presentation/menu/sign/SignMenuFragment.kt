/*
 * Shows the sign-sticker menu by inflating a data-bound layout tied to SignMenuViewModel and
 * keeping its sign control and image label in step with the shared CineditorViewModel's
 * currentSticker. onViewCreated initialises the view model with the activity-scoped view model
 * before observers and click listeners are attached, since both read that shared state. Clicks go
 * to the view model, which fires openPicker. The fragment then launches a single-photo gallery
 * picker and hands the result Intent back through attachImage.
 */
package com.navercorp.cineditor.presentation.menu.sign

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.cineditor.R
import com.navercorp.cineditor.databinding.CineditorFragmentMenuSignBinding
import com.navercorp.cineditor.picker.GalleryMediaType
import com.navercorp.cineditor.picker.GalleryPickerIntentHelper
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseAware
import com.navercorp.cineditor.presentation.menu.MenuBaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignMenuFragment : MenuBaseFragment(), MenuBaseAware {

    private lateinit var binding: CineditorFragmentMenuSignBinding
    /**
     * Resolved from the hosting activity's ViewModelStore, so this fragment works on the same
     * editor-wide state as the activity.
     */
    private val globalViewModel: CineditorViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    override val viewModel: SignMenuViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil.inflate<CineditorFragmentMenuSignBinding>(
            inflater, R.layout.cineditor_fragment_menu_sign, container, false
        ).also {
            binding = it
            it.viewModel = viewModel
            it.lifecycleOwner = this@SignMenuFragment
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before observers and listeners so the view model's reference to globalViewModel and
        // the starting currentSticker are in place before anything reads them.
        viewModel.init(globalViewModel)
        initObserver()
        initListener()
    }

    private fun initObserver() {
        globalViewModel.currentSticker.observe(this, Observer {
            // Activated means a sticker is attached: a non-null currentSticker activates the
            // control, and null clears it.
            requireView().findViewById<ImageView>(R.id.ivSignControl).isActivated = it != null
        })

        viewModel.openPicker.observe(this, Observer {
            openGalleryPicker()
        })
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.btnImageLabel).setOnClickListener {
            viewModel.clickImageLabel()
            // With no sticker attached, tapping the label also shows the control as pressed.
            requireView().findViewById<ImageView>(R.id.ivSignControl).isPressed = globalViewModel.currentSticker.value == null
        }

        requireView().findViewById<ImageView>(R.id.ivSignControl).setOnClickListener {
            // Read before clickSignControl changes state: the label looks pressed only when the
            // tap will open the picker, meaning no current sticker and the control is not
            // activated, rather than delete a sticker.
            requireView().findViewById<TextView>(R.id.btnImageLabel).isPressed = globalViewModel.currentSticker.value == null && !it.isActivated
            viewModel.clickSignControl()
        }
    }

    private fun openGalleryPicker() {
        GalleryPickerIntentHelper.StartBuilder(requireContext())
            .setMediaType(GalleryMediaType.PHOTO)
            .apply {
                // An already attached sticker's file is preselected in the picker.
                globalViewModel.currentSticker.value?.let {
                    this.setSelectedPaths(arrayListOf(it.filePath))
                }
            }
            .setAttachableCount(1)
            .start(this, REQUEST_CODE_OPEN_GALLERY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a non-null result Intent reaches attachImage, and other request codes fall
            // through to the default handling.
            REQUEST_CODE_OPEN_GALLERY -> data?.run {
                viewModel.attachImage(this)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Identifies the gallery picker's result in onActivityResult.
         */
        const val REQUEST_CODE_OPEN_GALLERY = 1000
    }
}
