/*
 * Shows a coach-mark dialog with the sound-platform toggle, record and attach buttons on a
 * transparent dialog fragment. initView wires all three buttons to this class. onStart raises the
 * dialog view by the bottom margin set from outside. Each tap asks for the record-audio permission
 * before passing the action to the listener, and every tap ends with the dialog dismissed.
 */
package com.nhn.android.post.soundplatform;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;

import com.navercorp.android.permissionlib.PermissionUtil;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.dialog.TransparentDialogFragment;
import com.nhn.android.soundplatform.view.AnimatedImageView;
import com.nhn.android.soundplatform.view.SoundPlatformFloatView;

public class SoundPlatformButtonCoachDialog extends TransparentDialogFragment implements View.OnClickListener {

    /**
     * Looked up in initView; all three share onClick below and are told apart only by view id.
     */
    private AnimatedImageView toggleView, recordView, attachView;
    /**
     * Bottom margin in pixels used in onStart; stays 0 unless setMmrginBottom is called before the
     * dialog starts.
     */
    private int marginBottom = 0;
    /**
     * Receiver of the button actions; while it is null, any tap only dismisses the dialog.
     */
    SoundPlatformFloatView.OnSPClickListener listener;

    @Override
    public void initView() {

        dialogView.getChildAt(0).setClickable(false);

        toggleView = (AnimatedImageView) findViewById(R.id.btn_sound_platform_toggle);
        recordView = (AnimatedImageView) findViewById(R.id.btn_sound_platform_record);
        attachView = (AnimatedImageView) findViewById(R.id.btn_sound_platform_attach);

        setViewsOnClickListeners(toggleView, recordView, attachView);
    }

    @Override
    public void onStart() {
        // The cast assumes the dialog view sits in a FrameLayout; the params are changed and set
        // back so the layout picks up the new margin.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
        params.bottomMargin = marginBottom;
        dialogView.setLayoutParams(params);

        super.onStart();
    }

    @Override
    public void onClick(View v) {

        if (listener == null) {
            dismiss();
            return;
        }

        switch (v.getId()) {
            case R.id.btn_sound_platform_attach:

                // The listener is called only from the granted callback, which may run after
                // dismiss below has already closed the dialog.
                PermissionUtil.checkPermission(v.getContext(), Manifest.permission.RECORD_AUDIO, new PermissionUtil.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        listener.onClickAttachSound();
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
                break;

            case R.id.btn_sound_platform_record:

                PermissionUtil.checkPermission(v.getContext(), Manifest.permission.RECORD_AUDIO, new PermissionUtil.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        listener.onClickRecordSound();
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
                break;
            case R.id.btn_sound_platform_toggle:
                PermissionUtil.checkPermission(v.getContext(), Manifest.permission.RECORD_AUDIO, new PermissionUtil.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The toggle action is always reported with false from this dialog.
                        listener.onClickToggle(false);
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
        }

        // Runs right after the permission request for every button, so the dialog closes without
        // waiting for the permission result.
        dismiss();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_sound_platform_button_coach;
    }

    public void setMmrginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setOnSPClickListener(SoundPlatformFloatView.OnSPClickListener listener) {
        this.listener = listener;
    }
}
