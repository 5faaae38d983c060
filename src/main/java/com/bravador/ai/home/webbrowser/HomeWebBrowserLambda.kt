/*
 * Turns one shared callback type into many small bodies, chosen per instance by switchId. Each
 * call casts its argument to the type that branch expects. The bodies set semantics descriptions,
 * configure kotlinx JSON builders, map skill envelopes into browser scripts, open URL connections,
 * build list keys for download items and pull a regex group. The only state is switchId, so an
 * instance can be reused freely. Any id outside 0 to 28, negatives included, falls through to the
 * else branch.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.bravador.ai.chat.skills.SkillEnvelope
import io.ktor.client.HttpClientConfig
import io.sentry.config.a_2
import kotlinx.serialization.json.JsonBuilder
import java.net.HttpURLConnection
import java.net.URL

// Shared one-argument callback; switchId picks which body runs.
class HomeWebBrowserLambda(val switchId: Int) : (Any?) -> Any? {
    /**
     * A mismatched argument throws ClassCastException. Generic casts such as List<SkillEnvelope>
     * and HttpClientConfig<*> check only the outer type, so a bad element fails later, where it is
     * used.
     */
    override fun invoke(p1: Any?): Any? = when (switchId) {
        0 -> execute0(p1 as SemanticsPropertyReceiver)
        1 -> execute1(p1 as HomeWebBrowserDownloadItem)
        2 -> execute2(p1 as MessageChunk)
        3 -> execute3(p1 as URL)
        4 -> execute4(p1 as HttpClientConfig<*>)
        5 -> execute5(p1 as List<SkillEnvelope>)
        6 -> execute6(p1 as SkillEnvelope)
        7 -> execute7(p1 as SkillEnvelope)
        8 -> execute8(p1 as JsonBuilder)
        9 -> execute9(p1 as HomeWebBrowserDownloadItem)
        10 -> execute10(p1 as String)
        11 -> execute11(p1 as HomeWebBrowserEvent)
        12 -> execute12(p1 as HomeWebBrowserDownloadItem)
        13 -> execute13(p1 as String)
        14 -> execute14(p1 as String)
        15 -> execute15(p1 as HomeWebBrowserDownloadItem)
        16 -> execute16(p1 as String)
        17 -> execute17(p1 as HomeWebBrowserEvent)
        18 -> execute18(p1 as String)
        19 -> execute19(p1 as String)
        20 -> execute20(p1 as Float)
        21 -> execute21(p1 as Float)
        22 -> {
            val item = p1 as HomeWebBrowserBookmarkItem
            item.isFolder
        }
        23 -> {
            val item = p1 as HomeWebBrowserBookmarkItem
            item.url.lowercase()
        }
        24 -> {
            // The cast is checked, but nothing is drawn.
            p1 as DrawScope
            Unit
        }
        25 -> {
            val item = p1 as HomeWebBrowserDownloadItem
            "active:${item.id}"
        }
        26 -> {
            val item = p1 as HomeWebBrowserDownloadItem
            "history:${item.id}"
        }
        27 -> {
            val match = p1 as MatchResult
            // This is null only when the pattern has no first group. If the group exists but did
            // not match, the result is an empty string.
            match.groupValues.getOrNull(1)
        }
        28 -> execute28(p1 as JsonBuilder)
        else -> execute29(p1 as SemanticsPropertyReceiver)
    }
    private fun execute0(receiver: SemanticsPropertyReceiver): Unit { receiver.contentDescription = "重新加载网页首页" }
    private fun execute1(item: HomeWebBrowserDownloadItem): Unit {}
    private fun execute2(chunk: MessageChunk): String { return chunk.content }
    /**
     * openConnection does not connect yet. The cast throws for URLs whose connection is not an
     * HttpURLConnection, such as file: URLs.
     */
    private fun execute3(url: URL): HttpURLConnection { return url.openConnection() as HttpURLConnection }
    private fun execute4(config: HttpClientConfig<*>): Unit {}
    /**
     * Each envelope yields one script with id reference.key() and empty content. Title and
     * description default to "" when missing. parentSkillId is set only for installed envelopes.
     * The url comes from editor_data's bind_url, then card_data's, and falls back to "".
     */
    private fun execute5(envelopes: List<SkillEnvelope>): List<HomeWebBrowserScript> { return envelopes.map { envelope -> val reference = envelope.reference; val raw = envelope.raw; val detail = envelope.detail; HomeWebBrowserScript(reference.key(), a_2.V("title", detail) ?: "", a_2.V("description", detail) ?: "", content = "", parentSkillId = if (envelope.isInstalled()) reference.key() else null, url = a_2.F("editor_data", raw)?.let { a_2.V("bind_url", it) } ?: a_2.F("card_data", raw)?.let { a_2.V("bind_url", it) } ?: "", iconId = a_2.V("icon_id", detail), color = a_2.V("color", detail), resource = reference) } }
    /**
     * Unusable envelopes give null instead of a key.
     */
    private fun execute6(envelope: SkillEnvelope): String? { return if (envelope.isUsable()) envelope.reference.key() else null }
    private fun execute7(envelope: SkillEnvelope): String { return envelope.reference.key() }
    /**
     * Unknown keys are skipped when decoding, and default values are written out when encoding.
     */
    private fun execute8(builder: JsonBuilder): Unit { builder.ignoreUnknownKeys = true; builder.encodeDefaults = true }
    private fun execute9(item: HomeWebBrowserDownloadItem): Unit {}
    private fun execute10(text: String): Unit {}
    private fun execute11(event: HomeWebBrowserEvent): Unit {}
    private fun execute12(item: HomeWebBrowserDownloadItem): Unit {}
    private fun execute13(text: String): Unit {}
    private fun execute14(text: String): Unit {}
    private fun execute15(item: HomeWebBrowserDownloadItem): Unit {}
    private fun execute16(text: String): Unit {}
    private fun execute17(event: HomeWebBrowserEvent): Unit {}
    private fun execute18(text: String): Unit {}
    private fun execute19(text: String): Unit {}
    private fun execute20(value: Float): Float { return 1f }
    private fun execute21(value: Float): Float { return 0f }
    /**
     * explicitNulls = false leaves null properties out of the output and lets missing nullable
     * fields decode as null. coerceInputValues replaces null-for-non-null and unknown enum values
     * with the property defaults.
     */
    private fun execute28(builder: JsonBuilder): Unit { builder.ignoreUnknownKeys = true; builder.explicitNulls = false; builder.coerceInputValues = true }
    private fun execute29(receiver: SemanticsPropertyReceiver): Unit { receiver.contentDescription = "取消" }
}
