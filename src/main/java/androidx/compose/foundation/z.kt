/*
 * Bundles eight composable bodies behind one Function3, so a single class can stand in for several
 * lambdas. The Int field a picks the body, and the fields e, c, d and b carry the values that body
 * captured. Each secondary constructor fixes a and puts its arguments into the slots its body
 * reads back. When invoked, bodies 0 to 2 treat the first argument as a Modifier and return the
 * callee's result. The others ignore that argument or read PaddingValues from it, check the
 * composer's change flags, then either emit UI or skip to the group end, and return Unit.
 */
package androidx.compose.foundation

import androidx.compose.foundation.contextmenu.g_2
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.ToggleableKt
import androidx.compose.foundation.text.TextFieldScrollKt
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.ComposeBlockLambda
import com.bravador.ai.chat.share.ShareComposeLambda2
import com.bravador.ai.chat.skills.ChatSkillsPalette
import com.bravador.ai.chat.skills.chatSkillsCenteredState
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsListCardRow
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.member.MemberProQuote
import com.bravador.ai.member.MemberUtils
import com.bravador.ai.savings.SavingsTopBar
import com.bravador.ai.ui.screens.member.MemberOrderCard
import com.bravador.ai.ui.screens.member.MemberPlanCardBadges
import com.bravador.ai.ui.screens.member.PlanPriceText
import com.bravador.ai.ui.screens.member.getCardColor
import com.bravador.ai.ui.screens.member.getTitleColor

/**
 * Holds several composable lambda bodies in one class; [a] selects which body [invoke] runs.
 */
