/*
 * One (Any?) -> Unit setter class whose case index decides how the incoming value is cast and
 * written into a single MutableState. Callers must pair each index with a state of the matching
 * type, or the cast fails when the setter runs.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

/**
 * Writes the value it receives into [state]. Case 4 stores the root bounds of the given
 * coordinates, case 9 adds the url to the list or removes it when it is already there.
 */
class WebBrowserStateSetterLambda(
    private val state: MutableState<*>,
    private val caseIndex: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(next: Any?) {
        when (caseIndex) {
            4 -> {
                // boundsInRoot gives this layout's rectangle in the coordinates of the root
                // layout.
                val coordinates = next as LayoutCoordinates
                (state as MutableState<Rect?>).value = coordinates.boundsInRoot()
            }
            9 -> {
                val url = next as String
                val state = state as MutableState<List<String>>
                val current = state.value
                // Example: current [a, b] with url b gives [a]; with url c it gives [a, b, c].
                // filterNot removes every copy of the url. A new list is always assigned, so
                // readers of the state see a change.
                state.value = if (url in current) current.filterNot { it == url } else current + url
            }
            3 -> (state as MutableState<HomeWebBrowserMagicSort>).value = next as HomeWebBrowserMagicSort
            // Indexes 11 to 14, 16 and 17 all store a Boolean the same way. Every other index,
            // including 15, falls to the last branch and expects a String.
            11 -> (state as MutableState<Boolean>).value = next as Boolean
            12 -> (state as MutableState<Boolean>).value = next as Boolean
            13 -> (state as MutableState<Boolean>).value = next as Boolean
            14 -> (state as MutableState<Boolean>).value = next as Boolean
            16 -> (state as MutableState<Boolean>).value = next as Boolean
            17 -> (state as MutableState<Boolean>).value = next as Boolean
            else -> (state as MutableState<String>).value = next as String
        }
    }
}
