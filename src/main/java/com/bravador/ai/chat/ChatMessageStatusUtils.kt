/*
 * Gathers chat-screen helpers on one object: reference filtering and link display, URL and
 * deep-link validation, run and parallel-operation parsing from room events, message deduplication
 * and merging, block and message spacing, formula, bubble and tile sizing, zip attachment parsing,
 * and a few Compose helpers. Deep links pass from findDeepLinkUrl through matchDeepLink and the
 * private per-scheme checks; resolveDeepLinkUrl then reads the carried web URL with
 * queryParamValues and canonicalizes it. Zip parsing first walks the central directory with
 * readLittleEndian into a map of expected entries, then streams each entry and checks it against
 * that map. ChatPopupScrim shares mutable Ref holders with applyDimBehind, so a frame callback and
 * onDispose see the same captured window state.
 */
package com.bravador.ai.chat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.Choreographer
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalView
import app.constants.AppConstants
import com.bravador.ai.chat.multichat.MultiChatSelectionPolicy
import com.bravador.ai.chat.rendering.policy.ChatMessageIdentityCollision
import com.bravador.ai.chat.rendering.policy.MessageIdentity
import com.bravador.ai.chat.rendering.policy.MessageRecency
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlin.jvm.internal.Ref
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URI
import java.net.URLDecoder
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipInputStream
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The object has no mutable fields of its own. Its only properties are the private link-check
 * lambdas at the end, which matchDeepLink receives as predicates.
 */
object ChatMessageStatusUtils {

    /**
     * Only forwards to the package-level selectSkill, so the object exposes it alongside the other
     * helpers.
     */
    fun selectSkill(
        skills: List<ChatRuntimeSkill>,
        preferredIds: List<String>,
        excludedIds: List<String>,
    ): ChatRuntimeSkill? = com.bravador.ai.chat.selectSkill(skills, preferredIds, excludedIds)

    /**
     * Returns null when data is null, the key is missing, or the value is an object or array
     * rather than a primitive. A JSON null is a JsonPrimitive whose contentOrNull is null, so it
     * also yields null.
     */
    fun getStringValue(key: String, data: JsonObject?): String? =
        (data?.get(key) as? JsonPrimitive)?.jsonPrimitive?.contentOrNull

    /**
     * Keeps folder bookmarks and "all-bookmark" entries (via isBookmarkReference) plus "tab-group"
     * and "all-tabs" references, matching type case-insensitively. dedupeReferences then drops
     * repeats while keeping the order of first appearance.
     */
    fun List<ChatReference>.filterBookmarkReferences(): ArrayList<ChatReference> =
        filterTo(ArrayList()) { it.isBookmarkReference() || it.type.lowercase() in setOf("tab-group", "all-tabs") }
            .dedupeReferences()

    fun String.extractHost(): String = runCatching { URI(this).host?.removePrefix("") ?: "" }.getOrDefault("")

    fun computeBubbleLayout(heightPx: Float, baselinePx: Float, ascentPx: Float, descentPx: Float, leadingNaturalWidthPx: Float, trailingNaturalWidthPx: Float): ChatRaTeXInlinePlacementPx {
        // Each input is first forced to a finite non-negative value (NaN or negative becomes 0)
        // and then capped, so a bad measurement cannot produce a huge or negative layout.
        val height = min(heightPx.nonNegativeFinite(), 32768f)
        val baseline = min(baselinePx.nonNegativeFinite(), 16384f)
        val ascent = min(ascentPx.nonNegativeFinite(), 16384f)
        val descent = min(descentPx.nonNegativeFinite(), 16384f)
        val leading = min(leadingNaturalWidthPx.nonNegativeFinite(), 16384f)
        val trailing = min(trailingNaturalWidthPx.nonNegativeFinite(), 16384f)
        // Worked example: ascent 20, baseline 10, descent 4, leading 8, trailing 6, height 30.
        // Then centerShift = 2, totalHeight = 30, bubbleWidth = max(18, max(12, 15)) = 18,
        // bubbleHeight = 30 and layoutWidth = 36.
        val centerShift = (leading - descent) / 2f
        val totalHeight = ascent + baseline
        val bubbleWidth = maxOf(centerShift + baseline + trailing, maxOf(ascent - centerShift - trailing, totalHeight / 2f))
        val bubbleHeight = ceil(totalHeight).toInt().coerceAtLeast(1)
        // Doubling the half-width and clamping it between bubbleHeight and 32768 keeps the layout
        // at least as wide as it is tall.
        val layoutWidth = ceil(bubbleWidth * 2f).toInt().coerceIn(bubbleHeight, 32768)
        // In the example this is 18 - 2 - 10 - 6 = 0, and maxMainSplit = 36 - 30 = 6, so
        // clampedSplit stays 0.
        val minMainSplit = (layoutWidth / 2f - centerShift - baseline - trailing).roundToInt()
        val maxMainSplit = layoutWidth - bubbleHeight
        val clampedSplit = minMainSplit.coerceIn(0, maxMainSplit)
        val bodyAscent = ceil(height).toInt().coerceAtLeast(1)
        val placement = ChatRaTeXInlinePlacementPx(bodyAscent, bubbleHeight, layoutWidth, clampedSplit)
        // In the example textBottom = ceil(4 + 8) = 12. Because 6 <= 12, the computed placement
        // (30, 30, 36, 0) is returned.
        val textBottom = ceil((descent + leading).coerceAtLeast(0f)).toInt()
        if (maxMainSplit <= textBottom) {
            return placement
        }
        // Reached only when the spare width exceeds textBottom. The width then collapses to
        // bubbleHeight and the split to 0.
        return ChatRaTeXInlinePlacementPx(bodyAscent, bubbleHeight, bubbleHeight, 0)
    }

    /**
     * Extra top padding, in the same units as the size computeLatexSize returns. The when has no
     * else branch, so adding a display mode forces this to be updated.
     */
    fun latexTopOffset(displayMode: ChatLatexDisplayMode): Int =
        when (displayMode) {
            ChatLatexDisplayMode.Inline -> 0
            ChatLatexDisplayMode.Block -> 6
        }

    /**
     * Keeps only references that isWebReference accepts, that is, ones toReferenceLink can turn
     * into a link, then drops duplicates with dedupeReferences.
     */
    fun List<ChatReference>.filterPreviewReferences(): ArrayList<ChatReference> =
        filterTo(ArrayList()) { it.isWebReference() }.dedupeReferences()

    fun spacingBetweenBlocks(previous: ChatMessageBlockContent?, current: ChatMessageBlockContent): Int {
        // The first block has no gap above it.
        if (previous == null) return 0
        // A status segment that marks an incomplete or cancelled reply sits 4 units below whatever
        // precedes it, before any tone comparison.
        val incompleteMarker = current is SegmentKey &&
            current.segment.tone == ChatMessageBodyTone.Status &&
            (current.segment.status == ChatMessageStatus.Incomplete || current.segment.status == ChatMessageStatus.Cancelled)
        if (incompleteMarker) return 4
        isSpacingAnchorBlock(previous)
        isSpacingAnchorBlock(current)
        isSpacingAnchorBlock(previous)
        // Whenever either side is not a primary-tone text segment, both branches below give 12.
        // Two consecutive primary segments get 0.
        if (!previous.isPrimaryToneBlock() || !current.isPrimaryToneBlock()) {
            if (previous !is ThoughtProcess && previous !is BrowserUseBlock) return 12
            current.isPrimaryToneBlock()
            return 12
        }
        return 0
    }

    /**
     * Passes only https URLs with no user info and no explicit port whose host matches a rule
     * exactly or as a dot-separated subdomain. With the rule "example.com", "a.example.com" passes
     * but "badexample.com" does not. The host is lowercased but the rules are compared as given,
     * so rules must be lowercase. Parse errors return false.
     */
    fun isAllowedHttpsUrl(value: String, allowedHosts: List<String>, exactHosts: List<String>): Boolean {
        return runCatching {
            val uri = URI(value)
            // A URI without a host, such as "https:foo", returns false from the whole function
            // rather than only from the lambda.
            val host = uri.host?.lowercase() ?: return false
            uri.scheme.equals("https", ignoreCase = true) &&
                uri.userInfo == null &&
                uri.port == -1 &&
                (host in exactHosts || allowedHosts.any { rule -> host == rule || host.endsWith(".${rule}") })
        }.getOrDefault(false)
    }

    /**
     * The identity is the first non-blank trimmed value among guid, id, fileId, content, title and
     * groupId, falling back to "type:title". It is prefixed with the lowercased type, so the same
     * id under two types is kept twice. The first occurrence wins, because seen.add returns false
     * for a repeat and that drops the item.
     */
    fun ArrayList<ChatReference>.dedupeReferences(): ArrayList<ChatReference> {
        val seen = linkedSetOf<String>()
        return filterTo(ArrayList()) { reference ->
            val stableId = listOf(
                reference.guid,
                reference.id,
                reference.fileId,
                reference.content,
                reference.title.takeIf(String::isNotBlank),
                reference.groupId?.toString(),
            ).firstNotNullOfOrNull { it?.trim()?.takeIf(String::isNotBlank) }
                ?: "${reference.type}:${reference.title}"
            seen.add("${reference.type.lowercase()}:$stableId")
        }
    }

