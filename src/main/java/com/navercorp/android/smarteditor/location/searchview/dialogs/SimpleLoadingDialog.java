/*
 * Shows a translucent loading dialog whose image plays a frame animation taken from its
 * background. The back key dismisses the dialog and notifies an optional listener that it was
 * cancelled.
 */
package com.navercorp.android.smarteditor.location.searchview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.navercorp.android.smarteditor.R;

public class SimpleLoadingDialog extends Dialog
{
    private ImageView mIvLoading;

    /**
     * Back Key 를 누를 경우 받게되는 listener 객체,
     */
    private Listener listener = null;
    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public SimpleLoadingDialog(Context context)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.se_dialog_loading_simple);
		getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
		initViews();
        startAnimation();
	}

	private void initViews()
	{
        mIvLoading = (ImageView) findViewById(R.id.iv_dialog_loading);
    }

    private void startAnimation() {
        // The cast requires the layout to give this image an AnimationDrawable background; the
        // animation starts in onCreate, after the view is found.
        AnimationDrawable aniLoading = (AnimationDrawable) mIvLoading.getBackground();
        aniLoading.start();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
            // Dismisses before notifying the listener, and returns true so the back key goes no
            // further, not even to the default back handling.
            dismiss();
            if (listener != null){
                listener.onCanceled();
            }
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    public interface Listener{
        void onCanceled();
    }

}
