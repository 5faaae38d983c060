package com.bravador.ai.settings

/** 设置主页的分组：标题与入口列表。 */
data class SettingsMainSection(
    val title: String,
    val entries: List<SettingsMainEntry>
)
