/*
 * Holds an optional share code, resource id and mine flag, all null by default; toString uses the
 * NativeSkillLinkTarget label.
 */
package com.bravador.ai.home.webbrowser

data class SkillLinkTarget(
    val shareCode: String? = null,
    val resourceId: String? = null,
    val mine: Boolean? = null,
) {
    override fun toString(): String =
        "NativeSkillLinkTarget(shareCode=$shareCode, resourceId=$resourceId, mine=$mine)"
}
