/*
 * An audio auto-play control made of a toggle button and a play-time label, plus a link to an
 * outside pager through ViewPagerInterface. The toggle's selected state is the only record of
 * whether playback is on; startPlay and pausePlay set it and switch the host Activity's
 * keep-screen-on flag. Time text and page changes are posted to the view's queue, and page changes
 * are bounded by totalPageCount, which must be set first.
 */
package com.nhn.android.post.viewer.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.GeneralPreference;
import com.nhn.android.post.comm.preference.PreferenceManager;

public class MugSoundPlayView extends RelativeLayout {

    private View autoPlayToggle;
    private TextView tvTime;

    private ViewPagerInterface pagerInterface;

    /**
     * Stays 0 until setTotalPageCount is called, and while it is 0 setCurrentItem ignores every
     * page.
     */
    private int totalPageCount;

    public MugSoundPlayView(Context context) {
        this(context, null);
    }

    public MugSoundPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MugSoundPlayView(Context context, @Nullable AttributeSet attrs, @StyleRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.activity_mug_view_sp_play, this, true);
        initView();
    }

    private void initView() {
        autoPlayToggle = findViewById(R.id.sp_btn_autoplay);
        tvTime = (TextView) findViewById(R.id.sp_tv_play_time);
    }

    /**
     * The caller's listener always receives autoPlayToggle as the clicked view; a null listener
     * makes clicks do nothing.
     */
    public void setOnClickListeners(final OnClickListener listener) {
        autoPlayToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(autoPlayToggle);
                }
            }
        });
    }

    public boolean isPlaying() {
        // Playback state is read from the toggle's selected flag, so it is only as current as the
        // last startPlay or pausePlay call.
        return autoPlayToggle.isSelected();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void pausePlay() {
        // getContext must be an Activity or this cast throws ClassCastException; the same holds in
        // startPlay.
        Activity activity = (Activity) getContext();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        autoPlayToggle.setSelected(false);
    }

    public void startPlay() {
        Activity activity = (Activity) getContext();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        autoPlayToggle.setSelected(true);
    }

    public void setTimeTvText(long millis) {
        // Minutes are not wrapped into hours: 125000 ms gives 125 s and "02:05", while 3600000 ms
        // gives "60:00".
        String strTime = String.format("%02d:%02d", millis / 1000 / 60, (millis / 1000) % 60);
        setTimeTvText(strTime);
    }

    public void setTimeTvText(final String text) {
        // Posting runs setText on the thread that owns the view, so this overload can be called
        // from another thread.
        tvTime.post(new Runnable() {
            @Override
            public void run() {
                tvTime.setText(text);
            }

        });
    }

    public int getCurrentItem() {
        if(pagerInterface != null) {
            return pagerInterface.getCurrentItem();
        }
        // Without a pager the current item is reported as 0.
        return 0;
    }

    public void setCurrentItem(final int item) {
        MugSoundPlayView.this.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted task runs, so it uses the pager and count present at
                // that time; a negative item is not rejected here.
                if(pagerInterface != null && item < totalPageCount) {
                    pagerInterface.setCurrentItem(item);
                }
            }
        });
    }

    public GeneralPreference getPreference() {
        return PreferenceManager.getInstance().getGeneralPreference();
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public void setViewPagerInterface(ViewPagerInterface pagerInterface) {
        this.pagerInterface = pagerInterface;
    }

    public interface ViewPagerInterface {
        int getCurrentItem();
        void setCurrentItem(int item);
    }
}
