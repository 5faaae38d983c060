/*
 * Renders one of three pieces of Compose UI from a single `Function3` object: a context-menu item
 * forwarded to `ContextMenuScope.a`, a filtered savings section inside a lazy list item, or a
 * membership plan feature card. Each public constructor packs its arguments into the same seven
 * generic slots and fixes `kind` to 0, 1 or 2. `invoke` branches on `kind`, casts the slots back
 * to their types and passes its own three arguments through unchanged. Every read of a slot is an
 * unchecked cast, so slot contents must match the chosen `kind`.
 */
package androidx.compose.foundation.contextmenu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.z
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.member.FeatureItem
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.member.MemberProQuote
import com.bravador.ai.savings.SavingsConfig
import com.bravador.ai.savings.SavingsGroup
import com.bravador.ai.savings.SavingsSection
import com.bravador.ai.savings.SavingsSectionContent
import com.bravador.ai.savings.mutedTextColor
import com.bravador.ai.ui.screens.member.MemberComposableContent
import com.bravador.ai.ui.screens.member.MemberComposableContentSource
import com.bravador.ai.ui.screens.member.MemberDesktopFeatureGroup
import com.bravador.ai.ui.screens.member.PlanFeatureRow
import com.bravador.ai.ui.screens.member.getBorderColor

