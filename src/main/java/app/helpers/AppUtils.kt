/*
 * Gathers unrelated static helpers on the companion of an abstract class: wrappers that parse
 * Lottie keyframes into animatable values, a Set-Cookie header parser, overflow-aware Long
 * arithmetic, strict decimal parsing to unsigned types, URL and form encoding, Ktor request and
 * response builders, APK signing block lookup in ZIP files, and mappers for chat and browser data.
 * The methods share no state except the nullable homeWidget slot. parseSetCookieHeader builds its
 * result through addCookieAttribute and substringTrimmed. readCentralDirectoryOffset yields the
 * offset that findApkSigningBlock takes. Instances take toString and hashCode from their runtime
 * class name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package app.helpers

import android.view.KeyEvent
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import coil3.request.ViewTargetRequestManager
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.parser.moshi.JsonReader
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatablePointValue
import com.airbnb.lottie.model.animatable.AnimatableScaleValue
import com.airbnb.lottie.model.content.GradientColor
import com.airbnb.lottie.parser.FloatParser
import com.airbnb.lottie.parser.GradientColorParser
import com.airbnb.lottie.parser.IntegerParser
import com.airbnb.lottie.parser.PointFParser
import com.airbnb.lottie.parser.ScaleXYParser
import com.airbnb.lottie.utils.Utils
import com.bravador.ai.browser.data.BrowserSessionSnapshot
import com.bravador.ai.browser.data.BrowserUrls
import com.bravador.ai.browser.diagnostics.TabDiagnosticRow
import com.bravador.ai.browser.diagnostics.TabDiagnosticInput
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.buildMessageItems
import com.bravador.ai.chat.collectExpandableBlockIds
import com.bravador.ai.chat.rendering.policy.MultiModelGroupBuilder
import com.bravador.ai.chat.skills.ApiResponse
import com.bravador.ai.chat.skills.RuntimeAddAndUseFailed
import com.bravador.ai.chat.skills.RuntimeAddAndUseStage
import com.bravador.ai.homewidget.WidgetPinWatcher
import com.tencent.vasdolly.common.apk.SignatureNotFoundException
import app.constants.AppConstants
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import io.ktor.http.ContentType
import http.Cookie
import http.CookieAttribute
import io.ktor.http.HttpMessageBuilder
import io.ktor.http.Parameters
import io.ktor.http.ParametersBuilder
import io.ktor.http.encodeURLParameter
import io.ktor.client.call.HttpClientCall
import io.ktor.client.call.replaceResponse
import io.ktor.util.StringValues
import io.ktor.utils.io.ByteReadChannel
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.io.Reader
import java.io.StringWriter
import java.math.RoundingMode
import java.net.URI
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.CodingErrorAction
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonDecoder
import keyframe.KeyframeParser
import kotlin.math.absoluteValue
import kotlin.math.min
import kotlinx.serialization.json.JsonEncoder
import chat.render.ChatMessageRenderDescriptor
import io.ktor.client.request.HttpRequestBuilder
import coil3.core.R
import app.state2.BrowserStateHolder
import app.state2.SearchState

/**
 * Holds no state beyond mode. toString and hashCode derive from the concrete subclass's simple
 * name, so all instances of one subclass compare equal by hash.
 */
