/*
 * Holds up to three captured values and an integer kind, and invoke reads its single argument
 * according to that kind. Kinds 0 and 1 act as DisposableEffect bodies that register a listener
 * and return the onDispose result that removes it again. Kind 2 confirms a download rename, kind 3
 * adds browser tab items to a LazyListScope, kind 4 turns a focus event into a login focus target
 * change, and any other kind passes a failed favicon URL to handleFaviconLoadFailure and returns
 * its result. Each branch casts primary, secondary, tertiary and p0 to its own types, so a
 * mismatched kind throws ClassCastException.
 */
package com.bravador.ai

import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.core.content.ContextCompat
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.DesktopSiteHostStore
import kotlinx.coroutines.CoroutineScope

class HomeContentLambda(
    val primary: Any?,
    val kind: Int,
    val secondary: Any?,
    val tertiary: Any?,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            // Registers a receiver for DownloadManager completion broadcasts while the effect is
            // active; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, and onDispose
            // unregisters the same receiver instance so it does not outlive the composition.
            0 -> {
                val context = primary as Context
                val reconcilingDownloads = secondary as CoroutineScope
                @Suppress("UNCHECKED_CAST")
                val downloadCompleteState = tertiary as State<Long>
                val disposableEffectScope = p0 as DisposableEffectScope
                val receiver = HomeWebBrowserDownloadReceiver(
                    reconcilingDownloads,
                    downloadCompleteState,
                )
                ContextCompat.registerReceiver(
                    context,
                    receiver,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    ContextCompat.RECEIVER_NOT_EXPORTED,
                )
                return disposableEffectScope.onDispose {
                    context.unregisterReceiver(receiver)
                }
            }

            // Watches activity lifecycle events for ownerActivity through the application's
            // callbacks and writes into the captured MutableState.
            1 -> {
                val context = primary as Context
                val ownerActivity = secondary as Activity?

                @Suppress("UNCHECKED_CAST")
                val activityResumeIgnored = tertiary as MutableState<Int>

                val disposableEffectScope = p0 as DisposableEffectScope

                return when (
                    val application = context.applicationContext as? Application
                ) {
                    // If the context's application context is not an Application, nothing is
                    // registered and the dispose handler does nothing.
                    null -> disposableEffectScope.onDispose { }

                    else -> {
                        when (ownerActivity) {
                            // Without an owning activity there is nothing to watch, so this branch
                            // also returns an empty dispose handler.
                            null -> disposableEffectScope.onDispose { }
                            else -> {
                                val callbacks = ActivityResumeWatcher(
                                    ownerActivity,
                                    activityResumeIgnored,
                                )
                                application.registerActivityLifecycleCallbacks(callbacks)
                                disposableEffectScope.onDispose {
                                    application.unregisterActivityLifecycleCallbacks(callbacks)
                                }
                            }
                        }
                    }
                }
            }

            2 -> {
                val downloadRequest =
                    primary as AndroidHomeWebBrowserDownloadRequest

                val renameDialog =
                    secondary as DownloadRenameDialogState

                @Suppress("UNCHECKED_CAST")
                val activeDownloadRequest =
                    tertiary as MutableState<AndroidHomeWebBrowserDownloadRequest?>

                val name = p0 as String
                val currentRequest = activeDownloadRequest.value
                // The rename applies only if the request shown in the dialog is still the active
                // one; for example, if a newer download with another id replaced it, the stale
                // dialog's name is dropped and the dialog stays open.
                val shouldConfirm =
                    currentRequest?.id == downloadRequest.id

                if (shouldConfirm) {
                    activeDownloadRequest.value =
                        downloadRequest.copy(
                            fileName = name,
                        )

                    renameDialog.dismiss()
                }

                return Unit
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val panels =
                    primary as List<HomeWebBrowserTab>

                @Suppress("UNCHECKED_CAST")
                val newTab =
                    secondary as (
                    HomeWebBrowserTab,
                ) -> Unit

                @Suppress("UNCHECKED_CAST")
                val close =
                    tertiary as (
                    HomeWebBrowserTab,
                ) -> Unit

                val scope = p0 as LazyListScope
                // Keying by tab.id lets each tab's composed content and state follow that tab when
                // tabs are added, closed or reordered, and not stay at a list position.
                scope.items(
                    panels,
                    key = { tab -> tab.id },
                ) { tab ->
                    HomeWebBrowserContent(
                        tab = tab,
                        onNewTab = newTab,
                        onClose = close,
                    )
                }
                return Unit
            }

            4 -> {
                val currentTarget = primary as LoginKeyboardFocusTarget?

                val changedTarget = secondary as LoginKeyboardFocusTarget

                @Suppress("UNCHECKED_CAST")
                val onFocusTargetChange =
                    tertiary as (LoginKeyboardFocusTarget?) -> Unit

                val focusState = p0 as FocusState

                // Losing focus clears the target only if this field was the focused one.
                val focusedTarget = when {
                    focusState.isFocused -> changedTarget
                    currentTarget == changedTarget -> null
                    else -> currentTarget
                }

                // The callback fires only on a real change, so repeated focus events for the same
                // field do not call it again.
                if (focusedTarget != currentTarget) {
                    onFocusTargetChange(focusedTarget)
                }

                return Unit
            }

            else -> {
                val tab = primary as HomeWebBrowserTab
                val pageFaviconUrls =
                    secondary as DesktopSiteHostStore
                @Suppress("UNCHECKED_CAST")
                val faviconHttpStatus =
                    tertiary as Map<String, Int>
                val failedUrl = p0 as String

                // The result of handleFaviconLoadFailure is returned as is, so this kind, unlike
                // the others, may return something other than Unit.
                return handleFaviconLoadFailure(
                    pageFaviconUrls,
                    faviconHttpStatus,
                    tab.id,
                    failedUrl,
                )
            }
        }
    }
}
