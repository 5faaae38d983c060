package com.bravador.ai.chat.skills

/**
 * Routes a value to the "Mine" callback when the Mine tab is active, otherwise to the other one.
 * Mode 0 routes query strings, any other mode routes [ChatSkillFilter]s.
 */
class PrimaryTabDispatcher(
    private val tab: ChatSkillsPrimaryTab,
    private val onMineSelected: (Any) -> Unit,
    private val onOtherSelected: (Any) -> Unit,
    private val mode: Int,
) : (Any?) -> Unit {
    /**
     * value must be a String in mode 0 and a ChatSkillFilter in any other mode. A null or any
     * other type throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val query = value as String
                (if (tab == ChatSkillsPrimaryTab.Mine) onMineSelected else onOtherSelected)(query)
            }
            else -> {
                val filter = value as ChatSkillFilter
                (if (tab == ChatSkillsPrimaryTab.Mine) onMineSelected else onOtherSelected)(filter)
            }
        }
    }
}
