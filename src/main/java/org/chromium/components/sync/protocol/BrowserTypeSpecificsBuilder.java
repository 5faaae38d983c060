/*
 * Builds BrowserTypeSpecifics messages. Each mutator first calls copyOnWrite, so the builder holds
 * its own mutable copy of the message, and then passes the change to a static mutator on
 * BrowserTypeSpecifics. The setters return nothing, so calls cannot be chained.
 */
package org.chromium.components.sync.protocol;

import java.util.ArrayList;

public final class BrowserTypeSpecificsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public final void setItems(ArrayList arrayList) {
        // This call must come before the mutation; without it, the change would reach a message
        // already returned by build().
        copyOnWrite();
        BrowserTypeSpecifics.setItems((BrowserTypeSpecifics) this.instance, arrayList);
    }

    public final void setBrowserType(SyncEnums.BrowserType browserType) {
        copyOnWrite();
        BrowserTypeSpecifics.setBrowserType((BrowserTypeSpecifics) this.instance, browserType);
    }

    public final void setNumber(int i) {
        copyOnWrite();
        BrowserTypeSpecifics.setNumber((BrowserTypeSpecifics) this.instance, i);
    }

    public final void clearState() {
        copyOnWrite();
        BrowserTypeSpecifics.clearState((BrowserTypeSpecifics) this.instance);
    }

    public BrowserTypeSpecificsBuilder(com.google.protobuf.GeneratedMessageLite message) {
        super(message);
    }
}
