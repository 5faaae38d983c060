package org.chromium.components.sync.protocol;

import java.util.ArrayList;

public final class BrowserTypeSpecificsBuilder extends com.google.protobuf.e0 {
    public final void setItems(ArrayList arrayList) {
        c();
        BrowserTypeSpecifics.setItems((BrowserTypeSpecifics) this.instance, arrayList);
    }

    public final void setBrowserType(SyncEnums$BrowserType browserType) {
        c();
        BrowserTypeSpecifics.setBrowserType((BrowserTypeSpecifics) this.instance, browserType);
    }

    public final void setNumber(int i) {
        c();
        BrowserTypeSpecifics.setNumber((BrowserTypeSpecifics) this.instance, i);
    }

    public final void clearState() {
        c();
        BrowserTypeSpecifics.clearState((BrowserTypeSpecifics) this.instance);
    }

    public BrowserTypeSpecificsBuilder(com.google.protobuf.g0_2 message) {
        super(message);
    }
}
