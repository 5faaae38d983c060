/*
 * Builds the Compose UI for an image template gallery shown in a full-screen dialog. The gallery
 * has a header, a row of filter pills, a two-column staggered grid of cover cards loaded page by
 * page, and a bottom sheet that shows one template's detail. ChatImageTemplateGalleryHost owns all
 * the state: the panel controller, a coroutine scope, the selected list item and its loaded
 * detail. The other composables hold no state of their own; they draw what they are given and
 * report taps through callbacks. When a card is tapped, the host opens the detail sheet. Once the
 * detail has loaded, a button tap is mapped through toIntentAction and passed to onAction together
 * with that detail.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import com.bravador.ai.BackButton
import com.bravador.ai.themedColor
import design.TemplateCardRatios
import kotlinx.coroutines.launch

/**
 * Draws one grid card as a cropped cover image on a rounded placeholder background. The whole card
 * is a single clickable button, and the item title is its accessibility label.
 */
@Composable
fun ChatImageTemplateCard(
    item: ChatImageTemplateListItem,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on the raw URL, so sanitizing runs again only when the item's cover URL changes, not
    // on every recomposition.
    val coverUrl = remember(item.coverUrl) { ChatUrlUtils.sanitizeHttpsUrl(item.coverUrl) }
    // The memory and disk cache keys are set to the sanitized URL only when it is non-null. The
    // detail header builds its request the same way, so a card and the detail view of the same
    // template look up the same cache entries.
    val request = remember(context, coverUrl) {
        ImageRequest.Builder(context)
            .data(coverUrl)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .networkCachePolicy(CachePolicy.ENABLED)
            .apply { coverUrl?.let { memoryCacheKey(it).diskCacheKey(it) } }
            .build()
    }
    val cardShape = RoundedCornerShape(14.dp)

    // The card ratio is picked from the preset list by the item id, so it stays stable between compositions
    val ratios = TemplateCardRatios.aspectRatios
    // With no preset ratios, the card falls back to 0.72, which makes it taller than it is wide
    // because aspectRatio is width divided by height.
    val cardAspectRatio = if (ratios.isEmpty()) {
        0.72f
    } else {
        // mod returns a non-negative index even for a negative id. For example, with 5 ratios, id
        // 7 picks index 2 and id -3 also picks index 2. The result is then clamped to 0.58..1.05,
        // so a preset of 1.4 becomes 1.05.
        ratios[item.id.mod(ratios.size)].coerceIn(0.58f, 1.05f)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(cardAspectRatio)
            .clip(cardShape)
            .background(themedColor(lightHex = "#ECEEF3", darkHex = "#303030"))
            .border(
                width = 1.dp,
                color = themedColor(lightHex = "#D9DDE7", darkHex = "#474747").copy(alpha = 0.32f),
                shape = cardShape,
            )
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = item.title }
            .clipToBounds(),
        contentAlignment = Alignment.Center,
    ) {
        // No description is set here, because the enclosing Box already exposes the item title to
        // accessibility services.
        AsyncImage(
            model = request,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Full-width grid footer shown while another page is loading. It is 56dp high, the same height as
 * the pagination error row.
 */
@Composable
fun ChatImageTemplatePaginationLoading() {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
    ) {
        CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.size(20.dp))
        Text(
            text = "正在加载更多",
            color = themedColor(lightHex = "#7D8490", darkHex = "#8A8F98"),
            fontSize = 13.sp,
            modifier = Modifier.padding(start = 8.dp),
        )
    }
}

/**
 * Centered message used by the gallery for both the first-load spinner and the empty or failed
 * states. The spinner appears only when isLoading is true, and the retry button only when
 * buttonText is non-null.
 */
@Composable
fun ChatImageTemplateStatus(
    message: String,
    isLoading: Boolean,
    modifier: Modifier,
    buttonText: String? = null,
    onRetry: () -> Unit = {},
) {
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (isLoading) {
            CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.height(12.dp))
        }
        Text(
            text = message,
            color = themedColor(lightHex = "#4E5562", darkHex = "#D0D6E0"),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
        // onRetry defaults to a no-op, so a caller that passes buttonText must also pass onRetry
        // for the button to do anything.
        if (buttonText != null) {
            TextButton(onClick = onRetry) { Text(buttonText) }
        }
    }
}

/**
 * Lays out the header, the filter bar, a hairline divider and then one body that fills the
 * remaining height through weight(1f). The body is chosen from uiState alone, and every user
 * action is sent back through the callbacks.
 */
