/*
 * Renders one of two membership labels from the member's reportedMemberLevel, chosen by kind. The
 * badge falls back to "free" when the member or level is null. The button instead passes the
 * possibly null level straight to getPlanRank.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.themedColor

/**
 * Kind 0 shows the plan badge label; any other kind shows the
 * manage / upgrade membership button label.
 */
public class MemberPlanLambda(
    private val member: MemberSummary?,
    private val kind: Int,
) {
    @Composable
    public operator fun invoke() {
        when (kind) {
            0 -> {
                // The fallback gives normalizeKey a key even without a member.
                val planKey: String = member?.reportedMemberLevel ?: "free"
                val key: String = MemberHelper.normalizeKey(planKey)
                // Only three normalized keys get fixed labels. Any other plan is named by
                // getPlanDisplayName using the raw planKey, not the normalized key.
                val label: String = when (key) {
                    "free" -> "Free"
                    "standard" -> "Standard"
                    "pro" -> "Pro"
                    else -> MemberHelper.getPlanDisplayName(planKey)
                }
                Text(text = label, modifier = Modifier.padding(horizontal = 9.dp, vertical = 3.dp), color = themedColor("#4F4F54", "#D1D1D6"), fontSize = 12.sp, fontWeight = FontWeight.Medium)
            }
            else -> {
                Box(modifier = Modifier.padding(horizontal = 12.dp), contentAlignment = Alignment.Center) {
                    // The rank is compared against pro's rank, so pro or any plan ranked at or
                    // above it shows the manage label, and lower ranks show the upgrade label.
                    val isPro: Boolean = MemberHelper.getPlanRank(member?.reportedMemberLevel) >= MemberHelper.getPlanRank("pro")
                    val label: String = if (isPro) "管理会员" else "升级会员"
                    Text(text = label, fontSize = 15.sp, fontWeight = FontWeight.Medium, lineHeight = 15.sp)
                }
            }
        }
    }
}
