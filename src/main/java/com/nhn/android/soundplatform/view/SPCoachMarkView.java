/*
 * A tap-to-dismiss coach mark overlay. Each constructor inflates the coach mark layout into this
 * view and fills its message from an HTML string resource. It then installs a click listener that
 * hides the overlay, records through SPPreference that the recorder coach mark was seen, and shows
 * a short toast.
 */
package com.nhn.android.soundplatform.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.preference.SPPreference;

public class SPCoachMarkView extends RelativeLayout {

    public SPCoachMarkView(Context context) {
        super(context);
        initViews();
    }

    public SPCoachMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SPCoachMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_coach_mark, this);

        TextView tvCoachMark = (TextView) findViewById(R.id.tv_coach_mark_message);

        // Without the message view the method returns before installing the click listener, so the
        // overlay then cannot be dismissed by tapping.
        if (tvCoachMark == null) {
            return;
        }

        tvCoachMark.setText(Html.fromHtml(getContext().getString(R.string.coach_mark_message2)));

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE also removes the overlay from layout, so it takes no space after dismissal.
                setVisibility(GONE);
                SPPreference.getInstance(SPCoachMarkView.this.getContext()).setRecorderCoachMark(true);

                Toast.makeText(getContext(), getContext().getString(R.string.sound_platform_max_time_is_30),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

}
