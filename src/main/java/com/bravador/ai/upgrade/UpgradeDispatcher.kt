/*
 * The kind values map as follows. Kinds 0 to 2 pass a zip entry or a list to the APK check
 * functions. Kinds 3 and 7 configure a Json builder: 3 ignores unknown keys, omits explicit nulls
 * and coerces input values, while 7 only ignores unknown keys. Kind 4 sets HTTP timeouts. Kinds 5
 * and 6 format one byte as hex. Kind 8 parses worker input. Kinds 9 and 10 return Unit. Any other
 * kind reports whether a sheet value is not Hidden.
 */
package com.bravador.ai.upgrade

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import io.ktor.client.plugins.HttpTimeoutConfig
import java.util.zip.ZipEntry
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonBuilder

// Single-argument callbacks of the upgrade flow sharing one class; [kind] selects the body.
@OptIn(ExperimentalMaterial3Api::class, ExperimentalSerializationApi::class)
internal class UpgradeDispatcher(
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * The argument is cast without a check. An argument of the wrong type for the kind throws
     * ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> checkApkEntry(value as ZipEntry)
            1 -> checkApkSigners(value as List<*>)
            2 -> checkApkDigests(value as List<*>)
            3 -> {
                (value as JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    explicitNulls = false
                    coerceInputValues = true
                }
                // Builder-configuring kinds return Unit, not the builder.
                Unit
            }
            4 -> {
                (value as HttpTimeoutConfig).apply {
                    // 30 s for the whole request and between socket packets, 15 s to connect.
                    requestTimeoutMillis = 30_000L
                    connectTimeoutMillis = 15_000L
                    socketTimeoutMillis = 30_000L
                }
                Unit
            }
            // Formatter treats a negative Byte as unsigned, so -1 becomes "ff" and 10 becomes
            // "0a": always two lowercase digits.
            5 -> "%02x".format(value as Byte)
            6 -> "%02x".format(value as Byte)
            7 -> {
                (value as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            8 -> AppUpgradeDownloadWorker.parseInput(value as String)
            9 -> Unit
            10 -> Unit
            else -> (value as SheetValue) != SheetValue.Hidden
        }
    }
}
