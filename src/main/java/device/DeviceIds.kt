package device

import android.content.Context

/**
 * The app's own device id, sent as the "unique-uuid" header (the wallet, referral, promotion, sign-in and
 * environment-sync requests): 16 lowercase hex digits, made once and kept in the "bravador_device" preferences.
 */
object DeviceIds {
    /** The application context the id is kept under; MainActivity sets it. */
    @JvmField
    @Volatile
    var appContext: Context? = null

    @Volatile
    private var id: String? = null

    /** The kept id; with [create] a device without one gets one made now, else "". */
    @JvmStatic
    @Synchronized
    fun uniqueId(create: Boolean): String {
        id?.let { return it }
        val prefs = appContext?.getSharedPreferences("bravador_device", Context.MODE_PRIVATE)
        prefs?.getString("unique_uuid", null)?.let { id = it; return it }
        if (!create) return ""
        val made = java.util.UUID.randomUUID().toString().replace("-", "").take(16)
        prefs?.edit()?.putString("unique_uuid", made)?.apply()
        id = made
        return made
    }
}
