package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.ChatMode
import com.bravador.ai.user.UserProfile
import s4.k_2
import s4.n
import s4.o_2
import s4.p

/**
 * Bundles everything a chat list entry needs to render and respond to actions. As a data class,
 * equals and hashCode cover every field, so two instances match only when each callback and value
 * compares equal. Omitting parallelContextAction leaves it null, and omitting directRegenerate
 * leaves it false.
 */
internal data class ChatMessageListEntryCallbacks(
    val mode: ChatMode,
    val containerWidthDp: Float,
    val availableModels: List<*>,
    val userProfile: UserProfile,
    val canRegenerate: k_2,
    val canEdit: k_2,
    val readAloudPhase: k_2,
    val onOpenWebUrl: k_2,
    val onDownloadGeneratedImage: k_2,
    val onOpenHtmlPreview: n,
    val onPublishHtmlPage: o_2,
    val onOpenImagePreview: n,
    val onResolveGeneratedImageUrl: n,
    val onDownloadArtifact: k_2,
    val onDownloadWidgetHtml: k_2,
    val onLoadBrowserUseSteps: n,
    val agentConfirmationEnabled: k_2,
    val onConfirmAgentHandoff: k_2,
    val onContinueAgentHandoffInChat: k_2,
    val onToolGroupExpansionHeightDelta: k_2,
    val messageExpansionOverrides: Map<*, *>,
    val onMessageBlockExpandedChange: n,
    val onLongPressMessage: p,
    val onRegenerate: n,
    val onSelectModelForRegenerate: k_2,
    val parallelActionsEnabled: k_2,
    val onSelectParallelContext: n,
    val onRetryParallelBranch: n,
    val onCopy: k_2,
    val onReadAloud: n,
    val onTapBodyForTtsPlayback: k_2,
    val onShare: k_2,
    val replyContext: k_2,
    val canFork: k_2,
    val canDelete: k_2,
    val onDelete: k_2,
    val onFork: n,
    val onGenerateParallelInsight: n?,
    val parallelContextAction: n? = null,
    val directRegenerate: Boolean = false,
    val messageActionsEnabled: Boolean,
    val canPerformMessageAction: k_2,
    val onOpenMessageWebUrl: n?,
)
