/*
 * Composable layer that shows the home chat UI only when a chat id can be resolved, and ties its
 * remembered state to that chat. The id comes from the current content state when it is a
 * ChatAction, otherwise from the draft target; with neither, nothing is drawn. Inside a key on the
 * chat target it sets the reduce-motion local and a sending-state anchor. It then forwards its
 * many states and callbacks unchanged to HomeV2RootContent.
 */
package com.bravador.ai.homev2.container

import android.content.SharedPreferences
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Dp
import app.home.state.ChatTarget
import app.home.state.ChatAction
import app.home.state.ContentState
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatPreferences2
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.ReduceMotionLocal
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions
import com.bravador.ai.homev2.container.actions.SettingsNavigator
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import navigation.ActionCallback
import navigation.ComposableContent

class RetainedChatLayer(
    val sendingState: MutableState<Any?>,
    val messagesState: State<Any?>,
    val draftState: State<Any?>,
    val chatState: State<Any?>,
    val chatAdapter: HomeV2LiveChatPort,
    val inputState: HomeV2InputState,
    val controller: HomeV2Controller,
    val isActive: Boolean,
    val inputState2: HomeV2LiveInputComponent,
    val attachActions: HomeV2NoticeActions,
    val chatActions: HomeBrowserActions,
    val bottomPadding: Dp,
    val title: String,
    val onSend: ActionCallback,
    val composerText: MutableState<Any?>,
    val prefs: SharedPreferences,
    val session: ChatPreferences2,
    val focusedState: MutableState<Any?>,
    val expandedState: MutableState<Any?>,
    val focusManager: FocusManager,
    val scrollState: MutableState<Any?>,
    val keyboardState: MutableState<Any?>,
    val pickerState: MutableState<Any?>,
    val menuState: MutableState<Any?>,
    val modeState: State<Any?>,
    val sessionId: String,
    val chatMode: ChatHostRegistry,
    val onRetry: ActionCallback,
    val actions: SettingsNavigator,
    val dialogState: MutableState<Any?>,
    val attachmentMap: SnapshotStateMap<Any?, Any?>,
    val chatSession: ChatApi,
    val skills: ChatSkillsApi,
    val startTime: MutableLongState,
    val loadingState: MutableState<Any?>,
    val visibleState: State<Any?>,
    val selectedState: MutableState<Any?>,
    val countState: State<Any?>,
    val errorState: MutableState<Any?>,
    val hintState: MutableState<Any?>,
) : ComposableContent {

    @Composable
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        // messagesState must hold a ContentState; any other value throws here.
        val value = messagesState.value as ContentState
        val chatAction = value as? ChatAction
        // An open chat action wins over the draft target.
        val chatId = if (chatAction != null) chatAction.target else (draftState.value as ChatTarget?)?.id
        // A null id, meaning no chat action and no draft target, leaves the layer empty for this
        // composition.
        if (chatId != null) {
            // Keying on the target discards everything remembered below, including the anchor,
            // whenever the chat id changes, so one chat's remembered state is not carried into
            // another.
            key(ChatTarget(chatId)) {
                // Reduce motion is on only for a fresh chat with no messages, no session id and a
                // mode other than MultiModel; an empty MultiModel chat, for example, keeps it off.
                val reduceMotion = ReduceMotionLocal.LocalReduceMotion provides ((chatState.value as ChatState).messages.isEmpty() && (chatState.value as ChatState).sessionId == null && (chatState.value as ChatState).mode != ChatMode.MultiModel)
                // The anchor is created once per sendingState inside this key and is supplied as
                // the chat actions local below.
                val sendingAnchor = remember(sendingState) { AnchorTracker(sendingState, 4) }
                CompositionLocalProvider(reduceMotion, ChatComposables2.LocalChatActions provides sendingAnchor) {
                    // Most states are passed as holders rather than values, so they are read
                    // inside HomeV2RootContent and recompose there.
                    HomeV2RootContent(chatAdapter, chatId, inputState, controller, isActive, inputState2, attachActions, chatActions, bottomPadding, title, onSend, composerText, prefs, session, focusedState, expandedState, focusManager, scrollState, keyboardState, chatState, pickerState, menuState, modeState, sessionId, chatMode, onRetry, actions, dialogState, attachmentMap, chatSession, skills, startTime, loadingState, visibleState, selectedState, countState, errorState, hintState)
                }
            }
        }
        return Unit
    }
}
