package org.chromium.components.sync.protocol;

import java.util.List;

/** SessionHeader: the device's windows (2), its name (3), type (4) and form factor (5). */
public final class ab extends SyncMessage<ab> {
    public static ab v() { return new ab(); }

    public ab e(kb window) { return add(2, window); }

    public ab f(String clientName) { return set(3, clientName); }

    public ab h(SyncEnums.DeviceType deviceType) { return set(4, deviceType); }

    public ab g(SyncEnums.DeviceFormFactor formFactor) { return set(5, formFactor); }

    public List<kb> getWindowList() { return msgs(2, kb::new); }

    public boolean u() { return has(3); }

    public String r() { return str(3); }
}
