package org.chromium.components.sync.protocol;

// Accepts only numbers that map to a known error type.
public final class ErrorTypeVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new ErrorTypeVerifier();

    @Override
    public final boolean isInRange(int num) {
        return SyncEnums.ErrorType.forNumber(num) != null;
    }
}
