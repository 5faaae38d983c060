/*
 * Decides, for one review opportunity, whether to publish a store target for the UI, and otherwise
 * hands the opportunity back to the controller. It records the opportunity, then checks user,
 * session and a five-minute age window, and checks under AppReviewGate.LOCK that the user's record
 * is unconsumed and was first seen on an earlier day. It then waits until five seconds after
 * creation and picks the first installed store whose URLs resolve to an exported activity. Finally
 * it re-checks freshness against the latest ready and user states and marks the record consumed
 * under the lock before setting targetState.
 */
package com.bravador.ai.review

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.core.content.pm.PackageInfoCompat
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.findActivity
import dates.toShanghaiInt
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun reviewLoop(
    controller: ChatController,
    userId: String,
    ready: Boolean,
    context: Context,
    opportunityState: State<AppReviewOpportunity?>,
    store: AppReviewGate,
    targetState: MutableState<AppReviewStoreTarget?>,
    latestReady: State<Boolean>,
    latestUserId: State<String?>,
) {
    // Recording runs off the main thread, and the opportunity is read from opportunityState only
    // after it returns.
    withContext(Dispatchers.IO) {
        store.tryRecordOpportunity(userId)
    }
    val o = opportunityState.value
    // Without an opportunity, any stale target is cleared and nothing is handed back to the
    // controller.
    if (o == null) {
        targetState.value = null
        return
    }
    // Suspends until the next frame before reading the session and the clock.
    withFrameNanos {}
    val session = controller.currentSessionId
    val ready0 = System.currentTimeMillis()
    // Rejects a blank user, a mismatched user or session, a createdAt in the future, or an age
    // over 300000 ms; for example, an opportunity created 301000 ms ago fails.
    if (userId.isBlank() || o.userId != userId.trim() || o.sessionId != session ||
        ready0 < o.createdAt || ready0 - o.createdAt > 5.minutes.inWholeMilliseconds
    ) {
        targetState.value = null
        controller.handleReviewOpportunity(o)
        return
    }
    // A valid opportunity is still handed back while not ready.
    if (!ready) {
        targetState.value = null
        controller.handleReviewOpportunity(o)
        return
    }
    // An existing target is kept, and this run stops without touching the opportunity.
    if (targetState.value != null) return
    // Reading under AppReviewGate.LOCK matches the consume step below, and any exception counts as
    // no pending review.
    val hasPendingA = withContext(Dispatchers.IO) {
        synchronized(AppReviewGate.LOCK) {
            runCatching {
                val record = userId.takeIf { it.isNotBlank() }?.let { i -> store.records.getRecord(i.trim()) }
                // Day of the opportunity as yyyyMMdd in Shanghai time.
                val day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.ROOT).apply {
                    timeInMillis = o.createdAt
                }.let { it.get(Calendar.YEAR) * 10000 + (it.get(Calendar.MONTH) + 1) * 100 + it.get(Calendar.DAY_OF_MONTH) }
                // Pending means unconsumed, a nonzero first day earlier than the opportunity day,
                // and not marked new on that day; for example, first day 5 against day 7 passes,
                // while 7 against 7 fails.
                record != null && !record.consumed && record.firstObservedDay in 1..<day && record.lastNewUserDay != day
            }.getOrDefault(false)
        }
    }
    if (!hasPendingA) {
        controller.handleReviewOpportunity(o)
        return
    }
    // If 7 seconds have already passed, remainingDelay is -2000 and the delay is clamped to 0.
    val remainingDelay = 5.seconds.inWholeMilliseconds - (System.currentTimeMillis() - o.createdAt)
    delay(remainingDelay.coerceAtLeast(0))
    val target = withContext(Dispatchers.IO) {
        val m = Build.MANUFACTURER.orEmpty()
        val brand = Build.BRAND.orEmpty()
        val pm = context.packageManager
        val authority = context.packageName
        // Brand is tried before manufacturer, and its stores go after the known list, where
        // distinct() drops repeats so known stores keep their order.
        val brandStores = (AppStores.normalizeBrand(brand) ?: AppStores.normalizeBrand(m))?.let { AppStores.storePackagesByBrand[it] }.orEmpty()
        val orderedStores = (AppStores.knownStorePackages + brandStores).distinct()
        orderedStores.firstNotNullOfOrNull { storePackage ->
            runCatching {
                // A store is skipped if it is not installed (getPackageInfo throws), disabled, or
                // has no applicationInfo.
                val version = pm.getPackageInfo(storePackage, 0)
                    .takeIf { it.applicationInfo?.enabled == true }
                    ?.let { PackageInfoCompat.getLongVersionCode(it) } ?: return@runCatching null
                val target = AppStores.buildStoreTarget(version, authority, storePackage) ?: return@runCatching null
                // Only URLs that resolve to an enabled, exported activity in that store package
                // are kept, and a store with none is skipped.
                val urls = target.urls.filter { url ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(storePackage)
                    val resolved = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    resolved?.activityInfo?.let { it.enabled && it.exported } == true
                }.takeIf { it.isNotEmpty() } ?: return@runCatching null
                AppReviewStoreTarget(target.storePackage, urls)
            }.getOrNull()
        }
    }
    // The opportunity is handed back when there is no usable store or no hosting Activity.
    if (target == null || context.findActivity() == null) {
        controller.handleReviewOpportunity(o)
        return
    }
    // Wait one frame, then re-check that the opportunity is still current.
    withFrameNanos {}
    // Returns without handing back when ready or the user changed, or when this is no longer the
    // pending opportunity.
    if (!latestReady.value || latestUserId.value != o.userId ||
        controller.pendingStateFlow.state.value != o
    ) {
        return
    }
    // Under the lock, this repeats the user, session and five-minute checks and requires the
    // five-second delay to be over. It then checks the record against both the opportunity day and
    // the current day before saving it as consumed.
    val consumed = withContext(Dispatchers.IO) {
        val dispatchTime = System.currentTimeMillis()
        val currentSessionId = controller.currentSessionId
        synchronized(AppReviewGate.LOCK) {
            val delayRemaining = (5.seconds.inWholeMilliseconds - (dispatchTime - o.createdAt)).coerceAtLeast(0)
            val activeUserId = userId.takeIf { it.isNotBlank() }
            activeUserId != null && o.userId == activeUserId.trim() && o.sessionId == currentSessionId &&
                dispatchTime >= o.createdAt && dispatchTime - o.createdAt <= 5.minutes.inWholeMilliseconds &&
                delayRemaining <= 0 && runCatching {
                val record = store.records.getRecord(activeUserId.trim()) ?: return@runCatching false
                val firstDay = o.createdAt.toShanghaiInt()
                if (record.consumed || record.firstObservedDay !in 1..<firstDay || record.lastNewUserDay == firstDay) {
                    return@runCatching false
                }
                val currentDay = dispatchTime.toShanghaiInt()
                if (record.consumed || record.firstObservedDay !in 1..<currentDay || record.lastNewUserDay == currentDay) {
                    return@runCatching false
                }
                // The value of saveRecord becomes the result, and an exception yields false.
                store.records.saveRecord(activeUserId.trim(), record.copy(consumed = true))
            }.getOrDefault(false)
        }
    }
    // The target is published only if consumption succeeded and ready, user and session still
    // match.
    if (!consumed || !latestReady.value || latestUserId.value != o.userId || controller.currentSessionId != o.sessionId) {
        controller.handleReviewOpportunity(o)
        return
    }
    targetState.value = target
}
