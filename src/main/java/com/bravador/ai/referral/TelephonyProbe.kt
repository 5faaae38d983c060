package com.bravador.ai.referral

import android.content.Context
import android.telephony.TelephonyManager

// Reports one telephony fact about the device, chosen by kind.
class TelephonyProbe(
    private val context: Context,
    private val kind: Int,
) : () -> Any? {
    /**
     * Kind 0 checks the telephony feature and 1 counts modems. Any other kind reads the SIM state.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> context.packageManager.hasSystemFeature("android.hardware.telephony")
        1 -> SimInfo.getModemCount(context)
        else -> (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simState
    }
}
