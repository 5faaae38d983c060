/*
 * Captures every argument of HomeV2ChatContentKt.ChatActionMenu, including the caller's two
 * change-flag words, so the same menu call can be repeated later with the same inputs. Compose
 * calls invoke with a Composer and an integer. Invoke ignores that integer, recomputes both flag
 * words through RecomposeScopeImplKt.updateChangedFlags and forwards all stored fields in call
 * order. Every field is final, so different inputs need a new instance.
 */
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

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ChatContentComposable implements Function2 {
    public final long anchorOffset;
    public final Rect bounds;
    /**
     * Change-flag words as the original call received them; invoke runs each through
     * updateChangedFlags before passing it on.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final ChatSelectionState chatState;
    public final List items;
    public final ChatMessageActionMenuPresentation message;
    public final kotlin.jvm.functions.Function1 onAction;
    public final kotlin.jvm.functions.Function1 onCopy;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function0 onFinish;
    public final Function2 onLayout;
    public final Function2 onMeasure;
    public final kotlin.jvm.functions.Function0 onReadAloud;
    public final kotlin.jvm.functions.Function1 onRetry;
    public final kotlin.jvm.functions.Function1 onShare;
    public final ChatReadAloudPhase readAloudPhase;
    public final ChatState session;
    public final String text;
    public final ChatController presentation;

    /**
     * Parameter order differs from the field declaration order, and invoke forwards the fields in
     * this parameter order. A new argument must be added to the constructor, the field list and
     * the forwarding call at matching positions.
     */
    public ChatContentComposable(ChatMessageActionMenuPresentation message, ChatState session, ChatController presentation, List items, Rect bounds, long anchorOffset, ChatSelectionState chatState, String text, ChatReadAloudPhase readAloudPhase, kotlin.jvm.functions.Function0 onReadAloud, kotlin.jvm.functions.Function1 onAction, Function2 onMeasure, kotlin.jvm.functions.Function0 onDismiss, Function2 onLayout, kotlin.jvm.functions.Function1 onRetry, kotlin.jvm.functions.Function1 onCopy, kotlin.jvm.functions.Function1 onShare, kotlin.jvm.functions.Function0 onFinish, int changedFlags, int changedFlags2) {
        this.message = message;
        this.session = session;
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
        // Only the first word gets bit 0 set before the update; for example, a stored changedFlags
        // of 4 is passed as updateChangedFlags(5), while changedFlags2 goes in as stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        HomeV2ChatContentKt.ChatActionMenu(this.message, this.session, this.presentation, this.items, this.bounds, this.anchorOffset, this.chatState, this.text, this.readAloudPhase, this.onReadAloud, this.onAction, this.onMeasure, this.onDismiss, this.onLayout, this.onRetry, this.onCopy, this.onShare, this.onFinish, composer, updateChangedFlags, updateChangedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
