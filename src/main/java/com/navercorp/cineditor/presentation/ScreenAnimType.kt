/*
 * Start and end phases of the full-screen and edit-screen animations.
 */
package com.navercorp.cineditor.presentation

enum class ScreenAnimType {
    FULL_SCREEN_START, FULL_SCREEN_END, EDIT_SCREEN_START, EDIT_SCREEN_END
}
