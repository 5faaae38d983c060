/*
 * Top-level helpers that each wrap one small call on their arguments: regex and null checks,
 * forwarding a diagnostic event with masked fields, queueing a sync outbox entry, unit and colour
 * conversions, Compose modifiers and a column measure policy, string building, Ktor request setup
 * and a state write. They share no state and need no call order. Any order of use is up to the
 * callers. The JvmName gives Java callers the class name ComposeHelpers. The Suppress lets this
 * file use Compose and Ktor members that are not normally visible to it.
 */
@file:JvmName("ComposeHelpers")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.BrowserSyncOperation
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource

import java.util.ArrayList
import java.util.Locale
import java.util.UUID

import kotlin.Pair
import kotlin.text.Regex

/**
 * The pattern is compiled again on every call. matches needs the whole input to match, not just a
 * part of it. An invalid pattern throws PatternSyntaxException.
 */
fun matchesRegex(pattern: String, input: String): Boolean {
    return Regex(pattern).matches(input)
}

fun isNotNull(list: List<*>?): Boolean = list != null

fun isEnumNotNull(value: kotlin.enums.EnumEntries<*>?): Boolean = value != null

/** Bits 4 and 8 of [mask] replace [ticket] and [extras] with their defaults. */
internal fun reportDiagnostic(
    sink: com.bravador.ai.browser.diagnostics.DiagnosticSink,
    name: String,
    source: TabDiagnosticSource,
    ticket: com.bravador.ai.browser.diagnostics.TabDiagnosticTicket?,
    extras: Map<String, String>,
    mask: Int,
) {
    // Only bits 4 and 8 are read. For example, mask 5 has bit 4 set and bit 8 clear, so the ticket
    // becomes null and the extras pass through. Mask 12 drops both.
    sink.recordEvent(
        name,
        source,
        if ((mask and 4) != 0) null else ticket,
        if ((mask and 8) != 0) emptyMap() else extras,
    )
}

suspend fun enqueueSyncOperation(
    store: com.bravador.ai.browser.data.FileBrowserSyncOutboxStore,
    profileId: String,
    dataType: BrowserSyncDataType,
    operation: BrowserSyncOperation,
    entityGuid: String,
    payloadJson: String,
    createdAtMillis: Long,
) {
    // Each call makes a new random UUID for the entry's first field, so queueing the same payload
    // twice gives two distinct entries.
    store.enqueue(
        com.bravador.ai.browser.data.BrowserSyncOutboxEntry(
            UUID.randomUUID().toString(),
            profileId,
            dataType,
            operation,
            entityGuid,
            payloadJson,
            createdAtMillis,
        ),
    )
}

/**
 * The int's bits are reinterpreted as an IEEE 754 float, not converted numerically. For example,
 * bits 0x3F800000 give 1.0, and with factor 3 and divisor 2 the result is 1.5. The multiplication
 * happens before the division.
 */
fun scaleFromIntBits(factor: Float, divisor: Float, bits: Int): Float =
    Float.fromBits(bits) * factor / divisor

/**
 * luminance() gives the relative luminance of the background, from 0 for black to 1 for white.
 */
@Composable
fun backgroundLuminance(theme: MaterialTheme): Float =
    theme.colorScheme.background.luminance()

/**
 * The scope's density is used. For example, at density 2.5 a value of 4 gives 10 px.
 */
fun dpToPx(scope: DrawScope, label: String, value: Float): Float =
    with(scope) { value.dp.toPx() }

/**
 * The high 32 bits are folded into the low 32 bits with xor, then truncated. For example,
 * 0x1_0000_0001 gives 1 xor 1, which is 0.
 */
fun hashLong(value: Long): Int =
    (value xor (value ushr 32)).toInt()

/**
 * For example, value 14 with scale 1.2 gives 16.8 sp.
 */
fun spFromScaled(scale: Float, value: Int): TextUnit =
    (value.toFloat() * scale).sp

/**
 * colorValue's bits are taken as Color's packed ULong form, not as a plain 0xAARRGGBB int. radius
 * and borderWidth are both in dp.
 */
fun roundedBorder(radius: Float, modifier: Modifier, borderWidth: Float, colorValue: Long): Modifier =
    modifier.border(
        width = borderWidth.dp,
        color = Color(colorValue.toULong()),
        shape = RoundedCornerShape(radius.dp),
    )

/**
 * No separator is added. For example, "row_" and "3" give the tag "row_3".
 */
fun testTagConcat(modifier: Modifier, prefix: String, suffix: String): Modifier =
    modifier.testTag(buildString { append(prefix); append(suffix) })

/**
 * spacedBy puts spacing dp between neighbouring children only, with none before the first or after
 * the last. horizontal places each child across the column's width.
 */
@Composable
fun columnPolicy(spacing: Float, arrangement: Arrangement, horizontal: Alignment.Horizontal): MeasurePolicy =
    columnMeasurePolicy(arrangement.spacedBy(spacing.dp), horizontal)

