package org.chromium.components.sync.protocol;

/**
 * DeviceInfoSpecifics: cache guid 1, client name 2, device type 3, chrome version 5, last updated 8 (Unix millis),
 * os type 17, form factor 18.
 */
public final class w3_2 extends SyncMessage<w3_2> {
    public static w3_2 x() { return new w3_2(); }

    public w3_2 e(String cacheGuid) { return set(1, cacheGuid); }

    public w3_2 f(String clientName) { return set(2, clientName); }

    public w3_2 h(SyncEnums.DeviceType deviceType) { return set(3, deviceType); }

    /** Clears chrome_version (5): this client is no Chrome. */
    public w3_2 k() { return clear(5); }

    public w3_2 i(long lastUpdatedMillis) { return set(8, lastUpdatedMillis); }

    public w3_2 j(SyncEnums.OsType osType) { return set(17, osType); }

    public w3_2 g(SyncEnums.DeviceFormFactor formFactor) { return set(18, formFactor); }

    public boolean w() { return has(1); }

    public String u() { return str(1); }
}
