/*
 * Runs the video editor screen and drives it from LiveData events on a view model shared with the
 * activity. On first creation the screen hands the serialized configuration to that view model. It
 * then waits for media initialisation before adding the preview, timeline and main-menu fragments.
 * Menu fragments are swapped in the parent fragment manager's menuLayout, with one back-stack
 * entry each, and onBackPressed unwinds them. Loading, error and transcoding dialogs share one tag
 * in childFragmentManager, and each is shown only after the previous one is dismissed. Every exit
 * ends with the host activity finishing with a result intent.
 */
package com.navercorp.cineditor.presentation

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.transition.ChangeBounds
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.navercorp.apollo.uisupport.base.BaseFragment
import com.navercorp.apollo.uisupport.util.Quadruple
import com.navercorp.cineditor.CineditorFailResult
import com.navercorp.cineditor.CineditorResult
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.config.ConfigurationData
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.common.widget.dialog.MessageDialog
import com.navercorp.cineditor.common.widget.dialog.ProgressDialog
import com.navercorp.cineditor.data.video.TranscodeUtil
import com.navercorp.cineditor.domain.video.entity.VideoInfoEntity
import com.navercorp.cineditor.presentation.menu.BottomMenu
import com.navercorp.cineditor.presentation.menu.MenuBaseAware
import com.navercorp.cineditor.presentation.menu.main.MainMenuFragment
import com.navercorp.cineditor.presentation.menu.music.MusicListFragment
import com.navercorp.cineditor.presentation.preview.PreviewFragment
import com.navercorp.cineditor.presentation.timeline.TimelineFragment

import java.io.File

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

/**
 * CineditorFragment
 * CineditorViewModel을 공유받아 UI의 주요 기능들을 구현한 화면
 */
class CineditorFragment : BaseFragment() {

    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the activity. The preview,
     * timeline and menu fragments therefore work on the same instance and exchange events through
     * it.
     */
    private val globalViewModel: CineditorViewModel by sharedViewModel()

    companion object {
        // The loading, error and transcoding dialogs all use this tag in childFragmentManager, so
        // dismissAllDialog and onProgress can find whichever one is current with a single lookup.
        private const val DIALOG_COMMON_TAG = "dialog"

        const val KEY_CONFIGURATION = "configuration"

        // The configuration is kept as a Serializable argument so it is still there when the
        // fragment is recreated. initDataModel reads it back.
        fun getFragment(configuration: ConfigurationData): CineditorFragment {
            return CineditorFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_CONFIGURATION, configuration)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.cineditor_fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NEvent.Movedit.main_start()

        // Runs before initObserver so the configuration is set before any observer callback reads
        // it. doTranscoding, for example, reads transcodingOutputDirPath.
        initDataModel()

        initObserver(savedInstanceState)
    }

    private fun initDataModel() {
        // The safe cast gives null when arguments are missing or hold another type. In that case
        // the view model's configuration is left unchanged.
        val configurationData = (arguments?.getSerializable(KEY_CONFIGURATION) as? ConfigurationData)
        if (configurationData != null) {
            globalViewModel.initConfiguration(configurationData)
        }
    }

    private fun initFragments(savedInstanceState: Bundle?) {
        // After recreation the fragment managers restore these fragments themselves, so adding
        // them again would create duplicates.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.previewLayout, PreviewFragment())
                add(R.id.timelineFrameLayout, TimelineFragment())
            }.commitAllowingStateLoss()

            val mainMenuFragment = MainMenuFragment()

