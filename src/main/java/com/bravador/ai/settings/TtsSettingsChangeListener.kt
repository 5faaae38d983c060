/*
 * Applies a change from the read-aloud settings: handlerKind 0 takes a voice index, and any other
 * kind takes a speed. Each call rebuilds the configuration from the new value and the other saved
 * setting, then writes it to preferences. It records an analytics event when the value really
 * changed, then plays a sample through speakSample. previousState, selectedIndex and stateHolder
 * are shared with the caller and updated by speakSample on every call.
 */
package com.bravador.ai.settings

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import android.widget.Toast
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.Callbacks
import com.bravador.ai.chat.ChatPreferences
import com.bravador.ai.chat.ChatStyleCatalog
import com.bravador.ai.chat.TencentTtsConfiguration
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer
import navigation.ActionCallback
import navigation.ValueCallback2

/**
 * 朗读设置的变更回调：handlerKind 为 0 时处理音色，否则处理语速；保存偏好、上报埋点并试听。
 */
class TtsSettingsChangeListener(
    private val owner: ChatPreferences,
    private val previousState: MutableState<TencentTtsConfiguration>,
    private val synthesizer: TencentTtsSpeechSynthesizer,
    private val selectedIndex: MutableIntState,
    private val stateHolder: MutableState<Any?>,
    private val context: Context,
    private val handlerKind: Int,
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (handlerKind) {
            0 -> {
                // The input type must match handlerKind; an Int is required here, and any other
                // type throws ClassCastException.
                val selectedStyleIndex = input as Int
                // Read before speakSample overwrites previousState, so the comparison below sees
                // the configuration that was in effect before this change.
                val previous = previousState.value
                // The other setting (speed here, voice type in the other branch) is reloaded from preferences,
                // not taken from previousState.
                val ttsConfiguration = owner.loadTtsSettings()
                val style = ChatStyleCatalog.resolveStyle(selectedStyleIndex, ttsConfiguration.speed)
                owner.preferences.edit().putInt("tts_voice_type", style.voiceType).apply()
                // Only a real voice change is recorded; picking the current voice again still
                // saves and replays the sample.
                if (previous.voiceType != style.voiceType) {
                    val timestamp = System.currentTimeMillis()
                    AnalyzeTracker.record(
                        AnalyzeTracker.createEvent(
                            "chat",
                            "read_aloud",
                            "chat_read_aloud_voice_changed",
                            mapOf(
                                "source" to "read_aloud_settings",
                                "voice_type" to style.voiceType.toString()
                            ),
                            timestamp
                        )
                    )
                }
                speakSample(synthesizer = synthesizer, previousState = previousState, selectedIndex = selectedIndex, stateHolder = stateHolder, context = context, style = style)
            }
            else -> {
                // A Float is required here; any other type throws ClassCastException.
                val selectedSpeed = input as Float
                val previous = previousState.value
                val ttsConfiguration = owner.loadTtsSettings()
                val value = ChatStyleCatalog.resolveStyle(ttsConfiguration.voiceType, selectedSpeed)
                // Stores the speed returned by resolveStyle, not the raw selectedSpeed.
                owner.preferences.edit().putFloat("tts_speed", value.speed).apply()
                // The label of display is sent with spaces and a trailing "×" removed, so a label
                // such as "1.5×" is sent as "1.5".
                val display = ChatStyleCatalog.findScaleEntry(value.speed)
                // Compares scale entries rather than raw floats, so two speeds that fall in the
                // same entry record no event.
                if (ChatStyleCatalog.findScaleEntry(previous.speed) != ChatStyleCatalog.findScaleEntry(value.speed)) {
                    val timestamp = System.currentTimeMillis()
                    AnalyzeTracker.record(
                        AnalyzeTracker.createEvent(
                            "chat",
                            "read_aloud",
                            "chat_read_aloud_speed_changed",
                            mapOf(
                                "source" to "read_aloud_settings",
                                "speed" to display.label.trim().removeSuffix("×")
                            ),
                            timestamp
                        )
                    )
                }
                speakSample(synthesizer = synthesizer, previousState = previousState, selectedIndex = selectedIndex, stateHolder = stateHolder, context = context, style = value)
            }
        }
    }
}

/**
 * Plays the read-aloud sample in [style], as the read-aloud page's preview does: the style becomes
 * the current settings (the player reads them from [previousState]), [selectedIndex] counts the
 * samples so callbacks of an earlier one are ignored, and [stateHolder] holds whether one plays.
 */
private fun speakSample(
    synthesizer: TencentTtsSpeechSynthesizer,
    previousState: MutableState<TencentTtsConfiguration>,
    selectedIndex: MutableIntState,
    stateHolder: MutableState<Any?>,
    context: Context,
    style: TencentTtsConfiguration,
) {
    previousState.value = style
    // Each sample gets a new generation number. For example, once this bumps the count from 3 to
    // 4, any late callback from sample 3 sees 4 != 3 and cannot change stateHolder.
    selectedIndex.intValue += 1
    val generation = selectedIndex.intValue
    synthesizer.cancelAll()
    // Set to true before speak, so the playing state shows at once rather than only when onStarted
    // arrives.
    stateHolder.value = true
    fun playing(value: Boolean) {
        if (selectedIndex.intValue == generation) stateHolder.value = value
    }
    synthesizer.speak(
        text = "你好，我是 Nori。很高兴为你朗读这段示例内容。",
        callbacks = Callbacks(
            onError = object : ValueCallback2 {
                override fun invoke(message: Any?): Any? {
                    // Only the current sample's error clears the playing flag and shows a long
                    // toast with the message text.
                    if (selectedIndex.intValue == generation) {
                        stateHolder.value = false
                        Toast.makeText(context, message.toString(), Toast.LENGTH_LONG).show()
                    }
                    // The callback type returns Any?, so Unit is returned explicitly.
                    return Unit
                }
            },
            onFinished = object : ActionCallback {
                override fun invoke(): Any? = playing(false)
            },
            onStarted = object : ActionCallback {
                override fun invoke(): Any? = playing(true)
            },
            onInterrupted = object : ActionCallback {
                override fun invoke(): Any? = playing(false)
            },
        ),
    )
}