class z(
    @JvmField val a: Int,
    @JvmField val e: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val b: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes a at 7, which has no case of its own and so runs the else body. The badges go to d and
     * the language flag goes to b.
     */
    constructor(quote: MemberProQuote?, plan: MemberPlan, chinese: Boolean, badges: MemberPlanCardBadges) :
        this(7, quote, plan, badges, chinese)

    /**
     * Unlike the others, this constructor takes the body number from the caller. Text lands in e,
     * extra in c and action in d, so kind must name a body whose casts accept those slots, or
     * invoke fails.
     */
    constructor(flag: Boolean, text: String?, extra: Any?, action: () -> Unit, kind: Int) :
        this(kind, text, extra, action, flag)

    /**
     * Stores onValue in e, onSecond in c and onFirst in d for body 5. That body reads them back
     * from the same slots and hands them to SavingsTopBar in the order onFirst, onValue, onSecond.
     */
    constructor(flag: Boolean, onFirst: () -> Unit, onValue: (Any?) -> Unit, onSecond: () -> Unit) :
        this(5, onValue, onSecond, onFirst, flag)

    /**
     * For body 4, text goes to e and onValue goes to c, the reverse of the order in which they are
     * passed.
     */
    constructor(flag: Boolean, onValue: (Any?) -> Unit, text: String?, action: () -> Unit) :
        this(4, text, onValue, action, flag)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Every value of a other than 0 to 6 falls through to the else body, not only 7.
        when (a) {
            0 -> {
                // Body 0 returns whatever ClickableKt.c returns. Label and role may be null, but
                // onClick in d must be non-null because it is cast to a non-null function type.
                val label = e as String?
                val role = c as Role?
                val onClick = d as () -> Unit
                // Only bodies 0 to 2 use arg as a Modifier, and an argument that is not a Modifier
                // fails this cast.
                val modifier = arg as Modifier
                val composer = composerArg as Composer
                val changed = changedArg as Int
                return ClickableKt.c(b, label, role, onClick, modifier, composer, changed)
            }
            1 -> {
                // Unlike label in body 0, e must hold a non-null ToggleableState here, and b is
                // passed as the second argument rather than the first.
                val state = e as ToggleableState
                val role = c as Role?
                val onClick = d as () -> Unit
                val modifier = arg as Modifier
                val composer = composerArg as Composer
                val changed = changedArg as Int
                return ToggleableKt.a(state, b, role, onClick, modifier, composer, changed)
            }
            2 -> {
                // Here e must be non-null, while the overscroll effect in c and the interaction
                // source in d may be null.
                val position = e as TextFieldScrollerPosition
                val effect = c as OverscrollEffect?
                val source = d as MutableInteractionSource?
                val modifier = arg as Modifier
                val composer = composerArg as Composer
                val changed = changedArg as Int
                return TextFieldScrollKt.b(position, b, effect, source, modifier, composer, changed)
            }
            3 -> {
                val title = e as String?
                val palette = c as ChatSkillsPalette
                val action = d as () -> Unit
                val padding = arg as PaddingValues
                val composer = composerArg as Composer
                var changed = changedArg as Int
                // When bits 1 and 2 of changed are both clear, the caller gave no verdict on
                // padding, so the composer is asked: 4 marks it changed and 2 marks it the same as
                // last time.
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(padding)) 4 else 2
                }
                // The body is skipped only when changed and 0x13 equals 18, meaning bit 16 and bit
                // 2 are set and bit 1 is clear. For example, changed 16 with an unchanged padding
                // becomes 18 and skips, while a changed padding gives 20 and runs.
                if (composer.shouldExecute(changed and 0x13 != 18, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1294627474, changed, -1,
                            "com.bravador.ai.chat.skills.ChatSkillDetailStateScreen.<anonymous> (ChatSkillsUi.kt:781)",
                        )
                    }
                    // The content lambda captures padding, title, palette, action and b, so the
                    // centered-state child sees the values from this call.
                    chatSkillsCenteredState(
                        rememberComposableLambda(
                            -1263320406, true,
                            ComposeBlockLambda(3, padding, title, palette, action, b), composer, 54,
                        ),
                        composer, 6,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // No trace event is started on the skip path, so none needs ending here.
                    composer.skipToGroupEnd()
                }
                // Bodies 3 to 7 return Unit whether or not their content ran.
                return Unit
            }
            4 -> {
                val onValue = c as (Any?) -> Unit
                val text = e as String?
                val action = d as () -> Unit
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Bodies 4 to 7 share this skip rule with mask 0x11: they skip only when bit 16 is
                // set and bit 1 is clear, and none of them reads arg.
                if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -5828897, changed, -1,
                            "com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsBookmarksPage.<anonymous>.<anonymous>.<anonymous> (HomeWebBrowserSettingsSheet.kt:1363)",
                        )
                    }
                    // Box(Modifier.padding(bottom = 10.dp), Alignment.TopStart) laid out by hand
                    val modifier = Modifier.padding(bottom = 10.dp)
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val keyHash = composer.compositeKeyHashCode
                    // Folds the 64-bit key hash into an Int by xoring its high half into its low
                    // half. For example, a high word of 1 and a low word of 3 yield 2.
                    val hash = (keyHash xor (keyHash ushr 32)).toInt()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val constructor = ComposeUiNode.Constructor
                    // The applier check comes before startReusableNode, so no node is opened when
                    // there is no applier.
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    // A new node is created only while the composer is inserting. On recomposition
                    // the existing node is reused, and the updater below works on whichever node
                    // is current.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater<ComposeUiNode>(composer)
                    // The measure policy and local map go in while the node is open and before any
                    // child is emitted.
                    androidx.camera.video.a_2.x(
                        ComposeUiNode.Companion, updater.composer, policy, updater.composer, localMap,
                    )
                    // The materialized modifier goes to updater.set together with the value a_2.s
                    // returns for the folded hash.
                    updater.set(
                        materialized,
                        androidx.camera.video.a_2.s(ComposeUiNode.Companion, updater.composer, hash, updater.composer),
                    )
                    // Composed between startReusableNode and endNode, this row becomes the child
                    // of the node. Its inner lambda captures b, onValue, text and action.
                    HomeWebBrowserSettingsListCardRow(
                        0,
                        1,
                        rememberComposableLambda(
                            2000887054, true,
                            ShareComposeLambda2(b, onValue, text, action), composer, 54,
                        ),
                        composer, 438,
                    )
                    // Closes the node opened by startReusableNode. It sits inside the executed
                    // branch, so the skip path needs no matching call.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val onFirst = d as () -> Unit
                val onValue = e as (Any?) -> Unit
                val onSecond = c as () -> Unit
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            2146717864, changed, -1,
                            "com.bravador.ai.savings.SavingsHubContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SavingsHubContent.kt:142)",
                        )
                    }
                    // b is passed first, then the three callbacks in the order onFirst, onValue,
                    // onSecond, which matches the slots d, e, c.
                    SavingsTopBar(b, onFirst, onValue, onSecond, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                // The order may be null and is forwarded as is, together with b and the two
                // callbacks from c and d.
                val order = e as MemberOrder?
                val onFirst = c as (Any?) -> Unit
                val onSecond = d as (Any?) -> Unit
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            493215534, changed, -1,
                            "com.bravador.ai.ui.screens.member.MemberOrdersContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MemberScreens.kt:1384)",
                        )
                    }
                    MemberOrderCard(order, b, onFirst, onSecond, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val quote = e as MemberProQuote?
                val plan = c as MemberPlan
                val badges = d as MemberPlanCardBadges
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -833448359, changed, -1,
                            "com.bravador.ai.ui.screens.member.PlanFeatureCard.<anonymous>.<anonymous>.<anonymous> (MemberScreens.kt:2792)",
                        )
                    }
                    // One value drives both the end padding and the horizontal gap between badges,
                    // while rows sit 4 dp apart.
                    val spacing = 5f
                    val modifier = Modifier.padding(end = spacing.dp)
                    // The badge lambda passed to FlowRow captures plan and badges, and the price
                    // text is emitted after the row.
                    FlowRow(
                        modifier,
                        Arrangement.spacedBy(spacing.dp),
                        Arrangement.spacedBy(4.dp),
                        Alignment.CenterVertically,
                        0,
                        0,
                        rememberComposableLambda(-764805932, true, g_2(16, plan, badges), composer, 54),
                        composer,
                        1576374,
                        48,
                    )
                    var price: String
                    // With a quote, the quote's amount is formatted, and a suffix is added only
                    // when plan.period is exactly "month". The flag b selects which of two format
                    // strings is used, so "12" becomes "12 / month" when b is false; any other
                    // period keeps the bare price.
                    if (quote != null) {
                        price = MemberUtils.formatPrice(quote.amount)
                        if (plan.period == "month") {
                            price = String.format(if (b) "%s / \u6708" else "%s / month", price)
                        }
                    } else {
                        // Without a quote, a plan with no price shows a fixed placeholder, and any
                        // other plan uses planPriceLabel.
                        price = if (MemberUtils.hasNoPrice(plan)) {
                            "\u2014"
                        } else {
                            MemberHelper.planPriceLabel(plan)
                        }
                    }
                    val titleColor = getTitleColor()
                    val cardColor = getCardColor()
                    // Takes titleLarge from the current theme and overrides only size, weight and
                    // line height, keeping its other settings.
                    val titleLarge = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).titleLarge
                    val fontSize = 19.sp
                    val lineHeight = 26.sp
                    // The subtitle is null whenever quote is null, so only quoted prices carry
                    // one, and null is passed after the two colors.
                    PlanPriceText(
                        price,
                        titleLarge.copy(fontSize = fontSize, fontWeight = FontWeight(600), lineHeight = lineHeight),
                        quote?.subtitle,
                        titleColor,
                        cardColor,
                        null,
                        composer,
                        0,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
