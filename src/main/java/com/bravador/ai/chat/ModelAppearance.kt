/*
 * Derives how a model is shown from its name. normalizeModelName reduces many spellings to one
 * key, and modelColor and modelLogoRes both work from that key, so names with equal keys share a
 * color and a logo. avatarInitial alone reads the raw name.
 */
package com.bravador.ai.chat

import androidx.compose.ui.graphics.Color
import com.bravador.ai.ResourceIds

object ModelAppearance {

    /**
     * These are matched as prefixes of the normalized name, so each entry is lowercase and uses
     * '-' where the name had spaces or underscores.
     */
    val MIMO_ALIASES = listOf(
        "mimo",
        "xiaomimimo",
        "xiaomi-mimo",
        "小米mimo",
        "小米-mimo"
    )

    // Matches "hy3"/"hy4" model names that are not followed by another digit.
    val HY_MODEL_PATTERN = Regex("^hy[34](?:$|[^0-9])")

    // Blank and default-mode names map to "bravador-default"; others are lowercased with
    // runs of whitespace or underscores replaced by '-'.
    fun normalizeModelName(modelName: String): String {
        val normalizedName = modelName.trim()
        if (normalizedName.isBlank() || normalizedName.equals("Default", ignoreCase = true)) {
            return "bravador-default"
        }
        // These names also collapse to the default key, so they share its color and logo.
        if (normalizedName.equals("快速模式", ignoreCase = true) ||
            normalizedName == "默认" ||
            normalizedName.equals("Defalut", ignoreCase = true)
        ) {
            return "bravador-default"
        }
        // For example, "  GPT 4_turbo " becomes "gpt-4-turbo".
        return normalizedName.lowercase().replace(Regex("""[\s_]+"""), "-")
    }

    fun modelColor(modelName: String): Color {
        val palette = listOf(
            Color(0xFFFFF0A8),
            Color(0xFFD9EFFF),
            Color(0xFFE9E6FF),
            Color(0xFFDFF7E8),
            Color(0xFFFFE2D4)
        )
        val normalizedName = normalizeModelName(modelName)
        // Masking the sign bit keeps the index in 0..4 even for a negative hash: -5 masks to
        // 2147483643, and 2147483643 % 5 = 3.
        val index = (normalizedName.hashCode() and Int.MAX_VALUE) % palette.size
        return palette[index]
    }

    fun avatarInitial(modelName: String): String {
        // A blank name has no first character and falls back to "M", while " gpt" gives "G".
        // Because the name is not normalized, "Default" gives "D".
        return modelName.trim()
            .firstOrNull()
            ?.uppercaseChar()
            ?.toString()
            .orEmpty()
            .ifBlank { "M" }
    }

    fun modelLogoRes(modelName: String): Int? {
        val normalizedName = normalizeModelName(modelName)
        // The first matching branch wins, so the order of the checks matters. A name that matches
        // none of them returns null.
        return when {
            normalizedName == "bravador-default" -> ResourceIds.model_logo_bravador_default
            normalizedName.startsWith("gemini") -> ResourceIds.model_logo_gemini
            normalizedName.startsWith("glm") -> ResourceIds.model_logo_zai
            normalizedName.startsWith("kimi") -> ResourceIds.model_logo_kimi
            normalizedName.startsWith("minimax") -> ResourceIds.model_logo_minimax
            normalizedName.startsWith("deepseek") -> ResourceIds.model_logo_deepseek
            normalizedName.startsWith("doubao") -> ResourceIds.model_logo_doubao
            normalizedName.startsWith("longcat") -> ResourceIds.model_logo_longcat
            normalizedName.startsWith("hunyuan") ||
                normalizedName.startsWith("\u6df7\u5143") ||
                HY_MODEL_PATTERN.containsMatchIn(normalizedName) -> ResourceIds.model_logo_hunyuan
            MIMO_ALIASES.any { alias -> normalizedName.startsWith(alias) } -> ResourceIds.model_logo_mimo
            normalizedName.startsWith("qwen") -> ResourceIds.model_logo_qwen
            else -> null
        }
    }
}
