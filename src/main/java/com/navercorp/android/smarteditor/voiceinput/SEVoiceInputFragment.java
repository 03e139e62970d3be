/*
 * Hosts the voice input panel: it owns the speech recognizer, turns button taps into presenter
 * calls, and renders the states the presenter asks for. Recognizer messages arrive on a handler
 * that holds the fragment weakly, and the handler forwards them to the presenter. The presenter
 * then edits the text and calls back into the show methods. The recognizer is created in onAttach,
 * initialized in onStart and released in onStop. Showing and closing the panel both go through the
 * fragment helper's tagged transactions.
 */
package com.navercorp.android.smarteditor.voiceinput;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInput.IVoiceInputCallBackListener;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInput.KeyType;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInput.VPresenter;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInput.VToolbarView;
import com.navercorp.android.smarteditor.widget.IntensityView;
import com.navercorp.android.smarteditor.widget.IntensityView.OnEndListener;

import java.lang.ref.WeakReference;

public class SEVoiceInputFragment extends Fragment implements VToolbarView {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    private VPresenter mVPresenter;
    private IVoiceInputCallBackListener mVoiceInputCallBackListener;

    private Context mContext;

    private NaverRecognizer mNaverRecognizer;

    private IntensityView mVoiceButton;
    private ImageView mCloseButton;
    private TextView descriptionLabel;

    private OnEndListener mOnEndListener;

    /**
     * Stores the container's context before attach, so getContext works before onAttach and keeps
     * returning that context afterwards. Also builds the presenter bound to this fragment.
     */
    public static SEVoiceInputFragment newInstance(SEEditorPresenter presenter, ViewGroup container) {
        final SEVoiceInputFragment fragment = new SEVoiceInputFragment();
        fragment.setContext(container.getContext());
        fragment.setPresenter(new SEVoiceInputPresenter(presenter, fragment));
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // A context already set by newInstance wins over the one passed at attach.
        if (mContext == null) {
            mContext = context;
        }

        // The handler binds to the looper of the thread running onAttach. Its weak reference means
        // messages are dropped once the fragment has been collected.
        final RecognitionHandler handler = new RecognitionHandler(this);
        mNaverRecognizer = new NaverRecognizer(getContext(), handler, CLIENT_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View recordView = inflater.inflate(R.layout.fragment_voice_input, container, false);

        // init View
        initViews(recordView);
        initEvents(recordView);

        return recordView;
    }

    private void initViews(final View recordView) {
        mVoiceButton = (IntensityView) recordView.findViewById(R.id.btn_voice_input);
        mCloseButton = (ImageView) recordView.findViewById(R.id.btn_close_voice_input);
        descriptionLabel = (TextView) recordView.findViewById(R.id.voice_input_description_label);
    }

    private void initEvents(final View recordView) {
        mCloseButton.setOnClickListener(view -> removeVoiceInputFragment());

        // Toggles on the recognizer's running state. When idle, it starts recording before
        // recognize, so the origin is set before any result arrives; when running, it stops
        // recognition and cancels.
        mVoiceButton.setOnClickListener(view -> {
            if (!mNaverRecognizer.getSpeechRecognizer().isRunning()) {
                // Start button is pushed when SpeechRecognizer's state is inactive.
                // Run SpeechRecognizer by calling recognize().
                mVPresenter.startRecording();
                mNaverRecognizer.recognize();
            } else {
                mNaverRecognizer.getSpeechRecognizer().stop();
                mVPresenter.cancelRecording();
            }
        });
        // Shared end step, passed to cancelRecog and done and also run from onPause. It resets the
        // button, restores the idle message and stops the recognizer.
        mOnEndListener = () -> {
            mVoiceButton.toIdle();
            descriptionLabel.setText(R.string.smarteditor_voice_input_before_listening_message);

            mNaverRecognizer.getSpeechRecognizer().stop();
        };

        // Wires every keypad button to the presenter by its key's view id, so each KeyType needs a
        // matching view in the layout.
        for (KeyType keyType : KeyType.values()) {
            recordView.findViewById(keyType.viewId).setOnClickListener(view -> mVPresenter.processKeyPad(keyType));
        }
    }

    @Override
    public void showRecognition() {
        // The label changes only when the button accepts the state change; showCancel and showDone
        // follow the same rule.
        if (mVoiceButton.startRecog(0)) {
            descriptionLabel.setText(R.string.smarteditor_voice_input_now_listening_message);
        }
    }

    @Override
    public void showCancel() {
        if (mVoiceButton.cancelRecog(mOnEndListener)) {
            descriptionLabel.setText(R.string.smarteditor_voice_input_before_listening_message);
        }
    }

    @Override
    public void showVolumeBar() {
        // Shows a fixed intensity, not a measured level, each time a new partial result is
        // written.
        mVoiceButton.onIntensity(0.5f, 1);

        descriptionLabel.setText(R.string.smarteditor_voice_input_entering_data_message);
    }

    @Override
    public void showDone() {
        if (mVoiceButton.done(mOnEndListener)) {
            descriptionLabel.setText(R.string.smarteditor_voice_input_done_message);
        }
    }

    @Override
    public void showDialog(int descriptionResource) {
        // Builds a dialog that cannot be cancelled and has a single OK button, which only
        // dismisses it.
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity(), R.style.se_appcompat_alert_dialog);
        dlg.setCancelable(false)
            .setMessage(descriptionResource)
            .setPositiveButton(R.string.smarteditor_dialog_ok, null);
        dlg.show();
    }

