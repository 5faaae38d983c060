package org.chromium.components.sync.protocol;

/** Settings the server hands the client with an answer: the poll interval (seconds) and the commit batch size. */
public final class ClientCommand extends SyncMessage<ClientCommand> {
    public static final int SET_SYNC_POLL_INTERVAL_FIELD_NUMBER = 1;
    public static final int SET_SYNC_LONG_POLL_INTERVAL_FIELD_NUMBER = 2;
    public static final int MAX_COMMIT_BATCH_SIZE_FIELD_NUMBER = 3;

    public boolean q() { return has(SET_SYNC_POLL_INTERVAL_FIELD_NUMBER); }

    public int o() { return i32(SET_SYNC_POLL_INTERVAL_FIELD_NUMBER, 0); }

    public boolean r() { return has(MAX_COMMIT_BATCH_SIZE_FIELD_NUMBER); }

    public int p() { return i32(MAX_COMMIT_BATCH_SIZE_FIELD_NUMBER, 0); }
}
