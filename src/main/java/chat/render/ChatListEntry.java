package chat.render;

import com.bravador.ai.chat.ChatMessage;

/**
 * A chat list row. getBaseKey and getMessage return null for rows tied to no message.
 */
public interface ChatListEntry {
    String getBaseKey();

    ChatMessage getMessage();

    String getContentType();

    String getKey();
}
