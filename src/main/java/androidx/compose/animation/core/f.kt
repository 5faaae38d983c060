/*
 * Packs many composable callbacks into one class: the selector a chooses a branch, c is cast to
 * the object that branch renders, and b carries an integer passed on to it. Selectors 0 to 3 hand
 * b and the incoming changed value straight to a library function and return its result. Selectors
 * 4 to 15 and the final branch ignore the incoming changed value, call their composable with
 * updateChangedFlags of b with bit 0 set, and return Unit. Selector 7 is the only branch that
 * emits UI inline: a column of full-width buttons, one per language name.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.d1_2
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import com.halilibo.richtext.ui.c0_2
import com.halilibo.richtext.ui.RichTextScope
import com.bravador.ai.AppComposablesKt
import com.bravador.ai.HomeWebBrowserInlineSearchState
import com.bravador.ai.home.HomeWhatsNewDialogKt
import com.bravador.ai.home.HomeWhatsNewFeatureItem
import com.bravador.ai.home.webbrowser.WebBrowserCallbackAction
import com.bravador.ai.homev2.container.effects.HomeV2EffectsKt
import com.bravador.ai.member.FeatureItem
import com.bravador.ai.savings.SavingsOrder
import com.bravador.ai.savings.SavingsOrderDetailScreenKt
import com.bravador.ai.settings.SettingsAvatarEditorKt
import com.bravador.ai.tabbitspace.BravadorSpaceComposables2
import com.bravador.ai.tabbitspace.BravadorSpaceFile
import com.bravador.ai.ui.screens.member.MemberPlanCardBadges
import com.bravador.ai.ui.screens.member.MemberScreensKt
import com.bravador.ai.upgrade.AppUpgradeDownloadState
import com.bravador.ai.upgrade.AppUpgradeUiKt
import com.bravador.ai.user.UserProfile
import com.bravador.ai.wallet.BindingState
import com.bravador.ai.wallet.WalletScreenKt
import com.bravador.ai.webview.AndroidWebPreviewDownloads
import app.constants.AppConstants
import com.bravador.ai.homev2.container.effects.HomeV2Effects

/**
 * Composer callback shared by many composables; [a] selects which body runs and [b] carries the changed flags.
 */
class f(
    @JvmField val c: Any?,
    @JvmField val b: Int,
    @JvmField val a: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (a) {
            // The first argument must be a Composer and the second an Int; other types throw
            // ClassCastException at the cast.
            0 -> InfiniteTransition.a(
                c as InfiniteTransition,
                b,
                composerArg as Composer,
                changedArg as Int
            )
            1 -> PagerLazyLayoutItemProvider.a(
                c as PagerLazyLayoutItemProvider,
                b,
                composerArg as Composer,
                changedArg as Int
            )
            2 -> CoreTextFieldKt.g(
                c as TextFieldSelectionManager,
                b,
                composerArg as Composer,
                changedArg as Int
            )
            3 -> TextLinkScope.m(
                c as TextLinkScope,
                b,
                composerArg as Composer,
                changedArg as Int
            )
            4 -> {
                // Setting bit 0 of b before updateChangedFlags marks the call as forced, so the
                // composable runs its body rather than skipping even when its input looks
                // unchanged.
                c0_2.a(
                    c as RichTextScope,
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
            5 -> {
                AppComposablesKt.getHideInputMethodAction(
                    c as HomeWebBrowserInlineSearchState,
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
            6 -> {
                HomeWhatsNewDialogKt.ActionRow(
                    c as HomeWhatsNewFeatureItem,
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
            7 -> {
                // Here b is only a value handed to each button's content lambda, not the changed
                // flags, which come from the second argument instead.
                val onSelect = c as (Any?) -> Any?
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // The body may be skipped only when the two low bits of changed equal 2, meaning
                // unchanged parameters with no forced run. For example, changed = 2 allows
                // skipping, while 0 or 3 runs the body.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        // Trace events are recorded only while tracing is active; the key and
                        // label identify this lambda in the trace.
                        traceEventStart(
                            -224648705,
                            changed,
                            -1,
                            "com.bravador.ai.home.webbrowser.WebPageTranslationLanguageDialog.<anonymous> (WebPageTranslationControls.kt:68)"
                        )
                    }
                    // Measures children in a vertical column from the top, aligned to the start
                    // edge.
                    val policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val compositeKeyHashCode = composer.compositeKeyHashCode
                    // Folds the 64-bit key hash into an Int by XORing its high and low halves; for
                    // 0x0000000100000002 the result is 1 xor 2 = 3.
                    val keyHash = (compositeKeyHashCode xor (compositeKeyHashCode ushr 32)).toInt()
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = composer.materializeModifier(Modifier)
                    val nodeCompanion = ComposeUiNode.Companion
                    val constructor = nodeCompanion.Constructor
                    // Node creation needs an applier, so a missing one is reported through
                    // invalidApplier before any node work.
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    // While inserting, a fresh node is built from the constructor; on
                    // recomposition the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    androidx.camera.video.a_2.x(nodeCompanion, composer, policy, composer, localMap)
                    // The materialized modifier is written into the node through Updater.
                    Updater<ComposeUiNode>(composer).set(
                        modifier,
                        androidx.camera.video.a_2.s(nodeCompanion, composer, keyHash, composer)
                    )
                    composer.startReplaceGroup(1455185889)
                    // Emits one full-width TextButton per entry of languageNativeNames, in list
                    // order, inside a replace group.
                    AppConstants.languageNativeNames.forEachIndexed { index, name ->
                        val invalid = composer.changed(onSelect) or composer.changed(index)
                        // Remembered values are read by position in call order, so each
                        // iteration's handler occupies its own slot.
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === Composer.Empty) {
                            // Each handler is built with its row index and the same onSelect
                            // callback.
                            onClick = WebBrowserCallbackAction(index, 0, onSelect)
                            composer.updateRememberedValue(onClick)
                        }
                        // The button content is a remembered composable lambda built from b, the
                        // row index and the language name.
                        TextButton(
                            onClick as () -> Unit,
                            Modifier.fillMaxWidth(),
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            rememberComposableLambda(
                                -401989544,
                                true,
                                d1_2(b, index, 1, name),
                                composer,
                                54
                            ),
                            composer,
                            805306416,
                            508
                        )
                    }
                    if (androidx.camera.video.a_2.A(composer)) {
                        traceEventEnd()
                    }
                } else {
                    // When skipping, the column and its buttons from the previous composition stay
                    // as they were.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                HomeV2EffectsKt.updateLifecycleDeclaration(
                    c as HomeV2Effects,
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
            9 -> {
                SavingsOrderDetailScreenKt.render(
                    c as SavingsOrder,
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
            10 -> {
                SettingsAvatarEditorKt.initializeChartComposition(
                    c as UserProfile,
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
            11 -> {
                BravadorSpaceComposables2.BravadorSpaceFileItem(
                    c as BravadorSpaceFile,
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
            12 -> {
                MemberScreensKt.MemberPlanCardHeader(
                    c as MemberPlanCardBadges,
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
            13 -> {
                MemberScreensKt.FeatureItemRow(
                    c as FeatureItem,
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
            14 -> {
                AppUpgradeUiKt.AppUpgradeProgressOverlay(
                    c as AppUpgradeDownloadState,
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
            15 -> {
                WalletScreenKt.accept(
                    c as BindingState,
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
            else -> {
                (c as AndroidWebPreviewDownloads).Content(
                    composerArg as Composer,
                    updateChangedFlags(1 or b)
                )
                Unit
            }
        }
    }
}
