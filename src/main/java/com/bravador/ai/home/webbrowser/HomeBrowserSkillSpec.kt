package com.bravador.ai.home.webbrowser

/** A skill as the browser hands it on: name, description, search keywords and the skill's content. */
data class HomeBrowserSkillSpec(
    val name: String,
    val description: String,
    val keywords: List<String>,
    val content: String,
)
