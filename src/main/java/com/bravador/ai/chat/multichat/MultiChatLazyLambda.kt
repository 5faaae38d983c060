/*
 * Packs up to seven captured values and a variant number into one function object, so one class
 * can serve as several callbacks. Variants 0 and 1 take a LazyListScope and append items, each
 * wrapping a composable lambda instance built from the captured values. Any other variant passes
 * the captured coroutine scope, context and state holders, plus the incoming ActivityResult, to
 * handleActivityResult. The positional fields hold different types per variant, so invoke casts
 * them back, and the constructor used must match the variant that will read them.
 */
package com.bravador.ai.chat.multichat

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.l
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.ImageBitmap
import com.bravador.ai.chat.skills.ChatSkillDetail
import com.bravador.ai.chat.skills.ChatSkillDetailActions
import com.bravador.ai.chat.skills.ChatSkillDetailItemLambda
import com.bravador.ai.chat.skills.ChatSkillKind
import com.bravador.ai.chat.skills.ChatSkillOwnership
import com.bravador.ai.chat.skills.ChatSkillsNoteLambda
import com.bravador.ai.chat.skills.ChatSkillsPalette
import com.bravador.ai.chat.skills.ChatSkillsPrimaryTab
import com.bravador.ai.chat.skills.ChatSkillsTextLambda
import com.bravador.ai.homev2.content.handleActivityResult
import kotlinx.coroutines.CoroutineScope

/**
 * Shared lambda; [variant] selects the body: 0 and 1 build LazyColumn content,
 * 2 handles an activity result.
 */
class MultiChatLazyLambda : (Any?) -> Any? {
    /**
     * Picks the invoke branch. The first constructor sets it from its argument; the second fixes
     * it at 2. Any value other than 0 or 1 reaches the activity-result branch.
     */
    val variant: Int
    /**
     * The positional captures change meaning with the variant: first is a title string for 0 and 1
     * but a CoroutineScope for 2.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val seventh: Any?

    constructor(
        first: String?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        seventh: Any?,
        variant: Int,
    ) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
    }

    /**
     * Builds the activity-result variant. Context is stored in second and scope in first, while
     * third through seventh keep their parameter names, so the else branch can read them back in
     * handleActivityResult's argument order.
     */
    constructor(
        scope: CoroutineScope,
        sixth: MutableState<*>,
        context: Context,
        seventh: MutableState<*>,
        third: State<*>,
        fourth: MutableState<*>,
        fifth: MutableState<*>,
    ) {
        this.variant = 2
        this.first = scope
        this.sixth = sixth
        this.second = context
        this.seventh = seventh
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    // Item contents are prebuilt composable lambda instances.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> {
                // These casts allow null, so variant 0 accepts missing captures and passes the
                // nulls on to the item lambdas.
                val title = first as String?
                val image = second as ImageBitmap?
                val launcher = third as ManagedActivityResultLauncher<*, *>?
                val panelModel = fourth as MultiChatPanelModel?
                val panelActions = fifth as MultiChatPanelActions?
                val primaryState = sixth as MutableState<*>?
                val secondaryState = seventh as MutableState<*>?
                val scope = arg as LazyListScope
                // Header item built from the title and image. It is added before the content item,
                // so it appears first in the list.
                scope.item(
                    content = composableLambdaInstance(
                        -1789164264,
                        true,
                        MultiChatItemLambda(title, image, 1),
                    ) as @Composable LazyItemScope.() -> Unit
                )
                // Content item that receives the launcher, panel model and actions, the title and
                // both mutable states.
                scope.item(
                    content = composableLambdaInstance(
                        -848232447,
                        true,
                        MultiChatContentItemLambda(launcher, panelModel, panelActions, title, primaryState, secondaryState, 0),
                    ) as @Composable LazyItemScope.() -> Unit
                )
                return Unit
            }
            1 -> {
                // These casts do not allow null. A null title or detail here throws a
                // NullPointerException instead of building a shorter list.
                val title = first as String
                val detail = second as ChatSkillDetail
                val tab = third as ChatSkillsPrimaryTab?
                val note = fourth as String?
                val extraText = fifth as String?
                val palette = sixth as ChatSkillsPalette?
                val actions = seventh as ChatSkillDetailActions?
                val scope = arg as LazyListScope
                // The detail item is always added first, whatever the title, skill kind or tab.
                scope.item(
                    content = composableLambdaInstance(
                        -1530037050,
                        true,
                        l(detail, extraText, palette, actions, 4),
                    ) as @Composable LazyItemScope.() -> Unit
                )
                // A title that is empty or only whitespace skips the text item.
                if (!title.isBlank()) {
                    scope.item(
                        content = composableLambdaInstance(
                            1663824843,
                            true,
                            ChatSkillsTextLambda(title, actions, 1),
                        ) as @Composable LazyItemScope.() -> Unit
                    )
                }
                // The action item with mode 0 is added only for runtime-task skills.
                if (detail.kind == ChatSkillKind.RuntimeTask) {
                    scope.item(
                        content = composableLambdaInstance(
                            536098612,
                            true,
                            ChatSkillDetailItemLambda(actions, 0),
                        ) as @Composable LazyItemScope.() -> Unit
                    )
                }
                // Ownership is worked out only on the Mine tab, so other tabs never get the mode 1
                // action item.
                if (tab == ChatSkillsPrimaryTab.Mine) {
                    val ownerType = detail.ownerType
                    val forkedFromId = detail.forkedFromId
                    // 2 = official, 1 = user-owned (forked when it has a source), anything else unknown.
                    val ownership = if (ownerType == null || ownerType != 2) {
                        if (ownerType == null || ownerType != 1) {
                            ChatSkillOwnership.Unknown
                        } else if (forkedFromId != null && !forkedFromId.isBlank()) {
                            ChatSkillOwnership.Fork
                        } else {
                            ChatSkillOwnership.Original
                        }
                    } else {
                        ChatSkillOwnership.Official
                    }
                    // Only Original adds the item; Official, Fork and Unknown add nothing here.
                    if (ownership == ChatSkillOwnership.Original) {
                        scope.item(
                            content = composableLambdaInstance(
                                -493176237,
                                true,
                                ChatSkillDetailItemLambda(actions, 1),
                            ) as @Composable LazyItemScope.() -> Unit
                        )
                    }
                }
                // This second detail item is always added, after all the conditional items and
                // before the note.
                scope.item(
                    content = composableLambdaInstance(
                        2136436079,
                        true,
                        ChatSkillDetailItemLambda(detail, 2),
                    ) as @Composable LazyItemScope.() -> Unit
                )
                // Only a null note skips this item, so a blank note still gets one.
                if (note != null) {
                    scope.item(
                        content = composableLambdaInstance(
                            -241748506,
                            true,
                            ChatSkillsNoteLambda(note, 0),
                        ) as @Composable LazyItemScope.() -> Unit
                    )
                }
                return Unit
            }
            else -> return handleActivityResult(
                first as CoroutineScope,
                sixth as MutableState<Any?>,
                second as Context,
                seventh as MutableState<Any?>,
                third as State<Any?>,
                fourth as MutableState<Any?>,
                fifth as MutableState<Any?>,
                arg as ActivityResult,
            )
        }
    }
}
