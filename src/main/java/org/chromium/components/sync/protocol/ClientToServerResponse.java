package org.chromium.components.sync.protocol;

/** The answer to a sync command (commit 1, get_updates 2, error_code 4, store_birthday 6, client_command 7). */
public final class ClientToServerResponse extends SyncMessage<ClientToServerResponse> {
    public static ClientToServerResponse parseFrom(byte[] bytes) { return new ClientToServerResponse().mergeFrom(bytes); }

    /** error_code; absent reads as UNKNOWN, the protocol's default. */
    public SyncEnums.ErrorType p() { return enumValue(4, SyncEnums.ErrorType::forNumber, SyncEnums.ErrorType.UNKNOWN); }

    public boolean v() { return has(6); }

    public String r() { return str(6); }

    public boolean s() { return has(7); }

    public ClientCommand n() { return msg(7, ClientCommand::new); }

    public boolean u() { return has(2); }

    public GetUpdatesResponse q() { return msg(2, GetUpdatesResponse::new); }

    public boolean t() { return has(1); }

    public CommitResponse o() { return msg(1, CommitResponse::new); }
}
