package org.chromium.components.sync.protocol;

import com.google.protobuf.e0;
import com.google.protobuf.g0_2;

public final class PageTransitionBuilder extends e0 {
    public PageTransitionBuilder(g0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final void setTransition(SyncEnums$PageTransition value) {
        this.c();
        PageTransition.updateTransition((PageTransition)this.instance, value);
    }
}
