/*
 * A tap-to-dismiss page coach mark overlay: each constructor inflates the page coach mark layout
 * into this view and installs a click listener that hides it and records through SPPreference that
 * the page coach mark was seen.
 */
package com.nhn.android.soundplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.preference.SPPreference;

public class SPPageCoachMarkView extends RelativeLayout {

    public SPPageCoachMarkView(Context context) {
        super(context);
        initViews();
    }

    public SPPageCoachMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SPPageCoachMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_page_coach_mark, this);

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE also drops the overlay from layout, so the views under it get back its
                // space and its touches.
                setVisibility(GONE);
                SPPreference.getInstance(SPPageCoachMarkView.this.getContext()).setPageCoachMark(true);
            }
        });
    }

}
