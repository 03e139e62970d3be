/*
 * A full-screen editor for a text sign. `newInstance` packs the starting sign into the arguments,
 * and `onViewCreated` wires the toolbar, then the edit field, then opens the keyboard. The user
 * edits text and toggles bold, underline and colors through the toolbar. Back press, cancel,
 * confirm and Enter all end in `finish`, which removes the fragment and posts Success or Cancel to
 * the activity-scoped view model. The keyboard is hidden on pause and stop, and reopened on resume
 * only when the toolbar's keyboard button is selected.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.navercorp.android.smarteditorextends.imageeditor.databinding.SignTextFragmentBinding
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.SignEditText
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TextSignEditorFragment : Fragment(), TextWatcher {

	/**
	 * Scoped to the activity, so the host can still read the result after this fragment has
	 * removed itself.
	 */
	private val viewModel: TextSignViewModel by activityViewModels()

	private var _binding: SignTextFragmentBinding? = null
	private val binding get() = requireNotNull(_binding)
	/**
	 * Set in setEditText; only its scale is read back, by finishWithResultText, so that method
	 * needs setEditText to have run first.
	 */
	private var originalText: ScaleableTextSign? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// The callback is bound to this fragment's lifecycle, so a back press while it is active
		// counts as a cancel.
		requireActivity().onBackPressedDispatcher.addCallback(this) {
			finish(null)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = SignTextFragmentBinding.inflate(layoutInflater)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setTextToolbar()
		setEditText()

		binding.textEditorToolbar.onClickEditText()
		showKeyboard()
	}

	override fun onResume() {
		super.onResume()
		// Runs in the view's scope, so the 500 ms wait is cancelled if the view is destroyed
		// first.
		viewLifecycleOwner.lifecycleScope.launch {
			if(binding.textEditorToolbar.binding.keyboard.isSelected) {
				delay(500)
				showKeyboard()
			}
		}
	}

	override fun onStop() {
		hideKeyboard()
		super.onStop()
	}

	override fun onDestroyView() {
		// Detached here so that later text changes do not reach onTextChanged, which reads the
		// binding.
		binding.signEditText.removeTextChangedListener(this)
		super.onDestroyView()
	}

	private fun setEditText() {
		binding.signEditText.addTextChangedListener(this)

		// Returning false lets the EditText still handle the touch itself, for cursor placement
		// and focus.
		binding.signEditText.setOnTouchListener { _, _ ->
			binding.textEditorToolbar.onClickEditText()
			false
		}

		binding.signEditText.setKeyCodeEventListener(object : SignEditText.OnKeyCodeEventListener {
			override fun onClickEnter() {
				// Enter on an empty field cancels instead of producing an empty sign.
				if (binding.signEditText.text.isNullOrEmpty()) {
					finish(null)
				} else {
					finishWithResultText()
				}
			}
			override fun onClickBack() {}
		})

		// Reads back the nested bundle written by newInstance.
		val valueObject = TextSignValueObject(requireArguments().getBundle(BUNDLE_NAME))
		binding.textEditorToolbar.from(valueObject)
		binding.signEditText.readFromTextSign(valueObject)
		this.originalText = valueObject
	}

	private fun setTextToolbar() {
		binding.textEditorToolbar.selectToolListener = {
			when (it) {
				TextToolbar.TextTool.KEYBOARD -> {
					showKeyboard()
					NClicks.broadcastNclicks(requireContext(), "3si*t.keyboard")
				}
				TextToolbar.TextTool.BOLD -> {
					// Each tap flips the current state.
					binding.signEditText.setBold(!binding.signEditText.isBold())
					NClicks.broadcastNclicks(requireContext(), "3si*t.bold")
				}
				TextToolbar.TextTool.UNDERLINE -> {
					binding.signEditText.setUnderline(!binding.signEditText.isUnderlined())
					NClicks.broadcastNclicks(requireContext(), "3si*t.underline")
				}
				TextToolbar.TextTool.COLOR -> {
					NClicks.broadcastNclicks(requireContext(), "3si*t.ct")
				}
				TextToolbar.TextTool.CONFIRM -> {
					// Blank text already disables this button through onTextChanged; this check
					// also ignores a press when the text is empty.
					if (!binding.signEditText.text.isNullOrEmpty()) {
						NClicks.broadcastNclicks(requireContext(), "3si*t.ok")
						finishWithResultText()
					}
				}
				TextToolbar.TextTool.CANCEL -> {
					NClicks.broadcastNclicks(requireContext(), "3si*t.cancel")
					finish(null)
				}
				else -> {}
			}
		}

		binding.textEditorToolbar.setOnTextColorSelectedListener { color, opacity ->
			binding.signEditText.setTextColor(ScreenUtils.getColorWithOpacity(color.color, opacity))
		}
		binding.textEditorToolbar.setOnBgColorSelectedListener { color, opacity ->
			binding.signEditText.setBackgroundColor(ScreenUtils.getColorWithOpacity(color.color, opacity))
		}
	}

	private fun finishWithResultText() {
		val valueObject = TextSignValueObject(binding.signEditText)
		// The editor never changes scale, so the original sign's scale is carried over.
		valueObject.scale = originalText!!.scale
		finish(valueObject)
	}

	private fun showKeyboard() {
		// Moves the cursor to the end before focusing, so typing appends to the existing text.
		binding.signEditText.setSelection(binding.signEditText.length())
		binding.signEditText.requestFocus()
		val inputMethodManager = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java) ?: return
		inputMethodManager.showSoftInput(binding.signEditText, 1)
	}

	override fun onPause() {
		super.onPause()

		hideKeyboard()
	}

	private fun hideKeyboard() {
		val inputMethodManager = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java) ?: return
		inputMethodManager.hideSoftInputFromWindow(binding.signEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
		// Clearing focus keeps the field from holding input focus while the keyboard is down.
		binding.signEditText.clearFocus()
	}

	private fun finish(result: TextSignValueObject?) {
		viewModel.apply {
			// Removes the fragment before posting the result, so observers see the outcome only
			// after it is gone. The commit runs at once with no animation, even after state is
			// saved. Without an activity the removal is skipped, but the result is still posted.
			activity?.let { activity ->
				activity.supportFragmentManager?.let {
					it.beginTransaction().apply {
						setCustomAnimations(0, 0)
						remove(this@TextSignEditorFragment)
						commitNowAllowingStateLoss()
					}
				}
			}
			// A null result maps to Cancel; any value maps to Success wrapping it.
			updateResult(result?.let { TextSignViewModel.Result.Success(it) } ?: TextSignViewModel.Result.Cancel)
		}
	}

	companion object {

		const val TAG = "TextSignEditorFragment"
		const val BUNDLE_NAME = "textAttrBundle"

		fun newInstance(textSign: TextSignValueObject): TextSignEditorFragment {
			return TextSignEditorFragment().apply {
				arguments = Bundle().apply {
					putBundle(BUNDLE_NAME, textSign.toBundle())
				}
			}
		}
	}

	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		// Enables confirm only for non-blank text: "ab" enables it, "  " disables it.
		binding.textEditorToolbar.binding.confirm.isEnabled = !s.isNullOrBlank()
	}

	override fun afterTextChanged(s: Editable?) {}
}
