/*
 * A protobuf-lite builder whose setters each place one message-typed value into a
 * DeskPreferenceSpecifics instance that the builder owns. Every setter first calls copyOnWrite, so
 * the shared message is never changed in place.
 */
package org.chromium.components.sync.protocol;

/**
 * The message passed to the constructor must be a DeskPreferenceSpecifics; otherwise every setter
 * fails its cast with ClassCastException.
 */
public final class SpecificsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {

    public final void setOrigin(NigoriSpecifics nigoriSpecifics) {
        // copyOnWrite ensures this.instance is the builder's own mutable copy before the static
        // setter writes to it, so earlier built messages are left untouched.
        copyOnWrite();
        DeskPreferenceSpecifics.setOrigin((DeskPreferenceSpecifics) this.instance, nigoriSpecifics);
    }

    public final void setClientTag(ClientTag clientTag) {
        copyOnWrite();
        DeskPreferenceSpecifics.setClientTag((DeskPreferenceSpecifics) this.instance, clientTag);
    }

    public final void setPosition(BookmarkSpecifics bookmarkSpecifics) {
        copyOnWrite();
        DeskPreferenceSpecifics.setPosition((DeskPreferenceSpecifics) this.instance, bookmarkSpecifics);
    }

    public final void setDeviceInfo(DbMessage dbMessage) {
        copyOnWrite();
        DeskPreferenceSpecifics.setDeviceInfo((DeskPreferenceSpecifics) this.instance, dbMessage);
    }

    public final void setMetadata(EntityMetadata entityMetadata) {
        copyOnWrite();
        DeskPreferenceSpecifics.setMetadata((DeskPreferenceSpecifics) this.instance, entityMetadata);
    }

    public final void setSessionInfo(HistoryVisit2 historyVisit2) {
        copyOnWrite();
        DeskPreferenceSpecifics.setSessionInfo((DeskPreferenceSpecifics) this.instance, historyVisit2);
    }

    /**
     * The message is handed to the base Builder, which becomes the source for the first
     * copyOnWrite.
     */
    public SpecificsBuilder(com.google.protobuf.GeneratedMessageLite message) {
        super(message);
    }
}
