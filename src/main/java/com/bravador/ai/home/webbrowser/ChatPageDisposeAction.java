/*
 * Runs one of two actions, picked by variant. Variant 0 applies a bookmark selection to three
 * Compose states. Any other variant builds a line of text describing the chat page controller at
 * dispose time and returns that string instead of Unit. What first, second and the two states hold
 * depends on the variant, so the caller must pass matching types or the casts in invoke fail.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.StringBuilders;
import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.chat.ChatUiState;
import com.bravador.ai.homev2.content.ChatContentKt;

import kotlin.Unit;
import navigation.ActionCallback;

public final class ChatPageDisposeAction implements ActionCallback {
    public final int variant;
    public final Object first;
    public final Object second;
    public final State firstState;
    public final State secondState;

    public ChatPageDisposeAction(Object first, Object second, State firstState, State secondState, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 expects second, firstState and secondState to be MutableState and first to be
        // a HomeWebBrowserBookmarkItem. second is cleared before the bookmark is stored and its
        // title is copied into secondState.
        switch (this.variant) {
            case 0: {
                ((MutableState) this.second).setValue(null);
                MutableState selectedState = (MutableState) this.firstState;
                HomeWebBrowserBookmarkItem bookmarkItem = (HomeWebBrowserBookmarkItem) this.first;
                selectedState.setValue(bookmarkItem);
                ((MutableState) this.secondState).setValue(bookmarkItem.title);
                return Unit.INSTANCE;
            }
            default: {
                // Here first is the controller id and second a ChatUiState, and the two states are
                // read only through the ChatContentKt helpers.
                String controllerId = (String) this.first;
                boolean isActive = ChatContentKt.isChatActive(this.firstState);
                boolean roomObserverActive = ChatContentKt.isRoomObserverActive(this.secondState);
                ChatUiState chatUiState = (ChatUiState) this.second;
                String sessionIdSuffix = ChatComposables2.sessionIdSuffix(chatUiState.sessionId);
                boolean isGenerating = chatUiState.isGenerating;
                int messageCount = chatUiState.messages.size();
                // The returned text carries controllerId, isActive, roomObserverActive,
                // sessionIdSuffix, isGenerating and messageCount as name=value pairs, in that
                // order.
                StringBuilder builder = StringBuilders.create("chatPage lifecycle dispose controllerId=", controllerId, " isActive=", isActive, " roomObserverActive=");
                StringBuilders.append(builder, roomObserverActive, " sessionIdSuffix=", sessionIdSuffix, " isGenerating=");
                return builder.append(isGenerating).append(" messageCount=").append(messageCount).toString();
            }
        }
    }
}
