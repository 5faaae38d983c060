package org.chromium.components.sync.protocol;

public final class BookmarkSpecificsBuilder extends com.google.protobuf.e0 {
    public final void setLocation(StringKeyValue value) {
        c();
        BookmarkSpecifics.setLocation((BookmarkSpecifics) this.instance, value);
    }

    public final void setCreationTime(long value) {
        c();
        BookmarkSpecifics.setCreationTime((BookmarkSpecifics) this.instance, value);
    }

    public final void setFaviconUrl(String value) {
        c();
        BookmarkSpecifics.setFaviconUrl((BookmarkSpecifics) this.instance, value);
    }

    public final void setFullTitle(String value) {
        c();
        BookmarkSpecifics.setFullTitle((BookmarkSpecifics) this.instance, value);
    }

    public final void setLastUsedTime(long value) {
        c();
        BookmarkSpecifics.setLastUsedTime((BookmarkSpecifics) this.instance, value);
    }

    public final void setShortTitle(String value) {
        c();
        BookmarkSpecifics.setShortTitle((BookmarkSpecifics) this.instance, value);
    }

    public final void setUrlText(String value) {
        c();
        BookmarkSpecifics.setUrlText((BookmarkSpecifics) this.instance, value);
    }

    public final void setType(BookmarkSpecifics$Type value) {
        c();
        BookmarkSpecifics.setType((BookmarkSpecifics) this.instance, value);
    }
    
    public final void setFavicon(DeskLayoutSpecifics value) {
        c();
        BookmarkSpecifics.setFavicon((BookmarkSpecifics) this.instance, value);
    }

    public final void setGuid(String value) {
        c();
        BookmarkSpecifics.setGuid((BookmarkSpecifics) this.instance, value);
    }

    public BookmarkSpecificsBuilder(com.google.protobuf.g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
