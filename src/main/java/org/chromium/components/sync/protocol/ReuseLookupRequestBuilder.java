package org.chromium.components.sync.protocol;

/**
 * Builder for SyncEntriesMessage.
 */

public final class ReuseLookupRequestBuilder extends com.google.protobuf.e0 {
    public ReuseLookupRequestBuilder(com.google.protobuf.g0_2 defaultInstance) { super(defaultInstance); }
    public final void setDetectionSource(FailureCallback data) {
        c();
        SyncEntriesMessage.addEntries((SyncEntriesMessage) this.instance, data);
    }
    public final void setCommittedUrl(String cacheGuid) {
        c();
        SyncEntriesMessage.setCacheGuid((SyncEntriesMessage) this.instance, cacheGuid);
    }
}
