/*
 * Hosts one MiniWebViewFragment as a small browser screen for the URL in the launching intent's
 * data. onCreate builds the layout and commits the fragment, and onPostCreate then loads the URL
 * into it. The back key either closes fullscreen video in the fragment or ends the screen with a
 * back-button result.
 */
package com.nhn.android.minibrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.searchserviceapi.R;

public class MiniWebBrowser extends AppBaseFragmentActivity implements
        View.OnClickListener {

    protected String mURL = "";
    protected MiniWebViewFragment mWebViewFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, so this runs ahead
        // of super.onCreate and onCreateLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        onCreateLayout();

    }

    protected void onCreateLayout() {
        setContentView(R.layout.naver_notice_webview_layout);
        Intent intent = getIntent();
        // The intent must carry a data URI; its string form is kept for onPostCreate.
        mURL = intent.getData().toString();

        mWebViewFragment = new MiniWebViewFragment();
        mWebViewFragment.setIntentData(getIntent());
        mWebViewFragment.mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.web_holder, mWebViewFragment);
        transaction.commit();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading waits for onPostCreate so that the fragment set up in onCreateLayout already
        // exists.
        mWebViewFragment.loadURL(mURL);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // This result lets the caller tell a back-key exit from the toolbar close, which reports
        // RESULT_CLOSE_BUTTON.
        setResult(MiniWebViewFragment.RESULT_BACK_BUTTON);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While fullscreen video is showing, the back key only leaves the video and the event
            // is consumed; otherwise normal key handling applies.
            if (mWebViewFragment != null
                    && mWebViewFragment.isVideoCustomViewShowing()) {
                mWebViewFragment.onBackKeyPressed();
            } else {
                return super.onKeyUp(keyCode, event);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
