package com.bravador.ai.chat;

public final class ChatMessageFilter {
    public static final ChatMessageFilter instance;

    static {
        ChatMessageFilter filter = new ChatMessageFilter();
        instance = filter;
    }

    /**
     * A segment is displayable only when it renders markdown and its tone is neither Tool nor
     * Status. A markdown segment with a null tone also counts as displayable.
     */
    public static final boolean isDisplayable(ChatMessageFilter filter, ChatMessageBodySegment stateMap) {
        if (stateMap.rendersMarkdown) {
            boolean hasContent;
            if (stateMap.tone != ChatMessageBodyTone.Tool) {
                if (stateMap.tone != ChatMessageBodyTone.Status) {
                    hasContent = true;
                } else {
                    hasContent = false;
                }
            } else {
                hasContent = false;
            }
            if (hasContent) {
                return true;
            }
        }
        return false;
    }
}
