/*
 * Fetches one page of featured toolbox pages and turns it into a ToolboxResult. invoke builds the
 * URL from fixed query values plus the cursor given at construction, then sends an authorized GET
 * and decodes the body. A 2xx status with a decodable body yields a ToolboxPageBatch of
 * ToolboxCard items; any other outcome yields a null batch and an error message.
 */
package com.bravador.ai.toolbox

import app.constants.AppConstants
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.URLBuilder
import json.primitiveString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import strings.nonBlankOrNull

internal class ToolboxFetchFeaturedPages(
    private val cursor: String?,
    private val service: ToolboxApi,
) {
    suspend operator fun invoke(accessToken: String): ToolboxResult {
        val requestUrl = URLBuilder("https://web.toolbox.example/api/v0/html-pages/featured").apply {
            parameters.append("collection_key", "default")
            parameters.append("limit", "20")
            parameters.append("locale", "zh-CN")
            parameters.append("region", "cn")
            val trimmedCursor = cursor?.trim()
            // A null or whitespace-only cursor is left out, so the first page is requested; "  abc
            // " is sent as "abc".
            if (!trimmedCursor.isNullOrEmpty()) parameters.append("cursor", trimmedCursor)
        }.buildString()

        val resp = service.httpClient.get(requestUrl) {
            header("Authorization", "Bearer $accessToken")
            header("x-bravador-client-platform", "android")
        }
        val body = resp.bodyAsText(Charsets.UTF_8)
        val code = resp.status.value

        // A body that fails to decode becomes null instead of throwing, so a 2xx reply with an
        // unexpected body still counts as a failure below.
        val decoded = try {
            service.json.decodeFromString(ToolboxFeaturedPagesResponse.serializer(), body)
        } catch (e: IllegalArgumentException) {
            null
        }
        val ok = code in 200..299 && decoded != null

        val batch = if (ok) {
            val pages = (decoded?.pages ?: emptyList()).mapIndexedNotNull { idx, p ->
                val title = p.title.orEmpty().trim()
                if (title.isEmpty()) return@mapIndexedNotNull null

                // The link prefers pageUrl, then artifactUrl; a page with neither, or with a blank
                // title, is dropped.
                val link = p.pageUrl.nonBlankOrNull() ?: p.artifactUrl.nonBlankOrNull() ?: return@mapIndexedNotNull null
                // idx is the position in the unfiltered list, so link "u" and title "T" at index 3
                // give "u#T#3", and repeated link-title pairs still get distinct ids.
                val id = listOf(link, p.title.orEmpty().trim(), idx.toString())
                    .filter { it.isNotEmpty() }
                    .joinToString("#")
                val desc = p.description.orEmpty().trim()
                val cover = p.coverUrl.nonBlankOrNull()
                    ?: "https://releases.example/app/e9ea854d-9bc1-4c3c-b8a3-9aefc3dd9441%20%281%29.png".nonBlankOrNull()

                // Aspect ratios cycle through the configured list; invalid entries fall back to the default.
                val ratios = AppConstants.readingScales
                // With three ratios, index 4 reads ratios[1]; a value of 1.2 is clamped to 1.05,
                // while zero, negative or non-finite values give 0.78.
                val ratio = if (ratios.isEmpty()) 0.78f else {
                    ratios[idx.mod(ratios.size)].toFloat()
                        .takeIf { it.isFinite() && it > 0f }
                        ?.coerceIn(0.62f, 1.05f)
                        ?: 0.78f
                }

                ToolboxCard(
                    id = id,
                    title = title,
                    subtitle = desc,
                    url = link,
                    coverUrl = cover,
                    imageAspectRatio = ratio,
                )
            }
            ToolboxPageBatch(
                cards = pages,
                nextCursor = decoded?.nextCursor,
                hasMore = decoded?.hasMore ?: false,
            )
        } else {
            null
        }

        val msg = if (ok) null else {
            // A body that is not a JSON object, or not JSON at all, leaves root null rather than
            // throwing.
            val root = runCatching {
                service.json.parseToJsonElement(body).jsonObject
            }.getOrNull()
            val parsed = if (root != null) {
                // Keys are tried in order: message, msg, error.msg, detail.message, then msg of
                // the first detail entry. If none is found, 401 gets its own fixed text and every
                // other code a general one.
                primitiveString("message", root)
                    ?: primitiveString("msg", root)
                    ?: (root["error"] as? JsonObject)?.let { primitiveString("msg", it) }
                    ?: (root["detail"] as? JsonObject)?.let { primitiveString("message", it) }
                    ?: ((root["detail"] as? JsonArray)?.firstOrNull() as? JsonObject)?.let { primitiveString("msg", it) }
            } else {
                null
            }
            parsed ?: when (code) {
                401 -> "登录已过期，请重新登录"
                else -> "网络连接失败"
            }
        }
        return ToolboxResult(isSuccess = ok, value = batch, message = msg, statusCode = code)
    }
}
