/*
 * Runs one of two member or chat actions as a no-argument callback, with every state holder it
 * needs captured ahead of time. Each constructor fills the generic Object fields with different
 * types, and the kind field tells invoke how to cast them back. Kinds 0 and 1 forward to
 * MemberScreensKt.applyOrderPriceChoice with a final flag of false or true. Kind 2 is set only by
 * the chat constructor and forwards to ChatContentKt.runChatMessageAction. The constructor and the
 * kind value must match, or the casts in invoke fail.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.ChatController;
import com.bravador.ai.chat.ChatMessageActionMenuPresentation;
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer;
import com.bravador.ai.homev2.content.ChatContentKt;
import com.bravador.ai.homev2.content.HomeV2ChatBridge;
import com.bravador.ai.member.MemberApi;
import com.bravador.ai.member.MemberOrderPriceChoice;

import java.util.Map;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class MemberActionRunner implements Function0 {
    public final int kind;
    /**
     * Holds a MemberOrderPriceChoice for kinds 0 and 1, or a ChatMessageActionMenuPresentation for
     * kind 2.
     */
    public final Object subject;
    /**
     * Holds a MutableState for kinds 0 and 1, or a HomeV2ChatBridge for kind 2.
     */
    public final Object detail;
    public final CoroutineScope scope;
    public final MutableState hostState;
    public final MutableState panelState;
    public final MutableState progressState;
    public final MutableState resultState;
    public final MutableState messageState;
    public final MutableState selectionState;
    /**
     * Holds a MutableState for kinds 0 and 1, or a TencentTtsSpeechSynthesizer for kind 2.
     */
    public final Object auxiliary;
    public final MutableState visibleState;
    public final MutableState dialogState;
    public final MutableState pendingState;
    public final MutableState errorState;
    public final MutableState dataState;
    public final MutableState flagState;
    /**
     * Holds a MemberApi for kinds 0 and 1, or a ChatController for kind 2.
     */
    public final Object service;
    /**
     * Holds the plan name String for kinds 0 and 1, or a Map for kind 2.
     */
    public final Object payload;
    /**
     * Holds the plan id for kinds 0 and 1, or the chat action key for kind 2.
     */
    public final String key;
    /**
     * Holds a Function1 result callback for kinds 0 and 1, or a Function0 completion callback for
     * kind 2. The field is typed as the common Function so one field can hold either.
     */
    public final Function callback;

    public MemberActionRunner(ChatMessageActionMenuPresentation presentation, HomeV2ChatBridge bridge, CoroutineScope scope,
            MutableState hostState, MutableState panelState, MutableState progressState, MutableState resultState,
            MutableState messageState, MutableState selectionState, TencentTtsSpeechSynthesizer synthesizer,
            MutableState visibleState, MutableState dialogState, MutableState pendingState, MutableState errorState,
            MutableState dataState, MutableState flagState, ChatController controller, Map payload, String key,
            Function0 callback) {
        // The chat constructor always fixes kind at 2, so invoke takes the default branch and
        // casts the fields back to the chat types assigned below.
        this.kind = 2;
        this.subject = presentation;
        this.detail = bridge;
        this.scope = scope;
        this.hostState = hostState;
        this.panelState = panelState;
        this.progressState = progressState;
        this.resultState = resultState;
        this.messageState = messageState;
        this.selectionState = selectionState;
        this.auxiliary = synthesizer;
        this.visibleState = visibleState;
        this.dialogState = dialogState;
        this.pendingState = pendingState;
        this.errorState = errorState;
        this.dataState = dataState;
        this.flagState = flagState;
        this.service = controller;
        this.payload = payload;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // The branch decides which cast set applies. Kinds 0 and 1 read the member order types,
        // and every other kind reads the chat types.
        switch (this.kind) {
            case 0:
                {
                    MemberOrderPriceChoice choice = (MemberOrderPriceChoice) this.subject;
                    MemberApi plan = (MemberApi) this.service;
                    String planName = (String) this.payload;
                    Function1 onResult = (Function1) this.callback;
                    MutableState detailState = (MutableState) this.detail;
                    MutableState auxiliaryState = (MutableState) this.auxiliary;
                    // Kind 0 passes false as the last argument, and this is the only difference
                    // from kind 1. The argument order here differs from the field order, for
                    // example key comes before planName. Any reordering must match
                    // applyOrderPriceChoice's parameters.
                    MemberScreensKt.applyOrderPriceChoice(scope, hostState, panelState, plan, key, planName,
                            progressState, resultState, messageState, selectionState, visibleState, onResult,
                            dialogState, pendingState, errorState, dataState, flagState, detailState, auxiliaryState,
                            choice, false);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    MemberOrderPriceChoice choice = (MemberOrderPriceChoice) this.subject;
                    MemberApi plan = (MemberApi) this.service;
                    String planName = (String) this.payload;
                    Function1 onResult = (Function1) this.callback;
                    MutableState detailState = (MutableState) this.detail;
                    MutableState auxiliaryState = (MutableState) this.auxiliary;
                    // Kind 1 makes the same call as kind 0 but passes true as the final flag.
                    MemberScreensKt.applyOrderPriceChoice(scope, hostState, panelState, plan, key, planName,
                            progressState, resultState, messageState, selectionState, visibleState, onResult,
                            dialogState, pendingState, errorState, dataState, flagState, detailState, auxiliaryState,
                            choice, true);
                    return Unit.INSTANCE;
                }
            default:
                {
                    ChatMessageActionMenuPresentation presentation = (ChatMessageActionMenuPresentation) this.subject;
                    HomeV2ChatBridge bridge = (HomeV2ChatBridge) this.detail;
                    TencentTtsSpeechSynthesizer synthesizer = (TencentTtsSpeechSynthesizer) this.auxiliary;
                    ChatController controller = (ChatController) this.service;
                    Map map = (Map) this.payload;
                    Function0 onDone = (Function0) this.callback;
                    // Unlike the member branches, this branch returns whatever
                    // runChatMessageAction returns instead of Unit.INSTANCE.
                    return ChatContentKt.runChatMessageAction(presentation, bridge, scope, hostState, panelState,
                            progressState, resultState, messageState, selectionState, synthesizer, visibleState,
                            dialogState, pendingState, errorState, dataState, flagState, controller, map, key, onDone);
                }
        }
    }

    /**
     * This order-choice constructor must receive kind 0 or 1. Any other value routes invoke to the
     * chat branch, where casting the choice to ChatMessageActionMenuPresentation throws
     * ClassCastException.
     */
    public MemberActionRunner(MemberOrderPriceChoice choice, CoroutineScope scope, MutableState hostState,
            MutableState panelState, MemberApi plan, String planId, String planName, MutableState progressState,
            MutableState resultState, MutableState messageState, MutableState selectionState,
            MutableState visibleState, Function1 onResult, MutableState dialogState, MutableState pendingState,
            MutableState errorState, MutableState dataState, MutableState flagState, MutableState detailState,
            MutableState auxiliaryState, int kind) {
        this.kind = kind;
        this.subject = choice;
        this.scope = scope;
        this.hostState = hostState;
        this.panelState = panelState;
        this.service = plan;
        this.key = planId;
        this.payload = planName;
        this.progressState = progressState;
        this.resultState = resultState;
        this.messageState = messageState;
        this.selectionState = selectionState;
        this.visibleState = visibleState;
        this.callback = onResult;
        this.dialogState = dialogState;
        this.pendingState = pendingState;
        this.errorState = errorState;
        this.dataState = dataState;
        this.flagState = flagState;
        this.detail = detailState;
        this.auxiliary = auxiliaryState;
    }
}
