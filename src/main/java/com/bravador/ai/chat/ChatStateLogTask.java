/*
 * Defers one of three small computations behind Function0, chosen by the constructor used. Variant
 * 0 builds a browser task web socket removal log line. Variant 1 builds a log line about an
 * assistant message's existing sub-messages. Variant 2 returns a Boolean computed from window
 * inset bottoms. The four Object slots and the flag mean different things in each variant, so the
 * casts in invoke hold only because each constructor fills the slots in the order its branch reads
 * them.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.ui.unit.Density;
import com.bravador.ai.ComposeHelpers;
import java.util.List;

public final class ChatStateLogTask implements kotlin.jvm.functions.Function0 {
    /**
     * Set only by the constructors, to 0, 1 or 2; any other value would take the inset branch.
     */
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean flag;

    public ChatStateLogTask(String reason, boolean removed, ChatApi chatApi, String sessionId, String taskId) {
        this.variant = 0;
        this.first = reason;
        this.flag = removed;
        this.fourth = chatApi;
        this.second = sessionId;
        this.third = taskId;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                String reason = (String) this.first;
                ChatApi chatApi = (ChatApi) this.fourth;
                chatApi.getClass();
                // Session and task ids are cut to their last 8 characters. The two counts are read
                // from chatApi when invoke runs, not when the task was created.
                String sessionIdSuffix = kotlin.text.StringsKt.takeLast((String) this.second, 8);
                String taskIdSuffix = kotlin.text.StringsKt.takeLast((String) this.third, 8);
                int activeTaskCount = chatApi.getStreamsById().size();
                int activeTaskSessionCount = chatApi.getCitationCache().size();
                StringBuilder removeBuilder = ComposeHelpers.buildFlagged("browserTaskWebSocket remove reason=", reason, " removed=", this.flag, " sessionIdSuffix=");
                removeBuilder.append(sessionIdSuffix).append(" taskIdSuffix=").append(taskIdSuffix).append(" activeBrowserTaskCount=");
                return removeBuilder.append(activeTaskCount).append(" activeBrowserTaskSessionCount=").append(activeTaskSessionCount).toString();
            case 1:
                String shortSessionId = ChatController.shortId((String) this.first);
                String shortAssistantMessageId = ChatController.shortId((String) this.second);
                String shortTaskId = ChatController.shortId((String) this.third);
                ChatMessage chatMessage = (ChatMessage) this.fourth;
                List subMessages;
                int subMessageCount;
                // A null message and a null sub-message list both log existingSubMessages=0.
                if (chatMessage != null && (subMessages = chatMessage.getSubMessages()) != null) {
                    subMessageCount = subMessages.size();
                } else {
                    subMessageCount = 0;
                }
                StringBuilder builder = new StringBuilder("sessionIdSuffix=").append(shortSessionId).append(" assistantMessageIdSuffix=").append(shortAssistantMessageId).append(" taskIdSuffix=");
                builder.append(shortTaskId).append(" existingSubMessages=").append(subMessageCount).append(" preservesCanonicalFinal=");
                builder.append(this.flag);
                return builder.toString();
            default:
                WindowInsets firstInsets = (WindowInsets) this.first;
                Density density = (Density) this.second;
                WindowInsets secondInsets = (WindowInsets) this.third;
                WindowInsets currentInsets = (WindowInsets) this.fourth;
                // All three bottoms are measured with the same Density, so they are compared in
                // the same units.
                int firstBottom = firstInsets.getBottom(density);
                int secondBottom = secondInsets.getBottom(density);
                int currentBottom = currentInsets.getBottom(density);
                // If both earlier insets equal the current bottom, nothing has changed and the
                // stored flag is returned; otherwise the result is whether the current bottom is
                // positive. For example, bottoms 0, 0 and 300 give true, while 300, 300 and 300
                // return the flag.
                if (firstBottom == currentBottom && secondBottom == currentBottom) {
                    return Boolean.valueOf(this.flag);
                }
                return Boolean.valueOf(currentBottom > 0);
        }
    }

    /**
     * Slot order: firstInsets in first, density in second, secondInsets in third and currentInsets
     * in fourth, matching the reads in the default branch.
     */
    public ChatStateLogTask(boolean flag, WindowInsets firstInsets, Density density, WindowInsets secondInsets, WindowInsets currentInsets) {
        this.variant = 2;
        this.flag = flag;
        this.first = firstInsets;
        this.second = density;
        this.third = secondInsets;
        this.fourth = currentInsets;
    }

    /**
     * Fills the slots in the order variant 1 reads them: the three ids in first to third and the
     * possibly null message in fourth.
     */
    public ChatStateLogTask(ChatController chatController, String sessionId, String assistantMessageId, String taskId, ChatMessage chatMessage, boolean preservesCanonicalFinal) {
        this.variant = 1;
        this.first = sessionId;
        this.second = assistantMessageId;
        this.third = taskId;
        this.fourth = chatMessage;
        this.flag = preservesCanonicalFinal;
    }
}