@Composable
internal fun ChatImageTemplateGalleryContent(
    uiState: ChatImageTemplatePanelUiState,
    onBack: () -> Unit,
    onSelectFilter: (ChatImageTemplateFilter) -> Unit,
    onRetryInitial: () -> Unit,
    onLoadMore: () -> Unit,
    onSelectItem: (ChatImageTemplateListItem) -> Unit,
    modifier: Modifier,
) {
    val items = uiState.items
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ChatImageTemplateHeader(onBack)
        ChatImageTemplateCategoryBar(uiState.selectedFilter, onSelectFilter)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(themedColor(lightHex = "#D9DDE7", darkHex = "#474747").copy(alpha = 0.45f)),
        )

        // The branches are checked in order. A spinner shows only while the first load runs with
        // no items yet. After that, an empty list shows either the error with a retry button or
        // the plain empty message with no button. Any non-empty list shows the grid, even if a
        // load is still in progress.
        when {
            uiState.isInitialLoading && items.isEmpty() -> {
                ChatImageTemplateStatus(
                    message = "正在加载图片模板",
                    isLoading = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                )
            }
            items.isEmpty() -> {
                ChatImageTemplateStatus(
                    message = uiState.initialErrorMessage ?: "暂无可用图片模板",
                    buttonText = if (uiState.initialErrorMessage != null) "重试" else null,
                    isLoading = false,
                    onRetry = onRetryInitial,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                )
            }
            else -> BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // Two fixed columns with 16dp outer padding and 8dp gaps. Each card takes its
                // height from its own aspect ratio, so the columns fill to different lengths.
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalItemSpacing = 8.dp,
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // With 20 items, lastIndex is 19, so the items at indices 17, 18 and 19 each
                    // launch this effect when they are composed.
                    itemsIndexed(items) { index, item ->
                        // Ask for the next page once the last rows come into view
                        if (index >= items.lastIndex - 2) {
                            // Keying on items.size means the effect does not fire again for the
                            // same list length. Once a page arrives and the size grows, the new
                            // tail items launch it afresh.
                            LaunchedEffect(items.size) { onLoadMore() }
                        }
                        ChatImageTemplateCard(item = item, onClick = { onSelectItem(item) })
                    }

                    // Both footers are full-line items, so they span both columns below the cards
                    // instead of taking a single cell.
                    if (uiState.isLoadingMore) {
                        item(span = StaggeredGridItemSpan.FullLine) { ChatImageTemplatePaginationLoading() }
                    }

                    uiState.paginationErrorMessage?.let { message ->
                        item(span = StaggeredGridItemSpan.FullLine) {
                            // Tapping the error row calls onLoadMore directly; no separate retry
                            // path exists for pagination.
                            ChatImageTemplatePaginationError(
                                message = message,
                                onRetry = onLoadMore,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Entry point that shows the gallery as a dialog while visible is true. It owns the controller,
 * the selection state and the coroutine scope used by every action in the gallery.
 */
@Composable
internal fun ChatImageTemplateGalleryHost(
    visible: Boolean,
    onDismiss: () -> Unit,
    onAction: (ChatImageTemplateActionIntent) -> Unit,
    hasPhoto: Boolean,
    modifier: Modifier,
) {
    // Returning early removes the remembered values below from the composition. The next time the
    // host becomes visible, it creates a new controller and loads the first page again.
    if (!visible) return

    // Remembered without keys, so a single controller and API instance live for as long as the
    // host stays visible.
    val controller = remember { ChatImageTemplatePanelController(ChatImageTemplateApi()) }
    // rememberCoroutineScope ties this scope to the host's composition. Filter, retry and
    // load-more jobs are cancelled when the host leaves.
    val coroutineScope = rememberCoroutineScope()
    // selectedItem decides whether the detail sheet is shown. selectedDetail holds the loaded
    // detail and stays null until openDetail fills it.
    val selectedItem = remember { mutableStateOf<ChatImageTemplateListItem?>(null) }
    val selectedDetail = remember { mutableStateOf<ChatImageTemplateSelection?>(null) }
    // uiState is read from controller.value on each composition and passed down to the content
    // unchanged.
    val uiState = controller.value

    // Keyed on the controller instance, so the first page is requested once for each controller,
    // not on every recomposition.
    LaunchedEffect(controller) { loadInitialPage(controller) }

    // usePlatformDefaultWidth = false lets the content fill the screen width.
    // decorFitsSystemWindows = false lets it draw behind the system bars.
    Dialog(
        onDismissRequest = {
            // Back first closes an open detail, then the whole gallery
            if (selectedItem.value != null) {
                dismissDetail(controller, selectedItem, selectedDetail)
            } else {
                onDismiss()
            }
        },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        // The detail overlay is emitted after the gallery content inside this Box, so it is drawn
        // above the grid and receives touches first.
        Box(modifier = modifier) {
            ChatImageTemplateGalleryContent(
                uiState = uiState,
                onBack = onDismiss,
                onSelectFilter = { coroutineScope.launch { selectFilter(controller, it) } },
                onRetryInitial = { coroutineScope.launch { refreshInitial(controller) } },
                onLoadMore = { coroutineScope.launch { loadMorePage(controller) } },
                onSelectItem = { item -> openDetail(controller, coroutineScope, selectedItem, selectedDetail, item) },
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
            )

            selectedItem.value?.let { item ->
                ChatImageTemplateDetailOverlay(
                    item = item,
                    detail = selectedDetail.value,
                    isLoading = uiState.selectedItemId != null,
                    errorMessage = uiState.selectionErrorMessage,
                    hasPhoto = hasPhoto,
                    onDismiss = { dismissDetail(controller, selectedItem, selectedDetail) },
                    onRetry = { openDetail(controller, coroutineScope, selectedItem, selectedDetail, item, force = true) },
                    // The buttons wait for the detail, so a tap carries the template's prompt and mode.
                    onAction = { action -> selectedDetail.value?.let { onAction(ChatImageTemplateActionIntent(it, action.toIntentAction())) } },
                )
            }
        }
    }
}

/**
 * Horizontally scrolling row with one pill for each ChatImageTemplateFilter entry. The pill equal
 * to selectedFilter is drawn with inverted colors and no border.
 */
@Composable
fun ChatImageTemplateCategoryBar(
    selectedFilter: ChatImageTemplateFilter,
    onSelectFilter: (ChatImageTemplateFilter) -> Unit,
) {
    androidx.compose.foundation.lazy.LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        contentPadding = PaddingValues(horizontal = 16.dp),
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
    ) {
        // LazyRow requires unique keys, so every filter entry must have a distinct title.
        items(ChatImageTemplateFilter.entries, key = { it.title }) { filter ->
            val selected = filter == selectedFilter
            val selectedBackground = themedColor(lightHex = "#111217", darkHex = "#F7F8F8")
            val normalBackground = themedColor(lightHex = "#D9D9D9", darkHex = "#252525")
            val selectedContent = themedColor(lightHex = "#FFFFFF", darkHex = "#010102")
            val normalContent = themedColor(lightHex = "#111217", darkHex = "#F7F8F8")
            // A 999dp corner radius is scaled down to fit the 32dp height, so each pill ends up
            // with fully rounded ends whatever the length of its label.
            val pillShape = RoundedCornerShape(999.dp)

            // The modifiers are ordered on purpose. Clip comes before background and border so
            // both follow the pill shape. Padding comes after clickable so the padding is part of
            // the tap area. wrapContentHeight then centers the single line of text vertically
            // within the 32dp height.
            androidx.compose.material3.Text(
                text = filter.title,
                color = if (selected) selectedContent else normalContent,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                textAlign = TextAlign.Center,
                lineHeight = 17.sp,
                modifier = Modifier
                    .height(32.dp)
                    .clip(pillShape)
                    .background(if (selected) selectedBackground else normalBackground)
                    .border(width = 1.dp, color = Color.Gray.copy(alpha = if (selected) 0.0f else 0.45f), shape = pillShape)
                    .clickable(role = Role.Button) { onSelectFilter(filter) }
                    .padding(horizontal = 14.dp)
                    .wrapContentHeight(Alignment.CenterVertically)
                    .semantics { contentDescription = filter.title },
            )
        }
    }
}

/**
 * Draws an X as two diagonal lines from corner to corner. The stroke is 2dp wide and its color is
 * given by the caller.
 */
@Composable
fun ChatImageTemplateCloseIcon(color: Color, modifier: Modifier) {
    // Round caps extend half the stroke width past the canvas bounds at each of the four corners.
    Canvas(modifier = modifier) {
        val strokeWidth = 2.dp.toPx()
        drawLine(
            color = color,
            start = Offset.Zero,
            end = Offset(size.width, size.height),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round,
        )
        drawLine(
            color = color,
            start = Offset(size.width, 0f),
            end = Offset(0f, size.height),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round,
        )
    }
}

/**
 * Full-width 54dp pill button whose label is fixed by action. A primary button uses the inverted
 * fill with no border, and a secondary one uses a light fill with a faint border.
 */
@Composable
fun ChatImageTemplateDetailActionButton(
    action: ChatImageTemplateDetailAction,
    isPrimary: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val background = if (isPrimary) {
        themedColor(lightHex = "#111217", darkHex = "#F7F8F8")
    } else {
        themedColor(lightHex = "#FFFFFF", darkHex = "#252525")
    }
    val contentColor = if (isPrimary) {
        themedColor(lightHex = "#FFFFFF", darkHex = "#010102")
    } else {
        themedColor(lightHex = "#111217", darkHex = "#F7F8F8")
    }
    val label = when (action) {
        ChatImageTemplateDetailAction.TryPrompt -> "试试此提示词"
        ChatImageTemplateDetailAction.CapturePhoto -> "拍照"
        ChatImageTemplateDetailAction.SelectPhoto -> "选择一张照片"
        ChatImageTemplateDetailAction.ReplacePhoto -> "更换图片"
        ChatImageTemplateDetailAction.UseCurrentPhoto -> "使用当前图片"
    }
    val pillShape = RoundedCornerShape(999.dp)

    // When enabled is false, the click is ignored and the label fades to 0.48 alpha, while the
    // fill and border stay the same.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clip(pillShape)
            .background(background)
            .border(
                width = 1.dp,
                color = themedColor(lightHex = "#D9DDE7", darkHex = "#474747")
                    .copy(alpha = if (!isPrimary) 0.62f else 0.0f),
                shape = pillShape,
            )
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
    ) {
        Text(
            text = label,
            color = contentColor.copy(alpha = if (enabled) 1.0f else 0.48f),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Scrollable content for the detail sheet: a cover with a close button, then an optional title and
 * prompt, a loading or error line, and the action buttons. Which buttons appear depends on the
 * generation mode and on whether a photo is already attached.
 */
@Composable
internal fun ChatImageTemplateDetailContent(
    item: ChatImageTemplateListItem,
    detail: ChatImageTemplateSelection?,
    isLoading: Boolean,
    errorMessage: String?,
    hasPhoto: Boolean,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onAction: (ChatImageTemplateDetailAction) -> Unit,
    modifier: Modifier,
) {
    // A loaded detail's generation mode takes precedence over the list item's, so the buttons can
    // change once the detail arrives.
    val generationMode = detail?.generationMode ?: item.generationMode
    // Empty titles and titles matching the hidden pattern are not shown
    val title = item.title.trim().takeIf { it.isNotEmpty() && !ChatUrlUtils.TEMPLATE_NAME_PATTERN.matches(it) }
    // The prompt comes only from the loaded detail. It is hidden when it is blank after trimming
    // or while the detail is still null.
    val prompt = detail?.prompt?.trim()?.takeIf { it.isNotEmpty() }
    // Any mode other than ImageToImage offers only TryPrompt. ImageToImage offers ReplacePhoto and
    // UseCurrentPhoto when hasPhoto is true, and CapturePhoto and SelectPhoto when it is false.
    val actions = when {
        generationMode != ChatImageTemplateGenerationMode.ImageToImage ->
            listOf(ChatImageTemplateDetailAction.TryPrompt)
        hasPhoto ->
            listOf(ChatImageTemplateDetailAction.ReplacePhoto, ChatImageTemplateDetailAction.UseCurrentPhoto)
        else ->
            listOf(ChatImageTemplateDetailAction.CapturePhoto, ChatImageTemplateDetailAction.SelectPhoto)
    }

    // Vertical scrolling lets the content fit inside the overlay's sheet, whose height is capped
    // to the screen.
    Column(modifier = modifier.verticalScroll(rememberScrollState())) {
        // The cover box is 4:3, wider than it is tall, and clipped so that the cropped image stays
        // inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.3333334f)
                .background(themedColor(lightHex = "#ECEEF3", darkHex = "#303030"))
                .clipToBounds(),
        ) {
            val context = LocalContext.current
            val coverUrl = remember(item.coverUrl) { ChatUrlUtils.sanitizeHttpsUrl(item.coverUrl) }
            val request = remember(context, coverUrl) {
                ImageRequest.Builder(context)
                    .data(coverUrl)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .networkCachePolicy(CachePolicy.ENABLED)
                    .apply { coverUrl?.let { memoryCacheKey(it).diskCacheKey(it) } }
                    .build()
            }
            AsyncImage(
                model = request,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            // The close button is stacked over the top-right corner of the cover and calls the
            // same onDismiss as tapping the scrim.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .size(48.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(Color.Black.copy(alpha = 0.62f))
                    .clickable(role = Role.Button, onClick = onDismiss)
                    .semantics { contentDescription = "关闭" },
            ) {
                ChatImageTemplateCloseIcon(Color.White, Modifier.size(20.dp))
            }
        }

        Column(
            modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (title != null) {
                Text(
                    text = title,
                    color = themedColor(lightHex = "#111217", darkHex = "#F7F8F8"),
                    fontSize = 23.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 30.sp,
                )
            }
            if (prompt != null) {
                Text(
                    text = prompt,
                    color = themedColor(lightHex = "#4E5562", darkHex = "#D0D6E0"),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                )
            }
            // The spinner takes precedence over the error. A retry link appears only once loading
            // has stopped with an error message set, and the link text is the error message
            // itself.
            if (isLoading) {
                CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.size(24.dp))
            } else if (errorMessage != null) {
                TextButton(onClick = onRetry) { Text(errorMessage) }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The last button in the list is the primary one. For example, with a photo
                // attached, UseCurrentPhoto is primary and ReplacePhoto is secondary. Every button
                // stays disabled until a detail has loaded and no request is running.
                actions.forEachIndexed { index, action ->
                    ChatImageTemplateDetailActionButton(
                        action = action,
                        isPrimary = index == actions.lastIndex,
                        enabled = detail != null && !isLoading,
                        onClick = { onAction(action) },
                    )
                }
            }
        }
    }
}

/**
 * Modal bottom sheet: a full-screen dim layer that dismisses on tap, with a rounded panel aligned
 * to the bottom that holds the detail content.
 */
@Composable
internal fun ChatImageTemplateDetailOverlay(
    item: ChatImageTemplateListItem,
    detail: ChatImageTemplateSelection?,
    isLoading: Boolean,
    errorMessage: String?,
    hasPhoto: Boolean,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onAction: (ChatImageTemplateDetailAction) -> Unit,
) {
    // A background luminance below 0.5 counts as a dark theme and gets a heavier scrim, 0.6 alpha
    // instead of 0.4.
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    // Passing indication = null with these interaction sources stops the scrim and the sheet from
    // showing a ripple when tapped.
    val scrimInteractionSource = remember { MutableInteractionSource() }
    val sheetInteractionSource = remember { MutableInteractionSource() }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = if (isDark) 0.6f else 0.4f))
                .clickable(interactionSource = scrimInteractionSource, indication = null, onClick = onDismiss),
        )
        // heightIn(max = maxHeight) keeps the sheet no taller than the overlay. Taller content
        // scrolls inside ChatImageTemplateDetailContent.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .heightIn(max = maxHeight)
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(themedColor(lightHex = "#FFFFFF", darkHex = "#252525"))
                // Swallows taps so they do not reach the scrim
                .clickable(interactionSource = sheetInteractionSource, indication = null, onClick = {}),
        ) {
            ChatImageTemplateDetailContent(
                item = item,
                detail = detail,
                isLoading = isLoading,
                errorMessage = errorMessage,
                hasPhoto = hasPhoto,
                onDismiss = onDismiss,
                onRetry = onRetry,
                onAction = onAction,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Full-width 56dp footer row that shows the pagination error message. The whole row can be tapped
 * to retry.
 */
@Composable
fun ChatImageTemplatePaginationError(
    message: String,
    onRetry: () -> Unit,
) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable(role = Role.Button, onClick = onRetry),
    ) {
        Text(
            text = message,
            color = themedColor(lightHex = "#4E5562", darkHex = "#D0D6E0"),
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Top bar with a back button at the start edge and a centered title, which is cut off with an
 * ellipsis on a single line.
 */
@Composable
fun ChatImageTemplateHeader(onBack: () -> Unit) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
    ) {
        BackButton(
            onBack,
            Modifier
                .align(Alignment.CenterStart)
                .padding(start = 4.dp),
            "返回对话",
        )
        Text(
            text = "图片",
            color = themedColor(lightHex = "#111217", darkHex = "#F7F8F8"),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            lineHeight = 24.sp,
        )
    }
}

/** The detail's button as the template action it asks for: trying the prompt or using the current photo activates it. */
internal fun ChatImageTemplateDetailAction.toIntentAction(): ChatImageTemplateIntentAction = when (this) {
    // Two buttons map to Activate, and each of the other three maps to its own reference-photo
    // action.
    ChatImageTemplateDetailAction.TryPrompt, ChatImageTemplateDetailAction.UseCurrentPhoto -> ChatImageTemplateIntentAction.Activate
    ChatImageTemplateDetailAction.CapturePhoto -> ChatImageTemplateIntentAction.CaptureReferencePhoto
    ChatImageTemplateDetailAction.SelectPhoto -> ChatImageTemplateIntentAction.SelectReferencePhoto
    ChatImageTemplateDetailAction.ReplacePhoto -> ChatImageTemplateIntentAction.ReplaceReferencePhoto
}
