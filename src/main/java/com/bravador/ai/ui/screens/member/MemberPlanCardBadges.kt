/*
 * Holds a plan card's badge inputs. Equality comes from the data class, while hashCode and
 * toString are hand-written and order the fields tier, showsCurrent, recommendation.
 */
package com.bravador.ai.ui.screens.member

internal data class MemberPlanCardBadges(
    val tier: String?,
    val recommendation: String?,
    val showsCurrent: Boolean,
) {
    override fun hashCode(): Int {
        var result = tier?.hashCode() ?: 0
        result = result * 31 + showsCurrent.hashCode()
        return result * 31 + (recommendation?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "MemberPlanCardBadges(tier=$tier, showsCurrent=$showsCurrent, recommendation=$recommendation)"
}
