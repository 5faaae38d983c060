/*
 * Adapts a skill-management backend to the web-browser script API: every call goes through
 * SkillManagementApi and turns each returned SkillEnvelope into a WebBrowserScriptDetail with
 * parseScript. Results stay ApiResult, and map and then chain the steps so that the first
 * failure's message, status and code reach the caller unchanged. Plaza paging keeps next-page
 * cursors in a concurrent map keyed by owner, sort and search, so a page past the first works only
 * after the page before it was fetched. Upgrade and uninstall first read a script's detail to get
 * its share code.
 */
package com.bravador.ai.home.webbrowser

import app.util.createHttpClient
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.chat.ApiResult
import com.bravador.ai.chat.skills.JsonField
import com.bravador.ai.chat.skills.SkillEnvelope
import com.bravador.ai.chat.skills.SkillManagementApi
import debug.DebugComposables
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.util.concurrent.ConcurrentHashMap

internal class AndroidHomeWebBrowserScriptApi(
    client: SuspendCall? = null,
) : WebBrowserScriptApi {
    /**
     * The base URL is passed as a function reference rather than a fixed string, and the optional
     * client becomes the service's auth refresher.
     */
    internal val scriptService =
        SkillManagementApi(
            ktorClient =
                createHttpClient { it.install(ContentNegotiation) {
                    json(
                        Json {
                            // Extra fields in server responses do not make decoding fail.
                            ignoreUnknownKeys = true
                            // Properties left at their default values are still written into
                            // request bodies.
                            encodeDefaults = true
                        },
                    )
                } },
            baseUrlProvider = DebugComposables::backendBaseUrl,
            authRefresher = client,
        )

    /** The user's scripts: switched-on copies, since [removeScript]'s uninstall switches the copy off. */
    override suspend fun fetchScripts(ownerId: String): ScriptApiResult<List<WebBrowserScriptDetail>> =
        toScriptApiResult(
            scriptService.list(ownerId, cursor = "").map { result ->
                result.items.filter { it.reference.resourceType == "script" && it.isEnabled }.map { it.parseScript() }
            },
        )

        /**
         * Maps a cache key plus page number to the cursor for that page; the shown code only adds
         * entries, so they last as long as this instance.
         */
        private val resultCache = ConcurrentHashMap<String, String>()

    override suspend fun fetchPlazaScripts(
        ownerId: String,
        page: Int,
        search: String?,
        sort: HomeWebBrowserMagicSort,
    ): ScriptApiResult<WebBrowserScriptPage> {
        // A null search and an empty one give the same key; the trailing separator keeps the page
        // number apart, e.g. "u1|Popular|cats|" plus 3.
        val cacheKey =
            "$ownerId|${sort.name}|${search.orEmpty()}|"
        // Page 1 (or below) sends "1" with no cursor, while page n needs the cursor stored when
        // page n-1 returned a nextCursor; without it the call fails at once with a fixed message
        // and no request.
        val cursor = if (page <= 1) null else resultCache[cacheKey + page] ?: return ApiResult(false, message = "操作失败，请稍后重试")
        // The popularity flag is true only for the Popular sort, and each plaza item goes through
        // parseScript unfiltered, so its require check applies to every item.
        return toScriptApiResult(
            scriptService
                    .plaza(
                        ownerId,
                        search.orEmpty(),
                        cursor ?: page.coerceAtLeast(1).toString(),
                        sort == HomeWebBrowserMagicSort.Popular,
                        sort.queryValue,
                        category = "script",
                    ).map { result ->
                WebBrowserScriptPage(
                    scripts =
                        result.items.map { skill -> skill.parseScript() },
                    hasMore = result.hasMore,
                    nextCursor = result.nextCursor?.also { resultCache[cacheKey + (page + 1)] = it },
                )
            },
        )
    }

    override suspend fun fetchPlazaScriptDetail(
        ownerId: String,
        id: String,
    ): ScriptApiResult<WebBrowserScriptDetail> =
        toScriptApiResult(
            scriptService.detail(ownerId, id).map { result -> result.parseScript() },
        )

    override suspend fun fetchSharedScriptDetail(
        ownerId: String,
        id: String,
    ): ScriptApiResult<WebBrowserScriptDetail> =
        toScriptApiResult(
            scriptService.shared(ownerId, id).map { result -> result.parseScript() },
        )

    /**
     * Installs the plaza script and returns only the installed copy's id, its reference key.
     */
    override suspend fun addPlazaScript(
        ownerId: String,
        id: String,
    ): ScriptApiResult<WebBrowserUrlRuleSpec> =
        toScriptApiResult(
            scriptService.install(ownerId, id).map { result -> result.parseScript().id },
        )

    /**
     * A null enabled means upgrade (share code, then upgrade, then the upgraded detail); otherwise
     * the switch is set and the fresh plaza detail is returned in place of the switch call's own
     * data.
     */
    override suspend fun updateScript(
        ownerId: String,
        id: String,
        enabled: Boolean?,
    ): ScriptApiResult<WebBrowserScriptDetail?> =
        if (enabled == null) {
            toScriptApiResult(
                shareToken(ownerId, id).then { token -> scriptService.upgrade(ownerId, token) }.map { result -> result.parseScript() },
            )
        } else {
            val result = scriptService.setEnabled(ownerId, id, enabled)
            if (!result.success) {
                // The switch call's failure is copied field by field because its data type differs
                // from this result's.
                ApiResult(false, message = result.message, statusCode = result.statusCode, code = result.code)
            } else {
                fetchPlazaScriptDetail(ownerId, id)
            }
        }

    /**
     * Uninstall is addressed by share code, and the result is the uninstalled envelope's reference
     * key.
     */
    override suspend fun removeScript(
        ownerId: String,
        id: String,
    ): ScriptApiResult<WebBrowserUrlRuleSpec?> =
        toScriptApiResult(shareToken(ownerId, id).then { token -> scriptService.uninstall(ownerId, token) }.map { it.reference.key })

    /** The share token of a script (uninstall and upgrade address a script by it), from its detail. */
    private suspend fun shareToken(ownerId: String, id: String): ApiResult<String> =
        scriptService.detail(ownerId, id).then { detail ->
            detail.shareCode?.let { ApiResult(true, it) } ?: ApiResult(false, message = "操作失败，请稍后重试")
        }

    /**
     * Title, summary and author come from the envelope's detail object, bind URL from raw, and
     * auto-run from installation or raw; missing strings become "", and the whole envelope is kept
     * as management.
     */
    private fun SkillEnvelope.parseScript(): WebBrowserScriptDetail {
        // A non-script envelope throws IllegalArgumentException, not a failed result.
        require(reference.resourceType == "script")
        val id = reference.key
        return WebBrowserScriptDetail(
            id = id,
            title = JsonField.optionalStr("title", detail).orEmpty(),
            summary = JsonField.optionalStr("description", detail).orEmpty(),
            authorName = JsonField.optionalObj("creator", detail)?.let { JsonField.optionalStr("display_name", it) }.orEmpty(),
            forkCount = toSummary().forkCount,
            bindUrl =
                JsonField.optionalObj("editor_data", raw)?.let { JsonField.optionalStr("bind_url", it) }
                    ?: JsonField.optionalObj("card_data", raw)?.let { JsonField.optionalStr("bind_url", it) }
                    ?: "",
            autoRun =
                installation?.let { JsonField.optionalObj("user_config", it) }?.let { JsonField.optionalBool("auto_run", it) }
                    ?: (JsonField.optionalObj("editor_data", raw)?.let { JsonField.optionalBool("auto_run", it) } ?: false),
            management = this,
        )
    }
}

/** A successful result's data transformed; a failure (or a success without data) passes its message and codes on. */
private inline fun <T, R> ApiResult<T>.map(transform: (T) -> R): ApiResult<R> {
    // A local copy lets data be smart-cast, and a success with null data is turned into a failure.
    val value = data
    return if (success && value != null) ApiResult(true, transform(value), message, statusCode, code)
    else ApiResult(false, message = message, statusCode = statusCode, code = code)
}

/** The next call on a successful result's data; a failure stops there. */
private inline fun <T, R> ApiResult<T>.then(next: (T) -> ApiResult<R>): ApiResult<R> {
    // The next call's result is returned as it is, so its own failure ends the chain too.
    val value = data
    return if (success && value != null) next(value) else ApiResult(false, message = message, statusCode = statusCode, code = code)
}

/** The service's results are the callers' results as they are. */
private fun <T> toScriptApiResult(result: ApiResult<T>): ScriptApiResult<T> = result
