/*
 * Builds BookmarkSpecifics messages: each setter forwards to a static setter on BookmarkSpecifics
 * and passes it the builder's current instance. Every setter calls copyOnWrite first, so the write
 * lands on the builder's own mutable copy and not on a message it has already handed out.
 */
package org.chromium.components.sync.protocol;

public final class BookmarkSpecificsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public final void setLocation(StringKeyValue value) {
        // Without this call, reusing the builder could change a message returned by an earlier
        // build() while its holder still uses it.
        copyOnWrite();
        // The cast assumes the builder was created from a BookmarkSpecifics default instance; any
        // other message type throws ClassCastException here.
        BookmarkSpecifics.setLocation((BookmarkSpecifics) this.instance, value);
    }

    public final void setCreationTime(long value) {
        copyOnWrite();
        BookmarkSpecifics.setCreationTime((BookmarkSpecifics) this.instance, value);
    }

    public final void setFaviconUrl(String value) {
        copyOnWrite();
        BookmarkSpecifics.setFaviconUrl((BookmarkSpecifics) this.instance, value);
    }

    public final void setFullTitle(String value) {
        copyOnWrite();
        BookmarkSpecifics.setFullTitle((BookmarkSpecifics) this.instance, value);
    }

    public final void setLastUsedTime(long value) {
        copyOnWrite();
        BookmarkSpecifics.setLastUsedTime((BookmarkSpecifics) this.instance, value);
    }

    public final void setShortTitle(String value) {
        copyOnWrite();
        BookmarkSpecifics.setShortTitle((BookmarkSpecifics) this.instance, value);
    }

    public final void setUrlText(String value) {
        copyOnWrite();
        BookmarkSpecifics.setUrlText((BookmarkSpecifics) this.instance, value);
    }

    public final void setType(BookmarkSpecifics$Type value) {
        copyOnWrite();
        BookmarkSpecifics.setType((BookmarkSpecifics) this.instance, value);
    }
    
    public final void setFavicon(DeskLayoutSpecifics value) {
        copyOnWrite();
        BookmarkSpecifics.setFavicon((BookmarkSpecifics) this.instance, value);
    }

    public final void setGuid(String value) {
        copyOnWrite();
        BookmarkSpecifics.setGuid((BookmarkSpecifics) this.instance, value);
    }

    /**
     * The given default instance is the starting state, and the setters then modify copies of it.
     */
    public BookmarkSpecificsBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
