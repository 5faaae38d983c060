/*
 * Renders the content of the page-question sheet inside a Box, as the body of a composable lambda
 * that receives the BoxScope, the Composer and the change flags. The constructor fields carry the
 * sheet's states, controllers and callbacks. invoke wraps input-state and controller methods in
 * remembered callbacks and feeds them through HomeV2ChatContentBridge into ChatContent. It then
 * draws the bottom overlay, the question sheet header, the input feature host and the input toast,
 * in that order. Each remembered value sits in one composer slot in a fixed order, so the sequence
 * of rememberedValue and changed calls must stay the same on every run.
 */
package com.bravador.ai.homev2.container

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatEventMarker
import com.bravador.ai.homev2.content.ChatContent
import com.bravador.ai.homev2.content.HomeV2ChatContentBridge
import com.bravador.ai.homev2.input.HomeV2InputFeatureHost
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.user.UserProfile
import com.bravador.ai.chat.skills.ChatSkillTag
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.controller.HomeV2Controller
import app.home.state.PageQuestionRequest
import kotlinx.coroutines.CoroutineScope

class HomeV2PageQuestionViewport(
    val inputState: HomeV2InputState,
    val controller: HomeV2Controller,
    val chatAdapter: HomeV2LiveChatPort,
    val tabId: String,
    val pageLayout: HomeV2LiveInputComponent,
    val chatSession: ChatController,
    val topPadding: Float,
    val title: String,
    val onDismiss: () -> Any?,
    val showInput: Boolean,
    val onAction: (Any?) -> Any?,
    val onSend: () -> Any?,
    val onStop: () -> Any?,
    val chatConfig: ChatEventMarker,
    val skillsState: ChatSkillTag,
    val onSelect: (Any?) -> Any?,
    val onRetry: (Any?) -> Any?,
    val userState: UserProfile,
    val sessionId: String,
    val visible: Boolean,
    val allowDismiss: Boolean,
    val sheetController: HomeV2Controller,
    val scope: CoroutineScope,
    val sheetState: SheetState,
    val onFocus: (Any?) -> Any?,
    val onCancel: () -> Any?,
    val sessionStore: PageQuestionRequest,
    val expandedState: MutableState<Boolean>,
    val readyState: State<Boolean>,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Arguments arrive untyped in this order: the BoxScope, then the Composer, then the Int flags.
     * The casts below fail if a caller passes them differently.
     */
    override fun invoke(
        p1: Any?,
        p0: Any?,
        flags: Any?,
    ): Any? {
        var value = flags as Int
        val boxScope = p1 as BoxScope
        val composer = p0 as Composer
        // When bits 1 and 2 of the flags are both clear, the caller did not report whether
        // boxScope changed, so the composer is asked. It answers 4 for changed and 2 for
        // unchanged.
        if (value and 6 ==
            0
        ) {
            value =
                value or
                if (composer.changed(boxScope)) {
                    4
                } else {
                    2
                }
        }
        // The body runs unless flags and 19 equal 18. For example, flags 0 with an unchanged scope
        // become 2, and 2 and 19 is 2, so the body runs; flags 18 give 18, so the composer may
        // skip to the group end instead.
        if (composer.shouldExecute(
                value and 19 != 18,
                value and 1,
            )
        ) {
            // Tracing starts only while a trace is active, and the matching check at the end of
            // the body closes it.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1459674940,
                    value,
                    -1,
                    "com.bravador.ai.homev2.container.HomeV2PageQuestionSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeV2PageQuestionSheet.kt:151)",
                )
            }
            val inputState = inputState
            val isPageQuestionSheetOcrVisible = inputState.ocrVisibleFlow
            // Holds the negation of expandedState, so it is true while expandedState is false.
            // value3 and value4 below read the same negation again.
            val isPageQuestionSheetExpanded = !expandedState.value
            // Caches a reference to inputState.cancelPageQuestion in the next slot. It is rebuilt
            // only when inputState is a different instance or the slot is still empty, so
            // ChatContent receives the same callback object across recompositions.
            val z = composer.changedInstance(inputState)
            val rememberedValue =
                composer.rememberedValue()
            val cancelPageQuestion =
                if (z || rememberedValue === Composer.Empty) {
                    inputState::cancelPageQuestion.also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    rememberedValue
                }
            val controller = controller
            // The same caching, keyed on the controller instance alone.
            val z2 = composer.changedInstance(controller)
            val rememberedValue2 =
                composer.rememberedValue()
            val dismissPageQuestionSheet =
                if (z2 || rememberedValue2 === Composer.Empty) {
                    controller::dismissPageQuestionSheet.also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    rememberedValue2
                }
            // The requestDismiss reference is cached here but cast to a function only further
            // down, where it becomes the bridge's seventh argument.
            val z3 = composer.changedInstance(inputState)
            val rememberedValue3 =
                composer.rememberedValue()
            val rememberedValue4 =
                if (z3 || rememberedValue3 === Composer.Empty) {
                    inputState::requestDismiss.also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    rememberedValue3
                }
            val callback =
                cancelPageQuestion as () -> Any?
            val dismissCallback = dismissPageQuestionSheet as (Any?) -> Any?
            val z4 = composer.changedInstance(inputState)
            // Uses the non-short-circuit or, so both changedInstance calls run on every pass. Each
            // call records its value in a slot, and skipping one would shift the slots read after
            // it.
            val changedInstance =
                z4 or
                composer.changedInstance(controller)
            // Action callbacks 0 and 1 share inputState and controller and differ only in their
            // last argument. Each has its own slot and is rebuilt when either instance changes.
            val rememberedValue5 =
                composer.rememberedValue()
            val callback2 =
                if (changedInstance ||
                    rememberedValue5 === Composer.Empty
                ) {
                    HomeV2ActionCallback(
                        inputState,
                        controller,
                        0,
                    ).also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    rememberedValue5
                }
            val onImageCaptured =
                callback2 as (Any?) -> Any?
            val z5 = composer.changedInstance(inputState)
            val changedInstance2 =
                z5 or
                composer.changedInstance(controller)
            val rememberedValue6 =
                composer.rememberedValue()
            val callback3 =
                if (changedInstance2 ||
                    rememberedValue6 === Composer.Empty
                ) {
                    HomeV2ActionCallback(
                        inputState,
                        controller,
                        1,
                    ).also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    rememberedValue6
                }
            val onRetry2 =
                callback3 as (Any?) -> Any?
            val z6 = composer.changedInstance(inputState)
            // Keyed on inputState alone, since this callback captures nothing else.
            val rememberedValue7 =
                composer.rememberedValue()
            val onClear =
                if (z6 || rememberedValue7 === Composer.Empty) {
                    HomeV2InputCallback(
                        inputState,
                        2,
                    ).also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    rememberedValue7
                } as (Any?) -> Any?
            val requestDismiss =
                rememberedValue4 as () -> Any?
            val chatAdapter = chatAdapter
            val z7 = composer.changedInstance(chatAdapter)
            val tabId = tabId
            // tabId is compared with changed rather than changedInstance, so an equal string that
            // is a different object keeps the cached action.
            val z8 =
                z7 or composer.changed(tabId)
            val value2 =
                composer.rememberedValue()
            val rememberedValue8 =
                if (z8 || value2 === Composer.Empty) {
                    HomeV2ClearFlagAction(
                        chatAdapter,
                        tabId,
                        0,
                    ).also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    value2
                }
            val book =
                rememberedValue8 as () -> Any?
            val x1_s =
                HomeV2ChatContentBridge(
                    false,
                    callback,
                    dismissCallback,
                    onImageCaptured,
                    onRetry2,
                    onClear,
                    requestDismiss,
                    book,
                    isPageQuestionSheetExpanded,
                    isPageQuestionSheetOcrVisible,
                )
            // The bridge above receives false first and ends with the negated expansion flag and
            // the OCR flag from inputState. ChatContent below reads the pending count from
            // pageLayout.
            val pageLayout2 = pageLayout
            val intValue = pageLayout2.pendingCount.intValue
            val value3 =
                !expandedState.value
            val value4 =
                !expandedState.value
            // Fills the box and pushes the content down by topPadding, read as dp.
            val fillMaxSize =
                Modifier
                    .fillMaxSize()
                    .padding(top = topPadding.dp)
            // Keeps one composable lambda across recompositions under a fixed key, built from
            // pageLayout and 0 through ContentSlotLambda. ChatContent receives it as its fifth
            // argument.
            val composable = rememberComposableLambda(
                -1148668362,
                true,
                ContentSlotLambda(
                    pageLayout2,
                    0
                ),
                composer,
                54
            )
            // ChatContent receives the bridge, the pending count, the remembered composable and
            // the sheet's callbacks and state. Parameters the sheet does not use get null or
            // false.
            ChatContent(
                x1_s,
                intValue,
                0L,
                null,
                composable,
                true,
                title,
                onDismiss,
                fillMaxSize,
                value3,
                value4,
                false,
                false,
                showInput,
                onAction,
                null,
                null,
                false,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                onSend,
                onStop,
                null,
                null,
                chatSession,
                chatConfig,
                skillsState,
                null,
                null,
                null,
                null,
                null,
                onSelect,
                onRetry,
                false,
                userState,
                sessionId,
                composer,
                100688256,
                0,
                0,
                0,
                6,
                872388616,
                124,
            )
            // Drawn after ChatContent in the same box and aligned to the bottom centre, so it
            // stacks above the chat content there.
            pageLayout2.renderBottomOverlay(
                with(boxScope) { Modifier.align(Alignment.BottomCenter) },
                composer,
                0,
            )
            // The open action is keyed on visible, sheetController, inputState, scope, sheetState,
            // onFocus, tabId and onCancel. If any of them changes, a new HomeV2SheetAction with
            // index 0 replaces the cached one.
            val changed8 = composer.changed(visible)
            val changed2 =
                changed8 or composer.changedInstance(sheetController) or composer.changedInstance(inputState)
            val effect =
                changed2 or composer.changedInstance(scope)
            val changed3 =
                effect or composer.changed(sheetState)
            val changed4 =
                changed3 or composer.changed(onFocus) or composer.changed(tabId)
            val changedInstance5 =
                changed4 or composer.changed(onCancel)
            val changedInstance6 =
                composer.rememberedValue()
            val action =
                if (changedInstance5 || changedInstance6 === Composer.Empty) {
                    HomeV2SheetAction(
                        visible,
                        sheetController,
                        inputState,
                        scope,
                        expandedState,
                        sheetState,
                        onFocus,
                        tabId,
                        onCancel,
                        0,
                    ).also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    changedInstance6
                }
            // The close action, index 1, checks the same keys again with its own set of changed
            // calls, each reading its own slot.
            val changed5 =
                composer.changed(visible)
            val changed6 =
                changed5 or
                    composer.changedInstance(sheetController) or
                    composer.changedInstance(inputState)
            val changed7 = changed6 or composer.changedInstance(scope)
            val changedInstance10 =
                changed7 or composer.changed(sheetState) or composer.changed(onFocus)
            val changedInstance12 =
                changedInstance10 or composer.changed(tabId)
            val changedInstance13 =
                changedInstance12 or composer.changed(onCancel)
            val rememberedValue9 =
                composer.rememberedValue()
            val sheetClose =
                if (changedInstance13 || rememberedValue9 === Composer.Empty) {
                    HomeV2SheetAction(
                        visible,
                        sheetController,
                        inputState,
                        scope,
                        expandedState,
                        sheetState,
                        onFocus,
                        tabId,
                        onCancel,
                        1,
                    ).also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    rememberedValue9
                }
            // Both sheet actions are cast to no-argument functions for the header. The ready flag
            // is read from readyState on this pass and goes to the header as its sixth argument.
            val openFullChat =
                action as () -> Any?
            val closeSheet =
                sheetClose as () -> Any?
            val pendingTargetVisible =
                readyState.value
            val changedInstance14 =
                composer.changedInstance(inputState)
            val changed10 =
                changedInstance14 or composer.changedInstance(sheetController)
            // sessionStore is compared by equals, while inputState and sheetController are
            // compared by identity.
            val changed11 = composer.changed(sessionStore)
            val changedInstance15 = changed10 or changed11
            val rememberedValue10 =
                composer.rememberedValue()
            // Rebuilt when any of the three inputs changes; the header receives it as
            // dismissSheet.
            val dismissSheet =
                if (changedInstance15 || rememberedValue10 === Composer.Empty) {
                    HomeV2CallbackLambda(
                        inputState,
                        1,
                        sheetController,
                        sessionStore,
                    ).also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    rememberedValue10
                } as () -> Any?
            questionSheetHeader(
                visible,
                allowDismiss,
                openFullChat,
                closeSheet,
                null,
                pendingTargetVisible,
                dismissSheet,
                composer,
                0,
            )
            // Rendered after the header, with the same chatConfig, skillsState, userState and
            // send, stop and retry callbacks that ChatContent receives.
            HomeV2InputFeatureHost(
                pageLayout2,
                chatConfig,
                skillsState,
                title,
                userState,
                showInput,
                onDismiss,
                onSend,
                onStop,
                onRetry,
                "",
                false,
                null,
                null,
                composer,
                0,
                432,
                24576,
            )
            // Forwards flags and 0xe, which keeps the boxScope change bits set at the top. For
            // example, flags 16 with a changed scope become 20, and 20 and 14 give 4.
            HomeV2InputToast(
                boxScope,
                inputState,
                composer,
                value and 0xe
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps what the previous pass composed, so none of the callbacks above are
            // rebuilt.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
