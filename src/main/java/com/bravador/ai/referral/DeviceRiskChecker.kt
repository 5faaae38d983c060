/*
 * Turns device probe outcomes into DeviceCheckState values and records named checks. The
 * invitation risk assessment runs through a single runner held in the companion, so all instances
 * share it.
 */
package com.bravador.ai.referral

import android.content.Context
import java.util.ArrayList
import java.util.concurrent.CancellationException

class DeviceRiskChecker(context: Context) {
    /**
     * Keeps only the application context, so the checker does not hold on to a shorter-lived
     * context passed in.
     */
    val context: Context = context.applicationContext

    fun toRiskState(isRisk: Boolean): DeviceCheckState = if (isRisk) DeviceCheckState.Risk else DeviceCheckState.Clear

    /** Runs the device probe (AndroidInvitationDeviceRiskAssess) on the shared risk runner, one probe at a time. */
    internal suspend fun assess(): InvitationDeviceRisk = runner.assess(AndroidInvitationDeviceRiskAssess(this))

    companion object {
        private val runner = InvitationRiskRunner()

        // Runs one named check and appends a DeviceCheck with an empty third field. An exception
        // or linkage error is recorded as Unavailable, but cancellation is rethrown and nothing is
        // appended.
        internal fun runCheck(checks: ArrayList<DeviceCheck>, name: String, block: () -> DeviceCheckState) {
            val result = try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                DeviceCheckState.Unavailable
            } catch (e: LinkageError) {
                DeviceCheckState.Unavailable
            }
            checks.add(DeviceCheck(name, result, ""))
        }
    }
}
