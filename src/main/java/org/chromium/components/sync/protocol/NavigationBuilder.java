package org.chromium.components.sync.protocol;

public final class NavigationBuilder extends com.google.protobuf.e0
{
    public final void setTimestampMillis(final long n) {
        this.c();
        TabNavigationEntry.setGlobalId((TabNavigationEntry)this.instance, n);
    }
    
    public final void setPageTransition(final SyncEnums$PageTransition syncEnums$PageTransition) {
        this.c();
        TabNavigationEntry.setPageTransition((TabNavigationEntry)this.instance, syncEnums$PageTransition);
    }
    
    public final void setDurationMillis(final long n) {
        this.c();
        TabNavigationEntry.setTimestampMsec((TabNavigationEntry)this.instance, n);
    }
    
    public final void setUrl(final String s) {
        this.c();
        TabNavigationEntry.setTitle((TabNavigationEntry)this.instance, s);
    }
    
    public final void setNavigationIndex(final int n) {
        this.c();
        TabNavigationEntry.setUniqueId((TabNavigationEntry)this.instance, n);
    }
    
    public final void setTitle(final String s) {
        this.c();
        TabNavigationEntry.setVirtualUrl((TabNavigationEntry)this.instance, s);
    }
    
    public NavigationBuilder(final com.google.protobuf.g0_2 message) {
        super(message);
    }
}
