/*
 * Packs several unrelated composable bodies into one Function3 class: each public constructor
 * stores a case number, a boolean and six arguments in the generic slots first to sixth, and
 * invoke dispatches on that case number. Case 0 passes the slots and the Modifier argument
 * straight to e. Cases 1 to 5 run a private composable with the caller's composer and integer
 * flags. Those cases draw inbox category tabs that scroll only when they overflow, a savings
 * search field, filtered savings search results, a file action menu, and a shopping feed footer.
 * Every case reads its slots back with unchecked casts, so each constructor's slot order must
 * match the casts in its case.
 */
package androidx.compose.foundation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.contextmenu.provider.b_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.o_2
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.homev2.adapters.chat.SelectionSemantics
import com.bravador.ai.inbox.InboxCallbackAction
import com.bravador.ai.inbox.InboxPalette
import com.bravador.ai.savings.ClearSearchAction
import com.bravador.ai.savings.SavingsDivider
import com.bravador.ai.savings.SavingsItem
import com.bravador.ai.savings.SavingsItemRow
import com.bravador.ai.savings.SavingsPage
import com.bravador.ai.savings.SavingsSearchField
import com.bravador.ai.savings.SavingsTextTransform
import com.bravador.ai.savings.SearchFieldAction
import com.bravador.ai.savings.SelectItemAction
import com.bravador.ai.savings.savingsPrimaryTextColor
import com.bravador.ai.savings.savingsSecondaryTextColor
import com.bravador.ai.shopping.ShoppingFeedState
import com.bravador.ai.shopping.ShoppingLocationState
import com.bravador.ai.tabbitspace.FileMenuAction
import com.bravador.ai.tabbitspace.BravadorSpaceFile
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import com.bravador.ai.ui.screens.shopping.FeedNotice
import com.bravador.ai.ui.screens.shopping.FeedStatusSemantics
import com.bravador.ai.ui.screens.shopping.FeedStatusText
import com.bravador.ai.ui.screens.shopping.ShoppingFeedButtons
import com.bravador.ai.ui.screens.shopping.shoppingLandingAccent
import kotlinx.coroutines.CoroutineScope
import app.ui.dialog.FloatingMenuDivider
import app.ui.dialog.FloatingMenuItem
import app.ui.dialog.roleClickable

/**
 * A slot's meaning depends on caseIndex, and a constructor's parameter order is not its slot
 * order: for example, the results constructor stores label in first and page in second.
 */
