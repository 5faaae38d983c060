package org.chromium.components.sync.protocol;

/** MetaInfo: one key/value pair of a bookmark's meta info. */
public final class i7 extends SyncMessage<i7> {
    public static i7 r() { return new i7(); }

    public i7 e(String key) { return set(1, key); }

    public i7 f(String value) { return set(2, value); }

    public String p() { return str(1); }

    public String q() { return str(2); }
}
