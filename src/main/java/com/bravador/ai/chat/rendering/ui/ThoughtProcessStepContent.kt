/*
 * Draws one markdown unit of a browser execution plan. Kind 0 draws it plainly, and other kinds
 * draw it as the body of a reasoning step. The entry supplies the plan, unit, spacing, padding and
 * animation flag. The owner receives link opens through onOpenWebUrl and size changes through
 * onContentSizeChanged. Both branches use the same light and dark text colors and report showsNode
 * as false.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.ChatThoughtProcessStepKind
import com.bravador.ai.themedColor
import chat.render.BrowserExecutionMarkdownUnit

// Kind 0 draws the markdown body; any other kind wraps that body in a reasoning step inside a column.
class ThoughtProcessStepContent(
    val entry: BrowserExecutionMarkdownUnit,
    val owner: ChatMessageListEntryCallbacks,
    val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                // The size callback is remembered with owner and entry as keys. Recomposition
                // reuses the same lambda until one of them changes.
                ChatMarkdownEntryContent(
                    entry.plan,
                    entry.unit,
                    themedColor("#5F6673", "#CFCFCF"),
                    0,
                    owner.onOpenWebUrl,
                    remember(owner, entry) {
                        {
                            // The shimmer follows the entry's animation flag. showsNode is always
                            // reported as false here.
                            owner.onContentSizeChanged(
                                unitId = entry.unit.unitId,
                                topSpacingDp = entry.topSpacingDp,
                                paddingValues = entry.paddingValues,
                                showsNode = false,
                                shimmerVisible = entry.isAnimated,
                            )
                        }
                    },
                )
            }
            else -> {
                Column(
                    Modifier,
                    Arrangement.Top,
                    Alignment.Start,
                ) {
                    // The entry's top spacing is placed inside the same column, above the step.
                    browserEntryTopSpacing(entry.topSpacingDp)
                    // Both connector arguments are negated. An entry that does not connect to its
                    // previous or next execution entry passes true in those positions.
                    ChatComposables2.ThoughtProcessStep(
                        !entry.connectsToPreviousExecutionEntry,
                        !entry.connectsToNextExecutionEntry,
                        entry.showsNode,
                        entry.isAnimated,
                        ChatThoughtProcessStepKind.Reasoning,
                        null,
                        0,
                        // 12 only for the plan's last unit when it joins the next execution entry
                        if (entry.unit == entry.plan.units.lastOrNull() &&
                            entry.connectsToNextExecutionEntry
                        ) {
                            // Example: with units [a, b], entry.unit equal to b and a join to the
                            // next entry, this gives 12. For unit a, or an empty list where
                            // lastOrNull is null, it gives 0.
                            12
                        } else {
                            0
                        },
                    ) {
                        // This is the same call as the kind 0 branch, so the step's body matches
                        // the plain rendering.
                        ChatMarkdownEntryContent(
                            entry.plan,
                            entry.unit,
                            themedColor("#5F6673", "#CFCFCF"),
                            0,
                            owner.onOpenWebUrl,
                            remember(owner, entry) {
                                {
                                    // The step itself may draw a node from entry.showsNode, but
                                    // the size report still passes showsNode as false.
                                    owner.onContentSizeChanged(
                                        unitId = entry.unit.unitId,
                                        topSpacingDp = entry.topSpacingDp,
                                        paddingValues = entry.paddingValues,
                                        showsNode = false,
                                        shimmerVisible = entry.isAnimated,
                                    )
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}
