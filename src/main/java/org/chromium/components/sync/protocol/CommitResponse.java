package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;
import java.util.List;

/** The commit part of a sync answer: one entry response (a group, field 1) per committed entity, in order. */
public final class CommitResponse extends SyncMessage<CommitResponse> {
    public enum ResponseType implements Internal.EnumLite {
        SUCCESS(1), CONFLICT(2), RETRY(3), INVALID_MESSAGE(4), OVER_QUOTA(5), TRANSIENT_ERROR(7);
        private final int number;
        ResponseType(int number) { this.number = number; }
        @Override public int getNumber() { return number; }
        public static ResponseType forNumber(int number) {
            for (ResponseType value : values()) if (value.number == number) return value;
            return null;
        }
    }

    public List<CommitEntryResponse> getEntryResponseList() { return msgs(1, CommitEntryResponse::new); }
}