    /**
     * Only thought-process blocks count. mergeDuplicateMessages uses this to decide whether two
     * adjacent assistant replies join. The when has no else branch, so a new block type must be
     * classified here before it compiles.
     */
    fun ChatMessageBlockContent.isSearchBlock(): Boolean =
        when (this) {
            is ThoughtProcess -> true
            is BrowserUseBlock, is ImageGenerationPart, is ShowWidget, is ToolBlock, is SegmentKey -> false
        }

    /**
     * contentBox carries two floats packed into one Long, with x in the high 32 bits and y in the
     * low 32 bits, the layout Compose uses for packed offsets.
     */
    fun scrollFadeAlpha(contentBox: Long, safeDrawRect: Rect, density: Float): Float {
        if (safeDrawRect.isEmpty) return 0f
        val offset = Offset(Float.fromBits((contentBox ushr 32).toInt()), Float.fromBits(contentBox.toInt()))
        if (offset.x !in safeDrawRect.left..safeDrawRect.right) return 0f
        // The fade band is 40 dp or a third of the rect height, whichever is smaller.
        val edgeHeight = min(40f * density, (safeDrawRect.bottom - safeDrawRect.top) / 3)
        // top ramps from 1 at the rect top to 0 one band below it. bottom ramps from 0 one band
        // above the rect bottom to 1 at the bottom.
        val top = ((safeDrawRect.top + edgeHeight - offset.y) / edgeHeight).coerceIn(0f, 1f)
        val bottom = ((offset.y - safeDrawRect.bottom + edgeHeight) / edgeHeight).coerceIn(0f, 1f)
        // Example: density 2, rect top 0, bottom 600, so the band is 80. At y = 40, top = 0.5 and
        // bottom = 0, giving 960 × (0 - 0.5) = -480. The sign is negative near the top edge and
        // positive near the bottom edge.
        return 480f * density * (bottom - top)
    }

    /**
     * Case-insensitive, so "Bookmark" and "ALL-BOOKMARK" both match.
     */
    fun String.isBookmarkType(): Boolean = lowercase() in setOf("bookmark", "all-bookmark")

    /**
     * Finds the first row from the top that has an opaque pixel, then the last one by scanning
     * upward from the bottom, and reuses one row buffer for both scans. Returns null for a fully
     * transparent bitmap. The upward scan cannot fail, because the row at top already qualifies.
     */
    fun Bitmap.findOpaqueBounds(): IntRange? {
        val row = IntArray(width)
        val top = (0 until height).firstOrNull { y -> hasOpaquePixel(this, row, y) } ?: return null
        val bottom = (height - 1 downTo top).first { y -> hasOpaquePixel(this, row, y) }
        return top..bottom
    }

    /**
     * Blank names and "Default", ignoring case and including the misspelled form, count as
     * placeholders.
     */
    fun String.isPlaceholderModelName(): Boolean {
        val name = trim()
        return name.isBlank() || name.equals("Default", true) || name.equals("", true) ||
            name == "" || name.equals("Defalut", true)
    }

    /**
     * Copies row y into the buffer, which must hold at least bitmap.width ints. The alpha is the
     * top byte of each ARGB int, and a pixel counts as opaque only above 64 out of 255.
     */
    fun hasOpaquePixel(bitmap: Bitmap, row: IntArray, y: Int): Boolean {
        bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
        return row.any { (it ushr 24) > 64 }
    }

    /**
     * Treats both the tool-finished and the finished states as final, in contrast with
     * isActiveStatus.
     */
    fun ChatMessageStatus.isFinishedStatus(): Boolean =
        this == ChatMessageStatus.ToolFinished || this == ChatMessageStatus.Finished

    fun ChatReference.toReferenceLink(): ChatWebReferenceDisplay? {
        val rawUrl = pickReferenceUrl() ?: return null
        val rawTitle = title.trim().takeUnless { it.isBlank() || it.isHttpUrl() }
        val host = rawTitle
            ?: runCatching { URI(rawUrl).host?.removePrefix("")?.takeUnless(String::isBlank) }.getOrNull()
            ?: rawUrl
        return ChatWebReferenceDisplay(
            title = host,
            url = rawUrl,
            pageIconUrl = faviconUrl?.takeIf { it.isHttpUrl() },
        )
    }

    /**
     * Applies the same rule as the FolderBookmark branch of referencePreviewKind: a bookmark type
     * that is a folder, or the "all-bookmark" type, which counts as a folder regardless.
     */
    fun ChatReference.isBookmarkReference(): Boolean {
        val kind = type.lowercase()
        return kind.isBookmarkType() && (isFolder == true || kind == "all-bookmark")
    }

    /**
     * The order matters: path wins over sourceUrl, then content, then title. Nulls and non-http
     * values are skipped.
     */
    fun ChatReference.pickReferenceUrl(): String? =
        listOf(path, sourceUrl, content, title).firstOrNull { it != null && it.isHttpUrl() }

    /**
     * Requires both the generator source tag and an image preview kind, so a generated reference
     * that resolves to a document does not qualify.
     */
    fun ChatReference.isImageGenerateReference(): Boolean =
        source == "image_generate" && referencePreviewKind() == ChatReferencePreviewKind.Image

    /**
     * Checks the receiver first and then payload. Either one marks the attachment as compressed if
     * its "room_runtime_presentation" is "internal" or if "is_compress" or "is_compressed" parses
     * as boolean true.
     */
    fun JsonObject.hasCompressedAttachment(payload: JsonObject): Boolean =
        listOf(this, payload).any { item ->
            (item["room_runtime_presentation"] as? JsonPrimitive)?.contentOrNull == "internal" ||
                listOf("is_compress", "is_compressed").any { key -> (item[key] as? JsonPrimitive)?.booleanOrNull == true }
        }

    fun String.isHttpUrl(): Boolean =
        runCatching {
            val scheme = URI(this).scheme?.lowercase()
            scheme == "http" || scheme == "https"
        }.getOrDefault(false)

    fun String.hasImageExtension(): Boolean =
        runCatching {
            val extension = URI(this).path.orEmpty().substringAfterLast('.', "").lowercase()
            extension in AppConstants.imageExtensions
        }.getOrDefault(false)

    fun ChatMessageStatus.isActiveStatus(): Boolean =
        this == ChatMessageStatus.ToolCalling || this == ChatMessageStatus.Thinking || this == ChatMessageStatus.Streaming

    /**
     * The current page is never shown as a web reference. Otherwise the type must be blank,
     * "webpage", or a known web kind, and toReferenceLink must find an http URL.
     */
    fun ChatReference.isWebReference(): Boolean {
        val kind = type.lowercase()
        return kind != "current-webpage" &&
            (kind.isBlank() || kind == "webpage" || isWebReferenceType(kind)) &&
            toReferenceLink() != null
    }

    /**
     * Expects an already lowercased value. isWebReferenceType lowercases before calling this.
     */
    fun String.isWebReferenceKind(): Boolean =
        this in setOf("web", "webpage", "current-webpage", "web-selected-text", "chat-selected-text", "link-url", "url", "link", "page", "tab")

    fun ChatMessageBlockContent.isPrimaryToneBlock(): Boolean =
        this is SegmentKey && segment.tone == ChatMessageBodyTone.Primary

    fun ChatRuntimeSkill.isSelectableSkill(): Boolean = isRuntimeSkill || category == 4

    /**
     * Rejects blank names and names carrying any of the four local, temporary, tab or sub
     * prefixes.
     */
    fun String.isPersistableName(): Boolean = isNotBlank() && !startsWith("local_") && !startsWith("temp_") &&
        !startsWith("tab_") && !startsWith("sub_")

    fun isSpacingAnchorBlock(block: ChatMessageBlockContent): Boolean {
        if (block is SegmentKey) {
            block.segment.tone == ChatMessageBodyTone.Primary
        }
        return false
    }

    /**
     * Lowercases first, so mixed-case types from the server match isWebReferenceKind.
     */
    fun isWebReferenceType(type: String): Boolean = type.lowercase().isWebReferenceKind()

    /**
     * Requires exactly one "params" query value; none or several give null. That value must parse
     * as a JSON object with exactly the keys category, des and url, and its category must be
     * "jump".
     */
    fun extractJumpUrl(uri: URI): String? {
        val params = queryParamValues(uri, "params").singleOrNull() ?: return null
        val payload = runCatching { Json.parseToJsonElement(params) as? JsonObject }.getOrNull() ?: return null
        if (payload.keys != setOf("category", "des", "url") ||
            (payload["category"] as? JsonPrimitive)?.contentOrNull != "jump" ||
            (payload["des"] as? JsonPrimitive)?.contentOrNull != ""
        ) {
            return null
        }
        val url = (payload["url"] as? JsonPrimitive)?.contentOrNull ?: return null
        // The extracted url is then checked by isAllowedHttpsUrl with this call's host rule before
        // canonicalHttpUrl normalizes it. A parse failure or a rejected URL gives null.
        if (!isAllowedHttpsUrl(url, listOf(""), emptyList())) return null
        return url.canonicalHttpUrl()
    }

    /**
     * Builds a page-load error with a fixed user-facing title. The message names the host only for
     * a name-not-resolved failure on a URL that has a host. The host is placed into the format
     * with String.format under the default locale.
     */
    fun buildLoadError(url: String, errorCode: String?, description: String?): ChatWebLoadError {
        val code = resolveErrorCode(errorCode, description)
        val host = url.extractHost()
        val messageFormat = if (code == "ERR_NAME_NOT_RESOLVED" && host != "") "找不到 %s 的服务器 IP 地址。" else ""
        val hint = if (code == "ERR_INTERNET_DISCONNECTED") "" else ""
        return ChatWebLoadError(url, "无法访问此网站", String.format(Locale.getDefault(), messageFormat, host), hint, code)
    }