class e private constructor(
    val kind: Int,
    val content: Any?,
    val data: Any?,
    val extra: Any?,
    val enabled: Boolean,
    val state: Any?,
    val callback: Any?,
): Function3<Any?, Any?, Any?, Any?> {
    /**
     * Kind 0 stores `leadingIcon` in `state` and `onClick` in `callback`, so slot names do not
     * describe their contents here.
     */
    constructor(label: Function2<*, *, *>, scope: ContextMenuScope, modifier: Modifier, enabled: Boolean, leadingIcon: Function3<*, *, *, *>, onClick: Function0<*>) : this(0, label, scope, modifier, enabled, leadingIcon, onClick)
    /**
     * Kind 1 allows a null section, which makes the item render nothing; `label` goes into `extra`
     * and `valueState` into `state`.
     */
    constructor(section: SavingsSection?, config: SavingsConfig, enabled: Boolean, label: String, valueState: MutableState<String>, onItemClick: (String?) -> Unit) : this(1, section, config, label, enabled, valueState, onItemClick)
    /**
     * Kind 2 stores the selected plan in `state` and the feature list in `callback`.
     */
    constructor(source: MemberComposableContentSource, extraFeatures: List<*>, quote: MemberProQuote, plan: MemberPlan?, enabled: Boolean, features: List<FeatureItem>) : this(2, source, extraFeatures, quote, enabled, plan, features)

    /**
     * Draws a copy of the section with unavailable entries removed, or a fixed message when
     * nothing is left.
     */
    @Suppress("UNCHECKED_CAST")
    private val savingsItemContent: @Composable LazyItemScope.() -> Unit = {
        val section = content as SavingsSection?
        if (section != null) {
            val config = data as SavingsConfig
            val label = extra as String
            val valueState = state as MutableState<String>
            val onItemClick = callback as (String?) -> Unit
            val availability = config.availability
            // An item is hidden only when `availability` maps its id exactly to "none"; ids absent
            // from the map give null and stay visible.
            val filteredItems = section.items.filter { availability[it.id] != "none" }
            val filteredFeaturedItem = section.featuredItem?.takeIf { availability[it.id] != "none" }
            // A group survives only if it keeps at least one item or its featured item. For
            // example, a group whose two items both map to "none" and which has no featured item
            // is dropped.
            val filteredGroups = section.groups
                .mapNotNull { group ->
                    val groupItems = group.items.filter { availability[it.id] != "none" }
                    val groupFeaturedItem = group.featuredItem?.takeIf {
                        availability[it.id] != "none"
                    }
                    if (groupItems.isEmpty() && groupFeaturedItem == null) {
                        null
                    } else {
                        SavingsGroup(
                            id = group.id,
                            title = group.title,
                            description = group.description,
                            layout = group.layout,
                            items = groupItems,
                            featuredItem = groupFeaturedItem
                        )
                    }
                }
            // Every field except the filtered lists and featured item is copied unchanged, so only
            // available entries reach `SavingsSectionContent`.
            val filteredSection = SavingsSection(
                id = section.id,
                title = section.title,
                description = section.description,
                shortTitle = section.shortTitle,
                items = filteredItems,
                groups = filteredGroups,
                featuredItem = filteredFeaturedItem,
                marker = section.marker,
                markerBackgroundColor = section.markerBackgroundColor,
                markerTextColor = section.markerTextColor
            )
            val visibleCards = filteredItems + listOfNotNull(filteredFeaturedItem)
            // This combined list is used only to test for emptiness. A section with no top-level
            // items but one group holding one available item still counts as non-empty.
            val visibleItems =
                filteredGroups.flatMap { group ->
                    group.items + listOfNotNull(group.featuredItem)
                } + visibleCards
            // The message colour follows `enabled` through `mutedTextColor`.
            if (visibleItems.isEmpty()) {
                Text(
                    text = "当前暂无相关优惠",
                    modifier = Modifier.padding(16.dp),
                    color = mutedTextColor(enabled)
                )
            } else {
                val value = valueState.value
                // Keyed on `valueState`, so the same setter is reused across recompositions until
                // a different state object is passed. Reading `.value` above makes this content
                // recompose when the value changes.
                val onValueChange = remember(valueState) {
                    { newValue: String -> valueState.value = newValue }
                }
                SavingsSectionContent(filteredSection, enabled, label, value, onValueChange, onItemClick)
            }
        }
    }

    /**
     * Builds the plan card: header row, optional badge row, divider, feature rows, then optional
     * extra features.
     */
    @Suppress("UNCHECKED_CAST")
    private val planFeatureCardContent: @Composable ColumnScope.() -> Unit = {
        val source = content as MemberComposableContentSource
        val extraFeatures = data as List<*>
        val quote = extra as MemberProQuote
        val selectedPlan = state as MemberPlan?
        val features = callback as List<FeatureItem>
        Column(
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header row's content is the result of `z` for this quote, plan, flag and source,
            // cast to a `FlowRowScope` lambda and run on this row's scope.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalArrangement = Arrangement.spacedBy(4.dp),
                itemVerticalAlignment = Alignment.CenterVertically
            ) {
                (z(quote, selectedPlan, enabled, source) as @Composable FlowRowScope.() -> Unit)(this)
            }
            // The badge row appears only when all three conditions hold. Otherwise the divider
            // follows the header directly.
            if (source.showsMembershipBadge && source.badgeTitle != null && source.badgeColor != null) {
                FlowRow(
                    modifier = Modifier.padding(top = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    itemVerticalAlignment = Alignment.CenterVertically
                ) {
                    (MemberComposableContent(source, 2) as @Composable FlowRowScope.() -> Unit)(this)
                }
            }
            HorizontalDivider(
                modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
                color = getBorderColor()
            )
            // Adds one `PlanFeatureRow` per feature in list order; an empty list leaves an empty
            // column.
            Column {
                features.forEach { feature ->
                    PlanFeatureRow(feature)
                }
            }
            // The 24dp spacer is added only together with the extra feature group, so an empty
            // list adds no trailing gap.
            if (extraFeatures.isNotEmpty()) {
                Spacer(Modifier.height(24.dp))
                MemberDesktopFeatureGroup(extraFeatures)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Only kind 0 returns the callee's result; the other kinds return `Unit`.
        if (kind == 0) {
            return ContextMenuScope.a(
                content as Function2<*, *, *>,
                data as ContextMenuScope,
                extra as Modifier,
                enabled,
                state as Function3<*, *, *, *>,
                callback as Function0<*>,
                p1 as ContextMenuColors,
                p2 as Composer,
                p3 as Int
            )
        }
        // Composable lambdas compile to functions that also take the composer and its change flags.
        if (kind == 1) {
            (savingsItemContent as Function3<Any?, Any?, Any?, Any?>).invoke(p1, p2, p3)
            // Kind 1 returns here so it never falls through to the plan card.
            return Unit
        }
        (planFeatureCardContent as Function3<Any?, Any?, Any?, Any?>).invoke(p1, p2, p3)
        // Any `kind` other than 0 or 1 reaches the plan card. Only the three constructors set
        // `kind`, because the primary constructor is private.
        return Unit
    }
}
