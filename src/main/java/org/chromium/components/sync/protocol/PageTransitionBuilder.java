/*
 * Builder for PageTransition that sets its transition enum, calling copyOnWrite first so the write
 * affects only the builder's own copy.
 */
package org.chromium.components.sync.protocol;


public final class PageTransitionBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public PageTransitionBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setTransition(SyncEnums.PageTransition value) {
        this.copyOnWrite();
        PageTransition.updateTransition((PageTransition)this.instance, value);
    }
}
