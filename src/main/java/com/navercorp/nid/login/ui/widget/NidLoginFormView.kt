/*
 * Builds an id and password form. Each field reports edits, focus changes and clicks back to this
 * view, which keeps the clear buttons, icon alpha, backgrounds and shared divider in step. It also
 * tells a StatusCallback whether both fields hold non-blank text. Both constructors inflate the
 * binding, wire the listeners, then set the clear buttons' first state. The soft keyboard is not
 * opened on focus, and clicks move focus through requestInputFocus.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidLoginFormViewBinding
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.NidSystemInfo

public class NidLoginFormView : LinearLayout {

    /**
     * onEnable and onDisable fire after every edit in either field, not only when the state flips,
     * so they can repeat. onFocusable gets whichever field just gained focus.
     */
    public interface StatusCallback {
        public fun onEnable()
        public fun onDisable()
        public fun onFocusable(view: View)
    }

    private var statusCallback: StatusCallback? = null
    private lateinit var binding: NidLoginFormViewBinding

    /**
     * Both alphas are worked out once, at construction, from the dark-mode state. In dark mode
     * focused icons get 1 and unfocused ones 0.4. Otherwise they get 0.9 and 0.25.
     */
    private val focusedIconAlpha = if (NidSystemInfo.isDarkMode(context)) 1f else 0.9f
    private val unfocusedIconAlpha = if (NidSystemInfo.isDarkMode(context)) 0.4f else 0.25f

    public constructor(context: Context) : super(context) {
        binding = NidLoginFormViewBinding.inflate(LayoutInflater.from(context), this, true)
        bindListeners()
        // This runs after bindListeners because no text change has fired yet. Empty fields
        // therefore start with hidden clear buttons and a matching description.
        updateIdClearButton()
        updatePasswordClearButton()
    }

    public constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        binding = NidLoginFormViewBinding.inflate(LayoutInflater.from(context), this, true)
        bindListeners()
        updateIdClearButton()
        updatePasswordClearButton()
    }

    private fun bindListeners() {
        binding.idLayout.setOnClickListener(onIdLayoutClick())
        // Icons start dimmed because neither field has focus yet.
        binding.idIcon.alpha = unfocusedIconAlpha
        binding.idIcon.setOnClickListener(onIdIconClick())
        binding.idText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // This also runs for programmatic setText from setId, removePassword and the clear
                // buttons, so the callback follows those changes too.
                override fun afterTextChanged(s: Editable?) {
                    updateIdClearButton()
                    updateStatus(
                        binding.idText.text.toString(),
                        binding.passwordText.text.toString()
                    )
                }
            }
        )
        binding.idText.onFocusChangeListener = onIdFocusChanged()
        binding.idText.showSoftInputOnFocus = false
        binding.idText.setOnClickListener(onIdTextClick())
        binding.deleteId.setOnClickListener(onDeleteIdClick())
        binding.passwordLayout.setOnClickListener(onPasswordLayoutClick())
        binding.passwordIcon.alpha = unfocusedIconAlpha
        binding.passwordIcon.setOnClickListener(onPasswordIconClick())

        binding.passwordText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    updatePasswordClearButton()
                    updateStatus(
                        binding.idText.text.toString(),
                        binding.passwordText.text.toString()
                    )
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )
        binding.passwordText.showSoftInputOnFocus = false
        binding.passwordText.onFocusChangeListener = onPasswordFocusChanged()
        binding.passwordText.transformationMethod = PasswordTransformationMethod()
        binding.passwordText.setOnClickListener(onPasswordTextClick())
        binding.deletePassword.setOnClickListener(onDeletePasswordClick())
    }

    /**
     * The format gets the hint and an empty string, so the typed password never goes into the
     * delete button's accessibility description. The button is GONE while the field is empty.
     */
    private fun updatePasswordClearButton() {
        val deleteButton = binding.deletePassword
        val passwordTextView = binding.passwordText
        // 패스워드 input 삭제 버튼 설명 설정
        val format = String.format(
            NidAppContext.getString(R.string.nloginresource_description_textview_delete_edittext),
            passwordTextView.hint.toString(),
            ""
        )
        deleteButton.contentDescription = format
        deleteButton.visibility = if (passwordTextView.text.toString()
            .isEmpty()
        ) View.GONE else View.VISIBLE
    }

    /**
     * Unlike the password button, the description here includes the current id text as the second
     * argument. The button hides when the text is empty.
     */
    private fun updateIdClearButton() {
        val deleteButton = binding.deleteId
        val idTextView = binding.idText
        // id input 삭제 버튼 설명 설정
        val format = String.format(
            NidAppContext.getString(R.string.nloginresource_description_textview_delete_edittext),
            idTextView.hint.toString(),
            idTextView.text.toString()
        )
        deleteButton.contentDescription = format
        deleteButton.visibility =
            if (idTextView.text.toString().isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Returns the raw text, untrimmed. Blankness is judged only in updateStatus.
     */
    public fun id(): String {
        return binding.idText.text.toString()
    }

    public fun password(): String {
        return binding.passwordText.text.toString()
    }

    public fun removePassword() {
        binding.passwordText.setText("")
    }

    /**
     * This does anything only on SDK 27 (O_MR1) and lower, where both fields stop taking focus by
     * touch. requestInputFocus turns it back on for the field it targets.
     */
    public fun setDisableFocusMode() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            binding.idText.isFocusableInTouchMode = false
            binding.passwordText.isFocusableInTouchMode = false
        }
    }

    public fun setId(id: String) {
        binding.idText.setText(id)
    }

    /**
     * The listener goes on the password field only, so editor actions from the id field do not
     * reach it.
     */
    public fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        binding.passwordText.setOnEditorActionListener(listener)
    }

    /**
     * Replaces any earlier callback. It is not told the current state until the next edit or focus
     * change.
     */
    public fun setCallback(callback: StatusCallback) {
        this.statusCallback = callback
    }

    /**
     * Tapping the id row logs an NClicks event before moving focus. The icon and text clicks only
     * move focus.
     */
    private fun onIdLayoutClick(): View.OnClickListener {
        return View.OnClickListener { v: View ->
            NidNClicks.send("modallog.inputID")
            requestInputFocus(binding.idText)
        }
    }

    private fun onIdIconClick(): View.OnClickListener {
        return View.OnClickListener { v: View -> requestInputFocus(binding.idText) }
    }

    private fun onIdTextClick(): View.OnClickListener {
        return View.OnClickListener { v: View -> requestInputFocus(binding.idText) }
    }

    private fun onDeleteIdClick(): View.OnClickListener {
        // Clearing fires afterTextChanged, which hides this button and reports onDisable. Focus
        // then returns to the id field.
        return View.OnClickListener { v: View -> binding.idText.setText("")
            requestInputFocus(binding.idText)
        }
    }

    private fun onPasswordLayoutClick(): View.OnClickListener {
        return View.OnClickListener { v: View ->
            NidNClicks.send("modallog.inputPW")
            requestInputFocus(binding.passwordText)
        }
    }

    private fun onPasswordTextClick(): View.OnClickListener {
        return View.OnClickListener { v: View -> requestInputFocus(binding.passwordText) }
    }

    private fun onPasswordIconClick(): View.OnClickListener {
        return View.OnClickListener { v: View -> requestInputFocus(binding.passwordText) }
    }

    private fun onDeletePasswordClick(): View.OnClickListener {
        // As with the id field, clearing hides the button through the text watcher, reports
        // onDisable, then refocuses the password field.
        return View.OnClickListener { v: View -> binding.passwordText.setText("")
            requestInputFocus(binding.passwordText)
        }
    }

    /**
     * When focus is gained, the icon brightens, the pressed background is set, the cursor shows,
     * the shared divider hides and the field is reported. When focus is lost, these revert, but
     * cursor visibility is left as set. The clear button is refreshed in both cases.
     */
    private fun onIdFocusChanged(): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus) {
                binding.idIcon.alpha = focusedIconAlpha
                binding.idLayout.background =
                    AppCompatResources.getDrawable(context, R.drawable.nid_edit_text_view_id_press_background)
                binding.idText.isCursorVisible = true
                // The divider is shared with the password field, whose focus handler also hides
                // and shows it.
                binding.divider.visibility = View.INVISIBLE
                statusCallback?.onFocusable(binding.idText)
            } else {
                binding.idIcon.alpha = unfocusedIconAlpha
                binding.idLayout.background = null
                binding.divider.visibility = View.VISIBLE
            }
            updateIdClearButton()
        }
    }

    /**
     * Mirrors the id focus handler, using the password icon, layout and pressed background.
     */
    private fun onPasswordFocusChanged(): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus) {
                binding.passwordIcon.alpha = focusedIconAlpha
                binding.passwordLayout.background =
                    AppCompatResources.getDrawable(context, R.drawable.nid_edit_text_view_pw_press_background)
                binding.passwordText.isCursorVisible = true
                binding.divider.visibility = View.INVISIBLE
                statusCallback?.onFocusable(binding.passwordText)
            } else {
                binding.passwordIcon.alpha = unfocusedIconAlpha
                binding.passwordLayout.background = null
                binding.divider.visibility = View.VISIBLE
            }
            updatePasswordClearButton()
        }
    }

    /**
     * isBlank counts whitespace-only text as empty. For example, id "  " with password "pw" calls
     * onDisable, while "a" with "pw" calls onEnable.
     */
    private fun updateStatus(id: String, password: String) {
        if (id.isBlank() || password.isBlank()) {
            statusCallback?.onDisable()
        } else {
            statusCallback?.onEnable()
        }
    }

    public companion object {

        public const val TAG = "NidLoginFormView"

        /**
         * Every click handler uses this. On SDK 27 and lower, touch focusability comes back first,
         * because setDisableFocusMode may have cleared it, and a view that can't take focus in
         * touch mode rejects requestFocus while the device is in touch mode.
         */
        @JvmStatic
        private fun requestInputFocus(view: AutoCompleteTextView) {
            // SDK 27 이하에서는 터치 포커스를 다시 허용한 뒤 포커스 요청
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                view.isFocusableInTouchMode = true
            }
            view.requestFocus()
        }
    }
}
