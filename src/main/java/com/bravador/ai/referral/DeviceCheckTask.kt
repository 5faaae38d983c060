/*
 * Runs one of two device probes chosen by kind and maps the outcome to a DeviceCheckState. Kind 0
 * flags an emulator only when the hardware name is a known emulator board and either the product
 * or fingerprint looks generic or a qemu device node exists. Every other kind asks the RootBeer
 * native library to look for su binaries at fixed paths. Either probe returns Unavailable when it
 * cannot decide, and turns a yes/no answer into Risk or Clear through the checker's toRiskState.
 */
package com.bravador.ai.referral

import android.os.Build
import com.scottyab.rootbeer.RootBeerNative
import java.io.File
import java.util.Locale

class DeviceCheckTask(val checker: DeviceRiskChecker, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Emulator detection from build properties and qemu device nodes
                val hardware: String? = Build.HARDWARE
                if (!hardware.isNullOrBlank()) {
                    val product: String? = Build.PRODUCT
                    if (!product.isNullOrBlank()) {
                        val fingerprint: String? = Build.FINGERPRINT
                        if (!fingerprint.isNullOrBlank()) {
                            val hasQemuDevice =
                                File("/dev/qemu_pipe").exists() || File("/dev/socket/qemud").exists()
                            val emulatorHardware =
                                setOf("goldfish", "ranchu", "vbox86").contains(hardware.lowercase(Locale.ROOT))
                            // Hardware and product are lowercased with Locale.ROOT so matching
                            // does not depend on the device language, while fingerprint prefixes
                            // are matched case-sensitively.
                            val productName = product.lowercase(Locale.ROOT)
                            val emulatorBuild = productName.startsWith("sdk_") ||
                                productName.startsWith("vbox86") ||
                                productName.startsWith("emu64") ||
                                fingerprint.startsWith("generic/") ||
                                fingerprint.startsWith("generic_x86/")
                            // Hardware alone is not enough. For example, "ranchu" with product
                            // "sdk_gphone64" gives Risk, but "ranchu" with a vendor product, a
                            // non-generic fingerprint and no qemu node gives Clear.
                            return checker.toRiskState(emulatorHardware && (emulatorBuild || hasQemuDevice))
                        }
                    }
                }
                // Reached when any of the three build properties is null or blank.
                return DeviceCheckState.Unavailable
            }

            else -> {
                val rootBeer = RootBeerNative()
                // Without the native library loaded, the probe is skipped and reported as
                // Unavailable rather than Clear.
                return if (!rootBeer.wasNativeLibraryLoaded()) {
                    DeviceCheckState.Unavailable
                } else {
                    rootBeer.setLogDebugMessages(false)

                    val status = rootBeer.checkForRoot(arrayOf(
                        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
                        "/system/bin/.ext/.su", "/system/sd/xbin/su",
                        "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su",
                    ))

                    // A negative status counts as a failed probe; zero maps to Clear and any
                    // positive value to Risk.
                    if (status < 0) DeviceCheckState.Unavailable else checker.toRiskState(status > 0)
                }
            }
        }
    }
}
