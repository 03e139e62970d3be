/*
 * Dialog where the user enters a video URL that is checked locally and then by a server request
 * before it can be attached. Each text change clears the last result, checks the raw text with
 * verifyLink to enable the done button, and schedules a request on VideoLinkHandler: at once for
 * pasted text, after a one-second pause for typed text. The handler normalizes the URL, checks it
 * again and calls requestVideoLink, whose response shows the valid or invalid message and keeps
 * the result only on COMPLETE status. Done hands that stored result to the listener, and any
 * dismissal finishes the host activity.
 */
package com.navercorp.android.smarteditor.videolink;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentUploader.videolink.SEVideoLinkUploadDAO;
import com.navercorp.android.smarteditor.document.adder.SEAddVideoLinkCommand;
import com.navercorp.android.smarteditor.document.adder.SEInvalidLinkException;
import com.navercorp.android.smarteditor.serviceAppContext.SEServiceAppContext;
import com.navercorp.android.smarteditor.utils.SEPatternChecker;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.utils.dialogfragment.TransparentDialogFragment;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;

public class VideoLinkDialogFragment extends TransparentDialogFragment implements View.OnClickListener {

	public interface VideoLinkUploadListener {
		void onSuccess(VideoLinkResult videoLinkResult);
	}

	/**
	 * Debounce delay in milliseconds before typed text is sent to the server.
	 */
	private static final int DELAY_API_CALL_TIME = 1000;

	/**
	 * Message code used both to schedule and to cancel pending requests on videoLinkHandler.
	 */
	private static final int REQUEST_VIDEO_LINK = 1;

	/**
	 * Size of the latest edit as the absolute difference between inserted and removed characters;
	 * -1 until the first edit.
	 */
	private int textLength = -1;
	private EditText etLinkUrl;
	private View layoutVaildUrl;
	private View layoutInvaildUrl;
	private Button mBtnCancel;
	private Button mBtnOk;
	private Button mBtnDelete;
	private View mLoadingProgressbar;
	/**
	 * Server result for the current text; null whenever the text has changed since the last
	 * successful response.
	 */
	private VideoLinkResult videoLinkResult;
	private VideoLinkHandler videoLinkHandler;
	private VideoLinkUploadListener videoLinkUploadListener;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.se_layout_videolink_fragment_dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView() {
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mBtnOk = (Button) findViewById(R.id.btn_done);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mBtnDelete = (Button) findViewById(R.id.btn_delete);
		etLinkUrl = (EditText) findViewById(R.id.et_link_url);
		layoutVaildUrl = findViewById(R.id.layout_valid_url_message);
		layoutInvaildUrl = findViewById(R.id.tv_invalid_url_message);


		try {
			// When the app context disallows linking that video service, the supported-services
			// text is swapped for the list without it.
			if (!SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName()).canLinkDaumPotVideo()) {
				((TextView) findViewById(R.id.valid_services)).setText(R.string.gallerypicker_videodialog_valid_url_list_except_tvpot);
			}
		} catch (SEConfigNotDefinedException e) {
			SEUtils.showUnknownErrorToast(getContext(), e);
		}

		mLoadingProgressbar = findViewById(R.id.progress_loading);

		// These views route clicks to onClick through the fragment itself; the text field has no
		// branch there.
		setViewsOnClickListeners(mBtnOk, mBtnCancel, mBtnDelete, etLinkUrl);

