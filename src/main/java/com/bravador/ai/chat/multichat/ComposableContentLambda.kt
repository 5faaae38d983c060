/*
 * Builds one of two Compose screens from six untyped captured values, picked by kind. The caller
 * passes the Composer as the second argument, and the other two arguments are ignored. Kind 0
 * shows the multi-chat info card, with a red error line under it while an error is set. Every
 * other kind draws the inbox from its UI state: a centred spinner on first load, a full-size idle
 * view, or a scrolling column with a loading or error card, an operation error, message rows with
 * dividers, and a load-more button.
 */
package com.bravador.ai.chat.multichat

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.share.ShareComposeLambda
import com.bravador.ai.chat.share.ShareSupplier
import com.bravador.ai.inbox.InboxCallbackAction
import com.bravador.ai.inbox.InboxListUiState
import com.bravador.ai.inbox.InboxMessageRow
import com.bravador.ai.inbox.InboxPalette
import com.bravador.ai.inbox.InboxStateCard
import com.bravador.ai.themedColor
import java.time.ZonedDateTime

/**
 * What each capture means depends on kind, so the constructor arguments must come in the order
 * that kind's branch casts them. A value of the wrong class fails with ClassCastException only
 * when invoke runs.
 */
class ComposableContentLambda(
    public val firstCapture: Any?,
    public val secondCapture: Any?,
    public val thirdCapture: Any?,
    public val fourthCapture: Any?,
    public val fifthCapture: Any?,
    public val sixthCapture: Any?,
    public val kind: Int
) : (Any?, Any?, Any?) -> Any? {
  /**
   * The casts to generic types such as MutableState<Boolean> cannot check their type arguments at
   * runtime. A wrong type parameter slips through here and fails later, where the value is used.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(param0: Any?, param1: Any?, param2: Any?): Any? {
    // Only this argument is read, and it must be a Composer or the cast throws.
    val composer = param1 as Composer
    val content: @Composable () -> Unit
    // Only 0 selects the info card. Any other value, negative ones included, selects the inbox.
    when (this.kind) {
      0 -> {
        val launcher = this.firstCapture as ManagedActivityResultLauncher<*, *>
        val selectedProfile = this.secondCapture as MultiChatModelProfile
        val profileStore = this.thirdCapture as MultiChatModelProfileStore
        val profileId = this.fourthCapture as String
        val editing = this.fifthCapture as MutableState<Boolean>
        val error = this.sixthCapture as MutableState<String?>
        content = {
          MultiChatInfoCard(MultiChatInfoCardLambda(launcher, selectedProfile,
                  profileStore, profileId, editing))
          if (error.value != null) {
            // The value is read a second time here, and this read is what is displayed.
            val text = error.value ?: ""
            // Light and dark hex values are the same, so the error colour does not follow the
            // theme.
            val color = themedColor(lightHex = "#CF4C44", darkHex = "#CF4C44")
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color = color,
                fontSize = 12.sp
            )
          }
        }
      }
      else -> {
        val state = this.firstCapture as InboxListUiState
        val palette = this.secondCapture as InboxPalette
        val onRetry = this.thirdCapture as () -> Unit
        val onLoadMore = this.fourthCapture as () -> Unit
        val onActionSelected = this.fifthCapture as Function1<Any?, Any?>
        val nowUtc = this.sixthCapture as ZonedDateTime
        content = {
          if (state.initialLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
              CircularProgressIndicator(
                  Modifier.size(24.dp).testTag("inbox-initial-loading"),
                  color = palette.gray
              )
            }
          } else if (state.isIdle()) {
            // The idle state takes the whole area and draws content built from the palette alone.
            BoxWithConstraints(
                Modifier.fillMaxSize(),
                content = ShareComposeLambda(palette, 4) as @Composable BoxWithConstraintsScope.() -> Unit
            )
          } else {
            // Keying on selectedCategory gives each category its own scroll state. Switching
            // category starts a new scroll state, and ScrollState.Saver restores the position of
            // the current one when the screen is recreated.
            val scrollState = rememberSaveable(
                state.selectedCategory,
                saver = ScrollState.Saver,
                init = remember { ShareSupplier(12) } as () -> ScrollState
            )
            val items = state.items
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(scrollState).padding(
                    horizontal = 16.dp,
                    vertical = 10.dp
                ),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
              // The loading card and the error card appear only while there are no items. Once
              // items exist, the list stays visible during reloads and errors. When loading and
              // error are both set, loading wins.
              if (state.loading && items.isEmpty()) {
                InboxStateCard(
                    message = "正在加载消息…",
                    allowSelection = true
                )
              } else if (state.error != null && items.isEmpty()) {
                InboxStateCard(
                    message = state.error,
                    onRetry = onRetry
                )
              } else {
                // An operation error is shown above the rows whether or not any items are present.
                val operationError = state.operationError
                if (operationError != null) {
                  Text(text = operationError, color = MaterialTheme.colorScheme.error)
                }
                if (items.isNotEmpty()) {
                  Column(
                      modifier = androidx.compose.ui.layout.o_2.c(Modifier.fillMaxWidth(), 22).background(
                          palette.card),
                      verticalArrangement = Arrangement.Top,
                      horizontalAlignment = Alignment.Start
                  ) {
                    // key(messageId) ties each row's remembered values to its message rather than
                    // to its position, so inserts and reorders do not move state between rows.
                    items.forEachIndexed { index, item ->
                      key(item.messageId) {
                        // The callback object is rebuilt only when state, onActionSelected or item
                        // changes, and the row gets the same instance across other recompositions.
                        val onAction2 = remember(state, onActionSelected, item) {
                          val currentState = state
                          val currentOnActionSelected = onActionSelected
                          val currentItem = item
                          InboxCallbackAction(
                              state = currentState,
                              onAction = currentOnActionSelected,
                              item = currentItem
                          )
                        }
                        // Jumping to a destination is turned off while marking is in progress.
                        InboxMessageRow(
                            item = item,
                            onAction = onAction2,
                            nowUtc = nowUtc,
                            enableDestinationJump = !state.marking
                        )
                        // Dividers go between rows only, so three items produce two dividers and
                        // one item produces none.
                        if (index != items.lastIndex) {
                          Box(
                              modifier = Modifier.padding(start = 19.dp, end = 5.dp).fillMaxWidth().height(
                                  LocalDensity.current.run {
                                    // The height is a fixed 2 pixels converted to dp, so it stays
                                    // 2 physical pixels on any screen. At density 2.0, for
                                    // example, it becomes 1.dp.
                                    2.toDp()
                                  }
                              ).background(palette.divider)
                          )
                        }
                      }
                    }
                  }
                }
              }
              // The button sits inside the scrolling column after any card or list and appears
              // whenever hasMore is set. It is disabled while more items are loading or while
              // marking runs.
              if (state.hasMore) {
                TextButton(
                    onClick = onLoadMore,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.loadingMore && !state.marking,
                    content = ShareComposeLambda(state, 5) as @Composable RowScope.() -> Unit
                )
              }
            }
          }
        }
      }
    }
    // Runs the composable body with the composer handed in by the caller.
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
    // Unit is returned because the function type's result is Any?.
    return Unit
  }
}
