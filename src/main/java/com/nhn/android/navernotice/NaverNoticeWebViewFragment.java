/*
 * Shows a notice page in a mini web view fragment and reports its closing back to
 * NaverNoticeManager. setIntentData reads mode, sequence, close option and event flag from the
 * launching intent; onCreatedWebViewLayout then adjusts the web settings and, in EVENT_PANEL mode,
 * lays out the toolbar's promotion text and close button and wires their clicks by closeOption.
 * Closing by button or back key posts a WEBNOTICE_CONFIRM message to the manager's confirm
 * handler, and the buttons also finish the activity. Link loading and login or logout requests go
 * to listeners on the manager when present, otherwise to the base class.
 */
package com.nhn.android.navernotice;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.minibrowser.MiniWebViewFragment;
import com.nhn.android.searchserviceapi.R;
import com.nhn.webkit.WebSettings;
import com.nhn.webkit.WebView;

public class NaverNoticeWebViewFragment extends MiniWebViewFragment {

    /**
     * WEBNOTICE_CONFIRM is the Message what code sent to the manager's confirm handler, while
     * EVENT_PANEL is a value of mMode; mode 0 is the plain notice view.
     */
    public final static int WEBNOTICE_CONFIRM = 0;    
    public final static int EVENT_PANEL = 2;

    /**
     * -1 when the intent carries no "seq" extra; it is the id under which the promotion button
     * stores the close option.
     */
    private int noticeSeq ;
    /**
     * Read as text with four cases: null, "NULL" or empty, "0", or a day count such as "7"; the
     * event panel layout and clicks branch on these.
     */
    public String closeOption ;
    public boolean isEventType ;
    private TextView dayCheckTextView ;
    /**
     * The handler is fetched from the manager singleton each time the runnable runs, not when the
     * fragment is built.
     */
    private final Runnable confirmHandler = new Runnable() 
    {
        @Override
        public void run() 
        { 
            Handler handler = NaverNoticeManager.getInstance().getConfirmHandler();
            handler.sendMessage(Message.obtain(handler, NaverNoticeWebViewFragment.WEBNOTICE_CONFIRM));
        }
    };
    private Button closeBtn =  null ;
    private Button noticerPomotionText =null;
    
    @Override
    public void setIntentData(Intent intent) {
    	// These fields must be set before onCreatedWebViewLayout runs, since that step reads mMode
    	// and the event panel reads closeOption and isEventType.
    	mMode = intent.getIntExtra("mode", 0);
    	noticeSeq = intent.getIntExtra("seq", -1);
    	closeOption = intent.getStringExtra("closeOption");
    	isEventType = intent.getBooleanExtra("eventtype", false);
    }

    /* (Non Javadoc)
     * @see com.nhn.android.minibrowser.MiniWebViewFragment#onCreatedWebViewLayout(android.view.ViewGroup, com.nhn.webkit.WebView)
     */
    @Override
	public void onCreatedWebViewLayout(ViewGroup rootLayout, WebView webView) 
	{
    	super.onCreatedWebViewLayout(rootLayout, webView);
    	
		WebSettings webSettings = webView.getSettingsEx();
		if ( NaverNoticeManager.sWebViewUserAgent != null )
		{
			StringBuilder sb = new StringBuilder();
			// The manager's extra user agent is appended after the web view's default string,
			// separated by one space.
			sb.append(webSettings.getUserAgentString()).append(" ").append(NaverNoticeManager.sWebViewUserAgent);
			webSettings.setUserAgentString(sb.toString());
		}
		webSettings.setBuiltInZoomControls(false);
	
		if(mMode == EVENT_PANEL) {
			setEventPanel() ;
		}
	}

    /* (Non Javadoc)
	 * @see com.nhn.android.minibrowser.MiniWebViewFragment#getTailView(android.view.View)
	 */
	@Override
	public View getTailView(View titleView) {
		View view = null;
		// Only mode 0 keeps the base tail view; EVENT_PANEL and any other mode get none.
		if (mMode == 0) view = super.getTailView(titleView);
		else view = null; // EVENT_MODE에서는 tail view를 사용하지 않음
		return view;
	}
	
