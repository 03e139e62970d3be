/*
 * A dialog where the user enters a video URL and the app looks it up on the server before
 * attaching it. Each edit resets the dialog to an unconfirmed state and schedules
 * VideoLinkRunnable on a Handler. Large pastes run it at once, and small edits wait a second. The
 * runnable checks the URL pattern, shows a loading view and calls PostEditorDAO.uploadVideoLink
 * through Volley listeners. A successful status stores the result and shows the check icon, and
 * tapping that icon hands the stored result to VideoLinkUploadListener.
 */
package com.nhn.android.post.write;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.dialog.DialogHelper;
import com.nhn.android.post.comm.dialog.TransparentDialogFragment;
import com.nhn.android.post.tools.ActivityUtils;
import com.nhn.android.post.tools.PatternChecker;
import com.nhn.android.post.write.publish.PostEditorDAO;
import com.nhn.android.post.write.video.VideoLinkResult;
import com.nhn.android.post.write.video.VideoLinkStatus;

public class VideoLinkDialogFragment extends TransparentDialogFragment implements View.OnClickListener {

	/**
	 * Debounce delay in milliseconds before a lookup after a small edit.
	 */
	private static final int DELAY_API_CALL_TIME = 1000;

	private ImageView ivConfirm;
	private View ivSearchX;

	private EditText edtUrl;
	private View layoutVaildUrl;
	private View layoutInvaildUrl;

	private VideoLinkResult videoLinkResult;

	private Handler videoLinkHandler;
	private VideoLinkRunnable videoLinkRunnable;

	private VideoLinkUploadListener videoLinkUploadListener;

	/**
	 * Size of the last text change in characters, computed as abs(count - before). It stays -1
	 * until the first edit. Pasting 30 characters into an empty field gives 30, so the lookup runs
	 * at once; typing one character gives 1, so it waits DELAY_API_CALL_TIME.
	 */
	private int textLength = -1;

	@Override
	public void onStart() {
		DialogHelper.initLoadingView(getDialog().getWindow());
		super.onStart();
	}

	@Override
	public void initView() {
		// Lets the layout shrink with the soft keyboard so the messages stay visible.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View ivClose = findViewById(R.id.iv_close);
		ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
		ivSearchX = findViewById(R.id.iv_search_x);

		edtUrl = (EditText) findViewById(R.id.edt_input_url);
		layoutVaildUrl = findViewById(R.id.layout_valid_url_message);
		layoutInvaildUrl = findViewById(R.id.tv_invalid_url_message);
		setViewsOnClickListeners(ivClose, ivConfirm, ivSearchX, edtUrl);

		setEventListener();
	}

