/*
 * Builds the group settings card on the main info page as a three-argument composable lambda. Kind
 * 0 lays out three rows separated by dividers: groupName opening through callback, nickname with
 * no click action, and a third row that launches the image picker. Any other kind is the list item
 * that wraps a kind 0 instance in MultiChatInfoCard. Both bodies skip their work when
 * shouldExecute reports that nothing changed, and they end the trace they started.
 */
package com.bravador.ai.chat.multichat

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Group settings card of the main info page: rows (kind 0) and the list item wrapping them (other kinds).
 */
class MultiChatInfoMainLambda(
    private val groupName: String,
    private val callback: () -> Unit,
    private val nickname: String,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val processing: MutableState<Boolean>,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    override operator fun invoke(
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
    ): Any? =
        when (kind) {
            0 -> {
                arg0 as ColumnScope
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1768197110,
                            changed,
                            -1,
                            "com.bravador.ai.chat.multichat.MultiChatInfoMainContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MultiChatInfoPage.kt:295)",
                        )
                    }
                    // Tapping this row calls the constructor callback directly. It is not
                    // remembered in the composer because the same instance is held for the
                    // lifetime of this object.
                    MultiChatInfoValueRow(390, 0, composer, "\u7fa4\u540d\u79f0", groupName, callback, true)
                    MultiChatInfoDivider(0f, 0f, composer, 0, 3)
                    // Passing null as the action leaves this row without a click handler; it only
                    // displays nickname.
                    MultiChatInfoValueRow(
                        6,
                        12,
                        composer,
                        "\u6211\u5728\u672c\u7fa4\u7684\u6635\u79f0",
                        nickname,
                        null,
                        false,
                    )
                    MultiChatInfoDivider(0f, 0f, composer, 0, 3)
                    // The third row shows a value text only while processing is true; otherwise it
                    // shows no value.
                    val value = if (processing.value) {
                        "\u5904\u7406\u4e2d\u2026"
                    } else {
                        null
                    }
                    // Rebuilt only when the launcher instance changes. ImagePickAction gets kind 1
                    // here, where the avatar page passes 0.
                    val launcherChanged = composer.changedInstance(launcher)
                    var onPick = composer.rememberedValue()
                    if (launcherChanged || onPick === Composer.Empty) {
                        onPick = ImagePickAction(launcher, processing, 1)
                        composer.updateRememberedValue(onPick)
                    }
                    // This row gets the cached pick action, so repeated recompositions hand it the
                    // same lambda instance.
                    MultiChatInfoValueRow(390, 0, composer, "聊天背景", value, onPick as () -> Unit, true)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                arg0 as LazyItemScope
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1065194498,
                            changed,
                            -1,
                            "com.bravador.ai.chat.multichat.MultiChatInfoMainContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MultiChatInfoPage.kt:294)",
                        )
                    }
                    // Makes a new kind 0 instance from the same fields on each run.
                    // rememberComposableLambda keeps one lambda for this key and swaps in the new
                    // instance.
                    MultiChatInfoCard(
                        rememberComposableLambda(
                            -1768197110,
                            true,
                            MultiChatInfoMainLambda(groupName, callback, nickname, launcher, processing, 0),
                            composer,
                            54,
                        ),
                        composer,
                        6,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }.let {
            // Drops the when result so invoke always returns Unit.
            Unit
        }
}
