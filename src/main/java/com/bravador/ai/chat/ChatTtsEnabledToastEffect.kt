/*
 * Shows an on or off toast for auto-read when the enabled flag is observed, except on the first
 * observation and when auto-read is on but TTS is unconfigured.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

class ChatTtsEnabledToastEffect(
    private val streamTtsEnabled: Boolean,
    private val ttsSynthesizer: TencentTtsSpeechSynthesizer,
    private val hasObservedInitialStreamTtsEnabled: MutableState<Boolean>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
) {
    suspend operator fun invoke() {
            // 首次观察到的值不弹提示
            val isFirstCheckSkip = !hasObservedInitialStreamTtsEnabled.value
            // 未配置 TTS 时用户开了朗读 · 另一个 effect 会撤销并提示「未配置」
            // 这里跳过开启提示 · 避免重复提示
            val isTtsConfigured = ttsSynthesizer.isConfigured()
            val isConfiguredOrOff = !streamTtsEnabled || isTtsConfigured
            // For example, the first run with enabled true gives null, and a later run with
            // enabled true and unconfigured TTS also gives null. With enabled false, every run
            // after the first shows the off toast.
            val toastText = if (isFirstCheckSkip || !isConfiguredOrOff) {
                null
            } else if (streamTtsEnabled) {
                "已开启自动朗读"
            } else {
                "已关闭自动朗读"
            }
            // This is set on every run, skipped ones included, so only the very first run is
            // silent.
            hasObservedInitialStreamTtsEnabled.value = true
            toastText?.let { text -> chatToastMessage.showChatToast(chatToastRevision, text) }
    }

}
