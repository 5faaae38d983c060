package org.chromium.components.sync.protocol;

import java.util.List;

/** The get_updates part of a sync answer: the changed entities, the changes still waiting and the new markers. */
public final class GetUpdatesResponse extends SyncMessage<GetUpdatesResponse> {
    public static final int ENTRIES_FIELD_NUMBER = 1;
    public static final int CHANGES_REMAINING_FIELD_NUMBER = 4;
    public static final int NEW_PROGRESS_MARKER_FIELD_NUMBER = 5;

    public List<SyncEntity> getEntriesList() { return msgs(ENTRIES_FIELD_NUMBER, SyncEntity::new); }

    public boolean r() { return has(CHANGES_REMAINING_FIELD_NUMBER); }

    public long n() { return i64(CHANGES_REMAINING_FIELD_NUMBER, 0L); }

    public List<DataTypeProgressMarker> getNewProgressMarkerList() { return msgs(NEW_PROGRESS_MARKER_FIELD_NUMBER, DataTypeProgressMarker::new); }
}
