/*
 * Passes a shared-skill code lookup straight to the API.
 */
package com.bravador.ai.chat.skills

suspend fun sharedSkillValue(api: SkillManagementApi, token: String, code: String) =
    api.sharedValue(token, code)
