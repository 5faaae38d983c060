/*
 * Shows short notices and handles the web preview and image-save requests that report through
 * them. Notices are written to noticeState as a message plus a counter, while saves and visits run
 * on coroutineScope through lambda classes that receive this instance. Image saves use
 * saveState.isLoaded as an in-progress guard.
 */
package com.bravador.ai.homev2.container.actions

import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.chat.ChatImagePhotoLibrarySaver
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.canonicalHttpUrl
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.state2.ChoiceState
import app.state2.ListState

internal class HomeV2NoticeActions(
    val noticeState: ChoiceState,
    val saveState: ListState,
    val coroutineScope: CoroutineScope,
    val imagePhotoLibrarySaver: ChatImagePhotoLibrarySaver,
    val webPreviewDownloadSettingsStore: HomeWebBrowserSettingsStore,
    val bridge: HomeBrowserRepositories,
    val previewUrl: String,
    val previewEffects: HomeV2BrowserSyncActions
) {
    fun recordAppWebPreviewDownload(download: HomeWebBrowserDownloadItem) {
        // Records the preview's download in the browser's download list: the saved list holds at
        // most 500 entries, with the given download always last.
        val settings = webPreviewDownloadSettingsStore.loadSettings()
        // Drops entries with the same id, keeps at most 499 of the rest and appends the given download.
        webPreviewDownloadSettingsStore.saveSettings(
            settings.copy(
                downloads = settings.downloads.filterNot { it.id == download.id }
                    .takeLast(499) + listOf(download)
            )
        )
    }
    fun recordAppWebPreviewVisit(url: String, title: String) {
        coroutineScope.launch {
            persistAppWebPreviewVisit(url = url, title = title)
        }
    }
    /**
     * The candidates are tried in order (content, source URL, path, title), and the first one
     * canonicalHttpUrl turns into a non-null URL is saved.
     */
    fun saveImagePreview(artifact: ChatReference) {
        val candidates = listOf(
            artifact.content,
            artifact.sourceUrl.orEmpty(),
            artifact.path.orEmpty(),
            artifact.title
        )
        val imageUrl = candidates.firstNotNullOfOrNull { canonicalHttpUrl(it) }
        if (imageUrl == null) {
            showNotice("图片暂无法保存")
            return
        }
        // While a save is flagged as in progress, a second request returns silently without a
        // notice.
        if (saveState.isLoaded.value) return
        saveState.isLoaded.value = true
        showNotice("正在保存图片")
        coroutineScope.launch {
            persistImagePreview(imageUrl)
        }
    }
    private suspend fun persistAppWebPreviewVisit(url: String, title: String) =
        RecordAppWebPreviewVisitLambda(this, url = url, title = title).invoke()
    private suspend fun persistImagePreview(imageUrl: String) = SaveImagePreviewLambda(this, imageUrl).invoke()
    /**
     * The counter goes up on every call, so showing the same message twice still changes the
     * state.
     */
    fun showNotice(message: String) {
        noticeState.draft.value = message
        noticeState.count.value = noticeState.count.value + 1
    }
}
