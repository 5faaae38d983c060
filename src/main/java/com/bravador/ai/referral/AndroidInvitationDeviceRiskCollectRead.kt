/*
 * Adapts a DevicePropertyReader to a function type and returns getSystemProperty's result for the
 * given name unchanged.
 */
package com.bravador.ai.referral

internal class AndroidInvitationDeviceRiskCollectRead(
    private val receiver: DevicePropertyReader,
) : (String) -> String? {
    override fun invoke(p0: String): String? {
        return receiver.getSystemProperty(p0)
    }
}