    @Override
    public void showVoiceInputFragment() {
        // Posts creation 10 ms later on the main looper, replacing whatever the footer layout
        // holds with this fragment.
        new Handler(mContext.getMainLooper()).postDelayed(() -> SEVoiceInputFragmentHelper.create(mContext, R.id.footer_layout, this), 10);
    }

    public void removeVoiceInputFragment() {
        // With no callback listener set, nothing is removed. Otherwise the removal is committed
        // now and the listener runs from a post 10 ms later.
        if (mVoiceInputCallBackListener != null) {
            new Handler(mContext.getMainLooper()).postDelayed(() -> mVoiceInputCallBackListener.afterCloseVoiceInput(), 10);

            SEVoiceInputFragmentHelper.remove(mContext);
        }
    }

    @Override
    public boolean isOpened() {
        // Checks the activity's fragment manager for the tag, so it reports any fragment under
        // that tag, not just this instance.
        return SEVoiceInputFragmentHelper.isVoiceInputFragmentCreated(getContext());
    }

    @Override
    public boolean isOptionMenuOpened() {
        return isOpened();
    }

    @Override
    public void closeOptionMenuAll() {
        removeVoiceInputFragment();
    }

    @Override
    public void openToolbarOptionMenu(SEToolbarMenuType type) {
        // Opening any menu other than the text menu closes voice input.
        if (type != SEToolbarMenuType.TOOLBAR_TEXT) {
            closeOptionMenuAll();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mNaverRecognizer.getSpeechRecognizer().initialize();
    }

    @Override
    public void onStop() {
        // Stops a running recognition before releasing it; this release pairs with the initialize
        // in onStart.
        if (mNaverRecognizer.getSpeechRecognizer().isRunning()) {
            mNaverRecognizer.getSpeechRecognizer().stop();
        }
        mNaverRecognizer.getSpeechRecognizer().release();

        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs the end step when the screen pauses, so the button and label are reset and
        // recognition stops.
        if (mNaverRecognizer.getSpeechRecognizer().isRunning()) {
            mOnEndListener.onStateEnd();
        }
    }

    private void handleRecognitionMessage(Message msg) {
        mVPresenter.handleMessage(msg);
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive.
     */
    static class RecognitionHandler extends Handler {
        private final WeakReference<SEVoiceInputFragment> mFragment;
        
        RecognitionHandler(SEVoiceInputFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }
        
        @Override
        public void handleMessage(Message msg) {
            final SEVoiceInputFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleRecognitionMessage(msg);
            }
        }
    }


    /**
     * Returns the context stored in newInstance. If the fragment was not built through newInstance,
     * it is the one passed to onAttach.
     */
    @Override
    public Context getContext() {
        return this.mContext;
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    public void setPresenter(VPresenter presenter) {
        this.mVPresenter = presenter;
    }

    @Override
    public void setVoiceInputCallBackListener(IVoiceInputCallBackListener listener) {
        this.mVoiceInputCallBackListener = listener;
    }
}
