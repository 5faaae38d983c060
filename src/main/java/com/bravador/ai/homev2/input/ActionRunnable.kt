/*
 * Packs many unrelated UI actions into one callback type: caseIndex picks a branch, and the three
 * untyped arguments are cast to whatever that branch needs. A caller must pass them in the exact
 * order and types its case expects, or the casts in invoke throw. The branches cover mode-switch
 * tracking, creating a capture Uri for the plus sheet, clearing input, anchoring a search popup,
 * saving a widget snapshot, review prompts, focus and sheet toggles, copying order numbers, and
 * opening an app store for an upgrade. Most branches return Unit, but some return their own
 * result, such as the capture Uri or whether the snapshot was saved.
 */
package com.bravador.ai.homev2.input

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.PlusSheetClosed
import com.bravador.ai.chat.createCaptureUri
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homewidget.HomeWidgetSnapshot
import com.bravador.ai.homewidget.HomeWidgetUsageStore
import com.bravador.ai.homewidget.UsageStoreState
import navigation.ActionCallback
import com.bravador.ai.upgrade.AppMarketRegistry
import com.bravador.ai.upgrade.AppUpgradeController
import com.bravador.ai.upgrade.AppUpgradePresentation
import com.bravador.ai.upgrade.AppUpgradeStoreTarget
import com.bravador.ai.upgrade.AppUpgradeType
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.review.AppReviewOpportunity
import com.bravador.ai.savings.SavingsOrder
import com.bravador.ai.addTrimmed
import com.bravador.ai.incrementState
import app.variant.BuildVariant
import java.net.URI

/**
 * The meaning of arg1, arg2 and arg3 depends entirely on caseIndex, and any index outside 0 to 10
 * runs the app-upgrade branch.
 */