    public void setEventPanel() {
    	// dayCheckTextView and noticerPomotionText look up the same id, so the text set through
    	// one and the click listener set through the other act on one view.
    	dayCheckTextView = (TextView)mMiniToolbar.findViewById(R.id.notice_promotion_text) ;
    	closeBtn = (Button)mMiniToolbar.findViewById(R.id.notice_close);
    	noticerPomotionText = (Button)mMiniToolbar.findViewById(R.id.notice_promotion_text);
    
    	// Every branch calls both helpers, which split the closeOption cases themselves, so only
    	// the call order differs here.
    	if(closeOption == null) {
    		showEventTypeLayout(isEventType, closeOption);
    		setEventClick(isEventType, closeOption);		
    	}
    	else if(closeOption.equals("NULL") || "".equals(closeOption)) {
    		setEventClick(isEventType, closeOption);
    		showEventTypeLayout(isEventType, closeOption);
    	} else if (closeOption.equals("0")) {
    		showEventTypeLayout(isEventType, closeOption) ;
    		setEventClick(isEventType, closeOption);
    	} else {
    		showEventTypeLayout(isEventType, closeOption) ;
    		setEventClick(isEventType, closeOption);
    	}
    }
    
    
    
	/* (Non-Javadoc)
	 * @see com.nhn.android.minibrowser.MiniWebViewFragment#shouldOverrideUrlLoading(com.nhn.webkit.WebView, java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// http links are rewritten to https before the listener or the base class sees them; other
		// schemes pass through unchanged.
		if ( url != null && url.startsWith("http://") ) {
			url = "https://" + url.substring("http://".length());
		}

		NaverNoticeManager.OnUriLinkListener onCustomSchemeListener = NaverNoticeManager.getInstance().mOnCustomSchemeListener;		
		// When a custom scheme listener is registered its answer is final and the base handling is
		// skipped for every URL.
		if ( onCustomSchemeListener != null ) {
			return onCustomSchemeListener.onRequest(url, getActivity());
		}
		
		return super.shouldOverrideUrlLoading(view, url);
	}

	private void postConfirm()
    {
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one; posting defers sending the confirm message to a later pass of that loop.
        Handler handler = new Handler();
        handler.post(confirmHandler);
    }
    
    private void showEventTypeLayout(boolean isEventType, String closeOption) {
    	// Non-event notices are left as they are. null and "0" show the don't-show-again text,
    	// "NULL" or empty hides the text and centers the close button, and any other value becomes
    	// the promotion text's day count.
    	if(isEventType) {
			if(closeOption == null) {
				dayCheckTextView.setText(R.string.notice_dont_show_agin_text);
				 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)closeBtn.getLayoutParams() ;
				 lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.notice_close) ;		
			} else if(closeOption.equals("NULL") || "".equals(closeOption)) {
				RelativeLayout.LayoutParams lp = null ;
				dayCheckTextView.setVisibility(View.GONE) ;
				lp = (RelativeLayout.LayoutParams)closeBtn.getLayoutParams() ;
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.notice_close) ;		
				closeBtn.setLayoutParams(lp) ;
			} else if (closeOption.equals("0")) { 
				dayCheckTextView.setText(R.string.notice_dont_show_agin_text) ;
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)closeBtn.getLayoutParams() ;
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.notice_close) ;	
			} else { 
				// closeOption is formatted into the notice_promotion_text resource, so "7" fills
				// its placeholder.
				String html = String.format(getResources().getString(R.string.notice_promotion_text, closeOption));		
				dayCheckTextView.setText(html) ;
				 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)closeBtn.getLayoutParams() ;
				 lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.notice_close) ;		
			}
		}
	} 
	
	private void setEventClick(boolean isEventType, String closeOption) {
		// For "NULL" or empty only the close button gets a listener, matching the hidden promotion
		// text; every other event case wires both buttons.
		if(isEventType) {
			if(closeOption == null) {
				registerPromotionButtonEvent(closeOption);						
				registerCloseButtonEvent(closeOption);					
			}
			else if(closeOption.equals("NULL") || "".equals(closeOption)) {
				registerCloseButtonEvent(closeOption);
			} else if (closeOption.equals("0")) {
				registerPromotionButtonEvent(closeOption);						
				registerCloseButtonEvent(closeOption);								
			} else {
				registerPromotionButtonEvent(closeOption);						
				registerCloseButtonEvent(closeOption);								
			}
		}
	} 
	
	private void registerPromotionButtonEvent(final String closeOption) {
		noticerPomotionText.setOnClickListener(new View.OnClickListener() {									
			@Override                                                               
			public void onClick(View v) {
				// null or "0" means never, stored as -1; otherwise the option must parse as an int
				// day count, so "7" stores now plus 7 days. The option is saved before the
				// fragment closes, then the click log code is sent.
				boolean isNeverOption = ( closeOption==null || "0".equals(closeOption))?true:false;
				int tempCloseOption = isNeverOption?-1:Integer.parseInt(closeOption) ;
				NaverNoticeUtil.setSaveCloseOption(getActivity(), noticeSeq, tempCloseOption) ;
				onCloseClick();
				if(isNeverOption) {
					NClickSender.send("evt.never");
				} else {
					NClickSender.send("evt.00day");
				}
			}										
		});
	}
	
	private void registerCloseButtonEvent(final String closeOption) {
		closeBtn.setOnClickListener(new View.OnClickListener() {									
			@Override                                                               
			public void onClick(View v) {
				onCloseClick() ; 
				// Each close option has its own click log code: null and "0" both send evt.neverX,
				// "NULL" or empty sends evt.X, and a day count sends evt.00dayX.
				if(closeOption == null) {
					NClickSender.send("evt.neverX");
				} else if(closeOption.equals("NULL") || "".equals(closeOption)) {
					NClickSender.send("evt.X");
				} 
				else if (closeOption != null && "0".equals(closeOption)) { 
					NClickSender.send("evt.neverX");
				} else {
					NClickSender.send("evt.00dayX");
				}	
			}                                                                   
		});	
	}
	
	/**
	 * Notice 팝업창에서 닫기 버튼을 클릭하여 창이 닫히는 경우를 처리한다.
	 */
	public void onCloseClick()
    {
        // The confirm is only posted, so it reaches the manager's handler after this call returns
        // and the activity has been asked to finish.
        postConfirm();
        getActivity().finish();
    }

