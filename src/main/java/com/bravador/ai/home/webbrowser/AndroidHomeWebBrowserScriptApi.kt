package com.bravador.ai.home.webbrowser

import app.util.createHttpClient
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.chat.skills.SkillEnvelope
import com.bravador.ai.chat.skills.SkillManagementApi
import debug.DebugComposables
import io.ktor.serialization.kotlinx.json.json
import io.sentry.config.a_2
import kotlinx.serialization.json.Json
import java.util.concurrent.ConcurrentHashMap

internal class AndroidHomeWebBrowserScriptApi(
    client: SuspendCall? = null,
) : WebBrowserScriptApi {
    /**
     * Unknown response keys are ignored and default values are still sent in request bodies.
     */
    private val scriptService =
        SkillManagementApi(
            client =
                createHttpClient {
                    json(
                        Json {
                            ignoreUnknownKeys = true
                            encodeDefaults = true
                        },
                    )
                },
            baseUrlProvider = DebugComposables::backendBaseUrl,
            authProvider = client,
        )

    override suspend fun fetchScripts(ownerId: String): ScriptApiResult<List<WebBrowserScriptDetail>> =
        toScriptApiResult(
            a_2.D(scriptService.list(ownerId, resourceType = "script")) { result ->
                result.map { it.parseScript() }
            },
        )

        /**
         * Maps ownerId|sort|search| plus a page number to the cursor for that page. Example: page
         * 1 returning cursor "c2" stores "u1|Latest||2" -> "c2".
         */
        private val resultCache = ConcurrentHashMap<String, String>()

    override suspend fun fetchPlazaScripts(
        ownerId: String,
        page: Int,
        search: String?,
        sort: HomeWebBrowserMagicSort,
    ): ScriptApiResult<WebBrowserScriptPage> {
        val cacheKey =
            "$ownerId|${sort.name}|${search.orEmpty()}|"
        // Page 1 or lower needs no cursor. A later page fails unless the previous page has been
        // fetched and stored its cursor, so pages must be loaded in order.
        val cursor = if (page <= 1) null else resultCache[cacheKey + page] ?: return ScriptApiResult.Failure("操作失败，请稍后重试", code = null)
        return toScriptApiResult(
            a_2.D(
                scriptService
                    .plaza(
                        ownerId,
                        "script",
                        search.orEmpty(),
                        sort == HomeWebBrowserMagicSort.Latest,
                        cursor,
                    ),
            ) { result ->
                WebBrowserScriptPage(
                    scripts =
                        result.items.map { skill ->
                            val scriptId =
                                checkNotNull(HomeBrowserUrlUtils.scriptId(skill.bindUrl)) {
                                    "广场脚本缺少 script id"
                                }
                            WebBrowserScriptDetail(
                                id = scriptId,
                                name = skill.name,
                                description = skill.description,
                                authorName = skill.authorName,
                                downloads = skill.forkedCount,
                                bindUrl = skill.bindUrl,
                            )
                        },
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
            a_2.D(scriptService.detail(ownerId, id)) { result -> result.parseScript() },
        )

    override suspend fun fetchSharedScriptDetail(
        ownerId: String,
        id: String,
    ): ScriptApiResult<WebBrowserScriptDetail> =
        toScriptApiResult(
            a_2.D(scriptService.shared(ownerId, id)) { result -> result.parseScript() },
        )

    override suspend fun addPlazaScript(
        ownerId: String,
        id: String,
    ): ScriptApiResult<WebBrowserUrlRuleSpec> =
        toScriptApiResult(
            a_2.D(scriptService.install(ownerId, id)) { result ->
                HomeBrowserUrlUtils.toSkillSpec(result.parseScript())
            },
        )

    /**
     * A null `enabled` means upgrade. Otherwise the enabled flag is toggled and the detail is
     * re-fetched.
     */
    override suspend fun updateScript(
        ownerId: String,
        id: String,
        enabled: Boolean?,
    ): ScriptApiResult<WebBrowserScriptDetail?> =
        if (enabled == null) {
            toScriptApiResult(
                a_2.D(scriptService.upgrade(ownerId, id)) { result -> result?.parseScript() },
            )
        } else {
            val result = scriptService.setEnabled(ownerId, id, enabled)
            if (!result.success) {
                ScriptApiResult.Failure(result.message, code = result.code)
            } else {
                // Re-fetches so the returned detail reflects the new enabled state. A failed
                // toggle is returned without re-fetching.
                fetchPlazaScriptDetail(ownerId, id)
            }
        }

    override suspend fun removeScript(
        ownerId: String,
        id: String,
    ): ScriptApiResult<WebBrowserUrlRuleSpec?> = toScriptApiResult(scriptService.uninstall(ownerId, id))

    /**
     * Throws IllegalArgumentException for envelopes whose resource type is not "script".
     */
    private fun SkillEnvelope.parseScript(): WebBrowserScriptDetail {
        require(reference.resourceType == "script")
        val id = reference.key
        return WebBrowserScriptDetail(
            id = id,
            name = a_2.V("title", detail).orEmpty(),
            description = a_2.V("description", detail).orEmpty(),
            authorName = a_2.F("creator", detail)?.let { a_2.V("display_name", it) }.orEmpty(),
            downloads = toSummary().forkedCount,
            bindUrl =
                a_2.F("editor_data", raw)?.let { a_2.V("bind_url", it) }
                    ?: a_2.F("card_data", raw)?.let { a_2.V("bind_url", it) }
                    ?: "",
            enabled =
                installation?.let { a_2.F("user_config", it) }?.let { a_2.u("auto_run", it) }
                    ?: (a_2.F("editor_data", raw)?.let { a_2.u("auto_run", it) } ?: false),
            envelope = this,
        )
    }
}
