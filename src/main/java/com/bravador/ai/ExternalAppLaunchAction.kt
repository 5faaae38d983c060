/*
 * Wraps one of three deferred actions as a no-argument callback, chosen by kind: opening a page
 * URL in an external app with an intent fallback (0), starting carrier login (1), or opening a
 * chat artifact (any other value; the secondary constructor sets 2). The eleven untyped slots are
 * reinterpreted per kind and cast back to concrete types in invoke. A wrongly typed argument
 * therefore fails with a ClassCastException only when the callback runs, not when it is built.
 */
package com.bravador.ai

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.auth.AuthViewModel
import com.bravador.ai.auth.VaultViewModel
import com.bravador.ai.auth.carrier.CarrierLoginClient
import com.bravador.ai.auth.carrier.ui.startCarrierLogin
import com.bravador.ai.chat.ArtifactRef
import com.bravador.ai.chat.ChatActionHandler
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.home.HomeWebBrowserTab
import kotlinx.coroutines.CoroutineScope

/**
 * The primary constructor serves kinds 0 and 1. Callers must put each argument in the slot whose
 * cast in invoke matches it, since nothing is checked at construction.
 */
class ExternalAppLaunchAction(
    private val target: Any?,
    private val pageUrl: Any?,
    private val reference: Any?,
    private val refFlag: Any?,
    private val referral: Any?,
    private val webBrowser: Any?,
    private val homeState: Any?,
    private val stateOne: Any?,
    private val stateTwo: Any?,
    private val stateThree: Any?,
    private val context: Any?,
    private val kind: Int,
) : () -> Unit {

    /**
     * Slot order differs from parameter order: message goes to target, pendingAutofillFileName to
     * pageUrl, and autofillDeniedPackage through pendingExportAutofillPackage each move one slot
     * later. This matches the else branch's casts, so reorder both together or invoke will cast
     * the wrong object.
     */
    constructor(
        message: ArtifactRef,
        autofillDeniedPackage: MutableState<ArtifactRef?>,
        savedAppId: SnapshotStateMap<*, *>,
        savedAppName: CoroutineScope,
        savedFileUri: MutableState<*>,
        savedFileName: MutableState<*>,
        isInstallDialogVisible: (Any?) -> Unit,
        pendingExportAutofillPackage: ChatActionHandler,
        pendingAutofillFileName: String,
        loadChatHistory: () -> Unit,
        appContext: Context,
    ) : this(
        message,
        pendingAutofillFileName,
        autofillDeniedPackage,
        savedAppId,
        savedAppName,
        savedFileUri,
        savedFileName,
        isInstallDialogVisible,
        pendingExportAutofillPackage,
        loadChatHistory,
        appContext,
        2,
    )

    override fun invoke() {
        // Only 0 and 1 are matched explicitly; every other kind, including negative values, falls
        // into the artifact branch.
        when (kind) {
            0 -> {
                val webView = target as android.webkit.WebView
                val urlStr = pageUrl as String
                val mainFrameUrlRef = reference as java.util.concurrent.atomic.AtomicReference<*>
                val requestedInitialUrl = refFlag as kotlin.jvm.internal.Ref.BooleanRef
                val couponReferralBinding = referral as com.bravador.ai.referral.CouponReferralWebBinding
                val homeWebBrowserState = webBrowser as com.bravador.ai.home.webbrowser.WebBrowserState
                val homeWebBrowserTab = homeState as HomeWebBrowserTab
                val showSaveForm = stateOne as androidx.compose.runtime.State<*>
                val hasNavigated = stateTwo as androidx.compose.runtime.State<*>
                val lastSourcePage = stateThree as androidx.compose.runtime.State<*>
                val pageState = context as androidx.compose.runtime.State<*>
                // When openInExternalApp reports success nothing more happens; only a false result
                // goes on to try the intent's fallback URL.
                if (!utils.ActivityBodyParams.openInExternalApp(webView.context, urlStr)) {
                    val intentUri = com.bravador.ai.webview.IntentFallbackParser.getIntentFallbackUrl(urlStr)
                    if (intentUri != null) {
                        // The argument order here differs from the field order, with the WebView
                        // and the parsed fallback URL passed last, after the state holders.
                        AppDispatchers.openIntentFallbackUrl(mainFrameUrlRef, requestedInitialUrl, couponReferralBinding, homeWebBrowserState, homeWebBrowserTab, showSaveForm, hasNavigated, lastSourcePage, pageState, webView, intentUri)
                    } else {
                        // With neither an external app nor a fallback URL, this short toast saying
                        // the app could not be opened is the only feedback.
                        android.widget.Toast.makeText(webView.context, "未能打开对应应用", android.widget.Toast.LENGTH_SHORT).show()
                    }
                }
                return kotlin.Unit
            }
            1 -> {
                // Arguments pass in slot order, and the trailing false is the same on every call
                // through this action.
                startCarrierLogin(
                    target as CoroutineScope,
                    pageUrl as MutableState<*>,
                    reference as MutableState<*>,
                    refFlag as MutableState<*>,
                    referral as MutableState<*>,
                    webBrowser as CarrierLoginClient,
                    homeState as () -> Unit,
                    stateOne as AuthViewModel,
                    stateTwo as VaultViewModel,
                    stateThree as () -> Unit,
                    context as Context,
                    false,
                )
                return kotlin.Unit
            }
            else -> {
                val message = target as com.bravador.ai.chat.ArtifactRef
                val autofillDeniedPackage = reference as androidx.compose.runtime.MutableState<com.bravador.ai.chat.ArtifactRef?>
                val savedAppId = refFlag as androidx.compose.runtime.snapshots.SnapshotStateMap<*, *>
                val savedAppName = referral as kotlinx.coroutines.CoroutineScope
                val savedFileUri = webBrowser as androidx.compose.runtime.MutableState<*>
                val savedFileName = homeState as androidx.compose.runtime.MutableState<*>
                val isInstallDialogVisible = stateOne as kotlin.jvm.functions.Function1<*, *>
                val pendingExportAutofillPackage = stateTwo as com.bravador.ai.chat.ChatActionHandler
                val pendingAutofillFileName = pageUrl as String
                val loadChatHistory = stateThree as () -> Unit
                val appContext = context as android.content.Context
                // The denied-package state is reset to null before openArtifact runs, so
                // openArtifact already sees it cleared.
                autofillDeniedPackage.value = null
                // message moves from the first slot to the second-to-last argument and is followed
                // by a constant true.
                ChatComposables2.openArtifact(
                    savedAppId,
                    savedAppName,
                    savedFileUri,
                    savedFileName,
                    isInstallDialogVisible,
                    pendingExportAutofillPackage,
                    pendingAutofillFileName,
                    loadChatHistory,
                    appContext,
                    message,
                    true,
                )
                return kotlin.Unit
            }
        }
    }
}
