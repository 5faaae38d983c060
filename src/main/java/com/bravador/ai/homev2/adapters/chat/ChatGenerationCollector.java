/*
 * Reacts to each chat state emitted for one local session. It keeps the owner's alias map pointing
 * the state's remote id at that local session, fires start and finish haptic events through the
 * owner's event sink, and records the generating flag for the next emission. It then asks the
 * owner to refresh that session. The per-session ChatEntry carries state between emissions, so one
 * instance must see the states in order.
 */
package com.bravador.ai.homev2.adapters.chat;

import com.bravador.ai.chat.AccountKeys;
import com.bravador.ai.chat.ChatGenerationHapticEvent;
import com.bravador.ai.chat.ChatState;
import com.bravador.ai.homev2.container.effects.ChatGenerationHapticHandler;

import app.home.state.ChatTarget;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ChatGenerationCollector implements FlowCollector {
    public final HomeV2LiveChatPort owner;
    public final ChatEntry hapticState;
    public final String sessionId;

    public ChatGenerationCollector(HomeV2LiveChatPort owner, ChatEntry hapticState, String sessionId) {
        this.owner = owner;
        this.hapticState = hapticState;
        this.sessionId = sessionId;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        ChatGenerationHapticEvent chatGenerationHapticEvent;
        ChatState chatState = (ChatState) value;
        String rawSessionId = chatState.sessionId;
        boolean isGenerating = chatState.isGenerating;
        // Local placeholder sessions are not aliased.
        String remoteSessionId = (rawSessionId == null || StringsKt.startsWith(rawSessionId, "local_session_", false)) ? null : rawSessionId;
        HomeV2LiveChatPort homeV2LiveChatPort = owner;
        LinkedHashMap linkedHashMap = homeV2LiveChatPort.sessionAliases;
        String localSessionId = sessionId;
        // Matching entries are dropped first, even when the remote id is null; in that case no
        // alias is added back.
        kotlin.collections.CollectionsKt.removeAll(linkedHashMap.entrySet(), new SelectionFunction(localSessionId, remoteSessionId, 0));
        if (remoteSessionId != null) {
            homeV2LiveChatPort.sessionAliases.put(remoteSessionId, new ChatTarget(localSessionId));
        }
        ChatEntry chatEntry = hapticState;
        ChatGenerationHapticHandler chatGenerationHapticHandler = homeV2LiveChatPort.eventSink;
        if (AccountKeys.hasAssistantText(chatState.messages, chatEntry.emittedStart, isGenerating)) {
            chatEntry.emittedStart = true;
            chatGenerationHapticHandler.invoke(ChatGenerationHapticEvent.Started);
        }
        Boolean wasGenerating = chatEntry.wasGenerating;
        // On the first emission wasGenerating is null, so Finished can fire only after a
        // generating state has been seen; a change from true to false fires it once.
        if (wasGenerating != null && wasGenerating.booleanValue() && !isGenerating) {
            chatGenerationHapticEvent = ChatGenerationHapticEvent.Finished;
        } else {
            chatGenerationHapticEvent = null;
        }
        if (chatGenerationHapticEvent != null) {
            chatGenerationHapticHandler.invoke(chatGenerationHapticEvent);
        }
        // Cleared only after the finish check, so the next generation begins with emittedStart
        // false.
        if (!isGenerating) {
            chatEntry.emittedStart = false;
        }
        // Stored last so that the next emission compares against this state.
        chatEntry.wasGenerating = Boolean.valueOf(isGenerating);
        homeV2LiveChatPort.refreshState(localSessionId);
        return Unit.INSTANCE;
    }
}
