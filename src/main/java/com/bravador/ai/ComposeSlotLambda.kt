/*
 * Draws one of four composable pieces picked by `branch` and reads `first`, `second` and `scope`
 * as that piece's inputs. Branch 0 shows an app icon menu item, and branch 1 lays out the row
 * around a search text field. Branch 2 hosts an Android view sized against a
 * `BoxWithConstraintsScope`, and every other value shows a search hint row. The casts are not
 * checked beforehand, so a caller must pair each branch with the matching argument types or a
 * `ClassCastException` is thrown.
 */
package com.bravador.ai

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bravador.ai.home.AppIconMenuOption

/**
 * `first` and `second` have no fixed meaning; each branch casts them to its own types, so the same
 * instance is only valid for the branch it was built with.
 */
class ComposeSlotLambda(
    val branch: Int,
    val first: Any,
    val second: Any,
) : @Composable (Any?) -> Unit {

    /**
     * `scope` is ignored by branch 0 and the fallback, is the inner text field content in branch
     * 1, and is the constraints scope in branch 2.
     */
    @Composable
    override fun invoke(
        scope: Any?,
    ) {
        when (branch) {
            0 -> {
                val option = first as AppIconMenuOption
                @Suppress("UNCHECKED_CAST")
                val onSelect = second as (AppIconMenuOption) -> Unit
                // Keyed on both `onSelect` and `option`, so the click callback keeps one identity
                // across recompositions and is rebuilt only when either input changes.
                val onClick =
                    remember(onSelect, option) {
                        AppIconMenuItemCallback(
                            7,
                            onSelect,
                            option,
                        )
                    }
                AppDispatchers.AppIconMenuItem(option, onClick, null)
            }
            1 -> {
                val text = first as String
                @Suppress("UNCHECKED_CAST")
                val onTextChange = second as (String) -> Unit
                // The editable field is drawn only by the `innerTextField()` call below, placed
                // after the placeholder in the same `Box` so the field lies on top of it.
                @Suppress("UNCHECKED_CAST")
                val innerTextField = scope as @Composable () -> Unit
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppDispatchers.SearchIcon(
                        strokeWidth = 2f,
                        tint = themedColor("#8A90A0", "#8D8D8D"),
                        modifier = Modifier.size(18.dp),
                    )
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 10.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The placeholder appears for empty or whitespace-only text, for example
                        // "" or "  ".
                        if (text.isBlank()) {
                            Text(
                                text = "搜索或输入网址",
                                color = themedColor("#7D8490", "#8D8D8D"),
                                fontSize = 17.sp,
                                lineHeight = 22.sp,
                            )
                        }
                        innerTextField()
                    }
                    // This uses the same `isBlank` test as the placeholder, so exactly one of the
                    // placeholder or the circular button is shown at any time.
                    if (!text.isBlank()) {
                        Box(
                            modifier =
                                Modifier
                                    .size(32.dp)
                                    .clip(CircleShape)
                                    .clickable(
                                        onClick =
                                            remember(onTextChange) {
                                                // Remembered against `onTextChange` alone, so a new
                                                // action object is made only when that callback
                                                // changes.
                                                StringCallbackAction(onTextChange, 4)
                                            }
                                    ),
                            contentAlignment = Alignment.Center,
                        ) {
                            AppDispatchers.ClearIcon(
                                strokeWidth = 2f,
                                tint = themedColor("#8A90A0", "#8D8D8D"),
                                modifier = Modifier.size(16.dp),
                            )
                        }
                    }
                }
            }
            2 -> {
                val pageState = first as MutableState<*>
                val url = second as String
                val boxScope = scope as BoxWithConstraintsScope
                // With a `maxHeight` of 600.dp the view is 644.dp tall and offset by -44.dp, so
                // its top is 44 dp above the box while its bottom still lines up with the box
                // bottom.
                val chromeMaxHeight = 44.dp
                // The page is made taller by the chrome height and shifted up by the same amount.
                val webViewModifier =
                    Modifier
                        .fillMaxWidth()
                        .height(boxScope.maxHeight + chromeMaxHeight)
                        .offset(y = -chromeMaxHeight)
                // Passed as the `factory`, which `AndroidView` uses to create the view. It is
                // keyed on `pageState` and `url`.
                val onWebViewCreated = remember(pageState, url) {
                    WebBrowserSelectionCallback(7, url, pageState)
                }
                // With no keys, the same release action is kept for as long as this composable
                // stays in the composition.
                val onRelease = remember { WebBrowserBackAction(28) }
                // Keyed on `url`, so the `update` callback object changes only when the address
                // changes.
                val onUpdate = remember(url) { WebBrowserDestroyAction(url, 3) }
                AndroidView(
                    factory = onWebViewCreated,
                    modifier = webViewModifier,
                    onRelease = onRelease,
                    update = onUpdate,
                )
            }
            else -> {
                // Every `branch` value other than 0, 1 and 2 lands here, including negative ones.
                // The two positional arguments are passed as null.
                @Suppress("UNCHECKED_CAST")
                AppDispatchers.SearchHintRow(
                    suggestion = first as String,
                    onOpen = second as (Any?, Any?, Any?) -> Unit,
                    null,
                    null,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
