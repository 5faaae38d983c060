/*
 * Three callback objects used by the home screen. QuestionSheetEffect runs when a DisposableEffect
 * starts: it installs the question-sheet hooks on the controller and the chat adapter, then
 * returns a QuestionSheetDisposal that holds the same objects. DecisionRequestCallback captures
 * the current pending value, clears the request state, and then forwards the decision request with
 * a callback that fires when the request resolves. HomeV2Callback2 returns input to Idle, switches
 * the home screen to chat when the flag is true, and then passes the flag on.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.rendering.ui.PendingDecisionCallback
import com.bravador.ai.home.HomeScreenState
import com.bravador.ai.home.HomeTab
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.HomeV2DecisionActions
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.contracts.HomeV2InputPhase
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState

class QuestionSheetEffect(
    private val controller: HomeV2Controller,
    private val inputState: HomeV2InputState,
    private val chatAdapter: HomeV2LiveChatPort,
    private val routeId: String,
    private val onDismiss: () -> Unit,
    private val sheetController: HomeV2Controller,
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * Compose calls the returned result when the effect leaves composition or its keys change. The
     * hooks set here are therefore installed again each time the effect restarts, and the disposal
     * object gets both controllers and the route id it needs for its cleanup.
     */
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        controller.onQuestionSheetAction = InputStateAction(inputState, 0)
        controller.onQuestionSheetInput = QuestionSheetInputReference(inputState)
        chatAdapter.onQuestionSheetSubmit = coil3.network.okhttp.internal.b_2(20, routeId, onDismiss)
        return QuestionSheetDisposal(controller, chatAdapter, sheetController, routeId)
    }
}

class DecisionRequestCallback(
    private val decisionActions: HomeV2DecisionActions,
    private val pendingState: MutableState<Any?>,
    private val requestState: MutableState<Any?>,
    private val displayState: State<*>,
    private val requestKey: String,
    private val resultState: MutableState<*>,
) : ((Boolean) -> Unit) -> Unit {
    override fun invoke(onDecision: (Boolean) -> Unit) {
        // The pending value is read into a local before anything else changes, so the resolution
        // callback keeps the value from the moment of the request even if pendingState is written
        // later.
        val value = pendingState.value
        requestState.value = null
        val onResolved = PendingDecisionCallback(value, displayState, requestKey, pendingState, resultState, 1)
        decisionActions.requestDecision(onDecision, MutableStateAction(requestState, 8), onResolved)
    }
}

class HomeV2Callback2(
    private val inputState: HomeV2InputState,
    private val controller: HomeV2Controller,
    private val routeId: String,
    private val callback: (Boolean) -> Unit,
    private val chatPageState: MutableState<Boolean>,
    private val homeState: MutableState<HomeScreenState>,
) : (Boolean) -> Unit {
    /**
     * The phase is reset to Idle for both true and false, and the callback runs last in both
     * cases, so it sees the chat switch already applied when the flag is true.
     */
    override fun invoke(selected: Boolean) {
        inputState.setInputPhase(HomeV2InputPhase.Idle)
        if (selected) {
            controller.openChat(routeId)
            controller.requestMode(HomeV2InputMode.Chat)
            chatPageState.value = false
            // A new HomeScreenState is assigned rather than changed in place, so that readers of
            // homeState see a new value and recompose.
            homeState.value = homeState.value.withTab(HomeTab.Chat)
        }
        callback(selected)
    }
}
