/*
 * Checks whether an int is a defined WorkspaceDeskSpecifics$WindowOpenDisposition number, through
 * one shared verifier object that the protobuf runtime can call.
 */
package org.chromium.components.sync.protocol;

public final class WindowOpenDispositionVerifier implements com.google.protobuf.Internal.EnumVerifier
{
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE;
    
    static {
        INSTANCE = new WindowOpenDispositionVerifier();
    }
    
    @Override
    public final boolean isInRange(final int n) {
        // An unknown number makes forNumber return null, and the method then returns false.
        return WorkspaceDeskSpecifics$WindowOpenDisposition.forNumber(n) != null;
    }
}
