/*
 * Holds the full detail of a chat skill as a data class, derives its kind from the numeric
 * category, and overrides hashCode and toString so both account for a status fixed at 1 rather
 * than stored.
 */
package com.bravador.ai.chat.skills

import com.bravador.ai.chat.skills.ChatSkillAuthor
import com.bravador.ai.chat.skills.ChatSkillCategories
import com.bravador.ai.chat.skills.ChatSkillKind
import com.bravador.ai.chat.skills.ChatSkillMeta
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

data class ChatSkillDetail(
    val id: String,
    val title: String,
    val description: String?,
    val category: Int,
    val author: ChatSkillAuthor?,
    val forkCount: Int,
    val publishedAt: String?,
    val parentId: String?,
    val enabled: Boolean?,
    val type: Int?,
    val isRuntimeSkill: Boolean?,
    val content: JsonElement?,
    val htmlContent: String?,
    val references: List<JsonElement>,
    val autoRun: Boolean,
    val config: JsonObject,
    val management: ChatSkillMeta,
) {
    /**
     * The promptCategories check runs before the literal values, so a category listed there is
     * Prompt even if it is 4 or 2; category 4 outside that set gives RuntimeTask, 2 gives
     * WebScript, and any other category gives null.
     */
    val kind: ChatSkillKind?
        get() = when {
            category in ChatSkillCategories.promptCategories -> ChatSkillKind.Prompt
            category == 4 -> ChatSkillKind.RuntimeTask
            category == 2 -> ChatSkillKind.WebScript
            else -> null
        }

    /**
     * Folds every constructor property in declaration order with the usual multiply-by-31 step,
     * letting Int arithmetic wrap on overflow; nullable properties add 0 when null, which
     * Any?.hashCode() also yields for enabled and isRuntimeSkill. The computed kind is left out,
     * since it follows from category alone.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + (description?.hashCode() ?: 0)
        result = result * 31 + category
        result = result * 31 + (author?.hashCode() ?: 0)
        result = result * 31 + forkCount
        result = result * 31 + (publishedAt?.hashCode() ?: 0)
        result = result * 31 + (parentId?.hashCode() ?: 0)
        result = result * 31 + enabled.hashCode()
        result = result * 31 + (type?.hashCode() ?: 0)
        // The status is always 1, so it is not stored.
        result = result * 31 + 1
        result = result * 31 + isRuntimeSkill.hashCode()
        result = result * 31 + (content?.hashCode() ?: 0)
        result = result * 31 + (htmlContent?.hashCode() ?: 0)
        result = result * 31 + references.hashCode()
        result = result * 31 + autoRun.hashCode()
        result = result * 31 + config.hashCode()
        return result * 31 + management.hashCode()
    }

    /**
     * Keeps the same property order as hashCode, writes the fixed status=1 between type and
     * isRuntimeSkill, and omits the computed kind.
     */
    override fun toString(): String =
        "ChatSkillDetail(id=$id, title=$title, description=$description, category=$category, author=$author, " +
            "forkCount=$forkCount, publishedAt=$publishedAt, parentId=$parentId, enabled=$enabled, type=$type, " +
            "status=1, isRuntimeSkill=$isRuntimeSkill, content=$content, htmlContent=$htmlContent, " +
            "references=$references, autoRun=$autoRun, config=$config, management=$management)"
}
