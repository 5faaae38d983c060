/*
 * Builds an InvitationDeviceRisk by running a fixed sequence of device checks and recording each
 * result as a DeviceCheck under a string key. The receiver supplies the context and the
 * toRiskState mapping for boolean probes, while emulator and root_native go through
 * DeviceRiskChecker.runCheck with the shared list. Each inline probe is wrapped so that a failing
 * one records Unavailable instead of aborting the rest, while coroutine cancellation still
 * propagates. The managed and native debugger probes run both first and last, so an attachment
 * during the intervening checks can show up as a start/end difference.
 */
package com.bravador.ai.referral

import android.content.pm.ApplicationInfo
import android.os.Debug
import android.provider.Settings
import java.io.File
import java.util.concurrent.CancellationException
import shell.CommandLine

internal class AndroidInvitationDeviceRiskAssess(
    private val receiver: DeviceRiskChecker,
) : () -> InvitationDeviceRisk {
    override fun invoke(): InvitationDeviceRisk {
        val context = receiver.context
        val checks = ArrayList<DeviceCheck>()
        // debug_build is always recorded as Clear here, and no probe backs it.
        checks.add(DeviceCheck("debug_build", DeviceCheckState.Clear, ""))
        checks.add(SimInfo.checkSimPresence(context))
        val debuggableState = try {
            receiver.toRiskState(
                (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
        } catch (e: CancellationException) {
            // CancellationException is a subclass of Exception, so it must be caught first or
            // cancellation would be swallowed as Unavailable.
            throw e
        } catch (e: Exception) {
            DeviceCheckState.Unavailable
        } catch (e: LinkageError) {
            DeviceCheckState.Unavailable
        }
        checks.add(DeviceCheck("app_debuggable", debuggableState, ""))
        val debuggerStartState = try {
            receiver.toRiskState(Debug.isDebuggerConnected() || Debug.waitingForDebugger())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            DeviceCheckState.Unavailable
        } catch (e: LinkageError) {
            DeviceCheckState.Unavailable
        }
        checks.add(DeviceCheck("debugger_start", debuggerStartState, ""))
        val nativeDebuggerStartState = try {
            // Reads the process status text from procfs and hands it to checkTracerPid, so an
            // unreadable file ends up as Unavailable.
            CouponReferralUtil.checkTracerPid(File("/proc/self/status").readText())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            DeviceCheckState.Unavailable
        } catch (e: LinkageError) {
            DeviceCheckState.Unavailable
        }
        checks.add(DeviceCheck("native_debugger_start", nativeDebuggerStartState, ""))
        DeviceRiskChecker.runCheck(checks, "emulator") { DeviceCheckTask(receiver, 0)() as DeviceCheckState }
        DeviceRiskChecker.runCheck(checks, "android_compatibility_environment") { DeviceRiskCheckTask(0)() as DeviceCheckState }
        val rootBinaryState = try {
            receiver.toRiskState(CommandLine.use("su") || CommandLine.use("magisk"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            DeviceCheckState.Unavailable
        } catch (e: LinkageError) {
            DeviceCheckState.Unavailable
        }
        checks.add(DeviceCheck("root_binary", rootBinaryState, ""))
        DeviceRiskChecker.runCheck(checks, "root_native") { DeviceCheckTask(receiver, 1)() as DeviceCheckState }
        // Both developer settings share one path, and getInt returns the -1 default when the key
        // is absent, so only a stored 1 is Risk. For example, adb_enabled set to 0 or missing
        // gives Unsupported, 1 gives Risk, and an unexpected exception gives Unavailable.
        for (setting in listOf("adb_enabled", "development_settings_enabled")) {
            val state = try {
                // A setting that cannot be read counts as not enabled.
                val enabled = try {
                    Settings.Global.getInt(context.contentResolver, setting, -1) == 1
                } catch (e: SecurityException) {
                    false
                }
                if (enabled) DeviceCheckState.Risk else DeviceCheckState.Unsupported
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                DeviceCheckState.Unavailable
            } catch (e: LinkageError) {
                DeviceCheckState.Unavailable
            }
            checks.add(DeviceCheck(setting, state))
        }
        // Repeats the start probes after the other checks, and keeping them last is what lets each
        // pair bracket the whole assessment.
        val debuggerEndState = try {
            receiver.toRiskState(Debug.isDebuggerConnected() || Debug.waitingForDebugger())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            DeviceCheckState.Unavailable
        } catch (e: LinkageError) {
            DeviceCheckState.Unavailable
        }
        checks.add(DeviceCheck("debugger_end", debuggerEndState, ""))
        val nativeDebuggerEndState = try {
            CouponReferralUtil.checkTracerPid(File("/proc/self/status").readText())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            DeviceCheckState.Unavailable
        } catch (e: LinkageError) {
            DeviceCheckState.Unavailable
        }
        checks.add(DeviceCheck("native_debugger_end", nativeDebuggerEndState, ""))
        // The list order follows the call order above, and this path always sets
        // runtimeChecksEnabled to true.
        return InvitationDeviceRisk(checks = checks, runtimeChecksEnabled = true)
    }
}
