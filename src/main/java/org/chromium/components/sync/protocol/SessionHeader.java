package org.chromium.components.sync.protocol;

import java.util.List;

/** SessionHeader: the device's windows (2), its name (3), type (4) and form factor (5). */
public final class SessionHeader extends SyncMessage<SessionHeader> {
    public static SessionHeader v() { return new SessionHeader(); }

    public SessionHeader e(SessionWindow window) { return add(2, window); }

    public SessionHeader f(String clientName) { return set(3, clientName); }

    public SessionHeader h(SyncEnums.DeviceType deviceType) { return set(4, deviceType); }

    public SessionHeader g(SyncEnums.DeviceFormFactor formFactor) { return set(5, formFactor); }

    public List<SessionWindow> getWindowList() { return msgs(2, SessionWindow::new); }

    public boolean u() { return has(3); }

    public String r() { return str(3); }
}
