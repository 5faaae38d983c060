/*
 * Renders the status area of a lazy list as a class that Compose invokes like a lambda. It shows
 * one of a loading spinner, an error message with a retry button, a bind action or the empty
 * state, chosen in that order of priority, followed by a sync-delay notice whenever notices is
 * non-empty.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SavingsStatusContent(
    private val loading: Boolean,
    private val message: String?,
    private val onRetry: () -> Unit,
    private val showAction: Boolean,
    private val onAction: () -> Unit,
    private val items: ArrayList<SavingsItem>,
    private val onRefresh: () -> Unit,
    private val notices: List<String>,
    private val enabledState: MutableState<Boolean>,
    private val queryState: MutableState<String>,
) : @Composable LazyItemScope.() -> Unit {
    /**
     * When no branch matches, for instance when items is non-empty and nothing is loading, the
     * column shows only the notice, or nothing at all.
     */
    @Composable override fun invoke(scope: LazyItemScope) {
                Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    if (loading) {
                        CircularProgressIndicator(color = orderAccent())
                    } else if (message != null) {
                        Text(message)
                        TextButton(onClick = onRetry) { Text("重试") }
                    } else if (showAction) {
                        TextButton(onClick = onAction) { Text("立即绑定", fontWeight = FontWeight.Medium) }
                    } else if (items.isEmpty()) {
                        // The empty state is marked filtered only while search is enabled and the
                        // query holds non-whitespace; for example, a query of two spaces counts as
                        // unfiltered.
                        val hasQuery = enabledState.value && queryState.value.isNotBlank()
                        // The clear action empties the query before refreshing, so the refresh
                        // runs against the cleared search; the lambda is rebuilt only when
                        // onRefresh changes.
                        val onClear = remember(onRefresh) {
                            {
                                queryState.value = ""
                                onRefresh()
                            }
                        }
                        SavingsOrdersEmpty(filtered = hasQuery, onClear = onClear)
                    }
                    if (notices.isNotEmpty()) {
                        Text("订单信息可能存在同步延迟", color = orderMetadataColor(.5f), fontSize = 11.sp, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 12.dp))
                    }
                }
            
    }
}
