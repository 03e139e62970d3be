/*
 * Declares the contracts of the voice input feature: a presenter that drives recording, keypad
 * input and recognizer messages, a toolbar view that shows each recording state, a close callback,
 * and the keypad keys. The presenter tells the view what to show, and the view reports user
 * actions and recognizer messages back to it.
 */
package com.navercorp.android.smarteditor.voiceinput;

import android.content.Context;
import android.os.Message;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.toolbar.SEToolbarPresenter;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;

public interface SEVoiceInput {
    boolean isVoiceInputOpened();

    interface IVoiceInputCallBackListener {
        void afterCloseVoiceInput();
    }

    interface VPresenter extends SEToolbarPresenter<VToolbarView> {
        void startRecording();

        void cancelRecording();

        void findInputEditText();

        void processKeyPad(KeyType type);

        void handleMessage(Message msg);

    }

    interface VToolbarView extends SEToolbarView {
        void showRecognition();

        void showCancel();

        void showVolumeBar();

        void showDone();

        void showDialog(int descriptionResource);

        void showVoiceInputFragment();

        Context getContext();

        boolean isOpened();

        void setVoiceInputCallBackListener(IVoiceInputCallBackListener listener);
    }

    /**
     * Each key pairs a keypad button's view id with the character it types. BACKSPACE's symbol is
     * never inserted, because the presenter deletes a character for that key instead.
     */
    enum KeyType {
        SHARP(R.id.btn_keypad_sharp, '#'),
        EXCLAMATION(R.id.btn_keypad_exclamation, '!'),
        QUESTION(R.id.btn_keypad_question, '?'),
        SPACE(R.id.btn_keypad_space, ' '),
        DOT(R.id.btn_keypad_dot, '.'),
        ENTER(R.id.btn_keypad_enter, '\n'),
        BACKSPACE(R.id.btn_keypad_backspace, '\b');

        public final char symbol;
        public final int viewId;

        private KeyType(int viewId, char symbol) {
            this.viewId = viewId;
            this.symbol = symbol;
        }
    }

}