		setEventListener();
	}

	private void showLoadingView() {
		// Hides the invalid message while the request runs; the progress view's background must be
		// an AnimationDrawable or the cast fails.
		if (layoutInvaildUrl.getVisibility() == View.VISIBLE) {
			layoutInvaildUrl.setVisibility(View.GONE);
		}

		((AnimationDrawable) mLoadingProgressbar.getBackground()).start();
		mLoadingProgressbar.setVisibility(View.VISIBLE);
	}

	private void hideLoadingView() {
		((AnimationDrawable) mLoadingProgressbar.getBackground()).stop();
		mLoadingProgressbar.setVisibility(View.GONE);
	}

	public void showKeyPad(final Context context, final EditText editText) {
		InputMethodManager mgr = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mgr != null) {
			mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Intialize Handler and events.
	 */
	private void setEventListener() {
		// Created here on the UI thread, so its messages are handled on that thread's looper.
		videoLinkHandler = new VideoLinkHandler(this);

		etLinkUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		     @Override
		    public void onFocusChange(final View v, boolean hasFocus) {
		        if (hasFocus) {
					// The keypad is requested 300 ms later and only if the fragment still has an
					// activity and the field is visible, since the dialog may be gone by then.
					etLinkUrl.postDelayed(new Runnable() {
						@Override
						public void run() {
							FragmentActivity activity = getActivity();
							if (activity != null && etLinkUrl.isShown())
								showKeyPad(activity, etLinkUrl);
						}
					}, 300);
		        } 
		     }
		});	
		etLinkUrl.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: pasting 30 characters into an empty field gives count 30 and before 0,
				// so 30; typing one letter gives 1; replacing 10 characters with 12 gives only 2
				// and counts as typing.
				textLength = Math.abs(count - before);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable edt) {
				// Each edit starts from the invalid state with no result, so done cannot attach a
				// result for text the server has not checked.
				setValidUrlLayout(false);
				setVideoLinkResult(null);
				setDeleteBtnVisibility(edt.length());

				// Checks the raw text, while the handler checks the normalized URL.
				mBtnOk.setEnabled(checkValidate(edt.toString()));

				if(edt.length() < 1 ){
					/* edittext 가 비어있거나 입력값이 존재하지 않을 경우 */
					videoLinkHandler.removeMessages(REQUEST_VIDEO_LINK);
					return;
				} 
				
				// Removing the pending message first leaves at most one scheduled request, so each
				// keystroke restarts the one-second wait.
				videoLinkHandler.removeMessages(REQUEST_VIDEO_LINK);

				// An edit of more than 4 characters is taken as a paste or autocomplete and
				// requested at once.
				if (textLength > 4) { // 한번에 입력했을 경우(붙여넣기나 자동완성).
					videoLinkHandler.sendEmptyMessage(REQUEST_VIDEO_LINK);
				} else { // 타이핑해서 입력한 경우
					videoLinkHandler.sendEmptyMessageDelayed(REQUEST_VIDEO_LINK, DELAY_API_CALL_TIME);
				}
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// Cancel, a background tap or any other dismissal ends the host activity; the finishing
		// check avoids calling finish on an activity already ending.
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().finish();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btn_done) {
			confirmVideoLinkAttach();
		} else if (id == R.id.btn_cancel) {
			dismiss();
		} else if (id == R.id.btn_delete) {
			clearEditText();
		}
	}

	/**
	 * Manager visualization of delete button
	 */
	private void setDeleteBtnVisibility(int len) {
		if (len > 0) {
			mBtnDelete.setVisibility(View.VISIBLE);
		} else {
			mBtnDelete.setVisibility(View.GONE);
		}
	}

	private void clearEditText() {
		// Setting empty text runs afterTextChanged, which shows the invalid message, so the valid
		// layout is restored only after it.
		etLinkUrl.setText("");
		setValidUrlLayout(true);
	}

	private void confirmVideoLinkAttach() {
		// Does nothing until a response with COMPLETE status has stored a result for the current
		// text.
		if(videoLinkUploadListener != null && videoLinkResult != null){
			videoLinkUploadListener.onSuccess(videoLinkResult);
		}
	}

	/**
	 * Set visibility of valid links.
	 */
	private void setValidUrlLayout(boolean isValid) {
		// Only the valid branch hides the loading view; in the invalid branch the caller hides it.
		if (isValid) {
			layoutVaildUrl.setVisibility(View.VISIBLE);
			layoutInvaildUrl.setVisibility(View.GONE);
			mLoadingProgressbar.setVisibility(View.GONE);
		} else {
			layoutVaildUrl.setVisibility(View.GONE);
			layoutInvaildUrl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static and holding only a weak reference, so a pending delayed message does not keep a
	 * closed fragment alive; once the fragment is collected, the message is dropped.
	 */
	private static class VideoLinkHandler extends Handler {
		private final WeakReference<VideoLinkDialogFragment> fragmentRef;

		public VideoLinkHandler(VideoLinkDialogFragment fragment) {
			super();
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REQUEST_VIDEO_LINK: {
					VideoLinkDialogFragment fragment = fragmentRef.get();
					if(fragment != null) {
						String linkUrl = fragment.etLinkUrl.getText().toString();
						if (!StringUtils.isBlank((linkUrl))) {
							// Blank text skips normalization and is then rejected by
							// checkValidate.
							linkUrl = SEPatternChecker.makePreferUrl(linkUrl);
						}
						if (fragment.checkValidate(linkUrl)) {
							fragment.requestVideoLink(linkUrl);
						}
					}

					break;
				}
			}
		}
	}

	/**
	 * request to validate link.
	 */
	private void requestVideoLink(String linkUrl) {
		// getActivity is non-null here because the caller has just had checkValidate return true,
		// which it does only with a live activity.
		SEVideoLinkUploadDAO dao = new SEVideoLinkUploadDAO(getActivity().getApplicationContext());
		try {
			showLoadingView();
			dao.uploadVideoLink(linkUrl, new Response.Listener<VideoLinkResult>() {
				@Override
				public void onResponse(VideoLinkResult response) {
					// Status codes unknown to VideoLinkStatus map to NO_DATA and count as failure.
					boolean isSuccess = VideoLinkStatus.find(response.getStatus()).isSuccess();

					setValidUrlLayout(isSuccess);
					setVideoLinkResult(isSuccess ? response : null);
					hideLoadingView();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					setValidUrlLayout(false);
					hideLoadingView();
				}
			});
		} catch (SEConfigNotDefinedException e) {
			// A missing configuration is handled like a failed request: the invalid message is
			// shown and loading stops.
			e.printStackTrace();
			setValidUrlLayout(false);
			hideLoadingView();
		}
	}

	/**
	 * Vaildate links.
	 */
	private boolean checkValidate(String linkUrl) {
		FragmentActivity activity = getActivity();
		// With no activity, or a finishing one, the dialog is dismissed and false returned.
		if (activity != null && !activity.isFinishing()) {
			try {
				SEAddVideoLinkCommand.verifyLink(linkUrl);
				return true;
			} catch (SEInvalidLinkException e) {
				// Only an invalid link shows the invalid message; a service that cannot be linked
				// returns false silently, and a missing configuration shows an error toast.
				setValidUrlLayout(false);
			} catch(SEAddVideoLinkCommand.SECanNotLinkDaumPotException ignored) {
			} catch (SEConfigNotDefinedException e) {
				SEUtils.showUnknownErrorToast(getContext(), e);
			}
		} else {
			dismiss();
		}

		return false;
	}

	protected void setVideoLinkResult(VideoLinkResult videoLinkResult) {
		this.videoLinkResult = videoLinkResult;
	}

	public void setVideoLinkUploadListener(VideoLinkUploadListener videoLinkUploadListener) {
		this.videoLinkUploadListener = videoLinkUploadListener;
	}

}
