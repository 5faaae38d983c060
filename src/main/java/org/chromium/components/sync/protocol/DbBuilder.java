package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.e0;

public final class DbBuilder extends e0 {
    public final void setItem(ItemValue itemValue) {
        c();
        DbMessage.setItem((DbMessage) instance, itemValue);
    }

    public final void setToken(String str) {
        c();
        DbMessage.setToken((DbMessage) instance, str);
    }

    public final void setPayload(TabSessionState tabSessionState) {
        c();
        DbMessage.setPayload((DbMessage) instance, tabSessionState);
    }

    public final void setCount(int i) {
        c();
        DbMessage.setCount((DbMessage) instance, i);
    }

    public DbBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
