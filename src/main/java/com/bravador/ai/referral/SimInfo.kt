/*
 * Reports whether the device has a SIM as a sim_presence DeviceCheck. It gives Risk when no modem
 * is reported, or below API 21 when the SIM is absent, and Clear when a SIM is in state 2 to 6;
 * otherwise it gives Unavailable. The SDK level picks the branch: API 26 and above query each slot
 * through getSimState2, while lower levels read the default SIM state. Any Exception or
 * LinkageError becomes Unavailable with reason read_failed.
 */
package com.bravador.ai.referral

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

internal object SimInfo {

    fun checkSimPresence(context: Context): DeviceCheck {
        val sdk = Build.VERSION.SDK_INT
        return try {
            when (sdk) {
                in 11..20 -> {
                    // API 11–20
                    @Suppress("DEPRECATION")
                    val state = tm0ForLegacy(context).simState
                    // Any state outside 2 to 6 other than SIM_STATE_ABSENT, such as
                    // SIM_STATE_UNKNOWN, yields Unavailable.
                    when (state) {
                        TelephonyManager.SIM_STATE_ABSENT -> buildResult(DeviceCheckState.Risk, "sim_absent")
                        in 2..6 -> buildResult(DeviceCheckState.Clear, "has_sim")
                        else -> buildResult(DeviceCheckState.Unavailable, "sim_state_unknown")
                    }
                }
                in 21..25 -> {
                    // API 21–25
                    val count = if (sdk >= 23) getModemCount(context) else 1
                    // No modems means Risk (no SIM), not Unavailable.
                    if (count <= 0) return buildResult(DeviceCheckState.Risk, "sim_absent")
                    // The count is 1 below API 23, where getModemCount is not called.
                    var i = 0
                    // The default SIM in states 2 to 6 is enough for Clear (SIM present).
                    while (i < count) {
                        val simState = tm0ForLegacy(context).simState
                        if (simState in 2..6) return buildResult(DeviceCheckState.Clear, "has_sim")
                        i++
                    }
                    buildResult(DeviceCheckState.Unavailable, "sim_state_unknown")
                }
                in 26..Int.MAX_VALUE -> {
                    // API 26+ multi-slot
                    val count = getModemCount(context)
                    if (count <= 0) return buildResult(DeviceCheckState.Risk, "sim_absent")
                    var i = 0
                    // Example: on API 30 with two modems, slot 0 in state 1 and slot 1 in state 5,
                    // the second pass returns Clear with has_sim.
                    while (i < count) {
                        val simState = getSimState2(context, i)
                        if (simState in 2..6) return buildResult(DeviceCheckState.Clear, "has_sim")
                        i++
                    }
                    // Reached when every slot reports a state outside 2 to 6, including when all
                    // slots are absent.
                    buildResult(DeviceCheckState.Unavailable, "sim_state_unknown")
                }
                else -> buildResult(DeviceCheckState.Unavailable, "sdk_below_min")
            }
        } catch (_: Exception) {
            buildResult(DeviceCheckState.Unavailable, "read_failed")
        } catch (_: LinkageError) {
            // LinkageError is not an Exception, so it needs its own catch, for example when a
            // telephony method is missing at runtime.
            buildResult(DeviceCheckState.Unavailable, "read_failed")
        }
    }

    private fun tm0ForLegacy(context: Context): TelephonyManager {
        // Will only be reached for API 11–25.
        return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    fun getModemCount(context: Context): Int {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // activeModemCount is used from API 30 (R); older levels use phoneCount.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            tm.activeModemCount
        } else {
            tm.phoneCount
        }
    }

    fun getSimState2(context: Context, slot: Int): Int {
        // Wrapper to keep API::O usage isolated.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.getSimState(slot)
        } else {
            // Below API 26 there is no per-slot query, so the unknown state is returned, which
            // falls outside 2 to 6.
            TelephonyManager.SIM_STATE_UNKNOWN
        }
    }

    fun buildResult(state: DeviceCheckState, reason: String): DeviceCheck {
        return DeviceCheck(
            name = "sim_presence",
            state = state,
            reason = reason
        )
    }
}
