/*
 * Groups unrelated helpers in one object, each callable on its own: JSON field lookups, URL and
 * identifier checks, SHA-256 hashing, sample-rate generation, serializer selection, character
 * scanning with backslash escapes over a k6.c_2 receiver, regex building from grammar elements,
 * and locating a ZIP end-of-central-directory record. Apart from the mutable a_4 field and the
 * WebViewDialogController.controllers map that q reads and v fills, the helpers keep no state of
 * their own. Several call one another: d draws its value from e, p filters through M, z and o
 * recurse into each other for nested collections, and Y recurses over nested grammar elements.
 */
package io.sentry.config

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.state2.ProfileState
import app.state2.StateFlagsHolder
import com.bravador.ai.matchesRegex
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.chat.ChatMessageUtils4
import com.bravador.ai.chat.skills.ApiResponse
import com.bravador.ai.shopping.ProductSearchPage
import com.bravador.ai.webview.WebViewDialogController
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.SentryEvent
import io.sentry.protocol.b0_2
import j5.f0_2
import j5.q1_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.math.BigInteger
import java.net.URI
import java.nio.Buffer
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

public object a_2 {
    @JvmField
    public var a_4: Int = 5

    public fun A(
            envelope: SentryEvent,
            options: SentryOptions
    ): Boolean {
        // The size comes from c_2.a given the options' serializer and logger; 1048576 is 1 MiB, so
        // a size of exactly 1048576 still passes and 1048577 fails.
        val envelopeSize = io.sentry.util.c_2.a(options.serializer, options.logger, envelope)
        return envelopeSize <= 1048576L
    }


    fun C(value: Double?, nullable: Boolean): Boolean {
        // A non-null value must be a real number inside the closed range 0.0 to 1.0, so 1.0 passes
        // and 1.0001 fails; null yields the nullable flag, letting callers decide whether an unset
        // rate is acceptable.
        return value?.let { !it.isNaN() && it in 0.0..1.0 } ?: nullable
    }

    fun <T, R> ApiResponse<T>.D(transform: (T) -> R): ApiResponse<R> {
        return try {
            // A failed response, or a successful one without a result, is rebuilt as a failure
            // carrying the original error and code, so transform is never called with null.
            if (!success || result == null) {
                ApiResponse(false, error = error, code = code)
            } else {
                ApiResponse(true, result = transform(result), code = code)
            }
        } catch (error: Exception) {
            // Coroutine cancellation is rethrown so a cancelled caller stops instead of receiving
            // a failure; any other exception from transform becomes a failure with a fixed message
            // and the original code.
            if (error is kotlinx.coroutines.CancellationException) throw error
            ApiResponse(false, error = "操作失败，请稍后重试", code = code)
        }
    }

    /**
     * Null when name is missing or its value is not a kotlinx.serialization.json.JsonPrimitive.
     */
    fun E(name: String, json: kotlinx.serialization.json.JsonObject): Int? {
        // intOrNull also gives null for a primitive whose content is not an integer, such as "1.5"
        // or "abc".
        return (json[name] as? kotlinx.serialization.json.JsonPrimitive)?.let { it.intOrNull }
    }

    fun F(name: String, json: kotlinx.serialization.json.JsonObject): kotlinx.serialization.json.JsonObject? {
        // Null when the key is missing or maps to an array, a primitive or JSON null.
        return json[name] as? kotlinx.serialization.json.JsonObject
    }

