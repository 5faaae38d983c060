/*
 * Stores four untyped objects and a kind. On invoke it casts them for one of three calls: building
 * a message presentation, running ChatContentKt.runWithStates, or a menu action guarded by a
 * check. The first two branches return what their callee returns; the last returns
 * kotlin.Unit.INSTANCE.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.chat.ChatController;
import com.bravador.ai.chat.ChatMessageActionMenuPresentation;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class MultiCaseAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public MultiCaseAction(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke() {
        ChatMessageActionMenuPresentation chatMessageActionMenuPresentation;
        Object obj;
        switch (this.kind) {
            case 0:
                return ChatContentMessagePresentationKt$rememberHomeV2ChatMessagePresentation$1$1.buildPresentation((ArrayList) this.first, (String) this.second, (List) this.third, (List) this.fourth);
            case 1:
                return ChatContentKt.runWithStates((kotlin.jvm.functions.Function0) this.first, (State) this.second, (MutableState) this.third, (MutableState) this.fourth);
            // Here first is the callback, second the presentation, third the completion action and
            // fourth the controller; the argument order differs from the other branches.
            default:
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) this.first;
                chatMessageActionMenuPresentation = (ChatMessageActionMenuPresentation) this.second;
                kotlin.jvm.functions.Function0 onDone = (kotlin.jvm.functions.Function0) this.third;
                obj = this.fourth;
                // The callback receives the presentation's message only when canRunMenuAction
                // accepts the controller and presentation. onDone runs afterwards in both cases.
                if (HomeV2ChatContentKt.canRunMenuAction((ChatController) obj, chatMessageActionMenuPresentation)) {
                    callback.invoke(chatMessageActionMenuPresentation.message);
                }
                onDone.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