	private void setEventListener() {
		// A Handler built without a Looper binds to the thread running initView, so the runnable
		// and its view updates run on that thread.
		videoLinkHandler = new Handler();
		videoLinkRunnable = new VideoLinkRunnable();

		edtUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, boolean hasFocus) {
				if (hasFocus) {
					// The keypad is shown 300 ms after focus. The activity is checked again
					// because the fragment may have detached in the meantime.
					edtUrl.postDelayed(new Runnable() {
						@Override
						public void run() {
							FragmentActivity activity = getActivity();
							if (activity != null) {
								ActivityUtils.showKeyPad(activity, edtUrl);
							}
						}
					}, 300);
				}
			}
		});

		edtUrl.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textLength = Math.abs(count - before);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit starts from the invalid state with no confirmed result, so confirming
				// does nothing until a fresh lookup succeeds.
				setValidUrlLayout(false);
				setCompleteIcon(false);
				setVideoLinkResult(null);

				if (editable.length() < 1) {
					videoLinkHandler.removeCallbacks(videoLinkRunnable);
					ivSearchX.setVisibility(View.GONE);
				} else {
					ivSearchX.setVisibility(View.VISIBLE);
					// Removing any pending run before posting keeps at most one lookup queued,
					// which gives the debounce.
					videoLinkHandler.removeCallbacks(videoLinkRunnable);
					if (textLength > 4) {
						videoLinkHandler.post(videoLinkRunnable);
					} else {
						videoLinkHandler.postDelayed(videoLinkRunnable, DELAY_API_CALL_TIME);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
			case R.id.iv_search_x:
				clearEditText();
				break;
			case R.id.iv_confirm:
				confirmVideoLinkAttach();
				break;
			case R.id.iv_close:
				dismiss();
				break;
		}
	}

	private void clearEditText() {
		// setText("") triggers afterTextChanged, which shows the invalid message. The call after
		// it must come second so that an empty field shows the valid layout instead.
		edtUrl.setText("");
		setValidUrlLayout(true);
	}

	private void confirmVideoLinkAttach() {
		// Does nothing unless both a listener and a successful result exist, and it does not
		// dismiss the dialog.
		if (videoLinkUploadListener != null && videoLinkResult != null) {
			videoLinkUploadListener.onSuccess(videoLinkResult);
		}
	}

	private void setCompleteIcon(boolean complete) {
		// An unconfirmed state swaps in the invisible variant of the check drawable rather than
		// hiding the view.
		int completeResource = complete ? R.drawable.p_gnb_btn_v : R.drawable.p_gnb_btn_v_invisible;
		ivConfirm.setImageResource(completeResource);
	}

	private void setValidUrlLayout(boolean valid) {
		if (valid) {
			layoutVaildUrl.setVisibility(View.VISIBLE);
			layoutInvaildUrl.setVisibility(View.GONE);
		} else {
			layoutVaildUrl.setVisibility(View.GONE);
			layoutInvaildUrl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_dialog_video_link;
	}

	public interface VideoLinkUploadListener {
		void onSuccess(VideoLinkResult videoLinkResult);
	}

	/**
	 * Validates the current text and, if it looks like a URL, asks the server whether it is a
	 * usable video link.
	 */
	private class VideoLinkRunnable implements Runnable {

		@Override
		public void run() {
			FragmentActivity activity = getActivity();
			// If the activity is gone or finishing, the dialog is dismissed instead of starting a
			// request.
			if (activity != null && ! activity.isFinishing()) {
				String url = edtUrl.getText().toString();
				// Empty or non-URL text shows the invalid message without any network call.
				if (!TextUtils.isEmpty(url) && PatternChecker.isUrlPattern(url)) {
					DialogHelper.showSimpleLoading(getDialog().getWindow());
					new PostEditorDAO().uploadVideoLink(url, new Response.Listener<VideoLinkResult>() {
						@Override
						public void onResponse(VideoLinkResult response) {
							// The response status is mapped through VideoLinkStatus. That one
							// boolean drives the icon, the message and whether the result is kept
							// for confirmation.
							boolean isSuccess = VideoLinkStatus.find(response.getStatus()).isSuccess();
							setCompleteIcon(isSuccess);
							setValidUrlLayout(isSuccess);
							setVideoLinkResult(isSuccess ? response : null);
							// The dialog may already be gone when the response arrives, so the
							// loading view is hidden only if it still exists.
							if (getDialog() != null) {
								DialogHelper.hideSimpleLoading(getDialog().getWindow());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network error only the message changes; the icon and result
							// stay as the last edit reset them.
							setValidUrlLayout(false);
							if (getDialog() != null) {
								DialogHelper.hideSimpleLoading(getDialog().getWindow());
							}
						}
					});
				} else {
					setValidUrlLayout(false);
				}
			} else {
				dismiss();
			}
		}
	}

	protected void setVideoLinkResult(VideoLinkResult videoLinkResult) {
		this.videoLinkResult = videoLinkResult;
	}

	public void setVideoLinkUploadListener(VideoLinkUploadListener videoLinkUploadListener) {
		this.videoLinkUploadListener = videoLinkUploadListener;
	}
}
