/*
 * Forwards an enable or disable request for one skill to the API.
 */
package com.bravador.ai.chat.skills

suspend fun setSkillEnabled(api: SkillManagementApi, token: String, key: String, enabled: Boolean) =
    api.setEnabled(token, key, enabled)
