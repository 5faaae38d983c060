/*
 * Builder that edits a GetUpdatesMessage through static helpers on that class, calling copyOnWrite
 * first so the shared default instance and already built messages are not changed.
 */
package org.chromium.components.sync.protocol;


public final class GetUpdatesBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    /**
     * The default instance passed here must be a GetUpdatesMessage, or each setter's cast throws
     * ClassCastException.
     */
    public GetUpdatesBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setParams(DataTypeProgressMarker progressMarker) {
        copyOnWrite();
        GetUpdatesMessage.addFromProgressMarker((GetUpdatesMessage) this.instance, progressMarker);
    }

    public final void clearParams() {
        copyOnWrite();
        GetUpdatesMessage.enableFetchFolders((GetUpdatesMessage) this.instance);
    }

    public final void setOrigin(SyncEnums.GetUpdatesOrigin origin) {
        copyOnWrite();
        GetUpdatesMessage.setGetUpdatesOrigin((GetUpdatesMessage) this.instance, origin);
    }
}
