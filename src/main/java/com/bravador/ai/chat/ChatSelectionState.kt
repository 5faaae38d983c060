package com.bravador.ai.chat

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.TextRange

internal class ChatSelectionState {
    val activeOwner = mutableStateOf<Any?>(null)
    val text = mutableStateOf("")
    val bounds = mutableStateOf(Rect.Zero)
    var selection: TextRange? = null
    var selectedText: String? = null
    val highlights = mutableStateOf<List<Rect>>(emptyList())
    val anchor = mutableStateOf(Offset.Zero)
    val pendingTarget = mutableStateOf<Any?>(null)
    val selectedKey = mutableStateOf<Any?>(null)
    // Answers whether a tap at a root position belongs to the selection (ChatSelectionBlankTap keeps it then).
    var onSelectionChanged: ((Offset) -> Boolean)? = null
    internal val rects = linkedMapOf<Any, Rect>()
    // Per text: whether a root position lies on it.
    internal val registeredTexts = linkedMapOf<Any, (Offset) -> Boolean>()
    private val registrations = linkedMapOf<Any, TextTarget>()

    /** Resolves the active owner for the selected key, resetting when the selected text or range is stale. */
    fun refreshActive() {
        val key = selectedKey.value ?: return
        val registration = registrations[key]
        // A stored text that no longer matches its source, or a missing range, marks the selection
        // stale, so everything is cleared.
        if (selectedText != null && (registration?.source?.invoke() != selectedText || selection == null)) {
            reset()
            return
        }
        // Falls back to the key itself when the key has no registration.
        activeOwner.value = registration?.owner ?: key
    }

    /** Selects the whole text registered under [key] (a message menu's 选取文字) and makes its owner the active one. */
    fun activate(key: Any) {
        val source = registrations[key]?.source?.invoke() ?: return
        reset()
        selectedKey.value = key
        selection = TextRange(0, source.length)
        selectedText = source
        refreshActive()
    }

    fun reset() {
        pendingTarget.value = null
        activeOwner.value = null
        selectedKey.value = null
        text.value = ""
        bounds.value = Rect.Zero
        selection = null
        selectedText = null
        highlights.value = emptyList()
        anchor.value = Offset.Zero
    }

    /** Unregisters [owner] and resets the selection when it belongs to it. */
    fun removeOwner(owner: Any) {
        rects.remove(owner)
        registrations.remove(owner)
        // A selection not yet resolved to an owner is matched by its key instead.
        if (activeOwner.value == owner || activeOwner.value == null && selectedKey.value == owner) reset()
    }

    /** Selects the smallest registered text bounds containing [offset], or resets when none does. */
    fun selectAt(offset: Offset) {
        // The smallest area wins, so nested text takes precedence over its container; a miss
        // clears the selection.
        val key = rects.filterValues { it.contains(offset) }
            .minByOrNull { (it.value.width * it.value.height) }?.key ?: return reset()
        val localOffset = offset - rects.getValue(key).topLeft
        reset()
        selectedKey.value = key
        registrations[key]?.let {
            selection = it.rangeAt((rects[key]?.topLeft ?: Offset.Zero) + localOffset)
            selectedText = it.source()
        }
    }

    /**
     * Re-registering a key replaces its earlier target; bounds in rects are tracked separately and
     * survive this.
     */
    fun register(key: Any, owner: Any, source: () -> String?, rangeAt: (Offset) -> TextRange?) {
        registrations[key] = TextTarget(owner, source, rangeAt)
    }
}
