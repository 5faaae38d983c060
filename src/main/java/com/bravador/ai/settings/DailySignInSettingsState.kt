/*
 * Holds the daily sign-in phase with a signed-day count and maps each phase to its label.
 */
package com.bravador.ai.settings

/**
 * 每日签到状态模型。
 */
data class DailySignInSettingsState(
    val phase: DailySignInSettingsPhase,
    val signedDays: Int = 0
) {
    /** 以新的阶段复制当前状态，保留已签到天数。 */
    fun withPhase(phase: DailySignInSettingsPhase): DailySignInSettingsState = copy(phase = phase)

    /** 返回当前阶段对应的状态文案。 */
    fun statusText(): String = when (phase) {
        // Loading and Signing share the same label, so both busy phases look alike to the user.
        DailySignInSettingsPhase.Loading,
        DailySignInSettingsPhase.Signing -> "加载中"
        DailySignInSettingsPhase.Available -> "签到领用量"
        DailySignInSettingsPhase.Signed -> "今日已签到"
        DailySignInSettingsPhase.Error -> "暂不可用，点击重试"
        DailySignInSettingsPhase.Hidden -> ""
    }
}
