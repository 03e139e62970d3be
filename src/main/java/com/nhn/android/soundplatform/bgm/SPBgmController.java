/*
 * Manages one looping MediaPlayer for background music. It fetches the feeling list and a track
 * URL through SPBgmListener, shows SPBGMSelectDialog for previewing and choosing a track, and
 * plays, fades, pauses and stops the player. Asynchronous replies are dropped once isFinishing()
 * reports that the host is closing. bgmUrl, selectedBgmNo, currentBgmVolume and isPlaying are
 * shared by the dialog callbacks and the public playback methods, and every delayed volume step
 * runs on bgmHandler. destory releases the final player, so the controller cannot play again
 * afterwards.
 */
package com.nhn.android.soundplatform.bgm;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.constants.SPNClicksData;
import com.nhn.android.soundplatform.interfaces.OnResponseBgmListListener;
import com.nhn.android.soundplatform.interfaces.OnResponseUrlListener;
import com.nhn.android.soundplatform.model.RecordModel;

import java.io.IOException;
import java.util.List;

public class SPBgmController implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {
    /**
     * Length of each fade, and the time the stop with animation waits before it stops the player.
     */
    public static final int BGM_REDUCE_VOLUME_DURATION_MILLIS = 2000;
    /**
     * Time that startBGMPlayer keeps the starting volume before the fade toward
     * BGM_DESIRED_VOLUME_AMOUNT begins.
     */
    public static final int BGM_DELAY_MILLIS = 2000;
    /**
     * Upper bound for every volume passed to setBgmVolume; higher requests are clamped to it.
     */
    public static final float BGM_MAX_VOLUME_AMOUNT = 0.7f;
    public static final float BGM_DESIRED_VOLUME_AMOUNT = 0.2f;
    /**
     * Interval in milliseconds between fade steps; a fade makes durationMillis / BGM_REDUCE_DELAY
     * steps.
     */
    public static final int BGM_REDUCE_DELAY = 50;

    /**
     * Source used by prepareBgmPlayer and tested by isEmptyBgmUrl; null or empty means there is no
     * track to play.
     */
    private String bgmUrl;
    private final MediaPlayer bgmMediaPlayer = new MediaPlayer();
    private final SPBgmListener bgmListener;
    private Handler bgmHandler;
    private List<SPBgmFeeling> bgmFeelingList;
    /**
     * -1 means no track has been chosen yet.
     */
    private int selectedBgmNo = -1;
    /**
     * Last volume applied, used as the starting point of the next fade.
     */
    private float currentBgmVolume = BGM_MAX_VOLUME_AMOUNT;
    /**
     * Set true only once playback starts, after preparation or on resume; pause, stop and prepare
     * set it false.
     */
    private boolean isPlaying = false;
    private String imageDomainUrl;

    public SPBgmController(SPBgmListener bgmListener) {
        this.bgmListener = bgmListener;
        bgmHandler = new Handler();
    }

    /**
     * Clamps the request, for example 1.0 becomes 0.7, and stores it before applying it to both
     * channels. Any Throwable from the player is swallowed, so a volume change never passes an
     * error to the caller.
     */
    private void setBgmVolume(float volumeAmount) {
        this.currentBgmVolume = Math.min(volumeAmount, BGM_MAX_VOLUME_AMOUNT);
        try {
            bgmMediaPlayer.setVolume(currentBgmVolume, currentBgmVolume);
        } catch (Throwable t) {
        }
    }

    public boolean isEmptyBgmUrl() {
        return TextUtils.isEmpty(bgmUrl);
    }

    /**
     * True only when the number matches the last chosen track and a URL is also set.
     */
    public boolean isSelectedBgmUrl(int bgmNo) {
        return selectedBgmNo == bgmNo && !isEmptyBgmUrl();
    }

    /**
     * A bgmNo of 0 means no music: the listener gets null at once, and selectedBgmNo and bgmUrl
     * keep their values. Otherwise both fields are updated only when the reply arrives and the
     * host is not finishing.
     */
    public void requestBGMPath(final int bgmNo, RecordModel recordModel, final OnResponseUrlListener onResponsePlayUrlListener) {
        if (bgmNo == 0) {
            onResponsePlayUrlListener.onResponseUrl(null);
            return;
        }

        bgmListener.getBGMPath(bgmNo,recordModel, new OnResponseUrlListener() {
            @Override
            public void onResponseUrl(final String url) {
                if(isFinishing()) {
                    return;
                }
                selectedBgmNo = bgmNo;
                bgmUrl = url;
                onResponsePlayUrlListener.onResponseUrl(url);
            }
        });
    }

