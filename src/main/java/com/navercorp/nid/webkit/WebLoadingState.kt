/*
 * The loading phases a web view reports to its state listener. AndroidWebView starts in Initial.
 */
package com.navercorp.nid.webkit

internal enum class WebLoadingState {
    Unknown,
    Initial,
    LoadRequest,
    PageStarted,
    Progressing,
    PageFinished,
    Error,
    Destroyed
}
