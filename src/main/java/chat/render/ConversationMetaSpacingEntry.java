/*
 * Single shared spacing row with no message. Every instance is equal to every other and shares one
 * fixed hash.
 */
package chat.render;

import com.bravador.ai.chat.ChatMessage;

public final class ConversationMetaSpacingEntry implements ChatListEntry {
    public static final ConversationMetaSpacingEntry INSTANCE = new ConversationMetaSpacingEntry();

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof ConversationMetaSpacingEntry);
    }

    public String getBaseKey() {
        return null;
    }

    public ChatMessage getMessage() {
        return null;
    }

    public String getContentType() {
        // Shares the content type "spacing" with the composer spacer, while its key
        // "conversation-meta-spacing" keeps the two rows apart.
        return "spacing";
    }

    public String getKey() {
        return "conversation-meta-spacing";
    }

    public int hashCode() {
        return -481668494;
    }

    public String toString() {
        return "ConversationMetaSpacing";
    }
}
