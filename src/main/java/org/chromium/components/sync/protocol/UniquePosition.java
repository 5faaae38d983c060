package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;

/** UniquePosition: an ordering key among siblings, as value (1) or as custom_compressed_v1 (4). */
public final class UniquePosition extends SyncMessage<UniquePosition> {
    public static UniquePosition t() { return new UniquePosition(); }

    public UniquePosition e(ByteString value) { return set(1, value); }

    public boolean r() { return has(1); }

    public ByteString o() { return bytes(1); }

    public boolean s() { return has(4); }

    public ByteString q() { return bytes(4); }
}
