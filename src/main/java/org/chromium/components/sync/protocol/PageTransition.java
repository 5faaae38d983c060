package org.chromium.components.sync.protocol;

/** A history visit's page transition: its core transition (1). */
public final class PageTransition extends SyncMessage<PageTransition> {
    public static PageTransition q() { return new PageTransition(); }

    public PageTransition e(SyncEnums.PageTransition coreTransition) { return set(1, coreTransition); }

    /** LINK when absent or unknown to this client, as protobuf-lite reads an unknown enum number. */
    public SyncEnums.PageTransition o() { return enumValue(1, SyncEnums.PageTransition::forNumber, SyncEnums.PageTransition.LINK); }
}
