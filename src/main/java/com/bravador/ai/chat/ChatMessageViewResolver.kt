package com.bravador.ai.chat

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** How a stored message is shown: suppressed when its metadata marks it internal to the room runtime, a row never shown. */
internal object ChatMessageViewResolver {
    data class View(val isSuppressed: Boolean)

    fun resolve(message: ChatMessage): View {
        val metadata = runCatching { Json.parseToJsonElement(message.metadata.orEmpty()) as? JsonObject }.getOrNull()
        return View((metadata?.get("room_runtime_presentation") as? JsonPrimitive)?.contentOrNull == "internal")
    }
}
