package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;

/** DataTypeProgressMarker: a data type (its EntitySpecifics field number, 1) and the server's opaque token (2). */
public final class p3 extends SyncMessage<p3> {
    public static p3 r() { return new p3(); }

    public p3 e(int dataTypeId) { return set(1, dataTypeId); }

    public p3 f(ByteString token) { return set(2, token); }

    public int p() { return i32(1, 0); }

    public ByteString q() { return bytes(2); }
}
