package org.chromium.components.sync.protocol;

/** CommitMessage: the entities to commit (1) and the committing client's cache guid (2). */
public final class CommitMessage extends SyncMessage<CommitMessage> {
    public static CommitMessage p() { return new CommitMessage(); }

    public CommitMessage e(SyncEntity entry) { return add(1, entry); }

    public CommitMessage f(String cacheGuid) { return set(2, cacheGuid); }
}
