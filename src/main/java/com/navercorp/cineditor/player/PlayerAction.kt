/*
 * One shared mutable command: each builder sets the action, zeroes seekTime unless seeking, and
 * returns the same object, so each call overwrites the previous one.
 */
package com.navercorp.cineditor.player

object PlayerAction {
    enum class Action {
        PLAY, PAUSE, SEEK
    }

    lateinit var action: Action
    var seekTime: Long = 0

    fun play(): PlayerAction {
        action = Action.PLAY
        seekTime = 0
        return this
    }

    fun pause(): PlayerAction {
        action = Action.PAUSE
        seekTime = 0
        return this
    }

    fun seekTo(timeMs: Long): PlayerAction {
        action = Action.SEEK
        seekTime = timeMs
        return this
    }
}
