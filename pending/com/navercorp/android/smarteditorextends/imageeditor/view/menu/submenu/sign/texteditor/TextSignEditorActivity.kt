/*
 * Runs the screen that edits a text sign and returns the result. onCreate reads the
 * "textAttrBundle" extra into a value object and copies its colors, bold and underline flags and
 * text into both the toolbar controls and the SignEditText. Toolbar taps toggle styles, apply
 * colors or show the keyboard, and edits keep the confirm button's enabled state current. Confirm
 * or Enter packs the edited field into a new bundle under the same key, adds the scale of the
 * loaded sign, and returns it with RESULT_OK. setResultAndFinish relies on textSign having been
 * set from the launching intent.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.navercorp.android.smarteditorextends.imageeditor.view.customView.SignEditText
import com.nhn.android.post.R

class TextSignEditorActivity : AppCompatActivity(), TextWatcher {
    /**
     * Set only in onCreate from the incoming bundle. It is kept so that its scale can be sent back
     * unchanged.
     */
    var textSign: ScaleableTextSign? = null

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun setResultAndFinish(activity: TextSignEditorActivity) {
            val intent = Intent()
            val valueObject =
                TextSignValueObject(activity.findViewById<SignEditText>(R.id.signEditText))
            // The scale comes from the loaded sign, not from the edit field, so the SignEditText
            // alone cannot supply it.
            valueObject.scale = activity.textSign!!.getScale()
            intent.putExtra("textAttrBundle", valueObject.toBundle())

            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_text_activity)
        findViewById<TextToolbar>(R.id.textEditorToolbar).setSelectToolListener { it: TextToolbar.TextTool ->
            when (it) {
                TextToolbar.TextTool.CANCEL -> {
                    finish()
                }

                TextToolbar.TextTool.CONFIRM -> {
                    // True only when the field holds text. For example, empty text maps to 1, 1 ==
                    // 0 is false, and confirm then does nothing, so the screen stays open.
                    val defaultValue =
                        (if (findViewById<SignEditText>(R.id.signEditText). getText()
                                .isNullOrEmpty()
                        ) 1 else 0) == 0
                    if (defaultValue) {
                        setResultAndFinish(this)
                    }
                }

                TextToolbar.TextTool.BOLD -> {
                    // Each tap reads the field's current flag and writes back its negation, so two
                    // taps restore the original style.
                    findViewById<SignEditText>(R.id.signEditText).setBold(
                        !findViewById<SignEditText>(R.id.signEditText).isBold()
                    )
                }

                TextToolbar.TextTool.UNDERLINE -> {
                    findViewById<SignEditText>(R.id.signEditText).setUnderline(
                        !findViewById<SignEditText>(R.id.signEditText).isUnderline()
                    )
                }

                TextToolbar.TextTool.KEYBOARD -> {
                    val defaultValue = DEFAULT_VALUE
                    // The cursor is moved to the end before focusing, so typed input appends to
                    // the existing text.
                    findViewById<SignEditText>(R.id.signEditText).setSelection(findViewById<SignEditText>(R.id.signEditText).length())
                    findViewById<SignEditText>(R.id.signEditText).requestFocus()
                    val imm: InputMethodManager =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        findViewById<SignEditText>(R.id.signEditText),
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }

                else -> {}
            }
        }

        findViewById<TextToolbar>(R.id.textEditorToolbar).setOnTextColorSelectedListener {
            findViewById<SignEditText>(R.id.signEditText).setSignTextColor(it)
        }
        findViewById<TextToolbar>(R.id.textEditorToolbar).setOnBgColorSelectedListener {
            findViewById<SignEditText>(R.id.signEditText).setSignBackgroundColor(it)
        }

        findViewById<SignEditText>(R.id.signEditText).addTextChangedListener(this)
        // Returning false leaves the touch unconsumed, so the field's normal handling of the touch
        // still runs.
        findViewById<SignEditText>(R.id.signEditText).setOnTouchListener { _, _ ->
            false
        }
        findViewById<SignEditText>(R.id.signEditText).setKeyCodeEventListener(object :
            SignEditText.OnKeyCodeEventListener {
            override fun onEnterKeyPressed() {
                // Uses the same non-empty test as confirm. Here, though, empty text closes the
                // screen with no result instead of staying open.
                val defaultValue =
                    (if (findViewById<SignEditText>(R.id.signEditText). getText()
                            .isNullOrEmpty()
                    ) 1 else 0) == 0
                if (defaultValue) {
                    setResultAndFinish(this@TextSignEditorActivity)
                } else {
                    finish()
                }
            }

            override fun onBackKeyPressed() {
                finish()
            }
        })

        val intent = intent
        intent?.let { intent: Intent ->
            val bundle = intent.getBundleExtra("textAttrBundle")
            val attrBundle = TextSignValueObject(bundle)
            // The toolbar's child controls are set from the bundle so that their colors and
            // selected states match the styles applied to the field below.
            with(findViewById(R.id.textEditorToolbar) as FrameLayout) {
                findViewById<ColorToolbar>(R.id.textColor_toolbar).setColor(attrBundle.getSignTextColor())
                findViewById<ColorToolbar>(R.id.bgColor_toolbar).setColor(attrBundle.getSignBackgroundColor())
                findViewById<ImageView>(R.id.bold).setSelected(attrBundle.isBold())
                findViewById<ImageView>(R.id.underline).setSelected(attrBundle.isUnderline())
            }
            with(findViewById(R.id.signEditText) as SignEditText) {
                setBold(attrBundle.isBold())
                setUnderline(attrBundle.isUnderline())
                setSignTextColor(attrBundle.getSignTextColor())
                setSignBackgroundColor(attrBundle.getSignBackgroundColor())
                // The text is set after the style calls on the same field.
                setSignText(attrBundle.getSignText())
            }
            // Holding the loaded object is what later lets setResultAndFinish read a scale.
            textSign = attrBundle
        }

        // Called after the toolbar controls have been given the incoming state.
        findViewById<TextToolbar>(R.id.textEditorToolbar).initialize()
    }

    override fun onDestroy() {
        // Unregisters this activity as the field's text watcher before the base teardown runs.
        findViewById<SignEditText>(R.id.signEditText).removeTextChangedListener(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Zero for both animations turns off the transition animation when leaving the screen.
        overridePendingTransition(0, 0)

        val view = this.currentFocus
        // Hides the keyboard for whichever view holds focus and clears that focus, so the keyboard
        // does not stay up across pause.
        view?.let {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            view.clearFocus()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Confirm is enabled only for text with a non-whitespace character. This is stricter than
        // the confirm and Enter checks: whitespace-only text disables the button, yet Enter still
        // accepts it.
        findViewById<ImageView>(R.id.confirm).isEnabled = !s.isNullOrBlank()
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