    /**
     * A non-blank explicit code wins, trimmed and uppercased. Otherwise the description is
     * uppercased and scanned in a fixed order.
     */
    fun resolveErrorCode(errorCode: String?, description: String?): String {
        val explicit = errorCode?.trim()?.takeUnless(String::isBlank)?.uppercase()
        if (explicit != null) return explicit
        val text = (description ?: "").uppercase()
        // The order decides overlaps. "net::ERR_CONNECTION_TIMED_OUT" does not contain
        // "ERR_TIMED_OUT", so it falls to the ERR_CONNECTION branch and becomes
        // ERR_CONNECTION_FAILED. Every ERR_SSL_* maps to ERR_SSL_PROTOCOL_ERROR, and a null
        // description gives ERR_FAILED.
        return when {
            text.contains("ERR_NAME_NOT_RESOLVED") -> "ERR_NAME_NOT_RESOLVED"
            text.contains("ERR_INTERNET_DISCONNECTED") -> "ERR_INTERNET_DISCONNECTED"
            text.contains("ERR_TIMED_OUT") -> "ERR_TIMED_OUT"
            text.contains("ERR_CONNECTION") -> "ERR_CONNECTION_FAILED"
            text.contains("ERR_SSL") -> "ERR_SSL_PROTOCOL_ERROR"
            else -> "ERR_FAILED"
        }
    }

    /**
     * Compares the trimmed, lowercased title with the assistant-name list in AppConstants after
     * normalizing that list the same way. The normalized list is rebuilt on every call.
     */
    fun ChatRuntimeSkill.isDefaultSkillName(): Boolean =
        title.normalizeLowerTrim() in AppConstants.meituanAssistantNames.map { it.normalizeLowerTrim() }

    /**
     * Draws nothing itself. While in composition it dims the window behind the hosting root view
     * when that root is an application sub-panel window. On disposal it restores the dim flag and
     * amount that window had before.
     */
    @Composable
    fun ChatPopupScrim() {
        val view = LocalView.current

        DisposableEffect(view) {
            // These Ref holders are shared by the immediate call, the frame callback and
            // onDispose, so all three read and update the same captured window state.
            val dimState = Ref.BooleanRef().apply { element = true }
            val hostView = Ref.ObjectRef<View?>()
            val originalDimAmount = Ref.FloatRef()
            val originalHasDimFlag = Ref.BooleanRef()

            val adjustDimmingFrame = Choreographer.FrameCallback {
                applyDimBehind(
                    dim = dimState,
                    view = view,
                    hostView = hostView,
                    originalDimAmount = originalDimAmount,
                    originalHasDimFlag = originalHasDimFlag,
                )
            }

            // Applies the dim at once and again on the next frame. Choreographer frame callbacks
            // run once, and the second attempt covers a root that was not yet attached or not yet
            // laid out as a sub-panel on the first call.
            applyDimBehind(dimState, view, hostView, originalDimAmount, originalHasDimFlag)
            Choreographer.getInstance().postFrameCallback(adjustDimmingFrame)

            onDispose {
                // Cleared first, so a frame callback that fires after disposal finds the flag
                // false and leaves the window alone.
                dimState.element = false
                val originalHost = hostView.element
                originalHost?.let { root: View ->
                    val layout = root.layoutParams as? WindowManager.LayoutParams
                    // Restoration runs only while the captured root is still attached and still a
                    // sub-panel. updateViewLayout needs an attached view, and a different window
                    // type was never dimmed here.
                    if (layout != null && root.isAttachedToWindow && layout.type == WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL) {
                        // Puts back exactly what applyDimBehind captured before its first change:
                        // the original flag with its amount, or no flag and a zero amount.
                        if (originalHasDimFlag.element) {
                            layout.flags = layout.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                            layout.dimAmount = originalDimAmount.element
                        } else {
                            layout.flags = layout.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
                            layout.dimAmount = 0f
                        }
                        root.context.getSystemService(Context.WINDOW_SERVICE).let { service ->
                            (service as WindowManager).updateViewLayout(root, layout)
                        }
                    }
                }
                // Resetting the holders means a new effect run for a new view captures fresh
                // originals instead of reusing this window's values.
                hostView.element = null
                originalDimAmount.element = 0f
                originalHasDimFlag.element = false
            }
        }
    }

    /**
     * Only forwards to chatSanitizedReferenceTitle with the same arguments.
     */
    fun sanitizeTitle(title: String, url: String): String? = chatSanitizedReferenceTitle(title, url)

