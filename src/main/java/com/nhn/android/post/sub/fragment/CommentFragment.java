/*
 * Hosts the comment web page, or the author board when the current URL is not a comment view,
 * under a title bar updated from post web protocol URLs passed to processUrl. Leaving by back key
 * or back button, and jumping to the post body, first ask the page whether comment text is being
 * typed; if so, a confirm dialog runs the pending action on confirm. On finishing, the result
 * intent carries the comment count and volumeNo unless the screen is in author board mode. Pages
 * that open a new window get a full-screen dialog with its own WebView.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.AlertAndConfirmSupportChromeClient;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.comment.CommentCount;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.ReturnableJSObject;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.viewer.MugViewerActivity;
import com.nhn.android.post.viewer.MugViewerBundle;
import com.nhn.android.post.viewer.MugViewerViewType;

/**
 * 댓글화면
 */
public class CommentFragment extends SubFragment implements SubActivity.Callbacks {
	
	/**
	 * Subtracted, in dp, from the screen width to cap the author board title width.
	 */
	private static final float AUTHOR_BOARD_TITLE_MARGIN = 64.0f;

    private TextView titleTextCountView;
    private TextView commentListTitle;
    /**
     * Latest count parsed from a comment count URL; 0 until one arrives or when the count
     * parameter does not parse.
     */
    private int commentCount = 0;
    /**
     * -1 marks that no count has been reported yet, so the first report only records a baseline
     * and does not mark the count as changed.
     */
    private int prevCommentCount = -1;
    private boolean isCurrentPageAuthorBoard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Author board mode hides the move-to-post-body button, skips comment count updates and
        // leaves the count extras out of the result intent.
        isCurrentPageAuthorBoard = getArguments().getBoolean("com.nhn.android.post.isAuthorTypeCommentFragment");
        checkCommentTimeOutHandler = new Handler();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
	protected void initTitleLayoutChileViews(View result) {
		titleTextCountView = (TextView) result.findViewById(R.id.title_count);
		commentListTitle = (TextView) result.findViewById(R.id.title_comment_list);
		final PostUrlParser commentUrlParser = PostUrlParser.newInstance(getCurrentUrl());
		// Any URL that is not a comment view is shown as the author board: the count is hidden and
		// the title width is the screen width minus 64 dp.
		if (!commentUrlParser.isCommentView()) {		//작가의 한마디
			titleTextCountView.setVisibility(View.GONE);
			commentListTitle.setText(getString(R.string.author_board));
			commentListTitle.setVisibility(View.VISIBLE);
			commentListTitle.setMaxWidth((int) (ScreenUtility.getDisplaySize().x - ScreenUtility.getPixelFromDP(AUTHOR_BOARD_TITLE_MARGIN)));
		}
		View movePostBodyBtn = result.findViewById(R.id.btn_move_to_post_body);
		if (isCurrentPageAuthorBoard) {
			movePostBodyBtn.setVisibility(View.GONE);
		} else {
			movePostBodyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening the post viewer is deferred through the input check, so unsent
					// comment text triggers the confirm dialog first.
					Runnable action = new Runnable() {
						@Override
						public void run() {
							NClicksHelper.requestNClicks(NClicksData.CMT_PVIEW);
							MugViewerBundle bundle = new MugViewerBundle(getParameterValueInUrl("volumeNo"), getParameterValueInUrl("memberNo"), MugViewerViewType.TYPE_INAPP);
							MugViewerActivity.open(getActivity(), bundle);
						}
					};
					checkCommentInputExist(action);
				}
			});
		}
		result.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}
	
	@Override
	protected void setWebViewClient() {
			
		super.setWebViewClient();
		
		WebSettings settings = postWebView.getSettings();
		//noinspection deprecation
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Multiple-window support routes window.open calls from the page to onCreateWindow below.
		settings.setSupportMultipleWindows(true);

		// jsObject is only set here, so checkCommentInputExist depends on setWebViewClient having
		// run before any back or move action.
		jsObject = new ReturnableJSObject(postWebView);
	}
	
	/**
	 * Action waiting for the leave-in-writing dialog. It is kept in a field because the dialog is
	 * built by id in onCreateDialog and cannot receive the action directly.
	 */
	private Runnable leaveInWritingAction;
	private ReturnableJSObject jsObject;
	private Handler checkCommentTimeOutHandler;

	/**
	 * 작성중인 댓글이 있으면 확인 다이얼로그를 띄우고, 없으면 action을 실행한다.
	 * 500ms 안에 응답이 없으면 action을 실행한다.
	 */
	private void checkCommentInputExist(final Runnable action) {
		// An array lets the anonymous classes share a mutable flag. Once the timeout has fired and
		// run the action, a late reply from the page is ignored; a reply that comes first cancels
		// the timeout.
		final boolean[] timedOut = new boolean[1];
		final Runnable timeout = new Runnable() {
			@Override
			public void run() {
				timedOut[0] = true;
				action.run();
			}
		};
		checkCommentTimeOutHandler.postDelayed(timeout, 500);
		jsObject.callJavaScriptFunctionWithReturnValue("window.__isTextareaInputExist()"
				, new ReturnableJSObject.ReturnValueListener() {

			@Override
			public void onReceiveReturnValue(String returnValue) {
				if (timedOut[0]) {
					return;
				}
				checkCommentTimeOutHandler.removeCallbacks(timeout);
				// Boolean.valueOf yields true only for the text true, ignoring case, so a null or
				// any other reply runs the action at once.
				if (Boolean.valueOf(returnValue)) { 
					leaveInWritingAction = action;
					getSubActivity().showValidDialog(DialogIds.COMMON_COMMENT_LEAVE_IN_WRITING, null);
				} else {
					action.run();
				}
			}
		});
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		
		switch (id) {
		case DialogIds.COMMON_COMMENT_LEAVE_IN_WRITING:
			dialog = DialogCreator.getGeneralConfirmCancelDialog(getSubActivity(), getSubActivity().getString(R.string.common_comment_leave_in_writing), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (leaveInWritingAction == null) {
						return;
					}
					leaveInWritingAction.run();
				}
			}, null);

			DialogCreator.addDismissListenerForDialogRemove(dialog, id, getActivity());
			break;
		}

		return dialog;
	}
	
	@Override
	public void processUrl(PostUrlParser urlParser) {
		super.processUrl(urlParser);
		
		// Only post web protocol URLs carry these commands. A comment count URL updates the title
		// count. A set-header-title URL changes the title only while the current page is the
		// author board, with the title rendered as HTML.
		if (urlParser.isPostWebProtocol()) {
			if (urlParser.isCommentCountPost()) {
				setCommentCountOnTitle(urlParser);
			} else if (urlParser.isSetHeaderTitle()) {
				PostUrlParser parser = PostUrlParser.newInstance(getCurrentUrl());
				if (parser.isAuthorBoard()) {
					String title = urlParser.getParameter("title");

					if (StringUtils.isNotBlank(title)) {
						commentListTitle.setText(Html.fromHtml(title));	//작가의 한마디 타이틀
					}
				}
			}
		}
	}
	
	/**
	 * 댓글갯수를 업데이트함.
     * - 상단 제목 업데이트
	 */
	public void setCommentCountOnTitle(PostUrlParser urlParser) {

		// Author board pages keep their own title, so counts are neither shown nor tracked there.
		if (isCurrentPageAuthorBoard) {
			return;
		}

		String count = urlParser.getParameter("count");
		commentCount = StringUtils.convertStringToInteger(count, 0);

		if (commentCount < 1) {
			titleTextCountView.setVisibility(View.GONE);
		} else {
			titleTextCountView.setVisibility(View.VISIBLE);
			titleTextCountView.setText(String.valueOf(commentCount));
		}

		commentListTitle.setVisibility(View.VISIBLE);

		// Example: counts 3 then 4 set the dirty flag, while a first report of 3 only sets
		// prevCommentCount. Nothing in this class clears the flag.
		if (prevCommentCount != -1 && prevCommentCount != commentCount) {
			commentCountDirty = true;
		}

		prevCommentCount = commentCount;
	}

	// CommentFragment를 시작할 때를 기준으로 댓글 개수가 변했는가.
    private boolean commentCountDirty;

	/**
     * 댓글개수를 intent를 채움.
     */
    public void setCommentCount(Intent intent) {
        if (intent == null) {
        	return;
        }

        // The total count goes into every non-null intent. The CommentCount extra below is added
        // only when the count changed since the first report.
        intent.putExtra("com.nhn.android.post.commonCommentTotalCount", commentCount);

        if (!commentCountDirty) {
        	return;
        }

        // volumeNo falls back to 0 when the URL parameter is missing or does not parse.
        final long volumeNo = StringUtils.convertStringToLong(getParameterValueInUrl("volumeNo"), 0L);

        intent.putExtra("com.nhn.android.post.commentCount", new CommentCount(volumeNo, commentCount));
    }

	@Override
	public boolean onBackPressedCallback() {
		onBackPressed();
		return true;
	}

	private void onBackPressed() {
		checkCommentInputExist(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
                if (!isCurrentPageAuthorBoard) {
                    setCommentCount(intent);
                    intent.putExtra("com.nhn.android.post.volumeNo", StringUtils.convertStringToLong(getParameterValueInUrl("volumeNo"), 0L));
                }
				// The action may run up to 500 ms later or after the dialog, by which time the
				// fragment can be detached, hence the null check.
				FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.setResult(Activity.RESULT_OK, intent);

					activity.finish();
				}
			}
		});
	}

	@Override
    protected WebChromeClient getWebChromeClient() {
		AlertAndConfirmSupportChromeClient webChromeClient = new AlertAndConfirmSupportChromeClient(getActivity()) {
			@Override
			public boolean onCreateWindow(final WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
				final WebView popupWebView = new WebView(getSubActivity());
				popupWebView.setWebViewClient(new WebViewClient());
				popupWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

				WebSettings settings = popupWebView.getSettings();
				//noinspection deprecation
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.setSupportMultipleWindows(true);
				settings.setJavaScriptEnabled(true);

				final Dialog singoDialog = new Dialog(getSubActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				singoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);					
				singoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				singoDialog.setContentView(popupWebView);
				// Cancelling the dialog, for example with the back key, tears down the popup
				// WebView.
				singoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						popupWebView.removeAllViews();
						popupWebView.destroy();
					}
				});
		        singoDialog.show();
		        
				popupWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onCloseWindow(WebView window) {
						singoDialog.dismiss();
					}
				});

		        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		        transport.setWebView(popupWebView);

		        resultMsg.sendToTarget();		        			        

		        
				return true;
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);				
				// At full progress, and only when the refresh view exists, the pull-to-refresh
				// spinner stops and the activity's simple loading indicator is hidden.
				if(newProgress == 100){
					if(postSwipeRefreshView!=null) {
						postSwipeRefreshView.setRefreshing(false);
						if(getSubActivity()!=null) {
							getSubActivity().hideSimpleLoading();
						}
					}
				}
			}
		};
		webChromeClient.setWebView(postWebView);
        return webChromeClient;
	}
	
	@Override
	protected int getTitleLayoutResourceId() {
		return R.layout.layout_title_comments;
	}
}