    /**
     * Returns value when ShoppingLinks.safeHttpsUrl accepts it. Otherwise it is accepted only if the parsed
     * fallbackUrl passes it and appUrl is absent or resolves through ChatMessageUtils4.resolveDeepLinkUrl to
     * that same fallback. A length outside 1..8192 gives null.
     */
    fun G(value: String): String? {
        if (value.length in 1..8192) {
            val validatedUrl = com.bravador.ai.shopping.ShoppingLinks.safeHttpsUrl(value)
            if (validatedUrl != null) return validatedUrl
            // When the direct check fails, the value goes to h.M; a null result there leaves no
            // fallback path and the method ends with null.
            val savingsLink = org.slf4j.helpers.h.M(value)
            if (savingsLink != null) {
                val fallbackUrl = savingsLink.fallbackUrl
                if (fallbackUrl != null) {
                    val fallback = com.bravador.ai.shopping.ShoppingLinks.safeHttpsUrl(fallbackUrl)
                    if (fallback != null) {
                        val appUrl = savingsLink.appUrl
                        // The comparison is against the validated fallback string, and on success
                        // value itself, not fallback, is returned.
                        if (appUrl == null || ChatMessageUtils4.resolveDeepLinkUrl(appUrl) == fallback) {
                            return value
                        }
                    }
                }
            }
        }
        return null
    }


    @Throws(IOException::class)
    fun I(stream: InputStream): ByteArray {
        // Only the output buffer is closed by use; the input stream is left open and stays the
        // caller's to close.
        ByteArrayOutputStream().use { output ->
            val buffer = ByteArray(1024)
            var bytesRead: Int
            // Reads up to 1024 bytes per pass and writes exactly bytesRead, so a short final read
            // of 300 bytes adds only those 300.
            while (stream.read(buffer, 0, buffer.size).also { bytesRead = it } != -1) {
                output.write(buffer, 0, bytesRead)
            }
            return output.toByteArray()
        }
    }

    @Composable
    fun J(): StateFlagsHolder {
        // remember keeps the same instance across recompositions of the calling composable, so
        // flags set on it survive until the call leaves the composition.
        return remember { StateFlagsHolder() }
    }

    @Composable
    fun K(): ProfileState {
        // As in J, one ProfileState is created on first composition and reused at that call site
        // afterwards.
        return remember { ProfileState() }
    }


    fun M(value: String?): String? =
            value?.takeIf { it.length in 1..80 && it.all { c -> c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c in "._-" } }

    fun k6.c_2.N(): Boolean {
        // Fails at once when d() is false on entry; otherwise h('<') selects the angle-bracket
        // form or the bare form below.
        if (!d()) return false
        if (h('<')) {
            while (d()) {
                // In the angle form a newline or a second '<' rejects the text, and reaching '>'
                // accepts it after one more g() call.
                when (j()) {
                    '\n', '<' -> return false
                    '>' -> {
                        g()
                        return true
                    }
                    '\\' -> {
                        // The backslash is passed with g(); the next character is passed too only
                        // when it is ASCII punctuation, so in "\a" the 'a' is handled as an
                        // ordinary character on the next pass.
                        g()
                        // Only an ASCII punctuation character can be escaped
                        val escaped = j()
                        if (escaped in '!'..'/' || escaped in ':'..'@' || escaped in '['..'`' || escaped in '{'..'~')
                                g()
                    }
                    else -> g()
                }
            }
            // The loop ended without a '>', so an unclosed angle form is rejected.
            return false
        } else {
            // depth counts open parentheses, and allowSpace stays true only until the first
            // character is handled, which tells an empty bare form from a finished one.
            var depth = 0
            var allowSpace = true
            while (d()) {
                // A space or control character ends the bare form: in first position it gives
                // false because nothing was consumed, later it gives true, so "ab c" passes two
                // characters and returns true at the space.
                when (val next = j()) {
                    ' ' -> return !allowSpace
                    ')' ->
                            if (depth == 0) break
                            else {
                                depth--
                                g()
                            }
                    '(' ->
                            if (depth < 32) {
                                depth++
                                g()
                            } else return false
                    '\\' -> {
                        g()
                        val escaped = j()
                        if (escaped in '!'..'/' || escaped in ':'..'@' || escaped in '['..'`' || escaped in '{'..'~')
                                g()
                    }
                    else ->
                            if (next.isISOControl()) return !allowSpace
                            else g()
                }
                // Cleared after any handled character, escapes included, so only a first-position
                // space or control character counts as empty.
                allowSpace = false
            }
        }
        return true
    }

