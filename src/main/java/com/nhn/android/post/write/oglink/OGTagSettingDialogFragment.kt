/*
 * Lets the user type a URL, fetches its Open Graph data, shows a preview, and on confirm passes
 * the result to the hosting editor activity as an attachment. Each edit hides the previews, dims
 * the Done icon and drops the current attachment, then schedules the single OGTagRunnable on a
 * Handler, either at once or after one second. The runnable checks the URL pattern, starts the API
 * request and shows a loading view. The reply callback ignores answers for text that has since
 * changed, and otherwise picks a preview layout from the image data and stores an OGTagAttach,
 * which is the only thing Done can attach.
 */
package com.nhn.android.post.write.oglink

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.NetworkImageView
import com.navercorp.android.smarteditor.oglink.OGLinkApiDAO
import com.navercorp.android.smarteditor.oglink.OGLinkResult
import com.navercorp.android.smarteditor.oglink.OGLinkSummaryResult
import com.nhn.android.post.BaseApplication
import com.nhn.android.post.R
import com.nhn.android.post.comm.dialog.DialogHelper
import com.nhn.android.post.nclick.NClicksData
import com.nhn.android.post.nclick.NClicksHelper
import com.nhn.android.post.tools.PatternChecker
import com.nhn.android.post.volley.ImageLoaderBitmapCache
import com.nhn.android.post.write.ClipEditorActivity
import com.nhn.android.post.write.attach.OGTagAttach
import kotlin.math.abs

/** OG태그 설정 화면 */
@Suppress("SameParameterValue")
class OGTagSettingDialogFragment : DialogFragment(), View.OnClickListener {

    private var rootView: View? = null
    private var btnDone: ImageView? = null
    private var btnCancel: ImageView? = null
    private var layoutNonePreview: LinearLayout? = null
    private var layoutListTypePreview: LinearLayout? = null
    private var layoutThumbTypePreview: LinearLayout? = null
    private var layoutThumbTypeThumbnail: View? = null
    private var editTagUrl: EditText? = null
    private var editCancel: ImageView? = null
    /**
     * Non-null only after a successful preview and reset on every text change, so Done acts only
     * on the preview for the current text.
     */
    private var ogTagAttach: OGTagAttach? = null
    private var mImageLoader: ImageLoader? = null

    /**
     * One shared instance, so removeCallbacks can cancel the pending fetch; its URL is overwritten
     * on each edit before it is rescheduled.
     */
    private val getOGTagRunnable = OGTagRunnable()
    /**
     * The no-argument Handler posts to the looper of the thread that creates the fragment.
     */
    private var ogTagHandler = Handler()

    /**
     * Number of characters added or removed by the last edit, -1 before any edit. Pasting a
     * 12-character URL into an empty field gives abs(12 - 0) = 12 and an immediate fetch, while
     * typing one character gives 1 and a one-second delay.
     */
    private var textLength = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the window background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        rootView = inflater.inflate(R.layout.dialog_ogtag_setting, container, false)

        initComponents()
        initListeners()

