package com.bravador.ai.home.webbrowser

import kotlinx.serialization.Serializable

/** Where a browser download stands: running, paused by the user or the system, or ended one way or another. */
@Serializable
enum class HomeWebBrowserDownloadStatus {
    Started,
    Paused,
    Completed,
    Failed,
    Cancelled,
    Interrupted,
}
