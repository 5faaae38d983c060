package org.chromium.components.sync.protocol;

/** GetUpdatesMessage: a progress marker per requested type (6) and why the client asks (get_updates_origin 9). */
public final class z5_2 extends SyncMessage<z5_2> {
    public static z5_2 q() { return new z5_2(); }

    /** Clears is_retry (10): the request is a first attempt. */
    public z5_2 f() { return clear(10); }

    public z5_2 e(p3 fromProgressMarker) { return add(6, fromProgressMarker); }

    public z5_2 g(SyncEnums.GetUpdatesOrigin origin) { return set(9, origin); }
}
