package com.bravador.ai.chat.skills

import com.bravador.ai.R
import app.constants.AppConstants
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.util.Locale

/**
 * Chat skill icon presentation.
 *
 * Picks an icon id and a deterministic background colour hex for a skill card,
 * and maps the icon id to its bundled drawable resource.
 */
internal object ChatSkillIcons {
    /**
     * Every name in AppConstants.iconNames, plus "lightbulb", needs an entry here, or getValue in
     * createPresentation throws NoSuchElementException.
     */
    internal val iconResourceIds = mapOf(
        "ruler" to R.drawable.chat_skill_ruler,
        "flag" to R.drawable.chat_skill_flag,
        "frame" to R.drawable.chat_skill_frame,
        "goal" to R.drawable.chat_skill_goal,
        "crown" to R.drawable.chat_skill_crown,
        "glasses" to R.drawable.chat_skill_glasses,
        "send" to R.drawable.chat_skill_send,
        "baseline" to R.drawable.chat_skill_baseline,
        "handbag" to R.drawable.chat_skill_handbag,
        "zap" to R.drawable.chat_skill_zap,
        "sailboat" to R.drawable.chat_skill_sailboat,
        "type" to R.drawable.chat_skill_type,
        "presentation" to R.drawable.chat_skill_presentation,
        "music" to R.drawable.chat_skill_music,
        "store" to R.drawable.chat_skill_store,
        "clapperboard" to R.drawable.chat_skill_clapperboard,
        "calendar" to R.drawable.chat_skill_calendar,
        "wand" to R.drawable.chat_skill_wand,
        "heart" to R.drawable.chat_skill_heart,
        "map" to R.drawable.chat_skill_map,
        "languages" to R.drawable.chat_skill_languages,
        "blocks" to R.drawable.chat_skill_blocks,
        "cat" to R.drawable.chat_skill_cat,
        "armchair" to R.drawable.chat_skill_armchair,
        "pocketknife" to R.drawable.chat_skill_pocketknife,
        "sheet" to R.drawable.chat_skill_sheet,
        "smile" to R.drawable.chat_skill_smile,
        "shield" to R.drawable.chat_skill_shield,
        "eraser" to R.drawable.chat_skill_eraser,
        "package" to R.drawable.chat_skill_package,
        "database" to R.drawable.chat_skill_database,
        "book" to R.drawable.chat_skill_book,
        "umbrella" to R.drawable.chat_skill_umbrella,
        "pointer" to R.drawable.chat_skill_pointer,
        "key" to R.drawable.chat_skill_key,
        "brush" to R.drawable.chat_skill_brush,
        "moon" to R.drawable.chat_skill_moon,
        "clipboard" to R.drawable.chat_skill_clipboard,
        "circlequestionmark" to R.drawable.chat_skill_circlequestionmark,
        "gamepad" to R.drawable.chat_skill_gamepad,
        "lightbulb" to R.drawable.chat_skill_lightbulb,
        "route" to R.drawable.chat_skill_route,
        "panda" to R.drawable.chat_skill_panda,
        "brain" to R.drawable.chat_skill_brain,
        "box" to R.drawable.chat_skill_box,
        "sticker" to R.drawable.chat_skill_sticker,
        "hand" to R.drawable.chat_skill_hand,
        "scroll" to R.drawable.chat_skill_scroll,
        "file-text" to R.drawable.chat_skill_file_text,
        "file-spreadsheet" to R.drawable.chat_skill_file_spreadsheet,
        "file-type-2" to R.drawable.chat_skill_file_type_2,
        "file-image" to R.drawable.chat_skill_file_image,
        "code-2" to R.drawable.chat_skill_code_2,
        "chart-no-axes-combined" to R.drawable.chat_skill_chart_no_axes_combined,
    )

    /**
     * Returns the drawable resource name for the given presentation: the icon id with hyphens
     * replaced by underscores, prefixed with `chat_skill_` (`file-text` becomes
     * `chat_skill_file_text`).
     */
    fun iconResourceName(presentation: ChatSkillIconPresentation): String =
        "chat_skill_${presentation.iconId.replace('-', '_')}"

    /**
     * Builds a [ChatSkillIconPresentation] from the `icon_id` field of [json], falling back to
     * `lightbulb` when it is missing or unknown. The colour is picked from the palette by a hash
     * of [id], or of [fallbackId] when [id] is blank.
     */
    fun createPresentation(
        id: String,
        fallbackId: String,
        json: JsonObject,
    ): ChatSkillIconPresentation {
        // A non-primitive icon_id (object or array) or JSON null gives null and falls back to
        // lightbulb. Trimming and Locale.ROOT lowercasing let " Flag " match "flag" on any device
        // locale.
        val rawIcon = json["icon_id"]?.let { it as? JsonPrimitive }?.contentOrNull
            ?.trim()
            ?.lowercase(Locale.ROOT)
        // Membership is checked against AppConstants.iconNames, not iconResourceIds.
        val iconId = if (rawIcon != null && rawIcon in AppConstants.iconNames) rawIcon else "lightbulb"
        // The hashed string is never blank, so cards with no id still get a stable colour.
        val id = id.ifBlank { fallbackId }.ifBlank { "default" }
        // This is the String.hashCode formula and wraps on overflow. For example, "ab" gives 97 *
        // 31 + 98 = 3105.
        val hash = id.fold(0) { acc, c -> acc * 31 + c.code }
        // abs(Int.MIN_VALUE) is still negative, so it maps to 2^31 as a Long. safe is always in
        // 0..2^31.
        val safe = if (hash == Int.MIN_VALUE) Int.MAX_VALUE.toLong() + 1 else kotlin.math.abs(hash).toLong()
        // The index is always in range, and avatarColors must be non-empty. For example, 3105 with
        // a palette of 8 gives index 1.
        val color = AppConstants.avatarColors[(safe % AppConstants.avatarColors.size).toInt()]
        return ChatSkillIconPresentation(
            iconId = iconId,
            colorHex = color,
            drawableId = iconResourceIds.getValue(iconId),
        )
    }
}
