/*
 * Renders one row of a lazy list for a given index, choosing by variant: a script card for the
 * user's own scripts (0), a card for plaza scripts (1), or a selectable city row for any other
 * value. The untyped fields are cast at render time to what the variant expects, so items and
 * focusManager must match the variant or composition throws ClassCastException. Click handlers are
 * built inside remember, keyed on their inputs, so the same callback object is reused across
 * recompositions until the script, city or callbacks change.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.network.okhttp.internal.b_2
import com.bravador.ai.auth.carrier.ctcc.CtccCompletionAction
import com.bravador.ai.shopping.ShoppingFeedCity
import com.bravador.ai.taggedWith
import com.bravador.ai.ui.screens.shopping.ShoppingFeedFilters

/** 列表项内容：0 我的妙招，1 妙招广场，其余为城市列表。 */
class LazyItemContent(
    val items: List<*>,
    val selectedKey: String?,
    val onClick: Function1<*, *>,
    // 城市列表时为 FocusManager，其余为主操作回调
    val focusManager: Any,
    val variant: Int,
) {
    /**
     * Builds the city-list form with variant fixed at 2. Its argument order differs from the
     * primary constructor: focusManager comes before onClick, and selectedKey comes last.
     */
    constructor(
        items: List<*>,
        focusManager: FocusManager,
        onClick: Function1<*, *>,
        selectedKey: String?,
    ) : this(items, selectedKey, onClick, focusManager, 2)

    /**
     * Called with the item scope and index supplied by the lazy list; index must be within items.
     */
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        when (variant) {
            0 -> {
                val p = focusManager as Function1<*, *>
                val script = items[index] as HomeWebBrowserScript
                // selected matches a "mine:"-prefixed key, so scriptId "42" is selected only when
                // selectedKey is "mine:42". busy depends only on selectedKey being null, so every
                // card in the list shares the same busy state.
                HomeWebBrowserMagicCard(
                    title = script.title,
                    description = script.summary,
                    iconId = script.iconId,
                    colorHex = script.colorHex,
                    forkCount = null,
                    primaryActionLabel = "运行",
                    selected = selectedKey == "mine:${script.scriptId}",
                    busy = selectedKey == null,
                    onClick = remember(onClick, script) { InvokeWithArgAction(onClick, script, 0) },
                    onPrimaryAction = remember(p, script) { InvokeWithArgAction(p, script, 1) },
                    primaryActionContentDescription = "运行此妙招",
                )
            }
            1 -> {
                val p = focusManager as Function1<*, *>
                val script = items[index] as HomeWebBrowserPlazaScript
                // Same card as variant 0, but the key uses the "plaza:" prefix with script.id, the
                // fork count is shown, and the primary action is labelled add-and-run.
                HomeWebBrowserMagicCard(
                    title = script.title,
                    description = script.summary,
                    iconId = script.iconId,
                    colorHex = script.colorHex,
                    forkCount = script.forkCount,
                    primaryActionLabel = "添加并运行",
                    selected = selectedKey == "plaza:${script.id}",
                    busy = selectedKey == null,
                    onClick = remember(onClick, script) { ComposerScrollRuntime(onClick, script, 0) },
                    onPrimaryAction = remember(p, script) { ComposerScrollRuntime(p, script, 1) },
                    primaryActionContentDescription = "添加并运行此妙招",
                )
            }
            else -> {
                // For every variant other than 0 and 1, this field must hold a FocusManager, which
                // is passed into the row's click action.
                val p = focusManager as FocusManager
                run {
                    val city = items[index] as ShoppingFeedCity
                    HorizontalDivider(
                        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
                    )
                    // The row fills the width and is at least 44 dp tall. Its semantics and click
                    // action are remembered against the city, selection, focus manager and
                    // callback, and the modifier is tagged with the city id under the "feed.city."
                    // prefix.
                    Row(
                        modifier = ShoppingFeedFilters.plainFeedback(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 44.dp)
                                .semantics(properties = remember(city, selectedKey) { b_2(29, city, selectedKey) }),
                            onClickLabel = null,
                            hasHaptic = false,
                            action = remember(p, onClick, city) { CtccCompletionAction(p, 4, onClick, city) }
                        ).taggedWith("feed.city.", city.id),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only a trailing "市" is removed, so "杭州市" shows as "杭州" and names without
                        // it are unchanged. weight(1f) lets the name take the space left by the
                        // check icon.
                        Text(
                            text = city.name.removeSuffix("市"),
                            modifier = Modifier.weight(1f),
                            fontSize = 15.sp
                        )
                        // City rows compare their raw id with selectedKey, without the prefixes
                        // the script cards use.
                        if (city.id == selectedKey) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }
    }
}
