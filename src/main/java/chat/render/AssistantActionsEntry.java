/*
 * A chat list row with content type "assistant-actions", built from a message render descriptor
 * and a visibility flag. The constructor derives the key, base key and message from the descriptor
 * once, so every getter only returns a stored field.
 */
package chat.render;

import com.bravador.ai.chat.ChatMessage;

public final class AssistantActionsEntry implements ChatListEntry {
    public final String baseKey;
    public final ChatMessage block;
    public final String contentType;
    public final ChatMessageRenderDescriptor descriptor;
    public final boolean isVisible;
    public final String key;

    public AssistantActionsEntry(ChatMessageRenderDescriptor chatMessageRenderDescriptor, boolean isVisible) {
        this.descriptor = chatMessageRenderDescriptor;
        this.isVisible = isVisible;
        String messageKey = chatMessageRenderDescriptor.getMessageKey();
        // The row key is the message key plus a suffix, so "m1" gives "m1:actions". The base key
        // keeps the plain message key.
        this.key = messageKey + ":actions";
        this.contentType = "assistant-actions";
        this.baseKey = messageKey;
        this.block = chatMessageRenderDescriptor.getMessage();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AssistantActionsEntry) {
            AssistantActionsEntry assistantActionsEntry = (AssistantActionsEntry) obj;
            // Only the descriptor and the flag are compared; the other fields are derived from the
            // descriptor, so they match whenever it does.
            if (this.descriptor.equals(assistantActionsEntry.descriptor) && this.isVisible == assistantActionsEntry.isVisible) {
                return true;
            }
        }
        return false;
    }

    public String getBaseKey() {
        return this.baseKey;
    }

    public ChatMessage getMessage() {
        return this.block;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getKey() {
        return this.key;
    }

    public int hashCode() {
        // Agrees with equals: descriptor hash, then 1231 or 1237 for the flag as Boolean.hashCode
        // does, then the fixed top spacing of 12 that toString reports.
        return (((this.descriptor.hashCode() * 31) + (this.isVisible ? 1231 : 1237)) * 31) + 12;
    }

    public String toString() {
        return "AssistantActions(descriptor=" + this.descriptor + ", isVisible=" + this.isVisible + ", topSpacingDp=12)";
    }
}
