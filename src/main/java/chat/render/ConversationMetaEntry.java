/*
 * Single shared row with key and content type "conversation-meta" and no message, so getBaseKey
 * and getMessage return null.
 */
package chat.render;

import com.bravador.ai.chat.ChatMessage;

public final class ConversationMetaEntry implements ChatListEntry {
    public static final ConversationMetaEntry INSTANCE = new ConversationMetaEntry();

    public boolean equals(Object obj) {
        // Any ConversationMetaEntry equals any other, and the fixed hash keeps that consistent.
        return this == obj || (obj instanceof ConversationMetaEntry);
    }

    public String getBaseKey() {
        return null;
    }

    public ChatMessage getMessage() {
        return null;
    }

    public String getContentType() {
        return "conversation-meta";
    }

    public String getKey() {
        return "conversation-meta";
    }

    public int hashCode() {
        return -1884613487;
    }

    public String toString() {
        return "ConversationMeta";
    }
}
