/*
 * Holds the state, callbacks and hosts of the chat screen and lays them out inside a
 * BoxWithConstraints in three steps. First it draws the Mermaid viewport with flags derived from
 * the selection, composer and chat-mode state. It then provides the composition locals that the
 * message list reads and renders ChatMessageListContent inside them, passing most of the same
 * constructor values on. Finally, when formatConfig is false and several runtime states agree, it
 * places a bottom-centered scroll button whose click action and layer block are remembered across
 * recompositions.
 */
package com.bravador.ai.chat

import android.content.Context
import android.view.View
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.rendering.ui.ChatMessageListPlanState
import com.bravador.ai.chat.rendering.ui.LocalMutableMapHolder
import com.bravador.ai.chat.rendering.ui.MutableMapHolder
import com.bravador.ai.chat.rendering.ui.renderMermaidViewport
import com.bravador.ai.chat.share.ChatHtmlPagePublishApi
import com.bravador.ai.user.UserProfile

/**
 * Content of the chat screen's BoxWithConstraints: the message list viewport, the message list
 * with its composition locals and the bottom-centered button.
 */
class ChatBottomOverlay(
    val messageRenderer: MermaidRenderCoordinator,
    val listState: LazyListState,
    val scrollHandler: a3.s0_2,
    val hasMessages: Boolean,
    val showComposer: Boolean,
    val onSend: () -> Unit,
    val theme: ChatTheme,
    val composerSlotSizeCallback: (Any?) -> Unit,
    val richContent: MutableMapHolder,
    val onDeleteMessage: () -> Unit,
    val formatConfig: Boolean,
    val taskId: Int,
    val tabListenerHost: ComposerScrollRuntime,
    val scrollStabilizeArmed: MutableState<*>,
    val backgroundDrawCommand: String,
    val isChatActive: MutableState<*>,
    val coroutineScope: kotlinx.coroutines.CoroutineScope,
    val chatMessages: List<*>,
    val hideDraft: Boolean,
    val viewportHeight: a3.p,
    val density: Density,
    val composerSlotPx: Int,
    val navOverlayProgress: State<*>,
    val selectingMessages: MutableState<Boolean>,
    val ui: State<ChatState>,
    val isShowingChat: MutableState<Boolean>,
    val isGenerating: State<Boolean>,
    val messages: List<*>,
    val title: String,
    val userCard: UserProfile,
    val assistantCard: ChatMessageListPlanState,
    val providers: Map<*, *>,
    val ownerId: String,
    val onRegenerateMessage: () -> Unit,
    val messageHost: ChatMessageHost,
    val publishApi: ChatHtmlPagePublishApi,
    val extraProviders: Map<*, *>,
    val placeholderDefaultI18n: String,
    val primaryScrollConnection: NestedScrollConnection,
    val secondaryScrollConnection: NestedScrollConnection,
    val isReplying: Int,
    val sendBtnZone: MutableState<*>,
    val composerHeightMeasured: MutableState<*>,
    val capReplB: Int,
    val composerNoBubble: Boolean,
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController?,
    val inputHasText: String,
    val sharedUri: Boolean,
    val chatListState: State<*>,
    val currentId: State<*>,
    val composerDragOffset: MutableState<*>,
    val composerDragY: MutableState<*>,
    val expandedMessageIds: SnapshotStateMap<*, *>,
    val composerRiseY: MutableState<*>,
    val pdfExtractLoading: MutableState<*>,
    val errorAttachment: MutableState<*>,
    val composerTrim: MutableState<*>,
    val normalSendIdle: MutableState<*>,
    val paywallTrigger: MutableState<*>,
    val proFeature: MutableState<*>,
    val context: Context,
    val bars: MutableState<*>,
    val currentBarId: MutableState<*>,
    val onEditMessage: (Any?) -> Unit,
    val textSelectionFields: SnapshotStateMap<*, *>,
    val notes: MutableState<*>,
    val currentNoteId: MutableState<*>,
    val onDeleteBookmarksMessage: (Any?) -> Unit,
    val composerHost: ChatComposerHost,
    val hasReadPermission: Boolean,
    val fileExtPicker: ManagedActivityResultLauncher<*, *>,
    val composerLockedState: State<*>,
    val floatOffline: State<*>,
    val indexState: MutableIntState,
    val view: View,
    val attachmentHost: ChatAttachmentHost,
    val userCanChat: List<*>,
    val pickerIntent: MutableState<*>,
    val showAlert: MutableState<*>,
    val sessionHost: ChatSessionHost,
    val mediaAsset: MutableState<*>,
    val incomingIntent: MutableState<*>,
    val attachment: MutableState<*>,
    val inputText: MutableState<*>,
    val queueHost: ChatQueueHost,
    val onSummarize: () -> Unit,
    val draftText: MutableState<*>,
    val actionMenuFor: MutableState<*>,
    val dragFromTopPx: MutableState<*>,
    val enterAnim: MutableState<*>,
    val insertParams: MutableState<*>,
    val selectedClipboard: MutableState<*>,
    val bottomPaddingPx: Int,
    val capReplA: State<Boolean>,
    val connectivity: State<Boolean>,
    val selectClipboard: MutableState<Boolean>,
    val scrollGenFed: MutableState<*>,
) {
    // Declared on BoxWithConstraintsScope so the body can read maxWidth for the layout width and
    // call Modifier.align for the button.
    @Composable
    fun BoxWithConstraintsScope.Content() {
        // Clamps the available width so it is never negative; for example, -4.dp becomes 0.dp
        // while 360.dp is kept unchanged.
        val hBox = if (maxWidth < 0.dp) 0.dp else maxWidth
        // Both dimensions of the layout receive the already-clamped width, so neither can be
        // negative.
        val layout = ChatMessageListViewportLayout(hBox, if (hBox < 0.dp) 0.dp else hBox)

        // The viewport gets three derived flags: it is enabled only when there are messages and no
        // selection is in progress, it receives the inverse of showComposer, and it is told
        // whether the chat mode is anything other than MultiModel.
        renderMermaidViewport(
            messageRenderer,
            listState,
            scrollHandler,
            hasMessages && !selectingMessages.value,
            !showComposer,
            ui.value.mode != ChatMode.MultiModel,
            onSend,
        )

        // remember has no keys here, so the callback is created once and keeps the first
        // isShowingChat state object it received, even if a different one is passed later.
        val showingChatCallback = remember { ChatStateCallback(isShowingChat, 0) }
        // Reading isGenerating.value here makes this provider recompose whenever generation starts
        // or stops. That same value is supplied under two locals, and the theme is supplied both
        // whole and through its groupedActions.
        CompositionLocalProvider(
            LocalGroupedActions provides theme,
            LocalOnSizeChanged provides composerSlotSizeCallback,
            LocalChatRichContentAction provides showingChatCallback,
            LocalIsGenerating provides isGenerating.value,
            LocalMutableMapHolder provides richContent,
            LocalMermaidRenderCoordinator provides messageRenderer,
            LocalOnSend provides onSend,
            LocalThemeActions provides theme.groupedActions,
            LocalDeleteMessageAction provides onDeleteMessage,
            LocalMessageListGenerating provides isGenerating.value,
        ) {
            // A fresh ChatMessageListContent is built on each recomposition, and its Content runs
            // inside the provider block so it can read every local set above.
            ChatMessageListContent(
                messages, chatMessages, title, userCard, layout, assistantCard, providers, ownerId,
                onRegenerateMessage, messageHost, publishApi, extraProviders, placeholderDefaultI18n,
                primaryScrollConnection, secondaryScrollConnection, isReplying, navOverlayProgress, sendBtnZone,
                composerHeightMeasured, capReplB, composerNoBubble, focusManager, keyboardController, density,
                showComposer, formatConfig, listState, scrollHandler, ui, inputHasText, sharedUri, chatListState,
                currentId, composerDragOffset, composerDragY, expandedMessageIds, composerRiseY, pdfExtractLoading,
                errorAttachment, composerTrim, normalSendIdle, paywallTrigger, proFeature, context, bars,
                currentBarId, coroutineScope, onEditMessage, textSelectionFields, notes, currentNoteId,
                onDeleteBookmarksMessage, composerHost, hasReadPermission, fileExtPicker, isShowingChat,
                composerLockedState, floatOffline, indexState, view, attachmentHost, userCanChat, pickerIntent,
                showAlert, sessionHost, mediaAsset, incomingIntent, attachment, inputText, queueHost, onSummarize,
                draftText, actionMenuFor, dragFromTopPx, enterAnim, insertParams, selectedClipboard,
                scrollStabilizeArmed, isChatActive, bottomPaddingPx,
            ).Content()
        }

        // When formatConfig is true, the scroll button is never composed.
        if (!formatConfig) {
            // All four states are read before the check so each of them is observed.
            val capReplAValue = capReplA.value
            val connected = connectivity.value
            // Inverts isShowingChat, so the button can only appear while the chat is not being
            // shown.
            val notShowingChat = !isShowingChat.value
            val selectClipboardValue = selectClipboard.value
            // All five conditions must hold. For example, taskId 3, capReplA false, a connected
            // state, selectClipboard true and isShowingChat false shows the button, while a taskId
            // of 0 hides it whatever the other states are.
            if (taskId > 0 && !capReplAValue && connected && selectClipboardValue && notShowingChat) {
                // The button is enabled only while tabListenerHost reports that it has not signed,
                // and it stays visible but disabled otherwise.
                val enabled = !tabListenerHost.hasSigned()
                // The action is rebuilt only when one of these keys changes. isShowingChat,
                // scrollGenFed and selectClipboard are passed to it but are not keys, so it keeps
                // the instances that were current when it was created.
                val onClick = remember(
                    scrollStabilizeArmed, backgroundDrawCommand, isChatActive, coroutineScope, chatMessages,
                    hideDraft, viewportHeight, listState, density, taskId, composerSlotPx,
                ) {
                    // Builds the button's click handler from the scroll, list, size and density
                    // values it needs, so the button itself receives a single callback.
                    ScrollToBottomAction(
                        backgroundDrawCommand, coroutineScope, scrollStabilizeArmed, isChatActive, isShowingChat,
                        chatMessages, hideDraft, listState, taskId, composerSlotPx, scrollGenFed, viewportHeight,
                        density, selectClipboard,
                    )
                }
                // Keyed on the navOverlayProgress state object rather than its value. This
                // composable therefore never reads the progress value itself, and the layer block
                // is rebuilt only when a different state object arrives.
                val layerBlock = remember(navOverlayProgress) { StateLayerBlock(navOverlayProgress, 9) }
                // Bottom-centered, lifted by the bottom inset plus 8dp.
                ScrollBottomFab(
                    Modifier.align(Alignment.BottomCenter)
                        .graphicsLayer(layerBlock)
                        .padding(bottom = with(density) { bottomPaddingPx.toDp() } + 8.dp),
                    onClick,
                    enabled,
                )
            }
        }
    }
}
