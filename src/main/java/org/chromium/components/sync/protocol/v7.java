package org.chromium.components.sync.protocol;

/** NigoriSpecifics as this client commits it: empty (the browser data is not encrypted with a passphrase). */
public final class v7 extends SyncMessage<v7> {
    public static v7 n() { return new v7(); }
}
