/*
 * Builds the benefit list in the home drawer with Compose. HomeDrawerBenefitsCard decides which
 * rows appear and in what order, and renders each one through HomeDrawerBenefitRow. That row
 * handles sizing, click and ripple wiring, the tinted icon from HomeDrawerBenefitIconView, the
 * title, an optional HomeDrawerBenefitBadge and an optional subtitle. DrawerFeaturedSavings reuses
 * the same row in its rounded card style, and HomeDrawerHistoryEmptyState draws a one-line
 * placeholder for an empty history list. The only state shared between rows is the caller-owned
 * moreBenefitsExpanded: the card reads it to pick rows, and the More row's click sets it to true.
 */
package com.bravador.ai.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor
import com.bravador.ai.settings.DailySignInSettingsPhase
import com.bravador.ai.settings.DailySignInSettingsState
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.analyze.measureEntry
import kotlin.reflect.KTypeProjection

@Composable
fun DrawerFeaturedSavings(onClick: () -> Unit, modifier: Modifier) {
    // studentDiscount = true switches the row to its card style: 44dp high instead of 41dp,
    // clipped to a 14dp rounded shape on a solid themed background, with a 14dp start padding.
    HomeDrawerBenefitRow("AI省钱助手", HomeDrawerBenefitIcon.Savings, onClick, modifier, studentDiscount = true)
}


@Composable
fun HomeDrawerBenefitBadge(text: String) {
    // The corner radius is half of the 22dp minimum height, so a badge at minimum height renders
    // as a full pill. The gradient uses both colors at 18% alpha, which keeps it a faint tint
    // behind the text.
    Box(
        modifier = Modifier
            .heightIn(min = 22.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        hexColor("#3D9BE7").copy(alpha = 0.18f),
                        hexColor("#ED5787").copy(alpha = 0.18f)
                    )
                )
            )
            .padding(horizontal = 9.dp),
        contentAlignment = Alignment.Center
    ) {
        // lineHeight equals fontSize and maxLines is 1, so the badge stays a single compact line;
        // long text is clipped rather than ellipsized because no overflow is set.
        Text(
            text = text,
            color = themedColor("#4F4F54", "#D1D1D6"),
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 11.sp,
            maxLines = 1
        )
    }
}

@Composable
fun HomeDrawerBenefitIconView(icon: HomeDrawerBenefitIcon, tint: Color) {
    // The when is exhaustive over the enum without an else, so adding an enum value will not
    // compile until it gets a resource here.
    val resource = when (icon) {
        HomeDrawerBenefitIcon.CouponReferral -> ResourceIds.sidebar_benefit_coupon_referral
        HomeDrawerBenefitIcon.Membership -> ResourceIds.sidebar_benefit_membership
        HomeDrawerBenefitIcon.StudentVerification -> ResourceIds.sidebar_benefit_student_verification
        HomeDrawerBenefitIcon.DesktopPet -> ResourceIds.sidebar_benefit_desktop_pet
        HomeDrawerBenefitIcon.MultiChat -> ResourceIds.sidebar_benefit_multi_chat
        HomeDrawerBenefitIcon.Savings -> ResourceIds.sidebar_benefit_savings
        HomeDrawerBenefitIcon.DailySignIn -> ResourceIds.sidebar_benefit_daily_sign_in
        HomeDrawerBenefitIcon.More -> ResourceIds.sidebar_benefit_more
    }
    // contentDescription is null, so accessibility services skip the icon and the row's title text
    // carries the meaning. The caller's color tints every pixel of the resource.
    Image(
        painter = painterResource(resource),
        contentDescription = null,
        modifier = Modifier.size(19.dp),
        colorFilter = ColorFilter.tint(tint)
    )
}

