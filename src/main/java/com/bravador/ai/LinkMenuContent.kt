/*
 * Renders one of two composable bodies chosen by kind, reusing its three payload fields with
 * different types for each kind. Kind 0 treats them as three click callbacks and lays out a
 * floating menu of background-open, new-tab and copy-link items separated by dividers. Any other
 * kind treats them as a FeedbackEntryMode, a message state and a submitting state. It shows a
 * message field whose placeholder depends on the mode and whose edits go through a callback
 * remembered against the message state.
 */
package com.bravador.ai

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.bravador.ai.feedback.FeedbackEntryMode
import com.bravador.ai.settings.FeedbackMessageField
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import floatingmenu.FloatingMenuDivider
import floatingmenu.FloatingMenuItem

// kind selects which of the two composable bodies this instance runs.
class LinkMenuContent(
    val backgroundAction: Any?,
    val kind: Int,
    val newTabAction: Any?,
    val copyAction: Any?,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * p1 is unused, while p2 must be the Composer and p3 the Int change mask. A mismatch between
     * kind and field types throws at the first cast.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                // The three casts run before the skip check, so a wrong field type fails even on a
                // pass that would be skipped.
                val onBackground = backgroundAction as () -> Unit
                val onNewTab = newTabAction as () -> Unit
                val onCopy = copyAction as () -> Unit
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -289522292,
                            changed,
                            -1,
                            "com.bravador.ai.HomeWebBrowserLinkLongPressMenu.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:7316)",
                        )
                    }
                    FloatingMenuItem(
                        text = "后台打开",
                        iconKind = BravadorFloatingMenuIconKind.BackgroundTab,
                        onClick = onBackground,
                        composer = composer,
                        changed = 54,
                    )
                    // Dividers sit only between items, so the three items get two dividers.
                    FloatingMenuDivider(composer, 0)
                    FloatingMenuItem(
                        text = "新标签页打开",
                        iconKind = BravadorFloatingMenuIconKind.NewTab,
                        onClick = onNewTab,
                        composer = composer,
                        changed = 54,
                    )
                    FloatingMenuDivider(composer, 0)
                    FloatingMenuItem(
                        text = "复制链接",
                        iconKind = BravadorFloatingMenuIconKind.Copy,
                        onClick = onCopy,
                        composer = composer,
                        changed = 54,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // In this branch the fields are reinterpreted: backgroundAction is the mode,
                // newTabAction the message state and copyAction the submitting state.
                val mode = backgroundAction as FeedbackEntryMode
                val message = newTabAction as MutableState<*>
                val isSubmitting = copyAction as MutableState<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1213963958,
                            changed,
                            -1,
                            "com.bravador.ai.SettingsFeedbackComplaintContent.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:14005)",
                        )
                    }
                    // message must hold a String, and the field shows its current value on each
                    // recomposition.
                    val value = message.value as String
                    // The when covers all three FeedbackEntryMode values and needs a new branch if
                    // a mode is added.
                    val placeholder = when (mode) {
                        FeedbackEntryMode.Suggestion -> "说说你希望 Acme 增加什么能力或改进"
                        FeedbackEntryMode.Feedback -> "说说你的建议、反馈或想法"
                        FeedbackEntryMode.Complaint -> "请描述投诉或举报的问题"
                    }
                    // Keyed only on the message state object. isSubmitting is captured when the
                    // callback is built, so a new isSubmitting state paired with the same message
                    // state keeps the old callback.
                    val messageChanged = composer.changed(message)
                    var onValueChange = composer.rememberedValue()
                    if (messageChanged || onValueChange == Composer.Empty) {
                        onValueChange = StatePairCallback(3, message, isSubmitting)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // The remembered callback is cast to (String) -> Unit here, and the field
                    // reports each edit through it.
                    FeedbackMessageField(0, composer, value, placeholder, onValueChange as (String) -> Unit)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
