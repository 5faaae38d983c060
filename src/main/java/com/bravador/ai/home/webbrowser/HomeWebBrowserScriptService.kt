/*
 * Base for script services. Subclasses supply the script list, and the membership lookup finds one
 * bind URL in it.
 */
package com.bravador.ai.home.webbrowser

import com.bravador.ai.chat.skills.ApiResponse

abstract class HomeWebBrowserScriptService {
    abstract suspend fun fetchScripts(query: String?): ScriptListResult

    /**
     * Fetches the script list and looks up [bindUrl] in its index.
     */
    open suspend fun sharedMembership(origin: String, pageUrl: String, bindUrl: String): ApiResponse {
        val result = fetchScripts(null)
        if (result.success) {
            // A null list counts as empty, and an unknown bindUrl gives success with null data.
            val membership = ScriptMapper.indexByBindUrl(result.data ?: emptyList())[bindUrl]
            return ApiResponse(success = true, data = membership, code = 200)
        }
        // On failure, the fetch message and code are passed on.
        return ApiResponse(success = false, error = result.message, code = result.code)
    }
}
