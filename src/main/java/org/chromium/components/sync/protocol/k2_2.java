package org.chromium.components.sync.protocol;

/** CommitMessage: the entities to commit (1) and the committing client's cache guid (2). */
public final class k2_2 extends SyncMessage<k2_2> {
    public static k2_2 p() { return new k2_2(); }

    public k2_2 e(SyncEntity entry) { return add(1, entry); }

    public k2_2 f(String cacheGuid) { return set(2, cacheGuid); }
}
