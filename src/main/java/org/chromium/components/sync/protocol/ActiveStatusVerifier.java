/*
 * Lets the protobuf runtime check that a parsed integer names a known ActiveStatus constant, by
 * testing whether forNumber returns non-null.
 */
package org.chromium.components.sync.protocol;

public final class ActiveStatusVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new ActiveStatusVerifier();

    @Override
    public final boolean isInRange(int i) {
        return SearchEngineSpecifics$ActiveStatus.forNumber(i) != null;
    }
}
