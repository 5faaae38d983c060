/*
 * Builds the chat page's dispose log line from values read when invoke runs: the controller id,
 * two boolean Compose states, and the session id suffix, generating flag and message count of the
 * captured ChatUiState.
 */
package com.bravador.ai.chat;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.runtime.State;
import com.bravador.ai.ComposeHelpers;
import navigation.ActionCallback;

public final class ChatPageDisposeLogMessage implements ActionCallback {
    public final String controllerId;
    public final ChatUiState chatState;
    public final State isActiveState;
    public final State roomObserverActiveState;

    public ChatPageDisposeLogMessage(String controllerId, ChatUiState chatState, State state, State state2) {
        this.controllerId = controllerId;
        this.chatState = chatState;
        this.isActiveState = state;
        this.roomObserverActiveState = state2;
    }

    @Override
    public final Object invoke() {
        CubicBezierEasing easing = ChatComposables2.easing;
        // Both states are unboxed as Boolean, so a state holding null or a non-Boolean value
        // throws here.
        boolean booleanValue = ((Boolean) this.isActiveState.getValue()).booleanValue();
        boolean booleanValue2 = ((Boolean) this.roomObserverActiveState.getValue()).booleanValue();
        ChatUiState chatState = this.chatState;
        String sessionIdSuffix = ChatComposables2.sessionIdSuffix(chatState.sessionId);
        boolean isGenerating = chatState.isGenerating;
        int messageCount = chatState.messages.size();
        // The two helpers append label and value pairs to one StringBuilder. The final appends
        // must come after them to keep the fields in order.
        StringBuilder sb = ComposeHelpers.buildFlagged("chatPage lifecycle dispose controllerId=", this.controllerId, " isActive=", booleanValue, " roomObserverActive=");
        ComposeHelpers.appendBoolAndStrings(sb, booleanValue2, " sessionIdSuffix=", sessionIdSuffix, " isGenerating=");
        return sb.append(isGenerating).append(" messageCount=").append(messageCount).toString();
    }
}