    /**
     * Stores the list and the image domain for later dialogs; a null list leaves bgmFeelingList
     * null and shows a toast, so the next showBGMSelectDialog call fetches again.
     */
    public void requestBgmFeelingList() {
        bgmListener.getBGMList(new OnResponseBgmListListener() {
            @Override
            public void onResponseBGMList(List<SPBgmFeeling> bgmFeelings, String imageDomainUrl) {
                if (isFinishing()) {
                    return;
                }
                SPBgmController.this.imageDomainUrl = imageDomainUrl;
                SPBgmController.this.bgmFeelingList = bgmFeelings;
                if (SPBgmController.this.bgmFeelingList == null) {
                    Toast.makeText(bgmListener.getContext(), bgmListener.getContext().getString(R.string.bgm_not_fetch_list), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean isFinishing() {
        return bgmListener == null || bgmListener.isActivityFinishing();
    }

    /**
     * With no list loaded yet, this call only starts a fetch and shows no dialog; a later call,
     * after the list has arrived, opens it. The dialog reads the list, the image domain and the
     * record's current track, and its callbacks drive the shared player.
     */
    public void showBGMSelectDialog(final RecordModel recordModel) {
        if(bgmFeelingList == null || bgmFeelingList.isEmpty()) {
            requestBgmFeelingList();
        } else {
            final SPBGMSelectDialog dialog = new SPBGMSelectDialog();
            dialog.setBgmListener(bgmListener);
            dialog.setFeelings(bgmFeelingList);
            dialog.setImageDomainUrl(imageDomainUrl);
            if(recordModel.getBgmVO() != null) {
                dialog.setSelectedBgm(recordModel.getBgmVO());
            }

            dialog.setOnClickCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bgmListener.requestNclicks(SPNClicksData.SDP_BGMCAN.getClickName());
                }
            });
            dialog.setBGMSelectDialogListener(new SPBGMSelectDialog.BGMSelectDialogListener() {
                @Override
                public void onSelectBGM(final SPBgmVO bgmVO) {
                    // A non-null choice updates the record and selectedBgmNo right away, then
                    // resolves the URL into bgmUrl; a null choice clears the record's track. In
                    // both cases the host is told through onSelectBgmItem.
                    if(bgmVO != null) {
                        recordModel.setBgmVO(bgmVO);
                        selectedBgmNo = bgmVO.getBgmNo();
                        requestBGMPath(recordModel.getBgmVO().getBgmNo(), null, new OnResponseUrlListener() {

                            @Override
                            public void onResponseUrl(String url) {
                                if (isFinishing()) {
                                    return;
                                }
                                bgmUrl = url;
                            }

                        });
                    } else {
                        recordModel.setBgmVO(null);
                    }

                    bgmListener.onSelectBgmItem(bgmVO);
                }

                @Override
                public void onClickStartBGM(String bgmUrl, final DialogFragment dialogFragment, final View view) {
                    final String previousBgmUrl = SPBgmController.this.bgmUrl;
                    SPBgmController.this.bgmUrl = bgmUrl;
                    try {
                        prepareBgmPlayer(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Preparation is asynchronous; if the dialog has been dismissed
                                // meanwhile, playback is not started.
                                if(!dialogFragment.isVisible()) return;

                                bgmListener.onStartMusic();
                                mp.start();
                                if (view != null) {
                                    view.setSelected(false);
                                }
                                isPlaying = true;
                            }
                        });
                    } catch (IOException e) {
                    } finally {
                        SPBgmController.this.bgmUrl = previousBgmUrl;
                    }
                }

                @Override
                public boolean onClickPauseBGM(View view) {
                    // Returns false when nothing is playing, so nothing is paused; otherwise it
                    // pauses and marks the view selected, the state that onClickResumeBGM clears.
                    if (!isPlaying) {
                        if (view != null) {
                            view.setSelected(false);
                        }
                        return false;
                    }

                    pauseBgmMediaPlayer();
                    if (view != null) {
                        view.setSelected(true);
                    }

                    return true;
                }

                @Override
                public void onClickResumeBGM(View view) {
                    resumeBgmMediaPlayer();
                    bgmListener.onStartMusic();
                    if (view != null) {
                        view.setSelected(false);
                    }
                }

                @Override
                public void onClickStopBGM() {
                    stopBgmMediaPlayer();
                }
            });

            dialog.show(bgmListener.getSupportFragmentManager(), "SPBGMSelectDialog");
        }
    }

    /**
     * Resets the shared player and turns looping on; this does not set a data source, so
     * prepareBgmPlayer is still needed before start.
     */
    public void initBgmMediaPlayer() {
        bgmMediaPlayer.reset();
        bgmMediaPlayer.setOnBufferingUpdateListener(this);
        bgmMediaPlayer.setOnCompletionListener(this);
        bgmMediaPlayer.setLooping(true);
    }

    /**
     * Calls start() directly, so the player must already be prepared. With playMax and
     * useAnimation the volume is 0.7 for 2000 ms, then falls to 0.2 over the next 2000 ms. Without
     * playMax it starts at 0.2, and the later fade returns early because the volume is already at
     * the target.
     */
    public void startBGMPlayer(boolean useAnimation, boolean playMax) {
        if (isEmptyBgmUrl()) {
            return;
        }

        if (playMax) {
            setBgmVolumeMax();
        } else {
            reduceBgmVolumeImmediately();
        }

        if (useAnimation) {
            bgmHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reduceBgmVolume(BGM_DESIRED_VOLUME_AMOUNT, BGM_REDUCE_VOLUME_DURATION_MILLIS);
                }
            }, SPBgmController.BGM_DELAY_MILLIS);
        }

        bgmMediaPlayer.start();
    }

    public void setBgmVolumeMax() {
        setBgmVolume(BGM_MAX_VOLUME_AMOUNT);
    }

    private void reduceBgmVolumeImmediately() {
        setBgmVolume(BGM_DESIRED_VOLUME_AMOUNT);
    }


    /**
     * Example: from 0.7 to 0.2 over 2000 ms gives 2000 / 50 = 40 steps of 0.0125, posted at 50,
     * 100, ... 2000 ms, and the last step sets exactly 0.2. Every step is computed from the
     * starting volume, not from currentBgmVolume at run time. If the volume is already at or below
     * the target, or durationMillis is under 50 (zero steps), nothing is scheduled.
     */
    public void reduceBgmVolume(final float desiredVolumeAmount, int durationMillis) {
        final float baseCurrentBgmVolume = currentBgmVolume;
        if (baseCurrentBgmVolume <= desiredVolumeAmount) {
            return;
        }

        final int iterationAmount = durationMillis / BGM_REDUCE_DELAY;
        final float oneStepReduceVolumeAmount = (baseCurrentBgmVolume - desiredVolumeAmount) / iterationAmount;

        for (int i = 1; i <= iterationAmount; i++) {
            final int step = i;
            bgmHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setBgmVolume(baseCurrentBgmVolume - oneStepReduceVolumeAmount * step);
                }
            }, i * BGM_REDUCE_DELAY);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Resets the player, so any current playback ends, then loads bgmUrl and prepares it in the
     * background. The listener starts playback later; until then isPlaying stays false.
     * setDataSource may throw IOException.
     */
    public void prepareBgmPlayer(MediaPlayer.OnPreparedListener listener) throws IOException {
        bgmMediaPlayer.reset();
        bgmMediaPlayer.setDataSource(bgmUrl);
        bgmMediaPlayer.setLooping(true);
        bgmMediaPlayer.setOnPreparedListener(listener);
        bgmMediaPlayer.prepareAsync();
        isPlaying = false;
    }

    public void resumeBgmMediaPlayer() {
        bgmMediaPlayer.start();
        isPlaying = true;
    }

    public void pauseBgmMediaPlayer() {
        isPlaying = false;
        bgmMediaPlayer.pause();
    }

    /**
     * Stops without a fade; an IllegalStateException from a player that cannot be stopped in its
     * current state is swallowed.
     */
    public void stopBgmMediaPlayer() {
        try {
            stopBgmMediaPlayer(false);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * With animation, the volume fades to 0 over 2000 ms, then pending callbacks are cleared and
     * the player stops. Without it, the player stops at once. Clearing the handler also cancels
     * any pending fade, including one posted by startBGMPlayer.
     */
    public void stopBgmMediaPlayer(boolean useAnimation) throws IllegalStateException {
        isPlaying = false;
        if (useAnimation) {
            reduceBgmVolume(0, SPBgmController.BGM_REDUCE_VOLUME_DURATION_MILLIS);
            bgmHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bgmHandler.removeCallbacksAndMessages(null);
                    bgmMediaPlayer.stop();
                }
            }, SPBgmController.BGM_REDUCE_VOLUME_DURATION_MILLIS);
        } else {
            bgmHandler.removeCallbacksAndMessages(null);
            bgmMediaPlayer.stop();
        }
    }

    public void releaseBgmMediaPlayer() {
        bgmMediaPlayer.release();
    }

    public void setBgmUrl(String url) {
        this.bgmUrl = url;
    }

    /**
     * Releases the single final player and drops the handler, so later calls that use bgmHandler
     * or the player cannot work.
     */
    public void destory() {
        bgmMediaPlayer.stop();
        bgmMediaPlayer.release();
        if (bgmHandler != null) {
            bgmHandler.removeCallbacksAndMessages(null);
            bgmHandler = null;
        }
    }
}
