/*
 * Shows the logged-in user's ID, or an empty label when logged out, and refreshes it on every
 * resume and on the login and logout events that BaseActivity delivers. Tapping the login text
 * opens the login-info or the login screen, depending on the current state, and logs an NClicks
 * event.
 */
package com.nhn.android.post.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;

public class LoginSettingActivity extends BaseActivity {
	private TextView tvTitle;
	private TextView tvLoginId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_setting);

		initLayout();
	}

	/**
	 * Must run before onResume, which writes into tvLoginId.
	 */
	private void initLayout() {
	    tvTitle = (TextView) findViewById(R.id.tv_header_title);
	    tvTitle.setText(R.string.login_info);

	    tvLoginId = (TextView) findViewById(R.id.settings_loginid);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		setLoginViewVisibility();
	}
	
	private void setLoginViewVisibility() {
		if ( PostLoginManager.getInstance().isLoggedIn() ) {
		    tvLoginId.setText(PostLoginManager.getInstance().getPostUserId());
		} else {
            tvLoginId.setText("");
		}
	}
	
    /**
     * The login state is checked at tap time: a logged-in user gets the login info screen and
     * anyone else gets the login screen, both started for a result.
     */
    public void onLoginStatusViewClicked() {
    	if ( PostLoginManager.getInstance().isLoggedIn() ) {
	    	// 로그인정보 액티비티를 띄워준다.
	    	PostLoginManager.getInstance().startLoginInfoActivityForResult(LoginSettingActivity.this);	    	
    	} else {
	    	// 로그인 액티비티를 띄워준다.
    		PostLoginManager.getInstance().startLoginActivityForResult(LoginSettingActivity.this);
    	}	
    }

    @Deprecated
    public void onClickAutoLoginLayout(View v) {
    }

	public void onFinish(View v) {
		finish();
	}
	
    @Override
    protected void logoutEventProcess() {
        setLoginViewVisibility();
    }

    @Override
    protected void loginEventProcess() {
        setLoginViewVisibility();
    }
    
    /**
     * The NClicks event is sent after the screen is started, whichever branch ran.
     */
    public void onClickLoginText(View v) {
        onLoginStatusViewClicked();
        NClicksHelper.requestNClicks(NClicksData.SMS_LOGIN);
    }

}
