package com.bravador.ai.homev2.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.geometry.Rect;

import com.bravador.ai.chat.ChatController;
import com.bravador.ai.chat.ChatMessageActionMenuPresentation;
import com.bravador.ai.chat.ChatReadAloudPhase;
import com.bravador.ai.chat.ChatSelectionState;
import com.bravador.ai.chat.ChatState;

import java.util.List;

import kotlin.v;

import s4.n;

/**
 * Re-enters ChatActionMenu with the captured arguments when its recompose scope restarts.
 */
public final class ChatContentComposable implements n {
    public final long anchorOffset;
    public final Rect bounds;
    public final int changedFlags;
    public final int changedFlags2;
    public final ChatSelectionState chatState;
    public final List items;
    public final ChatMessageActionMenuPresentation message;
    public final s4.k_2 onAction;
    public final s4.k_2 onCopy;
    public final s4.a_2 onDismiss;
    public final s4.a_2 onFinish;
    public final n onLayout;
    public final n onMeasure;
    public final s4.a_2 onReadAloud;
    public final s4.k_2 onRetry;
    public final s4.k_2 onShare;
    public final ChatReadAloudPhase readAloudPhase;
    public final ChatState session;
    public final String text;
    public final ChatController presentation;

    public ChatContentComposable(ChatMessageActionMenuPresentation message, ChatState session, ChatController presentation, List items, Rect bounds, long anchorOffset, ChatSelectionState chatState, String text, ChatReadAloudPhase readAloudPhase, s4.a_2 onReadAloud, s4.k_2 onAction, n onMeasure, s4.a_2 onDismiss, n onLayout, s4.k_2 onRetry, s4.k_2 onCopy, s4.k_2 onShare, s4.a_2 onFinish, int changedFlags, int changedFlags2) {
        this.message = message;
        this.session = session;
        // The field named presentation holds the ChatController and is passed third. The order
        // must match ChatActionMenu's parameters, not the field names.
        this.presentation = presentation;
        this.items = items;
        this.bounds = bounds;
        this.anchorOffset = anchorOffset;
        this.chatState = chatState;
        this.text = text;
        this.readAloudPhase = readAloudPhase;
        this.onReadAloud = onReadAloud;
        this.onAction = onAction;
        this.onMeasure = onMeasure;
        this.onDismiss = onDismiss;
        this.onLayout = onLayout;
        this.onRetry = onRetry;
        this.onCopy = onCopy;
        this.onShare = onShare;
        this.onFinish = onFinish;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 of the first flags word forces this call to run again. The second word is only
        // refreshed.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        HomeV2ChatContentKt.ChatActionMenu(this.message, this.session, this.presentation, this.items, this.bounds, this.anchorOffset, this.chatState, this.text, this.readAloudPhase, this.onReadAloud, this.onAction, this.onMeasure, this.onDismiss, this.onLayout, this.onRetry, this.onCopy, this.onShare, this.onFinish, composer, updateChangedFlags, updateChangedFlags2);
        return v.a;
    }
}
