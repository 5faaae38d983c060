/*
 * Returns a StableDeviceId built from a raw value read from a source object, after trimming and
 * lowercasing it. A RuntimeException from the source, a null value, a value that is not 1 to 16
 * hex digits, or a value in the blocked set each throw StableDeviceIdUnavailableException.
 */
package app.deviceid

import android.content.Context
import com.bravador.ai.device.StableDeviceIdUnavailableException
import com.bravador.ai.savings.SavingsContextAction
import java.util.Locale

class DeviceIdProvider(context: Context) {
    private val source = SavingsContextAction(context.applicationContext, 7)

    fun getStableDeviceId(): StableDeviceId {
        val raw = try {
            source() as String?
        } catch (_: RuntimeException) {
            throw StableDeviceIdUnavailableException()
        }
        val normalized = raw?.trim()?.lowercase(Locale.ROOT)

        if (normalized == null) {
            throw StableDeviceIdUnavailableException()
        }
        // Uppercase hex passes this check because the value was lowercased first. An empty or
        // whitespace-only value fails, because the pattern needs at least one digit.
        if (!HEX_ID_PATTERN.matches(normalized)) {
            throw StableDeviceIdUnavailableException()
        }

        val stable = normalized.take(16)
        if (stable in BLOCKED_IDS) {
            throw StableDeviceIdUnavailableException()
        }

        return StableDeviceId(stable)
    }

    companion object {
        private val HEX_ID_PATTERN = Regex("[0-9a-f]{1,16}")
        private val BLOCKED_IDS = setOf(
            "0000000000000000",
            "ffffffffffffffff",
            "9774d56d682e549c",
        )
    }
}
