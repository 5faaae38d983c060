/*
 * Checks through HomeWebBrowserDownloads whether a download with the given file name already
 * exists.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads

private fun Context.artifactAlreadyExists(fileName: String): Boolean {
    return HomeWebBrowserDownloads.hasExistingDownload(applicationContext, fileName, null)
}
