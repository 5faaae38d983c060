package com.bravador.ai.chat.skills

suspend fun prepareSkill(
    api: SkillManagementApi,
    token: String,
    key: String,
    pageUrl: String,
): SkillEnvelope {
    val installed = api.installValue(token, key)
    if (!installed.isEnabled()) api.enableValue(token, key, true)
    // Script skills need no page lookup.
    if (installed.reference.type == "script") return api.detailValue(token, key, true)
    // Throws when no runnable slash entry for this page matches the key.
    return requireNotNull(
        api.slashValue(token, pageUrl)
            .firstOrNull { it.reference.key() == key && it.isRunnable() },
    )
}
