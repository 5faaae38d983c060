package com.bravador.ai.homev2.container

import android.content.Context
import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.browser.data.AndroidBrowserHistoryRepository
import com.bravador.ai.browser.data.BrowserProfileStore
import com.bravador.ai.browser.data.BrowserSyncEngine
import com.bravador.ai.browser.data.BrowserSyncMetadataStore
import com.bravador.ai.browser.data.BrowserSyncRemoteApplier
import com.bravador.ai.browser.data.BrowserSyncScheduler
import com.bravador.ai.browser.data.DefaultJson
import com.bravador.ai.browser.data.FileBrowserSyncOutboxStore
import com.bravador.ai.browser.data.HttpBrowserSyncTransport
import com.bravador.ai.browser.data.JsonBrowserBookmarkRepository
import com.bravador.ai.browser.data.JsonBrowserSessionRepository
import com.bravador.ai.browser.data.JsonBrowserSyncedSessionRepository
import com.bravador.ai.browser.data.SessionBrowserOpenTabsRepository
import com.bravador.ai.browser.diagnostics.NoOpTabDiagnosticSession
import java.io.File

/**
 * The browser's stores for one signed-in user (HomeBrowserRepositories), each on its file of the profile
 * files/browser/Profile-<userId> (Bookmarks, History, CurrentSession, SyncedSessions, SyncOutbox, SyncMetadata), and
 * the sync scheduler over the sync engine, whose transport refreshes the sync token through [syncTokenRefresher].
 */
internal fun homeBrowserRepositories(context: Context, userId: String, syncTokenRefresher: SuspendCall?): HomeBrowserRepositories {
    val profileStore = BrowserProfileStore(File(context.filesDir, "browser"))
    val profile = profileStore.profileDirectoryFor(userId).also { it.directory.mkdirs() }
    val outbox = FileBrowserSyncOutboxStore(profile.syncOutboxFile)
    val bookmarks = JsonBrowserBookmarkRepository(userId, profile.bookmarksFile, outbox)
    val openTabs = SessionBrowserOpenTabsRepository(
        JsonBrowserSessionRepository(
            file = profile.currentSessionFile,
            json = DefaultJson,
            accountInfo = outbox,
            lazyLock = lazy { userId },
            diagnostics = NoOpTabDiagnosticSession,
            lastSavedMillis = 0L,
        ),
    )
    val syncedSessions = JsonBrowserSyncedSessionRepository(profile.syncedSessionsFile, DefaultJson)
    val history = AndroidBrowserHistoryRepository(context, outbox, profile.historyFile)
    val engine = BrowserSyncEngine(
        outbox,
        BrowserSyncMetadataStore(profile.syncMetadataFile),
        HttpBrowserSyncTransport(syncTokenRefresher),
        { profileId -> profileStore.loadPreferences(profileId) },
        BrowserSyncRemoteApplier(bookmarks, history, syncedSessions),
        NoOpTabDiagnosticSession,
    )
    return HomeBrowserRepositories(profileStore, bookmarks, openTabs, syncedSessions, history, BrowserSyncScheduler(engine), NoOpTabDiagnosticSession)
}
