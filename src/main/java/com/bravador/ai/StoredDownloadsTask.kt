/*
 * Returns the download records held in the settings that settingsRepository loads.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem

internal fun HomeWebBrowserDownloadActions.storedDownloadsTask(): List<HomeWebBrowserDownloadItem> =
    settingsRepository.loadSettings().downloads
