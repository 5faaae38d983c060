package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.ChatMode
import com.bravador.ai.user.UserProfile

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
    val canRegenerate: Function1<Any?, Any?>,
    val canEdit: Function1<Any?, Any?>,
    val readAloudPhase: Function1<Any?, Any?>,
    val onOpenWebUrl: Function1<Any?, Any?>,
    val onDownloadGeneratedImage: Function1<Any?, Any?>,
    val onOpenHtmlPreview: Function2<Any?, Any?, Any?>,
    val onPublishHtmlPage: Function3<Any?, Any?, Any?, Any?>,
    val onOpenImagePreview: Function2<Any?, Any?, Any?>,
    val onResolveGeneratedImageUrl: Function2<Any?, Any?, Any?>,
    val onDownloadArtifact: Function1<Any?, Any?>,
    val onDownloadWidgetHtml: Function1<Any?, Any?>,
    val onLoadBrowserUseSteps: Function2<Any?, Any?, Any?>,
    val agentConfirmationEnabled: Function1<Any?, Any?>,
    val onConfirmAgentHandoff: Function1<Any?, Any?>,
    val onContinueAgentHandoffInChat: Function1<Any?, Any?>,
    val onToolGroupExpansionHeightDelta: Function1<Any?, Any?>,
    val messageExpansionOverrides: Map<*, *>,
    val onMessageBlockExpandedChange: Function2<Any?, Any?, Any?>,
    val onLongPressMessage: Function4<Any?, Any?, Any?, Any?, Any?>,
    val onRegenerate: Function2<Any?, Any?, Any?>,
    val onSelectModelForRegenerate: Function1<Any?, Any?>,
    val parallelActionsEnabled: Function1<Any?, Any?>,
    val onSelectParallelContext: Function2<Any?, Any?, Any?>,
    val onRetryParallelBranch: Function2<Any?, Any?, Any?>,
    val onCopy: Function1<Any?, Any?>,
    val onReadAloud: Function2<Any?, Any?, Any?>,
    val onTapBodyForTtsPlayback: Function1<Any?, Any?>,
    val onShare: Function1<Any?, Any?>,
    val replyContext: Function1<Any?, Any?>,
    val canFork: Function1<Any?, Any?>,
    val canDelete: Function1<Any?, Any?>,
    val onDelete: Function1<Any?, Any?>,
    val onFork: Function2<Any?, Any?, Any?>,
    val onGenerateParallelInsight: Function2<Any?, Any?, Any?>?,
    val parallelContextAction: Function1<Any?, Any?>? = null,
    val directRegenerate: Boolean = false,
    val messageActionsEnabled: Boolean,
    val canPerformMessageAction: Function1<Any?, Any?>,
    val onOpenMessageWebUrl: Function2<Any?, Any?, Any?>?,
)
