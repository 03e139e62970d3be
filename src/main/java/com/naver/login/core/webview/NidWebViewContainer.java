/*
 * Holds web views: any child passed to the one-argument addView is stretched to fill the container
 * in both directions.
 */
package com.naver.login.core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 웹 컨테이너
 */
public class NidWebViewContainer extends LinearLayout {

    public NidWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child) {
        // Replaces the child's own layout params; the other addView overloads keep theirs.
        child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        super.addView(child);
    };
}
