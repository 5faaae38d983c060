package app.deviceid

/** A device id that DeviceIdProvider has checked: 1 to 16 lowercase hex digits, not a blocked value. */
data class StableDeviceId(val value: String)
