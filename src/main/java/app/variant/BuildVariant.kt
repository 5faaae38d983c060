/*
 * Returns a variant name taken from a channel value read from the app's package file. The first
 * non-null read is kept in a shared cache, and "official" is returned when reading fails or the
 * value does not fit the name pattern.
 */
package app.variant

import android.content.Context
import app.util.CommonUtils
import app.util.cachedChannelName
import java.io.File

object BuildVariant {
    fun getBuildVariant(context: Context): String {
        val rawChannel = runCatching {
            val appContext = context.applicationContext
            // Only a null cache triggers reading, so a null result repeats both reads on every
            // later call.
            if (cachedChannelName == null) {
                val sourceDir = try {
                    appContext.applicationInfo?.sourceDir
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
                // A null source dir makes !! throw, and runCatching turns that, like any read
                // error, into a null channel.
                var channel = CommonUtils.readChannel(File(sourceDir!!))
                if (channel == null) {
                    val fallbackSourceDir = try {
                        appContext.applicationInfo?.sourceDir
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    }
                    channel = CommonUtils.readChannelFallback(File(fallbackSourceDir!!))
                }
                cachedChannelName = channel
            }
            cachedChannelName
        }.getOrNull()
        val normalizedChannel = rawChannel
            ?.trim()
            ?.takeIf { it.matches(VARIANT_NAME_PATTERN) }
        return normalizedChannel ?: "official"
    }

    /**
     * A name must start with a lowercase letter, be at most 32 characters, and use only lowercase
     * letters, digits and underscores. For example, " beta_2 " trims to "beta_2" and passes, while
     * "Beta" yields "official".
     */
    internal val VARIANT_NAME_PATTERN = Regex("^[a-z][a-z0-9_]{0,31}$")
}
