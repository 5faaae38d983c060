/*
 * Cancels and drops every cached meituan feed request, then sets the place and its sort when
 * meituan is the active channel; a disposed store or the same meituan place is ignored.
 */
package com.bravador.ai.shopping

internal fun ShoppingFeedStore.selectPlace(place: ShoppingFeedPlace) {
    if (disposed || state.value.channel == "meituan" && state.value.place == place) {
        return
    }
    feedByChannel.keys
        .filter { it.channel == "meituan" }
        .forEach { key ->
            feedByChannel.remove(key)?.request?.cancel()
        }
    if (state.value.channel == "meituan") {
        mutableState.value = state.value.copy(
            place = place,
            sort = ShoppingFeedStore.sortFor(state.value.category, place)
        )
    }
}
