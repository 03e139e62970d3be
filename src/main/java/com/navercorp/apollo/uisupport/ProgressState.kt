/*
 * Two states of a task: idle or in progress.
 */
package com.navercorp.apollo.uisupport

enum class ProgressState {
    IDLE, IN_PROGRESS
}
