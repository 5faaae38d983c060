package org.chromium.components.sync.protocol;

/** The server's answer for one committed entity (CommitResponse's entry group). */
public final class CommitEntryResponse extends SyncMessage<CommitEntryResponse> {
    public static final int RESPONSE_TYPE_FIELD_NUMBER = 2;
    public static final int ID_STRING_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 6;
    public static final int ERROR_MESSAGE_FIELD_NUMBER = 9;
    public static final int MTIME_FIELD_NUMBER = 10;

    /** response_type; a missing or unknown one reads as TRANSIENT_ERROR, so no entity counts as committed unanswered. */
    public CommitResponse.ResponseType q() {
        return enumValue(RESPONSE_TYPE_FIELD_NUMBER, CommitResponse.ResponseType::forNumber, CommitResponse.ResponseType.TRANSIENT_ERROR);
    }

    public String n() { return str(ERROR_MESSAGE_FIELD_NUMBER); }

    public boolean s() { return has(ID_STRING_FIELD_NUMBER); }

    public String o() { return str(ID_STRING_FIELD_NUMBER); }

    public boolean u() { return has(VERSION_FIELD_NUMBER); }

    public long r() { return i64(VERSION_FIELD_NUMBER, 0L); }

    public boolean t() { return has(MTIME_FIELD_NUMBER); }

    public long p() { return i64(MTIME_FIELD_NUMBER, 0L); }
}