    fun applyDimBehind(
        dim: Ref.BooleanRef,
        view: View,
        hostView: Ref.ObjectRef<View?>,
        originalDimAmount: Ref.FloatRef,
        originalHasDimFlag: Ref.BooleanRef,
    ) {
        // Stops once ChatPopupScrim has been disposed, which matters for the frame callback that
        // may still be pending.
        if (!dim.element) return
        val root = view.rootView ?: return
        val layout = root.layoutParams as? WindowManager.LayoutParams ?: return
        if (!root.isAttachedToWindow || layout.type != WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL) return
        // Originals are captured only on the first successful call. Later calls would otherwise
        // record the 0.12 amount applied here as if it were the window's own.
        if (hostView.element == null) {
            hostView.element = root
            originalDimAmount.element = layout.dimAmount
            originalHasDimFlag.element = (layout.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0
        }

        // Skips the window update when the flag is already set at this amount, which avoids a
        // redundant relayout when both the immediate call and the frame callback succeed.
        val alreadyDimmed = (layout.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0 &&
            layout.dimAmount == 0.12f
        if (alreadyDimmed) return

        layout.flags = layout.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        layout.dimAmount = 0.12f
        root.context.getSystemService(Context.WINDOW_SERVICE).let { service ->
            (service as WindowManager).updateViewLayout(root, layout)
        }
    }

    /**
     * Divides the pixel size by the density scale and rounds up. A zero, negative or NaN scale
     * falls back to 1, and negative pixel sizes count as 0. Example: 101 × 40 px at scale 2 in
     * Block mode gives width ceil(50.5) = 51 and height 20 + 6 + 8 = 34.
     */
    fun computeLatexSize(intrinsicWidthPx: Int, intrinsicHeightPx: Int, densityScale: Float, displayMode: ChatLatexDisplayMode): ChatMarkdownFormulaSize {
        val scale = densityScale.takeIf { it > 0 } ?: 1f
        requireKnownDisplayMode(displayMode)
        val topOffset = latexTopOffset(displayMode)
        val bottomOffset = latexBlockOffset(displayMode)
        return ChatMarkdownFormulaSize(
            ceil(intrinsicWidthPx.coerceAtLeast(0) / scale).toInt(),
            ceil(intrinsicHeightPx.coerceAtLeast(0) / scale).toInt() + topOffset + bottomOffset,
        )
    }

    /**
     * Reads the "runs" array from the event payload; a missing or non-array value gives an empty
     * list. Items that are not objects, or that lack a non-blank run_id, are skipped. Unlike
     * parseParallelOperation, a nested parallel_operation is kept here even when its operation_id
     * is missing.
     */
    internal fun parseRunInfos(ev: ChatRoomEvent): ArrayList<ChatV3ActiveRun> =
        ((ev.payload?.get("runs") as? JsonArray) ?: emptyList()).mapNotNullTo(ArrayList()) { item ->
            val data = item as? JsonObject ?: return@mapNotNullTo null
            val runId = getStringValue("run_id", data)?.takeIf(String::isNotBlank) ?: return@mapNotNullTo null
            val operation = data["parallel_operation"] as? JsonObject
            ChatV3ActiveRun(
                runId = runId,
                status = getStringValue("status", data),
                clientRunId = getStringValue("client_run_id", data),
                clientMessageId = getStringValue("client_message_id", data),
                assistantMessageId = getStringValue("assistant_message_id", data),
                parallelOperation = operation?.let { payload ->
                    ModelTurn(
                        operationId = getStringValue("operation_id", payload),
                        operationKind = getStringValue("operation_kind", payload),
                        operationAction = getStringValue("operation_action", payload),
                        phase = getStringValue("phase", payload),
                        parallelGroupId = getStringValue("parallel_group_id", payload),
                        containerMessageId = getStringValue("container_message_id", payload),
                        targetParallelMessageId = getStringValue("target_parallel_message_id", payload),
                        targetParallelChainId = getStringValue("target_parallel_chain_id", payload),
                        targetSubType = getStringValue("target_sub_type", payload),
                    )
                },
            )
        }

    /**
     * Only forwards to the package-level pickFallbackSkill.
     */
    fun pickFallbackSkill(skills: List<ChatRuntimeSkill>): ChatRuntimeSkill? = com.bravador.ai.chat.pickFallbackSkill(skills)

    /**
     * Extra bottom padding for block formulas. computeLatexSize adds it together with
     * latexTopOffset.
     */
    fun latexBlockOffset(displayMode: ChatLatexDisplayMode): Int =
        when (displayMode) {
            ChatLatexDisplayMode.Inline -> 0
            ChatLatexDisplayMode.Block -> 8
        }

    /**
     * An incoming operation replaces the current one outright when there is no current operation
     * or the operation ids differ. Otherwise the fields are merged using the phase ranks from
     * runStatusRank.
     */
    fun mergeParallelOperation(current: ModelTurn?, incoming: ModelTurn): ModelTurn {
        val operationId = incoming.operationId
        val phase = incoming.phase
        if (current == null || current.operationId != operationId) return incoming
        val currentRank = runStatusRank(current.phase)
        val incomingRank = runStatusRank(phase)
        // Ties count as current, so a repeated "started" event may still refresh the other fields
        // with non-blank incoming values.
        val incomingCurrent = incomingRank >= currentRank
        // The phase moves only forward. If current is "started" (2) and incoming is "queued" (1),
        // the phase stays "started" and the current fields win unless they are null.
        return ModelTurn(
            operationId = current.operationId ?: operationId,
            operationKind = pickMergedValue(current.operationKind, incoming.operationKind, incomingCurrent),
            operationAction = pickMergedValue(current.operationAction, incoming.operationAction, incomingCurrent),
            phase = if (incomingRank > currentRank || current.phase == null) phase else current.phase,
            parallelGroupId = pickMergedValue(current.parallelGroupId, incoming.parallelGroupId, incomingCurrent),
            containerMessageId = pickMergedValue(current.containerMessageId, incoming.containerMessageId, incomingCurrent),
            targetParallelMessageId = pickMergedValue(current.targetParallelMessageId, incoming.targetParallelMessageId, incomingCurrent),
            targetParallelChainId = pickMergedValue(current.targetParallelChainId, incoming.targetParallelChainId, incomingCurrent),
            targetSubType = pickMergedValue(current.targetSubType, incoming.targetSubType, incomingCurrent),
        )
    }

    /**
     * Example: with preferIncoming true and incoming " ", the current value is kept. If current is
     * null, incoming is returned even when it is blank.
     */
    fun pickMergedValue(current: String?, incoming: String?, preferIncoming: Boolean): String? =
        if (preferIncoming && !incoming.isNullOrBlank()) incoming else current ?: incoming

    /**
     * An assistant reply that is idle, is not waiting for transcription and shows no
     * desktop-browser prompt. With a timeline, it also needs at least one delete source, and each
     * source must be deletable with resolved ownership. Without a timeline, it needs a local id
     * and no risk flag.
     */
    fun ChatMessage.isPendingAssistantReply(): Boolean =
        role == ChatMessageRole.Assistant &&
            !generating &&
            !isVoiceTranscriptionPending &&
            !BrowserTaskMessageUtils.buildBrowserTaskView(this).showsDesktopBrowserPrompt &&
            (timeline?.let { chain ->
                chain.deleteSources.isNotEmpty() &&
                    chain.deleteSources.all { source -> source.isDeletable && source.hasResolvedOwnership }
            } ?: (ChatMessageFilter.isLocalId(id) && !isRisky))

    /**
     * Messages are 28 apart unless two assistant replies meet where the upper one ends in a
     * thought, image, browser or widget block. The gap is then 8 when the lower reply starts with
     * one of those, with a primary segment, or with an incomplete-status segment. Both messages'
     * items are built in full on each call.
     */
    fun gapBetweenMessages(upperMessage: ChatMessage, lowerMessage: ChatMessage): Int {
        if (upperMessage.role != ChatMessageRole.Assistant || lowerMessage.role != ChatMessageRole.Assistant) return 28
        val upperItems = buildMessageItemsInternal(upperMessage, false)
        val lowerItems = buildMessageItemsInternal(lowerMessage, false)
        val upperLast = upperItems.lastOrNull() ?: return 28
        val joinsLower = when (upperLast) {
            is ThoughtProcess, is ImageGenerationPart, is BrowserUseBlock, is ShowWidget -> true
            is ToolBlock, is SegmentKey -> false
        }
        if (!joinsLower) return 28
        val lowerFirst = lowerItems.firstOrNull() ?: return 28
        return when (lowerFirst) {
            is ThoughtProcess, is ImageGenerationPart, is BrowserUseBlock, is ShowWidget -> 8
            is ToolBlock -> 28
            is SegmentKey -> {
                val segment = lowerFirst.segment
                if (segment.tone != ChatMessageBodyTone.Primary &&
                    (segment.tone != ChatMessageBodyTone.Status || segment.status != ChatMessageStatus.Incomplete)
                ) 28 else 8
            }
        }
    }

    fun ChatMessage.isCompletedUserMessage(): Boolean {
        // Only an idle, non-risky user message with a local id can qualify.
        if (role != ChatMessageRole.User || generating || isVoiceTranscriptionPending || isRisky) return false
        if (!ChatMessageFilter.isLocalId(id)) return false
        val chain = timeline ?: return false
        val originalIds = chain.sourceIds
        // Every timeline source must itself be a local id, and an empty source list fails.
        if (originalIds.isEmpty() || !originalIds.all { ChatMessageFilter.isLocalId(it) }) return false
        val finalIds = chain.deleteSources.map { source -> source.id }
        // The ids are compared as sets, so duplicates and order are ignored. Each delete source
        // must also be deletable with resolved ownership.
        return finalIds.toSet() == originalIds.toSet() &&
            chain.deleteSources.all { source -> source.isDeletable && source.hasResolvedOwnership }
    }

    fun String.normalizeModelKey(): String =
        Regex("").replace(trim().lowercase(), "")

    /**
     * A trimmed, case-insensitive exact match on the display name wins first. Otherwise normalized
     * keys are compared while placeholder names are ignored, and the target matches a key it
     * equals or starts with. The result is returned only if exactly one model matches, so when two
     * keys are both prefixes of the target the answer is null.
     */
    fun findMatchingModelName(name: String, models: List<ModelInfo>): String? {
        val target = name.trim()
        models.firstOrNull { model -> model.displayName.trim().equals(target, ignoreCase = true) }?.let { return it.displayName }
        val normalizedTarget = target.normalizeModelKey()
        if (normalizedTarget.isBlank()) return null
        return models.filter { model ->
            if (model.displayName.isPlaceholderModelName()) return@filter false
            val key = model.displayName.normalizeModelKey()
            key.isNotBlank() && (normalizedTarget == key || normalizedTarget.startsWith(key))
        }.singleOrNull()?.displayName
    }

    /**
     * findDeepLinkUrl first checks the scheme, host, path and required parameter and returns the
     * normalized link. The scheme whose link carries a JSON "params" payload is handed to
     * extractJumpUrl. For the others, the scheme, and for one scheme also the path, picks the
     * query parameter that holds the web URL. It needs exactly one value, which is canonicalized;
     * any failure or unknown path gives null.
     */
    fun resolveDeepLinkUrl(value: String): String? {
        return runCatching {
            val normalized = findDeepLinkUrl(value) ?: return null
            val uri = URI(normalized)
            if (uri.scheme.equals("openapp.jdmobile", ignoreCase = true)) return extractJumpUrl(uri)
            val scheme = uri.scheme?.lowercase() ?: return null
            val paramName = when (scheme) {
                "onetravel" -> "url"
                "tbopen" -> ""
                "imeituan" -> when (uri.path) {
                    "/web" -> "url"
                    "/takeout/browser" -> "inner_url"
                    else -> return null
                }
                "eleme" -> "url"
                else -> return null
            }
            queryParamValues(uri, paramName).singleOrNull()?.canonicalHttpUrl()
        }.getOrNull()
    }

    /**
     * Returns null when the scaled width fits in 4096 or the ratio is not a positive finite
     * number. Example: width 5000, height 100, ratio 12, scale 1, max long side 1, maxTotal 1000
     * gives effectiveRatio 1, tileWidth 100 and imageHeight 5000, which passes every range check.
     */
    fun computeTileGrid(widthPx: Int, heightPx: Int, ratio: Double, scale: Float, maxLongSidePx: Float, maxTotal: Int): MermaidTilePlan? {
        if (widthPx * scale <= 4096 || !ratio.isFinite() || ratio <= 0) return null
        val effectiveRatio = maxLongSidePx * 12.0 / ratio
        val effectiveHeight = heightPx * effectiveRatio
        val logicalWidth = effectiveHeight * scale
        val logicalHeight = widthPx * effectiveRatio * scale
        val tileWidth = ceil(logicalWidth).toInt()
        val imageHeight = ceil(logicalHeight).toInt()
        // The image must fall between 4097 and 32768 rows and the tile width between 1 and 4096,
        // or no plan is produced.
        if (effectiveHeight > maxTotal || tileWidth !in 1..4096 || imageHeight > 32768 || imageHeight < 4097) return null
        // 2,097,152 divided by the width bounds each tile's area. The 2 rows reserved allow one
        // overlap row above and below each slice, so a padded tile stays within that area. In the
        // example this is min(4096, 20971) - 2 = 4094.
        val tileHeight = minOf(4096, 2_097_152 / tileWidth) - 2
        if (tileHeight <= 0) return null
        // The example yields slices 0–4094, padded to 0–4095, and 4094–5000, padded to 4093–5000.
        // The padding is clamped at both ends of the image.
        val tiles = (0 until imageHeight step tileHeight).map { y ->
            val end = minOf(y + tileHeight, imageHeight)
            MermaidTileSlice(y, end, maxOf(0, y - 1), minOf(imageHeight, end + 1))
        }
        val plan = MermaidTilePlan(imageHeight, tileWidth, effectiveRatio, ArrayList(tiles))
        // The plan is dropped when its pixelCount exceeds 18,874,368.
        return plan.takeIf { it.pixelCount() <= 18_874_368L }
    }

    /**
     * Picks the user-facing notice that a web entry was tried after an app link failed. The same
     * matchers as findDeepLinkUrl are tried in the same order, except that the first scheme has no
     * branch of its own and shares the final default text with anything unmatched.
     */
    fun deepLinkFallbackMessage(value: String): String =
        when {
            value.matchDeepLink("eleme", "miniapp", AppConstants.defaultPathPrefixes, elemeLinkCheck) != null -> "未能打开饿了么，已尝试网页入口"
            value.matchDeepLink("tbopen", "", AppConstants.tbopenPaths, taobaoLinkCheck) != null -> "未能打开淘宝，已尝试网页入口"
            value.matchDeepLink("openapp.jdmobile", "virtual", AppConstants.blankPaths, jdLinkCheck) != null -> "未能打开京东，已尝试网页入口"
            value.matchDeepLink("onetravel", "router", AppConstants.pagePaths, didiLinkCheck) != null -> "未能打开滴滴，已尝试网页入口"
            else -> "未能打开美团，已尝试网页入口"
        }

    /**
     * Works on rawQuery, so an encoded "=" or "&" inside a value cannot split it. Keys and values
     * are then decoded as UTF-8 form encoding, where "+" becomes a space. Items without "=", or
     * with an empty key, are ignored. Repeated keys return every value in order, which lets
     * callers demand singleOrNull.
     */
    fun queryParamValues(uri: URI, name: String): ArrayList<String> {
        val values = ArrayList<String>()
        for (item in uri.rawQuery.orEmpty().split(*charArrayOf())) {
            val separator = item.indexOf('=')
            if (separator > 0) {
                val key = URLDecoder.decode(item.substring(0, separator), Charsets.UTF_8.name())
                if (key == name) {
                    values.add(URLDecoder.decode(item.substring(separator + 1), Charsets.UTF_8.name()))
                }
            }
        }
        return values
    }

    /**
     * Gives only the newly streamed tail. For previous "Hel" and current "Hello" it returns "lo".
     * A blank current gives an empty result, and a current text that no longer starts with
     * previous is returned whole.
     */
    fun appendedText(previous: String, current: String): String {
        if (current.isBlank()) return ""
        if (previous.isBlank() || !current.startsWith(previous)) return current
        return current.drop(previous.length)
    }

    /**
     * Trims the name and maps placeholder names to an empty string.
     */
    fun normalizeModelName(modelName: String): String {
        val name = modelName.trim()
        return if (name.isPlaceholderModelName()) "" else name
    }

    /**
     * NaN, infinities and negatives all become 0.
     */
    fun Float.nonNegativeFinite(): Float =
        takeIf { it.isFinite() && it >= 0f } ?: 0f

    /**
     * Each non-blank trimmed title is replaced literally everywhere with a space. Runs of spaces
     * or tabs then collapse to one space, and three or more newlines collapse to one blank line.
     * Example: "See Doc A here" with title "Doc A" becomes "See   here" and then "See here". With
     * no usable titles the content is only trimmed.
     */
    fun stripReferenceTitles(content: String, references: List<ChatReference>): String {
        val titles = references.map { it.title }.addTrimmed().filter { !it.isBlank() }
        if (titles.isEmpty()) return content.trim()
        var stripped = content
        for (title in titles) {
            stripped = Regex(Regex.escape(title)).replace(stripped, " ")
        }
        val spaced = Regex("[ \\t]{2,}").replace(stripped, " ")
        return Regex("\\n{3,}").replace(spaced, "\n\n").trim()
    }

    /**
     * Tries the five scheme matchers in order and returns the first normalized match. Each matcher
     * demands its exact host, a path from its AppConstants list, and the query parameter that its
     * check looks for.
     */
    fun findDeepLinkUrl(value: String): String? =
        value.matchDeepLink("imeituan", "", AppConstants.webPathPrefixes, meituanLinkCheck)
            ?: value.matchDeepLink("eleme", "miniapp", AppConstants.defaultPathPrefixes, elemeLinkCheck)
            ?: value.matchDeepLink("tbopen", "", AppConstants.tbopenPaths, taobaoLinkCheck)
            ?: value.matchDeepLink("openapp.jdmobile", "virtual", AppConstants.blankPaths, jdLinkCheck)
            ?: value.matchDeepLink("onetravel", "router", AppConstants.pagePaths, didiLinkCheck)

    /**
     * The reference's trimmed title, when present, replaces value. The text is then re-encoded in
     * the legacy charset and decoded as UTF-8, which undoes text whose UTF-8 bytes were earlier
     * misread in that charset.
     */
    fun repairGarbledText(value: String, reference: ChatReference): String {
        var text = value
        val title = reference.title.trim()
        if (!title.isBlank()) text = title
        // newEncoder reports unmappable characters as an exception, which runCatching turns into
        // null. Such text is returned unchanged.
        val buffer = runCatching { TextDecoding.legacyCharset.newEncoder().encode(CharBuffer.wrap(text)) }.getOrNull()
        if (buffer != null) {
            val source = ByteArray(buffer.remaining())
            buffer.get(source)
            val decoded = TextDecoding.decodeOrNull(source, Charsets.UTF_8)
            if (decoded != null) {
                // Keep the re-decoded text only when it yields CJK characters.
                return if (decoded.any { it in '\u3400'..'\u9fff' }) decoded else text
            }
        }
        return text
    }

    fun String.normalizeLowerTrim(): String = trim().lowercase()

    /**
     * A blank or null name falls back to the URL's host, which is empty when the URL has none.
     */
    fun resolveSiteName(name: String?, fallbackUrl: String): String =
        name?.trim()?.takeUnless(String::isBlank) ?: fallbackUrl.extractHost()

    fun String.matchDeepLink(scheme: String, host: String, paths: List<String>, predicate: (URI) -> Boolean): String? {
        return runCatching {
            val value = trim()
            // The length is checked after trimming. An empty value or one over 4096 characters
            // gives null, as do control characters anywhere in it.
            if (value.length !in 1..4096) return null
            if (value.any { it.isISOControl() }) return null
            val uri = URI(value)
            // The scheme and host compare case-insensitively. Any user info, explicit port or
            // fragment rejects the link.
            if (!uri.scheme.equals(scheme, ignoreCase = true) ||
                !uri.host.equals(host, ignoreCase = true) ||
                uri.userInfo != null ||
                uri.port != -1 ||
                uri.fragment != null
            ) {
                return null
            }
            // The path must equal a listed entry exactly, with no prefix matching; a null path is
            // compared as an empty string. The scheme's check then confirms that the required
            // query parameter is present.
            if ((uri.path ?: "") !in paths || !predicate(uri)) return null
            // The result is the trimmed string as URI re-serializes it, so later parsing sees the
            // same form that was validated.
            uri.toString()
        }.getOrNull()
    }

    fun normalizeUrl(value: String): String? {
        var candidate = value.trim()
        // Blank input gives null. Anything else ends in canonicalHttpUrl, whose result decides
        // validity.
        if (candidate.isBlank()) return null
        if (!Regex("").containsMatchIn(candidate)) {
            candidate = if (candidate.startsWith("//")) {
                "https:$candidate"
            } else {
                if (candidate.substringBefore("/", candidate).contains("@")) return null
                "https://$candidate"
            }
        }
        return candidate.canonicalHttpUrl()
    }

    fun String.canonicalHttpUrl(): String? = com.bravador.ai.chat.canonicalHttpUrl(this)

    /**
     * Gathers the keys of every expandable section in the blocks: each browser run's id, each
     * thought process's id, and one search-details key per thought step that has a tool group.
     * Other block kinds contribute nothing. The set keeps first-insertion order and collapses
     * repeated ids.
     */
    fun collectExpandedBlockKeys(blocks: List<ChatMessageBlockContent>): Set<String> {
        val keys = ArrayList<String>()
        for (block in blocks) {
            val blockKeys = when (block) {
                // A browser run is one block here; its steps carry no expansion of their own.
                is BrowserUseBlock -> listOf(block.block.id)
                is ThoughtProcess -> buildList {
                    val process = block.block
                    add(process.id)
                    // Each thought step's tool group (its search details) expands on its own.
                    process.steps.mapNotNull { it.toolGroup }
                        .forEach { group -> add(group.id + "_search_details") }
                }
                is ImageGenerationPart, is ToolBlock, is SegmentKey, is ShowWidget -> emptyList()
            }
            keys.addAll(blockKeys)
        }
        return keys.toSet()
    }

    /**
     * Builds the operation from the event's parallel_operation object. It returns null when that
     * object is missing or its operation_id is null or blank, so callers never merge an operation
     * without an id.
     */
    fun parseParallelOperation(ev: ChatRoomEvent): ModelTurn? {
        val data = ev.payload?.get("parallel_operation") as? JsonObject ?: return null
        val operation = ModelTurn(
            operationId = getStringValue("operation_id", data),
            operationKind = getStringValue("operation_kind", data),
            operationAction = getStringValue("operation_action", data),
            phase = getStringValue("phase", data),
            parallelGroupId = getStringValue("parallel_group_id", data),
            containerMessageId = getStringValue("container_message_id", data),
            targetParallelMessageId = getStringValue("target_parallel_message_id", data),
            targetParallelChainId = getStringValue("target_parallel_chain_id", data),
            targetSubType = getStringValue("target_sub_type", data),
        )
        return operation.takeUnless { it.operationId.isNullOrBlank() }
    }

    /**
     * Ranks phases as ready over started over queued, after trimming and lowercasing. Unknown or
     * null phases rank 0, so any known phase beats them in mergeParallelOperation.
     */
    fun runStatusRank(status: String?): Int =
        when (status?.trim()?.lowercase()) {
            "ready" -> 3
            "started" -> 2
            "queued" -> 1
            else -> 0
        }

    /**
     * A referrer counts only when it uses the android-app scheme, whose host is the sending
     * package. The calling package is consulted only when there is no such referrer. app takes its
     * single recognized label only when the chosen package equals the one named here. evidence
     * records which signal was used, and the standard share and view actions map to short names.
     */
    fun resolveShareSource(intent: Intent, referrer: Uri?, callingPackage: String?): ChatShareSource {
        val referrerHost = referrer?.takeIf { it.scheme == "android-app" }?.host
        val app = if ((referrerHost ?: callingPackage) == "com.tencent.mm") "wechat" else "unknown"
        val evidence = if (referrerHost != null) {
            "android_referrer"
        } else if (callingPackage != null) {
            "android_calling_package"
        } else {
            "unavailable"
        }
        val action = when (intent.action) {
            "android.intent.action.SEND" -> "send"
            "android.intent.action.VIEW" -> "view"
            "android.intent.action.SEND_MULTIPLE" -> "send_multiple"
            else -> "unknown"
        }
        return ChatShareSource(app, evidence, action)
    }

    /**
     * Only forwards to the package-level extractPageTitle.
     */
    fun extractPageTitle(body: String, pageUrl: String): String? = com.bravador.ai.chat.extractPageTitle(body, pageUrl)

    // Validates the central directory before inflating any entry.
    @Throws(IOException::class)
    fun parseZipAttachment(name: String, bytes: ByteArray): ChatAttachmentUpload {
        // The whole archive is capped at 20 × 1024 × 1024 bytes before any parsing.
        if (bytes.size > 20_971_520) throw IllegalArgumentException("单个文件不能超过 20MB")
        // Searches backward for the ZIP end-of-central-directory signature, starting 22 bytes from
        // the end (the record's minimum size) and reaching back at most 22 + 65,535 bytes. The
        // record's comment length must make it end exactly at the last byte, so trailing data is
        // rejected.
        val endOffset = (bytes.size - 22 downTo maxOf(0, bytes.size - 65557)).firstOrNull { offset ->
            readLittleEndian(offset, 4, bytes) == 0x06054b50L &&
                readLittleEndian(offset + 20, 2, bytes) + (offset + 22L) == bytes.size.toLong()
        } ?: throw IllegalStateException("所选附件已不可用，请重新选择")
        // Disk fields at +4 and +6 must be 0, so multi-part archives are refused. The entry count
        // on this disk must equal the total, and the total must lie between 1 and 10,000.
        val count = readLittleEndian(endOffset + 10, 2, bytes).toInt()
        if (readLittleEndian(endOffset + 4, 2, bytes) != 0L ||
            readLittleEndian(endOffset + 6, 2, bytes) != 0L ||
            readLittleEndian(endOffset + 8, 2, bytes) != count.toLong() ||
            count !in 1..10_000
        ) {
            throw IllegalArgumentException("暂不支持该文件类型")
        }
        // The directory must end exactly where the end record begins. For example, a directory at
        // offset 1000 with size 200 requires the end record at 1200.
        val directoryOffset = readLittleEndian(endOffset + 16, 4, bytes)
        if (readLittleEndian(endOffset + 12, 4, bytes) + directoryOffset != endOffset.toLong()) {
            throw IllegalArgumentException("暂不支持该文件类型")
        }

        // expected is keyed by the name ZipInputStream will report in the second pass, and seen
        // holds decoded paths to catch duplicates.
        val expected = linkedMapOf<String, ZipEntryInfo>()
        val seen = linkedSetOf<String>()
        var offset = directoryOffset.toInt()
        var total = 0L
        var files = 0
        repeat(count) {
            // Each central-directory header must start with its signature, so a miscounted or
            // shifted directory fails at once.
            if (readLittleEndian(offset, 4, bytes) != 0x02014b50L) {
                throw IllegalArgumentException("所选附件已不可用，请重新选择")
            }
            // Header layout: flags +8, method +10, CRC +16, uncompressed size +24, name, extra and
            // comment lengths +28, +30 and +32, disk start +34, external attributes +38,
            // local-header offset +42, and the name from +46.
            val flags = readLittleEndian(offset + 8, 2, bytes).toInt()
            val method = readLittleEndian(offset + 10, 2, bytes).toInt()
            val size = readLittleEndian(offset + 24, 4, bytes)
            val nameLength = readLittleEndian(offset + 28, 2, bytes).toInt()
            val extraLength = readLittleEndian(offset + 30, 2, bytes).toInt()
            val commentLength = readLittleEndian(offset + 32, 2, bytes).toInt()
            val nameStart = offset + 46
            val nameEnd = nameStart + nameLength
            val nextOffset = nameEnd + extraLength + commentLength
            // Refuses a header that runs past the end record, an empty name, encryption (flag bit
            // 0), methods other than stored (0) or deflated (8), another disk, a local header
            // outside the data area, or a Unix symlink (file type 0xA000 in the high attribute
            // bits).
            if (nextOffset > endOffset ||
                nameLength <= 0 ||
                (flags and 0x01) != 0 ||
                method !in listOf(0, 8) ||
                readLittleEndian(offset + 34, 2, bytes) != 0L ||
                readLittleEndian(offset + 42, 4, bytes) >= directoryOffset ||
                ((readLittleEndian(offset + 38, 4, bytes) shr 16).toInt() and 0xf000) == 0xa000
            ) {
                throw IllegalArgumentException("暂不支持该文件类型")
            }
            val originalNameBytes = bytes.copyOfRange(nameStart, nameEnd)
            // The path tries strict UTF-8, then CP437, then the legacy charset. displayName
            // follows the UTF-8 flag (bit 0x0800) the way ZipInputStream does with the CP437
            // charset passed below, so the two passes agree on names.
            val path = TextDecoding.decodeOrNull(originalNameBytes, Charsets.UTF_8)
                ?: TextDecoding.decodeOrNull(originalNameBytes, Cp437Decoder.cp437Charset)
                ?: String(originalNameBytes, TextDecoding.legacyCharset)
            val displayName = String(originalNameBytes, if ((flags and 0x0800) == 0) Cp437Decoder.cp437Charset else Charsets.UTF_8)
            val parts = path.split('/')
            // Rejects absolute paths, backslashes, NUL, any ".." segment, and a colon in the first
            // segment, as in "C:/x". It also rejects a path or display name seen before, so
            // "a/../b" and repeated entries both fail.
            if (path.startsWith('/') ||
                path.contains('\\') ||
                path.contains('\u0000') ||
                parts.contains("..") ||
                parts.first().contains(':') ||
                !seen.add(path) ||
                expected.containsKey(displayName)
            ) {
                throw IllegalArgumentException("暂不支持该文件类型")
            }
            // Directories and macOS metadata entries are still validated and counted in the size
            // total, but they are not returned as attachments.
            val skipped = path.endsWith('/') ||
                parts.first() == "__MACOSX" ||
                parts.last() == ".DS_Store"
            // The limits use the declared uncompressed size: 20 MiB per entry and 100 MiB in total
            // across all entries, skipped ones included.
            if (size > 20_971_520L) throw IllegalArgumentException("单个文件不能超过 20MB")
            total += size
            if (total > 104_857_600L) throw IllegalArgumentException("附件总大小不能超过 100MB")
            // At most 9 real files are allowed. Each one must also pass checkAttachmentLimit for
            // its resolved MIME type, and a failure's message is prefixed with the entry path.
            if (!skipped) {
                files += 1
                if (files > 9) throw IllegalArgumentException("最多添加 9 个附件")
                val problem = checkAttachmentLimit(size, path, resolveMimeType(path, null))
                if (problem != null) throw IllegalStateException(path + "" + problem)
            }
            val crc = readLittleEndian(offset + 16, 4, bytes)
            expected[displayName] = ZipEntryInfo(size = size, crc = crc, path = path, skipped = skipped)
            offset = nextOffset
        }
        // The walk must land exactly on the end record, and at least one real file must remain
        // after skipping.
        if (offset != endOffset || files <= 0) throw IllegalArgumentException("所选附件已不可用，请重新选择")

        val entries = ArrayList<ChatAttachmentUpload>()
        // The second pass inflates each entry and removes it from expected. An entry missing from
        // the directory, or appearing twice, therefore fails.
        ZipInputStream(ByteArrayInputStream(bytes), Cp437Decoder.cp437Charset).use { stream ->
            while (true) {
                val entry = stream.nextEntry ?: break
                val item = expected.remove(entry.name) ?: throw IllegalStateException("所选附件已不可用，请重新选择")
                val body = ByteArrayOutputStream()
                val buffer = ByteArray(8_192)
                while (true) {
                    val read = stream.read(buffer)
                    if (read < 0) break
                    // Output is cut off as soon as it would pass the declared size, so inflation
                    // never grows beyond what the directory promised.
                    if (body.size().toLong() + read > item.size) throw IllegalArgumentException("单个文件不能超过 20MB")
                    body.write(buffer, 0, read)
                }
                val content = body.toByteArray()
                // The inflated length and CRC must both equal the directory's values.
                if (content.size.toLong() != item.size || entry.crc != item.crc) {
                    throw IllegalArgumentException("所选附件已不可用，请重新选择")
                }
                if (!item.skipped) {
                    val mimeType = resolveMimeType(item.path, null)
                    val localId = UUID.randomUUID().toString()
                    // classifyAttachment must recognize every real file; a null kind throws from
                    // requireNotNull.
                    val kind = requireNotNull(classifyAttachment(item.path, mimeType))
                    entries += ChatAttachmentUpload(
                        attachmentId = localId,
                        title = item.path,
                        kind = kind,
                        contentType = mimeType,
                        sizeBytes = item.size,
                        bytes = content,
                    )
                }
                stream.closeEntry()
            }
        }
        // Leftover entries mean the directory listed files the stream never produced.
        if (expected.isNotEmpty()) throw IllegalArgumentException("所选附件已不可用，请重新选择")
        // The result is a container upload with empty bytes. Its members carry the data, and its
        // size is the sum of the real files only. Files of 3 and 5 bytes plus a skipped 6-byte
        // metadata entry give 8.
        val localId = UUID.randomUUID().toString()
        return ChatAttachmentUpload(
            attachmentId = localId,
            title = name,
            kind = ChatAttachmentKind.Document,
            contentType = "application/zip",
            sizeBytes = entries.sumOf { it.sizeBytes },
            bytes = ByteArray(0),
            archiveMembers = entries,
        )
    }

    /**
     * Deduplicates the selected names and keeps the first 5. Before the catalog is known they are
     * returned as they are. After that, only names whose normalized key matches an available model
     * remain.
     */
    fun ChatUiState.resolveDisplayModels(): List<String> {
        val selected = selectedModels
        val models = availableModels
        val hasChoices = hasModelChoices()
        val limited = MultiChatSelectionPolicy.dedupeModelNames(selected).take(5)
        if (!hasChoices) return limited
        val names = models.map { MultiChatSelectionPolicy.normalizeModelKey(it.displayName) }.toSet()
        return limited.filter { MultiChatSelectionPolicy.normalizeModelKey(it) in names }
    }

    /**
     * Any read that would run outside the array throws IllegalArgumentException with the
     * unavailable-attachment message, so truncated archives fail cleanly. Bytes 50 4B 05 06 give
     * 0x06054B50. The 0xff mask stops sign extension of negative bytes.
     */
    fun readLittleEndian(offset: Int, size: Int, bytes: ByteArray): Long {
        if (offset < 0 || offset > bytes.size - size) {
            throw IllegalArgumentException("所选附件已不可用，请重新选择")
        }
        return (0 until size).fold(0L) { value, index ->
            value or ((bytes[offset + index].toLong() and 0xff) shl index * 8)
        }
    }

    /**
     * True once the catalog has loaded, even when it is empty, or whenever some models are already
     * known.
     */
    fun ChatUiState.hasModelChoices(): Boolean =
        modelCatalogLoaded || availableModels.isNotEmpty()

    /**
     * The checks run in priority order: folder bookmark, then tab context, then the image type,
     * then, for non-web kinds, an image extension on the title, content, sourceUrl or path. A
     * "file" reference titled "a.PNG" is therefore an Image. The document type comes next. Web
     * kinds become WebUrl only if an http URL exists and Hidden otherwise, and a blank type with a
     * URL is WebUrl. Everything else is a Document.
     */
    fun ChatReference.referencePreviewKind(): ChatReferencePreviewKind {
        val kind = type.lowercase()
        if (kind.isBookmarkType() && (isFolder == true || kind == "all-bookmark")) {
            return ChatReferencePreviewKind.FolderBookmark
        }
        if (kind == "tab-group" || kind == "all-tabs") return ChatReferencePreviewKind.ContextMention
        if (kind == ChatAttachmentKind.Image.referenceType) return ChatReferencePreviewKind.Image
        if (!kind.isWebReferenceKind()) {
            val extension = title.substringAfterLast('.', "").lowercase()
            if (extension in AppConstants.imageExtensions || content.hasImageExtension()) {
                return ChatReferencePreviewKind.Image
            }
            if ((sourceUrl ?: "").hasImageExtension()) return ChatReferencePreviewKind.Image
            if ((path ?: "").hasImageExtension()) return ChatReferencePreviewKind.Image
        }
        if (kind == ChatAttachmentKind.Document.referenceType) return ChatReferencePreviewKind.Document
        if (kind.isWebReferenceKind()) {
            return if (pickReferenceUrl() == null) ChatReferencePreviewKind.Hidden else ChatReferencePreviewKind.WebUrl
        }
        if (kind.isBlank() && pickReferenceUrl() != null) return ChatReferencePreviewKind.WebUrl
        return ChatReferencePreviewKind.Document
    }

    /**
     * Only multi-model mode ever needs the picker. It is always needed before any model choices
     * exist, and afterwards whenever the resolved display list falls outside 2–5, for example with
     * a single selected model.
     */
    fun needsModelPicker(state: ChatUiState): Boolean {
        if (state.mode != ChatMode.MultiModel) return false
        if (!state.hasModelChoices()) return true
        val count = state.resolveDisplayModels().size
        return count !in 2..5
    }

    /**
     * The returned lambda keeps its identity for a given key across recompositions. Through
     * rememberUpdatedState it always searches the newest message list, so a callback captured
     * earlier still finds messages added later. An unknown id gives null.
     */
    @Composable
    fun rememberChatMessageActionTargetCapture(key: String?, messages: List<ChatMessage>): (String) -> ChatMessage? {
        val latest = rememberUpdatedState(messages)
        return remember(key) {
            { messageId: String -> latest.value.firstOrNull { it.id == messageId } }
        }
    }

    internal fun ChatSubMessage.parallelInsightKind(): ChatParallelInsightKind? =
        ChatParallelInsightKind.fromWireValue(parallelSubType)

    @Composable
    internal fun rememberChatMessageListManualScrollConnection(onUserVerticalScroll: () -> Unit): ChatMessageListManualScrollConnection {
        val updatedCallback = rememberUpdatedState(onUserVerticalScroll)
        // The connection is created once. Each scroll calls whichever callback the latest
        // recomposition supplied.
        return remember { ChatMessageListManualScrollConnection { updatedCallback.value() } }
    }

    /**
     * NaN and infinities fail isFinite, zero fails the positive checks, and each side may be at
     * most 32768.
     */
    fun isValidLayoutSize(width: Float, height: Float, maximumSize: Int): Boolean =
        maximumSize > 0 &&
            width.isFinite() &&
            height.isFinite() &&
            width > 0f &&
            height > 0f &&
            width <= 32768f &&
            height <= 32768f

    /**
     * Returns only the merged list and discards the collision records.
     */
    fun mergedMessages(messages: List<ChatMessage>): List<ChatMessage> =
        mergeDuplicateMessages(messages).messages

    /**
     * Has no runtime effect. The when lists every mode with no else branch, so a new display mode
     * fails to compile here and in the offset functions until it is handled.
     */
    fun requireKnownDisplayMode(displayMode: ChatLatexDisplayMode): Unit =
        when (displayMode) {
            ChatLatexDisplayMode.Inline, ChatLatexDisplayMode.Block -> Unit
        }

    /**
     * Runs two passes. The first collapses messages that share an identity, meaning the first
     * non-blank of clientMessageId, id and serverMessageId together with the role, and logs each
     * collision. The second drops empty placeholders and joins adjacent assistant replies.
     * Messages without any identity pass through untouched.
     */
    internal fun mergeDuplicateMessages(messages: List<ChatMessage>): ChatMessageMergeResult {
        val deduplicated = ArrayList<ChatMessage>()
        val indexByIdentity = LinkedHashMap<MessageIdentity, Int>()
        val collisions = ArrayList<ChatMessageIdentityCollision>()
        for (message in messages) {
            val serverId = message.serverMessageId
            val key = message.clientMessageId?.takeUnless(String::isBlank)
                ?: message.id.takeUnless(String::isBlank)
                ?: serverId?.takeUnless(String::isBlank)
            if (key == null) {
                deduplicated.add(message)
                continue
            }
            // The role is part of the identity, so a user message and an assistant message with
            // the same key stay separate.
            val identity = MessageIdentity(key, message.role)
            val index = indexByIdentity[identity]
            if (index == null) {
                // A repeated identity replaces the message at its first slot, so the list keeps
                // the order of first appearance.
                indexByIdentity[identity] = deduplicated.size
                deduplicated.add(message)
                continue
            }
            val existing = deduplicated[index]
            val existingTime = MessageRecency.timestampOf(existing)
            val incomingTime = MessageRecency.timestampOf(message)
            val kept = when {
                // The newer timestamp wins. An existing message at 100 with an incoming one at 120
                // keeps the incoming one in the existing slot.
                incomingTime != existingTime -> if (incomingTime <= existingTime) existing else message
                // On equal timestamps a finished message beats one still generating.
                message.generating != existing.generating -> if (message.generating) existing else message
                else -> {
                    val existingMissingServerId = existing.serverMessageId.isNullOrBlank()
                    val incomingMissingServerId = serverId.isNullOrBlank()
                    // On a full tie the incoming message wins only when it has a server id and the
                    // existing one lacks it.
                    if (incomingMissingServerId == existingMissingServerId || incomingMissingServerId) existing else message
                }
            }
            deduplicated[index] = kept
            collisions.add(ChatMessageIdentityCollision(key, existing.id, message.id, kept.id, message.role))
        }

        // This pass compares each message with the last entry already in merged, so a run of
        // mergeable replies folds into one.
        val merged = ArrayList<ChatMessage>()
        for (message in deduplicated) {
            val previous = merged.lastOrNull()
            // Drops an empty local assistant placeholder that follows a streaming browser-task reply.
            if (previous != null &&
                previous.role == ChatMessageRole.Assistant &&
                message.role == ChatMessageRole.Assistant &&
                previous.generating &&
                message.generating &&
                ChatMessageFilter.hasSameTimeline(previous.timeline, message.timeline) &&
                BrowserTaskMessageUtils.hasBrowserTask(previous) &&
                message.runId.isNullOrBlank() &&
                message.references.isEmpty()
            ) {
                val previousModel = previous.modelName
                val modelName = message.modelName
                val placeholderIds = listOfNotNull(message.id, message.serverMessageId, message.clientMessageId)
                // The placeholder's model must be unknown, equal to the previous one, or a
                // placeholder name. It also needs a local assistant id, no content, reasoning or
                // references, and only local text sub-messages that are thinking or streaming and
                // still empty.
                if ((previousModel == null || modelName == null || previousModel == modelName || modelName.isPlaceholderModelName()) &&
                    placeholderIds.any { it.startsWith("local_assistant_") } &&
                    message.content.isBlank() &&
                    message.reasoning.isNullOrBlank() &&
                    message.references.isEmpty() &&
                    message.subMessages.isNotEmpty() &&
                    message.subMessages.all { sub ->
                        sub.id.startsWith("local_sub_") &&
                            sub.type == ChatSubMessageType.Text &&
                            sub.status in setOf(ChatMessageStatus.Thinking, ChatMessageStatus.Streaming) &&
                            sub.content.isBlank() &&
                            sub.reasoningContent.isBlank() &&
                            sub.references.isEmpty() &&
                            sub.toolCallId == null
                    }
                ) {
                    continue
                }
            }
            if (previous != null) {
                val previousModel = previous.modelName
                val previousRunId = previous.runId
                val previousTimeline = previous.timeline
                val modelName = message.modelName
                val runId = message.runId
                // Joining needs the same timeline, no browser task or HTML on either side, and no
                // conflicting model or run id. The previous reply must end in a search block, and
                // the next must either start with one or contain none (index -1). A next reply
                // whose first search block comes after a text segment is not joined.
                val canMerge = ChatMessageFilter.hasSameTimeline(previousTimeline, message.timeline) &&
                    previous.role == ChatMessageRole.Assistant &&
                    message.role == ChatMessageRole.Assistant &&
                    !BrowserTaskMessageUtils.hasBrowserTask(previous) &&
                    !BrowserTaskMessageUtils.hasBrowserTask(message) &&
                    previous.htmlContent.isNullOrBlank() &&
                    message.htmlContent.isNullOrBlank() &&
                    (previousModel == null || modelName == null || previousModel == modelName) &&
                    (previousRunId == null || runId == null || previousRunId == runId) &&
                    buildMessageItemsInternal(previous, false).lastOrNull()?.isSearchBlock() == true &&
                    buildMessageItemsInternal(message, false).indexOfFirst { it.isSearchBlock() } <= 0
                if (canMerge) {
                    val index = merged.lastIndex
                    // The later non-blank content and later non-null reasoning win. References are
                    // deduplicated on type, title, content and fileId. Sub-messages are
                    // concatenated, the earlier error code and run id are kept, and the busy and
                    // risk flags are ORed together.
                    val content = message.content.takeUnless(String::isBlank) ?: previous.content
                    val reasoning = message.reasoning ?: previous.reasoning
                    val seenReferences = LinkedHashSet<String>()
                    val references = (previous.references + message.references).filter { reference ->
                        seenReferences.add(
                            listOf(reference.type, reference.title, reference.content, reference.fileId ?: "").joinToString("|"),
                        )
                    }
                    val subMessages = previous.subMessages + message.subMessages
                    val errorCode = previous.errorCode ?: message.errorCode
                    val timeline = if (previousTimeline != null) previousTimeline.merge(message.timeline) else message.timeline
                    merged[index] = previous.copy(
                        content = content,
                        reasoning = reasoning,
                        references = references,
                        subMessages = subMessages,
                        modelName = modelName ?: previousModel,
                        runId = previousRunId ?: runId,
                        errorCode = errorCode,
                        generating = previous.generating || message.generating,
                        isRisky = previous.isRisky || message.isRisky,
                        isVoiceTranscriptionPending = previous.isVoiceTranscriptionPending || message.isVoiceTranscriptionPending,
                        timeline = timeline,
                    )
                    continue
                }
            }
            merged.add(message)
        }
        return ChatMessageMergeResult(merged, collisions)
    }

    /**
     * Collects each message id, its sub-message ids and its timeline source ids into one set, so a
     * message is found by any id it may carry.
     */
    fun collectMessageIds(messages: List<ChatMessage>): Set<String> {
        val ids = ArrayList<String>()
        for (message in messages) {
            val messageIds = listOf(message.id) + message.subMessages.map { it.id }
            val sourceIds = message.timeline?.sourceIds ?: emptyList()
            ids.addAll(messageIds + sourceIds)
        }
        return ids.toSet()
    }

    /**
     * Accepts either one name or an array of names and keeps the distinct ones. Each name needs an
     * exact displayName match, a model key other than empty or "default", and a thinking config,
     * whose findLevel turns the mapped effort into the value. Names that fail are skipped, and
     * null means none qualified.
     */
    fun buildModelSelection(models: List<ModelInfo>, selection: JsonElement, effortMap: Map<String, String>): JsonElement? {
        val isArray = selection is JsonArray
        val values = when (selection) {
            is JsonArray -> selection.mapNotNull { item -> (item as? JsonPrimitive)?.contentOrNull }
            is JsonPrimitive -> listOfNotNull(selection.contentOrNull)
            else -> emptyList()
        }
        val pairs = ArrayList<Pair<String, JsonElement>>()
        for (name in values.distinct()) {
            val model = models.firstOrNull { it.displayName == name } ?: continue
            val key = model.modelKey?.takeIf { it.isNotEmpty() && it != "default" } ?: continue
            val thinking = model.thinking ?: continue
            pairs += key to JsonPrimitive(thinking.findLevel(effortMap[key]))
        }
        if (pairs.isEmpty()) return null
        // An array with more than one name always yields an object keyed by model key, even if
        // only one name resolved. Otherwise the single value is returned bare.
        if (isArray && values.size > 1) return JsonObject(pairs.toMap())
        return pairs.first().second
    }

    /**
     * Expands the selected items into their stored source ids in item order and drops duplicates,
     * so two items that share a source count it once.
     */
    fun List<ChatNamedItem>.flattenSelectedItems(selectedIds: Set<String>): List<String> =
        filter { it.id in selectedIds }.flatMap(ChatNamedItem::sourceIds).distinct()

    /** The footer's label: how many stored messages the selection deletes. */
    fun deleteConfirmText(request: ChatMessageDeleteRequest, selectedIds: Set<String>): String =
        "删除 ${request.items.flattenSelectedItems(selectedIds).size} 条消息"

    /**
     * Keeps only primary-tone body blocks, strips think tags, drops blocks that end up blank, and
     * joins the rest with blank lines.
     */
    fun extractPrimaryText(message: ChatMessage): String =
        buildBodyBlocks(message)
            .filter { it.tone == ChatMessageBodyTone.Primary }
            .mapNotNull { block -> ThinkTagStripper.stripThinkTags(block.text).takeIf(String::isNotBlank) }
            .joinToString("\n\n")
            .trim()

    private fun Iterable<String>.addTrimmed(): List<String> = map(String::trim)

    /**
     * Picks the parameter by path exactly as resolveDeepLinkUrl does: inner_url for
     * /takeout/browser, url for other paths.
     */
    private val meituanLinkCheck: (URI) -> Boolean = { uri ->
        queryParamValues(uri, if (uri.path == "/takeout/browser") "inner_url" else "url").isNotEmpty()
    }

    /**
     * Requires the url parameter that resolveDeepLinkUrl later reads for this scheme.
     */
    private val elemeLinkCheck: (URI) -> Boolean = { uri -> queryParamValues(uri, "url").isNotEmpty() }

    private val taobaoLinkCheck: (URI) -> Boolean = { uri -> queryParamValues(uri, "").isNotEmpty() }

    /**
     * Requires the params parameter that extractJumpUrl later parses as JSON.
     */
    private val jdLinkCheck: (URI) -> Boolean = { uri -> queryParamValues(uri, "params").isNotEmpty() }

    /**
     * Requires the url parameter that resolveDeepLinkUrl later reads for this scheme.
     */
    private val didiLinkCheck: (URI) -> Boolean = { uri -> queryParamValues(uri, "url").isNotEmpty() }

}
