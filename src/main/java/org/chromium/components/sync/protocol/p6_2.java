package org.chromium.components.sync.protocol;

/** A history visit's page transition: its core transition (1). */
public final class p6_2 extends SyncMessage<p6_2> {
    public static p6_2 q() { return new p6_2(); }

    public p6_2 e(SyncEnums.PageTransition coreTransition) { return set(1, coreTransition); }

    /** LINK when absent or unknown to this client, as protobuf-lite reads an unknown enum number. */
    public SyncEnums.PageTransition o() { return enumValue(1, SyncEnums.PageTransition::forNumber, SyncEnums.PageTransition.LINK); }
}
