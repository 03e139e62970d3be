/*
 * A single-line EditText that implements TextSign. Bold, underline and text color are kept in the
 * widget's own typeface, paint flags and text color. Background color is mirrored in a field,
 * because the view cannot report a color once it is set. readFromTextSign copies another
 * TextSign's full state through these setters. The back key (on release) and Enter (on press) are
 * reported to an optional OnKeyCodeEventListener while still passing to the normal key handling.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.TextSign

class SignEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr),
    TextSign {

    /**
     * Holds the last color passed to either background setter, and is 0 until one of them is
     * called, whatever background XML set.
     */
    private var backgroundColor = 0
    private var onKeyCodeEventListener: OnKeyCodeEventListener? = null

    init {
        setSingleLine()
    }

    override fun setSignText(text: String) {
        this.setText(text)
        // Moves the cursor to the end of the new text, e.g. position 3 for "abc".
        this.setSelection(text.length)
    }

    /**
     * Gives an empty string when the editable is null.
     */
    override fun getSignText() = text?.toString() ?: ""

    override fun setBold(bold: Boolean) {
        // A null typeface with a style makes TextView use the default family, so any custom font
        // face is replaced.
        this.setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun isBold(): Boolean {
        // A missing typeface counts as not bold.
        return typeface?.isBold ?: false
    }

    override fun setUnderline(underline: Boolean) {
        // Only the underline bit is toggled; all other paint flags are kept.
        paintFlags = if (underline) {
            paintFlags or Paint.UNDERLINE_TEXT_FLAG

        } else {
            paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
    }

    override fun isUnderlined(): Boolean {
        // Masks out the underline bit and tests it for non-zero.
        return paintFlags and Paint.UNDERLINE_TEXT_FLAG > 0
    }

    override fun setSignBackgroundColor(color: Int) {
        // Calls super directly, bypassing the override below, and stores the color itself.
        super.setBackgroundColor(color)
        this.backgroundColor = color
    }

    override fun getSignBackgroundColor(): Int {
        return backgroundColor
    }

    override fun setSignTextColor(color: Int) {
        this.setTextColor(color)
    }

    override fun getSignTextColor(): Int {
        return this.currentTextColor
    }

    @SuppressWarnings("all")
    override fun setBackgroundColor(color: Int) {
        // Keeps the mirrored field in step when callers use the plain View method.
        super.setBackgroundColor(color)
        this.backgroundColor = color
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // Runs before the IME consumes the back key. This call sees both the down and up
            // events, so the listener is notified only on the up event. The key still goes to
            // super.
            onKeyCodeEventListener?.onClickBack()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A held Enter key sends repeated down events, and each one notifies the listener; the
        // event still goes to super.
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> {
                onKeyCodeEventListener?.onClickEnter()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Background goes through setSignBackgroundColor so the mirrored field updates. Text is set
     * last, and setSignText leaves the cursor at its end.
     */
    override fun readFromTextSign(textSign: TextSign) {
        setBold(textSign.isBold())
        setUnderline(textSign.isUnderlined())
        setSignTextColor(textSign.getSignTextColor())
        setSignBackgroundColor(textSign.getSignBackgroundColor())
        setSignText(textSign.getSignText())
    }

    /**
     * Passing null stops both key callbacks.
     */
    fun setKeyCodeEventListener(onKeyCodeEventListener: OnKeyCodeEventListener?) {
        this.onKeyCodeEventListener = onKeyCodeEventListener
    }

    interface OnKeyCodeEventListener {
        fun onClickBack()
        fun onClickEnter()
    }
}
