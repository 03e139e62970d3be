/*
 * Keeps a linear undo/redo list of Media states with a cursor at the current one. add drops every
 * entry past the cursor before appending, and undo/redo move the cursor one step, throwing
 * IllegalStateException when canUndo or canRedo is false.
 */
package com.navercorp.cineditor.history

import com.navercorp.cineditor.model.Media

class MediaHistory(base: Media) {

    private val history: MutableList<Media> = mutableListOf(base.copy())

    private var index: Int = 0

    fun add(media: Media) {
        if (index < history.size - 1) {
            removeRedoHistory()
        }

        history.add(media.copy())
        index++
    }

    fun undo(): Media {
        if (canUndo()) {
            return history[--index].copy()
        } else {
            throw IllegalStateException("There are not any data to undo.")
        }
    }

    fun redo(): Media {
        if (canRedo()) {
            return history[++index].copy()
        } else {
            throw IllegalStateException("There are not any data to redo.")
        }
    }

    fun canUndo(): Boolean {
        return index > 0
    }

    fun canRedo(): Boolean {
        return index < history.size - 1
    }

    private fun removeRedoHistory() {
        val startIndex = index + 1

        // Removing from the end keeps the lower indices valid; for example, with size 5 and index
        // 1 it removes 4, then 3, then 2.
        for (i in history.size - 1 downTo startIndex) {
            history.removeAt(i)
        }
    }
}
