/*
 * Gathers fixed settings shared across the editor: thumbnail sampling limits, clip duration
 * bounds, edge-scroll and animation timings, encoding defaults and service identifiers. Most are
 * compile-time constants. The few plain vals are computed when the object is first initialized.
 */
package com.navercorp.cineditor.common

import android.os.Environment
import com.navercorp.cineditor.data.video.DeviceSupportList
import com.navercorp.cineditor.model.encode.Bitrate
import com.navercorp.cineditor.model.encode.Resolution

object Constants {
    internal const val LOG_TAG_PREFIX = ""
    internal const val LOG_TAG_LOCATION = ""

    internal const val DEFAULT_CINEDITOR_CONSUMER_ID = "videoEditorMobileApps"
    internal const val DEFAULT_PRISM_SERVICE_ID = "prism"

    internal const val THUMBNAIL_DEFAULT_SIZE = 4096
    internal const val THUMBNAIL_THRESHOLD_DURATION = 1000
    internal const val THUMBNAIL_DEFAULT_INTERVAL = 200
    internal const val THUMBNAIL_MAX_COUNT = 500
    internal const val THUMBNAIL_DEFAULT_ROW_COUNT = 1

    internal const val DEFAULT_CLIP_MIN_DURATION = 1000L
    /**
     * Evaluates to 7,200,000, in the same unit as the 1000L minimum. Because the last factor is
     * 1000L, the product is a Long.
     */
    internal const val DEFAULT_CLIP_MAX_DURATION = 120 * 60 * 1000L

    internal const val FILTER_INTENSITY_MAX = 100

    internal const val EDGE_SCROLL_VELOCITY = 6.0f
    internal const val EDGE_SCROLL_INTERVAL = 150L

    internal const val TRANSCODE_OUTPUT_DIR_NAME = "transcorded"

    internal const val DEFAULT_ENCODING_MAX_FILE_SIZE = 1024

    /**
     * This cannot be const because it calls the Android Environment API. The path is read once,
     * when Constants is first accessed, and is never refreshed.
     */
    val DEFAULT_OUTPUT_DIR_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath
    val DEFAULT_RESOLUTION = Resolution.ORIGIN
    val DEFAULT_BITRATE = Bitrate.ORIGIN

    val DEFAULT_DEVICE_SUPPORT_POLICY = DeviceSupportList.Check.BLACK_LIST

    internal const val DEFAULT_ENABLE_META_DATA = false

    internal const val NOTIFICATION_CHANNEL_ID = "cineditor"

    /**
     * Unlike most constants here, this one is public, so code outside the module can reference it.
     */
    const val BITRATE_ORIGIN = -1

    internal const val MUSIC_SCROLL_UPDATE_DELAY = 200L

    internal const val SIGN_PINCH_GUIDE_DURATION_MS = 3000L
    internal const val SIGN_PINCH_GUIDE_HIDE_ANIM_DURATION_MS = 700L

    internal const val PREVIEW_TEXT_SHOW_DURATION_MS = 1300L
    internal const val PREVIEW_PLAY_PAUSE_SHOW_DURATION_MS = 1300L

    internal const val TIMELINE_HANDLE_ANIM_DURATION = 500L
    internal const val PREVIEW_HANDLE_ANIM_DURATION_MS = 700L
}
