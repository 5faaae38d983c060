/*
 * Shows a modal bottom sheet that runs its own chat for a page question, using a child
 * HomeV2Controller that shares the parent controller's conversation and source stores. On first
 * composition for a request id, it may register a source token, picks a model and attaches the
 * page context to the child's chat. It then connects input actions to the model list flow. Closing
 * or expanding goes through dismiss, which stops generation, clears the draft and hides the sheet
 * before calling back. When the child leaves composition, its current chat id goes to the parent's
 * syncFromPageQuestion and the child is disposed. A header row of circular buttons offers close,
 * new chat and expand.
 */
package com.bravador.ai.homev2.container

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.OpenInFull
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.bravador.ai.ResourceIds
import com.bravador.ai.chat.ChatEventSource
import com.bravador.ai.chat.skills.SkillCatalog
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import app.home.state.ChatTarget
import com.bravador.ai.homev2.contracts.HomeV2Content
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import app.home.state.PageQuestionRequest
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputActions
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.themedColor
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeV2PageQuestionSheet(
    request: PageQuestionRequest,
    controller: HomeV2Controller,
    chatAdapter: HomeV2LiveChatPort,
    service: ChatEventSource,
    skills: SkillCatalog,
    token: String,
    profile: UserProfile,
    visible: Boolean,
    onAutoRead: (String) -> Unit,
    onLogin: () -> Unit,
    onMembership: () -> Unit,
    onUsage: () -> Unit,
    onSkillRun: (String) -> Unit,
    onOpenBrowser: (String) -> Unit,
    onClose: () -> Unit,
    onExpand: (String) -> Unit,
    models: StateFlow<List<HomeV2ExecutionModel>>,
    loadExecutionModels: suspend (String, Boolean) -> List<HomeV2ExecutionModel>,
    sourceLabel: String?,
) {
    val context = request.context
    val scope = rememberCoroutineScope()
    // Keyed on request.id, so a new request gets a fresh input state, while recompositions for the
    // same request keep the draft and selected model.
    val inputState = remember(request.id) {
        HomeV2InputState()
    }
    // This block runs once per request id and changes shared state, so the token registration and
    // model selection below happen once per request, not on every recomposition.
    val sheetController = remember(request.id) {
        var target = request
        // A token is issued only when there is page context and the request has none yet, so a
        // request that already carries a token keeps it. The counter is bumped before it is read:
        // if nextToken was 4, this request gets token 5 and nextToken stays 5. The map entry for
        // request.source is overwritten with the new token.
        if (context != null && request.sourceToken == null) {
            // Register the page source so the sheet's conversation can refer back to it.
            val store = controller.sourceStore
            store.nextToken += 1L
            val sourceToken = store.nextToken
            store.tokens[request.source] = sourceToken
            target = request.copy(sourceToken = sourceToken)
        }
        val created = HomeV2Controller(
            inputState,
            controller.conversationStore,
            chatAdapter,
            scope,
            HomeV2InputMode.Chat,
            sourceStore = controller.sourceStore,
            request = target,
        )
        // The model of the existing conversation is preferred. If conversationId is null, names no
        // known chat, or that chat has no modelId, the elvis falls back to the parent's selected
        // model.
        val modelId = request.conversationId?.let { id ->
            chatAdapter.findChat(id)?.state?.value?.modelId
        } ?: controller.input.uiState.value.selectedModel
        inputState.selectModel(modelId)
        // The child was created in Chat mode, and this cast requires its content to be
        // HomeV2Content.Chat so the context attaches to the chat the sheet will show.
        if (context != null) {
            inputState.attachWebContext((created.content.value as HomeV2Content.Chat).chatId, context)
        }
        created
    }
    // Rebuilt only when sheetController changes. Auto focus is off so the keyboard does not open
    // by itself when the sheet appears.
    val inputActions = remember(sheetController) {
        HomeV2InputActions(inputState, sheetController, service, scope).apply {
            autoFocus = false
        }
    }
    // Runs after every successful composition, so the loader always uses the latest adapter and
    // lambda passed in.
    SideEffect {
        inputActions.bindModelLoader(chatAdapter, loadExecutionModels)
    }
    // Collection is restarted if the actions or the flow change and stops when the sheet leaves
    // composition.
    LaunchedEffect(inputActions, models) {
        models.collect { inputActions.updateExecutionModels(it) }
    }
    val content = sheetController.content.collectAsState().value
    val chatId = (content as HomeV2Content.Chat).chatId
    // The lookup is repeated only when chatId changes, for example after a new conversation
    // replaces the content.
    val chat = remember(chatId) { chatAdapter.findChat(chatId) }
    // If the chat cannot be found, onClose runs once for that chat id and nothing else is drawn.
    if (chat == null) {
        // The conversation is gone, so there is nothing left to show.
        LaunchedEffect(ChatTarget(chatId)) {
            onClose()
        }
        return
    }
    val conversationState by chatAdapter.conversationState(chatId).collectAsState()
    val shellState by controller.shellState.collectAsState()
    // Every navigation control below is gated on this flag, which is false while the input phase
    // blocks navigation.
    val canNavigate = !inputState.phase.collectAsState().value.blocksNavigation
    val isRequestActive = conversationState.activeRequest != null
    // The sheet opens fully with no half state. Swipe-to-hide is refused while the phase blocks
    // navigation. The lambda reads phase.value directly because it runs outside composition.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { value -> value != SheetValue.Hidden || !inputState.phase.value.blocksNavigation },
    )
    // Set while the hide animation runs, so a second tap cannot start another dismissal.
    var dismissing by remember { mutableStateOf(false) }

    // onDispose reads content at disposal time, so the chat id passed on is the current one, even
    // after a new conversation was started.
    DisposableEffect(sheetController) {
        onDispose {
            controller.syncFromPageQuestion((sheetController.content.value as HomeV2Content.Chat).chatId, inputState, chatAdapter, onClose)
            sheetController.dispose()
        }
    }

    // Generation is stopped and the draft cleared before the animation starts. hide suspends until
    // the sheet is gone, and only then does the callback choose between expanding the chat and
    // closing. finally resets the flag even if the coroutine is cancelled, and in that case no
    // callback runs.
    fun dismiss(expand: Boolean) {
        if (canNavigate && !dismissing) {
            dismissing = true
            sheetController.stopGeneration()
            inputState.clearDraft()
            scope.launch {
                try {
                    sheetState.hide()
                    if (expand) onExpand(chatId) else onClose()
                } finally {
                    dismissing = false
                }
            }
        }
    }

    // A scrim tap or back press calls onClose directly, without the stop and clear steps of
    // dismiss. The container is transparent, with no drag handle and zero insets, so the content
    // draws its own background and spacing.
    ModalBottomSheet(
        onDismissRequest = { if (canNavigate) onClose() },
        sheetState = sheetState,
        containerColor = Color.Transparent,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
    ) {
        // The new chat button is disabled while a request is active, and every button is disabled
        // when navigation is blocked.
        HomeV2PageQuestionSheetHeader(
            enabled = canNavigate,
            showActions = true,
            onClose = { dismiss(expand = false) },
            onExpand = { dismiss(expand = true) },
            busy = isRequestActive,
            onNewChat = { sheetController.startNewConversation() },
        )
        QuestionSheetContent(
            request = request,
            controller = controller,
            sheetController = sheetController,
            inputState = inputState,
            inputActions = inputActions,
            chatAdapter = chatAdapter,
            chat = chat,
            chatId = chatId,
            service = service,
            skills = skills,
            token = token,
            profile = profile,
            visible = visible,
            sourceLabel = sourceLabel,
            canNavigate = canNavigate,
            isRequestActive = isRequestActive,
            shellState = shellState,
            onAutoRead = onAutoRead,
            onLogin = onLogin,
            onMembership = onMembership,
            onUsage = onUsage,
            onSkillRun = onSkillRun,
            onOpenBrowser = onOpenBrowser,
        )
    }
}

