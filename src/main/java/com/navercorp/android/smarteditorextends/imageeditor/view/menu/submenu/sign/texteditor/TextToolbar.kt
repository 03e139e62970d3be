/*
 * A toolbar view for the sign text editor that turns button taps into TextTool events for a single
 * listener and keeps the buttons' selected states in step. The keyboard and color buttons act as a
 * pair: choosing one deselects the other, and choosing color hides the soft keyboard before
 * showing both color toolbars. The owner calls onClickEditText() to return to keyboard mode and
 * from() to load a TextSign's settings. Color picks are forwarded to listeners registered through
 * the two setter methods, while tap events are logged through NClicks.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.navercorp.android.smarteditorextends.imageeditor.databinding.SubmenuSignTextToolbarBinding
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks

class TextToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout. Property initializers run before the later init block, so binding exists when
     * setClickListener() runs.
     */
    val binding = SubmenuSignTextToolbarBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * No handler in this class sends NONE.
     */
    enum class TextTool {
        NONE, KEYBOARD, BOLD, UNDERLINE, COLOR, CONFIRM, CANCEL
    }

    init {
        setClickListener()
    }

    private fun setClickListener() {
        // Keyboard mode is the starting selection.
        binding.keyboard.isSelected = true
        binding.keyboard.setOnClickListener {
            hideColorToolbar()
            binding.keyboard.isSelected = true
            binding.color.isSelected = false
            onToolSelectedIfListenerExist(TextTool.KEYBOARD)
        }

        binding.bold.setOnClickListener {
            // The flag is toggled before notifying, so a listener reading binding.bold.isSelected
            // sees the new state.
            binding.bold.isSelected = !binding.bold.isSelected
            onToolSelectedIfListenerExist(TextTool.BOLD)
        }

        binding.underline.setOnClickListener {
            binding.underline.isSelected = !binding.underline.isSelected
            onToolSelectedIfListenerExist(TextTool.UNDERLINE)
        }

        /**
         * 텍스트컬러 버튼을 선택 -> 키보드를 내린 뒤 잠시 후 색상 툴바를 보여줌
         */
        binding.color.setOnClickListener {
            hideKeyboard()
            it.postDelayed({
                showColorToolbar()

                // highlight color button
                selectedColorStatus()
            }, 300)
        }

        // Cancel and confirm only hide the keyboard and notify the listener; selection flags and
        // color toolbar visibility are left as they are.
        binding.cancel.setOnClickListener {
            hideKeyboard()
            onToolSelectedIfListenerExist(TextTool.CANCEL)
        }

        binding.confirm.setOnClickListener {
            hideKeyboard()
            onToolSelectedIfListenerExist(TextTool.CONFIRM)
        }

        // These four listeners only broadcast a click-log event for the chosen color or alpha
        // change.
        binding.textColorToolbar.setOnColorSelectedListener {
            NClicks.broadcastNclicks(context, "3si*t.tc${it.colorName}")
        }

        binding.textColorToolbar.setOnAlphaChangedListener {
            NClicks.broadcastNclicks(context, "3si*t.tcalpha")
        }

        binding.bgColorToolbar.setOnColorSelectedListener {
            NClicks.broadcastNclicks(context, "3si*t.bg${it.colorName}")
        }

        binding.bgColorToolbar.setOnAlphaChangedListener {
            NClicks.broadcastNclicks(context, "3si*t.bgalpha")
        }
    }

    private fun selectedColorStatus() {
        binding.keyboard.isSelected = false
        binding.color.isSelected = true
        onToolSelectedIfListenerExist(TextTool.COLOR)
    }

    /**
     * Uses this view's windowToken, so the view must be attached to a window for the keyboard to
     * close.
     */
    private fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun showColorToolbar() {
        binding.bgColorToolbar.visibility = View.VISIBLE
        binding.textColorToolbar.visibility = View.VISIBLE
    }

    private fun hideColorToolbar() {
        binding.bgColorToolbar.visibility = View.GONE
        binding.textColorToolbar.visibility = View.GONE
    }

    /**
     * Unlike the keyboard button, this does not notify selectToolListener.
     */
    fun onClickEditText() {
        binding.keyboard.isSelected = true
        binding.color.isSelected = false
        hideColorToolbar()
    }

    /* Callback */
    var selectToolListener: ((TextTool) -> Unit)? = null

    private fun onToolSelectedIfListenerExist(toolType: TextTool) {
        selectToolListener?.invoke(toolType)
    }

    fun setOnTextColorSelectedListener(listener: ColorToolbar.OnColorAndAlphaChangedListener) {
        binding.textColorToolbar.setOnColorAndAlphaChangedListener(listener)
    }

    fun setOnBgColorSelectedListener(listener: ColorToolbar.OnColorAndAlphaChangedListener) {
        binding.bgColorToolbar.setOnColorAndAlphaChangedListener(listener)
    }

    /**
     * Applies the sign's colors and flags without notifying selectToolListener.
     */
    fun from (textSign: TextSign){
        binding.textColorToolbar.setColor(textSign.signTextColor)
        binding.bgColorToolbar.setColor(textSign.signBackgroundColor)
        binding.bold.isSelected = textSign.isBold
        binding.underline.isSelected = textSign.isUnderlined
    }
}