        return rootView
    }

    override fun onStart() {
        // Needs the dialog to exist by now; the loading view is prepared on its window before the
        // base class shows it.
        DialogHelper.initLoadingView(dialog!!.window)
        super.onStart()
    }

    override fun onDestroyView() {
        // Stops a pending fetch from running and touching views after they are destroyed.
        ogTagHandler.removeCallbacks(getOGTagRunnable)
        super.onDestroyView()
    }

    private fun initComponents() {
        rootView?.run {
            layoutNonePreview = findViewById(R.id.layout_ogtag_preview_none)
            layoutListTypePreview = findViewById(R.id.layout_ogtag_preview_list)
            layoutThumbTypePreview = findViewById(R.id.layout_ogtag_preview_thumb)
            btnDone = findViewById(R.id.btn_ogtag_setting_done)
            btnCancel = findViewById(R.id.btn_ogtag_setting_cancel)
            editTagUrl = findViewById<EditText>(R.id.edittext_ogtag_target)?.apply {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            }
            editCancel = findViewById(R.id.img_ogtag_target_cancel)
        }
    }

    private fun initListeners() {
        btnDone?.setOnClickListener(this)
        btnCancel?.setOnClickListener(this)
        editCancel?.setOnClickListener(this)
        // When the URL field gains focus, the soft keyboard is forced visible for this dialog
        // window.
        editTagUrl?.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
        editTagUrl?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Net size of the change; replacing 3 characters with 10 gives abs(10 - 3) = 7.
                textLength = abs(count - before)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val urlStr = s.toString()

                // Reset first, so a preview or attachment built for the earlier text can never be
                // confirmed for the new text.
                makePreviewVisibleGone()
                doneIconDimmed()
                setNullEditorOGTag()

                when {
                    s.isEmpty() ->  {
                        // Empty text cancels any scheduled fetch and hides the clear button.
                        ogTagHandler.removeCallbacks(getOGTagRunnable)
                        editCancel?.visibility = View.GONE
                    }

                    else -> {
                        editCancel!!.visibility = View.VISIBLE

                        getOGTagRunnable.setTagImgUrl(urlStr)
                        // Removing before posting leaves at most one pending run, which uses the
                        // URL just set.
                        ogTagHandler.removeCallbacks(getOGTagRunnable)

                        // A change of more than 4 characters at once fetches immediately; smaller
                        // changes wait 1000 ms, and each further edit restarts that wait.
                        if (textLength > 4) {
                            ogTagHandler.post(getOGTagRunnable)
                        } else {
                            ogTagHandler.postDelayed(getOGTagRunnable, 1000)
                        }
                    }
                }
            }
        })
    }

    /** API 서버에서 Open Graph 태그 받아오기 */
    private fun getOGTagFromApi(urlStr: String?) {
        // A null URL is sent as an empty string.
        OGLinkApiDAO.getOGTag(urlStr ?: "", { result: OGLinkResult? ->
            if (dialog != null) {
                // Replies are matched to the request by comparing the requested URL with the
                // field's current text.
                if (urlStr != editTagUrl?.text?.toString()) {
                    // The reply is for text that is no longer entered, so nothing is drawn.
                } else if (result != null && result.isComplete == true) {
                    getOGTagPreview(result)
                } else {
                    makePreviewVisibleGone()
                    makeNonePreview()
                }
                // The loading view is hidden in every branch, stale replies included.
                DialogHelper.hideSimpleLoading(dialog!!.window)
            }
        }, {
            // On failure the empty preview is shown only if the failed URL is still the entered
            // text.
            if (urlStr == editTagUrl?.text?.toString()) makeNonePreview()
            dialog?.let { DialogHelper.hideSimpleLoading(it.window) }
        })
    }

    /** OG태그 미리보기 생성 */
    private fun getOGTagPreview(result: OGLinkResult) {
        // Previews are built only when the host is a ClipEditorActivity, the only place the
        // attachment can go.
        if (isInvalidActivity() || getEditorActivity() == null) {
            return
        }
        try {
            // A null summary throws here; the catch below logs it, so no preview appears and Done
            // stays dimmed.
            val resultSummary = result.summary!!

            // 응답이 없을 경우(빈값일 경우) 프리뷰를 보여주지 않음
            if (isEmptyPreviewMakeData(resultSummary)) {
                return
            }

            val title: String = dataOrIfEmptyBlank(
                OGTagUtils.specialCharacterReplace(resultSummary.title)
            )
            val domain: String = dataOrIfEmptyBlank(resultSummary.domain)
            val imageUrl: String? = resultSummary.image?.url
            // Both a null video field and the literal text "null" count as no video.
            val isVideoTag: Boolean =
                resultSummary.video != null && resultSummary.video != "null"

            // 프리뷰 레이아웃 타입: 0 텍스트만, 1 리스트형, 2 썸네일형
            var layoutType = 1

            when {
                // Without an image the thumbnail-type layout is used with its thumbnail area left
                // hidden, and the type recorded is 0.
                imageUrl == null -> {
                    /** NONE_THUMB 를 TEXT_THUMB 에서 썸네일 부분만 GONE */
                    makeTxtAndThumbTypePreview(title, domain, null, false)
                    layoutType = 0
                }
                (resultSummary.image?.width ?: 0) < 560 -> {
                    makeListTypePreview(title, domain, imageUrl, isVideoTag)
                }
                else -> {
                    makeTxtAndThumbTypePreview(title, domain, imageUrl, isVideoTag)
                    layoutType = 2
                }
            }
            // The only place an attachment is created, so Done turns active only together with a
            // preview.
            setOGTagAttach(resultSummary, layoutType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True only when all four fields are null; any single one is enough to build a preview.
     */
    private fun isEmptyPreviewMakeData(summary: OGLinkSummaryResult): Boolean {
        return summary.title == null &&
                summary.description == null &&
                summary.domain == null &&
                summary.image == null
    }

    /** 리스트형(썸네일, 제목, 도메인 표시) 프리뷰 */
    private fun makeListTypePreview(
        title: String, domain: String, imageUrl: String?, isVideoTag: Boolean
    ) {
        makePreviewVisibleGone()
        doneIconActivated()

        layoutListTypePreview!!.run {
            visibility = View.VISIBLE
            // Tapping the preview hides the soft keyboard.
            setOnClickListener(this@OGTagSettingDialogFragment)
        }

        requireView().run {
            val titleText: TextView = findViewById(R.id.txt_ogtag_preview_list_title)
            val domainText: TextView = findViewById(R.id.txt_ogtag_preview_list_domain)

            if (title.isNotEmpty()) {
                titleText.run {
                    visibility = View.VISIBLE
                    text = title
                }
            } else {
                titleText.visibility = View.GONE
            }
            domainText.text = domain

            val thumbnailImage = findViewById<NetworkImageView>(R.id.img_ogtag_preview_list_thumbnail)

            // A new loader is created for each preview, but every loader uses the same bitmap
            // cache named by OGTAG_CACHE.
            mImageLoader = ImageLoader(BaseApplication.mRequestQueue, ImageLoaderBitmapCache(OGTagUtils.OGTAG_CACHE))

            thumbnailImage.setImageUrl(imageUrl, mImageLoader)

            if (isVideoTag) {
                // Video links get a dark overlay (alpha 100 of 255) and a play icon on the
                // thumbnail.
                thumbnailImage.setColorFilter(Color.argb(100, 0, 0, 0))
                findViewById<ImageView>(R.id.img_ogtag_preview_list_video).visibility = View.VISIBLE
            } else {
                thumbnailImage.clearColorFilter()
                findViewById<ImageView>(R.id.img_ogtag_preview_list_video).visibility = View.GONE
            }
        }
    }

    /** 썸네일형(이미지와 제목, 도메인 표시) 프리뷰 */
    private fun makeTxtAndThumbTypePreview(
        title: String, domain: String, imageUrl: String?, isVideoTag: Boolean
    ) {
        makePreviewVisibleGone()
        doneIconActivated()
        layoutThumbTypePreview?.run {
            visibility = View.VISIBLE
            setOnClickListener(this@OGTagSettingDialogFragment)
        }

        requireView().run {
            val titleText: TextView = findViewById(R.id.txt_ogtag_preview_thumb_title)
            val domainText: TextView = findViewById(R.id.txt_ogtag_preview_thumb_domain)

            if (title.isNotEmpty()) {
                titleText.run {
                    visibility = View.VISIBLE
                    text = title
                }
            } else {
                titleText.visibility = View.GONE
            }
            domainText.text = domain

            // With no image URL the thumbnail area stays hidden from the earlier
            // makePreviewVisibleGone call.
            imageUrl?.let {
                // Kept in a field so later resets can hide the thumbnail area too.
                layoutThumbTypeThumbnail = findViewById<View>(R.id.layout_ogtag_preview_thumbnail)?.apply {
                    visibility = View.VISIBLE
                }

                val thumbnailImage: NetworkImageView = findViewById(R.id.img_ogtag_preview_thumb_thumbnail)

                mImageLoader = ImageLoader(BaseApplication.mRequestQueue, ImageLoaderBitmapCache(OGTagUtils.OGTAG_CACHE))

                thumbnailImage.setImageUrl(imageUrl, mImageLoader)

                if (isVideoTag) {
                    thumbnailImage.setColorFilter(Color.argb(100, 0, 0, 0))
                    findViewById<ImageView>(R.id.img_ogtag_preview_thumb_video).visibility = View.VISIBLE
                } else {
                    thumbnailImage.clearColorFilter()
                    findViewById<ImageView>(R.id.img_ogtag_preview_thumb_video).visibility = View.GONE
                }
            }
        }
    }

    /** Handle click for each layout, button */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ogtag_setting_cancel -> {
                dismissAllowingStateLoss()
            }

            R.id.btn_ogtag_setting_done -> {
                // Does nothing while no attachment exists, matching the dimmed icon.
                ogTagAttach?.run {
                    NClicksHelper.requestNClicks(NClicksData.PLI_LOK)
                    getEditorActivity()!!.addSingleAttachmentToPostEditor(this, true)
                    dismissAllowingStateLoss()
                }
            }

            R.id.img_ogtag_target_cancel -> {
                // Setting empty text runs afterTextChanged, which cancels the fetch and hides this
                // button.
                clearEditText()
            }

            R.id.layout_ogtag_preview_none, R.id.layout_ogtag_preview_list, R.id.layout_ogtag_preview_thumb -> {
                hideSoftInputFromWindow()
            }
        }
    }

    /**
     * Cancel and Done both dismiss through here, so the keyboard is hidden in either case.
     */
    override fun dismissAllowingStateLoss() {
        hideSoftInputFromWindow()
        super.dismissAllowingStateLoss()
    }

    private fun clearEditText() {
        editTagUrl!!.setText("")
    }

    /** 첨부 객체 설정 */
    private fun setOGTagAttach(
        summary: OGLinkSummaryResult, layoutType: Int
    ) {
        ogTagAttach = OGTagAttach(summary, layoutType)
    }

    private fun isInvalidActivity(): Boolean {
        // True when the host is missing or is any activity other than ClipEditorActivity.
        return activity == null || activity !is ClipEditorActivity
    }

    private fun getEditorActivity(): ClipEditorActivity? {
        return if (activity is ClipEditorActivity) activity as ClipEditorActivity? else null
    }

    private fun hideSoftInputFromWindow() {
        if (isInvalidActivity() || editTagUrl == null) {
            return
        }
        getEditorActivity()!!.run {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hiding uses the URL field's window token, so nothing happens while the field is not
            // attached to a window.
            imm.hideSoftInputFromWindow(editTagUrl!!.windowToken, 0)
        }
    }

    private fun makePreviewVisibleGone() {
        layoutListTypePreview!!.visibility = View.GONE
        layoutThumbTypePreview!!.visibility = View.GONE
        layoutNonePreview!!.visibility = View.GONE
        // Safe call because this view is only looked up after the first thumbnail preview that has
        // an image.
        layoutThumbTypeThumbnail?.visibility = View.GONE
    }

    /**
     * Shows the empty preview without hiding the others; callers hide them first, directly or
     * through the text watcher.
     */
    private fun makeNonePreview() {
        layoutNonePreview!!.run {
            visibility = View.VISIBLE
            setOnClickListener(this@OGTagSettingDialogFragment)
        }
    }

    private fun doneIconActivated() {
        // Active Done icon, paired with an attachment being set.
        btnDone!!.setImageResource(R.drawable.p_gnb_btn_v)
    }

    private fun doneIconDimmed() {
        btnDone!!.setImageResource(R.drawable.p_gnb_btn_v_invisible)
    }

    /**
     * Turns null into an empty string, which the preview methods treat as a missing title.
     */
    private fun dataOrIfEmptyBlank(string: String?): String {
        return string ?: ""
    }

    private fun setNullEditorOGTag() {
        ogTagAttach = null
    }

    /**
     * Inner class so it can call the fragment's fetch and preview methods and reach its dialog.
     */
    private inner class OGTagRunnable : Runnable {

        private var tagImgUrl: String? = null

        override fun run() {
            // Empty or non-URL text gets the empty preview and no request.
            if (!TextUtils.isEmpty(tagImgUrl) && PatternChecker.isUrlPattern(tagImgUrl)) {
                getOGTagFromApi(tagImgUrl)
                // Shown after the request starts; the success and failure callbacks hide it.
                DialogHelper.showSimpleLoading(dialog!!.window)
            } else {
                makeNonePreview()
            }
        }

        fun setTagImgUrl(tagImgUrl: String?) {
            this.tagImgUrl = tagImgUrl
        }
    }
}
