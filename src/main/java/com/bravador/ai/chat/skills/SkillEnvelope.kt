package com.bravador.ai.chat.skills

import io.sentry.config.a_2
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class SkillEnvelope(
    val raw: JsonObject,
) {
    /**
     * Construction throws IllegalArgumentException when "ref", resource_type or resource_id is
     * absent; version_id may be null.
     */
    val reference: SkillReference = requireNotNull(a_2.F("ref", raw)).let { ref ->
        SkillReference(
            resourceType = requireNotNull(a_2.V("resource_type", ref)),
            resourceId = requireNotNull(a_2.V("resource_id", ref)),
            versionId = a_2.V("version_id", ref),
        )
    }
    val ownership: String = requireNotNull(a_2.V("ownership", raw))
    val detail: JsonObject = requireNotNull(a_2.F("detail", raw))
    val lifecycle: JsonObject = requireNotNull(a_2.F("lifecycle", raw))
    val capabilities: JsonObject = requireNotNull(a_2.F("capabilities", raw))
    val installation: JsonObject? = a_2.F("installation", raw)
    val publication: JsonObject? = a_2.F("publication", raw)
    val publicationSnapshot: JsonObject? = a_2.F("publication_snapshot", raw)
    val execution: JsonObject? = a_2.F("execution", raw)

    /**
     * Runs after the property initializers above, so reference, detail and lifecycle are already
     * set here.
     */
    init {
        // Guarantees typeCode is non-null, so the !! in toCard cannot throw.
        require(reference.typeCode != null)
        require(a_2.V("title", detail) != null)
        require(a_2.u("enabled", lifecycle) != null)
    }

    /**
     * Capability keys carry a "can_" prefix: hasCapability("edit") reads "can_edit". Anything
     * other than true gives false.
     */
    fun hasCapability(name: String): Boolean = a_2.u("can_$name", capabilities) == true

    fun toSummary(): ChatSkillSummary {
        val card = toCard()
        return ChatSkillSummary(
            key = card.skillId,
            title = card.title,
            description = card.description,
            categoryId = card.category,
            author = card.author,
            forkCount = card.forkCount,
            updatedAt = card.publishedAt,
            parentId = card.parentId,
            enabled = card.enabled,
            skillType = card.type,
            isRuntimeSkill = card.isRuntimeSkill,
            config = card.config2,
            envelope = this,
        )
    }

    fun toCard(): ChatSkillDetail {
        val editorData: JsonObject? = a_2.F("editor_data", raw)
        val editorConfig: JsonObject? = editorData?.let { a_2.F("config", it) }
        // Editor config goes in first, so the detail's icon_id replaces any icon_id from the
        // editor.
        val config = buildMap<String, JsonElement> {
            editorConfig?.forEach { (key, value) -> put(key, value) }
            detail["icon_id"]?.let { put("icon_id", it) }
        }.let(::JsonObject)
        // Content fallback order: top-level content, then editor_data, then the card_data preview,
        // else an empty string.
        val content: String = a_2.V("content", raw)
            ?: editorData?.let { a_2.V("content", it) }
            ?: a_2.F("card_data", raw)?.let { a_2.V("content_preview", it) }
            ?: ""
        val creator: JsonObject? = a_2.F("creator", detail)
        val typeCode = reference.typeCode!!
        return ChatSkillDetail(
            skillId = reference.key,
            title = a_2.V("title", detail).orEmpty(),
            description = a_2.V("description", detail),
            category = typeCode,
            author = creator?.let {
                ChatSkillAuthor(
                    id = a_2.V("user_id", it),
                    name = a_2.V("display_name", it),
                    avatar = a_2.V("avatar", it),
                )
            },
            forkCount = a_2.F("marketplace", raw)?.let { a_2.E("install_user_count", it) } ?: 0,
            publishedAt = a_2.V("updated_at", detail),
            parentId = reference.key.takeIf { isInstalled },
            enabled = isEnabled,
            type = if (ownership == "official") 2 else 1,
            isRuntimeSkill = reference.resourceType == "runtime_skill",
            config = if (reference.resourceType == "agent_skill") {
                buildJsonObject {
                    put("task_description", content)
                    // Variables come from the envelope first, then the merged config, else an
                    // empty array.
                    put("variable", raw["variables"] ?: config["variables"] ?: JsonArray(emptyList()))
                }
            } else {
                JsonPrimitive(content)
            },
            htmlContent = a_2.V("html_content", raw)
                ?: editorData?.let { a_2.V("html_content", it) },
            references = (raw["references"] as? JsonArray ?: editorData?.get("references") as? JsonArray)?.toList().orEmpty(),
            oneClickSend = execution?.let { a_2.u("one_click_send", it) }
                ?: installation?.let { a_2.F("user_config", it) }?.let { a_2.u("one_click_send", it) }
                ?: a_2.u("one_click_send", config)
                ?: false,
            config2 = config,
            envelope = this,
        )
    }

    val isEnabled: Boolean get() = a_2.u("enabled", lifecycle) == true

    /**
     * Requires ownership "installed" and an installation status of enabled or disabled; no
     * installation block means false.
     */
    val isInstalled: Boolean
        get() =
            ownership == "installed" &&
                installation?.let { a_2.V("status", it) } in listOf("enabled", "disabled")

    val isUsable: Boolean get() = isInstalled || ownership in listOf("owned", "official")

    /**
     * Every check must hold; a blank or missing versionId alone makes the skill not runnable.
     */
    val isRunnable: Boolean
        get() =
            reference.typeCode != null &&
                reference.resourceId.isNotBlank() &&
                !reference.versionId.isNullOrBlank() &&
                execution?.let { a_2.V("status", it) } == "runnable" &&
                execution?.let { a_2.u("can_execute", it) } == true

    val shareCode: String?
        get() = publication?.let { a_2.V("share_code", it) }
            ?: a_2.F("marketplace", raw)?.let { a_2.V("share_code", it) }
}
