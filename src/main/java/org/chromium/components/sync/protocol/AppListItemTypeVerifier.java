/*
 * Checks whether an int is a defined AppListSpecifics$AppListItemType number, through one shared
 * verifier object that the protobuf runtime can call.
 */
package org.chromium.components.sync.protocol;

public final class AppListItemTypeVerifier implements com.google.protobuf.Internal.EnumVerifier
{
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE;
    
    static {
        INSTANCE = new AppListItemTypeVerifier();
    }
    
    @Override
    public final boolean isInRange(final int n) {
        // forNumber returns null for any number the enum does not define, so null becomes false.
        return AppListSpecifics$AppListItemType.forNumber(n) != null;
    }
}
