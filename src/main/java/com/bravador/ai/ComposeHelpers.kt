package com.bravador.ai

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Small helpers the UI and log messages share: string building for toString and log lines,
 * scaled text sizes, spacers and state counters.
 */
object ComposeHelpers {
    /** prefix followed by the exception's simple class name. */
    @JvmStatic
    fun appendExceptionName(prefix: String, error: Throwable): String = prefix + error.javaClass.simpleName

    @JvmStatic
    fun buildFlagged(head: String, value: Any?, label: String, flag: Boolean, next: String): StringBuilder =
        StringBuilder(head).append(value).append(label).append(flag).append(next)

    @JvmStatic
    fun appendFlagged(builder: StringBuilder, flag: Boolean, label: String, value: Any?, next: String): StringBuilder =
        builder.append(flag).append(label).append(value).append(next)

    @JvmStatic
    fun appendStringsFlag(builder: StringBuilder, value: Any?, label: String, flag: Boolean, next: String): StringBuilder =
        builder.append(value).append(label).append(flag).append(next)

    @JvmStatic
    fun appendFlag(builder: StringBuilder, value: Any?, label: String, flag: Boolean, next: String): StringBuilder =
        appendStringsFlag(builder, value, label, flag, next)

    @JvmStatic
    fun appendStringBoolPair(builder: StringBuilder, value: Any?, label: String, flag: Boolean, next: String): StringBuilder =
        appendStringsFlag(builder, value, label, flag, next)

    @JvmStatic
    fun appendLongIntPair(builder: StringBuilder, first: Long, label: String, second: Int): StringBuilder =
        builder.append(first).append(label).append(second)

    @JvmStatic
    fun appendFlagPair(builder: StringBuilder, first: Boolean, label: String, second: Boolean, next: String): StringBuilder =
        builder.append(first).append(label).append(second).append(next)

    @JvmStatic
    fun appendBoolPairs(builder: StringBuilder, first: Boolean, label: String, second: Boolean, next: String): StringBuilder =
        appendFlagPair(builder, first, label, second, next)

    /** Appends the two flags and returns the finished string. */
    @JvmStatic
    fun appendBooleanFields(builder: StringBuilder, first: Boolean, label: String, second: Boolean, next: String): String =
        appendFlagPair(builder, first, label, second, next).toString()

    @JvmStatic
    fun appendFlagsAndBuild(builder: StringBuilder, first: Boolean, label: String, second: Boolean, next: String): String =
        appendFlagPair(builder, first, label, second, next).toString()

    @JvmStatic
    fun appendBoolAndStrings(builder: StringBuilder, flag: Boolean, label: String, value: Any?, next: String): StringBuilder =
        builder.append(flag).append(label).append(value).append(next)

    /** head + value + label + number. */
    @JvmStatic
    fun concatWithInt(number: Int, head: String, value: Any?, label: String): String = head + value + label + number

    @JvmStatic
    fun singletonMap(key: String, value: String): Map<String, String> = mapOf(key to value)

    @JvmStatic
    fun propertiesOf(key: String, value: String): Map<String, String> = mapOf(key to value)

    @JvmStatic
    fun matchesRegex(pattern: String, input: CharSequence): Boolean = Regex(pattern).matches(input)

    @JvmStatic
    fun matchesPattern(pattern: String, input: CharSequence): Boolean = Regex(pattern).matches(input)

    @JvmStatic
    fun addTrimmed(value: String, target: MutableCollection<String>) {
        target.add(value.trim())
    }

    @JvmStatic
    fun addUrl(url: String, target: MutableCollection<String>) {
        target.add(url)
    }

    /** Sets state to current + step. */
    @JvmStatic
    fun incrementState(current: Number, step: Int, state: MutableState<Int>) {
        state.value = current.toInt() + step
    }

    @JvmStatic
    fun increment(current: Number, step: Int, state: MutableState<Int>) = incrementState(current, step, state)

    /** The dp value in pixels; name is the receiver's parameter name at the call site. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun dpToPx(density: Density, name: String, value: Float): Float = with(density) { value.dp.toPx() }

    /** base sp times the font scale. */
    @JvmStatic
    fun sp(scale: Float, base: Int): TextUnit = (base * scale).sp

    @JvmStatic
    fun spFromScaled(scale: Float, base: Number): TextUnit = (base.toFloat() * scale).sp

    /** value * width / scale, the width given as its float bits. */
    @JvmStatic
    fun scaleFromIntBits(value: Float, scale: Float, widthBits: Int): Float = Float.fromBits(widthBits) * value / scale

    @Composable
    @JvmStatic
    fun backgroundLuminance(theme: MaterialTheme): Float = theme.colorScheme.background.luminance()

    @JvmStatic
    fun testTagConcat(modifier: Modifier, prefix: String, id: Any?): Modifier = modifier.testTag(prefix + id)

    @Composable
    @JvmStatic
    fun spacerHeight(height: Int, modifier: Modifier) {
        Spacer(modifier.height(height.dp))
    }

    @Composable
    @JvmStatic
    fun VerticalSpacer(spacing: Int, modifier: Modifier) {
        Spacer(modifier.height(spacing.dp))
    }
}
