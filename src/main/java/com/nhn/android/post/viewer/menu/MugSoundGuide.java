/*
 * Shows a one-time audio play guide over the viewer. showGuide returns at once when the preference
 * flag says the guide was already shown; otherwise it makes this view and the guide layer visible
 * and sets the styled text. The guide hides when tapped or after six seconds, and hiding stores
 * the flag so later calls do nothing.
 */
package com.nhn.android.post.viewer.menu;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.GeneralPreference;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.tools.PostAnimationUtil;

public class MugSoundGuide extends RelativeLayout {

    /**
     * Six seconds before the guide hides on its own.
     */
    private static final int GUIDE_HIDE_DELAY_MILLIS = 6000;

    private View guideLayer;
    private TextView guideText;

    public MugSoundGuide(Context context) {
        this(context, null);
    }

    public MugSoundGuide(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MugSoundGuide(Context context, @Nullable AttributeSet attrs, @StyleRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.activity_mug_view_sp_guide, this, true);
        initView();

    }

    private void initView() {
        guideLayer = findViewById(R.id.sp_rl_audio_guide);
        guideText = (TextView) findViewById(R.id.sp_tv_audio_guide);
    }

    public void showGuide() {
        // The stored flag is written only by hideGuide, so the guide keeps appearing until one
        // hide has completed the write.
        if (getPreference().isSoundPlayGuideShow()) {
            return;
        }

        show();
        guideLayer.setVisibility(VISIBLE);
        // Html.fromHtml renders markup inside the string resource as styled text.
        guideText.setText(Html.fromHtml(getResources().getString(R.string.sound_platform_try_play_sound)));

        guideLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuide();
            }
        });

        // Tapping does not cancel this timer, so hideGuide can run a second time later; it writes
        // the same flag again.
        guideLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideGuide();
            }

        }, GUIDE_HIDE_DELAY_MILLIS);
    }

    public void hideGuide() {
        // While the layer is still animating this call returns early, and the flag is not written
        // on that call.
        if(PostAnimationUtil.isViewAnimating(guideLayer)) return;
        PostAnimationUtil.transVisibility(GONE, guideLayer, 300);
        // 가이드 팝업 보여줬다고 프리퍼런스에 저장
        getPreference().setSoundPlayGuideShow(true);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public GeneralPreference getPreference() {
        return PreferenceManager.getInstance().getGeneralPreference();
    }
}