class ActionRunnable(
    private val arg1: Any?,
    private val caseIndex: Int,
    private val arg2: Any?,
    private val arg3: Any?
) : ActionCallback {

    /**
     * Builds case 7 with the arguments reordered: open state becomes arg1, content key becomes
     * arg2, and the close callback becomes arg3.
     */
    constructor(
        onClosePlusSheet: ActionCallback,
        plusSheetOpenState: MutableState<*>,
        plusSheetContentKey: MutableState<*>
    ) : this(plusSheetOpenState, 7, plusSheetContentKey, onClosePlusSheet)

    /**
     * The value of the chosen branch's last expression becomes the callback's return value.
     */
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            val state = arg1 as PageTracker
            val mode = arg2 as HomeV2InputMode
            val onModeSwitch = arg3 as ActionCallback
            // Chat mode records "chat" to "web", and every other mode records "web" to "chat", so
            // the event describes the mode in force before the switch.
            val isChat = mode == HomeV2InputMode.Chat
            state.trackClick("home.mode_switch", eventData = mapOf(
                "from_mode" to if (isChat) "chat" else "web",
                "to_mode" to if (isChat) "web" else "chat"
            ))
            // Tracking runs before the switch callback, so the event is logged even if the switch
            // itself fails.
            onModeSwitch.invoke()
            Unit
        }

        1 -> {
            val context = arg1 as Context
            val plusMediaPickerLaunchState = arg2 as MutableState<Any?>
            val showPlusSheetState = arg3 as MutableState<Any?>
            // Returns the created Uri and stores it as the pending launch value, then closes the
            // plus sheet.
            createCaptureUri(context).also {
                plusMediaPickerLaunchState.value = it
                showPlusSheetState.value = PlusSheetClosed
            }
        }

        2 -> {
            val textFieldState = arg1 as TextFieldState
            val inputState = arg2 as HomeV2InputState
            val bringIntoViewRequester = arg3 as FocusRequester
            // Both the text field buffer and inputState are emptied so they stay in sync before
            // focus is requested again.
            textFieldState.clearText()
            inputState.updateText("")
            bringIntoViewRequester.requestFocus()
            Unit
        }

        3 -> {
            val browserSearchState = arg1 as BrowserSearchState?
            val anchorBounds = arg2 as MutableState<Any?>
            val visible = arg3 as MutableState<Any?>
            // A null search state or null bounds leaves the anchor null while the popup is still
            // made visible.
            anchorBounds.value = browserSearchState?.fieldBounds?.value
            visible.value = true
        }

        4 -> {
            val store = arg1 as HomeWidgetUsageStore
            val saveUserId = arg2 as String?
            val snapshot = arg3 as HomeWidgetSnapshot
            val current = store.read()
            var saved = false
            // Nothing is written when no state is stored yet or when the stored user differs from
            // saveUserId. For example, a stored fetchedAt of 1000 with an incoming 1000 is
            // written, but an incoming 999 returns false.
            if (current != null && current.userId == saveUserId) {
                val currentSnapshot = current.snapshot
                // Only overwrite when the incoming snapshot is not older than the stored one
                if (currentSnapshot == null || snapshot.fetchedAtMillis >= currentSnapshot.fetchedAtMillis) {
                    saved = store.write(UsageStoreState(current.userId, snapshot))
                }
            }
            saved
        }

        5 -> {
            val controller = arg1 as ChatController
            val reviewOpportunity = arg2 as MutableState<Any?>
            val opportunity = arg3 as State<Any?>
            // The pending opportunity is cleared before it is handled, and a null opportunity
            // value does nothing.
            reviewOpportunity.value = null
            (opportunity.value as AppReviewOpportunity?)?.let(controller::handleReviewOpportunity)
            Unit
        }

        6 -> {
            val focusManager = arg1 as FocusManager
            val inputExpandedState = arg2 as MutableState<Any?>
            val searchExpandedState = arg3 as MutableState<Any?>
            inputExpandedState.value = false
            searchExpandedState.value = ""
            focusManager.clearFocus()
        }

        7 -> {
            val onClosePlusSheet = arg3 as ActionCallback
            val plusSheetOpenState = arg1 as MutableState<Any?>
            val plusSheetContentKey = arg2 as MutableState<Any?>
            onClosePlusSheet.invoke()
            plusSheetOpenState.value = true
            // Passes the current key, which must be a Number, together with a step of 1 and the
            // state itself to incrementState.
            incrementState(plusSheetContentKey.value as Number, 1, plusSheetContentKey)
            Unit
        }

        8 -> {
            val focusManager = arg1 as FocusManager
            val keyboardController = arg2 as SoftwareKeyboardController?
            val focusState = arg3 as MutableState<Any?>
            focusManager.clearFocus()
            keyboardController?.hide()
            // focusState must hold a non-null Boolean, or the cast throws, and each call flips it.
            focusState.value = !(focusState.value as Boolean)
        }

        9 -> {
            // onSuccess is optional and runs only after setPrimaryClip returns without throwing.
            val onSuccess = arg3 as ActionCallback?
            val clipboard = (arg1 as Context).getSystemService("clipboard") as ClipboardManager
            val clip = ClipData.newPlainText("\u8ba2\u5355\u53f7", (arg2 as SavingsOrder).orderNo)
            clipboard.setPrimaryClip(clip)
            onSuccess?.invoke()
            Unit
        }

        10 -> {
            // This branch uses the Compose clipboard interface, which takes an AnnotatedString
            // rather than ClipData.
            val clipboard = arg1 as androidx.compose.ui.platform.ClipboardManager
            val order = arg2 as MemberOrder
            val context = arg3 as Context
            clipboard.setText(AnnotatedString(order.rawOrderNo))
            Toast.makeText(context, "\u590d\u5236\u6210\u529f", 0).show()
        }

        else -> {
            val controller = arg1 as AppUpgradeController
            val context = arg2 as Context
            val presentation = arg3 as AppUpgradePresentation
            controller.uiStateFlow.let { f ->
                val s = f.value
                // Dismisses the upgrade prompt unless it is a Required upgrade, which stays on
                // screen while the store is opened.
                if (s.presentation?.type != AppUpgradeType.Required) {
                    f.value = s.copy(presentation = null)
                }
            }
            val release = presentation.release
            val storeUrl = release.storeUrl
            val fallbackUrl = release.fallbackUrl
            val buildVariant = BuildVariant.getBuildVariant(context)
            val manufacturer = Build.MANUFACTURER.orEmpty()
            val packageName = context.packageName
            // A market details link is built only when the package name matches the registry
            // pattern; otherwise no market targets are added.
            val marketUrl = if (AppMarketRegistry.packageNamePattern.matches(packageName)) {
                "market://details?id=$packageName"
            } else null

            val candidates = listOfNotNull(storeUrl, fallbackUrl)
            // Market intents aimed at the store apps known for this channel and vendor, then an untargeted one
            val specificTargets = if (marketUrl != null) {
                val targets = mutableListOf<AppUpgradeStoreTarget>()
                val packages = mutableListOf<String>()
                // The variant is trimmed and lowercased for the lookup, and an unknown variant
                // adds no packages.
                AppMarketRegistry.marketPackages[buildVariant.trim().lowercase()]?.let(packages::addAll)
                // The first matching vendor keyword wins, so a manufacturer of " Redmi " becomes
                // "redmi" and selects the "xiaomi" list. getValue throws if a listed key is absent
                // from the registry.
                packages += when {
                    manufacturer.trim().lowercase().run {
                        contains("huawei")
                    } -> AppMarketRegistry.marketPackages.getValue("huawei")
                    manufacturer.trim().lowercase().run {
                        contains("honor")
                    } -> AppMarketRegistry.marketPackages.getValue("honor")
                    listOf("xiaomi", "redmi", "poco").any(manufacturer.trim().lowercase()::contains) -> AppMarketRegistry.marketPackages.getValue("xiaomi")
                    listOf("oppo", "oneplus", "realme").any(manufacturer.trim().lowercase()::contains) -> AppMarketRegistry.marketPackages.getValue("oppo")
                    listOf("vivo", "iqoo").any(manufacturer.trim().lowercase()::contains) -> AppMarketRegistry.marketPackages.getValue("vivo")
                    else -> emptyList()
                }
                // distinct keeps one target per package when the variant list and the vendor list
                // overlap.
                packages.distinct().forEach { pkg -> targets += AppUpgradeStoreTarget(marketUrl, pkg) }
                // The untargeted market link goes last so any installed store can handle it once
                // the specific packages fail.
                targets += AppUpgradeStoreTarget(marketUrl, null)
                targets.toList()
            } else emptyList()

            val urls = ArrayList<String>(candidates.size)
            candidates.forEach { url -> addTrimmed(url, urls) }

            // Only https links with a host and market://details links are tried
            val webTargets = urls.distinct()
                .filter { raw ->
                    val url = androidx.compose.ui.layout.o_2.h(raw, "rawUrl", raw)
                    val uri = runCatching { URI(url) }.getOrNull()
                    uri?.scheme?.lowercase().let { s ->
                        s == "https" && uri?.host?.isNotBlank() == true ||
                            s == "market" && url.lowercase().startsWith("market://details")
                    }
                }.map { url -> AppUpgradeStoreTarget(url, null) }

            // any stops at the first intent that starts without throwing, so web links are tried
            // before market links and specific store packages before the untargeted one.
            val opened = (webTargets + specificTargets).distinct().any { target ->
                runCatching {
                    Intent(Intent.ACTION_VIEW, Uri.parse(target.url)).apply {
                        addCategory(Intent.CATEGORY_BROWSABLE)
                        // NEW_TASK is added because the context may not be an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        // A package name pins the intent to that store app, and starting it throws
                        // if the app is not installed, which moves on to the next target.
                        target.packageName?.let { setPackage(it) }
                    }.also(context::startActivity)
                }.isSuccess
            }

            // The message is shown only when every candidate failed or no candidate passed the
            // filters.
            if (!opened) controller.showMessage("\u65e0\u6cd5\u6253\u5f00\u5e94\u7528\u5546\u5e97\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            Unit
        }
    }
}
