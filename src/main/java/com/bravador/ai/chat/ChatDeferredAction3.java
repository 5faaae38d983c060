/*
 * Runs one of four deferred jobs, picked by the kind each constructor sets: 0 builds an
 * open-session message, 1 a LaTeX premeasure message, 2 creates a hidden WebView holder for a
 * Mermaid render, and 3 logs a composed user row. The constructors pack their differing arguments
 * into the shared slots name, payload and extra, and invoke casts them back by kind, so a slot's
 * type depends on kind.
 */
package com.bravador.ai.chat;

import android.os.Trace;
import android.widget.FrameLayout;

import com.bravador.ai.user.UserProfile;

import java.util.List;

import kotlin.Unit;
import navigation.ActionCallback;

public final class ChatDeferredAction3 implements ActionCallback {
    public final int kind;
    /**
     * Holds a String session id for kind 0, a String name for kind 1, a FrameLayout container for
     * kind 2 and a ChatMessage for kind 3.
     */
    public final Object name;
    public final Object payload;
    public final long timeMs;
    public final Object extra;

    public ChatDeferredAction3(String name, long timeMs, List list, List list2) {
        this.kind = 1;
        this.name = name;
        this.timeMs = timeMs;
        this.payload = list;
        this.extra = list2;
    }

    public ChatDeferredAction3(AttemptCounter attemptCounter, ChatMessage chatMessage, UserProfile userProfile, long timeMs) {
        this.kind = 3;
        this.payload = attemptCounter;
        this.name = chatMessage;
        this.extra = userProfile;
        this.timeMs = timeMs;
    }

    public ChatDeferredAction3(long timeMs, ChatController chatController, String name, ChatSessionDetail chatSessionDetail) {
        this.kind = 0;
        this.timeMs = timeMs;
        this.payload = chatController;
        this.name = name;
        this.extra = chatSessionDetail;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i == 0) {
            ChatController controller = (ChatController) this.payload;
            String sessionId = (String) this.name;
            ChatSessionDetail detail = (ChatSessionDetail) this.extra;
            return ChatController$openSession$6.openSessionMessage(this.timeMs, controller, sessionId, detail);
        }
        if (i == 1) {
            String str = (String) this.name;
            List list = (List) this.payload;
            List list2 = (List) this.extra;
            return ChatLatexPremeasureKt$rememberChatLatexPremeasureReady$2$1.premeasureMessage(str, this.timeMs, list, list2);
        }
        // Reached by kind 3, the only constructor value left once kinds 0 and 1 have returned and
        // kind 2 is excluded.
        if (i != 2) {
            AttemptCounter counter = (AttemptCounter) this.payload;
            ChatMessage message = (ChatMessage) this.name;
            UserProfile userProfile = (UserProfile) this.extra;
            Number nextAttempt = counter.nextAttempt();
            // A null attempt number means no event is logged, and Unit is returned either way.
            if (nextAttempt != null) {
                int attempt = nextAttempt.intValue();
                ChatPerfStats.logPerfEvent("multi_chat_user_row_composed", new ChatPerfStatsKt(message, userProfile, attempt, this.timeMs));
            }
            return Unit.INSTANCE;
        }
        ChatMarkdownMermaidRenderKey renderKey = (ChatMarkdownMermaidRenderKey) this.payload;
        FrameLayout container = (FrameLayout) this.name;
        ActionCallback rememberMermaidLatencyLogger = (ActionCallback) this.extra;
        long j5 = this.timeMs;
        // The begin event is registered before the trace section opens, and the end event only
        // after the holder is built, so a throwing constructor logs a begin with no end.
        ChatMermaidRenderer.registerMermaidRender(renderKey, "bitmap_create_begin", new DeferredLogSupplier(j5, rememberMermaidLatencyLogger, 2));
        Trace.beginSection("Mermaid.bitmapCreate");
        try {
            HiddenWebViewHolder hiddenWebViewHolder = new HiddenWebViewHolder(container);
            ChatMermaidRenderer.registerMermaidRender(renderKey, "bitmap_create_end", new DeferredLogSupplier(j5, hiddenWebViewHolder, 3));
            return hiddenWebViewHolder;
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Kind 2 stores the render key in payload and the container in name, a different use of those
     * slots from the other constructors.
     */
    public ChatDeferredAction3(ChatMarkdownMermaidRenderKey renderKey, FrameLayout container, long timeMs, ActionCallback actionCallback) {
        this.kind = 2;
        this.payload = renderKey;
        this.name = container;
        this.timeMs = timeMs;
        this.extra = actionCallback;
    }
}
