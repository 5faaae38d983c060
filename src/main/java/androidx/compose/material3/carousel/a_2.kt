/*
 * Acts as one three-argument function whose behavior is chosen by caseIndex, with the three
 * captured constructor values cast to different types in each branch. Most branches treat the
 * invocation arguments as a scope, a Composer and change flags, and pass them through
 * runComposable to emit UI. That UI is a marketing popup, a sort dropdown, a search-engine
 * settings card, search-engine menu items, plan tabs, an order search field, or a width-capped
 * image. Case 0 forwards to CarouselItemScopeImpl.a. Case 4 records a chat viewport anchor and may
 * request a scroll, returning a cancellable handle or null. Every cast is unchecked, so captures
 * or arguments that do not match the branch fail with ClassCastException when invoked.
 */
package androidx.compose.material3.carousel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.o_2
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter

import com.bravador.ai.chat.ChatMultiTaskLambda
import com.bravador.ai.chat.share.ShareComposeLambda
import com.bravador.ai.home.marketing.MarketingPopupPayload
import com.bravador.ai.home.marketing.MarketingPopupTopShape
import com.bravador.ai.home.marketing.parseColorOrDefault
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicSort
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsListCard
import com.bravador.ai.home.webbrowser.MagicSortMenuItemAction
import com.bravador.ai.home.webbrowser.WebBrowserComposeLambda3
import com.bravador.ai.homev2.content.DelegatingCancellable
import com.bravador.ai.homev2.input.HomeV2Callbacks
import com.bravador.ai.homev2.input.HomeV2InputCallbackLambda
import com.bravador.ai.homev2.input.searchEngineIconRes
import com.bravador.ai.homev2.layout.Cancelable
import com.bravador.ai.homev2.layout.ChatContentAnchorItem
import com.bravador.ai.homev2.layout.ChatContentAnchorSnapshot
import com.bravador.ai.homev2.layout.HomeV2ChatAnchorRequest
import com.bravador.ai.homev2.layout.HomeV2ChatViewportAnchor
import com.bravador.ai.homev2.layout.Pending
import com.bravador.ai.themedColor
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import com.bravador.ai.ui.screens.member.MemberInputActionLambda
import com.bravador.ai.ui.screens.member.MemberLinkAction
import com.bravador.ai.ui.screens.member.MemberOrderCloseIcon
import com.bravador.ai.ui.screens.member.MemberOrderLabelContent
import com.bravador.ai.ui.screens.member.MemberOrderSearchIcon
import com.bravador.ai.ui.screens.member.MemberSemanticsLambda
import com.bravador.ai.ui.screens.member.PlanTabs
import com.bravador.ai.ui.screens.member.getSurfaceColor

import markdown.ImageSizeConstants

import menu.FloatingMenuItem

/**
 * The three captures mean different things in each branch. The caller must build an instance with
 * captures whose runtime types match the branch selected by caseIndex, because nothing checks them
 * before the casts in invoke.
 */