    fun k6.c_2.O(): Boolean {
        // An unescaped '[' rejects the text and an unescaped ']' stops the scan without consuming
        // it; escapes follow the same punctuation rule as N.
        while (d()) {
            when (j()) {
                '[' -> return false
                ']' -> break
                '\\' -> {
                    g()
                    val escaped = j()
                    if (escaped in '!'..'/' || escaped in ':'..'@' || escaped in '['..'`' || escaped in '{'..'~')
                            g()
                }
                else -> g()
            }
        }
        return true
    }

    fun k6.c_2.P(delimiter: Char): Boolean {
        // Scans up to delimiter, leaving it unconsumed; when the delimiter is ')', an unescaped
        // '(' rejects the text, so "a(b)" fails while "a\(b)" passes with the escaped parenthesis.
        while (d()) {
            when (val next = j()) {
                '\\' -> {
                    g()
                    val escaped = j()
                    if (escaped in '!'..'/' || escaped in ':'..'@' || escaped in '['..'`' || escaped in '{'..'~')
                            g()
                }
                delimiter -> break
                else ->
                        if (delimiter != ')' || next != '(') g()
                        else return false
            }
        }
        return true
    }

    /**
     * Tries serializers in a fixed order: h.q0 when the Kotlin type info has a non-empty d() list,
     * then the module's entry for the Java type, then kotlin.reflect.y_2.L, and finally j5.b1_2.k;
     * the two middle results are wrapped by y5.b_2.w when the Kotlin type's a() is true.
     */
    fun Q(module: kotlinx.serialization.modules.e, typeInfo: f4.a_2): kotlinx.serialization.KSerializer =
        typeInfo.a.let { javaType ->
            typeInfo.b.let { kotlinType ->
                kotlinType?.takeIf { it.d().isNotEmpty() }?.let { org.slf4j.helpers.h.q0(module, it, false) }
                    ?: module.b(javaType, emptyList())?.let { serializer ->
                        kotlinType?.takeIf { it.a() }?.let { y5.b_2.w(serializer) } ?: serializer
                    }
                    ?: kotlin.reflect.y_2.L(javaType)?.let { serializer ->
                        kotlinType?.takeIf { it.a() }?.let { y5.b_2.w(serializer) } ?: serializer
                    }
                    ?: j5.b1_2.k(javaType)
            }
        }

