/*
 * Pairs a Mermaid fence key with a top-level flag; equality and hashing use both, so one fence key
 * with the flag true and false gives two different keys.
 */
package chat.render;

import com.bravador.ai.chat.ChatMarkdownMermaidFenceKey;

public final class MermaidFenceKey {
    public final ChatMarkdownMermaidFenceKey key;
    public final boolean topLevel;

    public MermaidFenceKey(ChatMarkdownMermaidFenceKey chatMarkdownMermaidFenceKey, boolean topLevel) {
        this.key = chatMarkdownMermaidFenceKey;
        this.topLevel = topLevel;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MermaidFenceKey) {
                MermaidFenceKey mermaidFenceKey = (MermaidFenceKey) obj;
                if (this.key.equals(mermaidFenceKey.key) && this.topLevel == mermaidFenceKey.topLevel) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Field hash times 31 plus 1231 or 1237 for the flag, matching what equals compares.
        return (this.key.hashCode() * 31) + (this.topLevel ? 1231 : 1237);
    }

    public String toString() {
        return "ChatMarkdownMermaidFence(key=" + this.key + ", topLevel=" + this.topLevel + ")";
    }
}
