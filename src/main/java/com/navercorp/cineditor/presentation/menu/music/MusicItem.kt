/*
 * Holds one track's observable selection and play status for the music list, where data binding
 * can watch them. Here select, unSelect and changePlayStatus write playStatus, and isPlaying reads
 * it back.
 */
package com.navercorp.cineditor.presentation.menu.music

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.navercorp.cineditor.domain.music.entity.MusicEntity
import com.navercorp.cineditor.presentation.menu.music.PreviewMusicPlayer.PlayStatus as Status

/**
 * Only music is in the constructor, so equals and hashCode ignore selected and playStatus; two
 * items for the same entity compare equal whatever their state.
 */
data class MusicItem(val music: MusicEntity) {
    val selected = ObservableBoolean(false)
    val playStatus = ObservableField(Status.IDLE)

    fun changePlayStatus() {
        changeMusicPlayStatus(playStatus.get()!!)
    }

    private fun changeMusicPlayStatus(status: Status) {
        // A tap from any resting state moves to PREPARING rather than STARTED; from PREPARING or
        // STARTED it moves to PAUSED.
        val status =
            when (status) {
                Status.IDLE,
                Status.PAUSED,
                Status.COMPLETED,
                -> Status.PREPARING

                Status.PREPARING,
                Status.STARTED,
                -> Status.PAUSED
            }
        playStatus.set(status)
    }

    fun select() {
        selected.set(true)
        playStatus.set(Status.PREPARING)
    }

    fun unSelect() {
        selected.set(false)
        playStatus.set(Status.IDLE)
    }

    fun isPlaying(): Boolean {
        // PREPARING counts as playing, so an item that is still loading is treated the same as one
        // that has started.
        return when (playStatus.get()!!) {
            Status.PREPARING,
            Status.STARTED,
            -> true
            Status.IDLE,
            Status.PAUSED,
            Status.COMPLETED,
            -> false
        }
    }
}
