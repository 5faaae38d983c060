/*
 * Exposes download reconciliation as a nullable suspend callback reference.
 */
package com.bravador.ai

internal fun browserDownloadsReconciler(
    downloads: HomeWebBrowserDownloadActions
): (suspend () -> Unit)? = downloads::reconcileBrowserDownloads
