/*
 * Shows a full-screen translucent dialog with a progress bar and a "count/max" label for resizing
 * `max` images, plus a text that cycles through one to three dots. onCreate looks up the views,
 * fills in the starting values and starts the dot animation on a background task. Callers then
 * push progress through setProgress or setTextCount, and dismiss stops the animation before
 * closing. The back key does nothing, so the dialog closes only through code.
 */
package com.nhn.android.post.media.gallerypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.tools.AsyncExecutor;

/**
 * Description : 이미지 리사이즈를 하는 진행 상황을 알려줌
 */
public class ResizeProgressDialog extends Dialog {

    private TextView textCountMax;
    private TextView textCount;
    private ProgressBar progressbar;
    private int max;
    
    /**
     * `max` is kept until onCreate because the progress bar and the "/max" label exist only after
     * the layout is inflated.
     */
    public ResizeProgressDialog(Context context, int max) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.max = max;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_gallery_resize);
        getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
        // initViews must run first, since initContents and startAniText both use the views it
        // looks up.
        initViews();
        initContents();
        startAniText();
    }

    private void initContents() {
        progressbar.setMax(max);
        progressbar.setProgress(0);
        textCount.setText("0");
        // For example, max 5 starts the display as "0" and "/5".
        textCountMax.setText("/" + max);
    }

    private void initViews() {
        textCount = (TextView) findViewById(R.id.tv_post_editor_gallery_resizeText);
        textCountMax = (TextView) findViewById(R.id.tv_post_editor_gallery_resizeText_max);
        progressbar = (ProgressBar) findViewById(R.id.progressBar_resize_image);
        tvAniText = (TextView) findViewById(R.id.tv_dialog_loading_ani_text);
    }

    /**
     * Valid only after the dialog has been created, because the progress bar and label are looked
     * up in onCreate.
     */
    public void setProgress(int progress) {
        progressbar.setProgress(progress);
        setTextCount(progress);
    }

    public void setTextCount(int count) {
        textCount.setText(count + "");
    }

    @Override
    public void onBackPressed() {
        // 백키는 무시한다.
    }
    
	private TextView tvAniText;
	private AniTextAsync aniTextAsyncTask;

	/**
	 * The animation is stopped first so its background loop ends along with the dialog.
	 */
	@Override
	public void dismiss() {
		stopAniText();
		super.dismiss();
	}

	private void startAniText() {
		aniTextAsyncTask = new AniTextAsync();
		AsyncExecutor.execute(aniTextAsyncTask);
	}

	/**
	 * Setting `stop` ends the loop, and cancel(true) interrupts the sleep, which also sets `stop`.
	 * Clearing the field makes a second call do nothing.
	 */
	public void stopAniText() {
		if (tvAniText != null)
			tvAniText.setText("");
		if (aniTextAsyncTask != null && !aniTextAsyncTask.isCancelled()) {
			aniTextAsyncTask.stop = true;
			aniTextAsyncTask.cancel(true);
			aniTextAsyncTask = null;
		}
	}
	
	/**
	 * Runs a loop that publishes 0, 1, 2, 0, 1, … every 600 ms until stopped, driving the dot text
	 * on the UI thread.
	 */
	class AniTextAsync extends AsyncTask<Object, Integer, Boolean> {
		private boolean stop = false;

		@Override
		protected Boolean doInBackground(Object... params) {
			int count = 0;
			while (!stop) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					// An interrupt from cancel(true) ends the loop, but one more value is still
					// published below before it exits.
					stop = true;
				}
				publishProgress(count);
				count++;
				if (count == 3) {
					count = 0;
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread, which is why the text view can be updated here.
			setAniText(values[0]);
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Maps 0, 1 and 2 to one, two and three dots; any other value leaves the text as it is.
	 */
	private void setAniText(int count) {
		switch (count) {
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
}
