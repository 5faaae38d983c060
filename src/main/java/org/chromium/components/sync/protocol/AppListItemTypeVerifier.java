package org.chromium.components.sync.protocol;

public final class AppListItemTypeVerifier implements com.google.protobuf.k0_2
{
    static final com.google.protobuf.k0_2 INSTANCE;
    
    static {
        INSTANCE = new AppListItemTypeVerifier();
    }
    
    @Override
    public final boolean isInRange(final int n) {
        return AppListSpecifics$AppListItemType.forNumber(n) != null;
    }
}
