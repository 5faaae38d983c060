/*
 * Holds a selector and two untyped captured values. On each one-argument invoke it casts them to
 * the types one of four branches needs and returns that branch's result: the first three delegate
 * to ChatContentKt, and the last builds message parts through AppUtils.
 */
package com.bravador.ai.homev2.content;

import chat.render.ChatMessageRenderDescriptor;

import app.helpers.AppUtils;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.chat.ChatInputState;
import com.bravador.ai.chat.ChatMessage;
import com.bravador.ai.chat.ChatMode;

import java.util.List;

import kotlin.collections.EmptySet;

import navigation.ValueCallback2;

/**
 * Single-argument callback over two captured values; {@code kind} picks the behaviour.
 */
public final class ChatContentFunction implements ValueCallback2 {
    public final int kind;
    /**
     * first and second have no fixed type; their meaning depends on kind, and a pairing that does
     * not match the branch throws ClassCastException at invoke, not at construction.
     */
    public final Object first;
    public final Object second;

    public ChatContentFunction(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                return ChatContentKt.matchesMessageState((MutableState) first, (MutableState) second, (ChatMessage) obj);
            case 1:
                return ChatContentKt.matchesMessageList((List) first, (State) second, (ChatMessage) obj);
            case 2:
                return ChatContentKt.applyInput((ChatInputState) first, (ValueCallback2) second, (String) obj);
            default:
                {
                    ChatMessage message = (ChatMessage) first;
                    ChatMode mode = (ChatMode) second;
                    ChatMessageRenderDescriptor descriptor = (ChatMessageRenderDescriptor) obj;
                    CubicBezierEasing cubicBezierEasing = ChatComposables2.messageEasing;
                    // The boolean argument is true when visibleMessageBlocks, asked with an empty
                    // set and false, returns a non-empty result. A message with two visible blocks
                    // gives true; one with none gives false.
                    return AppUtils.buildMessageParts(message, !ChatComposables2.visibleMessageBlocks(message, mode, EmptySet.INSTANCE, false).isEmpty(), descriptor);
                }
        }
    }
}
