/*
 * Plays a short preview of one music entry at a time through a single shared MediaPlayer and
 * broadcasts each status change to registered listeners. play() records the entry, stop() releases
 * any existing player, and a new player is then prepared asynchronously. When it is ready, the
 * prepared callback starts playback and reports STARTED. Completion reports COMPLETED, and errors
 * are forwarded as onError. The status, the current entry and the listener list are all shared
 * process-wide because the player is an object.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.media.MediaPlayer
import com.navercorp.cineditor.domain.music.entity.MusicEntity
import timber.log.Timber

/**
 * BGM 미리듣기 기능을 구현한 클래스.
 */
object PreviewMusicPlayer {
    var playStatus = PlayStatus.IDLE
    private var isPlaying = false
    private var mediaPlayer: MediaPlayer? = null
    private var music: MusicEntity? = null
    private var listeners: ArrayList<MediaPlayListener> = ArrayList()

    /**
     * PREPARING counts as playing, so stopping during asynchronous preparation still reports
     * PAUSED and stops the player.
     */
    fun isPlaying(): Boolean = playStatus == PlayStatus.PREPARING || playStatus == PlayStatus.STARTED

    fun play(musicItem: MusicEntity) {
        this.music = musicItem
        // Releasing the old player first keeps at most one MediaPlayer alive.
        stop()
        playerCreateAndPlay(musicItem)
    }

    fun stop() {
        // In IDLE, PAUSED or COMPLETED this only releases any remaining player and returns.
        if (!isPlaying()) {
            mediaPlayer?.release()
            mediaPlayer = null
            return
        }
        // MediaPlayer.stop() throws IllegalStateException in invalid states; it is logged, and
        // finally still releases the player.
        try {
            notifyStatusEvent(PlayStatus.PAUSED)
            mediaPlayer?.let {
                it.stop()
            }
        } catch (e: IllegalStateException) {
            Timber.w(e)
        } finally {
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    fun addListener(listener: MediaPlayListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: MediaPlayListener) {
        listeners.remove(listener)
    }

    private fun playerCreateAndPlay(musicItem: MusicEntity) {
        notifyStatusEvent(PlayStatus.PREPARING)
        mediaPlayer = MediaPlayer().also {
            it.setDataSource(musicItem.previewUrl)
            it.setOnPreparedListener { mp ->
                mp.start()
                notifyStatusEvent(PlayStatus.STARTED)
            }
            it.setOnCompletionListener {
                Timber.d("setOnCompletionListener")
                notifyStatusEvent(PlayStatus.COMPLETED)
            }
            it.setOnErrorListener { _, _, _ ->
                listeners.forEach {
                        listener -> listener.onError()
                }
                // Returning false lets MediaPlayer also call the completion listener, so COMPLETED
                // follows onError.
                false
            }
            it.prepareAsync()
        }
    }

    /**
     * The status is stored before listeners run, so isPlaying() already reflects it inside
     * callbacks; music must have been set by play().
     */
    internal fun notifyStatusEvent(playStatus: PlayStatus) {
        this.playStatus = playStatus
        listeners.forEach {
            it.onPlayStatusChanged(music!!, playStatus)
        }
    }
    interface MediaPlayListener {
        fun onPlayStatusChanged(music: MusicEntity, playStatus: PlayStatus)
        fun onError()
    }

    enum class PlayStatus {
        IDLE,
        PREPARING,
        STARTED,
        PAUSED,
        COMPLETED
    }
}
