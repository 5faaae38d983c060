/*
 * Shows a one-time app review dialog on the chat screen and opens the chosen app store when the
 * user accepts. A pending opportunity for the current user starts an effect that finds the first
 * installed store able to take a review link and records the user through the gate. It then
 * atomically marks the record consumed; only then is the target set and the dialog shown. The
 * dialog appears only while visible, resumed and with no upgrade presentation up, and each change
 * of target is reported through onVisibilityChanged.
 */
package com.bravador.ai.review

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.*
import androidx.compose.ui.platform.LocalContext
import com.bravador.ai.chat.findActivity
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.bravador.ai.chat.ChatController
import com.bravador.ai.upgrade.LocalAppUpgrade
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@Composable
internal fun AppReviewHost(
    chatController: ChatController,
    userId: String?,
    visible: Boolean,
    onVisibilityChanged: (Boolean) -> Unit,
    onFailure: (String) -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val store = remember(context) { AppReviewStore(context, 0) }
    val gate = remember(store) { AppReviewGate(store) }
    val pendingState by chatController.pendingStateFlow.collectAsState()
    val activeSessionId = chatController.uiStateFlow.collectAsState().value.sessionId
        ?: chatController.currentSessionId
    // No upgrade controller is provided outside the app's shell: then no upgrade presentation shows.
    val appUpgradeState = LocalAppUpgrade.current?.uiState?.collectAsState()?.value
    val resumed = remember(lifecycleOwner.lifecycle) {
        mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }
    // Reset to null whenever the controller or user changes, so one user's target never shows for
    // another.
    val target = remember(chatController, userId) { mutableStateOf<AppReviewStoreTarget?>(null) }
    val canPresent = visible &&
        resumed.value &&
        appUpgradeState?.presentation == null
    // The effect below reads these after its store lookup, so it sees the latest values instead of
    // those captured at launch.
    val currentCanPresent = rememberUpdatedState(canPresent)
    val currentUserId = rememberUpdatedState(userId)
    val currentOnVisibilityChanged = rememberUpdatedState(onVisibilityChanged)
    DisposableEffect(lifecycleOwner.lifecycle) {
        // Keep the resumed flag in sync with the lifecycle state.
        val observer = LifecycleEventObserver { _, _ ->
            resumed.value = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Leaving composition, or switching controller or user, closes any presentation and reports
    // the dialog hidden.
    DisposableEffect(chatController, userId) {
        onDispose {
            chatController.dismissAppReviewPresentation()
            currentOnVisibilityChanged.value(false)
        }
    }
    LaunchedEffect(target.value) {
        currentOnVisibilityChanged.value(target.value != null)
    }
    // Dropping the target here is final: the record is already consumed, so a later relaunch of
    // the effect will not show it again.
    LaunchedEffect(canPresent) {
        if (!canPresent) target.value = null
    }
    LaunchedEffect(chatController, pendingState, userId, activeSessionId, canPresent) {
        val opportunity = pendingState ?: return@LaunchedEffect
        if (!canPresent || target.value != null || opportunity.userId != userId) {
            return@LaunchedEffect
        }
        // Pick the first installed store for this device and build its review links.
        val brand = AppStores.normalizeBrand(Build.MANUFACTURER)
        // Brand-specific stores are tried first, then every known store; a package may appear
        // twice, which only repeats a lookup.
        val candidates = brand?.let { AppStores.storePackagesByBrand[it] }.orEmpty() +
            AppStores.knownStorePackages
        val storeTarget = candidates.firstNotNullOfOrNull { storePackage ->
            val storeVersionCode = runCatching {
                // getPackageInfo throws for a package that is not installed, which becomes null
                // and moves on to the next candidate.
                PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(storePackage, 0))
            }.getOrNull() ?: return@firstNotNullOfOrNull null
            AppStores.buildStoreTarget(storeVersionCode, context.packageName, storePackage)
        } ?: return@LaunchedEffect
        // Recheck with the latest values that presenting is still allowed for the opportunity's
        // user before touching the record.
        if (!currentCanPresent.value || currentUserId.value != opportunity.userId) {
            return@LaunchedEffect
        }
        // Makes sure a record exists, created today if new; a false result, including a store
        // failure, stops here.
        if (!gate.tryRecordOpportunity(opportunity.userId)) return@LaunchedEffect
        // Shown once per user: only a record not consumed, first observed before the opportunity's day (yyyyMMdd,
        // Shanghai time) and not on a new-user day. The check and the consumed write happen under the gate's lock.
        val day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.ROOT).apply {
            timeInMillis = opportunity.createdAtMillis
        }.let { it.get(Calendar.YEAR) * 10000 + (it.get(Calendar.MONTH) + 1) * 100 + it.get(Calendar.DAY_OF_MONTH) }
        val consumed = synchronized(AppReviewGate.lock) {
            runCatching {
                val record = store.loadObservation(opportunity.userId.trim()) ?: return@runCatching false
                // A record created just now has firstObservedDay equal to today and fails the
                // range check, so a user first seen today is not prompted; a firstObservedDay of 0
                // or less fails too.
                !record.consumed && record.firstObservedDay in 1 until day && record.lastNewUserDay != day &&
                    store.saveObservation(opportunity.userId.trim(), record.copy(consumed = true))
            }.getOrDefault(false)
        }
        if (consumed) {
            target.value = storeTarget
        }
    }
    // Hides the dialog at once when presenting becomes disallowed, before the effect above clears
    // the target.
    val current = target.value.takeIf { canPresent }
    if (current != null) {
        AppReviewDialog(
            onDismiss = {
                chatController.dismissAppReviewPresentation()
                target.value = null
            },
            onReview = {
                chatController.dismissAppReviewPresentation()
                target.value = null
                val activity = context.findActivity()
                // Try each review link in order until the store accepts one.
                val opened = activity != null && current.urls.any { url ->
                    runCatching {
                        activity.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(current.storePackage),
                        )
                    }.isSuccess
                }
                if (!opened) {
                    onFailure(current.storePackage)
                }
            },
        )
    }
}
