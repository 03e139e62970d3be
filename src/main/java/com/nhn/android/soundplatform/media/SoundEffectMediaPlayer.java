/*
 * Plays one of five bundled asset clips as a short sound effect at half volume, reusing the same
 * player: each play resets it first, and completion resets it again.
 */
package com.nhn.android.soundplatform.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.utils.IOUtils;

import java.io.IOException;

public class SoundEffectMediaPlayer extends MediaPlayer {
    public static final float EFFECT_DEFAULT_VOLUME_AMOUNT = 0.5f;
    private Context context;

    public SoundEffectMediaPlayer(Context context) {
        this.context = context;
    }

    public void playSoundEffect(int selected) {
        // Resetting first lets a call work whether the previous effect is still playing, has
        // finished or has failed.
        reset();
        setVolume(EFFECT_DEFAULT_VOLUME_AMOUNT, EFFECT_DEFAULT_VOLUME_AMOUNT);

        String filename = "audio/eff1.mp3";
        // Values 1 to 5 pick eff1 to eff5; any other value keeps the eff1 default.
        switch (selected) {
            case 1:
                filename = "audio/eff1.mp3";
                break;
            case 2:
                filename = "audio/eff2.mp3";
                break;
            case 3:
                filename = "audio/eff3.mp3";
                break;
            case 4:
                filename = "audio/eff4.mp3";
                break;
            case 5:
                filename = "audio/eff5.mp3";
                break;
        }

        AssetFileDescriptor fd;
        try {
            fd = context.getAssets().openFd(filename);
        } catch (IOException e) {
            Toast.makeText(context, context.getString(R.string.sound_platform_error_sound_effect), Toast.LENGTH_SHORT).show();
            return;
        }

        // Errors from setting the source, preparing or starting are swallowed, so a failed effect
        // stays silent; the descriptor is closed in either case.
        try {
            setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            setOnCompletionListener(onCompletionListener);
            prepare();

            start();
        } catch (Exception e) {
            //ignore
        }

        IOUtils.closeSilently(fd);
    }

    private OnCompletionListener onCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            reset();
        }
    };

    @Override
    public void release() {
        super.release();
        // Drops the context reference so the player no longer holds it after release.
        context = null;
    }
}
