package org.chromium.components.sync.protocol;

public final class SpecificsBuilder extends com.google.protobuf.e0 {

    public final void setOrigin(NigoriSpecifics nigoriSpecifics) {
        c();
        DeskPreferenceSpecifics.setOrigin((DeskPreferenceSpecifics) this.instance, nigoriSpecifics);
    }

    public final void setClientTag(ClientTag clientTag) {
        c();
        DeskPreferenceSpecifics.setClientTag((DeskPreferenceSpecifics) this.instance, clientTag);
    }

    public final void setPosition(BookmarkSpecifics bookmarkSpecifics) {
        c();
        DeskPreferenceSpecifics.setPosition((DeskPreferenceSpecifics) this.instance, bookmarkSpecifics);
    }

    public final void setDeviceInfo(DbMessage dbMessage) {
        c();
        DeskPreferenceSpecifics.setDeviceInfo((DeskPreferenceSpecifics) this.instance, dbMessage);
    }

    public final void setMetadata(EntityMetadata entityMetadata) {
        c();
        DeskPreferenceSpecifics.setMetadata((DeskPreferenceSpecifics) this.instance, entityMetadata);
    }

    public final void setSessionInfo(HistoryVisit2 historyVisit2) {
        c();
        DeskPreferenceSpecifics.setSessionInfo((DeskPreferenceSpecifics) this.instance, historyVisit2);
    }

    public SpecificsBuilder(com.google.protobuf.g0_2 message) {
        super(message);
    }
}