class a_2(
    val firstCapture: Any?,
    val caseIndex: Int,
    val secondCapture: Any?,
    val thirdCapture: Any?,
) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        // Values 0 through 7 each have their own branch; any other value, including a negative
        // one, runs the image branch at the end.
        when (caseIndex) {
            // This is the only branch besides case 4 that returns a computed value: whatever
            // CarouselItemScopeImpl.a returns for the captured scope, shape and density plus the
            // path, size and layout direction arguments.
            0 -> return CarouselItemScopeImpl.a(firstCapture as CarouselItemScopeImpl,
                secondCapture as Shape,
                thirdCapture as Density,
                p0 as Path,
                p1 as Size,
                p2 as LayoutDirection)
            1 -> {
                val payload = firstCapture as MarketingPopupPayload
                val onClose = secondCapture as () -> Unit
                val onAction = thirdCapture as () -> Unit
                // The scope argument is cast to BoxWithConstraintsScope, so this branch only works
                // when invoked as BoxWithConstraints content; its maxHeight bounds the popup
                // below.
                runComposable(p0, p1, p2) { scope ->
                    val maxHeight = scope as BoxWithConstraintsScope
                    val popup = payload.material
                    val button = popup.button
                    // A surface luminance under 0.5 counts as dark, and the choice between the two
                    // hex strings depends only on that. parseColorOrDefault receives the hex
                    // together with the theme surface color, so the background follows the theme,
                    // not the payload.
                    val surfaceIsDark = MaterialTheme.colorScheme.surface.luminance() < 0.5f
                    val backgroundHex = if (surfaceIsDark) "#2C2C2E" else "#FFFFFF"
                    val backgroundColor = parseColorOrDefault(MaterialTheme.colorScheme.surface, backgroundHex)
                    // The remembered interaction source keeps pressed state across recompositions.
                    // It is shared by the close button's clickable and by the scrim alpha further
                    // down, which is the only visual press feedback.
                    val closeInteractionSource = androidx.compose.runtime.remember { MutableInteractionSource() }
                    val isPressed = closeInteractionSource.collectIsPressedAsState()
                    // Height is capped at the container's maxHeight minus 24dp and coerced to
                    // zero. For example, 500dp yields 476dp and 20dp yields 0dp instead of a
                    // negative bound. Clip and background come before verticalScroll, so scrolled
                    // content stays inside the top shape. The navigation-bar padding sits inside
                    // the scroll and scrolls with the content.
                    androidx.compose.foundation.layout.Column(
                        modifier = Modifier.widthIn(max = 480.dp)
                            .fillMaxWidth()
                            .heightIn(max = (maxHeight.maxHeight - 24.dp).coerceAtLeast(0.dp))
                            .clip(MarketingPopupTopShape)
                            .background(backgroundColor)
                            .verticalScroll(androidx.compose.foundation.rememberScrollState())
                            .navigationBarsPadding(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Box(modifier = Modifier.fillMaxWidth()) {
                            // Placeholder and error both paint surfaceVariant, so the 288dp header
                            // keeps its height and shows a flat block while loading or after a
                            // failed load.
                            AsyncImage(
                                model = popup.imageUrl,
                                contentDescription = popup.title,
                                modifier = Modifier.fillMaxWidth().height(288.dp),
                                placeholder = ColorPainter(MaterialTheme.colorScheme.surfaceVariant),
                                error = ColorPainter(MaterialTheme.colorScheme.surfaceVariant),
                                contentScale = ContentScale.Crop,
                            )
                            // The 48dp clickable box gives a larger touch target than the 24dp
                            // circle drawn inside it. Indication is null, so pressing only changes
                            // the scrim alpha from 0.58 to 0.8.
                            Box(
                                modifier = Modifier.align(Alignment.TopEnd)
                                    .padding(12.dp)
                                    .size(48.dp)
                                    .clickable(
                                        interactionSource = closeInteractionSource,
                                        indication = null,
                                        enabled = true,
                                        role = androidx.compose.ui.semantics.Role.Button,
                                        onClick = onClose,
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Box(
                                    modifier = Modifier.size(24.dp)
                                        .background(MaterialTheme.colorScheme.scrim.copy(alpha = if (isPressed.value) 0.8f else 0.58f),
                                            CircleShape),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Icon(Icons.Rounded.Close,
                                        contentDescription = "关闭营销弹窗",
                                        modifier = Modifier.size(12.dp),
                                        tint = Color.White)
                                }
                            }
                        }
                        androidx.compose.foundation.layout.Column(modifier = Modifier.fillMaxWidth().padding(24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = popup.title,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 24.sp,
                                fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
                                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                                lineHeight = 32.sp)
                            Text(text = popup.body,
                                modifier = Modifier.padding(top = 12.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 15.sp,
                                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                                lineHeight = 22.sp)
                            // Container and content colors come from the payload's button strings
                            // through parseColorOrDefault, with the theme primary and onPrimary
                            // colors also passed. The label is drawn by ShareComposeLambda with
                            // the whole payload and selector 2.
                            Button(
                                onClick = onAction,
                                modifier = Modifier.padding(top = 24.dp).fillMaxWidth().height(52.dp),
                                shape = RoundedCornerShape(16.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = parseColorOrDefault(MaterialTheme.colorScheme.primary,
                                        button.backgroundColor),
                                    contentColor = parseColorOrDefault(MaterialTheme.colorScheme.onPrimary,
                                        button.textColor),
                                ),
                                content = ShareComposeLambda(payload, 2) as @Composable RowScope.() -> Unit,
                            )
                        }
                    }
                }
                // Composable branches return Unit because their output is emitted into the
                // composition rather than returned.
                return Unit
            }

            2 -> {
                // One DropdownMenuItem is emitted per HomeWebBrowserMagicSort entry, in enum
                // declaration order. Each item's text receives both the entry and the current
                // selection, and its click handler is built from onSelect, the entry and the
                // expanded state.
                val onSelect = firstCapture as (HomeWebBrowserMagicSort) -> Unit
                val selected = secondCapture as HomeWebBrowserMagicSort
                val expanded = thirdCapture as MutableState<*>
                runComposable(p0, p1, p2) {
                    HomeWebBrowserMagicSort.entries.forEach { sort ->
                        DropdownMenuItem(text = MagicSortMenuItemAction(1, sort, selected) as @Composable () -> Unit,
                            onClick = androidx.compose.foundation.lazy.l(onSelect, 18, sort, expanded))
                    }
                }
                return Unit
            }

            3 -> {
                // The captured list is passed unchanged as the card's mode. The card content
                // receives the selected engine and the selection callback.
                val mode = firstCapture as List<*>
                val selected = secondCapture as HomeWebBrowserSearchEngine
                val onSelect = thirdCapture as (HomeWebBrowserSearchEngine) -> Unit
                runComposable(p0, p1, p2) {
                    HomeWebBrowserSettingsListCard(mode = mode,
                        content = WebBrowserComposeLambda3(2, selected, onSelect) as @Composable () -> Unit)
                }
                return Unit
            }

            4 -> {
                val chatViewportAnchor = firstCapture as HomeV2ChatViewportAnchor
                val itemIndexByKey = secondCapture as State<Map<String, Int>>
                val items = thirdCapture as State<List<*>>
                // In this branch the three invocation arguments are data rather than composition
                // parameters: a section key and two ints.
                val sectionKey = p0 as String
                val itemId = p1 as Int
                val estimatedChildCount = p2 as Int

                // Null is returned early when the key has no index in the map, or when getOrNull
                // yields null. getOrNull yields null both for an index past the list end and for a
                // null element at that index.
                val targetIndex = itemIndexByKey.value[sectionKey] ?: return null
                val itemList = items.value
                if (itemList.getOrNull(targetIndex) == null) return null
                // currentItem is a function object built over the index, key, list and both
                // states. It is invoked below as a Boolean guard and also handed to the helper
                // calls.
                val currentItem = ChatMultiTaskLambda(targetIndex, 3, sectionKey, itemList, itemIndexByKey, items)
                val anchorAccessor = chatViewportAnchor.cache
                val listState = chatViewportAnchor.listState
                // Anchoring only happens when the viewport reports isImeOpenIdle and currentItem
                // returns true; otherwise the result is null.
                val anchorCancellable: Cancelable? =
                    if (chatViewportAnchor.isImeOpenIdle() && currentItem.invoke() as Boolean) {
                        val layoutInfo = listState.layoutInfo
                        // targetIndex must lie inside the list state's item count, itemId must be
                        // non-negative, and estimatedChildCount must be positive. Failing any of
                        // these yields null.
                        if (targetIndex >= 0 && targetIndex < layoutInfo.totalItemsCount && itemId >= 0 && estimatedChildCount > 0) {
                            // While a scroll is in progress, no snapshot is taken; the result of
                            // c_2 for the viewport, item and layout info is used directly.
                            if (listState.isScrollInProgress) {
                                io.ktor.client.plugins.api.c_2(chatViewportAnchor, currentItem, layoutInfo)
                            } else {
                                // The provider's number is kept only if it lies in [0,
                                // totalItemsCount). With 10 items, a value of 10 or -1 leaves
                                // safeDeadlineTimeout null, so let is skipped and the branch
                                // yields null.
                                val deadlineTimeout = (chatViewportAnchor.targetIndexProvider.invoke() as Number).toInt()
                                val safeDeadlineTimeout =
                                    deadlineTimeout.takeIf { it >= 0 && it < layoutInfo.totalItemsCount }
                                safeDeadlineTimeout?.let { safeIndex ->
                                    val beforeItemIndex = HomeV2ChatAnchorRequest(listState.firstVisibleItemIndex,
                                        listState.firstVisibleItemScrollOffset)
                                    val atScrollBottom = listState.canScrollForward.not()
                                    // An item counts when it has non-zero size and overlaps the
                                    // viewport. With start 0 and end 1000, an item at offset -50
                                    // of size 40 ends at -10 and is dropped, while one at offset
                                    // 980 of size 100 is kept.
                                    val viewportVisible =
                                        layoutInfo.visibleItemsInfo.filter { it.size > 0 && it.offset < layoutInfo.viewportEndOffset
                                            && it.offset + it.size > layoutInfo.viewportStartOffset }
                                    // stableKey is the hex of the item key's hashCode, so equal
                                    // keys give equal strings but distinct keys may collide.
                                    val anchorItems = viewportVisible.map {
                                        ChatContentAnchorItem(index = it.index,
                                            offset = it.offset,
                                            stableKey = Integer.toHexString(it.key.hashCode()))
                                    }
                                    // This is the gap from the item's bottom to the viewport end
                                    // minus the after-content padding. With end 1000, padding 80,
                                    // offset 700 and size 150, it is 920 - 850 = 70. It is null
                                    // when that index is not among the visible items.
                                    val distFromTargetBottom =
                                        layoutInfo.visibleItemsInfo.firstOrNull { it.index == safeIndex }?.let {
                                            (layoutInfo.viewportEndOffset - layoutInfo.afterContentPadding) - (it.offset + it.size)
                                        }
                                    val beforeClick = ChatContentAnchorSnapshot(first = beforeItemIndex,
                                        second = safeIndex,
                                        canScrollForward = atScrollBottom,
                                        targetIsVisible = anchorItems,
                                        originBottomDelta = distFromTargetBottom)
                                    val shouldScrollTo = targetIndex != itemId
                                    // bytesRemaining serves as a counter here: it is incremented
                                    // and written back, so each call gets a new id. The entry is
                                    // created only when source is null, so only the first call's
                                    // snapshot is stored in it. Later calls reuse the existing
                                    // entry.
                                    val entryId = anchorAccessor.bytesRemaining + 1L
                                    anchorAccessor.bytesRemaining = entryId
                                    var entry = anchorAccessor.source as com.google.common.reflect.w_2?
                                    if (entry == null) {
                                        entry = com.google.common.reflect.w_2(entryId, beforeClick)
                                        anchorAccessor.source = entry
                                    }
                                    // Every id is added to the entry's set. The id-to-targetIndex
                                    // map is only written when a scroll is needed, that is, when
                                    // targetIndex differs from itemId.
                                    val targetKeyPointer = entry.c as LinkedHashSet<Long>
                                    targetKeyPointer.add(entryId)
                                    if (shouldScrollTo) {
                                        val targetFirstVisibleItemIndex = entry.d as LinkedHashMap<Long, Int>
                                        targetFirstVisibleItemIndex[entryId] = targetIndex
                                    }
                                    // When shouldScrollTo is false, no scroll is requested and
                                    // Pending carries a null target. When Q returns a value, its
                                    // index and offset go straight to requestScrollToItem.
                                    val scrollTo = if (shouldScrollTo) entry.Q() else null
                                    val pending = Pending(entryId, scrollTo)
                                    scrollTo?.let { listState.requestScrollToItem(index = it.index, scrollOffset = it.offset) }
                                    // The section is selected with the new id before c_2 receives
                                    // the pending record and all inputs; c_2's result becomes the
                                    // anchor handle.
                                    anchorAccessor.selectSection(entryId)
                                    coil3.util.c_2(chatViewportAnchor, currentItem, layoutInfo, pending, targetIndex, itemId,
                                        estimatedChildCount)
                                }
                            }
                        } else null
                    } else null
                // A non-null handle is wrapped in DelegatingCancellable, and null passes through
                // unchanged.
                return anchorCancellable?.let { DelegatingCancellable(it) }
            }

            5 -> {
                val callback = firstCapture as HomeV2Callbacks
                // One FloatingMenuItem is emitted per HomeWebBrowserSearchEngine entry, in enum
                // order. Each click handler is built from the callbacks, that engine, the input
                // text state and the expanded state.
                val inputText = secondCapture as MutableState<*>
                val expanded = thirdCapture as MutableState<*>
                runComposable(p0, p1, p2) {
                    HomeWebBrowserSearchEngine.entries.forEach { engine ->
                        FloatingMenuItem(title = BrowserUtils.getEngineName(engine),
                            iconKind = BravadorFloatingMenuIconKind.Web,
                            onClick = HomeV2InputCallbackLambda(callback, engine, inputText, expanded),
                            iconRes = searchEngineIconRes(engine),
                            iconTint = Color.Unspecified,
                            iconSize = 20,
                            textSize = 17)
                    }
                }
                return Unit
            }

            6 -> {
                val tabs = firstCapture as List<*>
                // The selected index may be null and is passed through unchanged. A 12dp spacer
                // always follows the tabs.
                val selectedIndex = secondCapture as Int?
                val onSelect = thirdCapture as (Int) -> Unit
                runComposable(p0, p1, p2) {
                    androidx.compose.foundation.layout.Column {
                        PlanTabs(tabs = tabs, selectedIndex = selectedIndex, onSelect = onSelect)
                        Spacer(Modifier.height(12.dp))
                    }
                }
                return Unit
            }

            7 -> {
                val focusManager = firstCapture as androidx.compose.ui.focus.FocusManager
                val query = secondCapture as String
                val onQueryChange = thirdCapture as (String) -> Unit
                runComposable(p0, p1, p2) {
                    // The row is 40dp tall with 8dp gaps between icon, field and clear button; the
                    // field's weight of 1 takes the remaining width.
                    androidx.compose.foundation.layout.Row(modifier = o_2.c(Modifier.fillMaxWidth().height(40.dp), 999)
                        .background(getSurfaceColor())
                        .padding(start = 14.dp, end = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        MemberOrderSearchIcon(color = themedColor(lightHex = "#8A90A0",
                            darkHex = "#8D8D8D"), modifier = Modifier.size(15.dp))
                        BasicTextField(value = query,
                            onValueChange = onQueryChange,
                            modifier = Modifier.weight(1f).height(22.dp),
                            textStyle = TextStyle(color = themedColor(lightHex = "#202124",
                                darkHex = "#FFFFFF"),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Light,
                                lineHeight = 18.sp),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            keyboardActions = KeyboardActions(onSearch = MemberInputActionLambda(focusManager, 1)),
                            singleLine = true,
                            decorationBox = MemberOrderLabelContent(query, 2) as @Composable (@Composable () -> Unit) -> Unit)
                        // The clear button exists only while the query is non-empty. Its click
                        // runs MemberLinkAction over onQueryChange, and its semantics come from
                        // MemberSemanticsLambda.
                        if (query.isNotEmpty()) {
                            Box(modifier = Modifier.size(18.dp)
                                .clip(CircleShape)
                                .background(themedColor("#8A90A0",
                                    "#8D8D8D",
                                ).copy(alpha = 0.62f))
                                .clickable(enabled = true,
                                    role = androidx.compose.ui.semantics.Role.Button,
                                    onClick = MemberLinkAction(onQueryChange, 0))
                                .semantics(mergeDescendants = false,
                                    properties = MemberSemanticsLambda(2)),
                                contentAlignment = Alignment.Center) {
                                MemberOrderCloseIcon(color = androidx.compose.ui.graphics.Color.White,
                                    modifier = Modifier.size(7.dp))
                            }
                        }
                    }
                }
                return Unit
            }

            else -> {
                val painter = firstCapture as AsyncImagePainter
                val contentDescription = secondCapture as String?
                val contentScale = thirdCapture as androidx.compose.ui.layout.ContentScale
                // As in the popup branch, the scope argument must be a BoxWithConstraintsScope;
                // its constraints cap the image width.
                runComposable(p0, p1, p2) { scope ->
                    val maxWidth = scope as BoxWithConstraintsScope
                    // Collecting the painter state makes this body recompose as loading
                    // progresses. The painter inside the state is only read for its size, while
                    // the outer painter is the one drawn.
                    val loadedPainter = painter.state.collectAsState().value.painter
                    val intrinsicSize = loadedPainter?.intrinsicSize
                    val density = LocalDensity.current
                    // ImageSizeConstants.defaultSize is used when no loaded painter exists yet, or
                    // when its intrinsic size is unspecified or infinite in either dimension.
                    val imageModifier = if (intrinsicSize == null || !intrinsicSize.isSpecified || intrinsicSize.width == Float.POSITIVE_INFINITY || intrinsicSize.height == Float.POSITIVE_INFINITY) {
                        Modifier.size(ImageSizeConstants.defaultSize)
                    } else {
                        val fitMaxWidth = intrinsicSize.width
                        val fitMaxHeight = intrinsicSize.height
                        // Images only ever shrink, and both sides use the same factor, so the
                        // aspect ratio is kept. With an intrinsic size of 2000x1000 and maxWidth
                        // 1000, the scale is 0.5 and the size becomes 1000x500 before conversion
                        // to dp. A 600-wide image keeps scale 1.
                        val widthScale = if (fitMaxWidth > maxWidth.constraints.maxWidth) {
                            maxWidth.constraints.maxWidth.toFloat() / fitMaxWidth
                        } else 1.0f
                        Modifier.size(density.run { (fitMaxWidth * widthScale).toDp() },
                            density.run { (fitMaxHeight * widthScale).toDp() })
                    }
                    // The captured painter is drawn with the computed size, and contentScale
                    // decides how it fills that box.
                    Image(painter = painter,
                        contentDescription = contentDescription,
                        modifier = imageModifier,
                        contentScale = contentScale)
                }
                return Unit
            }
        }
    }

    // Runs a composable body with the scope, composer and change flags that this function receives.
    @Suppress("UNCHECKED_CAST")
    private fun runComposable(scope: Any?, composer: Any?, changed: Any?, content: @Composable (Any?) -> Unit) {
        (content as (Any?, Composer, Int) -> Unit)(scope, composer as Composer, changed as Int)
    }
}
