/*
 * Plays a click haptic for a chat generation event. performHaptic picks the vibrator service by
 * API level and, below API 33, checks the system haptic setting. It then calls performVibration
 * and logs any thrown error as a warning instead of passing it on. performVibration uses a
 * predefined click effect from API 29, and on older releases falls back to the view's own haptic
 * feedback.
 */
package com.bravador.ai.chat

import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.logging.AppLogLevel

/**
 * Returns true after vibrating on API 29 and later, or the view's haptic result below 29; on 29
 * and later a null vibrator makes requireNotNull throw.
 */
internal fun performVibration(vibrator: Vibrator?, view: View): Boolean = if (Build.VERSION.SDK_INT >= 29) {
    val effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
    val currentVibrator = requireNotNull(vibrator)
    // API 33 and later tag the vibration as touch usage; API 29 to 32 use audio attributes
    // instead.
    if (Build.VERSION.SDK_INT >= 33) {
        currentVibrator.vibrate(
            effect,
            VibrationAttributes.Builder()
                .setUsage(VibrationAttributes.USAGE_TOUCH)
                .build(),
        )
    } else {
        @Suppress("DEPRECATION")
        currentVibrator.vibrate(
            effect,
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build(),
        )
    }
    true
} else {
    view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
}

fun performHaptic(view: View, context: Context, event: ChatGenerationHapticEvent) {
    // API 31 and later go through VibratorManager; older releases ask for the Vibrator service
    // directly, giving null if the cast fails.
    val vibrator = if (Build.VERSION.SDK_INT >= 31) {
        val vibratorManager = context.getSystemService(VibratorManager::class.java)
        vibratorManager?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    // Before API 33 the system haptic setting is honoured explicitly; a failed read counts as enabled.
    val hapticEnabled = if (Build.VERSION.SDK_INT < 33) {
        runCatching {
            @Suppress("DEPRECATION")
            Settings.System.getInt(
                context.contentResolver,
                Settings.System.HAPTIC_FEEDBACK_ENABLED,
                1,
            ) != 0
        }.getOrNull()
    } else {
        null
    }

    // With no vibrator, or one without hardware, nothing is played, not even the view fallback.
    if (vibrator == null || !vibrator.hasVibrator()) return
    if (Build.VERSION.SDK_INT < 33 && hapticEnabled == false) return

    // Errors thrown by requireNotNull or vibrate are caught here and only logged.
    runCatching {
        performVibration(vibrator, view)
    }.onFailure { error ->
        AppLogger.log(
            AppLogLevel.WARNING,
            "ChatHaptics",
            error,
        ) {
            "Failed to perform generation haptic type=$event"
        }
    }
}
