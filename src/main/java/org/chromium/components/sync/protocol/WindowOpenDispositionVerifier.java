package org.chromium.components.sync.protocol;

public final class WindowOpenDispositionVerifier implements com.google.protobuf.k0_2
{
    static final com.google.protobuf.k0_2 INSTANCE;
    
    static {
        INSTANCE = new WindowOpenDispositionVerifier();
    }
    
    @Override
    public final boolean isInRange(final int n) {
        return WorkspaceDeskSpecifics$WindowOpenDisposition.forNumber(n) != null;
    }
}
