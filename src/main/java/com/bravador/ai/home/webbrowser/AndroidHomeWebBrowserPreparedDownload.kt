/*
 * Pairs a prepared download's temporary file with its expected content length.
 */
package com.bravador.ai.home.webbrowser

import java.io.File

data class AndroidHomeWebBrowserPreparedDownload(
    val temporaryFile: File,
    val contentLength: Long,
)
