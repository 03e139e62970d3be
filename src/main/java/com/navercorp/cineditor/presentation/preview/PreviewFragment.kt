package com.navercorp.cineditor.presentation.preview

/**
 * Controller animation length, a Long as Android animator durations expect.
 */
private const val CONTROLLER_ANIMATION_DURATION = 300L
