/*
 * Drives voice input for the focused editor field. startRecording resets state, locates the field
 * and records the caret as the origin; recognizer messages then arrive through handleMessage.
 * Partial and final results overwrite the span from that origin, so the text settles as
 * recognition refines it. Keypad keys edit the field directly and mark the session, so later
 * results are ignored. Every cancel clears the target field, so field edits stop until the field
 * is looked up again.
 */
package com.navercorp.android.smarteditor.voiceinput;

import android.os.Message;

import com.naver.speech.clientapi.SpeechRecognitionResult;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.utils.SEAudioWriterPCM;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInput.KeyType;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInput.VPresenter;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInput.VToolbarView;

import java.util.List;

public class SEVoiceInputPresenter implements VPresenter {

    private static final String EMPTY_STRING = "";

    private SEVoiceInputEditTextHelper sVIEditTextHelper;

    private VToolbarView mVToolbarView;
    private SEEditorPresenter mEditorPresenter;

    /**
     * Set by a keypad key and cleared by the next startRecording. While it is set, partial and
     * final results are dropped.
     */
    private boolean canceledByKeypad;

    /**
     * Holds the last partial result written, so a repeat of the same text is not written again.
     */
    private String partialResultBuf;

    private SEAudioWriterPCM writer;

    public SEVoiceInputPresenter(SEEditorPresenter editorPresenter, VToolbarView vToolbarView) {
        canceledByKeypad = false;

        sVIEditTextHelper = new SEVoiceInputEditTextHelper();

        this.mEditorPresenter = editorPresenter;
        this.mVToolbarView = vToolbarView;
    }

    private void processPartialResult(String partial) {
        // Identical consecutive partials are skipped; for example, "he", "he", "hello" cause two
        // writes.
        if (!partialResultBuf.equals(partial)) {
            if(!canceledByKeypad) {
                sVIEditTextHelper.replaceFromOrigin(partial);
                mVToolbarView.showVolumeBar();

                partialResultBuf = partial;
            }
        }
    }

    private void processFinalResult(List<String> contents) {
        // Only the first result is used. A null or empty list, or a keypad cancel, leads to
        // cancelRecording instead.
        if(contents != null && contents.size() > 0 && !canceledByKeypad) {
            sVIEditTextHelper.replaceFromOrigin(contents.get(0));
            mVToolbarView.showDone();
        }else{
            cancelRecording();
        }
    }

    @Override
    public void startRecording() {
        // Reset here, so any non-empty first partial is written.
        partialResultBuf = EMPTY_STRING;
        canceledByKeypad = false;

        findInputEditText();

        // Because the field is located first, the origin is the caret position in that field when
        // recording began.
        sVIEditTextHelper.setOriginPositionToSelectionStart();

        mVToolbarView.showRecognition();
    }

    @Override
    public void findInputEditText() {
        SEViewComponent viewComponent
                = mEditorPresenter.getFocusedComponent();

        // Assumes the view's context is the editor activity, and looks the field up by the focused
        // component's position.
        SEEditText omEditText = ((SEEditorActivity) mVToolbarView.getContext())
                .getSEEditTextOnComponent(mEditorPresenter.getComponentPosition(viewComponent));

        sVIEditTextHelper.setSEEditText(omEditText);
    }

    @Override
    public void cancelRecording() {
        mVToolbarView.showCancel();

        sVIEditTextHelper.setSEEditText(null);
    }

    @Override
    public void processKeyPad(KeyType keyType) {
        // A cancel clears the field, so a key press looks it up again first.
        if(sVIEditTextHelper.getSEEditText() == null) {
            findInputEditText();
        }

        switch (keyType) {
            case BACKSPACE:
                sVIEditTextHelper.deleteLastOneCharacter();
                break;
            default:
                sVIEditTextHelper.insert(keyType.symbol);
                break;
        }

        // Set after the edit, so any result still arriving for this session cannot overwrite the
        // typed character.
        canceledByKeypad = true;

        cancelRecording();
    }

    public void processError(int errorCode) {
        int message = R.string.smarteditor_voice_input_dialog_recognition_error;
        // Codes 10 through 15 show the network error message; any other code shows the general
        // recognition error.
        switch (errorCode) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                message = R.string.smarteditor_voice_input_dialog_network_error;
                break;

            default:
                message = R.string.smarteditor_voice_input_dialog_recognition_error;
                break;
        }

        mVToolbarView.showDialog(message);

        cancelRecording();
    }

    @Override
    public void handleMessage(Message msg) {
        // Dispatches on message type. Client ready opens a PCM writer at the configured temp
        // location, audio chunks are written to it, results go to the result handlers, and an
        // error or an inactive client closes the writer.
        if (msg.what == R.id.clientReady) {
            // Now client is ready to receive speech input.

            final String wavPath = SEInitializer.getInstance().getConfig().getTempFileLocation();

            writer = new SEAudioWriterPCM(wavPath);
            writer.open("Test");

        } else if (msg.what == R.id.audioRecording) {
            writer.write((short[]) msg.obj);

        } else if (msg.what == R.id.partialResult) {
            // Extract obj property typed with String.
            String partialResult = (String) (msg.obj);

            processPartialResult(partialResult);

        } else if (msg.what == R.id.finalResult) {
            // Extract obj property typed with SpeechRecognitionResult.
            // The first element of its results is the recognition result for speech.
            SpeechRecognitionResult speechRecognitionResult = (SpeechRecognitionResult) msg.obj;

            processFinalResult(speechRecognitionResult.getResults());

        } else if (msg.what == R.id.recognitionError) {
            if (writer != null) {
                writer.close();
            }

            // The error code arrives in msg.obj and is parsed from its string form.
            processError(Integer.parseInt(msg.obj.toString()));

        } else if (msg.what == R.id.clientInactive) {
            if (writer != null) {
                writer.close();
            }

        }
    }

    @Override
    public void setMainPresenter(SEEditorPresenter presenter) {
        mEditorPresenter = presenter;
    }

    @Override
    public void setView(VToolbarView view) {
        mVToolbarView = view;
    }
}
