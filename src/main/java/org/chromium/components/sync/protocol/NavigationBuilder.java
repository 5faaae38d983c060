/*
 * Fills in a TabNavigationEntry one field at a time. Each setter makes sure the builder's working
 * message is writable, then passes the value to a static setter on TabNavigationEntry.
 */
package org.chromium.components.sync.protocol;

public final class NavigationBuilder extends com.google.protobuf.GeneratedMessageLite.Builder
{
    public final void setGlobalId(final long n) {
        // copyOnWrite comes first in every setter, so a message this builder has already handed
        // out is copied rather than changed in place.
        this.copyOnWrite();
        TabNavigationEntry.setGlobalId((TabNavigationEntry)this.instance, n);
    }
    
    public final void setPageTransition(final SyncEnums.PageTransition syncEnums$PageTransition) {
        this.copyOnWrite();
        TabNavigationEntry.setPageTransition((TabNavigationEntry)this.instance, syncEnums$PageTransition);
    }
    
    public final void setTimestampMillis(final long n) {
        this.copyOnWrite();
        // The value is stored through setTimestampMsec, so the builder's name and the entry's
        // field name differ.
        TabNavigationEntry.setTimestampMsec((TabNavigationEntry)this.instance, n);
    }
    
    public final void setUrl(final String s) {
        this.copyOnWrite();
        // The url is stored as the entry's virtual url through setVirtualUrl.
        TabNavigationEntry.setVirtualUrl((TabNavigationEntry)this.instance, s);
    }
    
    public final void setUniqueId(final int n) {
        this.copyOnWrite();
        TabNavigationEntry.setUniqueId((TabNavigationEntry)this.instance, n);
    }
    
    public final void setTitle(final String s) {
        this.copyOnWrite();
        TabNavigationEntry.setTitle((TabNavigationEntry)this.instance, s);
    }
    
    public NavigationBuilder(final com.google.protobuf.GeneratedMessageLite message) {
        super(message);
    }
}