    /**
     * BackKey가 클릭된 경우에 처리한다.<br>
     * 해당 처리를 끝냈으면 <code>true</code>를 리턴하고, 추가 처리 없이 NoticeBrowser에게 처리를<br>
     * 맡기기 위해서는 <code>false</code>를 리턴해야 한다.
     * 
     * @return UI에서 <strong>back Key</strong>를 처리했는지의 여부
     */
    @Override
    public boolean onBackKeyPressed()
    {
        // Back also posts the confirm message, then leaves the back handling itself to the base
        // class.
        postConfirm();

        return super.onBackKeyPressed();
    }

    /**
     * 설정 변경 시 웹뷰의 레이아웃을 다시 요청한다.
     */
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        // Layout is requested again only when a web view exists.
        if (mWebView != null)
        {
            mWebView.requestLayout();
        }
    }

    /**
	 *	로그인 요청을 등록된 핸들러에 전달한다.
	 */
	@Override
	public boolean onRequestLogin( String url, boolean forceLogin ) 
	{
		NaverNoticeManager.LoginRequestHandler mLoginRequestHandler = NaverNoticeManager.getInstance().mLoginRequestHandler;
		// A registered manager handler takes over login and the request counts as handled; without
		// one the base class decides.
		if (mLoginRequestHandler != null) {
			mLoginRequestHandler.onRequestLogin();
			return true;
		}

		return super.onRequestLogin(url, forceLogin);
	}

    @Override
	public boolean onRequestLogout( String url ) 
	{
		NaverNoticeManager.LoginRequestHandler mLoginRequestHandler = NaverNoticeManager.getInstance().mLoginRequestHandler;
		// Logout follows the same rule as login: the manager's handler, when present, handles it
		// instead of the base class.
		if (mLoginRequestHandler != null) {
			mLoginRequestHandler.onRequestLogout();
			return true;
		}

		return super.onRequestLogout( url );
	}

}
