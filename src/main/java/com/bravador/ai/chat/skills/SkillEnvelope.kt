/*
 * Wraps one skill's JSON object, checks its required sections at construction, and exposes them as
 * properties. Construction throws IllegalArgumentException when ref, resource_type, resource_id,
 * ownership, detail, lifecycle or capabilities is missing, or when an init check fails. toCard
 * flattens the sections into a ChatSkillDetail through fallback chains across raw, editor_data,
 * execution and installation. toSummary reuses toCard and keeps only the list fields. The status
 * getters re-read the stored objects on each access, and both outputs keep a back-reference to
 * this envelope.
 */
package com.bravador.ai.chat.skills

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
     * version_id may be absent, but the other two ref fields are mandatory.
     */
    val reference: SkillReference = requireNotNull(JsonField.optionalObj("ref", raw)).let { ref ->
        SkillReference(
            resourceType = requireNotNull(JsonField.optionalStr("resource_type", ref)),
            resourceId = requireNotNull(JsonField.optionalStr("resource_id", ref)),
            versionId = JsonField.optionalStr("version_id", ref),
        )
    }
    val ownership: String = requireNotNull(JsonField.optionalStr("ownership", raw))
    val detail: JsonObject = requireNotNull(JsonField.optionalObj("detail", raw))
    val lifecycle: JsonObject = requireNotNull(JsonField.optionalObj("lifecycle", raw))
    val capabilities: JsonObject = requireNotNull(JsonField.optionalObj("capabilities", raw))
    /**
     * The four sections from here on stay null when absent, and the getters below read null as not
     * installed, not runnable or no share code.
     */
    val installation: JsonObject? = JsonField.optionalObj("installation", raw)
    val publication: JsonObject? = JsonField.optionalObj("publication", raw)
    val publicationSnapshot: JsonObject? = JsonField.optionalObj("publication_snapshot", raw)
    val execution: JsonObject? = JsonField.optionalObj("execution", raw)

    /**
     * Runs after the property initializers above, so reference, detail and lifecycle are already
     * set when checked.
     */
    init {
        require(reference.typeCode() != null)
        require(JsonField.optionalStr("title", detail) != null)
        require(JsonField.optionalBool("enabled", lifecycle) != null)
    }

    /**
     * Reads the key prefixed with can_, so hasCapability("edit") reads capabilities.can_edit, and
     * a missing or false value gives false.
     */
    fun hasCapability(name: String): Boolean = JsonField.optionalBool("can_$name", capabilities) == true

    /**
     * Builds the full card and copies only its list fields, so content, htmlContent, references
     * and autoRun are computed and then dropped.
     */
    fun toSummary(): ChatSkillSummary {
        val card = toCard()
        return ChatSkillSummary(
            id = card.id,
            title = card.title,
            description = card.description,
            category = card.category,
            author = card.author,
            forkCount = card.forkCount,
            publishedAt = card.publishedAt,
            parentId = card.parentId,
            enabled = card.enabled,
            type = card.type,
            isRuntimeSkill = card.isRuntimeSkill,
            config = card.config,
            management = this,
        )
    }

    fun toCard(): ChatSkillDetail {
        val editorData: JsonObject? = JsonField.optionalObj("editor_data", raw)
        val editorConfig: JsonObject? = editorData?.let { JsonField.optionalObj("config", it) }
        // Editor config entries go in first, then detail's icon_id overwrites the same key: editor
        // icon_id "a" with detail icon_id "b" yields "b".
        val config = buildMap<String, JsonElement> {
            editorConfig?.forEach { (key, value) -> put(key, value) }
            detail["icon_id"]?.let { put("icon_id", it) }
        }.let(::JsonObject)
        // Takes the first non-null of raw content, editor_data content and card_data
        // content_preview, else an empty string.
        val content: String = JsonField.optionalStr("content", raw)
            ?: editorData?.let { JsonField.optionalStr("content", it) }
            ?: JsonField.optionalObj("card_data", raw)?.let { JsonField.optionalStr("content_preview", it) }
            ?: ""
        val creator: JsonObject? = JsonField.optionalObj("creator", detail)
        // The non-null assertion holds because init already required typeCode to be non-null.
        val typeCode = reference.typeCode()!!
        return ChatSkillDetail(
            id = reference.key,
            title = JsonField.optionalStr("title", detail).orEmpty(),
            description = JsonField.optionalStr("description", detail),
            category = typeCode,
            author = creator?.let {
                ChatSkillAuthor(
                    id = JsonField.optionalStr("user_id", it),
                    name = JsonField.optionalStr("display_name", it),
                    avatarUrl = JsonField.optionalStr("avatar", it),
                )
            },
            forkCount = JsonField.optionalObj("marketplace", raw)?.let { JsonField.optionalInt("install_user_count", it) } ?: 0,
            publishedAt = JsonField.optionalStr("updated_at", detail),
            parentId = reference.key.takeIf { isInstalled },
            enabled = isEnabled,
            type = if (ownership == "official") 2 else 1,
            isRuntimeSkill = reference.resourceType == "runtime_skill",
            content = if (reference.resourceType == "agent_skill") {
                buildJsonObject {
                    put("task_description", content)
                    put("variable", raw["variables"] ?: config["variables"] ?: JsonArray(emptyList()))
                }
            } else {
                JsonPrimitive(content)
            },
            htmlContent = JsonField.optionalStr("html_content", raw)
                ?: editorData?.let { JsonField.optionalStr("html_content", it) },
            references = (raw["references"] as? JsonArray ?: editorData?.get("references") as? JsonArray)?.toList().orEmpty(),
            autoRun = execution?.let { JsonField.optionalBool("one_click_send", it) }
                ?: installation?.let { JsonField.optionalObj("user_config", it) }?.let { JsonField.optionalBool("one_click_send", it) }
                ?: JsonField.optionalBool("one_click_send", config)
                ?: false,
            config = config,
            management = this,
        )
    }

    val isEnabled: Boolean get() = JsonField.optionalBool("enabled", lifecycle) == true

    /**
     * True only for installed ownership whose installation status is enabled or disabled; a null
     * installation or any other status gives false.
     */
    val isInstalled: Boolean
        get() =
            ownership == "installed" &&
                installation?.let { JsonField.optionalStr("status", it) } in listOf("enabled", "disabled")

    /**
     * Owned and official skills count as usable without any installation.
     */
    val isUsable: Boolean get() = isInstalled || ownership in listOf("owned", "official")

    /**
     * Needs a type code, a non-blank resource id and version id, and an execution section that is
     * runnable and can execute; a null execution fails both execution checks.
     */
    val isRunnable: Boolean
        get() =
            reference.typeCode() != null &&
                reference.resourceId.isNotBlank() &&
                !reference.versionId.isNullOrBlank() &&
                execution?.let { JsonField.optionalStr("status", it) } == "runnable" &&
                execution?.let { JsonField.optionalBool("can_execute", it) } == true

    /**
     * Publication share_code wins over the marketplace one.
     */
    val shareCode: String?
        get() = publication?.let { JsonField.optionalStr("share_code", it) }
            ?: JsonField.optionalObj("marketplace", raw)?.let { JsonField.optionalStr("share_code", it) }
}
