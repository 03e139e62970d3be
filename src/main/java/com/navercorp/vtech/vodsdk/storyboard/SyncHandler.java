/*
 * Android Handler that hands each message to a MessageListener on its looper's thread. It can also
 * make a sender wait: sendMessageAndWait wraps the message in an envelope with code 1001 and a
 * ConditionVariable. handleMessage unwraps the envelope, runs the listener, then opens the
 * condition so the sender resumes.
 */
package com.navercorp.vtech.vodsdk.storyboard;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SyncHandler extends Handler {
    interface MessageListener {
        void onMessage(Message msg);
    }

    class BlockingMessage {
        Message message;
        ConditionVariable ready = new ConditionVariable();
    }

    private MessageListener listener;

    SyncHandler(Looper looper, MessageListener listener) {
        super(looper);
        this.listener = listener;
    }

    // Blocks the caller until the wrapped message has been handled on the looper thread.
    void sendMessageAndWait(Message msg) {
        BlockingMessage blockingMessage = new BlockingMessage();
        blockingMessage.message = msg;
        // The condition is closed before sending, so block() waits until handleMessage opens it.
        blockingMessage.ready.close();
        // Code 1001 marks the envelope; any other message sent with what 1001 would be cast to
        // BlockingMessage.
        sendMessage(obtainMessage(1001, blockingMessage));
        // Called from the looper's own thread, this blocks forever, because the queued message
        // cannot be handled while that thread waits.
        blockingMessage.ready.block();
    }

    private void dispatchToListener(Message msg) {
        // The listener field is read once into a local before the null check and the call.
        MessageListener realListener = listener;

        if (realListener != null) {
            realListener.onMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // clears the interrupted flag of the handler thread
        Thread.interrupted();

        if (msg.what != 1001) {
            dispatchToListener(msg);
        } else {
            BlockingMessage blockingMessage = (BlockingMessage)msg.obj;
            Message message = blockingMessage.message;
            dispatchToListener(message);
            // Opened only after the listener returns; if the listener throws, this line is skipped
            // and the sender stays blocked.
            blockingMessage.ready.open();
        }

        // Handler's base handleMessage does nothing.
        super.handleMessage(msg);
    }
}