            // The main menu goes to the parent fragmentManager, not the child one, as the first
            // back-stack entry. onBackPressed treats a count of one or less as "only the main menu
            // is showing".
            fragmentManager
                ?.beginTransaction()
                ?.replace(R.id.menuLayout, mainMenuFragment)
                ?.addToBackStack(mainMenuFragment.tag)
                ?.commitAllowingStateLoss()
        }
    }

    private fun initObserver(savedInstanceState: Bundle?) {
        // savedInstanceState is captured here so that initFragments can skip adding fragments on a
        // restore.
        globalViewModel.mediaInitCompleted.observe(this, Observer {
            initFragments(savedInstanceState)
        })

        globalViewModel.initializeLoading.observe(this, Observer { isLoading ->
            setLoadingDialog(isLoading)
        })

        globalViewModel.invalidVideoFileError.observe(this, Observer {
            showErrorDialog()
        })

        globalViewModel.doTranscoding.observe(this, Observer {
            doTranscoding(it)
        })

        // A null menu means no sub-menu is selected. removeCurrentBottomSubMenu posts null through
        // selectBottomMenu, and this check keeps that from adding a fragment.
        globalViewModel.selectedBottomMenu.observe(this, Observer { menu ->
            if (menu != null) {
                addBottomMenu(menu)
            }
        })

        globalViewModel.removeCurrentBottomSubMenu.observe(this, Observer {
            removeCurrentBottomSubMenu()
        })

        globalViewModel.isMusicListVisible.observe(this, ::setMusicListFragmentVisible)

        globalViewModel.confirmBtnClicked.observe(this, Observer {
            confirmEdit()
        })

        globalViewModel.cancelBtnClicked.observe(this, Observer {
            checkCancel()
        })

        // The pair holds the encoded output path first and an optional transcoding output path
        // second.
        globalViewModel.encodingResult.observe(this, Observer {
            sendResult(it)
        })

        globalViewModel.isFullScreen.observe(this, Observer { isFullScreen ->
            setPreviewMode(isFullScreen)
        })
    }

    /**
     * Shows the transcoding progress dialog, then starts TranscodeUtil with the configured output
     * directory. Progress updates the dialog. A failure shows the error dialog, which closes the
     * editor as an internal error. Completion dismisses the dialogs and passes the output path
     * back to the view model.
     */
    private fun doTranscoding(videoInfo: VideoInfoEntity) {
        showTranscodingDialog()

        TranscodeUtil.transcoding(
            context!!,
            globalViewModel.configuration.transcodingOutputDirPath,
            videoInfo,
            object : TranscodeUtil.TranscodingListener {
                override fun onProgress(progress: Int) {
                    // Callbacks can arrive after the fragment is detached. Returning early avoids
                    // touching childFragmentManager at that point.
                    if (!isAdded) return

                    val fragment = childFragmentManager.findFragmentByTag(DIALOG_COMMON_TAG) as? DialogFragment
                    // If the dialog under the common tag is not a ProgressDialog, the progress
                    // value is dropped.
                    val dialog = fragment as? ProgressDialog
                    dialog?.setProgress(progress)
                }

                override fun onFail() {
                    showErrorDialog()
                }

                override fun onComplete(outputFilePath: String) {
                    dismissAllDialog()

                    globalViewModel.transcodingCompleted(videoInfo, outputFilePath)
                }
            }
        )
    }

    /**
     * Each produced file is broadcast to the media scanner before the activity finishes with
     * RESULT_OK. For Pair("a.mp4", null), one scan is requested. For Pair("a.mp4", "t.mp4"), two
     * are.
     */
    private fun sendResult(encodingResult: Pair<String, String?>) {
        requestMediaScanning(encodingResult.first)
        encodingResult.second?.let{
            requestMediaScanning(encodingResult.second!!)
        }

        closeCineditorWithSuccess(encodingResult.first, encodingResult.second)
    }

    /**
     * Sends ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri. requireContext throws if the fragment
     * is not attached.
     */
    private fun requestMediaScanning(path:String) {
        requireContext().sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.fromFile(File(path)))
        )
    }

    /**
     * Showing puts the music list in fragmentContainer under a named back-stack entry. Hiding pops
     * back to and including that entry, so anything pushed above it is removed as well.
     */
    private fun setMusicListFragmentVisible(isVisible: Boolean) {
        if (isVisible) {
            fragmentManager?.run {
                beginTransaction()
                    .replace(R.id.fragmentContainer, MusicListFragment(), MusicListFragment().tag)
                    .addToBackStack("MusicListBackStack")
                    .commitAllowingStateLoss()
            }
        } else {
            fragmentManager?.popBackStack("MusicListBackStack", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun confirmEdit() {
        globalViewModel.startEncoding()
    }

    /**
     * byError chooses INTERNAL_ERROR over USER_CANCEL. The fail result also carries the view
     * model's transcodingOutputPath. Nothing happens if the fragment has no activity.
     */
    private fun closeCineditorWithFail(byError: Boolean = false) {
        activity?.let {
            val failType = if (byError) {
                CineditorFailResult.FailType.INTERNAL_ERROR
            } else {
                CineditorFailResult.FailType.USER_CANCEL
            }
            val resultIntent = Intent().apply {
                putExtra(
                    "cineditorFailResult",
                    CineditorFailResult(
                        failType,
                        globalViewModel.transcodingOutputPath
                    )
                )
            }
            it.setResult(Activity.RESULT_CANCELED, resultIntent)
            it.finish()
        }
    }

    private fun checkCancel() {
        // Requires isEdit to already hold a value. With edits the user is asked to confirm;
        // without them the editor closes at once as a user cancel.
        if (globalViewModel.isEdit.value!!) {
            showEditingCancelDialog()
        } else {
            closeCineditorWithFail()
        }
    }

    /**
     * The success result pairs the encoded path with the optional transcoding path and finishes
     * the activity with RESULT_OK.
     */
    private fun closeCineditorWithSuccess(outputFilePath: String, transcodingOutputFilePath: String?) {
        activity?.let {
            val resultIntent = Intent().apply {
                putExtra(
                    "cineditorResult",
                    CineditorResult(outputFilePath, transcodingOutputFilePath)
                )
            }
            it.setResult(Activity.RESULT_OK, resultIntent)
            it.finish()
        }
    }

    /**
     * executePendingTransactions makes the dismissal complete now. A dialog shown right afterwards
     * under the same tag is then the one findFragmentByTag returns.
     */
    private fun dismissAllDialog() {
        if (!isAdded) {
            return
        }

        val fragment = childFragmentManager.findFragmentByTag(DIALOG_COMMON_TAG) as? DialogFragment
        fragment?.dismissAllowingStateLoss()
        childFragmentManager.executePendingTransactions()
    }

    /**
     * Any current dialog is always removed first. When isShow is false, that removal is all that
     * happens.
     */
    private fun setLoadingDialog(isShow: Boolean) {
        dismissAllDialog()

        if (isShow) {
            ProgressDialog.create(
                cancelButtonEnable = true,
                onDismissListener = { closeCineditorWithFail() }
            ).show(childFragmentManager, DIALOG_COMMON_TAG)
        }
    }

    /**
     * Logs the load-error event. Dismissing this dialog closes the editor with INTERNAL_ERROR.
     */
    private fun showErrorDialog() {
        dismissAllDialog()

        NEvent.Movedit.main_loadcerr()
        MessageDialog.create(
            messageId = R.string.cineditor_dialog_not_supported,
            onDismissListener = { _ ->
                closeCineditorWithFail(byError = true)
            }).show(childFragmentManager, DIALOG_COMMON_TAG)
    }

    private fun showTranscodingDialog() {
        dismissAllDialog()

        // The trailing lambda logs the cancel, stops the transcoding and closes the editor as a
        // user cancel.
        ProgressDialog.create(
            R.string.cineditor_dialog_transcoding,
            false,
            true
        ) {
            NEvent.Movedit.main_loadcancel()
            TranscodeUtil.cancel(context)
            closeCineditorWithFail()
        }.show(childFragmentManager, DIALOG_COMMON_TAG)
    }

    /**
     * Shown in the parent fragmentManager under its class name rather than the common tag, so
     * dismissAllDialog does not remove it. A positive answer closes as a user cancel; a negative
     * one only logs.
     */
    private fun showEditingCancelDialog() {
        fragmentManager?.let { fragmentManager ->
            MessageDialog.create(
                messageId = R.string.cineditor_dialog_cancel,
                buttonsToShow = MessageDialog.POSITIVE_BUTTON or MessageDialog.NEGATIVE_BUTTON,
                onDismissListener = { isPositive ->
                    if (isPositive) {
                        NEvent.Movedit.main_cancelquit()
                        closeCineditorWithFail()
                    } else {
                        NEvent.Movedit.main_cancelcancel()
                    }
                }
            ).show(fragmentManager, MessageDialog::class.simpleName)
        }
    }

    /**
     * Replaces the menuLayout content with the menu's fragment and adds a back-stack entry, which
     * removeCurrentBottomSubMenu later pops. If getFragment returns null, nothing changes.
     */
    private fun addBottomMenu(menu: BottomMenu) {
        Timber.d(menu.toString())
        val (enter, exit, popEnter, popExit) = getAnim(menu)
        menu.getFragment()?.also { fragment ->
            fragmentManager?.beginTransaction()
                ?.setCustomAnimations(enter, exit, popEnter, popExit)
                ?.replace(R.id.menuLayout, fragment, fragment.tag)
                ?.addToBackStack(fragment.tag)
                ?.commit()
        }
    }

    /**
     * The exit animation is dropped (0) for FILTER, and for MUSIC or VOLUME while currentBgm is
     * set. All other cases slide the outgoing menu out to the top. For example, MUSIC with
     * currentBgm null takes the first branch, and MUSIC with a bgm set takes the second. Enter,
     * pop-enter and pop-exit are the same in both branches.
     */
    private fun getAnim(menu: BottomMenu): Quadruple<Int, Int, Int, Int> {
        val first: Int
        val second: Int
        val third: Int
        val fourth: Int
        if (menu != BottomMenu.FILTER
            &&
            (
                (
                    menu != BottomMenu.MUSIC
                    ||
                    globalViewModel.currentBgm == null
                )
                &&
                (
                    menu != BottomMenu.VOLUME
                    ||
                    globalViewModel.currentBgm == null
                )
            )
        ) {
            first = R.anim.cineditor_menu_slide_bottom_in
            second = R.anim.cineditor_menu_slide_top_out
            third = R.anim.cineditor_menu_slide_top_in
            fourth = R.anim.cineditor_menu_slide_bottom_out
        } else {
            first = R.anim.cineditor_menu_slide_bottom_in
            second = 0
            third = R.anim.cineditor_menu_slide_top_in
            fourth = R.anim.cineditor_menu_slide_bottom_out
        }
        return Quadruple<Int, Int, Int, Int>(first, second, third, fourth)
    }

    /**
     * The selection is cleared first. One back-stack entry is then popped, but only when
     * menuLayout holds something other than MainMenuFragment, so the main menu is never popped
     * here.
     */
    private fun removeCurrentBottomSubMenu() {
        Timber.d(": ${globalViewModel.selectedBottomMenu.value}")
        globalViewModel.selectBottomMenu(null)
        val currentFragment = fragmentManager?.findFragmentById(R.id.menuLayout)
            ?.run {
                if (this is MainMenuFragment) {
                    null
                } else {
                    this
                }
            }
        currentFragment ?: return
        fragmentManager?.popBackStack()
    }

    /**
     * The MenuBaseAware check comes first, so it wins for any fragment that matches both types.
     * The main menu means leaving the editor; anything else is popped as a sub-menu.
     */
    private fun cancelOrRemoveFragment(fragment: Fragment) {
        Timber.d("fragment: $fragment")

        when(fragment) {
            is MenuBaseAware -> fragment.cancel()
            is MainMenuFragment -> closeCineditorWithFail()
            else -> removeCurrentBottomSubMenu()
        }
    }

    /**
     * Full screen lets the sensor pick the orientation, stretches the preview to the parent's
     * bottom and hides the menu at once. Edit mode locks portrait, pins the preview above the
     * timeline, and shows the menu only when the transition ends.
     */
    private fun setPreviewMode(isFullScreen: Boolean) {
        if (isFullScreen) {

            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

            ConstraintSet().apply {
                // The cast requires the inflated root to be a ConstraintLayout; otherwise it
                // throws.
                clone(view as ConstraintLayout)
                connect(
                    requireView().findViewById<FrameLayout>(R.id.previewLayout).id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
                applyTo(view as ConstraintLayout)
            }

            requireView().findViewById<FrameLayout>(R.id.menuLayout).visibility = View.GONE

        } else {

            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            ConstraintSet().apply {
                clone(view as ConstraintLayout)
                connect(
                    requireView().findViewById<FrameLayout>(R.id.previewLayout).id,
                    ConstraintSet.BOTTOM,
                    requireView().findViewById<FrameLayout>(R.id.timelineFrameLayout).id,
                    ConstraintSet.TOP
                )
                applyTo(view as ConstraintLayout)
            }
        }

        // Forwards the start and end of the bounds animation to the view model as ScreenAnimType
        // values. Other fragments sharing the view model can then follow the screen change.
        val changeBounds: Transition = ChangeBounds().apply {
            addListener(object : Transition.TransitionListener {
                override fun onTransitionPause(transition: Transition) = Unit
                override fun onTransitionResume(transition: Transition) = Unit
                override fun onTransitionCancel(transition: Transition) = Unit

                override fun onTransitionStart(transition: Transition) {
                    if (isFullScreen) {
                        globalViewModel.notifyScreenChangeEvent(ScreenAnimType.FULL_SCREEN_START)
                    } else {
                        globalViewModel.notifyScreenChangeEvent(ScreenAnimType.EDIT_SCREEN_START)
                    }
                }

                override fun onTransitionEnd(transition: Transition) {
                    if (isFullScreen) {
                        globalViewModel.notifyScreenChangeEvent(ScreenAnimType.FULL_SCREEN_END)
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.menuLayout).visibility = View.VISIBLE
                        globalViewModel.notifyScreenChangeEvent(ScreenAnimType.EDIT_SCREEN_END)
                    }
                }
            })
        }

        // Entering a Scene on the same root animates the bounds changes left by the ConstraintSet
        // just applied.
        TransitionManager.go(
            Scene(view as ConstraintLayout),
            changeBounds
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Requests cancellation of transcoding when the view goes away. This also covers a
        // transcoding still in progress.
        TranscodeUtil.cancel(context)
    }

    override fun onBackPressed(): Boolean {
        val fragmentManager = fragmentManager ?: return false

        // Leaving full screen takes priority and consumes the back press.
        if (globalViewModel.isFullScreen.value!!) {
            globalViewModel.setPreviewMode(false)
            return true
        }

        // Once a fragment manager exists, every branch returns true, so the press is always
        // consumed. With only the main-menu entry left, it is handled as a cancel. Otherwise an
        // open music list is closed first; failing that, the menu fragment is cancelled or
        // removed.
        return if (fragmentManager.backStackEntryCount <= 1) {
            checkCancel()
            true
        } else if (!removeDisposableFragment(fragmentManager)) {
            fragmentManager.findFragmentById(R.id.menuLayout)?.let {
                cancelOrRemoveFragment(it)
            }

            true
        } else {
            true
        }
    }

    /**
     * Returns true only when fragmentContainer holds the music list. Setting isMusicListVisible to
     * false makes the observer pop "MusicListBackStack".
     */
    private fun removeDisposableFragment(fragmentManager: FragmentManager) : Boolean {
        fragmentManager.findFragmentById(R.id.fragmentContainer).let {
            return when (it) {
                is MusicListFragment -> {
                    globalViewModel.isMusicListVisible.value = false
                    true
                }
                else -> false
            }
        }
    }
}
