package org.chromium.components.sync.protocol;

/** GetUpdatesMessage: a progress marker per requested type (6) and why the client asks (get_updates_origin 9). */
public final class GetUpdatesMessage extends SyncMessage<GetUpdatesMessage> {
    public static GetUpdatesMessage q() { return new GetUpdatesMessage(); }

    /** Clears is_retry (10): the request is a first attempt. */
    public GetUpdatesMessage f() { return clear(10); }

    public GetUpdatesMessage e(DataTypeProgressMarker fromProgressMarker) { return add(6, fromProgressMarker); }

    public GetUpdatesMessage g(SyncEnums.GetUpdatesOrigin origin) { return set(9, origin); }
}
