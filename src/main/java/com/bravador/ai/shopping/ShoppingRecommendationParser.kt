/*
 * Turns chat tool sub-messages into validated shopping recommendations. recommendationsForTurn
 * scans the turn newest first, while parseRecommendation checks the message metadata, parses and
 * unwraps the payload through unwrapPayload, and enforces the schema field by field. Any mismatch
 * or thrown exception yields null rather than a partial result.
 */
package com.bravador.ai.shopping

import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.chat.ChatSubMessageType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

internal object ShoppingRecommendationParser {
    val json: Json = ShoppingApiJson

    fun recommendationsForTurn(
        messages: List<ChatSubMessage>,
        inTurn: List<ChatSubMessage>,
    ): List<ShoppingRecommendation> {
        // The latest recommendation in the turn wins.
        val recommendation = inTurn.asReversed().firstNotNullOfOrNull(::parseRecommendation)
            ?: return emptyList()
        // The recommendation is kept only if a message in the full list has the same id, taken as
        // toolCallId before id, matching how parseRecommendation assigns it.
        return if (
            messages.any { message ->
                (message.toolCallId ?: message.id) == recommendation.id
            }
        ) {
            listOf(recommendation)
        } else {
            emptyList()
        }
    }

    fun parseRecommendation(message: ChatSubMessage): ShoppingRecommendation? {
        val content = message.content
        return runCatching {
            // Only finished tool messages from savings_product_search with content of at most 80
            // KiB are parsed.
            if (
                message.type != ChatSubMessageType.Tool ||
                message.toolName != "savings_product_search" ||
                message.status !in setOf(ChatMessageStatus.Finished, ChatMessageStatus.ToolFinished) ||
                content.length > 80 * 1024
            ) {
                return null
            }
            val result = unwrapPayload(0, json.parseToJsonElement(content)) ?: return null
            if (result.stringField("type") != "shopping_recommendation") return null
            if ((result["schema_version"] as? JsonPrimitive)?.intOrNull != 1) return null
            val notice = result.stringField("notice")?.takeIf {
                it.isNotBlank() && it.length <= 120
            }
            // A notice that is present but blank or longer than 120 characters rejects the whole
            // result instead of being dropped.
            if (result.stringField("notice") != null && notice == null) return null
            val id = message.toolCallId ?: message.id
            val state = result.stringField("state") ?: return null
            // The error state needs no keyword, more_url or products.
            if (state == "error") return ShoppingRecommendation(id = id, state = state)
            val keyword = (result.stringField("keyword") ?: return null).normalizeSearchQuery() ?: return null
            val moreUrl = result.stringField("more_url") ?: return null
            // The query parsed back from more_url must equal the normalized keyword, or the result
            // is rejected.
            if (moreUrl.parseSearchQuery() != keyword) return null
            when (state) {
                "empty" -> ShoppingRecommendation(
                    id = id,
                    state = state,
                    notice = notice,
                )
                "ready" -> {
                    // When a products key exists it must hold an array of 1 to 5 objects; without
                    // it a single product object is required.
                    val productObjects = if (result.containsKey("products")) {
                        (result["products"] as? JsonArray)
                            ?.takeIf { it.size in 1..5 }
                            ?.map { it as? JsonObject ?: return null }
                            ?: return null
                    } else {
                        listOf(result["product"] as? JsonObject ?: return null)
                    }
                    val products = productObjects.map { obj ->
                        val product = ShoppingProduct.serializer().let { serializer ->
                            json.decodeFromJsonElement(serializer, obj)
                        }
                        // Each product is validated by wrapping it alone in a page and reusing the
                        // page check.
                        if (!ShoppingLinks.isValidPage(
                                ProductSearchPage(listOf(product), null, null, null, emptyMap(), emptyList()),
                            )
                        ) return null
                        val expiresAt = obj["expires_at"] as? JsonPrimitive ?: return null
                        // expires_at must be a positive JSON number; a quoted value such as "123"
                        // is rejected.
                        if (expiresAt.isString) return null
                        val expiry = expiresAt.longOrNull ?: return null
                        if (expiry <= 0) return null
                        ShoppingRecommendationItem(product = product, expiresAt = expiry)
                    }
                    // Duplicate product ids reject the whole recommendation.
                    if (products.map { it.product.id }.distinct().size != products.size) return null
                    ShoppingRecommendation(
                        id = id,
                        state = state,
                        moreUrl = moreUrl,
                        items = products,
                        notice = notice,
                    )
                }
                else -> null
            }
        }.getOrNull()
    }

    /**
     * Returns content only for string primitives; numbers, booleans and JSON null give null.
     */
    fun JsonObject.stringField(key: String): String? =
        (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

    // Tool output may be wrapped in arrays or in a {success, content} envelope whose content is JSON text.
    fun unwrapPayload(depth: Int, element: JsonElement): JsonObject? {
        // At most two wrapping levels are unwrapped: [[obj]] reaches the object at depth 2 and is
        // accepted, while [[[obj]]] would reach it at depth 3 and returns null.
        if (depth > 2) return null
        return when (element) {
            is JsonArray -> unwrapPayload(
                depth + 1,
                element.firstOrNull() ?: return null,
            )
            is JsonObject ->
                if (!element.containsKey("success")) {
                    element
                } else {
                    val success = element["success"] as? JsonPrimitive ?: return null
                    // success must be the JSON boolean true; false or the string "true" rejects
                    // the envelope.
                    if (success.isString || success.booleanOrNull != true) return null
                    val content = element["content"] as? JsonPrimitive ?: return null
                    if (!content.isString) return null
                    val contentText = content.content
                    // The nested JSON text has the same 80 KiB limit as the outer message content.
                    if (contentText.length > 80 * 1024) return null
                    unwrapPayload(depth + 1, json.parseToJsonElement(contentText))
                }
            else -> null
        }
    }
}
