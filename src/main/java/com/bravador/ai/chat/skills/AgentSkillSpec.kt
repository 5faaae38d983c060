package com.bravador.ai.chat.skills

/** An agent skill's definition: name, description, search keywords and content. */
data class AgentSkillSpec(
    val name: String,
    val description: String,
    val keywords: List<String>,
    val content: String,
)
