package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

/** The request of every sync command (share 1, message_contents 3, commit 4, get_updates 5, store_birthday 7). */
public final class ClientToServerMessage extends SyncMessage<ClientToServerMessage> {
    public enum Contents implements Internal.EnumLite {
        COMMIT(1), GET_UPDATES(2);
        private final int number;
        Contents(int number) { this.number = number; }
        @Override public int getNumber() { return number; }
    }

    public static ClientToServerMessage s() { return new ClientToServerMessage(); }

    public ClientToServerMessage h(String share) { return set(1, share); }

    public ClientToServerMessage g(Contents contents) { return set(3, contents); }

    public ClientToServerMessage e(CommitMessage commit) { return set(4, commit); }

    public ClientToServerMessage f(GetUpdatesMessage getUpdates) { return set(5, getUpdates); }

    public ClientToServerMessage i(String storeBirthday) { return set(7, storeBirthday); }
}
