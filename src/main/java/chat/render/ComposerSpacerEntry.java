/*
 * A spacer row with content type "spacing" whose only state is its height in dp. Rows are equal
 * when the heights match.
 */
package chat.render;

import com.bravador.ai.chat.ChatMessage;

public final class ComposerSpacerEntry implements ChatListEntry {
    public final int heightDp;

    public ComposerSpacerEntry(int heightDp) {
        this.heightDp = heightDp;
    }

    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof ComposerSpacerEntry) && this.heightDp == ((ComposerSpacerEntry) obj).heightDp);
    }

    public String getBaseKey() {
        return null;
    }

    public ChatMessage getMessage() {
        return null;
    }

    public String getContentType() {
        return "spacing";
    }

    /**
     * The key is the same for every height, so two spacers with heights 16 and 24 share one key
     * while equals tells them apart.
     */
    public String getKey() {
        return "composer-bottom-spacer";
    }

    public int hashCode() {
        // Returns the height itself, which keeps equal spacers hashing alike.
        return this.heightDp;
    }

    public String toString() {
        return "BottomComposerSpacer(heightDp=" + this.heightDp + ")";
    }
}
