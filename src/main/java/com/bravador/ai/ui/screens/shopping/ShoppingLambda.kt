/*
 * Dispatches one composable on caseIndex and casts its two untyped slots to the types that case
 * needs, so callers must pass exactly those types or composition fails with a ClassCastException.
 * Case 0 hands its slot and a keyboard-aware back callback to ShoppingContentLambda inside a
 * BoxWithConstraints. Case 1 builds the search field, and its trailing icon is itself an instance
 * of case 2. The remaining case draws a given BoxScope content in the scope it is passed.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.bravador.ai.shopping.normalizeSearchQuery

/**
 * Composable bodies of the city sheet (0), the feed search field (1), its search button (2)
 * and the location permission host content (any other index).
 */
class ShoppingLambda(val caseIndex: Int, val first: Any?, val second: Any?) {

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (caseIndex) {
            0 -> {
                val navigateToMine = first as () -> Unit
                val slot = second as (@Composable () -> Unit)
                val focusManager = LocalFocusManager.current
                // A bottom inset above zero means the keyboard is showing.
                val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)
                // The key is the boolean rather than the inset, so the callback is rebuilt only
                // when the keyboard opens or closes. With the keyboard open, it only clears focus,
                // which dismisses the keyboard. Otherwise it calls navigateToMine.
                val hideKeyboard = remember(imeBottom > 0, focusManager, navigateToMine) { { if (imeBottom > 0) focusManager.clearFocus()
                    else navigateToMine() } }
                BoxWithConstraints(
                    modifier = Modifier.fillMaxSize(),
                    propagateMinConstraints = false,
                    content = { ShoppingContentLambda(0, hideKeyboard, slot)(this) },
                )
            }
            1 -> {
                val searchQuery = first as MutableState<String>
                val submittedQuery = second as MutableState<String?>
                val focusManager = LocalFocusManager.current
                // The normalized query feeds both the submit callback and the button's enabled
                // state in case 2.
                val normalizedSearch = searchQuery.value.normalizeSearchQuery()
                // Keyed on the normalized query, so the callback always captures the current
                // query. It clears focus first to hide the keyboard, then publishes the query to
                // submittedQuery.
                val submitSearch = remember(normalizedSearch, focusManager) { {
                    focusManager.clearFocus()
                    submittedQuery.value = normalizedSearch
                } }
                val value = searchQuery.value
                OutlinedTextField(
                    value = value,
                    onValueChange = remember<(String) -> Unit> { { searchQuery.value = it } },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).testTag("feed.search.keyword"),
                    placeholder = { Text("搜索品牌或优惠") },
                    trailingIcon = { ShoppingLambda(2, submitSearch, normalizedSearch)() },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = remember<KeyboardActionScope.() -> Unit>(submitSearch) { { submitSearch() } }),
                    singleLine = true,
                )
            }
            2 -> {
                val onClick = first as () -> Unit
                // A null normalized query leaves the button disabled.
                val query = second as String?
                TextButton(onClick = onClick, enabled = query != null) { Text("搜索") }
            }
            else -> {
                // The slot holds BoxScope content, which is run with the scope passed in second as
                // its receiver.
                val content = first as (@Composable BoxScope.() -> Unit)
                (second as BoxScope).content()
            }
        }
    }
}
