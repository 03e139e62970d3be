/*
 * Plays in-page audio clips through one shared MediaPlayer and reports progress to the page as
 * JavaScript calls. Each clip id has a holder in audioMap that keeps its last position, duration
 * and status. playAudioId names the clip that currently owns the player. Starting playback
 * prepares the player asynchronously. Once prepared, a background task posts playInApp and then
 * controlSlideInApp about every 500 ms until playback stops. seekAudio, pauseAudio and stopAudio
 * send seekInApp, pauseInApp and stopInApp with times in whole seconds. Unplugging a headset
 * pauses the current clip. release must be called with a context so the receiver registered in the
 * constructor is unregistered.
 */
package com.nhn.android.post.viewer.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MugAudioPlayer {

	enum AudioStatus {
		PLAY(0), PAUSE(1);
		int status;
		AudioStatus(int status) {
			this.status = status;
		}
	}

	private MediaPlayer mPlayer;

	/**
	 * Id of the clip that owns the player. It is empty until the first clip is prepared and is not
	 * cleared by stopping.
	 */
	private String playAudioId = "";

	/**
	 * Synchronized because the polling task reads it from its background thread while UI-side
	 * calls add and remove holders.
	 */
	protected Map<String, AudioPlayerHolder> audioMap = Collections.synchronizedMap(new HashMap<String, AudioPlayerHolder>());

	private MugWebView.InnerMugViewerHandler handler;

	private MugAudioPlayerAsyncTask playTask;

	/**
	 * mPlayer is always null at this point in construction, so each instance creates its player
	 * and registers the headset receiver exactly once.
	 */
	MugAudioPlayer(Context context, MugWebView.InnerMugViewerHandler handler) {
		this.handler = handler;

		if (mPlayer == null) {
			mPlayer = new MediaPlayer();

			this.registHeadsetconnectRecevier(context);
		}
	}

	private void registHeadsetconnectRecevier(Context context) {

		IntentFilter headsetConnectFilter = new IntentFilter();

		headsetConnectFilter.addAction(Intent.ACTION_HEADSET_PLUG);

		context.registerReceiver(headSetConnectRecevier, headsetConnectFilter);
	}

	BroadcastReceiver headSetConnectRecevier = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (!StringUtils.equals(intent.getAction(), "android.intent.action.HEADSET_PLUG")) {
				return;
			}

			// The "state" extra is 0 when a headset is unplugged. Any other value leaves playback
			// alone.
			int state = intent.getExtras().getInt("state");

			// 이어폰이 빠졌을때
			if (state == 0) {
				pausePlayingAudio();
			}
		}
	};

	protected void playAudio(String filePath, final String audioId, int position) {

		// Before cancelling the previous polling task, saves where the previous clip stopped, so
		// switching clips lets it resume there later.
		if (playTask != null && !playTask.isCancelled()) {
			setAudioPlayerInfo(playAudioId, mPlayer.getCurrentPosition());
			playTask.cancel(true);
		}

		// A positive position overrides the stored one. Zero or less keeps the clip's last saved
		// position.
		final AudioPlayerHolder audioPlayer = getAudioPlayer(audioId, position);

		prepareToPlayAudio(filePath, new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (audioPlayer == null) {
					return;
				}

				// 재생을 시작한다.
				audioPlayer.setDuration(mPlayer.getDuration());
				if (audioPlayer.getPosition() > 0) {
					mPlayer.seekTo(audioPlayer.getPosition());
				}

				playAudioId = audioId;
				mPlayer.start();
				audioPlayer.setStatus(AudioStatus.PLAY);

				playTask = new MugAudioPlayerAsyncTask();
				playTask.execute(audioId);
			}
		});
	}

	/**
	 * The player is stopped and reset before each new source, because one MediaPlayer serves every
	 * clip.
	 */
	private void prepareToPlayAudio(String filePath, MediaPlayer.OnPreparedListener listener) {

		if (filePath.startsWith("file:///")) {
			filePath = filePath.substring(7);
		}
		try {
			mPlayer.stop();
			mPlayer.reset();
			mPlayer.setDataSource(filePath);
			mPlayer.setOnPreparedListener(listener);
			mPlayer.prepareAsync();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Creates a holder with position and duration 0 on an id's first use, so it never returns
	 * null.
	 */
	private AudioPlayerHolder getAudioPlayer(String audioId, int position) {

		AudioPlayerHolder audioPlayer = audioMap.get(audioId);

		if (audioPlayer == null) {
			audioPlayer = new AudioPlayerHolder(audioId, 0, 0);
			audioMap.put(audioId, audioPlayer);
		}

		if (position > 0) {
			audioPlayer.setPosition(position);
		}

		return audioPlayer;
	}

	protected void seekAudio(String filePath, final String audioId, int position) {
		// Read before the task is cancelled, because it decides whether the polling task is
		// restarted after the seek.
		boolean isPlay = mPlayer.isPlaying();

		AudioPlayerHolder audioPlayer = getAudioPlayer(audioId, position);
		// For a clip that does not own the player, only the stored position changes and the next
		// play starts there.
		if (isPlayingId(audioId)) {
			if (playTask != null && !playTask.isCancelled()) {
				playTask.cancel(true);
			}
			if (isPlay) {
				mPlayer.seekTo(audioPlayer.getPosition());
				playAudioId = audioId;
				audioPlayer.setStatus(AudioStatus.PLAY);
				playTask = new MugAudioPlayerAsyncTask();
				playTask.execute(audioId);
			}
		}

		// Example: position 65000 ms and duration 180000 ms produce seekInApp(id,65,180).
		StringBuilder msg = new StringBuilder();
		msg.append("seekInApp(").append(audioId).append(",");
		msg.append(getSecond(audioPlayer.getPosition())).append(",").append(getSecond(audioPlayer.getDuration()));
		msg.append(")");
		handler.loadJavascript(msg.toString());
	}

	public void pausePlayingAudio() {
		pauseAudio(playAudioId);
	}

	protected void pauseAudio(String audioId) {

		// Ignored unless the id owns the player and the player is actually playing.
		if (!isPlayingId(audioId)) {
			return;
		}

		if (mPlayer == null || !mPlayer.isPlaying()) {
			return;
		}

		if (playTask != null && !playTask.isCancelled()) {
			playTask.cancel(true);

			setAudioPlayerInfo(audioId, mPlayer.getCurrentPosition());
		}

		mPlayer.pause();

		getAudioPlayer(audioId, 0).setStatus(AudioStatus.PAUSE);

		StringBuilder msg = new StringBuilder();
		msg.append("pauseInApp(").append(audioId).append(",");
		msg.append(getSecond(mPlayer.getCurrentPosition())).append(",").append(getSecond(mPlayer.getDuration()));
		msg.append(")");
		handler.loadJavascript(msg.toString());

		setAudioPlayerInfo(audioId, mPlayer.getCurrentPosition());
	}

	private void setAudioPlayerInfo(String audioId, int position) {

		AudioPlayerHolder holder = audioMap.get(audioId);
		if (holder != null) {
			holder.setPosition(position);
		}
	}

	/**
	 * Stops the current clip and then forgets every stored position and duration.
	 */
	public void stopAudio() {
		stopAudio(playAudioId);
		audioMap.clear();
	}

	protected void stopAudio(String audioId) {

		// Does nothing until some clip has been prepared. A blank id then means the current clip.
		if ((mPlayer == null) || (StringUtils.isBlank(playAudioId))) {
			return;
		}
		if (StringUtils.isBlank(audioId)) {
			audioId = playAudioId;
		}
		AudioPlayerHolder audioPlayer = getAudioPlayer(audioId, 0);
		audioPlayer.setStatus(AudioStatus.PAUSE);
		audioPlayer.setPosition(0);

		if (playTask != null && !playTask.isCancelled()) {
			playTask.cancel(true);
		}

		StringBuilder msg = new StringBuilder();
		msg.append("stopInApp(").append(audioId).append(",").append(0).append(",").append(getSecond(audioPlayer.getDuration()));
		msg.append(")");
		handler.loadJavascript(msg.toString());

		// The shared player is paused and rewound to 0 whatever id was passed in.
		mPlayer.pause();
		mPlayer.seekTo(0);

		if (StringUtils.equals(audioPlayer.getAudioId(), audioId)) {
			audioMap.remove(audioId);
		}

	}

	private boolean isPlayingId(String audioId) {
		return StringUtils.equals(playAudioId, audioId);
	}

	public void release(Context context) {

		stopAudio();

		if (mPlayer != null) {
			mPlayer.release();

			context.unregisterReceiver(headSetConnectRecevier);
		}
	}

	/**
	 * Converts milliseconds to whole seconds, rounding down (1999 gives 1). Zero or negative input
	 * gives 0.
	 */
	private int getSecond(int duration) {
		if (duration <= 0) {
			return 0;
		}
		return duration / 1000;
	}

	/**
	 * Per-clip state. status starts null, so isPlaying is false until a play or pause sets it.
	 */
	private class AudioPlayerHolder {
		private String audioId;
		private int position;
		private int duration;
		private AudioStatus status;

		public AudioPlayerHolder(String audioId, int position, int duration) {
			super();
			this.audioId = audioId;
			this.position = position;
			this.duration = duration;
		}

		public boolean isPlaying() {
			return status == AudioStatus.PLAY;
		}

		public String getAudioId() {
			return audioId;
		}

		public int getDuration() {
			return duration;
		}

		public int getPosition() {
			return position;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setStatus(AudioStatus status) {
			this.status = status;
		}
	}

	/**
	 * Polls playback on a background thread. If it decides the track reached its end, it stops the
	 * clip on the UI thread.
	 */
	private class MugAudioPlayerAsyncTask extends AsyncTask<String, Integer, Void> {

		private String audioId = null;

		private boolean ended = false;

		@Override
		protected Void doInBackground(String... params) {
			audioId = params[0];

			StringBuilder msg = new StringBuilder();
			msg.append("playInApp(").append(audioId).append(")");
			handler.loadJavascript(msg.toString());

			int duration = mPlayer.getDuration();
			int second = getSecond(duration);
			int currentPosition = 0;

			// The loop ends when the player stops, another clip takes over, the task is cancelled,
			// or the holder is removed or no longer marked PLAY.
			while (mPlayer.isPlaying() && isPlayingId(audioId) && !isCancelled()) {

				currentPosition = mPlayer.getCurrentPosition();

				msg = new StringBuilder();
				msg.append("controlSlideInApp(").append(audioId).append(",");
				msg.append(getSecond(currentPosition)).append(",").append(second).append(")");

				handler.loadJavascript(msg.toString());
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				AudioPlayerHolder audioPlayer = audioMap.get(audioId);

				if (audioPlayer == null || !audioPlayer.isPlaying()) {
					break;
				}
			}

			// stop only when playback ended close to the end of the track
			if (currentPosition > 0) {
				currentPosition = mPlayer.getCurrentPosition();
				// A track counts as ended when it stopped within 300 ms of its length. Example:
				// duration 180000 gives a limit of 179700, so a position of 179800 ends it and
				// 150000 does not. If no positive position was ever seen, it is treated as ended.
				duration -= 300;
				if (duration >= currentPosition) {
					return null;
				}
			}

			ended = true;

			return null;
		}

		/**
		 * AsyncTask skips onPostExecute for a cancelled task, so pause, seek and stop never
		 * trigger this stop.
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (ended) {
				stopAudio(audioId);
			}
		}

	}
}
