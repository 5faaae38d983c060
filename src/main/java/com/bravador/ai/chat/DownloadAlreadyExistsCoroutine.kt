/*
 * Reports whether a download with the given file name already exists, asking
 * HomeWebBrowserDownloads with the application context.
 */
package com.bravador.ai.chat

import android.content.Context
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads

internal class DownloadAlreadyExistsCoroutine(private val context: Context, private val fileName: String) {
    /**
     * Runs on the caller's dispatcher; DownloadAgentArtifactCoroutine wraps it in Dispatchers.IO.
     */
    suspend fun invoke(): Boolean {
        val applicationContext: Context = context.applicationContext
        return HomeWebBrowserDownloads.hasExistingDownload(applicationContext, fileName, null)
    }
}
