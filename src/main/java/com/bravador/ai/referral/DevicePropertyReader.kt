/*
 * Runs the getprop binary for one of two allowed property names and returns its trimmed,
 * single-line output. It returns null when the process does not finish in time, exits non-zero,
 * prints a line break or too much text, or the wait is interrupted. The process comes from
 * ReferralLambdaDispatcher kind 0, so stderr is merged into the stream read here.
 */
package com.bravador.ai.referral

import java.util.concurrent.TimeUnit

class DevicePropertyReader {
    val processRunner: (Any?) -> Any = ReferralLambdaDispatcher(0)

    fun getSystemProperty(name: String): String? {
        // Any other name throws IllegalArgumentException before a process is started.
        require(name in listOf("ro.sys.anco.product.software.version", "ro.product.os.dist.anco.apiversion"))
        val process = processRunner(listOf("/system/bin/getprop", name)) as Process
        return try {
            // Waits at most 250 ms, and output is read only once the process has exited.
            if (!process.waitFor(250L, TimeUnit.MILLISECONDS)) {
                null
            } else if (process.exitValue() != 0) {
                null
            } else {
                val output = StringBuilder()
                val reader = process.inputStream.reader()
                var property: String? = null
                // Output that does not end within 257 characters is rejected.
                for (count in 0 until 257) {
                    val value = reader.read()
                    if (value == -1) {
                        // Example: output "12\n" trims to "12"; two-line output keeps its inner
                        // newline after trimming and yields null.
                        property = output.toString().trim().takeIf { '\n' !in it && '\r' !in it }
                        break
                    }
                    output.append(value.toChar())
                }
                property
            }
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            null
        } finally {
            // Runs on every path, including the early null returns, so the child process and all
            // three of its streams are released.
            process.destroy()
            runCatching { process.inputStream.close() }
            runCatching { process.errorStream.close() }
            runCatching { process.outputStream.close() }
        }
    }
}
