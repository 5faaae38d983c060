/*
 * Installs a skill and enables it if needed, then returns its envelope: script skills come from
 * the detail call, others from the page URL's slash list.
 */
package com.bravador.ai.chat.skills

suspend fun prepareSkill(
    api: SkillManagementApi,
    token: String,
    key: String,
    pageUrl: String,
): SkillEnvelope {
    val installed = requireNotNull(api.install(token, key).data)
    if (!installed.isEnabled) require(api.setEnabled(token, key, true).data == true)
    if (installed.reference.resourceType == "script") return requireNotNull(api.detail(token, key).data)
    // Throws when no runnable entry matches the key.
    return requireNotNull(
        requireNotNull(api.slash(token, pageUrl).data)
            .firstOrNull { it.reference.key == key && it.isRunnable },
    )
}
