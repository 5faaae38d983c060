/*
 * Builds the LazyColumn that shows the chat message list. Modifiers are chained in a fixed order,
 * and each one wraps the previous result. They attach nested scrolling and full size, report the
 * laid-out height into measuredHeight, and add the optional header layout and the keyboard surface
 * layout. They then add the fade graphics layer, the visibility alpha and scroll-stop detection.
 * Content padding comes from the mode, topPadding and the bottom inset, and the item content
 * lambda is remembered so it is rebuilt only when its inputs change.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.w0_2
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import chat.render.MessageListPlan
import com.bravador.ai.chat.ChatComposeLambda4
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatMessageListViewportLayout
import com.bravador.ai.chat.SelectionRectTracker
import com.bravador.ai.chat.rendering.ui.ChatMessageListEntryCallbacks
import com.bravador.ai.homev2.layout.HomeV2ChatViewportAnchor
import com.bravador.ai.homev2.layout.KeyboardSurfaceMeasureFunction

internal class ChatMessageListContent2(
    private val modifier: Modifier,
    private val nestedScrollConnection: NestedScrollConnection,
    private val headerHeight: Int,
    private val anchor: HomeV2ChatViewportAnchor,
    private val fadeDistance: Float,
    private val isHidden: Boolean,
    private val isEnabled: Boolean,
    private val onScrollStopped: () -> Unit,
    private val mode: com.bravador.ai.chat.ChatMode,
    private val topPadding: Float,
    private val density: Density,
    viewportLayout: ChatMessageListViewportLayout,
    private val listState: LazyListState,
    private val userScrollEnabled: Boolean,
    private val chatState: MessageListPlan,
    private val bottomInset: Int,
    private val measuredHeight: MutableState<Float>,
    private val visibleState: State<*>,
    private val chatId: String,
    private val messages: List<*>,
    private val renderContext: SelectionRectTracker?,
    private val renderCallbacks: ChatMessageListEntryCallbacks,
    private val isStreaming: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
                // The height callback is remembered with no keys, so the instance created on the
                // first composition keeps writing into the measuredHeight it captured then, as a
                // pixel value converted to Float.
                var listModifier = modifier
                    .nestedScroll(nestedScrollConnection)
                    .fillMaxSize()
                    .onGloballyPositioned(
                        remember {
                            { coordinates: LayoutCoordinates ->
                                measuredHeight.value = coordinates.size.height.toFloat()
                            }
                        }
                    )
                // The header layout is added only for a positive height; zero or a negative value
                // leaves the modifier unchanged.
                if (headerHeight > 0) {
                    listModifier = listModifier.layout(ChatComposeLambda4(headerHeight, 1))
                }
                // The keyboard surface layout is applied in every case, after the optional header
                // layout.
                listModifier = listModifier.layout(KeyboardSurfaceMeasureFunction(anchor))
                // Alpha 0 only makes the list invisible, so a hidden list is still measured and
                // laid out and measuredHeight keeps updating; the graphics layer block is rebuilt
                // only when fadeDistance changes.
                listModifier = listModifier
                    .graphicsLayer(remember(fadeDistance) { w0_2(fadeDistance, 7) })
                    .alpha(if (!isHidden) 1.0f else 0.0f)
                // The stop callback is wrapped and remembered per onScrollStopped instance, and
                // isEnabled is passed through to scroll-stop detection.
                listModifier = ChatComposables2.detectScrollStop(
                    listModifier,
                    remember(onScrollStopped) { RunAndReturnUnit(onScrollStopped, 1) },
                    isEnabled,
                )
                val arrangementModel = Arrangement.spacedBy(0.dp, Alignment.Top)
                // Both branches give 16, so the start and end padding are 16 dp in every mode.
                val startPadding = if (mode == com.bravador.ai.chat.ChatMode.MultiModel) 16.0 else 16.0
                val endPadding = if (mode == com.bravador.ai.chat.ChatMode.MultiModel) 16.0 else 16.0
                // topPadding is added as dp to a base of 8; for example, a topPadding of 12 gives
                // 20 dp.
                val topPaddingValue = 8.0f + topPadding
                // bottomInset is in pixels and is converted with the given density; for example,
                // 240 px at density 3 gives 80 dp, plus 8 for a bottom padding of 88 dp.
                val bottomPadding = with(density) { bottomInset.toDp() } + 8.dp
                val contentPadding = PaddingValues(
                    start = startPadding.dp,
                    top = topPaddingValue.dp,
                    end = endPadding.dp,
                    bottom = bottomPadding,
                )
                // Any change to these keys builds a new content lambda, which makes the LazyColumn
                // recompose its items. Values that only affect modifiers or padding, such as
                // headerHeight or bottomInset, are not keys.
                val listContent = remember(
                    chatState, mode, chatId, isStreaming, messages, renderContext, renderCallbacks, listState, visibleState
                ) {
                        ChatContentInputCallback(
                            chatState,
                            mode,
                            chatId,
                            isStreaming,
                            messages,
                            renderContext,
                            listState,
                            renderCallbacks,
                            visibleState
                        )
                    }
                // With zero spacing between items, any vertical gap in the list has to come from
                // the items themselves.
                androidx.compose.foundation.lazy.LazyColumn(
                    modifier = listModifier,
                    state = listState,
                    contentPadding = contentPadding,
                    verticalArrangement = arrangementModel,
                    userScrollEnabled = userScrollEnabled,
                    content = listContent
                )
    }
}
