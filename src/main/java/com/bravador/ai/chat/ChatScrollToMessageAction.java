/*
 * Handles a jump to a message. Three shared MutableState values are written synchronously. Then a
 * coroutine in the given scope receives those same state objects along with the message list, list
 * state, index bounds, anchor, density and result state.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

import java.util.List;

import chat.render.MessageBodyAnchor;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import navigation.ActionCallback;

/** Marks the target message, clears the highlight, and launches the coroutine that scrolls to it. */
public final class ChatScrollToMessageAction implements ActionCallback {
    public final String targetId;
    public final CoroutineScope scope;
    public final MutableState targetState;
    public final MutableState highlightState;
    public final MutableState visibleState;
    public final List messages;
    public final boolean enabled;
    public final LazyListState listState;
    /**
     * startIndex and endIndex are handed unchanged to the coroutine; this class never reads them.
     */
    public final int startIndex;
    public final int endIndex;
    public final MutableState pendingState;
    public final MessageBodyAnchor callback;
    public final Density density;
    public final MutableState resultState;

    public ChatScrollToMessageAction(String targetId, CoroutineScope scope, MutableState targetState, MutableState highlightState, MutableState visibleState, List messages, boolean enabled, LazyListState listState, int startIndex, int endIndex, MutableState pendingState, MessageBodyAnchor callback, Density density, MutableState resultState) {
        this.targetId = targetId;
        this.scope = scope;
        this.targetState = targetState;
        this.highlightState = highlightState;
        this.visibleState = visibleState;
        this.messages = messages;
        this.enabled = enabled;
        this.listState = listState;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.pendingState = pendingState;
        this.callback = callback;
        this.density = density;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke() {
        String targetId = this.targetId;
        // Written before launch, so the coroutine, which holds the same state objects, starts with
        // the target set and the highlight cleared.
        targetState.setValue(targetId);
        highlightState.setValue(null);
        visibleState.setValue(Boolean.TRUE);
        // With EmptyCoroutineContext and CoroutineStart.DEFAULT the work is scheduled on the
        // scope's dispatcher right away, and invoke returns without waiting for the scroll.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatScreenKt$ChatScreen$86$4$1$1$1$4$3$1$1(
                messages, enabled, listState, startIndex, endIndex,
                pendingState, targetId, callback, density,
                targetState, highlightState, visibleState, resultState,
                null));
        return Unit.INSTANCE;
    }
}
