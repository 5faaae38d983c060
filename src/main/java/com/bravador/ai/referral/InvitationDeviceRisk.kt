/*
 * Decides whether a device report allows invitation binding, throwing
 * InvitationDeviceRiskException with a user-facing message when it does not. enforce does nothing
 * when runtimeChecksEnabled is false. Otherwise it tests, in order, the compatibility-environment
 * check, a missing SIM, any other risky check, and finally an empty or unreadable report, so the
 * most specific message is the one thrown.
 */
package com.bravador.ai.referral

internal data class InvitationDeviceRisk(
    val checks: List<DeviceCheck>,
    val runtimeChecksEnabled: Boolean
) {
    fun enforce() {
        if (!runtimeChecksEnabled) return
        checkAndroidCompatibility()
        if (
            checks.any {
                it.name == "sim_presence" &&
                    it.state == DeviceCheckState.Risk
            }
        ) {
            throw InvitationDeviceRiskException(
                "当前设备未检测到 SIM 卡，无法参与" +
                    "邀请；正常使用不受影响"
            )
        }
        // Reached only when no sim_presence check is in Risk, so this catches every remaining
        // risky check, whatever its name.
        if (checks.any { it.state == DeviceCheckState.Risk }) {
            throw InvitationDeviceRiskException(
                "当前设备不符合邀请资格，正常使用不受" +
                    "影响"
            )
        }
        if (
            checks.isEmpty() ||
                checks.any {
                    it.state ==
                        DeviceCheckState.Unavailable
                }
        ) {
            throw InvitationDeviceRiskException(
                "设备检查未完成，请稍后重试邀请绑定，" +
                    "正常使用不受影响"
            )
        }
    }

    /** Throws while the report is incomplete: no checks, or one that could not be read. */
    fun requireComplete() {
        // Unlike enforce, this ignores runtimeChecksEnabled and Risk states and checks only that
        // the report is complete.
        if (checks.isEmpty() || checks.any { it.state == DeviceCheckState.Unavailable }) {
            throw InvitationDeviceRiskException("设备检查未完成，请稍后重试邀请绑定，正常使用不受影响")
        }
    }

    fun checkAndroidCompatibility() {
        if (
            checks.any {
                // Only a check named exactly android_compatibility_environment and in Risk
                // triggers this; a missing or differently named check passes.
                it.name ==
                    "android_compatibility_environment" &&
                    it.state == DeviceCheckState.Risk
            }
        ) {
            throw InvitationDeviceRiskException(
                "当前环境不支持邀请，请到华为应用市场下" +
                    "载 Nimbra 鸿蒙版。"
            )
        }
    }
}
