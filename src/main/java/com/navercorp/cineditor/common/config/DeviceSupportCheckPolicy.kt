/*
 * Two ways to check device support: by black list or white list.
 */
package com.navercorp.cineditor.common.config

enum class DeviceSupportCheckPolicy {
    BLACK_LIST, WHITE_LIST
}
