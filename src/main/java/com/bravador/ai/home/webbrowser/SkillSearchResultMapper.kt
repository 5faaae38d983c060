/*
 * Converts one page of skill-management results into a plaza page and stores the next page's
 * cursor in the API's shared result cache. Cache keys are the scope string followed by a page
 * number.
 */
package com.bravador.ai.home.webbrowser

import com.bravador.ai.chat.skills.SkillManagementPage

class SkillSearchResultMapper(
    private val page: Int,
    private val api: AndroidHomeWebBrowserScriptApi,
    private val scope: String,
) : (SkillManagementPage) -> ScriptPlazaPage {
    override fun invoke(result: SkillManagementPage): ScriptPlazaPage {
        val cache = api.resultCache
        // Loading page 1 removes every cached cursor whose key starts with scope, so a new search
        // starts without old cursors.
        if (page == 1) {
            cache.keys.removeAll { it.startsWith(scope) }
        }
        // With scope "q:" and page 2, a non-null cursor is stored under "q:3"; a null cursor
        // stores nothing.
        result.nextCursor?.let { cache["$scope${page + 1}"] = it }

        val mapped = ArrayList<HomeWebBrowserPlazaScript>(result.items.size)
        for (item in result.items) {
            val ref = item.reference
            val detail = item.detail
            mapped.add(
                HomeWebBrowserPlazaScript(
                    id = ref.key(),
                    title = io.sentry.config.a_2.V("title", detail).orEmpty(),
                    summary = io.sentry.config.a_2.V("description", detail).orEmpty(),
                    forkCount = item.toSummary().forkCount,
                    iconId = io.sentry.config.a_2.V("icon_id", detail),
                    colorHex = io.sentry.config.a_2.V("color", detail),
                ),
            )
        }
        // total is this page's item count, not an overall count.
        return ScriptPlazaPage(
            items = mapped,
            total = mapped.size,
            page = page,
            hasMore = result.hasMore,
        )
    }
}
