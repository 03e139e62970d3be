/*
 * Runs a floating sound button made of a toggle and two buttons for record and attach. These two
 * buttons slide up from behind the toggle when it expands and slide back when it collapses. The
 * toggle's selected flag holds the expanded state. Each click goes to an OnSPClickListener, and
 * record, attach and edit actions run only after the RECORD_AUDIO permission is granted. In
 * editable mode the toggle no longer expands anything; it asks for edit instead, and it shows a
 * different image.
 */
package com.nhn.android.soundplatform.view;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.navercorp.android.permissionlib.PermissionUtil;
import com.nhn.android.soundplatform.R;

public class SoundPlatformFloatView extends RelativeLayout implements View.OnClickListener{
    public static final int ANIMATION_DURATION = 150;

    private AnimatedImageView toggleView;
    private AnimatedImageView recordView;
    private AnimatedImageView attachView;

    private OnSPClickListener listener;
    private boolean editable;

    /**
     * Runs one animation length after a collapse starts, so the two buttons vanish only after they
     * have slid back behind the toggle.
     */
    private Runnable hideViewsRunnable = new Runnable() {

        @Override
        public void run() {
            attachView.setVisibility(GONE);
            recordView.setVisibility(GONE);
        }
    };

    public SoundPlatformFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SoundPlatformFloatView(Context context) {
        this(context, null);
    }

    public SoundPlatformFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Turning edit mode on collapses the buttons first, because a toggle click in edit mode no
     * longer calls toggle() and could not close them. This collapse does not call onClickToggle.
     */
    public void setEditable (boolean editable) {
        this.editable = editable;
        if (editable) {
            closeFloatViewsIfIsShown();
            toggleView.setImageResource(R.drawable.btn_selector_sound_platform_float_edit_view);
        } else {
            toggleView.setImageResource(R.drawable.btn_selector_sound_platform_float_view);
        }

    }

    /**
     * The toggle's selected state stands in for the expanded state.
     */
    private void closeFloatViewsIfIsShown() {
        if (toggleView.isSelected()) {
            toggle();
        }

    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sound_platform_float_view, this, true);

        toggleView = (AnimatedImageView) findViewById(R.id.btn_sound_platform_toggle);
        recordView = (AnimatedImageView) findViewById(R.id.btn_sound_platform_record);
        attachView = (AnimatedImageView) findViewById(R.id.btn_sound_platform_attach);

        toggleView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        attachView.setOnClickListener(this);
    }

    /**
     * Without a listener every click is ignored, so the toggle cannot expand either. On denied
     * permission nothing happens and no callback is made.
     */
    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }

        int id = view.getId();
        if (id == R.id.btn_sound_platform_record) {
            PermissionUtil.checkPermission(view.getContext(),
                    Manifest.permission.RECORD_AUDIO,
                    new PermissionUtil.PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            listener.onClickRecordSound();
                        }

                        @Override
                        public void onPermissionDenied() {
                        }
                    });
        } else if (id == R.id.btn_sound_platform_attach) {
            PermissionUtil.checkPermission(view.getContext(),
                    Manifest.permission.RECORD_AUDIO,
                    new PermissionUtil.PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            listener.onClickAttachSound();
                        }

                        @Override
                        public void onPermissionDenied() {
                        }
                    });
        } else if (id == R.id.btn_sound_platform_toggle) {
            if (editable) {
                PermissionUtil.checkPermission(view.getContext(),
                        Manifest.permission.RECORD_AUDIO,
                        new PermissionUtil.PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                listener.onClickEditSound();
                            }

                            @Override
                            public void onPermissionDenied() {
                            }
                        });
            } else {
                toggle();
                if (listener != null && toggleView != null) {
                    listener.onClickToggle(toggleView.isSelected());
                }
            }
        }

    }

    /**
     * Collapse animates both buttons back to translationY 0 and schedules the hide. Expand first
     * cancels any pending hide, so an expand started right after a collapse does not lose its
     * buttons.
     */
    public void toggle() {
        if (toggleView.isSelected()) {
            toggleView.setSelected(false);
            ObjectAnimator oaRecord = ObjectAnimator.ofFloat(recordView, "translationY", 0);
            ObjectAnimator oaAttach = ObjectAnimator.ofFloat(attachView, "translationY", 0);
            oaRecord.setDuration(ANIMATION_DURATION);
            oaAttach.setDuration(ANIMATION_DURATION);
            recordView.postDelayed(hideViewsRunnable, ANIMATION_DURATION);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(oaRecord).with(oaAttach);
            animatorSet.start();
        } else {
            recordView.removeCallbacks(hideViewsRunnable);
            toggleView.setSelected(true);

            // Record rises by one margin plus the toggle's height, and attach rises by a further
            // second margin plus another height. With margins 10 and 8 and height 50, record moves
            // up 60 and attach moves up 118. Before measurement the height is 0, so the buttons
            // move by the margins only.
            int baseMargin = getResources().getDimensionPixelSize(R.dimen.float_btn_margin);
            int secondMargin = getResources().getDimensionPixelSize(R.dimen.float_btn_second_margin);
            int recordTranslateY = baseMargin + toggleView.getMeasuredHeight();
            int attachTranslateY = recordTranslateY + secondMargin + toggleView.getMeasuredHeight();

            ObjectAnimator oaRecord = ObjectAnimator.ofFloat(recordView, "translationY", -recordTranslateY);
            ObjectAnimator oaAttach = ObjectAnimator.ofFloat(attachView, "translationY", -attachTranslateY);

            oaRecord.setDuration(ANIMATION_DURATION);
            oaAttach.setDuration(ANIMATION_DURATION);

            recordView.setVisibility(VISIBLE);
            attachView.setVisibility(VISIBLE);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(oaRecord).with(oaAttach);
            animatorSet.start();
        }
    }

    public void setOnSPClickListener(OnSPClickListener onSPClickListener) {
        listener = onSPClickListener;
    }

    /**
     * Callbacks for the floating buttons. onClickToggle gets the new expanded state, and the other
     * three run only after the audio permission is granted.
     */
    public interface OnSPClickListener {

        public void onClickRecordSound();

        void onClickAttachSound();

        void onClickToggle(boolean isSelected);

        void onClickEditSound();
    }
}
