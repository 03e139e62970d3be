/*
 * Shows a full-screen translucent loading dialog with a spinning image and, if a message was set,
 * that message with a dot animation. The message is read only once, in onCreate, so setMessage
 * must be called before the dialog is first shown. The dots come from a background AsyncTask that
 * publishes a counter every 600 ms. dismiss stops and cancels that task and clears the dot text.
 */
package com.navercorp.android.smarteditor.location.searchview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.utils.SEAsyncExecutor;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class LoadingDialog extends Dialog
{

	TextView tvMessage;
	TextView tvAniText;
	ImageView ivLoading;

	String message = "";

	public LoadingDialog(Context context)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.se_dialog_loading);

		initViews();

		getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
		startRotate();
	}

	private void startRotate()
	{
		Animation rotate_anim = AnimationUtils.loadAnimation(getContext(), R.anim.se_rotate_infinite);
		// A hardware layer lets the endless rotation redraw the image from a cached texture
		// instead of repainting it every frame.
		setLayerTypeHardware();
		ivLoading.startAnimation(rotate_anim);
	}

	/**
	* 회전 이미지에 하드웨어 Layer Type을 적용한다.
	*/
	private void setLayerTypeHardware()
	{
		this.ivLoading.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	private void initViews()
	{
		tvMessage = (TextView) findViewById(R.id.tv_dialog_loading_message);
		tvAniText = (TextView) findViewById(R.id.tv_dialog_loading_ani_text);
		ivLoading = (ImageView) findViewById(R.id.iv_dialog_loading);

		// 메세지 표시 . 없으면 숨긴다.
		if (StringUtils.isNotBlank(message))
		{
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(message);

			// 로딩 ani text 시작
			startAniText();
		}
		else
		{
			tvMessage.setVisibility(View.GONE);
		}

	}

	private void startAniText()
	{
		aniTextAsyncTask = new AniTextAsync();
		SEAsyncExecutor.execute(aniTextAsyncTask);
	}

	@Override
	public void dismiss()
	{
		stopAniText();
		super.dismiss();

	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}

	public void stopAniText()
	{
		if (tvAniText != null)
		{
			tvAniText.setText("");
		}

		// The stop flag ends the background loop at its next check, and cancel(true) interrupts
		// its sleep. Clearing the field lets a later startAniText create a new task, since an
		// AsyncTask instance can run only once.
		if (aniTextAsyncTask != null && !aniTextAsyncTask.isCancelled())
		{
			aniTextAsyncTask.stop = true;
			aniTextAsyncTask.cancel(true);
			aniTextAsyncTask = null;
		}
	}

	/**
	 * A count outside 0..2 leaves the text unchanged; the background loop only publishes 0, 1 and
	 * 2.
	 */
	private void setAniText(int cnt)
	{
		switch (cnt)
		{
			case 0:
				tvAniText.setText(".");
				break;

			case 1:
				tvAniText.setText("..");
				break;

			case 2:
				tvAniText.setText("...");
				break;
		}
	}

	private AniTextAsync aniTextAsyncTask;
	class AniTextAsync extends AsyncTask<Object, Integer, Boolean>
	{
		private boolean stop = false;

		@Override
		protected Boolean doInBackground(Object... params)
		{
			int cnt = 0;

			while (true && !stop)
			{
				try
				{
					Thread.sleep(600);
				}
				catch (InterruptedException e)
				{
					// An interrupt, such as the one from cancel(true), ends the loop once the
					// current pass finishes.
					stop = true;
				}

				publishProgress(cnt);
				cnt++;
				// Wraps the counter so the published values cycle 0, 1, 2, 0, …, which shows one,
				// two, then three dots.
				if (cnt == 3)
				{
					cnt = 0;
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			// Runs on the UI thread, so it can update the TextView directly.
			setAniText(values[0]);
			super.onProgressUpdate(values);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

}
