/*
 * Classifies the device from two system properties on API 26 and above, or returns
 * successMessage(), depending on kind; any other kind throws. Property reads that throw are
 * treated as absent, and values are trimmed before use. Risk needs both a major version of at
 * least 5 and an API level of at least 50000. When both properties are exactly empty the result is
 * Clear; every other combination is Unsupported.
 */
package com.bravador.ai.referral

import android.os.Build
import java.util.concurrent.CancellationException

/**
 * Kind 0 runs the compatibility-environment property check; kind 1 gives the share claim's success message.
 */
class DeviceRiskCheckTask(val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Below API 26 no property is read and the result is Unsupported.
                if (Build.VERSION.SDK_INT < 26) return DeviceCheckState.Unsupported
                val propertyReader = DevicePropertyReader()
                val readProperty: (String) -> String? = { key -> propertyReader.getSystemProperty(key) }
                val rawSoftwareVersion = try {
                    readProperty("ro.sys.anco.product.software.version")
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                } catch (e: LinkageError) {
                    null
                }
                val softwareVersion = rawSoftwareVersion?.trim()
                val rawApiVersion = try {
                    readProperty("ro.product.os.dist.anco.apiversion")
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                } catch (e: LinkageError) {
                    null
                }
                val apiVersion = rawApiVersion?.trim()
                // Values longer than 128 characters are ignored, and the first group of
                // AppVersionPatterns.versionPattern must parse as an Int to give the major
                // version.
                val majorVersion = softwareVersion?.takeIf { it.length <= 128 }
                    ?.let { AppVersionPatterns.versionPattern.matchEntire(it)?.groupValues?.get(1)?.toIntOrNull() }
                // Only strings of 5 to 9 digits are accepted. For example, "50001" gives 50001,
                // while "5000" or "v50001" give null.
                val apiLevel = apiVersion?.takeIf { Regex("[0-9]{5,9}").matches(it) }?.toIntOrNull()
                return if (majorVersion != null && majorVersion >= 5 && apiLevel != null && apiLevel >= 50_000) {
                    DeviceCheckState.Risk
                } else if (softwareVersion == "" && apiVersion == "") {
                    DeviceCheckState.Clear
                } else {
                    DeviceCheckState.Unsupported
                }
            }

            1 -> return successMessage()
            // The shrinker merged two more lambdas in here under names no file of the tree declares
            // (q5.d_2 with ReferralConfigAction, the outline o_2.e); nothing asks for those kinds.
            else -> throw IllegalArgumentException("device check kind $kind")
        }
    }
}
