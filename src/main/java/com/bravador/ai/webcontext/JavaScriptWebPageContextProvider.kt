/*
 * Captures the page behind the active web-page handle by running an injected extractor script
 * through the evaluator and turning its JSON reply into a WebPageContextSnapshot. capture first
 * checks that a handle exists, matches the request, has finished loading and shows an http URL. It
 * then evaluates the script, unwraps and decodes the reply, and maps extractor failures to
 * WebPageContextError values. Last, it derives hashes, an id and filtered metadata. Failures
 * surface as WebPageContextException, except cancellation, which is rethrown unchanged.
 */
package com.bravador.ai.webcontext

import java.security.MessageDigest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class JavaScriptWebPageContextProvider(
    private val handleProvider: () -> WebPageContextHandle?,
    private val evaluator: suspend (String) -> String?,
    private val json: Json,
    private val nowMillis: () -> Long,
) {
    suspend fun capture(request: WebPageContextRequest): WebPageContextSnapshot {
        val handle = handleProvider() ?: throw WebPageContextException(
            WebPageContextError.WebViewUnavailable
        )
        // The active handle must be the one the request was made for; a request for any other
        // handle fails as PageNotLoaded.
        if (handle.id != request.handleId) {
            throw WebPageContextException(
                WebPageContextError.PageNotLoaded,
                "requested handle is not active"
            )
        }
        if (handle.isLoading) {
            throw WebPageContextException(WebPageContextError.PageNotLoaded)
        }
        if (!handle.currentUrl.isHttpUrl()) {
            throw WebPageContextException(WebPageContextError.UnsupportedUrl)
        }

        // Only includeLinks and includeImages come from the request; maxChars is sent as 0,
        // includeFormValues as false and extractorVersion as 1, whatever the request holds.
        val requestJson = "{\"maxChars\":0,\"includeLinks\":${request.includeLinks}" +
            ",\"includeImages\":${request.includeImages},\"includeFormValues\":false,\"extractorVersion\":1}"
        val rawResult = try {
            // The script is wrapped in an immediately invoked function that returns the global
            // extract function's result, so that result is what the evaluator yields.
            evaluator("\n            (function() {\n            ${ExtractorScriptProvider.script}\n              return globalThis.__bravadorWebContextExtract($requestJson);\n            })();\n        ".trimIndent())
        } catch (error: WebPageContextException) {
            throw error
        } catch (error: kotlin.coroutines.cancellation.CancellationException) {
            throw error
        } catch (error: Throwable) {
            throw WebPageContextException(
                WebPageContextError.ScriptEvaluationFailed,
                "script evaluation failed",
                error
            )
        }

        var resultJson = rawResult.orEmpty().trim()
        // A null reply, a blank reply and the literal null all mean the script produced nothing.
        if (resultJson.isBlank() || resultJson == "null") {
            throw WebPageContextException(
                WebPageContextError.InvalidExtractorResult,
                "empty evaluator result"
            )
        }
        // The result may arrive as a JSON string literal that wraps the actual object.
        val primitive = runCatching { json.parseToJsonElement(resultJson) as? JsonPrimitive }.getOrNull()
        // The text is replaced only when the reply is a string whose content starts with {; a
        // reply that is already an object is not a JsonPrimitive and stays as it is.
        primitive?.contentOrNull
            ?.takeIf { it.trim().startsWith("{") }
            ?.let { resultJson = it }
        val payload = runCatching {
            json.decodeFromString(ExtractorResult.serializer(), resultJson)
        }.getOrElse { error ->
            throw WebPageContextException(
                WebPageContextError.InvalidExtractorResult,
                "invalid extractor JSON",
                error
            )
        }
        if (!payload.ok) {
            // Known extractor error codes map to their matching errors, and any unknown or missing
            // code falls back to InvalidExtractorResult; the raw code becomes the message.
            val error = when (payload.error) {
                "page_not_loaded" -> WebPageContextError.PageNotLoaded
                "invalid_result" -> WebPageContextError.InvalidExtractorResult
                "unsupported_url" -> WebPageContextError.UnsupportedUrl
                "empty_content" -> WebPageContextError.EmptyContent
                "cancelled" -> WebPageContextError.Cancelled
                "javascript_disabled" -> WebPageContextError.JavaScriptDisabled
                "content_too_large" -> WebPageContextError.ContentTooLarge
                else -> WebPageContextError.InvalidExtractorResult
            }
            throw WebPageContextException(
                error,
                payload.error ?: "extractor returned failure"
            )
        }

        val content = payload.contentMarkdown?.trim().orEmpty()
        if (content.isBlank()) {
            throw WebPageContextException(WebPageContextError.EmptyContent)
        }
        // The extractor's URL is resolved with the handle's current and original URLs as further
        // arguments; an unresolved or non-http result is rejected as UnsupportedUrl.
        val finalUrl = payload.url.resolveMetadataUrl(handle.currentUrl, handle.originalUrl)
            ?: throw WebPageContextException(WebPageContextError.UnsupportedUrl)
        if (!finalUrl.isHttpUrl()) {
            throw WebPageContextException(WebPageContextError.UnsupportedUrl, finalUrl)
        }
        val capturedAt = nowMillis()
        // contentHash depends only on URL and content, so identical content at the same URL hashes
        // alike. The snapshot id also mixes in the handle id and capture time, keeping the first
        // 24 hex characters.
        val contentHash = sha256Hex("$finalUrl\n$content")
        val snapshotId = "webctx_" + sha256Hex("${handle.id}\n$finalUrl\n$capturedAt")
            .take(24)
        return WebPageContextSnapshot(
            id = snapshotId,
            handleId = handle.id,
            originalUrl = payload.originalUrl.resolveMetadataUrl(handle.originalUrl) ?: finalUrl,
            finalUrl = finalUrl,
            title = payload.title.resolveMetadataUrl(handle.title),
            faviconUrl = payload.faviconUrl?.takeIf { it.isHttpUrl() },
            fileUrls = payload.fileUrls.filter { it.isHttpUrl() }.distinct().take(40),
            contentMarkdown = content,
            textLength = payload.textLength ?: content.length,
            truncated = payload.truncated || content.length < (payload.textLength ?: content.length),
            contentHash = contentHash,
            extractorVersion = payload.extractorVersion ?: 1,
            capturedAtMillis = capturedAt,
            stats = payload.stats?.let {
                // When the extractor sends no stats, the snapshot gets all-zero stats instead.
                WebPageContextStats(
                    it.textNodeCount,
                    it.linkCount,
                    it.imageCount,
                    it.skippedHiddenNodeCount,
                    it.elapsedMillis
                )
            } ?: WebPageContextStats(0, 0, 0, 0, 0)
        )
    }

    /**
     * SHA-256 of the UTF-8 bytes of text, with each byte written as two lowercase hex digits, for
     * 64 characters in all.
     */
    private fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
