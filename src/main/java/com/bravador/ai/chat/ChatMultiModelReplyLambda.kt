/*
 * Renders the Box content for two screens from one class whose fields are untyped slots shared by
 * both. Each public constructor fixes `kind` and stores its typed arguments in those slots. The
 * shopping constructor reuses slots named for the reply list: primaryText goes in `keys`,
 * productState in `onRetry`, labelText in `onShare`, secondaryText in `onTap`, selection in
 * `contentSlot` and refreshState in `stateHolder`. invoke casts each slot back according to
 * `kind`, so the slot mapping in a constructor and the casts in its branch must always change
 * together. Neither branch reads the BoxScope argument.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.bravador.ai.SpecTheme
import com.bravador.ai.chat.multichat.MultiChatModels
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedSelection
import com.bravador.ai.ui.screens.shopping.ShoppingFeedGridContent
import com.bravador.ai.ui.screens.shopping.ShoppingLandingChrome

// Box content shared by two screens: `kind` 0 lays out the multi-model reply list,
// `kind` 1 lays out the shopping feed grid inside the pull-to-refresh box.
class ChatMultiModelReplyLambda private constructor(
    val kind: Int,
    val items: List<*>,
    val state: Any?,
    val keys: Any?,
    val animateReveal: Boolean,
    val onItemAction: (Any?) -> Unit,
    val layoutOrSlot: Any?,
    val headerSlot: Function<*>,
    val footerSlot: Function<*>,
    val onRetry: Any?,
    val onCopy: (Any?) -> Unit,
    val itemSlot: (Any?) -> Unit,
    val onShare: Any?,
    val onOpen: (Any?) -> Unit,
    val onDismiss: () -> Unit,
    val onSelectModel: (Any?) -> Unit,
    val stateHolder: Any?,
    val trailingSlot: (Any?) -> Unit,
    val badgeSlot: Function<*>,
    val showModelName: Boolean,
    val onTap: Any?,
    val contentSlot: Any?,
) {
    /**
     * Reply-list constructor. It stores replyContext in `state`, revealedModelKeys in `keys` and
     * stateHolder as a Map, which are the positions the kind 0 branch casts back. The lambdas in
     * headerSlot, footerSlot, badgeSlot, onRetry and onShare take two or three arguments, matching
     * the casts in that branch.
     */
    constructor(
        items: List<*>,
        replyContext: MultiModelReplyContext,
        revealedModelKeys: Set<*>,
        animateReveal: Boolean,
        onItemAction: (Any?) -> Unit,
        layoutOrSlot: (Any?, Any?) -> Unit,
        headerSlot: (Any?, Any?, Any?) -> Unit,
        footerSlot: (Any?, Any?) -> Unit,
        onRetry: (Any?, Any?) -> Unit,
        onCopy: (Any?) -> Unit,
        itemSlot: (Any?) -> Unit,
        onShare: (Any?, Any?) -> Unit,
        onOpen: (Any?) -> Unit,
        onDismiss: () -> Unit,
        onSelectModel: (Any?) -> Unit,
        stateHolder: Map<*, *>,
        trailingSlot: (Any?) -> Unit,
        badgeSlot: (Any?, Any?) -> Unit,
        showModelName: Boolean,
        onTap: (Any?) -> Unit,
        contentSlot: (Any?) -> Unit,
    ) : this(
        kind = 0,
        items = items,
        state = replyContext,
        keys = revealedModelKeys,
        animateReveal = animateReveal,
        onItemAction = onItemAction,
        layoutOrSlot = layoutOrSlot,
        headerSlot = headerSlot,
        footerSlot = footerSlot,
        onRetry = onRetry,
        onCopy = onCopy,
        itemSlot = itemSlot,
        onShare = onShare,
        onOpen = onOpen,
        onDismiss = onDismiss,
        onSelectModel = onSelectModel,
        stateHolder = stateHolder,
        trailingSlot = trailingSlot,
        badgeSlot = badgeSlot,
        showModelName = showModelName,
        onTap = onTap,
        contentSlot = contentSlot,
    )

    /**
     * Shopping-feed constructor. Its parameter order differs from slot order: gridState goes to
     * `state`, layout to `layoutOrSlot`, and refreshState to `stateHolder`. Its headerSlot,
     * footerSlot and badgeSlot take no arguments, unlike those of the reply-list constructor, and
     * the else branch casts them to match.
     */
    constructor(
        animateReveal: Boolean,
        gridState: LazyStaggeredGridState,
        items: List<*>,
        primaryText: String,
        secondaryText: String,
        onItemAction: (Any?) -> Unit,
        onCopy: (Any?) -> Unit,
        onDismiss: () -> Unit,
        selection: ShoppingFeedSelection,
        layout: ShoppingFeedLayout,
        itemSlot: (Any?) -> Unit,
        onOpen: (Any?) -> Unit,
        footerSlot: () -> Unit,
        onSelectModel: (Any?) -> Unit,
        productState: ProductSearchState,
        trailingSlot: (Any?) -> Unit,
        showModelName: Boolean,
        labelText: String,
        badgeSlot: () -> Unit,
        headerSlot: () -> Unit,
        refreshState: MutableState<*>,
    ) : this(
        kind = 1,
        items = items,
        state = gridState,
        keys = primaryText,
        animateReveal = animateReveal,
        onItemAction = onItemAction,
        layoutOrSlot = layout,
        headerSlot = headerSlot,
        footerSlot = footerSlot,
        onRetry = productState,
        onCopy = onCopy,
        itemSlot = itemSlot,
        onShare = labelText,
        onOpen = onOpen,
        onDismiss = onDismiss,
        onSelectModel = onSelectModel,
        stateHolder = refreshState,
        trailingSlot = trailingSlot,
        badgeSlot = badgeSlot,
        showModelName = showModelName,
        onTap = secondaryText,
        contentSlot = selection,
    )

    /**
     * The annotation silences unchecked-cast warnings for the casts of untyped slots to function
     * and generic types below.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Any kind other than 0 falls through to the shopping-feed branch.
        when (kind) {
            0 -> {
                // These casts mirror the slot assignments in the reply-list constructor.
                val replyContext = state as MultiModelReplyContext
                val revealedModelKeys = keys as Set<*>
                val layoutHandler = layoutOrSlot as (Any?, Any?) -> Unit
                val headerHandler = headerSlot as (Any?, Any?, Any?) -> Unit
                val footerHandler = footerSlot as (Any?, Any?) -> Unit
                val retryHandler = onRetry as (Any?, Any?) -> Unit
                val shareHandler = onShare as (Any?, Any?) -> Unit
                val modelStates = stateHolder as Map<*, *>
                val badgeHandler = badgeSlot as (Any?, Any?) -> Unit
                val tapHandler = onTap as (Any?) -> Unit
                val contentHandler = contentSlot as (Any?) -> Unit

                // Replies are stacked left-aligned, with 24dp between them.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each item must be a ModelReply. Any other element throws a
                    // ClassCastException during composition.
                    items.forEachIndexed { index, item ->
                        val model = item as ModelReply
                        val modelName = model.modelName
                        // The third argument turns on the reveal animation only when animateReveal
                        // is set, the item is not the first, and its model key is not already in
                        // revealedModelKeys. Example: with three replies and only the second's key
                        // revealed, just the third animates, and index 0 never animates.
                        ChatScreenActions.MultiModelReplyItem(
                            replyContext,
                            model,
                            animateReveal &&
                                index > 0 &&
                                !revealedModelKeys.contains(MultiChatModels.modelKey(modelName)),
                            onItemAction,
                            layoutHandler,
                            headerHandler,
                            footerHandler,
                            retryHandler,
                            onCopy,
                            itemSlot,
                            shareHandler,
                            onOpen,
                            onDismiss,
                            onSelectModel,
                            modelStates,
                            trailingSlot,
                            badgeHandler,
                            showModelName,
                            tapHandler,
                            contentHandler,
                        )
                    }
                }
            }

            else -> {
                // These casts mirror the slot assignments in the shopping-feed constructor.
                val listState = state as LazyStaggeredGridState
                val primaryText = keys as String
                val secondaryText = onTap as String
                val selection = contentSlot as ShoppingFeedSelection
                val layout = layoutOrSlot as ShoppingFeedLayout
                val footerHandler = footerSlot as () -> Unit
                val productState = onRetry as ProductSearchState
                val labelText = onShare as String
                val badgeHandler = badgeSlot as () -> Unit
                val headerHandler = headerSlot as () -> Unit
                val refreshState = stateHolder as MutableState<*>

                // In this branch, `animateReveal` holds the first Boolean of the shopping
                // constructor. It is passed to updateChrome on every composition and also decides
                // whether the theme colors below are applied.
                ShoppingLandingChrome.updateChrome(0, animateReveal)
                if (!animateReveal) {
                    // The fixed white and black colors are applied only when the flag is false.
                    SpecTheme.themeColors("#FFFFFF", "#000000")
                }

                // The grid content lambda is rebuilt only when one of these keys changes.
                // refreshState is captured inside but is not a key, so swapping in a different
                // refreshState object on its own does not rebuild the content.
                val gridContent = remember(
                    items,
                    primaryText,
                    secondaryText,
                    onItemAction,
                    onCopy,
                    onDismiss,
                    selection,
                    layout,
                    itemSlot,
                    onOpen,
                    footerHandler,
                    onSelectModel,
                    productState,
                    trailingSlot,
                    showModelName,
                    labelText,
                    badgeHandler,
                    headerHandler,
                ) {
                    // Arguments follow ShoppingFeedGridContent's order, with selection, layout and
                    // productState ahead of the item list, not the constructor's order.
                    ShoppingFeedGridContent(
                        selection,
                        layout,
                        productState,
                        items,
                        primaryText,
                        secondaryText,
                        onItemAction,
                        onCopy,
                        onDismiss,
                        itemSlot,
                        onOpen,
                        footerHandler,
                        onSelectModel,
                        refreshState,
                        trailingSlot,
                        showModelName,
                        labelText,
                        badgeHandler,
                        headerHandler,
                    )
                }

                // A single fixed column makes the staggered grid lay out as a vertical list. The
                // "feed.products" test tag lets UI tests find it, and the padding leaves 12dp at
                // each side and 4dp at the bottom but none at the top.
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(1),
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("feed.products"),
                    state = listState,
                    contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 4.dp),
                    verticalItemSpacing = 0.dp,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    content = gridContent,
                )
            }
        }
    }
}