@Composable
fun HomeDrawerBenefitRow(
    title: String,
    icon: HomeDrawerBenefitIcon,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    badge: String? = null,
    subtitle: String? = null,
    enabled: Boolean = true,
    studentDiscount: Boolean = false
) {
    // The seed is passed to measureEntry with "drawer". Membership maps to "membershipplan". Unlisted icons
    // use the lowercased enum name, so MultiChat gives "sidebar.multichat" and DailySignIn gives
    // "sidebar.dailysignin".
    val idSeed = when (icon) {
        HomeDrawerBenefitIcon.CouponReferral -> "coupon_referral"
        HomeDrawerBenefitIcon.Membership -> "membershipplan"
        HomeDrawerBenefitIcon.StudentVerification -> "student_verification"
        HomeDrawerBenefitIcon.DesktopPet -> "desktop_pet"
        else -> icon.name.lowercase()
    }
    val primary = themedColor("#202123", "#F4F6F8")
    // MultiChat gets no interaction source, so its row shows no press ripple at all. The clickable
    // below then receives null and the overlay Box further down is skipped.
    val interaction = if (icon == HomeDrawerBenefitIcon.MultiChat) null else remember { MutableInteractionSource() }
    // These heights must match the 41dp per row that HomeDrawerBenefitsCard reserves in its
    // minimum height.
    val heightValue = if (studentDiscount) 44 else 41
    val rowModifier = modifier
        .measureEntry("sidebar.$idSeed", "drawer")
        .fillMaxWidth()
        .height(heightValue.dp)
        .then(
            if (studentDiscount) {
                // The clip comes before the background so the fill follows the rounded corners.
                // Both come before clickable, so the press area is clipped to the same shape.
                Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(themedColor("#FFFFFF", "#303030"))
            } else {
                Modifier
            }
        )
        .clickable(
            interactionSource = interaction,
            indication = null,
            enabled = enabled,
            role = Role.Button,
            onClick = onClick
        )
        .then(
            if (icon == HomeDrawerBenefitIcon.More) {
                // Only the More row gets this extra description on top of the Button role set by
                // clickable. mergeDescendants = false leaves the child Text nodes separate.
                Modifier.semantics(mergeDescendants = false) {
                    role = Role.Button
                    contentDescription = "更多"
                }
            } else {
                Modifier
            }
        )
    Box(
        modifier = rowModifier,
        contentAlignment = Alignment.Center
    ) {
        // clickable is given indication = null, so the ripple is drawn by this matchParentSize
        // Box, which reads the same interaction source. As the first child it draws beneath the
        // Row, and it is unaffected by the Row's disabled alpha.
        if (interaction != null) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .indication(interaction, ripple())
            )
        }
        // A disabled row is drawn at 50% alpha but keeps its layout, so toggling enabled never
        // shifts neighbouring rows. The CouponReferral row uses a 11dp end padding to leave room
        // for its trailing artwork.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .alpha(if (enabled) 1f else 0.5f)
                .padding(
                    start = if (studentDiscount) 14.dp else 12.dp,
                    end = if (icon == HomeDrawerBenefitIcon.CouponReferral) 11.dp else 18.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HomeDrawerBenefitIconView(icon, primary)
            Spacer(Modifier.width(10.dp))
            // This inner Row takes all remaining width. The title's weight(1f, fill = false) lets
            // it shrink and ellipsize when a badge is present, without stretching when it is
            // short, so the badge sits right after the title text.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f, fill = false),
                    color = primary,
                    fontSize = 15.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(450),
                    letterSpacing = 0.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                if (badge != null) {
                    Spacer(Modifier.width(10.dp))
                    HomeDrawerBenefitBadge(badge)
                }
            }
            // Because the inner Row is weighted, the subtitle and any artwork end up pushed to the
            // trailing edge of the row.
            if (subtitle != null) {
                Spacer(Modifier.width(10.dp))
                Text(
                    text = subtitle,
                    color = themedColor(
                        if (icon == HomeDrawerBenefitIcon.CouponReferral) "#999999" else "#5F6673",
                        "#A6ADB8"
                    ),
                    fontSize = if (icon == HomeDrawerBenefitIcon.CouponReferral) 14.sp else 12.sp,
                    lineHeight = 20.sp,
                    fontWeight = if (icon == HomeDrawerBenefitIcon.CouponReferral) FontWeight.Light else FontWeight.Normal,
                    letterSpacing = 0.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The referral artwork is drawn only when a subtitle is present, so a
                // CouponReferral row with a null subtitle shows no artwork.
                if (icon == HomeDrawerBenefitIcon.CouponReferral) {
                    Spacer(Modifier.width(7.dp))
                    Image(
                        painter = painterResource(ResourceIds.sidebar_referral_artwork),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
        }
    }
}

@Composable
fun HomeDrawerBenefitsCard(
    planKey: String,
    dailySignInState: DailySignInSettingsState,
    onOpenMultiChat: () -> Unit,
    onOpenSavings: () -> Unit,
    onOpenStudentVerification: () -> Unit,
    onOpenMembershipPlan: () -> Unit,
    onDailySignIn: () -> Unit,
    onOpenDesktopPet: () -> Unit,
    modifier: Modifier = Modifier,
    showMoreBenefits: Boolean,
    moreBenefitsExpanded: MutableState<Boolean>,
    showStudentDiscount: Boolean,
    onOpenCouponReferral: (() -> Unit)?
) {
    val signInPhase = dailySignInState.phase
    val resolvedPlan = MemberHelper.normalizeKey(planKey)
    // A "pro" key always shows the Pro badge. Otherwise the student badge appears only when
    // showStudentDiscount is true and getPlanRank does not return Int.MAX_VALUE for the normalized
    // key. In every other case the Membership row has no badge.
    val membershipBadge = if (resolvedPlan == "pro") {
        "Pro"
    } else if (showStudentDiscount && MemberHelper.getPlanRank(resolvedPlan) != Int.MAX_VALUE) {
        "学生限时8折"
    } else {
        null
    }
    // When the phase is Hidden, the sign-in row is never drawn, whatever the expansion state is.
    val displayDailySignIn = signInPhase != DailySignInSettingsPhase.Hidden
    // Minimum height is reserved at 41dp per row.
    val rowCount = 4 +
        (if (showMoreBenefits) 1 else 0) +
        (if (displayDailySignIn && (!showMoreBenefits || moreBenefitsExpanded.value)) 1 else 0)
    // The 6dp added to the row total covers the 3dp vertical padding on each side. Example:
    // showMoreBenefits false and sign-in visible give rowCount 5, so the minimum is 5 × 41 + 6 =
    // 211dp.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = (rowCount * 41 + 6).dp)
            .padding(vertical = 3.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HomeDrawerBenefitRow("AI群聊", HomeDrawerBenefitIcon.MultiChat, onOpenMultiChat)
        // The referral row appears only when a handler is supplied, so a null callback hides the
        // row instead of rendering it inert.
        if (onOpenCouponReferral != null) {
            HomeDrawerBenefitRow("邀请有礼", HomeDrawerBenefitIcon.CouponReferral, onOpenCouponReferral)
        }
        HomeDrawerBenefitRow("学生认证", HomeDrawerBenefitIcon.StudentVerification, onOpenStudentVerification)
        HomeDrawerBenefitRow("会员计划", HomeDrawerBenefitIcon.Membership, onOpenMembershipPlan, badge = membershipBadge)
        // This repeats the condition used in rowCount; the two must change together or the
        // reserved height will drift from the rows actually drawn.
        if (displayDailySignIn && (!showMoreBenefits || moreBenefitsExpanded.value)) {
            // In Loading, Signing, Signed and Error the row shows dailySignInState.statusText() as
            // a subtitle. The row is clickable only when Available or Error, so Error can be
            // retried while a sign-in in progress or already done cannot be repeated.
            val statusText = when (signInPhase) {
                DailySignInSettingsPhase.Loading,
                DailySignInSettingsPhase.Signing,
                DailySignInSettingsPhase.Signed,
                DailySignInSettingsPhase.Error -> dailySignInState.statusText()
                DailySignInSettingsPhase.Available,
                DailySignInSettingsPhase.Hidden -> null
            }
            HomeDrawerBenefitRow(
                title = "每日签到",
                icon = HomeDrawerBenefitIcon.DailySignIn,
                onClick = onDailySignIn,
                subtitle = statusText,
                enabled = signInPhase == DailySignInSettingsPhase.Available || signInPhase == DailySignInSettingsPhase.Error
            )
        }
        // The last slot is either the More row or DesktopPet, never both. Tapping More sets the
        // shared state to true, and nothing in this file sets it back to false.
        if (moreBenefitsExpanded.value) {
            HomeDrawerBenefitRow("轻松小站", HomeDrawerBenefitIcon.DesktopPet, onOpenDesktopPet)
        } else {
            HomeDrawerBenefitRow("更多", HomeDrawerBenefitIcon.More, { moreBenefitsExpanded.value = true })
        }
    }
}

@Composable
fun HomeDrawerHistoryEmptyState(modifier: Modifier = Modifier) {
    val secondary = themedColor("#999999", "#A6ADB8")
    // The Row has a 22dp minimum height and a 12dp horizontal padding, and the text is limited to
    // one line with an ellipsis.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 22.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clock icon and the text share the secondary color, so the whole placeholder reads as
        // muted.
        androidx.compose.material3.Icon(painterResource(ResourceIds.sidebar_clock), null, Modifier.size(15.dp), secondary)
        Spacer(Modifier.width(7.dp))
        Text(
            text = "暂无历史对话",
            color = secondary,
            fontSize = 15.sp,
            lineHeight = 22.sp,
            fontWeight = FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
