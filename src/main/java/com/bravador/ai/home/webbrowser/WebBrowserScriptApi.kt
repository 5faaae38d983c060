package com.bravador.ai.home.webbrowser

import com.bravador.ai.chat.ApiResult

/**
 * The page-script ("magic") service of the browser: the user's scripts, the script plaza, a plaza or shared
 * script's detail, adding, switching or upgrading and removing one. Written from its implementation,
 * [AndroidHomeWebBrowserScriptApi], and its callers; `ownerId` is the signed-in user's access token.
 */
interface WebBrowserScriptApi {
    suspend fun fetchScripts(ownerId: String): ScriptApiResult<List<WebBrowserScriptDetail>>

    suspend fun fetchPlazaScripts(ownerId: String, page: Int, search: String?, sort: HomeWebBrowserMagicSort): ScriptApiResult<WebBrowserScriptPage>

    suspend fun fetchPlazaScriptDetail(ownerId: String, id: String): ScriptApiResult<WebBrowserScriptDetail>

    suspend fun fetchSharedScriptDetail(ownerId: String, id: String): ScriptApiResult<WebBrowserScriptDetail>

    suspend fun addPlazaScript(ownerId: String, id: String): ScriptApiResult<WebBrowserUrlRuleSpec>

    suspend fun updateScript(ownerId: String, id: String, enabled: Boolean?): ScriptApiResult<WebBrowserScriptDetail?>

    suspend fun removeScript(ownerId: String, id: String): ScriptApiResult<WebBrowserUrlRuleSpec?>
}

/** The callers read `success`, `data`, `message` and `code`: the app's [ApiResult]. */
typealias ScriptApiResult<T> = ApiResult<T>

/** A script's detail is the browser's [HomeWebBrowserScriptDetail]. */
typealias WebBrowserScriptDetail = HomeWebBrowserScriptDetail

/** What adding or removing a script answers: the id of the user's copy (callers use it as the script id). */
typealias WebBrowserUrlRuleSpec = String

/** One page of the script plaza. */
data class WebBrowserScriptPage(
    val scripts: List<WebBrowserScriptDetail>,
    val hasMore: Boolean,
    val nextCursor: String?,
)
