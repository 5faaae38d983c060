package chat.render;

import com.bravador.ai.chat.ChatMessage;

public final class BottomAnchorEntry implements ChatListEntry {
    public static final BottomAnchorEntry INSTANCE = new BottomAnchorEntry();

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof BottomAnchorEntry);
    }

    public String getBaseKey() {
        return null;
    }

    public ChatMessage getMessage() {
        return null;
    }

    public String getContentType() {
        return "bottom-anchor";
    }

    /**
     * The key is fixed, so two bottom anchors in one list would share a key.
     */
    public String getKey() {
        return "message-list-bottom-anchor";
    }

    public int hashCode() {
        // A constant hash, consistent with every instance being equal.
        return 135037097;
    }

    public String toString() {
        return "BottomAnchor";
    }
}
