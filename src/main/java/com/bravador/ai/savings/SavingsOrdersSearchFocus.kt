/*
 * Requests focus from searchFocus only while searching is true; false leaves focus unchanged.
 */
package com.bravador.ai.savings

import androidx.compose.ui.focus.FocusRequester

internal fun SavingsOrdersSearchFocus(searching: Boolean, searchFocus: FocusRequester) {
    if (searching) {
        searchFocus.requestFocus()
    }
}
