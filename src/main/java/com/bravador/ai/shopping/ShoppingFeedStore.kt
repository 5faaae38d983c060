package com.bravador.ai.shopping

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** One feed request in flight for a selection; cancelled when its place or the store goes away. */
internal class ShoppingFeedLoad(val request: Job?)

/**
 * Holds the feed's channel/category/place/sort selection and the feed requests per selection.
 * selectedChannel is the last channel picked other than meituan, to go back to from meituan.
 */
class ShoppingFeedStore(initial: ShoppingFeedSelection = ShoppingFeedSelection()) {
    internal var disposed = false
    internal val mutableState = MutableStateFlow(initial)
    val state: StateFlow<ShoppingFeedSelection> = mutableState
    internal val feedByChannel = LinkedHashMap<ShoppingFeedSelection, ShoppingFeedLoad>()
    var selectedChannel: String = initial.channel.takeIf { it != "meituan" } ?: "all"
        private set
    // The meituan place is kept while another channel shows, since only meituan takes a place.
    private var meituanPlace: ShoppingFeedPlace? = initial.place

    fun updateState(value: ShoppingFeedSelection) {
        if (!disposed) mutableState.value = value
    }

    /** Switches channel: the category goes back to the channel's default and the sort is recomputed. */
    fun selectChannel(channel: String) {
        val current = state.value
        if (disposed || channel == current.channel) return
        if (current.channel == "meituan") meituanPlace = current.place
        if (channel != "meituan") selectedChannel = channel
        val place = if (channel == "meituan") meituanPlace else null
        updateState(ShoppingFeedSelection(channel = channel, place = place, sort = sortFor(channel, place)))
    }

    fun dispose() {
        disposed = true
        feedByChannel.values.forEach { it.request?.cancel() }
        feedByChannel.clear()
    }

    companion object {
        /** Nearest first when the place has a location reading, except on channels that take no place. */
        fun sortFor(key: String?, place: ShoppingFeedPlace?): String =
            if (place?.reading != null && key !in setOf("jd", "taobao")) "nearest" else "sales"
    }
}
