package com.bravador.ai

/**
 * Always returns a non-null reference bound to downloads, despite the nullable type.
 */
private fun browserDownloadsReconciler(
    downloads: HomeWebBrowserDownloadActions
): (suspend () -> Unit)? = downloads::reconcileBrowserDownloads
