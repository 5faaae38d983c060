package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;

/** DataTypeProgressMarker: a data type (its EntitySpecifics field number, 1) and the server's opaque token (2). */
public final class DataTypeProgressMarker extends SyncMessage<DataTypeProgressMarker> {
    public static DataTypeProgressMarker r() { return new DataTypeProgressMarker(); }

    public DataTypeProgressMarker e(int dataTypeId) { return set(1, dataTypeId); }

    public DataTypeProgressMarker f(ByteString token) { return set(2, token); }

    public int p() { return i32(1, 0); }

    public ByteString q() { return bytes(2); }
}
