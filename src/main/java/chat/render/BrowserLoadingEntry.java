/*
 * A chat list row with content type "assistant-browser-loading" for one browser-use block of a
 * message, built from the message's render descriptor, the block and an animation flag. Key, base
 * key and root message are derived in the constructor, and equality and hashing use the three
 * constructor inputs only.
 */
package chat.render;

import com.bravador.ai.chat.ChatBrowserUseBlock;
import com.bravador.ai.chat.ChatMessage;

public final class BrowserLoadingEntry implements ChatListEntry {
    public final String baseKey;
    public final String contentType;
    public final ChatMessageRenderDescriptor descriptor;
    public final ChatBrowserUseBlock block;
    public final boolean isAnimated;
    public final ChatMessage rootBlock;
    public final String key;

    public BrowserLoadingEntry(ChatMessageRenderDescriptor chatMessageRenderDescriptor, ChatBrowserUseBlock chatBrowserUseBlock, boolean isAnimated) {
        this.descriptor = chatMessageRenderDescriptor;
        this.block = chatBrowserUseBlock;
        this.isAnimated = isAnimated;
        String messageKey = chatMessageRenderDescriptor.getMessageKey();
        // The key joins the message key and the block's chat id, so "m1" with chat id "c7" gives
        // "m1:browser:c7:loading"; two blocks of one message get different keys only if their chat
        // ids differ.
        this.key = messageKey + ":browser:" + chatBrowserUseBlock.getChatId() + ":loading";
        this.contentType = "assistant-browser-loading";
        this.baseKey = messageKey;
        // getMessage returns the descriptor's message, not the browser-use block, which stays
        // reachable only through the block field.
        this.rootBlock = chatMessageRenderDescriptor.getMessage();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof BrowserLoadingEntry) {
            BrowserLoadingEntry browserLoadingEntry = (BrowserLoadingEntry) obj;
            // The derived key, base key and root message follow from the descriptor and block, so
            // comparing these three inputs is enough.
            if (this.descriptor.equals(browserLoadingEntry.descriptor) && this.block.equals(browserLoadingEntry.block) && this.isAnimated == browserLoadingEntry.isAnimated) {
                return true;
            }
        }
        return false;
    }

    public String getBaseKey() {
        return this.baseKey;
    }

    public ChatMessage getMessage() {
        return this.rootBlock;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getKey() {
        return this.key;
    }

    public int hashCode() {
        // Folds descriptor, block, a constant 1231 for the showsNode=true that toString prints,
        // the animation flag as 1231/1237, and the spacing 12, each step multiplying by 31.
        return ((((((this.descriptor.hashCode() * 31) + this.block.hashCode()) * 31) + 1231) * 31) + (!this.isAnimated ? 1237 : 1231)) * 31 + 12;
    }

    public String toString() {
        return new StringBuilder("BrowserLoading(descriptor=").append(this.descriptor).append(", block=").append(this.block).append(", showsNode=true, isAnimated=").append(this.isAnimated).append(", topSpacingDp=12)").toString();
    }
}
