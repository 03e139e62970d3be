/*
 * Adds, removes and looks up the voice input fragment in the activity's support fragment manager
 * under one shared tag, so all three calls agree on which fragment is meant. Each one casts the
 * context to FragmentActivity, so callers must pass one.
 */
package com.navercorp.android.smarteditor.voiceinput;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

class SEVoiceInputFragmentHelper {

    private static final String VOICE_INPUT_TAG = "voiceInputFragment";

    public static void create(Context context, int viewId, SEVoiceInputFragment voiceInputFragment) {
        final FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces any fragment already in the given container. commitAllowingStateLoss lets this
        // run after state is saved, accepting that the change may not survive a restore.
        fragmentTransaction.replace(viewId, voiceInputFragment, VOICE_INPUT_TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static synchronized void remove(Context context) {
        final FragmentActivity activity = ((FragmentActivity) context);
        final SEVoiceInputFragment fragment = (SEVoiceInputFragment) activity.getSupportFragmentManager().findFragmentByTag(VOICE_INPUT_TAG);
        // If no fragment is found under the tag, removal does nothing.
        if (fragment != null) {
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public static boolean isVoiceInputFragmentCreated(Context context) {
        final FragmentActivity activity = ((FragmentActivity) context);
        final SEVoiceInputFragment fragment = (SEVoiceInputFragment) activity.getSupportFragmentManager().findFragmentByTag(VOICE_INPUT_TAG);
        return fragment != null;
    }
}
