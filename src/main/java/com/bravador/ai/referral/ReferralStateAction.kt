/*
 * Bundles the click handlers of the referral invite UI into one no-argument function, chosen by
 * kind, with the three constructor slots holding different types for each kind. Kind 0 opens the
 * picker prefilled with the current candidate code, and kind 1 validates typed input and applies
 * it. Kind 2 dismisses the prompt, and any other kind asks a referral web page that is still
 * showing to refresh its wallet. The secondary constructor builds the dismiss variant from named
 * arguments.
 */
package com.bravador.ai.referral

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.lang.ref.WeakReference

class ReferralStateAction(
    private val target: Any?,
    private val kind: Int,
    private val valueState: Any?,
    private val flagState: Any?,
) : () -> Unit {
    constructor(
        onDismiss: (() -> Unit)?,
        showPicker: MutableState<Boolean>,
        pendingClipboard: MutableState<Boolean>,
    ) : this(kind = 2, target = onDismiss, flagState = showPicker, valueState = pendingClipboard)

    override fun invoke() {
        when (kind) {
            0 -> {
                val state = target as CouponReferralState
                val candidateState = valueState as State<ReferralCandidate?>
                val showPickerState = flagState as MutableState<Boolean>
                // With no candidate the field is prefilled empty; clearing subtitle removes any
                // earlier validation message.
                state.title.value = candidateState.value?.code.orEmpty()
                state.subtitle.value = ""
                showPickerState.value = true
            }
            1 -> {
                val state = target as CouponReferralState
                val subtitle = state.subtitle
                val activity = valueState as Context
                val showPickerState = flagState as MutableState<Boolean>
                val code = CouponReferralUtil.normalizeInviteInput(state.title.value)
                // A null from normalizeInviteInput means the input was rejected, so the picker
                // stays open and shows the message to the user.
                if (code == null) {
                    subtitle.value = "请输入 8 位英文字母或数字"
                } else {
                    subtitle.value = ""
                    // The picker closes only after the code has been passed to ReferralTracker.
                    ReferralTracker.applyInviteCode(context = activity, code = code, source = "手动填写", isCode = true)
                    showPickerState.value = false
                }
            }
            2 -> {
                val onDismiss = target as (() -> Unit)?
                val showPickerState = flagState as MutableState<Boolean>
                val pendingState = valueState as MutableState<Boolean>
                // Both flags are cleared before the tracker and the optional callback run, so the
                // prompt is hidden even when onDismiss is null.
                showPickerState.value = false
                pendingState.value = false
                ReferralTracker.onPromptDismissed()
                onDismiss?.invoke()
            }
            else -> {
                val activityRef = target as WeakReference<Any>
                val stateFragment = valueState as String
                val referralPreview = flagState as CouponReferralWebPreview
                // The WebView is held weakly, and a collected one ends the action. The script runs
                // only while the view still shows exactly the URL captured in stateFragment and
                // that URL is a referral page. Optional chaining makes the script a no-op if the
                // page defines no refresh hook.
                val webView = activityRef.get() as WebView? ?: return
                (webView.takeIf { it.url == stateFragment && referralPreview.isReferralUrl(it.url) })
                    ?.evaluateJavascript(
                        "window.__bravadorReferralNativeNavigation?.refreshWallet?.()",
                        null,
                    )
            }
        }
    }
}
