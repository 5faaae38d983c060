/*
 * Runs browser sync on AppDispatchers.appScope, registering this device's profile before each run
 * and handing it, with the trimmed access token, to the sync scheduler. launchBrowserSync and
 * scheduleBrowserPushNudge both go through runBrowserSyncSafely, which logs failures and turns
 * them into null. saveBrowserSyncSettings also registers first, then rewrites the profile's sync
 * flags. Push nudges share browserPushNudgeJobs, keyed by data type, and a new nudge cancels the
 * pending one for its type. A blank token makes launching and nudging no-ops and returns null from
 * a run.
 */
package com.bravador.ai.homev2.container.effects

import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.AppDispatchers
import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.browser.data.BrowserProfileMetadata
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.BrowserSyncRunMode
import com.bravador.ai.browser.data.BrowserSyncRunResult
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.home.webbrowser.WebBrowserSyncSettings
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.logging.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeV2BrowserSyncActions(
    val dependencies: HomeBrowserRepositories,
    val browserProfileId: String,
    val userId: String,
    val syncAccessToken: String,
    val browserPushNudgeJobs: SnapshotStateMap<BrowserSyncDataType, Job>,
    val browserPushInvalidationJob: MutableState<Job?>,
) {
    val scope: CoroutineScope = AppDispatchers.appScope

    fun launchBrowserSync(
        trigger: BrowserSyncTrigger,
        mode: BrowserSyncRunMode = BrowserSyncRunMode.PullThenPush,
        onComplete: (BrowserSyncRunResult) -> Unit = {},
    ): Job? {
        // No job is started and null is returned when the token is blank.
        if (syncAccessToken.isBlank()) return null
        return scope.launch {
            // onComplete runs only for a non-null result, so a blank token or a failed run skips
            // it.
            runBrowserSyncSafely(trigger, mode)?.let(onComplete)
        }
    }

    internal suspend fun registerDevice(): BrowserProfileMetadata {
        // The device is registered before every sync. A blank userId falls back to
        // browserProfileId. For a display name, "Google" and "Pixel 7" give "Google Pixel 7", and
        // equal parts are joined only once. The profile keeps its cache guid once it has one (a
        // fresh random one is made on the first registration).
        return dependencies.profileStore.upsertProfile(
            accountId = userId,
            deviceName = listOf(Build.MANUFACTURER.orEmpty().trim(), Build.MODEL.orEmpty().trim())
                .filter { it.isNotBlank() }
                .distinct()
                .joinToString(" ")
                .ifBlank { "Android phone" },
            platform = "android",
            formFactor = "phone",
            nowMillis = System.currentTimeMillis(),
            profileId = userId.trim().ifBlank { browserProfileId },
            cacheGuid = null,
        )
    }

    internal suspend fun runBrowserSync(
        trigger: BrowserSyncTrigger,
        mode: BrowserSyncRunMode,
    ): BrowserSyncRunResult? {
        val token = syncAccessToken.trim()
        if (token.isBlank()) return null
        // Registration happens only after the token check passes, so a blank token causes no
        // profile write.
        val profile = registerDevice()
        return dependencies.syncScheduler.runSync(profile, token, trigger, mode)
    }

    /** Cancellation is logged and rethrown; any other failure is logged and yields null. */
    suspend fun runBrowserSyncSafely(
        trigger: BrowserSyncTrigger,
        mode: BrowserSyncRunMode,
    ): BrowserSyncRunResult? {
        // runCatching also catches CancellationException. The first onFailure logs it at debug
        // level, and the second rethrows it so coroutine cancellation still propagates, while
        // other errors end as null.
        return runCatching {
            runBrowserSync(trigger, mode)
        }.onFailure { error ->
            if (error is CancellationException) {
                AppLogger.debug("BrowserSync") {
                    "sync cancelled trigger=${trigger.name.lowercase()} mode=${mode.name.lowercase()}"
                }
            } else {
                AppLogger.log(AppLogLevel.WARNING, "BrowserSync", error) {
                    "sync failed trigger=${trigger.name.lowercase()} mode=${mode.name.lowercase()}"
                }
            }
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }.getOrNull()
    }

    /**
     * The device is registered first, so preferences are loaded and saved under the profile id
     * that upsertProfile returned. There is no token check here. For example, bookmarks on with
     * history and tabs off saves syncEnabled true and openTabsSyncEnabled false.
     */
    internal suspend fun saveBrowserSyncSettings(settings: WebBrowserSyncSettings) {
        val profile = registerDevice()
        val current = dependencies.profileStore.loadPreferences(profile.profileId)
        // syncEnabled is true when any one of bookmarks, history or tabs is enabled. All other
        // preference fields keep their loaded values.
        dependencies.profileStore.savePreferences(
            profile.profileId,
            current.copy(
                syncEnabled = settings.bookmarksEnabled || settings.historyEnabled || settings.tabsEnabled,
                bookmarkSyncEnabled = settings.bookmarksEnabled,
                historyEnabled = settings.historyEnabled,
                openTabsSyncEnabled = settings.tabsEnabled,
            ),
        )
    }

    /**
     * Debounces pushes per data type: each call replaces that type's job, so a burst of calls
     * leads to one PushOnly run with the PageClose trigger, 15 seconds after the last call.
     */
    fun scheduleBrowserPushNudge(dataType: BrowserSyncDataType) {
        if (syncAccessToken.isBlank()) return
        val existing = browserPushNudgeJobs[dataType]
        existing?.cancel()
        browserPushNudgeJobs[dataType] = scope.launch {
            // delay is cancellable, so a nudge cancelled within the 15 seconds ends here before
            // any sync starts.
            delay(15_000)
            runBrowserSyncSafely(BrowserSyncTrigger.PageClose, BrowserSyncRunMode.PushOnly)
        }
    }
}