/**
 * The method is written into requestBuilder, while the returned statement wraps responseBuilder.
 * The statement carries that method only when both arguments are the same builder. Nothing is sent
 * until the statement is executed.
 */
fun newHttpResponse(requestBuilder: io.ktor.client.request.HttpRequestBuilder, method: io.ktor.http.HttpMethod, responseBuilder: io.ktor.client.request.HttpRequestBuilder, client: io.ktor.client.HttpClient): io.ktor.client.statement.HttpStatement {
    requestBuilder.method = method
    return io.ktor.client.statement.HttpStatement(responseBuilder, client)
}

/**
 * The number goes last. For example, "a", "b", "c" and 7 give "abc7".
 */
fun concatWithInt(number: Int, first: String, second: String, third: String): String =
    buildString { append(first); append(second); append(third); append(number) }

/**
 * Only the class's simple name is added, with no package or message. For example, an IOException
 * gives prefix + "IOException". An anonymous exception class adds an empty name.
 */
fun appendExceptionName(prefix: String, exception: Exception): String =
    prefix + exception.javaClass.simpleName

/**
 * Lowercasing follows the given locale. For example, under a Turkish locale "I" becomes dotless
 * "ı".
 */
fun prefixLowercase(text: String, locale: Locale, label: String, prefix: String): String =
    prefix + text.lowercase(locale)

/**
 * The caller's builder is changed in place. The returned string also contains anything the builder
 * already held. Booleans are written as "true" or "false".
 */
fun appendFlagsAndBuild(builder: StringBuilder, flagA: Boolean, separator: String, flagB: Boolean, suffix: String): String {
    builder.append(flagA).append(separator).append(flagB).append(suffix)
    return builder.toString()
}

/**
 * The builder is returned, not a string, so the caller can keep appending.
 */
fun buildFlagged(first: String, second: String, third: String, flag: Boolean, suffix: String): StringBuilder =
    StringBuilder(first).append(second).append(third).append(flag).append(suffix)

/**
 * The map holds exactly one entry and cannot be changed.
 */
fun singletonMap(key: String, value: String): Map<String, String> =
    mapOf(key to value)

fun makePair(key: String, keyName: String, first: String, second: String): Pair<String, String> =
    Pair(first, second)

/** Draws a vertical spacer and then closes the caller's replace group. */
@Composable
fun spacerHeight(height: Float, companion: Modifier.Companion) {
    // The spacer is emitted before the group is closed, so it belongs to that group.
    Spacer(companion.height(height.dp))
    // The caller must have opened a replace group before this call. Otherwise the composer's
    // groups become unbalanced.
    currentComposer.endReplaceGroup()
}

/** A vertical spacer of spacing dp; it opens and closes no group of the caller's. */
@Composable
fun VerticalSpacer(spacing: Int, modifier: Modifier) {
    Spacer(modifier.height(spacing.dp))
}

fun incrementState(number: Number, delta: Int, state: MutableState<Int>) {
    // toInt drops any fraction. For example, 2.7 with delta 1 stores 3. Writing the state
    // schedules recomposition of anything that reads it.
    state.value = number.toInt() + delta
}

fun addTrimmed(text: String, list: ArrayList<String>) {
    // Leading and trailing whitespace is removed but inner spaces stay. For example, "  a b " is
    // stored as "a b".
    list.add(text.trim())
}

/**
 * Unit.also runs the block and returns Unit, so these appenders only change the builder. For
 * example, 42, ":" and 3 append "42:3".
 */
fun appendLongStringInt(builder: StringBuilder, number: Long, separator: String, count: Int) = Unit.also {
    builder.append(number).append(separator).append(count)
}

fun appendStringsFlag(builder: StringBuilder, first: String, second: String, flag: Boolean, suffix: String) = Unit.also {
    builder.append(first).append(second).append(flag).append(suffix)
}

fun appendBoolAndStrings(builder: StringBuilder, flag: Boolean, first: String, second: String, third: String) = Unit.also {
    builder.append(flag).append(first).append(second).append(third)
}

/**
 * For example, true, "/", false and ";" append "true/false;".
 */
fun appendBoolPairs(builder: StringBuilder, flagA: Boolean, separator: String, flagB: Boolean, suffix: String) = Unit.also {
    builder.append(flagA).append(separator).append(flagB).append(suffix)
}

@OptIn(io.ktor.utils.io.InternalAPI::class)
fun subscribeRef(classRef: kotlin.reflect.KClass<*>, typeRef: kotlin.reflect.KType, requestBuilder: io.ktor.client.request.HttpRequestBuilder) {
    // bodyType tells Ktor the Kotlin type of the body when it serializes the request. Setting it
    // needs the InternalAPI opt-in.
    requestBuilder.bodyType = io.ktor.util.reflect.TypeInfo(classRef, typeRef)
}

fun isApplierNotNull(applier: Applier<*>?): Boolean = applier != null