abstract class AppUtils {
    /**
     * Declared final and set to 15, so the 15 branches of toString and hashCode below are the ones
     * taken.
     */
    @JvmField
    val mode: Int = 15
    companion object {
        /**
         * Starts null and is not assigned anywhere in this class.
         */
        @JvmField
        var homeWidget: WidgetPinWatcher? = null
        /**
         * Despite the name, a non-null value is appended to the request URL's query parameters,
         * not to its headers. A null value adds nothing. Append keeps any earlier value under the
         * same name.
         */
        @JvmStatic
        fun addHeaderIfNotNull(
            builder: HttpRequestBuilder,
            name: String,
            value: Any?
        ) {
            if (value != null) {
                builder.url.parameters.append(name, value.toString())
            }
        }
        /**
         * The 1f scale leaves parsed floats unchanged.
         */
        @JvmStatic
        fun parseFloatKeyframes(reader: JsonReader, composition: LottieComposition): AnimatableFloatValue {
            return AnimatableFloatValue(KeyframeParser.parse(reader, composition, 1f, FloatParser.INSTANCE, false))
        }
        /**
         * Sizes are multiplied by the screen density scale only when isDp is true; otherwise they
         * are used as parsed.
         */
        @JvmStatic
        fun parseSizeKeyframes(reader: JsonReader, composition: LottieComposition, isDp: Boolean): AnimatableScaleValue {
            return AnimatableScaleValue(
                KeyframeParser.parse(
                    reader,
                    composition,
                    if (isDp) Utils.dpScale() else 1f,
                    ScaleXYParser.INSTANCE,
                    false
                )
            )
        }
        /**
         * Gradient keyframes whose start and end hold different numbers of stops are rewritten so
         * both sides use one shared, sorted stop list. Keyframes with a null side, or with equal
         * stop counts, are left as parsed.
         */
        @JvmStatic
        fun parseGradientKeyframes(reader: JsonReader, composition: LottieComposition, colorCount: Int): AnimatableGradientColorValue {
            val parser = GradientColorParser(colorCount)
            val keyframes =
                KeyframeParser.parse<GradientColor>(reader, composition, 1f, parser, false)
            for (index in keyframes.indices) {
                val keyframe = keyframes[index]
                val start = keyframe.startValue
                val end = keyframe.endValue
                if (start == null ||
                    end == null ||
                    start.positions.size == end.positions.size
                ) {
                    continue
                }
                // Merge both position sets so start and end share the same stops
                val merged = FloatArray(start.positions.size + end.positions.size)
                start.positions.copyInto(merged, endIndex = start.positions.size)
                end.positions.copyInto(
                    merged,
                    destinationOffset = start.positions.size,
                    endIndex = end.positions.size
                )
                merged.sort()
                // NaN compares unequal to every float, so the first merged position is always
                // kept.
                var last = Float.NaN
                var count = 0
                // In-place dedup of the sorted array: count is the write index. Example: start [0,
                // 0.5, 1] and end [0, 1] merge to [0, 0, 0.5, 1, 1], leaving count 3 and the stops
                // [0, 0.5, 1].
                for (k in merged.indices) {
                    if (merged[k] != last) {
                        merged[count++] = merged[k]
                        last = merged[k]
                    }
                }
                val positions = merged.copyOfRange(0, count)
                keyframes[index] = keyframe.copyWith(start.copyWithPositions(positions), end.copyWithPositions(positions))
            }
            return AnimatableGradientColorValue(keyframes)
        }
        /**
         * Splits a Set-Cookie style header into cookies at commas, and each cookie into attributes
         * at semicolons. Each Cookie gets the trimmed "name=value" text before its first ';' plus
         * its attributes. Example: "a=1; Path=/, b=2" yields Cookie("a=1", [Path="/"]) and then
         * Cookie("b=2", []). A null header returns an empty list.
         */
        @JvmStatic
        fun parseSetCookieHeader(header: String?): List<Cookie> {
            if (header == null) {
                return emptyList()
            }
            // The lists are created lazily, so cookies without attributes and an empty result
            // allocate nothing and return emptyList instead.
            val cookies = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Cookie>() }
            var start = 0
            // Each pass of this loop consumes one cookie, leaving start just past its terminating
            // comma or at the header's end.
            while (start <= header.lastIndex) {
                val attributes = lazy(LazyThreadSafetyMode.NONE) { ArrayList<CookieAttribute>() }
                // Marks the first ';' of the current cookie, which ends its name=value text. It
                // stays null when the cookie has no attributes.
                var valueEnd: Int? = null
                var position = start
                parse@ while (true) {
                    if (position <= header.lastIndex) {
                        val current = header[position]
                        if (current != ',') {
                            if (current != ';') {
                                position++
                                continue
                            }
                            // Only the first semicolon ends the cookie value. Later semicolons
                            // separate attributes.
                            if (valueEnd == null) {
                                valueEnd = position
                            }
                            position++
                            var nameEnd = position
                            // Scans the attribute name. Reaching ',', ';' or the end without '='
                            // records a flag attribute with an empty value.
                            while (true) {
                                if (nameEnd > header.lastIndex) {
                                    addCookieAttribute(attributes, header, position, nameEnd, "")
                                    break
                                }
                                val nameChar = header[nameEnd]
                                if (nameChar == ',' || nameChar == ';') {
                                    addCookieAttribute(attributes, header, position, nameEnd, "")
                                    break
                                }
                                if (nameChar != '=') {
                                    nameEnd++
                                    continue
                                }
                                val valueStart = nameEnd + 1
                                val parsed: Pair<Int, String>
                                // An '=' as the header's last character gives an empty value.
                                if (header.length == valueStart) {
                                    parsed = Pair(valueStart, "")
                                } else if (header[valueStart] != '"') {
                                    // Unquoted values run to the next ',' or ';' and are trimmed.
                                    var end = valueStart
                                    while (end <= header.lastIndex) {
                                        val ch = header[end]
                                        if (ch == ',' || ch == ';') {
                                            break
                                        }
                                        end++
                                    }
                                    parsed = Pair(end, substringTrimmed(valueStart, end, header))
                                } else {
                                    // Quoted values start after the opening quote. Commas and
                                    // semicolons inside the quotes are copied, so they split
                                    // neither cookies nor attributes.
                                    var index = nameEnd + 2
                                    val builder = StringBuilder()
                                    var closed: Pair<Int, String>? = null
                                    while (index <= header.lastIndex) {
                                        val ch = header[index]
                                        // A quote closes the value only when it is followed by
                                        // optional spaces and then ';' or the header's end. Any
                                        // other quote is kept as a literal character.
                                        if (ch == '"') {
                                            var afterQuote = index + 1
                                            while (afterQuote < header.length && header[afterQuote] == ' ') {
                                                afterQuote++
                                            }
                                            if (afterQuote == header.length || header[afterQuote] == ';') {
                                                closed = Pair(index + 1, builder.toString())
                                                break
                                            }
                                        }
                                        // A backslash copies the following character literally and
                                        // skips both, but only while index is more than two below
                                        // lastIndex. Nearer the end, the backslash is copied as a
                                        // normal character.
                                        if (ch == '\\' && index < header.lastIndex - 2) {
                                            builder.append(header[index + 1])
                                            index += 2
                                            continue
                                        }
                                        builder.append(ch)
                                        index++
                                    }
                                    // An unterminated quoted value keeps its opening quote
                                    parsed = closed ?: Pair(index, "\"" + builder.toString())
                                }
                                val next = parsed.component1()
                                val value = parsed.component2()
                                addCookieAttribute(attributes, header, position, nameEnd, value)
                                // Resumes the scan just after the value, so the next ',' or ';' is
                                // handled by the outer cases.
                                position = next
                                continue@parse
                            }
                            // For a flag attribute, position lands on the ',' or ';' that ended
                            // the name, or past the end, so the outer loop can split there.
                            position = nameEnd
                            continue
                        }
                        // A comma closes the current cookie. Its text ends at the first semicolon
                        // if one was seen, otherwise at the comma.
                        cookies.value.add(
                            Cookie(
                                substringTrimmed(start, valueEnd ?: position, header),
                                if (attributes.isInitialized()) attributes.value else emptyList()
                            )
                        )
                        // Skips the comma so the next cookie starts after it.
                        position++
                    } else {
                        // Reaching the end of the header closes the final cookie in the same way.
                        cookies.value.add(
                            Cookie(
                                substringTrimmed(start, valueEnd ?: position, header),
                                if (attributes.isInitialized()) attributes.value else emptyList()
                            )
                        )
                    }
                    start = position
                    break
                }
            }
            return if (cookies.isInitialized()) cookies.value else emptyList()
        }
        /**
         * Names are trimmed, and a blank name is dropped, so stray separators such as ";;" add no
         * attribute.
         */
        @JvmStatic
        fun addCookieAttribute(
            attributes: Lazy<ArrayList<CookieAttribute>>,
            header: String,
            start: Int,
            end: Int,
            value: String
        ) {
            val name = substringTrimmed(start, end, header)
            if (name.length == 0) {
                return
            }
            attributes.value.add(CookieAttribute(name, value))
        }
        @JvmStatic
        fun parseIntegerKeyframes(reader: JsonReader, composition: LottieComposition): AnimatableIntegerValue {
            return AnimatableIntegerValue(KeyframeParser.parse(reader, composition, 1f, IntegerParser.INSTANCE, false))
        }
        /**
         * Offsets are always scaled by screen density and are the only parse here that passes true
         * as the final argument.
         */
        @JvmStatic
        fun parseOffsetKeyframes(reader: JsonReader, composition: LottieComposition): AnimatablePointValue {
            return AnimatablePointValue(KeyframeParser.parse(reader, composition, Utils.dpScale(), PointFParser.INSTANCE, true))
        }
        /**
         * Reads in chunks of 8192 chars until read returns -1. The reader is not closed here.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readText(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var read = reader.read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }
        /**
         * The holder survives recomposition and is recreated only when key changes.
         */
        @JvmStatic
        @Composable
        fun rememberHomeV2BrowserPersistenceState(key: String): BrowserStateHolder {
            val holder = remember(key) {
                BrowserStateHolder()
            }
            return holder
        }
        /**
         * Created once per composition and kept for as long as this call stays in the composition.
         */
        @JvmStatic
        @Composable
        fun rememberHomeV2SearchState(): SearchState {
            val state = remember {
                SearchState()
            }
            return state
        }
        /**
         * Multiplies two Longs and saturates on overflow: Long.MAX_VALUE when the signs match,
         * Long.MIN_VALUE when they differ. Example: 2^40 * 2^40 has a leading-zero total of 46,
         * below 64, so it returns Long.MAX_VALUE.
         */
        @JvmStatic
        fun saturatedMultiply(left: Long, right: Long): Long {
            // Summing leading zeros of each value and its complement estimates the product's bit
            // width. A total above 65 means the exact product fits in 64 bits.
            val leadingZeros = left.countLeadingZeroBits() + (left.inv().countLeadingZeroBits()) +
            right.countLeadingZeroBits() + (right.inv().countLeadingZeroBits())
            // Fast path: no overflow is possible here.
            if (leadingZeros > 65) {
                return left * right
            }
            // The sign bit of left xor right is 1 only for mixed signs, and MAX_VALUE + 1 wraps to
            // MIN_VALUE. So this is the saturation value in the product's direction.
            val roundUpAmount = ((left xor right) ushr 63) + Long.MAX_VALUE
            // For totals of 64 or 65, overflow is confirmed by the MIN_VALUE times negative case
            // or by checking that dividing the wrapped product by left gives back right.
            val overflows = (
            leadingZeros < 64 || (
            right == Long.MIN_VALUE &&
            left < 0
            )
            ) ||
            ((left * right).let { product ->
                left != 0L && product / left != right
            })
            return if (overflows) roundUpAmount else left * right
        }
        /**
         * Returns the first index in [start, end) whose char is not a tab or space, or end when
         * the whole range is blank.
         */
        @JvmStatic
        fun skipBlankForward(
            text: CharSequence,
            start: Int,
            end: Int
        ): Int {
            for (index in start until end) {
                val ch = text[index]
                if (ch != '\t' && ch != ' ') {
                    return index
                }
            }
            return end
        }
        /**
         * Walks downward from start to end inclusive, so start is expected to be at least end.
         * Returns the first non-tab, non-space index found, or end - 1 when the range is all
         * blank. Example: "ab  " with start 3 and end 0 returns 1.
         */
        @JvmStatic
        fun skipBlankBackward(
            text: CharSequence,
            start: Int,
            end: Int
        ): Int {
            for (index in start downTo end) {
                val ch = text[index]
                if (ch != '\t' && ch != ' ') {
                    return index
                }
            }
            return end - 1
        }
        /**
         * Uses Kotlin's whitespace trim, so tabs and other Unicode spaces are removed as well as
         * ASCII spaces.
         */
        @JvmStatic
        fun substringTrimmed(
            start: Int,
            end: Int,
            text: String
        ): String {
            return text.substring(start, end).trim()
        }
        /**
         * Produces diagnostic rows only for non-incognito tabs whose URL normalizes to a web URL.
         * blankCount counts tabs with a null URL, incognito ones included. excludedCount counts
         * incognito tabs. A non-incognito tab with a URL that fails to normalize is in neither the
         * rows nor blankCount.
         */
        @JvmStatic
        fun BrowserSessionSnapshot.toBrowserTabDiagnosticInput(): TabDiagnosticInput {
            val identities = (
            tabs.filter { tab ->
                !tab.isIncognito && tab.url?.let {
                    BrowserUrls.normalizeWebUrl(it)
                } != null
            }.map { tab ->
                TabDiagnosticRow(
                    tab.tabGuid,
                    tab.tabNodeId?.toString(),
                    tab.sessionTabId?.toString(),
                )
            }
        )
            return TabDiagnosticInput(
                tabs = identities,
                savedAt = savedAtMillis,
                blankCount = tabs.count {
                    it.url == null
                },
                excludedCount = tabs.count { it.isIncognito },
            )
        }
        /**
         * Parses an optional '+' followed by decimal digits into UInt, returning null for an empty
         * string, a sign alone, a '-', any non-digit, or a value above 4294967295.
         */
        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun String.toUIntOrNull(): UInt? {
            kotlin.text.checkRadix(10)
            if (isEmpty()) return null
            var index = 0
            var result = 0
            // Any char below '0' in the first place must be a lone leading '+'. '-' and other
            // symbols return null.
            if (get(0) < '0') {
                if (length == 1 || get(0) != '+') return null
                index = 1
            }
            // UInt.MAX_VALUE / 36, narrowed to the radix on first need
            var limitBeforeMul = 119304647
            while (index < length) {
                val digit = Character.digit(get(index).code, 10)
                if (digit < 0) return null // Invalid digit
                // Xor with Int.MIN_VALUE maps unsigned order onto signed order, so these
                // comparisons treat result as unsigned.
                if (result xor Int.MIN_VALUE > limitBeforeMul xor Int.MIN_VALUE) {
                    if (limitBeforeMul != 119304647) return null // Int overflow
                    // Narrows the limit to 429496729, the largest value that can be multiplied by
                    // 10 within 32 unsigned bits.
                    limitBeforeMul = (0xffff_ffffL / 10).toInt()
                    if (result xor Int.MIN_VALUE > limitBeforeMul xor Int.MIN_VALUE) return null
                }
                val product = result * 10
                result = digit + product
                // Adding the digit wrapped past the unsigned maximum exactly when the sum is
                // unsigned-smaller than the product. Example: "4294967296" reaches product
                // 4294967290, and adding 6 wraps to 0, so it returns null. "4294967295" fits.
                if (result xor Int.MIN_VALUE < product xor Int.MIN_VALUE) return null
                index++
            }
            return result.toUInt()
        }
        /**
         * Same grammar as toUIntOrNull, using 64-bit unsigned arithmetic with an upper bound of
         * 18446744073709551615.
         */
        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun String.toULongOrNull(): ULong? {
            kotlin.text.checkRadix(10)
            if (isEmpty()) return null
            var index = 0
            if (get(0) < '0') {
                if (length == 1 || get(0) != '+') return null
                index = 1
            }
            val radix = 10L
            var result = 0L
            // ULong.MAX_VALUE / 36, narrowed to the radix on first need
            var limitBeforeMul = 512409557603043100L
            while (index < length) {
                val digit = Character.digit(get(index).code, 10)
                if (digit < 0) return null // Invalid digit
                if (result xor Long.MIN_VALUE > limitBeforeMul xor Long.MIN_VALUE) {
                    if (limitBeforeMul != 512409557603043100L) return null
                    // Unsigned division of ULong.MAX_VALUE by the radix
                    limitBeforeMul = if (radix < 0L) {
                        if (Long.MAX_VALUE < (radix xor Long.MIN_VALUE)) 0L else 1L
                    } else {
                        val quotient = Long.MAX_VALUE / radix shl 1
                        quotient + if ((-1L - quotient * radix) xor Long.MIN_VALUE >= radix xor Long.MIN_VALUE) 1 else 0
                    }
                    if (result xor Long.MIN_VALUE > limitBeforeMul xor Long.MIN_VALUE) return null
                }
                val product = result * radix
                result = (digit.toLong() and 0xffffffffL) + product
                if (result xor Long.MIN_VALUE < product xor Long.MIN_VALUE) return null // Long overflow
                index++
            }
            return result.toULong()
        }
        /**
         * Copies the elements into a new list, so later writes to the source are not seen. A null
         * receiver gives an empty list.
         */
        @JvmStatic
        fun CopyOnWriteArrayList<*>?.toCopyOnWriteList(): CopyOnWriteArrayList<Any?> {
            val copy = ArrayList<Any?>()
            if (this != null) {
                val iterator = iterator()
                while (iterator.hasNext()) {
                    copy.add(iterator.next())
                }
            }
            return CopyOnWriteArrayList(copy)
        }
        /**
         * The new call keeps the original response headers but reads its body from content instead
         * of the original stream.
         */
        @JvmStatic
        fun HttpClientCall.createObservedResponse(content: ByteReadChannel): HttpClientCall {
            return replaceResponse(response.headers) { content }
        }
        /**
         * Appends, so any Accept values already present are kept alongside this one.
         */
        @JvmStatic
        fun HttpMessageBuilder.setAcceptHeader(contentType: ContentType) {
            headers.append("Accept", contentType.toString())
        }
        /**
         * Throws IllegalStateException for any encoder that is not a kotlinx JsonEncoder.
         * Otherwise it returns without effect.
         */
        @JvmStatic
        fun requireJsonEncoder(encoder: Encoder) {
            if ((encoder as? JsonEncoder) == null) {
                throw IllegalStateException("This serializer can be used only with Json format." +
                    "Expected Encoder to be JsonEncoder, got ${encoder::class}")
            }
        }
        /**
         * Returns the same decoder typed as JsonDecoder, or throws IllegalStateException for any
         * other format.
         */
        @JvmStatic
        fun requireJsonDecoder(decoder: Decoder): JsonDecoder {
            return (if (decoder is JsonDecoder) decoder else null) ?: throw IllegalStateException(
            "This serializer can be used only with Json format." +
            "Expected Decoder to be JsonDecoder, got ${decoder::class}",
            ) }
        /**
         * The value is never null here, so the header is always appended, in addition to any
         * existing Authorization header.
         */
        @JvmStatic
        fun HttpRequestBuilder.setBearerAuthorization(token: String) {
            setHeaderIfNotNull("Authorization", "Bearer $token") }
        /**
         * Two's-complement overflow is possible only when both operands share a sign and the sum's
         * sign differs. The flag given to checkNoOverflow is true in every other case.
         */
        @JvmStatic
        fun Long.checkedAdd(other: Long): Long {
            val sum = this + other
            MathPreconditions.checkNoOverflow(
            this,
            other,
            "checkedAdd",
            this xor other < 0L || this xor sum >= 0,
            )
            return sum
        }
        /**
         * 64L has 57 leading zeros and its complement -65L has none, so the fast path needs more
         * than 8 leading-zero bits between this value and its complement. Example: 1000 gives 54 +
         * 0 + 57 = 111 and returns 64000 directly.
         */
        @JvmStatic
        fun Long.checkedMultiplyBy64(): Long {
            val leadingZeros = countLeadingZeroBits() + inv().countLeadingZeroBits() +
            64L.countLeadingZeroBits() + (-65L).countLeadingZeroBits()
            if (leadingZeros > 65) {
                return this * 64
            }
            // Totals below 64 are reported as overflow before multiplying. Totals of 64 or 65 are
            // checked by dividing the product back.
            MathPreconditions.checkNoOverflow(this, 64L, "checkedMultiply", leadingZeros >= 64)
            val product = this * 64L
            MathPreconditions.checkNoOverflow(
            this,
            64L,
            "checkedMultiply",
            this == 0L || (product / this) == 64L,
            )
            return product
        }
        /**
         * For each pattern, plain substring containment is tried first and then a full-string
         * regex match. A pattern that fails to compile as a regex counts as no match. An empty
         * list returns false.
         */
        @JvmStatic
        fun String.matchesAnyPattern(patterns: List<String>): Boolean {
            return patterns.any { pattern ->
            contains(pattern) || try {
                matches(pattern.toRegex())
            } catch (e: Exception) {
                false
            }
            }
        }
        /**
         * Builds the render descriptor for one chat message. Assistant messages with multi-model
         * enabled get model groups. Other assistant messages get block items. Non-assistant
         * messages get neither, which leaves empty blocks and an empty id set.
         */
        @JvmStatic
        fun buildMessageParts(
            message: ChatMessage,
            multiModelEnabled: Boolean,
            previous: ChatMessageRenderDescriptor?
        ): ChatMessageRenderDescriptor {
            val role = message.role
            // The key falls back from stableListKey to id to localId, skipping blank values, and
            // ends at an empty string when all are blank.
            val uid = message.stableListKey.takeUnless { it.isNullOrBlank() }
            ?: message.id.takeIf { it.isNotBlank() }
            ?: message.localId?.takeIf { it.isNotBlank() }
            ?: ""
            val groups =
                if (role == ChatMessageRole.Assistant && multiModelEnabled) {
                    MultiModelGroupBuilder.buildMultiModelGroups(
                    message,
                    uid,
                    previous?.takeIf { it.isMultiModelReply }?.multiModelGroups ?: emptyList(),
                    )
                } else {
                    emptyList()
                }
            val items = if (role == ChatMessageRole.Assistant && groups.isEmpty()) {
            buildMessageItems(message, false)
            } else {
                emptyList()
            }
            val blockIds = if (groups.isNotEmpty()) {
                // A LinkedHashSet merges the expandable ids of all groups, dropping duplicates
                // while keeping first-seen order.
                groups.flatMapTo(LinkedHashSet()) {
                    it.descriptor.expandableBlockIds
                }
            } else {
                collectExpandableBlockIds(items)
            }
            return ChatMessageRenderDescriptor(
            message = message,
            messageKey = uid,
            blocks = items,
            expandableBlockIds = blockIds,
            isMultiModelReply = groups.isNotEmpty(),
            multiModelGroups = groups,
            )
        }
        /**
         * Encodes the calendar date of this epoch-millisecond instant in the Asia/Shanghai time
         * zone as year*10000 + month*100 + day. Calendar.MONTH counts from zero, hence the +1. Day
         * 5 of the third month of year Y becomes Y*10000 + 305.
         */
        @JvmStatic
        fun Long.toShanghaiDateInt(): Int {
            val calendar = java.util.Calendar.getInstance(
            java.util.TimeZone.getTimeZone("Asia/Shanghai"),
            java.util.Locale.ROOT,
            )
            calendar.timeInMillis = this
            return calendar.get(java.util.Calendar.YEAR) * 10000 +
            (calendar.get(java.util.Calendar.MONTH) + 1) * 100 +
            calendar.get(java.util.Calendar.DAY_OF_MONTH)
        }
        /**
         * Percent-decodes a string strictly. Each "%XX" becomes one byte and every other code
         * point is written as UTF-8. The bytes are then decoded as UTF-8 with errors reported, so
         * an invalid byte sequence throws a CharacterCodingException instead of producing
         * replacement characters. Example: "a%20b" gives "a b".
         */
        @JvmStatic
        @Throws(IOException::class)
        fun String.urlDecode(): String {
            val output = ByteArrayOutputStream()
            var i = 0
            while (i < length) {
                if (get(i) == '%') {
                    // A '%' needs two more chars after it. A truncated escape throws
                    // IllegalArgumentException, and non-hex digits throw NumberFormatException
                    // from toInt.
                    require(i + 2 < length)
                    output.write(substring(i + 1, i + 3).toInt(radix = 16))
                    i += 3
                } else {
                    val codePoint = codePointAt(i)
                    // An unpaired surrogate char fails this check, because a valid pair is read as
                    // one code point.
                    require(Character.getType(codePoint).toByte() != Character.SURROGATE)
                    val chars = String(Character.toChars(codePoint))
                    val bytes = chars.toByteArray(charset = Charsets.UTF_8)
                    output.write(bytes)
                    i += Character.charCount(codePoint)
                }
            }
            val decoder = Charsets.UTF_8.newDecoder()
            decoder.onMalformedInput(CodingErrorAction.REPORT)
            decoder.onUnmappableCharacter(CodingErrorAction.REPORT)
            val buffer = ByteBuffer.wrap(output.toByteArray())
            return decoder.decode(buffer).toString()
        }
        /**
         * Builds form parameters with every name and value URL-encoded. In values, spaces become
         * '+'. Names with no values are still added with an empty list.
         */
        @JvmStatic
        fun StringValues.toFormParameters(): Parameters {
            val builder: ParametersBuilder = ParametersBuilder(2)
            for (name in names()) {
                val values = getAll(name) ?: emptyList()
                builder.appendAll(name.encodeURLParameter(), values.map {
                it.encodeURLParameter(spaceToPlus = true)
                })
            }
            return builder.build()
        }
        /**
         * Divides with the given rounding mode. Example: 7 / 2 with HALF_EVEN has quotient 3 and
         * remainder 1. That is a tie with an odd quotient, so it rounds to 4. -7 / 2 with FLOOR
         * gives quotient -3 and signum -1, so it rounds to -4.
         */
        @JvmStatic
        fun Long.divideRounded(divisor: Long, mode: RoundingMode): Long {
            // Long division truncates toward zero, so any adjustment is a step of one in the
            // direction of signum.
            var quotient = this / divisor
            val remainder = this - divisor * quotient
            if (remainder == 0L) {
                return quotient
            }
            // Shifting the sign of this xor divisor gives -1 for a negative true quotient and 0
            // otherwise. Or-ing with 1 turns these into -1 or +1.
            val signum = ((this xor divisor) shr 63).toInt() or 1
            val increment = when (mode) {
            RoundingMode.UNNECESSARY -> {
                // The remainder is known to be nonzero here, so the check is given false.
                MathPreconditions.checkRoundingUnnecessary(remainder == 0L)
                false
                }
            RoundingMode.DOWN -> false
            RoundingMode.FLOOR -> signum < 0
            RoundingMode.UP -> true
            RoundingMode.CEILING -> signum > 0
            RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
            val absRemainder = remainder.absoluteValue
                    val absDivisor = divisor.absoluteValue
                    // Compares the remainder with the rest of the divisor: zero is an exact half,
                    // and positive means past half.
                    val difference = absRemainder - (absDivisor - absRemainder)
                    if (difference == 0L) {
                        mode == RoundingMode.HALF_UP ||
                            (
                            mode == RoundingMode.HALF_EVEN &&
                            (1L and quotient != 0L)
                            )
                    } else {
                        difference > 0
                    }
                }
            else -> throw AssertionError()
            }
            if (increment) {
                quotient += signum
            }
            return quotient
        }
        /**
         * Wraps a failed API response as a failure at the given stage, carrying its message and
         * HTTP status.
         */
        @JvmStatic
        fun createRuntimeStage(
            response: ApiResponse<*>,
            stage: RuntimeAddAndUseStage
        ): RuntimeAddAndUseFailed {
            return RuntimeAddAndUseFailed(
            stage,
            response.message,
            response.httpStatus,
            null,
            false,
            )
        }
        /**
         * Linear scan from start. It returns -1 when target is absent or when start is at or past
         * the end of the text.
         */
        @JvmStatic
        fun indexOfChar(
            target: Char,
            text: CharSequence,
            start: Int
        ): Int {
            for (index in start until text.length) {
                if (text[index] == target) {
                    return index
                }
            }
            return -1
        }
        /**
         * Reads the signing block that must sit immediately before the ZIP central directory and
         * returns its bytes with its file offset. It throws SignatureNotFoundException when the
         * footer marker, the size bounds, or the header and footer sizes do not agree.
         */
        @JvmStatic
        @Throws(SignatureNotFoundException::class, IOException::class)
        fun findApkSigningBlock(eocd: RandomAccessFile, centralDirOffset: Long): Pair<ByteBuffer, Long> {
            // 32 bytes is the 8-byte leading size field plus the 24-byte footer read below.
            if (centralDirOffset < 32) {
                throw SignatureNotFoundException("APK too small for APK Signing Block. " +
                    "ZIP Central Directory offset: $centralDirOffset")
            }
            // The footer is an 8-byte size followed by two 8-byte marker values, all
            // little-endian.
            val buffer = ByteBuffer.allocate(24)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            eocd.seek(centralDirOffset - buffer.capacity())
            eocd.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity())
            if (buffer.getLong(8) != 2334950737559900225L ||
            buffer.getLong(16) != 3617552046287187010L
            ) {
                throw SignatureNotFoundException(
                "No APK Signing Block before ZIP Central Directory",
                )
            }
            val blockSizeInFooter = buffer.getLong(0)
            // The upper bound keeps size + 8 within Int range for the buffer allocation below.
            if (blockSizeInFooter < buffer.capacity() || blockSizeInFooter > Int.MAX_VALUE - 8) {
                throw SignatureNotFoundException(
                "APK Signing Block size out of range: $blockSizeInFooter")
            }
            // The footer size excludes the block's own leading 8-byte size field, so 8 is added to
            // get the full span.
            val totalSize = (blockSizeInFooter + 8).toInt()
            val blockOffsetInFile = centralDirOffset - totalSize
            if (blockOffsetInFile < 0) {
                throw SignatureNotFoundException(
                "APK Signing Block offset out of range: $blockOffsetInFile",
                )
            }
            val buf = ByteBuffer.allocate(totalSize)
            buf.order(ByteOrder.LITTLE_ENDIAN)
            eocd.seek(blockOffsetInFile)
            eocd.readFully(buf.array(), buf.arrayOffset(), buf.capacity())
            val blockSizeInHeader = buf.getLong(0)
            // The block's first long must repeat the footer size, which confirms the computed
            // start offset.
            if (blockSizeInHeader != blockSizeInFooter) {
                throw SignatureNotFoundException(
                    "APK Signing Block sizes in header and footer do not match: " +
                    "$blockSizeInHeader$blockSizeInFooter",
                )
            }
            return Pair(buf, blockOffsetInFile)
        }
        @JvmStatic
        fun gcd(first: Long, second: Long): Long {
            MathPreconditions.checkNonNegative(first, "")
            MathPreconditions.checkNonNegative(second, "")
            if (first == 0L) {
                return second
            }
            if (second == 0L) {
                return first
            }
            var oddFirst = first shr java.lang.Long.numberOfTrailingZeros(first)
            var oddSecond = second shr java.lang.Long.numberOfTrailingZeros(second)
            while (oddFirst != oddSecond) {
                val delta = oddFirst - oddSecond
                val minDelta = delta and (oddFirst - oddSecond).shr(63)
                oddFirst = delta - minDelta - minDelta
                oddSecond += minDelta
                oddFirst = oddFirst shr java.lang.Long.numberOfTrailingZeros(oddFirst)
            }
            return oddFirst shl Math.min(
            java.lang.Long.numberOfTrailingZeros(first),
            java.lang.Long.numberOfTrailingZeros(second),
            )
        }
        /**
         * Reads two unsigned 32-bit fields of the ZIP End of Central Directory record, relative to
         * the buffer's position: the central directory offset at +16 and the central directory
         * size at +12. Both are masked to avoid sign extension.
         */
        @JvmStatic
        @Throws(SignatureNotFoundException::class)
        fun readCentralDirectoryOffset(buffer: ByteBuffer, eocdOffset: Long): Long {
            require(buffer.order() == ByteOrder.LITTLE_ENDIAN) { "ByteBuffer byte order must be little endian" }
            val centralDirOffset = buffer.getInt(buffer.position() + 16).toLong() and 0xffffffffL
            // The central directory cannot start after the record that describes it.
            if (centralDirOffset > eocdOffset) {
                throw SignatureNotFoundException("ZIP Central Directory offset out of range: $centralDirOffset. " +
                    "ZIP End of Central Directory offset: $eocdOffset")
            }
            require(buffer.order() == ByteOrder.LITTLE_ENDIAN) { "ByteBuffer byte order must be little endian" }
            val fieldOffset = buffer.getInt(buffer.position() + 12).toLong() and 0xffffffffL
            val cdEndOffset = centralDirOffset + fieldOffset
            // Ensure ZIP Central Directory is immediately followed by End of Central Directory Record
            if (cdEndOffset != eocdOffset) {
                throw SignatureNotFoundException(
                "ZIP Central Directory is not immediately followed by End of Central Directory")
            }
            return centralDirOffset
        }
        /**
         * Anonymous and local classes have no canonical name, so the simple name is used for them.
         * A null callback gives null.
         */
        @JvmStatic
        fun getComponentName(callback: KeyEvent.Callback?): String? {
            if (callback == null) return null
            return callback.javaClass.canonicalName ?: callback.javaClass.simpleName
        }
        /**
         * Returns the single request manager stored in this view's tag, creating it at most once.
         * The second lookup inside the lock stops two threads from both creating one. The new
         * manager listens for attach-state changes before it is stored.
         */
        @JvmStatic
        fun View.requestManagerFor(): ViewTargetRequestManager {
            return (getTag(R.id.coil3_request_manager) as? ViewTargetRequestManager)
            ?: synchronized(this) {
            (getTag(R.id.coil3_request_manager) as? ViewTargetRequestManager)
            ?: ViewTargetRequestManager(this).also { manager ->
            addOnAttachStateChangeListener(manager)
            setTag(R.id.coil3_request_manager, manager)
            }
            }
        }
        /**
         * Skips null values and appends, so an existing header with the same name is kept.
         */
        @JvmStatic
        fun HttpMessageBuilder.setHeaderIfNotNull(name: String, value: Any?) {
            if (value != null) {
                headers.append(name, value.toString())
            }
        }
        /**
         * Example: width 400 and height 800 give scale 1 and cap 340, with candidate 340, so the
         * result is 285.6. Height 650 gives scale 0.8, cap 288 and candidate 400, so the result is
         * 288 * 0.84 * 0.8 = 193.536. A negative width yields 0.
         */
        @JvmStatic
        fun computeScaledDimension(width: Float, height: Float): Float {
            val scale = if (height <= 660f) 0.8f else 1f
            val cap = if (height <= 720f) 288f else 340f
            val candidate = if (height <= 720f) {
            width
            } else {
                width * 85 / 100f
            }
            val scaled = min(cap, candidate).coerceAtLeast(0f) * 0.84f
            return scaled * scale
        }
        /**
         * True for any Unicode punctuation or symbol category, plus a fixed set of ASCII
         * characters checked by code point.
         */
        @JvmStatic
        fun Int.isPunctuationCodePoint(): Boolean {
            return when (Character.getType(this)) {
            Character.DASH_PUNCTUATION.toInt(),
            Character.START_PUNCTUATION.toInt(),
            Character.END_PUNCTUATION.toInt(),
            Character.CONNECTOR_PUNCTUATION.toInt(),
            Character.OTHER_PUNCTUATION.toInt(),
            Character.MATH_SYMBOL.toInt(),
            Character.CURRENCY_SYMBOL.toInt(),
            Character.MODIFIER_SYMBOL.toInt(),
            Character.OTHER_SYMBOL.toInt(),
            Character.INITIAL_QUOTE_PUNCTUATION.toInt(),
            Character.FINAL_QUOTE_PUNCTUATION.toInt() -> true
            else -> when (this) {
                '$'.code,
                '+'.code,
                '<'.code,
                '='.code,
                '>'.code,
                '^'.code,
                '`'.code,
                '|'.code,
                '~'.code -> true
                else -> false
                }
            }
        }
        /**
         * True for tab, line feed, form feed, carriage return and space, and for any code point in
         * the Unicode space-separator category, such as the no-break space.
         */
        @JvmStatic
        fun Int.isWhitespaceCodePoint(): Boolean {
            return when (this) {
            '\t'.code,
            '\n'.code,
            '\u000C'.code,
            '\r'.code,
            ' '.code -> true
            else -> Character.getType(this).toByte() == Character.SPACE_SEPARATOR
            }
        }
        /**
         * Trims the input and clears it when every letter or digit in it is '0'. Example: " 0.00 "
         * becomes "", while "0a" and "-" come back trimmed. Null or blank input gives "".
         */
        @JvmStatic
        fun String?.normalizeNumericInput(): String {
            val trimmed = this?.trim().orEmpty()
            if (trimmed.isEmpty()) return ""
            val alphanumeric = buildString {
                for (ch in trimmed) {
                    if (ch.isLetterOrDigit()) {
                        append(ch)
                    }
                }
            }
            return when {
            alphanumeric.isEmpty() -> trimmed
            alphanumeric.none { it != '0' } -> ""
            else -> trimmed
            }
        }
    }

    /**
     * Hashing the class name gives equal hashes for every instance of the same subclass.
     */
    override fun hashCode(): Int {
        return when (mode) {
            15 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    /**
     * The non-null assertion fails for classes without a simple name, such as anonymous
     * subclasses.
     */
    override fun toString(): String {
        return when (mode) {
            15 -> {
                val name = this::class.simpleName
                name!!
            }
            else -> super.toString()
        }
    }
}