@Suppress("UNCHECKED_CAST")
class y_2 private constructor(
    val caseIndex: Int,
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds case 3, the savings search results. Slots are label in first, page in second,
     * queryState in third, searchState in fourth, selectedState in fifth and onItemAction in
     * sixth.
     */
    constructor(
        page: SavingsPage,
        queryState: MutableState<String?>,
        flag: Boolean,
        searchState: MutableState<*>,
        label: String?,
        selectedState: MutableState<String?>,
        onItemAction: (SavingsItem) -> Unit
    ) : this(3, flag, label, page, queryState, searchState, selectedState, onItemAction)

    /**
     * p1 is the Modifier for case 0 and the scope receiver for the other cases; p2 and p3 are the
     * composer and the integer flags, forwarded unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        // Case 0 returns whatever e returns and never reaches Content; every other case returns
        // Unit.
        if (caseIndex == 0) {
            return e(
                flag,
                first as String?,
                third as Role?,
                second as String?,
                fourth as (() -> Unit)?,
                fifth as (() -> Unit)?,
                sixth as (() -> Unit)?,
                p1 as Modifier,
                composer,
                changed
            )
        }
        // The remaining cases are composable content run with the caller's composer.
        val content: @Composable (Any?) -> Unit = { scopeReceiver -> Content(scopeReceiver) }
        (content as Function3<Any?, Composer, Int, Any?>).invoke(p1, composer, changed)
        return Unit
    }

    @Composable
    private fun Content(scopeReceiver: Any?) {
        // Any case number outside 1 to 4 falls through to the shopping footer, and case 5 is the
        // only constructor that produces it.
        when (caseIndex) {
            // Only case 1 casts the receiver, so only this case needs p1 to be a
            // BoxWithConstraintsScope; the other cases ignore it.
            1 -> InboxCategoryTabs(scopeReceiver as BoxWithConstraintsScope)
            2 -> SavingsSearchItem()
            3 -> SavingsSearchResults()
            4 -> FileMenuItems()
            else -> ShoppingFeedFooter()
        }
    }

    /**
     * Reads category key and label pairs, density, text measurer, selected key, select callback
     * and palette from the slots, then lays out one tab per pair in list order.
     */
    @Composable
    private fun InboxCategoryTabs(scope: BoxWithConstraintsScope) {
        val categories = second as ArrayList<Pair<String, String>>
        val density = third as Density
        val measurer = fourth as TextMeasurer
        val selected = first as String?
        val onSelect = fifth as (String) -> Unit
        val palette = sixth as InboxPalette

        // Each tab is its measured label plus 7.dp of padding on both sides.
        val tabWidths = categories.map { (_, label) ->
            7.dp * 2 + with(density) {
                // The label is measured in pixels at 15.sp and converted to dp through the stored
                // density, so the estimate matches the Text drawn below at the same size.
                measurer.measure(label, TextStyle(fontSize = 15.sp)).size.width.toDp()
            }
        }
        // Tabs are at least 48.dp wide; the row scrolls only when they do not fit.
        val contentWidth = tabWidths.sumOf { it.coerceAtLeast(48.dp).value.toDouble() }.toFloat().dp
        // Worked example: tab widths of 34.dp and 74.dp are coerced to 48.dp and 74.dp, for a
        // total of 122.dp. Adding the 14.dp of row padding gives 136.dp. A 120.dp box therefore
        // scrolls, while a 200.dp box fills the width and spaces the tabs evenly.
        val rowModifier = if (7.dp * 2 + contentWidth > scope.maxWidth) {
            Modifier.horizontalScroll(rememberScrollState())
        } else {
            Modifier.fillMaxWidth()
        }
        Row(
            modifier = rowModifier.padding(horizontal = 7.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            for ((key, label) in categories) {
                // The click action and semantics are rebuilt only when their remember keys change,
                // so recomposing with the same selection reuses them.
                val onClick = remember(selected, key, onSelect) { InboxCallbackAction(selected, key, onSelect) }
                val tabSemantics = remember(selected, key) { SelectionSemantics(selected, key, 1) }
                Column(
                    modifier = Modifier
                        .heightIn(min = 48.dp)
                        .widthIn(min = 48.dp)
                        .roleClickable(!flag, Role.Tab, onClick)
                        .semantics(properties = tabSemantics)
                        .padding(horizontal = 7.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        label,
                        color = palette.tabText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight(if (selected == key) 400 else 300),
                        lineHeight = 18.sp,
                        maxLines = 1
                    )
                    o_2.q(6, Modifier, currentComposer, 6)
                    // Unselected tabs still draw a transparent 16.dp by 3.dp bar, so every tab
                    // keeps the same height and selecting one does not shift the row.
                    Box(
                        Modifier
                            .size(16.dp, 3.dp)
                            .background(
                                if (selected == key) palette.indicator else Color.Transparent,
                                CircleShape
                            )
                    )
                }
            }
        }
    }

    /**
     * Case 2 wires the search field. onQueryChange and onClear are remembered with no keys, so
     * they keep the first queryState and searchState they saw. onSearch is rebuilt whenever the
     * keyboard, coroutine scope or list state changes.
     */
    @Composable
    private fun SavingsSearchItem() {
        val page = first as SavingsPage
        val keyboard = second as SoftwareKeyboardController?
        val coroutineScope = third as CoroutineScope
        val listState = fourth as LazyListState
        val queryState = fifth as MutableState<String?>
        val searchState = sixth as MutableState<*>

        val onQueryChange = remember { b_2(queryState, 16) }
        val onClear = remember { ClearSearchAction(1, queryState, searchState) }
        val onSearch = remember(keyboard, coroutineScope, listState) {
            SearchFieldAction(keyboard, coroutineScope, queryState, searchState, listState, 0)
        }
        // The field receives the current query value, which may be null.
        SavingsSearchField(page.strings, queryState.value, flag, onQueryChange, onClear, onSearch)
    }

    /**
     * Case 3 filters every savings item on the page against the whitespace-separated terms of the
     * current query, then shows either a counted result list or an empty state.
     */
    @Composable
    private fun SavingsSearchResults() {
        val page = second as SavingsPage
        val queryState = third as MutableState<String?>
        val searchState = fourth as MutableState<*>
        val label = first as String?
        val selectedState = fifth as MutableState<String?>
        val onItemAction = sixth as (SavingsItem) -> Unit

        val query = queryState.value
        val strings = page.strings
        // The whitespace split can leave empty pieces at either end. Dropping them means input
        // that splits into nothing but whitespace gives no terms, and so no results.
        val terms = Regex("\\s+").split(o_2.h(query, "query", query), 0).filter { it.length > 0 }
        val results: List<SavingsItem> = if (terms.isEmpty()) {
            emptyList()
        } else {
            // Within each section, every group's items come first, each followed by that group's
            // featured item, and then the section's own items and featured item. distinctBy keeps
            // only the first occurrence of a repeated id, so this order decides which copy
            // survives.
            val allItems = ArrayList<SavingsItem>()
            for (section in page.sections) {
                val sectionItems = section.items + listOfNotNull(section.featured)
                val groupItems = ArrayList<SavingsItem>()
                for (group in section.groups) {
                    groupItems.addAll(group.items + listOfNotNull(group.featured))
                }
                allItems.addAll(groupItems + sectionItems)
            }
            allItems.distinctBy { it.id }.filter { item ->
                if (page.itemModes[item.id] == "none") return@filter false
                // Skills only add searchable text for items whose category id is agent_skill.
                val skills = if (item.category.id != "agent_skill") emptyList() else item.skills
                // displayName falls back to the title, and listOfNotNull drops null entries before
                // the pieces are joined with spaces. For example, "solar panel" matches an item
                // with Solar in its title and panel in its description, because each term is
                // checked separately and case-insensitively.
                val haystack = listOfNotNull(
                    item.title,
                    item.displayName ?: item.title,
                    item.description,
                    item.title,
                    item.description,
                    skills.joinToString(" ", transform = SavingsTextTransform(3))
                ).joinToString(" ")
                // Every search term has to occur somewhere in the item's text.
                terms.all { haystack.contains(it, ignoreCase = true) }
            }
        }

        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The empty state covers both a query with no terms and a query that matched nothing.
            if (results.isEmpty()) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(Icons.Default.Search, contentDescription = null, tint = savingsSecondaryTextColor(flag))
                    Text(strings.emptyTitle, color = savingsPrimaryTextColor(flag))
                    Text(strings.emptySubtitle, color = savingsSecondaryTextColor(flag))
                    val onClear = remember { ClearSearchAction(0, searchState, queryState) }
                    Text(
                        strings.clearSearch,
                        modifier = Modifier
                            .heightIn(min = 48.dp)
                            .clickable(role = Role.Button, onClick = onClear)
                            .padding(12.dp),
                        color = savingsPrimaryTextColor(flag)
                    )
                }
            } else {
                // The count is inserted by plain text replacement of every "%d" occurrence, not by
                // format. For example, "%d results" with three items becomes "3 results".
                Text(
                    strings.resultCountFormat.replace("%d", results.size.toString(), false),
                    color = savingsSecondaryTextColor(flag),
                    fontSize = 13.sp
                )
                results.forEachIndexed { index, item ->
                    if (index > 0) {
                        SavingsDivider(flag)
                    }
                    val selected = selectedState.value == item.id
                    // The remembered click action is tied to both the selection state and the
                    // item, so each row keeps its own action across recompositions.
                    val onClick = remember(selectedState, item) { SelectItemAction(1, item, selectedState) }
                    SavingsItemRow(item, flag, label, selected, onClick, onItemAction)
                }
            }
        }
    }

    /**
     * Case 4 builds a file menu of preview, download, an optional conversation entry and delete.
     * Each entry wraps its callback with the file and menuState, using a distinct index from 0 to
     * 3.
     */
    @Composable
    private fun FileMenuItems() {
        val onPreview = first as (BravadorSpaceFile) -> Unit
        val file = second as BravadorSpaceFile
        val onDownload = third as (BravadorSpaceFile) -> Unit
        val onOpenConversation = fourth as (BravadorSpaceFile) -> Unit
        val onDelete = fifth as (BravadorSpaceFile) -> Unit
        val menuState = sixth as MutableState<Boolean>

        val onPreviewClick = remember(onPreview, file) { FileMenuAction(onPreview, file, menuState, 0) }
        FloatingMenuItem("\u9884\u89c8", BravadorFloatingMenuIconKind.Preview, onPreviewClick)
        FloatingMenuDivider()
        val onDownloadClick = remember(onDownload, file) { FileMenuAction(onDownload, file, menuState, 1) }
        FloatingMenuItem("\u4e0b\u8f7d", BravadorFloatingMenuIconKind.Download, onDownloadClick)
        val conversationId = file.source?.conversationId
        // The conversation entry is shown only when the file has a non-blank conversation id.
        if (conversationId != null && !conversationId.isBlank()) {
            // Each divider comes before an entry that is not the first, so the menu never shows
            // two dividers in a row, whether or not the conversation entry appears.
            FloatingMenuDivider()
            val onConversationClick = remember(onOpenConversation, file) {
                FileMenuAction(onOpenConversation, file, menuState, 2)
            }
            FloatingMenuItem(
                "\u67e5\u770b\u539f\u5bf9\u8bdd",
                BravadorFloatingMenuIconKind.Conversation,
                onConversationClick
            )
        }
        FloatingMenuDivider()
        val onDeleteClick = remember(onDelete, file) { FileMenuAction(onDelete, file, menuState, 3) }
        // Delete receives flag as its enabled argument and is the only entry marked destructive.
        FloatingMenuItem(
            "\u5220\u9664",
            BravadorFloatingMenuIconKind.Delete,
            onDeleteClick,
            destructive = true,
            enabled = flag
        )
    }

    /**
     * Case 5 picks exactly one footer state, in order of precedence. First comes missing city with
     * flag set, then missing city alone, then loading. After that come load error, stale feed,
     * page error, a further page token, no products, and finally the end-of-results line.
     */
    @Composable
    private fun ShoppingFeedFooter() {
        val location = second as ShoppingLocationState
        val cityPrompt = first as String?
        val onPickCity = fourth as () -> Unit
        val feed = third as ShoppingFeedState
        val onRefresh = fifth as () -> Unit
        val onLoadMore = sixth as () -> Unit

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (!location.hasCity() && flag) {
                CircularProgressIndicator(modifier = Modifier.padding(16.dp), color = shoppingLandingAccent())
                val statusSemantics = remember { FeedStatusSemantics(8) }
                // The semantics object is remembered with no keys, so it is created once for this
                // composition position.
                FeedStatusText("\u6b63\u5728\u5b9a\u4f4d\u2026", Modifier.semantics(properties = statusSemantics))
            } else if (!location.hasCity()) {
                FeedNotice(
                    message = cityPrompt ?: "\u9009\u62e9\u57ce\u5e02\u540e\u67e5\u770b\u7f8e\u56e2\u4f18\u60e0",
                    actionLabel = "\u9009\u62e9\u57ce\u5e02",
                    onAction = onPickCity
                )
            } else {
                val products = feed.products
                // While either a first load or a next-page load is in progress, the spinner
                // replaces all of the messages below. A feed with both loadError and nextPageToken
                // shows only the retry button.
                if (!feed.isLoading && !feed.isLoadingMore) {
                    if (feed.loadError != null) {
                        // Retry and both refresh notices call onRefresh; the page-error notice and
                        // the load-more button call onLoadMore.
                        TextButton(onClick = onRefresh, content = ShoppingFeedButtons.retry)
                    } else if (feed.isStale) {
                        FeedNotice(
                            message = "\u63a8\u8350\u5df2\u66f4\u65b0\uff0c\u8bf7\u5237\u65b0\u5546\u54c1",
                            actionLabel = "\u5237\u65b0\u5546\u54c1",
                            onAction = onRefresh
                        )
                    } else if (feed.pageError != null) {
                        FeedNotice(message = feed.pageError, onAction = onLoadMore)
                    } else if (feed.nextPageToken != null) {
                        // When more pages exist but no products have been shown yet, a status line
                        // is added above the load-more button.
                        if (products.isEmpty()) {
                            FeedStatusText("\u8fd9\u51e0\u9875\u6682\u65e0\u7b26\u5408\u5f53\u524d\u54c1\u7c7b\u7684\u5546\u54c1\uff0c\u53ef\u7ee7\u7eed\u52a0\u8f7d")
                        }
                        TextButton(
                            onClick = onLoadMore,
                            modifier = Modifier.testTag("feed.more"),
                            content = ShoppingFeedButtons.loadMore
                        )
                    } else if (products.isEmpty()) {
                        FeedNotice(
                            message = "\u6682\u65f6\u6ca1\u6709\u5546\u54c1\uff0c\u8bd5\u8bd5\u5176\u4ed6\u5206\u7c7b",
                            actionLabel = "\u5237\u65b0\u5546\u54c1",
                            onAction = onRefresh
                        )
                    } else {
                        FeedStatusText("\u5df2\u5c55\u793a\u5168\u90e8\u7ed3\u679c", Modifier.padding(12.dp))
                    }
                } else {
                    CircularProgressIndicator(modifier = Modifier.padding(16.dp), color = shoppingLandingAccent())
                    FeedStatusText("\u6b63\u5728\u52a0\u8f7d\u2026")
                }
            }
        }
    }

    /**
     * Builds case 2. Slots are page in first, keyboard in second, coroutineScope in third,
     * listState in fourth, queryState in fifth and searchState in sixth.
     */
    constructor(
        page: SavingsPage,
        flag: Boolean,
        keyboard: SoftwareKeyboardController?,
        coroutineScope: CoroutineScope,
        listState: LazyListState,
        queryState: MutableState<String?>,
        searchState: MutableState<*>
    ) : this(2, flag, page, keyboard, coroutineScope, listState, queryState, searchState)

    /**
     * Builds case 5. Slots are cityPrompt in first, location in second, feed in third, onPickCity
     * in fourth, onRefresh in fifth and onLoadMore in sixth.
     */
    constructor(
        location: ShoppingLocationState,
        flag: Boolean,
        cityPrompt: String?,
        onPickCity: () -> Unit,
        feed: ShoppingFeedState,
        onRefresh: () -> Unit,
        onLoadMore: () -> Unit
    ) : this(5, flag, cityPrompt, location, feed, onPickCity, onRefresh, onLoadMore)

    /**
     * Builds case 1. Slots are selected in first, categories in second, density in third, measurer
     * in fourth, onSelect in fifth and palette in sixth.
     */
    constructor(
        categories: ArrayList<Pair<String, String>>,
        density: Density,
        measurer: TextMeasurer,
        flag: Boolean,
        selected: String?,
        onSelect: (String) -> Unit,
        palette: InboxPalette
    ) : this(1, flag, selected, categories, density, measurer, onSelect, palette)

    /**
     * Builds case 4. Slots are onPreview in first, file in second, onDownload in third,
     * onOpenConversation in fourth, onDelete in fifth and menuState in sixth.
     */
    constructor(
        onPreview: (BravadorSpaceFile) -> Unit,
        file: BravadorSpaceFile,
        onDownload: (BravadorSpaceFile) -> Unit,
        onOpenConversation: (BravadorSpaceFile) -> Unit,
        onDelete: (BravadorSpaceFile) -> Unit,
        flag: Boolean,
        menuState: MutableState<Boolean>
    ) : this(4, flag, onPreview, file, onDownload, onOpenConversation, onDelete, menuState)

    /**
     * Builds case 0. Slots are label in first, secondaryLabel in second, role in third and the
     * three actions in fourth to sixth. invoke passes them to e as label, role, secondaryLabel and
     * then the actions.
     */
    constructor(
        flag: Boolean,
        label: String?,
        role: Role?,
        primaryAction: (() -> Unit)?,
        secondaryAction: (() -> Unit)?,
        tertiaryAction: (() -> Unit)?,
        secondaryLabel: String?
    ) : this(0, flag, label, secondaryLabel, role, primaryAction, secondaryAction, tertiaryAction)
}