    fun R(bytes: ByteArray): String {
        // The 32-byte digest becomes 64 lowercase hex characters; %02x keeps leading zeros and
        // prints negative bytes unsigned, so 0x0a gives "0a" and -1 gives "ff".
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        return digest.joinToString("") { "%02x".format(it) }
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun S(file: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        // The file is read through a buffered stream in 64 KiB chunks so large files are hashed
        // without loading them whole; use closes the stream even when a read throws.
        org.slf4j.helpers.h.r(FileInputStream(file), file).buffered().use { input ->
            val buf = ByteArray(64 * 1024)
            var n: Int
            // read returns -1 at end of file; with the >= 0 test a zero-length read just updates
            // with nothing.
            while (input.read(buf).also { n = it } >= 0) {
                md.update(buf, 0, n)
            }
        }
        return md.digest().joinToString("") { "%02x".format(it) }
    }

    fun T(context: Context, message: String) {
        // Only the application context is captured, so the posted work holds no shorter-lived
        // context such as an Activity; posting to the main looper runs it on the UI thread even
        // when T is called from a background thread.
        val appContext = context.applicationContext
        Handler(Looper.getMainLooper()).post(androidx.camera.core.impl.utils.c_2(25, appContext, message))
    }

    fun U(status: String?): String? {
        // lowercase() makes matching ignore case, so "TASK_FAILED" maps to "failed"; unknown or
        // null statuses give null so callers can tell them apart from known outcomes.
        return when (status?.lowercase()) {
            "task_completed" -> "completed"
            "task_cancelled", "task_canceled", "task_aborted" -> "cancelled"
            "task_error", "task_failed" -> "failed"
            else -> null
        }
    }

    fun V(key: String, json: kotlinx.serialization.json.JsonObject): String? {
        // contentOrNull yields null for JSON null, so a missing key, a non-primitive value and
        // null all return null; numbers and booleans come back as their text, such as "42".
        return (json[key] as? kotlinx.serialization.json.JsonPrimitive)?.let { it.contentOrNull }
    }

    fun <T> List<T>.W(): List<T> {
        // Copies into an unmodifiable list so later changes to the receiver do not show through;
        // the empty and single-element cases use the lighter shared forms.
        return when (size) {
            0 -> emptyList()
            1 -> java.util.Collections.singletonList(single())
            else -> java.util.Collections.unmodifiableList(ArrayList(this))
        }
    }

    fun <K, V> Map<K, V>.X(): Map<K, V> {
        // Same snapshot rule as W; LinkedHashMap keeps the receiver's iteration order in the copy.
        return when (size) {
            0 -> emptyMap()
            1 -> {
                val entry = entries.first()
                java.util.Collections.singletonMap(entry.key, entry.value)
            }
            else -> java.util.Collections.unmodifiableMap(LinkedHashMap(this))
        }
    }

    fun Y(
            element: z3.c_2,
            startGroupIndex: Int,
            isNestedGroup: Boolean
    ): a4.a_2 =
        when (element) {
            is z3.h -> a4.a_2(Regex.escape(element.a))
            is z3.f -> a4.a_2("\\d")
            is z3.b_2 -> {
                val sb = StringBuilder()
                // A nested group is wrapped in its own capture group, which takes the next index,
                // so its children start numbering one later.
                var nestedGroupIndex = if (isNestedGroup) startGroupIndex + 1 else startGroupIndex
                var subElementsCount = 0
                element.a().forEach { subElement ->
                    val subPattern = Y(subElement, nestedGroupIndex, true)
                    // Only a z3.d_2 joins its children with '|'; other z3.b_2 elements concatenate
                    // them.
                    if (subElementsCount > 0 && element is z3.d_2) {
                        sb.append("|")
                    }
                    sb.append(subPattern.b)
                    // Each child's a is its group count, advancing the index past the groups it
                    // used.
                    nestedGroupIndex += subPattern.a
                    subElementsCount++
                }
                val groupCount = nestedGroupIndex - startGroupIndex
                // When nested, the total excludes the group reserved above: for a nested element
                // at startGroupIndex 0 whose two children report 0 groups, the index ends at 1,
                // groupCount is 1 and the reported count is 0.
                a4.a_2(sb.toString(), if (isNestedGroup) groupCount - 1 else groupCount, isNestedGroup)
            }
            is z3.a_2 -> {
                if (element !is z3.a_2) error("Unsupported simple grammar element: $element")
                // The repeated element is built as a nested group and gets '+' for one or more
                // repetitions, passing its group count through.
                val subPattern = Y(element.a, startGroupIndex, true)
                val sb = StringBuilder().append(subPattern.b).append('+')
                a4.a_2(sb.toString(), subPattern.a)
            }
            is z3.e -> a4.a_2("[${element.a}-${element.b}]")
            else -> error("Unsupported grammar element: $element")
        }

    /** XORs the bytes under the cursor with the repeating [key]. */
    fun Z(cursor: x5.h, key: ByteArray) {
        val keyLength = key.size
        var keyIdx = 0
        var previousCursorPosition = 0L

        // Each pass XORs the bytes of cursor.e between cursor.f and cursor.g, then moves the
        // cursor past that segment with i until i returns -1.
        do {
            val buffer = cursor.e
            val start = cursor.f
            val end = cursor.g
            if (buffer != null) {
                for (pos in start until end) {
                    // keyIdx carries over between segments, so a 3-byte key over segments of 2 and
                    // 4 bytes uses key positions 0,1 then 2,0,1,2 and the pattern stays
                    // continuous.
                    val xorIdx = keyIdx % keyLength
                    buffer[pos] = (buffer[pos].toInt() xor key[xorIdx].toInt()).toByte()
                    keyIdx = xorIdx + 1
                }
            }
            val cursorPosition = cursor.d
            val source = cursor.a!!
            if (cursorPosition == source.b) throw IllegalStateException("no more bytes")
            previousCursorPosition = cursor.d
        } while (cursor.i(if (previousCursorPosition == -1L) 0L else previousCursorPosition + (cursor.g - cursor.f)) != -1)
    }

    fun a(px: Int) {
        // Precondition only: zero or negative sizes throw IllegalArgumentException.
        require(px > 0) { "px must be > 0." }
    }

    fun a0(
        breadcrumbs: b0_2,
        event: SentryEvent,
        options: SentryOptions,
        tag: String
    ) {
        breadcrumbs.a?.let { items ->
            if (items.size > 500) {
                val trimmed = ArrayList(items.subList(0, 250))
                trimmed.addAll(items.subList(items.size - 250, items.size))
                breadcrumbs.a = trimmed
                options.logger.e(SentryLevel.DEBUG, tag, event.a)
            }
        }
    }

    fun b(builderAction: k5.h.() -> Unit): k5.q {
        val default = Json.Default
        // The builder starts from the settings of Json.Default, so builderAction only needs to
        // change what differs.
        val builder = k5.h().apply {
            a = default.a.a
            b = default.a.f
            c = default.a.b
            d = default.a.c
            e = default.a.e
            f = default.a.g
            g = default.a.h
            h = default.a.i
            i = default.a.l
            j = default.a.k
            k = default.a.j
            l = default.a.d
            m = default.b
        }
        builderAction(builder)
        // Four spaces is the starting builder.f; any other value is rejected unless builder.e is
        // set, and when it is set only space, tab, carriage return and newline are allowed.
        if (!builder.e && builder.f != "    ") {
            throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
        } else if (builder.e && builder.f != "    ") {
            require(builder.f.all { it == ' ' || it == '\t' || it == '\r' || it == '\n' }) {
                "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had ${builder.f}"
            }
        }
        // The builder fields are passed in a different order than they were filled, so this
        // argument order must match k5.j_2's constructor.
        val configuration = k5.j_2(
            builder.a, builder.c,
            builder.d, builder.l, builder.e, builder.b,
            builder.f, builder.g, builder.h, builder.k, builder.j, builder.i
        )
        val module = builder.m
        val instance = k5.q(configuration, module)
        if (module != kotlinx.serialization.modules.h.a) {
            module.a(
                com.google.gson.internal.b_2(builder.h, 10)
            )
        }
        return instance
    }

    fun b0(index: Int, input: String, expected: String) {
        // Always throws; the message quotes the character at index, so index must lie inside
        // input.
        throw IllegalArgumentException("Expected $expected at index $index, but was '${input[index]}'")
    }

    fun String.c(): String {
        // Unlike M this cleans instead of rejecting: after trimming, each disallowed character
        // becomes '_' and the result is cut to 80 characters, so " my file!.txt" gives
        // "my_file_.txt" and an all-space input gives "unknown".
        val name = trim().replace(Regex("[^A-Za-z0-9._-]"), "_").take(80)
        return name.ifEmpty { "unknown" }
    }

    /** Returns [sampling] unchanged when it already has a sample value, otherwise a copy with a generated one. */
    fun d(
            sampling: b1.e
    ): b1.e =
        if (sampling.c as Double? != null) sampling else b1.e(sampling.a as Boolean?, sampling.b as Double?,
            e(null, sampling.b as Double?, sampling.a as Boolean?), sampling.d as Boolean?, sampling.e as Double?)

    fun e(sampleRate: Double?, fallbackSampleRate: Double?, useFallbackSampleRate: Boolean?): Double? {
        // An explicit rate wins unchanged; d passes null, so a value is always generated there.
        if (sampleRate != null) {
            return sampleRate
        }
        val random = io.sentry.util.i.a().nextDouble()
        if (fallbackSampleRate != null && useFallbackSampleRate != null) {
            // The draw is placed below or above the fallback rate: with fallback 0.2 and a draw of
            // 0.5, true gives 0.1 and false gives 0.2 + 0.8 * 0.5 = 0.6; without both inputs the
            // raw draw is returned.
            return if (useFallbackSampleRate) fallbackSampleRate * random
            else fallbackSampleRate + ((1.0 - fallbackSampleRate) * random)
        }
        return random
    }

    fun String.f(): String? {
        return try {
            // Prefixing "10" keeps the number positive and preserves leading zero digits, so
            // toByteArray starts with an extra 0x10 byte that get() then skips; a 32-digit hex
            // string leaves 16 bytes for the six fields.
            val bb = ByteBuffer.wrap(BigInteger("10$this", 16).toByteArray())
            bb.get()
            // The first three fields are read little-endian and the last three big-endian, so
            // input starting "00112233" prints "33221100" first.
            String.format(
            "%08x-%04x-%04x-%04x-%04x%08x",
            bb.order(ByteOrder.LITTLE_ENDIAN).int,
            bb.short,
            bb.short,
            bb.order(ByteOrder.BIG_ENDIAN).short,
            bb.short,
            bb.int
            )
        } catch (_: NumberFormatException) {
            // Reached for input that is not hex, such as "xyz".
            null
        } catch (_: BufferUnderflowException) {
            // Reached when the input is too short to leave 16 bytes after the skipped one.
            null
        }
    }

    fun g(response: y3.y_2): List<Any?> {
        // A missing header, or a null result from a.a_2.G, gives an empty list.
        val value = response.a().c("Cache-Control")
        if (value != null) {
            val directives = a.a_2.G(value)
            if (directives != null) {
                return directives
            }
        }
        return emptyList()
    }

    fun h(left: Long, right: Long, opName: String, condition: Boolean) {
        if (!condition) {
            // Throws when the caller's overflow check failed; the message names the operation and
            // both operands, such as "overflow: add(9, 1)".
            throw ArithmeticException("overflow: $opName($left, $right)")
        }
    }

    fun i(opName: String, left: Int, condition: Boolean, right: Int) {
        // Same check as h for Int operands, with condition placed between the two operands in the
        // parameter list.
        if (!condition) {
            throw ArithmeticException("overflow: $opName($left, $right)")
        }
    }

    fun j(value: Long, name: String) {
        // Zero passes; any negative value throws IllegalArgumentException naming the value.
        require(value >= 0) { "$name ($value) must be >= 0" }
    }

    fun k(condition: Boolean) {
        if (!condition) {
            // Throws when condition is false, with the message used for the UNNECESSARY rounding
            // mode.
            throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
        }
    }

    fun y3.y_2.l(): y3.e? {
        // Null when the header is absent, otherwise whatever q5.d_2.M makes of its text.
        return this.a().c("Content-Type")?.let { q5.d_2.M(it) }
    }

    fun y3.z.m(): y3.e? {
        // Same as l, but reads through j on y3.z.
        return this.a().j("Content-Type")?.let { q5.d_2.M(it) }
    }

    fun y3.z.n(type: y3.e) {
        // Stores the type's toString() form under Content-Type through k.
        this.a().k("Content-Type", type.toString())
    }

    fun Collection<*>.o(module: kotlinx.serialization.modules.e): kotlinx.serialization.KSerializer {
        // Each element from v.S gets its own serializer through z, and these are grouped by
        // descriptor name; two different names, such as a list mixing numbers and text, raise an
        // error.
        val valueSerializers = kotlin.collections.v.S(this).map { z(it, module) }
        val elementSerializers = valueSerializers.distinctBy { it.descriptor.h() }
        if (elementSerializers.size > 1) {
            error("Serializing collections of different element types is not yet supported. Selected serializers: ${elementSerializers.map { it.descriptor.h() }}")
        }
        // An empty collection falls back to q1_2.a.
        val selectedSerializer = elementSerializers.firstOrNull() ?: q1_2.a
        // When some element is null and the chosen descriptor's b() is false, the serializer is
        // wrapped with y5.b_2.w, matching how z treats a lone null.
        return if (selectedSerializer.descriptor.b() || !any { it == null }) {
            selectedSerializer
        } else {
            y5.b_2.w(selectedSerializer)
        }
    }

    /**
     * Builds keys like "savings.item-42"; an id rejected by M, such as one with spaces, maps to
     * "savings.unknown", so different invalid ids share one key.
     */
    fun p(itemId: String): String = "savings.${M(itemId) ?: "unknown"}"

    fun q(view: WebView): WebViewDialogController? =
        WebViewDialogController.controllers[view]?.get()

    fun j5.b_2.r(
        decoder: i5.c_2,
        klassName: String?
    ): kotlinx.serialization.DeserializationStrategy {
        // Falls back to j5.b1_2.m with the class name and c() when a(decoder, klassName) finds
        // nothing.
        return (this.a(decoder, klassName) ?: j5.b1_2.m(klassName, this.c()))
    }

    fun j5.b_2.s(
        encoder: i5.b_2,
        value: Any
    ): kotlinx.serialization.SerializationStrategy {
        return this.b(encoder, value) ?: run {
            // With no strategy found for value, the runtime class's f() name is used, or its
            // toString() when f() is null.
            val subClass = kotlin.jvm.internal.m_2.a(value.javaClass)
            val baseClass = this.c()
            val subClassName = subClass.f()
            j5.b1_2.m(subClassName ?: subClass.toString(), baseClass)
        }
    }

    @Throws(IOException::class)
    fun t(
        raf: RandomAccessFile,
        maxCommentSize: Int
    ): com.tencent.vasdolly.common.b_2? {
        // The ZIP end record's comment length is a 16-bit field, so limits outside 0 to 65535 are
        // refused up front.
        if (maxCommentSize !in 0..0xffff) {
            throw IllegalArgumentException("maxCommentSize: $maxCommentSize")
        }

        val fileLength = raf.length()
        // 22 bytes is the size of the end record with an empty comment; a shorter file cannot
        // contain one.
        if (fileLength < 22) {
            return null
        }

        // Only the tail that could hold the record is read: for a 1000-byte file and
        // maxCommentSize 100, maxRead is 100, the buffer holds 122 bytes and reading starts at
        // offset 878.
        val maxRead = minOf(maxCommentSize.toLong(), fileLength - 22).toInt()
        val temp = ByteBuffer.allocate(maxRead + 22)
        temp.order(ByteOrder.LITTLE_ENDIAN)
        val startOffset = fileLength - temp.capacity()
        // Perform the read
        raf.seek(startOffset)
        raf.readFully(temp.array(), temp.arrayOffset(), temp.capacity())
        if (temp.order() != ByteOrder.LITTLE_ENDIAN) {
            throw IllegalArgumentException("ByteBuffer byte order must be little endian")
        }

        // Search backwards for the end-of-central-directory signature whose comment length fits its position
        var eocdOffset = -1
        val capacity = temp.capacity()
        if (capacity >= 22) {
            val maxCommentOffset = capacity - 22
            val searchLimit = minOf(maxCommentOffset, 0xffff)
            // Scans backwards from the latest possible start, and a candidate counts only if its
            // comment-length field equals its distance to the buffer end; in the example, a record
            // at buffer offset 100 must declare a comment length of 0.
            for (commentLength in 0..searchLimit) {
                val offset = maxCommentOffset - commentLength
                if (temp.getInt(offset) == 0x06054b50 &&
                        (temp.getShort(offset + 20).toInt() and 0xffff) == commentLength
                ) {
                    eocdOffset = offset
                    break
                }
            }
        }
        return if (eocdOffset != -1) {
            (temp as Buffer).position(eocdOffset)
            // The slice begins at the record, and the stored offset turns the buffer position back
            // into a file position: 878 + 100 = 978 in the example.
            val eocd = temp.slice()
            // A new slice starts big-endian regardless of temp's order, so little-endian is set
            // again.
            eocd.order(ByteOrder.LITTLE_ENDIAN)
            com.tencent.vasdolly.common.b_2(eocd, startOffset + eocdOffset)
        } else {
            null
        }
    }

    fun u(key: String, json: kotlinx.serialization.json.JsonObject): Boolean? {
        // booleanOrNull gives null for content that is not a boolean, such as 1.
        return (json[key] as? kotlinx.serialization.json.JsonPrimitive)?.let { it.booleanOrNull }
    }

    fun v(webView: WebView): WebViewDialogController {
        // Reuses the registered controller while it is alive; otherwise a new one is created and
        // stored under a weak reference, replacing any stale entry.
        return q(webView) ?: run {
            val controller = WebViewDialogController(webView)
            WebViewDialogController.controllers[webView] = WeakReference(controller)
            return controller
        }
    }

    /** Writes the two table bytes for each selected byte of [v], from the most significant down. */
    fun w(v: Long, out: ByteArray, outIdx: Int, shift: Int, pad: Int) {
        @Suppress("NAME_SHADOWING") var outIdx = outIdx
        // Byte positions run from 7 - shift down to 8 - pad, counting from the least significant
        // byte: shift 0 and pad 8 write all eight bytes as 16 output bytes, while shift 2 and pad
        // 4 write positions 5 and 4 as 4 output bytes, so out needs two free slots per position
        // from outIdx.
        for (i in (7 - shift) downTo (8 - pad)) {
            val p = ((v shr (8 * i)) and 0xFFL).toInt()
            val indices = kotlin.text.g_2.a[p]
            // Each table entry supplies two output bytes, its high byte first.
            out[outIdx++] = (indices shr 8).toByte()
            out[outIdx++] = indices.toByte()
        }
    }

    /**
     * Returns the LocalHtmlStore object itself rather than a new instance.
     */
    fun x(): LocalHtmlStore = LocalHtmlStore

    /** Function get the helper information of the caller's location. */
    fun y(): String {
        val trace = Throwable().stackTrace
        // Frame 0 is y itself and frame 1 its direct caller, so index 2 reports whoever called
        // that caller; the class name loses its package, giving text like "Foo: bar() [12] - ".
        val method = trace[2].methodName
        val clazzName = trace[2].className
        val line = trace[2].lineNumber
        val name = clazzName.substring(clazzName.lastIndexOf('.') + 1)
        return "$name: $method() [$line] - "
    }

    fun z(value: Any?, module: kotlinx.serialization.modules.e): kotlinx.serialization.KSerializer {
        // Arrays take the serializer of their first element rather than a list form, and an empty
        // array gets y5.b_2.c(q1_2.a); other values try the module, then kotlin.reflect.y_2.L,
        // then j5.b1_2.k.
        return when (value) {
            // A lone null gets q1_2.a wrapped by y5.b_2.w; lists, sets and maps recurse through o
            // for their elements, keys and values.
            null -> y5.b_2.w(q1_2.a)
            is List<*> -> y5.b_2.c(value.o(module))
            is Array<*> -> value.firstOrNull()?.let { z(it, module) } ?: y5.b_2.c(q1_2.a)
            is Set<*> -> j5.d_2(value.o(module), 2)
            is Map<*, *> -> f0_2(value.keys.o(module), value.values.o(module), 1)
            else -> module.b(value::class, emptyList()) ?: kotlin.reflect.y_2.L(value::class) ?: j5.b1_2.k(value::class)
        }
    }
}
