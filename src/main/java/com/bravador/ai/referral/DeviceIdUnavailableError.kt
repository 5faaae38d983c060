/*
 * Suspend lambda that always throws IllegalStateException with a fixed message.
 */
package com.bravador.ai.referral

internal val deviceIdUnavailableError: suspend () -> Nothing = {
    error("设备标识暂不可用，请重试邀请绑定；正常使用不受影响")
}
