/*
 * Builder whose two setters edit a SyncEntriesMessage instance, calling copyOnWrite first so that
 * the builder changes its own copy.
 */
package org.chromium.components.sync.protocol;

/**
 * Builder for SyncEntriesMessage.
 */

public final class ReuseLookupRequestBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public ReuseLookupRequestBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) { super(defaultInstance); }
    /**
     * Passes data to SyncEntriesMessage.addEntries. The setter below passes its string to
     * setCacheGuid.
     */
    public final void setDetectionSource(FailureCallback data) {
        copyOnWrite();
        SyncEntriesMessage.addEntries((SyncEntriesMessage) this.instance, data);
    }
    public final void setCommittedUrl(String cacheGuid) {
        copyOnWrite();
        SyncEntriesMessage.setCacheGuid((SyncEntriesMessage) this.instance, cacheGuid);
    }
}
