/*
 * Renders the row of action buttons under a chat message and decides which actions appear inline
 * and which move into a trailing menu. Flags from the caller, plus whether the message is a
 * finished assistant reply, pick the available action kinds. These are sorted by
 * ChatAssistantActionKind declaration order and split into a ChatAssistantActionLayout of at most
 * five slots. Menu-open flags are keyed on the message id, and effects close them whenever
 * interaction is disabled or the inputs change. Clicks go back out through the callbacks, except
 * translate and web search, which use handlers read from composition locals.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun ChatAssistantActions(
    message: ChatMessage,
    actionText: String,
    showRegenerate: Boolean,
    showCopyGroup: Boolean = true,
    enabled: Boolean = true,
    phase: ChatReadAloudPhase?,
    availableModels: List<String>,
    onRegenerate: (String?) -> Unit,
    onSelectModelForRegenerate: () -> Unit,
    onCopy: (String) -> Unit,
    onReadAloud: (ChatMessage, String) -> Unit,
    onShare: () -> Unit,
    canFork: Boolean = false,
    canDelete: Boolean = false,
    canDeleteNow: Boolean = true,
    onFork: () -> Unit = {},
    actionParticipant: ChatParticipant? = null,
    onDelete: (ChatParticipant?) -> Unit = {},
    assistantLoading: Boolean = false,
    leadingContent: (@Composable () -> Unit)? = null,
    completionLoading: Boolean = false,
) {
    val actionsInteractive = LocalChatActionsInteractive.current
    // Translate and web search are not parameters; their handlers come from composition locals
    // provided higher in the tree.
    val translateText = LocalChatTranslateHandler.current
    val searchWeb = LocalChatWebSearchHandler.current
    val haptics = LocalHapticFeedback.current
    // Keying on message.id resets the menu flag to closed when the composable is reused for a
    // different message.
    var moreMenuExpanded by remember(message.id) { mutableStateOf(false) }
    // The initial value is captured once per message id and is later updated only by the effect
    // below, which runs only while enabled.
    var retainedShowRegenerate by remember(message.id) { mutableStateOf(showRegenerate) }
    LaunchedEffect(enabled, showRegenerate) {
        if (enabled) retainedShowRegenerate = showRegenerate
    }
    // While disabled, the regenerate entry stays as it was last seen while enabled.
    val regenerateAvailable = if (enabled) showRegenerate else retainedShowRegenerate
    // Remembered per message and passed to onReadAloud, so read-aloud uses this resolved content
    // rather than actionText.
    val primaryText = remember(message) { resolveChatMessageAssistantParticipantActionContent(message) }
    var regenerateMenuExpanded by remember(message.id) { mutableStateOf(false) }
    // Recomputed when the message or the model list changes; it is shown as the info part of the
    // trailing menu.
    val generatedByLabel = remember(message, availableModels) {
        resolveChatMessageAssistantParticipantActionLabel(message, availableModels)
    }
    // Forces both menus shut as soon as actions stop being interactive or the row is disabled, so
    // no menu stays open over a disabled row.
    LaunchedEffect(actionsInteractive, enabled) {
        if (!actionsInteractive || !enabled) {
            moreMenuExpanded = false
            regenerateMenuExpanded = false
        }
    }
    // Any change to these keys closes the more menu, including any new message value, since the
    // menu's contents depend on them. It also runs on first composition, when the flag is already
    // false.
    LaunchedEffect(actionParticipant, canFork, canDelete, message, enabled) {
        moreMenuExpanded = false
    }
    // The regenerate menu is closed if its entry is no longer offered or the row is disabled.
    LaunchedEffect(showRegenerate, enabled) {
        if (!showRegenerate || !enabled) regenerateMenuExpanded = false
    }
    // Extras apply only to assistant messages that have stopped generating, have at least one
    // action flag set, and whose browser task view is not finished. When true, a trailing entry is
    // reserved even if nothing overflows.
    val showExtras = message.role == ChatMessageRole.Assistant &&
        !message.isGenerating &&
        (showCopyGroup || showRegenerate || canFork || canDelete) &&
        !resolveChatBrowserTaskView(message).isFinished
    val textBlank = actionText.isBlank()
    // The key list uses regenerateAvailable, not showRegenerate, so the layout follows the
    // retained value while disabled.
    val secondaryActions = remember(showCopyGroup, regenerateAvailable, showExtras, !textBlank, canFork, canDelete) {
        val available = buildList {
            if (regenerateAvailable) {
                add(ChatAssistantActionKind.Regenerate)
            }
            if (showCopyGroup) {
                add(ChatAssistantActionKind.Copy)
                add(ChatAssistantActionKind.ReadAloud)
                add(ChatAssistantActionKind.Share)
            }
            if (showExtras) {
                if (!textBlank) {
                    add(ChatAssistantActionKind.Search)
                    add(ChatAssistantActionKind.Translate)
                }
                if (canFork) {
                    add(ChatAssistantActionKind.Fork)
                }
                if (canDelete) {
                    add(ChatAssistantActionKind.Delete)
                }
            }
        }
        // Sorting by enum order makes the slot order independent of the order of the adds above.
        val ordered = ChatAssistantActionKind.entries.filter { it in available }
        // Five slots at most; the trailing entry takes one of them when extras are shown.
        if (ordered.size + (if (showExtras) 1 else 0) <= 5) {
            // Example: regenerate, the three copy-group kinds and no extras gives 4 + 0 = 4, so
            // all stay inline with no trailing entry. Regenerate plus the copy group with extras
            // but blank text and no fork or delete gives 4 + 1 = 5, so all stay inline with an
            // information entry.
            ChatAssistantActionLayout(ordered, emptyList(), showExtras)
        } else {
            // Example: regenerate, the copy group, and search plus translate with extras gives 6 +
            // 1 = 7. The first four kinds stay inline and the other two go to the menu. The
            // trailing entry is forced on here even if showExtras is false.
            ChatAssistantActionLayout(ordered.take(4), ordered.drop(4), true)
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(30.dp)
            .semantics { isTraversalGroup = true },
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (leadingContent != null) {
            leadingContent()
        }
        if (secondaryActions.inline.contains(ChatAssistantActionKind.Regenerate)) {
            Box {
                // When completionLoading is true the click regenerates right away with a null
                // argument. Otherwise it only opens the menu below, whose two entries close it
                // before calling out.
                actionButton(label = "重新生成", description = enabled, icon = ChatAssistantActionIcon.Regenerate, enabled = assistantLoading, active = regenerateMenuExpanded, onClick = {
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    if (completionLoading) {
                        onRegenerate(null)
                    } else {
                        regenerateMenuExpanded = true
                    }
                })
                ChatInteractionLambdaHost(regenerateMenuExpanded, { regenerateMenuExpanded = false }) {
                    ChatRegenerateMenuContent(
                        onRegenerate = {
                            regenerateMenuExpanded = false
                            onRegenerate(null)
                        },
                        onSelectModel = {
                            regenerateMenuExpanded = false
                            onSelectModelForRegenerate()
                        },
                    )
                }
            }
        }
        if (secondaryActions.inline.contains(ChatAssistantActionKind.Copy)) {
            actionButton(label = "复制", description = enabled, icon = ChatAssistantActionIcon.Copy, enabled = assistantLoading, onClick = { onCopy(actionText) })
        }
        if (secondaryActions.inline.contains(ChatAssistantActionKind.ReadAloud)) {
            readAloudButton(currentSessionCompletionRecall = enabled, phase = phase, enabled = assistantLoading, onClick = { onReadAloud(message, primaryText) })
        }
        if (secondaryActions.inline.contains(ChatAssistantActionKind.Share)) {
            actionButton(label = "分享", description = enabled, icon = ChatAssistantActionIcon.Share, enabled = assistantLoading, onClick = onShare)
        }
        // Every inline kind from Search's ordinal onward shares one generic button; the earlier
        // kinds have their own buttons above.
        secondaryActions.inline.filter { it.ordinal >= ChatAssistantActionKind.Search.ordinal }.forEach { action ->
            key(action) {
                // Only Delete also depends on canDeleteNow for its description argument. The other
                // kinds pass enabled unchanged.
                actionButton(label = when (action) { ChatAssistantActionKind.Translate -> "翻译"; ChatAssistantActionKind.Search -> "搜索网页"; ChatAssistantActionKind.Fork -> "分支"; else -> "删除" }, description = enabled && (action != ChatAssistantActionKind.Delete || canDeleteNow), icon = when (action) { ChatAssistantActionKind.Translate -> ChatAssistantActionIcon.Translate; ChatAssistantActionKind.Search -> ChatAssistantActionIcon.Search; ChatAssistantActionKind.Fork -> ChatAssistantActionIcon.Fork; else -> ChatAssistantActionIcon.Delete }, enabled = assistantLoading, onClick = {
                    when (action) {
                        ChatAssistantActionKind.Translate -> translateText(actionText)
                        ChatAssistantActionKind.Search -> searchWeb(actionText)
                        ChatAssistantActionKind.Fork -> onFork()
                        else -> onDelete(actionParticipant)
                    }
                })
            }
        }
        if (secondaryActions.hasTrailingEntry) {
            Box {
                // With nothing in overflow the trailing entry uses the information label and icon,
                // and otherwise the more label and icon. The click toggles the menu, and the
                // haptic fires only when opening.
                actionButton(label = if (secondaryActions.overflow.isEmpty()) "消息信息" else "更多", description = enabled, icon = if (secondaryActions.overflow.isEmpty()) ChatAssistantActionIcon.Information else ChatAssistantActionIcon.More, enabled = assistantLoading, active = moreMenuExpanded, onClick = { moreMenuExpanded = !moreMenuExpanded; if (moreMenuExpanded) haptics.performHapticFeedback(HapticFeedbackType.LongPress) })
                ChatInteractionLambdaHost(moreMenuExpanded, { moreMenuExpanded = false }) {
                    // The menu always shows generatedByLabel and lists the overflow kinds.
                    // isEnabled applies the same Delete and canDeleteNow rule as the inline
                    // buttons, and each action closes the menu before it is dispatched.
                    ChatAssistantMoreMenuContent(
                        info = generatedByLabel,
                        actions = secondaryActions.overflow,
                        isEnabled = { kind -> enabled && (kind != ChatAssistantActionKind.Delete || canDeleteNow) },
                        onAction = { kind ->
                            moreMenuExpanded = false
                            when (kind) {
                                ChatAssistantActionKind.Translate -> translateText(actionText)
                                ChatAssistantActionKind.Search -> searchWeb(actionText)
                                ChatAssistantActionKind.Fork -> onFork()
                                ChatAssistantActionKind.Share -> onShare()
                                else -> onDelete(actionParticipant)
                            }
                        },
                    )
                }
            }
        }
    }
}