/**
 * The close button sits on the left and the action group on the right. The new chat button appears
 * only when onNewChat is non-null and is enabled only if enabled is true and busy is false.
 */
@Composable
fun HomeV2PageQuestionSheetHeader(
    enabled: Boolean,
    showActions: Boolean,
    onClose: () -> Unit,
    onExpand: () -> Unit,
    modifier: Modifier = Modifier,
    busy: Boolean,
    onNewChat: (() -> Unit)?,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        HomeV2PageQuestionCircleButton(
            icon = Icons.Default.Close,
            contentDescription = "关闭Sheet会话",
            enabled = enabled,
            onClick = onClose,
        )
        // The weighted spacer takes all free width, so the actions stay flush right whatever their
        // count.
        Spacer(modifier = Modifier.weight(1f))
        if (showActions) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (onNewChat != null) {
                    HomeV2PageQuestionCircleButton(
                        icon = null,
                        contentDescription = "新建会话",
                        enabled = enabled && !busy,
                        onClick = onNewChat,
                        iconRes = ResourceIds.tab_new_chat,
                    )
                }
                HomeV2PageQuestionCircleButton(
                    icon = Icons.Default.OpenInFull,
                    contentDescription = "放大",
                    enabled = enabled,
                    onClick = onExpand,
                )
            }
        }
    }
}

/**
 * The 48 dp clickable box gives a larger touch area than the 40 dp circle that is drawn. There is
 * no ripple, and pressed and disabled states show only as opacity.
 */
@Composable
private fun HomeV2PageQuestionCircleButton(
    icon: ImageVector?,
    contentDescription: String,
    enabled: Boolean,
    onClick: () -> Unit,
    iconRes: Int? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // The same tint colours the icon and, at 8% alpha, the circle's border.
    val tint = themedColor("#202124", "#FFFFFF")
    Box(
        modifier = Modifier
            .size(48.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .alpha(if (!enabled) 0.45f else if (pressed) 0.75f else 1f)
                .background(
                    color = themedColor("#FFFFFF", "#252525"),
                    shape = CircleShape,
                )
                .border(0.5.dp, tint.copy(alpha = 0.08f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            val iconModifier = Modifier.size(20.dp)
            // A drawable resource takes precedence over the vector icon. If both are null, only
            // the empty circle is drawn.
            if (iconRes != null) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = contentDescription,
                    modifier = iconModifier,
                    tint = tint,
                )
            } else if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = contentDescription,
                    modifier = iconModifier,
                    tint = tint,
                )
            }
        }
    }
}
