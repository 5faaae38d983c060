package com.bravador.ai.homev2.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bravador.ai.AppUiUtils
import com.bravador.ai.ThemeColors
import com.bravador.ai.withStatusBarsPadding
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatPrompt
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.skills.ChatSkillsComposerContext
import com.bravador.ai.chat.skills.PromptExecutionIntent
import com.bravador.ai.home.HomeTab
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.LocalHomeV2InputGlass
import com.bravador.ai.homev2.input.homeV2InputGlass
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Header bar for the home screen. In input mode it shows only a drawer button, and only when
 * showInputHeader is set. Otherwise it shows the chat header.
 */
@Composable
internal fun HomeV2Header(
    inInput: Boolean,
    isChat: Boolean,
    chatTitle: String?,
    isDarkTheme: Boolean,
    hideChatLoginControl: Boolean,
    onOpenDrawer: () -> Unit,
    onNewChat: () -> Unit,
    onGroupInfo: () -> Unit,
    onStreamTtsEnabledChange: (Boolean) -> Unit,
    modifier: Modifier,
    showInputHeader: Boolean,
    solidChatBackground: Boolean,
    inputGlassDecoration: Boolean,
    outerTopPad: Dp?,
) {
    // In input mode the header is only drawn when requested.
    if (inInput && !showInputHeader) return
    // In input mode the glass style can ask for a header without its own background.
    val glassHeader = if (inInput) {
        LocalHomeV2InputGlass.current?.usesTransparentHeader() == true
    } else {
        false
    }
    // Background behind the header, in priority order.
    val insetFill = when {
        // This fill wins over every other case, even a chat screen that asks for a solid
        // background.
        inputGlassDecoration -> Modifier.background(ThemeColors.themedColor("#F8F8F9", "#010102"))
        glassHeader -> Modifier
        isChat && solidChatBackground -> Modifier.background(MaterialTheme.colorScheme.background)
        outerTopPad != null -> {
            val topColor = ThemeColors.colorForMode("#FFFFFF", "#010102", isDarkTheme)
            // drawWithCache builds the gradient once per size and reuses it on each redraw. It
            // fades from topColor at the top edge to transparent at the bottom.
            Modifier.drawWithCache {
                val brush = Brush.verticalGradient(
                    listOf(
                        topColor,
                        Color.Transparent,
                    ),
                )
                onDrawBehind { drawRect(brush) }
            }
        }
        else -> Modifier.background(
            Brush.verticalGradient(
                colors = listOf(
                    MaterialTheme.colorScheme.background,
                    MaterialTheme.colorScheme.background.copy(alpha = 0.9f),
                    Color.Transparent,
                ),
            ),
        )
    }
    // Top pad from the host, or the status-bar inset when the host gives none.
    val studioHeaderTop = if (outerTopPad != null) {
        Modifier.padding(top = outerTopPad)
    } else Modifier.withStatusBarsPadding()
    // The fill comes before the padding, so the background also covers the top pad or status-bar
    // area, not just the content.
    val styled = modifier.fillMaxWidth().then(insetFill).then(studioHeaderTop)
    Box(
        modifier = styled,
        contentAlignment = Alignment.TopStart,
    ) {
        if (inInput) {
            // Input mode: a standalone drawer button on the input glass.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(start = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppUiUtils.drawerAction(
                    onOpenDrawer,
                    "\u6253\u5f00\u4fa7\u8fb9\u680f",
                    isDarkTheme,
                    Modifier
                        .clip(RoundedCornerShape(22.5.dp))
                        .homeV2InputGlass(LocalHomeV2InputGlass.current),
                    true,
                ) {
                    AppUiUtils.DrawerMenuIcon()
                }
            }
        } else {
            AppUiUtils.chatHeader(
                tab = HomeTab.Chat,
                inChat = isChat,
                conversationTitle = if (isChat) chatTitle else null,
                isDarkTheme = isDarkTheme,
                isGuest = hideChatLoginControl,
                onOpenDrawer = onOpenDrawer,
                onNewChat = onNewChat,
                onGroupInfo = onGroupInfo,
                onStreamTtsEnabledChange = onStreamTtsEnabledChange,
            )
        }
    }
}

/** Feedback pill — the shared [ChatComposables2.ToastPill] bound to the input state's
 *  transient message; `null` hides it. */
@Composable
fun BoxScope.HomeV2InputToast(inputState: HomeV2InputState) {
    val message by inputState.toastMessage.collectAsState()
    // Keyed on the message, so a new message cancels the pending timer and gets its own full 2.5
    // s. Setting the same text again leaves the running timer as it is.
    LaunchedEffect(message) {
        if (message != null) {
            delay(2.5.seconds)
            // Clearing to null hides the pill and re-runs the effect, which then does nothing.
            inputState.toastMessage.value = null
        }
    }
    message?.let {
        ChatComposables2.ToastPill(
            message = it,
            modifier = Modifier.align(Alignment.Center),
        )
    }
}

/** Run a selected launchpad prompt as a chat turn: seeds the composer's insight primer,
 *  appends the prompt as a chip ([HomeV2InputState.appendPrompt]), switches to chat input
 *  mode and, when [PromptExecutionIntent.closeSearch] is set, closes the search panel.
 *  No-op when [inputState] isn't attached. */
fun startChatFromPrompt(
    inputState: HomeV2InputState,
    prompt: PromptExecutionIntent,
    home: HomeV2Controller,
) {
    if (inputState.isAttached()) {
        // Reads the current composer snapshot and writes back a copy in which only insightPrimer
        // differs.
        val updated = inputState.store.state.value.composer.copy(insightPrimer = prompt.insightPrimer)
        inputState.updateComposer { updated }
        inputState.appendPrompt(
            ChatPrompt(
                text = prompt.text,
                paramPrompts = prompt.paramPrompts,
                title = prompt.title,
                subtitle = prompt.subtitle,
                engine = prompt.engine,
                requiresUserInput = prompt.requiresUserInput,
            ),
        )
        // Input switches to chat even when the search panel stays open.
        home.setInputMode(HomeV2InputMode.Chat)
        // The search panel closes only when the prompt asks for it.
        if (prompt.closeSearch) home.closeSearchPanel()
    }
}

/** True when [message] is an [i3.l], the chat holds no messages, no session is assigned
 *  and the chat isn't in multi-model mode. */
fun isEmptyChatState(
    message: i3.m_2,
    state: ChatState,
): Boolean = message is i3.l &&
    state.messages.isEmpty() &&
    state.sessionId == null &&
    state.mode != ChatMode.MultiModel

/** Skills context built from the composer's command, insight primer and additional prompt. */
fun buildSkillRequest(inputState: HomeV2InputState): ChatSkillsComposerContext {
    val composer = inputState.store.state.value.composer
    // additionalPrompts always holds exactly one entry, the composer's additionalPrompt, even when
    // that text is empty.
    return ChatSkillsComposerContext(
        commandName = composer.command,
        insightPrimer = composer.insightPrimer,
        additionalPrompts = listOf(composer.additionalPrompt),
    )
}
