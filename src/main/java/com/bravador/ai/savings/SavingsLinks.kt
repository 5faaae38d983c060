package com.bravador.ai.savings

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads a savings link: a promotion's open_url that leads to an app or a WeChat mini program is a JSON object
 * with the destination's fields as the wire spells them ({"app_url", "mini_program": {"username", "path"},
 * "fallback_url"}). Any other text (a plain web link) or an object naming no target gives null.
 */
fun parseSavingsLink(value: String): SavingsLinkDestination? {
    val json = runCatching { Json.parseToJsonElement(value) }.getOrNull() as? JsonObject ?: return null
    fun text(source: JsonObject, key: String): String? =
        (source[key] as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf { it.isNotBlank() }
    val mini = json["mini_program"] as? JsonObject
    val miniProgram = mini?.let { m ->
        text(m, "username")?.let { username -> text(m, "path")?.let { SavingsMiniProgramDestination(username, it) } }
    }
    val link = SavingsLinkDestination(text(json, "app_url"), miniProgram, text(json, "fallback_url"))
    return link.takeIf { it.appUrl != null || it.miniProgram != null || it.fallbackUrl != null }
}

/**
 * Opens a savings link: its app link first, then its mini program, then its web page. Each app or mini-program
 * attempt is reported with its target (app_dispatched/app_failed, mini_program_dispatched/mini_program_failed);
 * a link with no web page left runs onFallback.
 */
fun dispatchSavingsLink(
    link: SavingsLinkDestination,
    openApp: (String) -> Boolean,
    openMiniProgram: (SavingsMiniProgramDestination) -> Boolean,
    openWeb: (String) -> Unit,
    report: (String, String) -> Unit,
    onFallback: () -> Unit,
) {
    link.appUrl?.let { appUrl ->
        if (openApp(appUrl)) return report("app_dispatched", appUrl)
        report("app_failed", appUrl)
    }
    link.miniProgram?.let { miniProgram ->
        if (openMiniProgram(miniProgram)) return report("mini_program_dispatched", miniProgram.username)
        report("mini_program_failed", miniProgram.username)
    }
    val webUrl = link.fallbackUrl
    if (webUrl != null) openWeb(webUrl) else onFallback()
}
