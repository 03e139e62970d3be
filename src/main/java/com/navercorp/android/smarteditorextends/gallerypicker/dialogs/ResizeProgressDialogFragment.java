/*
 * Shows a resize progress dialog that the user cannot dismiss with back. It holds a bar and a
 * "current/max" counter sized from the list size in the arguments, a cancel button, and a dot
 * animation driven by a background AsyncTask. The task starts once the view exists and is stopped
 * when the view is destroyed. Callers advance the bar with setProgress or increaseProgress. A
 * cancel listener set before or after the view is created ends up on the button.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.dialogs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerAsyncExecutor;
import com.navercorp.android.smarteditorextends.gallerypicker.R;

public class ResizeProgressDialogFragment extends ProgressDialogFragment {

    private TextView textCount;
    private TextView textCountMax;
    private TextView tvAniText;

    private View cancelBtn;
    private View.OnClickListener cancelClickListener;
    private ProgressBar progressbar;
    private AniTextAsync aniTextAsyncTask;

    public void setOnCancelButtonClickListener (final View.OnClickListener listener){
        // The wrapper acts only while the dialog is visible. It dismisses first, logs a failed
        // dismissal, and still calls the caller's listener.
        cancelClickListener = v -> {
            if(isVisible()){
                try {
                    dismissAllowingStateLoss();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                if(listener != null){
                    listener.onClick(v);
                }
            }
        };
        // If the view already exists, the wrapper is attached now; otherwise initViews attaches it
        // later.
        if(cancelBtn != null) {
            cancelBtn.setOnClickListener(cancelClickListener);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL, getStyle());
        super.onCreate(savedInstanceState);
        // Back presses and outside touches can't close the dialog, so the cancel button is the way
        // out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gp_dialog_progress_gallery_resize, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be looked up first, because initContents and startAniText write to them.
        initViews(view);
        initContents();
        startAniText();
    }

    @Override
    public void onDestroyView() {
        stopAniText();
        super.onDestroyView();
    }

    public void stopAniText() {
        if (null != tvAniText) {
            tvAniText.setText("");
        }

        // Sets stop as well as cancelling, because the loop checks only stop. An already cancelled
        // task is left alone, so a second call does nothing more.
        if (null != aniTextAsyncTask) {
            if (!aniTextAsyncTask.isCancelled()) {
                aniTextAsyncTask.stop = true;
                aniTextAsyncTask.cancel(true);
                aniTextAsyncTask = null;
            }
        }
    }

    private void initContents() {
        Bundle bundle = getArguments();

        int sizeOfFile = 0;
        if (bundle != null) {
            // Missing arguments or a missing key give 0, so the bar and counter read "0/0".
            sizeOfFile = bundle.getInt("com.navercorp.android.ugceditor.resize.list.size");
        }

        progressbar.setMax(sizeOfFile);
        progressbar.setProgress(0);
        textCount.setText(String.valueOf(0));
        textCountMax.setText("/" + sizeOfFile);
    }

    private void startAniText() {
        aniTextAsyncTask = new AniTextAsync();
        GalleryPickerAsyncExecutor.execute(aniTextAsyncTask);
    }

    private void initViews(View rootView) {
        textCount = (TextView) rootView.findViewById(R.id.tv_post_editor_gallery_resizeText);
        textCountMax = (TextView) rootView.findViewById(R.id.tv_post_editor_gallery_resizeText_max);
        progressbar = (ProgressBar) rootView.findViewById(R.id.progressBar_resize_image);
        tvAniText = rootView.findViewById(R.id.tv_dialog_loading_ani_text);
        cancelBtn = rootView.findViewById(R.id.gp_dialog_cancel);
        cancelBtn.setVisibility(View.VISIBLE);
        // Attaches whatever wrapper was set before the view existed; if none was set, the button
        // gets a null listener.
        cancelBtn.setOnClickListener(cancelClickListener);
    }

    /**
     * Publishes a tick every 600 ms until stop is set. onProgressUpdate runs on the main thread,
     * where the label is changed.
     */
    class AniTextAsync extends AsyncTask<Object, Integer, Boolean> {
        private boolean stop = false;
        @Override
        protected Boolean doInBackground(Object... params) {
            for (int i = 0; !stop; i++) {
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    // cancel(true) interrupts the sleep, and the loop then makes one last publish
                    // call before it exits.
                    stop = true;
                }
                // i % 3 cycles 0, 1, 2, so ticks 0 to 3 show ".", "..", "...", ".".
                publishProgress(i%3);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            setAniText(values[0]);
            super.onProgressUpdate(values);
        }
    }

    private void setAniText(int i) {
        switch (i) {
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

    @Override
    public void setProgress(int value) {
        // Needs the view to exist, because progressbar and textCount are assigned only in
        // onViewCreated.
        progressbar.setProgress(value);
        setTextCount(value);
    }

    public void setTextCount(int value) {
        textCount.setText(String.valueOf(value));
    }

    public synchronized void increaseProgress() {
        if(progressbar != null) {
            // Reads the bar's current value and adds one, so 2 becomes 3 and the counter shows 3.
            // Before the view exists the call does nothing.
            setProgress(progressbar.getProgress() + 1);
        }
    }

    @Override
    protected int getStyle() {
        // Unlike the base class, this theme is not fullscreen.
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

}
