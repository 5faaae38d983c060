package org.chromium.components.sync.protocol;

/** MetaInfo: one key/value pair of a bookmark's meta info. */
public final class MetaInfo extends SyncMessage<MetaInfo> {
    public static MetaInfo r() { return new MetaInfo(); }

    public MetaInfo e(String key) { return set(1, key); }

    public MetaInfo f(String value) { return set(2, value); }

    public String p() { return str(1); }

    public String q() { return str(2); }
}
