/*
 * Implements many small UI callbacks behind one ActionCallback type. Five untyped fields hold
 * captured values, and invoke() picks a case by caseIndex, casts the fields to what that case
 * needs and returns either a Boolean or Unit. Cases 0, 1 and 6 are read-only predicates over
 * scroll, sheet and keyboard-inset state. Cases 2 to 5 forward the fields to the home gate
 * functions. Case 7 and the fallback case update MutableState values or launch an activity. The
 * secondary constructors only reorder their arguments into the primary fields, so which field a
 * case reads depends on the constructor used.
 */
package com.bravador.ai.chat.rendering.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import navigation.ActionCallback
import com.bravador.ai.chat.AndroidAgentArtifactViewerState
import com.bravador.ai.chat.ChatEntitlementDialogType
import com.bravador.ai.chat.ChatHost
import com.bravador.ai.chat.ModelSelectionSheetState
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode
import com.bravador.ai.homev2.content.chatDialogGate
import com.bravador.ai.homev2.content.chatEntitlementGate
import com.bravador.ai.homev2.content.chatImageSaveGate
import com.bravador.ai.homev2.content.chatLogoutGate
import com.bravador.ai.shopping.ShoppingConfigLambda
import com.bravador.ai.shopping.ShoppingUrls
import com.bravador.ai.upgrade.AppUpgradeController
import com.bravador.ai.upgrade.AppUpgradeInstallUtils
import com.bravador.ai.wallet.WalletLambdas

