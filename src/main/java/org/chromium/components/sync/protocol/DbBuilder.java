/*
 * Builder whose four setters each call copyOnWrite before handing the value to a static setter on
 * DbMessage. The builder therefore changes only its own copy, and a message already built from it
 * is left as it was.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class DbBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public final void setItem(ItemValue itemValue) {
        copyOnWrite();
        DbMessage.setItem((DbMessage) instance, itemValue);
    }

    public final void setToken(String str) {
        copyOnWrite();
        DbMessage.setToken((DbMessage) instance, str);
    }

    public final void setPayload(TabSessionState tabSessionState) {
        copyOnWrite();
        DbMessage.setPayload((DbMessage) instance, tabSessionState);
    }

    public final void setCount(int i) {
        copyOnWrite();
        DbMessage.setCount((DbMessage) instance, i);
    }

    public DbBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