/** Shared callback whose behaviour is selected by [caseIndex]. */
internal class ChatContentActionLambda(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
    private val fifth: Any,
    private val caseIndex: Int,
) : ActionCallback {

    /**
     * Callers pass the shared value before the State; the primary constructor stores the State as
     * the second field and the shared value as the third.
     */
    constructor(
        context: Context,
        third: Any,
        second: State<*>,
        fourth: MutableState<*>,
        fifth: MutableState<*>,
        caseIndex: Int,
    ) : this(context, second, third, fourth, fifth, caseIndex)

    /**
     * Always builds case 6: imeVisibleState becomes the second field, and density, endIme and
     * imeInsets become the third to fifth, matching the casts in case 6.
     */
    constructor(
        startIme: WindowInsets,
        density: Density,
        endIme: WindowInsets,
        imeInsets: WindowInsets,
        imeVisibleState: State<*>,
    ) : this(startIme, imeVisibleState, density, endIme, imeInsets, 6)

    /**
     * Casts are made per case when invoke runs, so fields of the wrong types for the chosen
     * caseIndex fail here with ClassCastException, not at construction. Any caseIndex outside 0 to
     * 7 takes the install branch.
     */
    override fun invoke(): Any = when (caseIndex) {
        0 -> {
            val listState = first as LazyListState
            val isCardAnimationPlacementActive = second as State<Boolean>
            val contentSizeProvider = third as State<ActionCallback>
            val interactionProvider = fourth as State<ActionCallback>
            val callbacks = fifth as ChatHost

            // The checks run left to right and stop at the first true one. The two provider
            // callbacks therefore run only when nothing before them is active, and a non-empty
            // cardList alone counts as busy.
            if (
                listState.isScrollInProgress ||
                isCardAnimationPlacementActive.value ||
                contentSizeProvider.value.invoke() as Boolean ||
                interactionProvider.value.invoke() as Boolean ||
                !callbacks.cardList.isEmpty()
            ) {
                true
            } else {
                // Reached only when every earlier check is false; an empty visibleCards gives
                // false.
                callbacks.visibleCards.any { it.isScrollInProgress }
            }
        }

        1 -> {
            val creationContext = first
            val currentShare = second as State<Pair<String, Boolean>?>
            val selectedCreationContext = third as String
            val creationContextState = fourth as MutableState<Any?>
            val createSheetMode = fifth as MutableState<MultiChatModelSheetMode?>

            // The creation context is compared by identity (===), so an equal but distinct object
            // does not match. A null share, or a pair whose flag is false, also gives false.
            creationContextState.value === creationContext &&
                createSheetMode.value == MultiChatModelSheetMode.Create &&
                currentShare.value == Pair(selectedCreationContext, true)
        }

        2 -> {
            // In cases 2 and 3 the gate gets the third field before the second.
            chatDialogGate(
                first as Context,
                third as MutableState<Pair<String, Boolean>?>,
                second as State<String?>,
                fourth as MutableState<String?>,
                fifth as MutableState<MultiChatModelSheetMode?>,
            )
        }

        3 -> {
            chatImageSaveGate(
                first as Context,
                third as AndroidAgentArtifactViewerState,
                second as State<String?>,
                fourth as MutableState<String?>,
                fifth as MutableState<String?>,
            )
        }

        4 -> {
            chatEntitlementGate(
                first as ChatEntitlementDialogType,
                second as ModelSelectionSheetState,
                third as ActionCallback,
                fourth as ActionCallback,
                fifth as MutableState<Boolean>,
            )
        }

        5 -> {
            chatLogoutGate(
                first as MutableState<Any?>,
                second as MutableState<String?>,
                third as MutableState<String?>,
                fourth as MutableState<Boolean>,
                fifth as MutableState<Any?>,
            )
        }

        6 -> {
            val startIme = first as WindowInsets
            val density = third as Density
            val endIme = fourth as WindowInsets
            val imeVisible = fifth as WindowInsets
            val isImeVisible = (second as State<Boolean>).value

            // True only when the keyboard is reported visible and all three insets have the same
            // bottom in pixels for this density. For example, bottoms of 840, 840 and 840 give
            // true, while 840, 840 and 600 give false.
            isImeVisible &&
                startIme.getBottom(density) == endIme.getBottom(density) &&
                imeVisible.getBottom(density) == endIme.getBottom(density)
        }

        7 -> {
            val onLogin = first as String
            val onBack = second as ActionCallback
            val pendingShopping = third as MutableState<String?>
            val typedUrl = fourth as State<String>
            val errorMessage = fifth as MutableState<String?>
            // Only handled while no link is pending yet.
            if (pendingShopping.value == null) {
                val text = typedUrl.value
                // Text over 4,096 characters is treated as containing no link: the pattern search
                // is skipped and the error message is set.
                val url = if (text.length > 4_096) {
                    null
                } else {
                    val candidates = kotlin.sequences.p.l0(
                        ShoppingUrls.urlPattern.findAll(text),
                        ShoppingConfigLambda(0),
                    )
                    kotlin.collections.v.p0(
                        kotlin.sequences.p.q0(
                            kotlin.sequences.p.o0(kotlin.sequences.c_2(candidates, WalletLambdas(28), 0), 2)
                        )
                    ) as String?
                }
                when {
                    // A missing link sets the error even when onLogin is blank. Only a found link
                    // with a blank onLogin calls onBack, which leaves the error and the pending
                    // link unchanged.
                    url == null ->
                        errorMessage.value = "请粘贴一条京东商品分享链接"
                    onLogin.isBlank() ->
                        onBack.invoke()
                    else -> {
                        errorMessage.value = null
                        pendingShopping.value = url
                    }
                }
            }
            Unit
        }

        else -> {
            val toast = second as Context
            val isUnknownSourcesAllowed = third as AppUpgradeController
            val onInstallConfigChanged = fourth as MutableState<String?>
            // When installing is already allowed, the first field's callback runs and no state
            // changes.
            if (AppUpgradeInstallUtils.canInstall(toast)) {
                (first as ActionCallback).invoke()
            } else {
                onInstallConfigChanged.value = AppUpgradeInstallUtils.getPackageKey(isUnknownSourcesAllowed)
                // The package key is stored before the unknown-sources settings screen for this
                // app's package is launched. If the launch throws, the key is cleared again and a
                // message is shown through the controller.
                runCatching {
                    (fifth as ActivityResultLauncher<Intent>).launch(
                        Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:${toast.packageName}"),
                        )
                    )
                }.onFailure {
                    onInstallConfigChanged.value = null
                    isUnknownSourcesAllowed.showMessage("请允许 Hoplet 安装应用后重试")
                }
            }
            Unit
        }
    }
}
