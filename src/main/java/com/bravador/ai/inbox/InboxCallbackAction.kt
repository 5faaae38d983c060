/*
 * Wraps a message-click or tab-select callback with its arguments as a no-argument function; the
 * secondary constructor used sets kind, which decides how invoke casts first and second.
 */
package com.bravador.ai.inbox

// kind 0 handles a message click, kind 1 a tab selection
class InboxCallbackAction private constructor(
    private val kind: Int,
    private val first: Any?,
    private val callback: (Any?) -> Unit,
    private val second: Any?,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    constructor(
        state: InboxListUiState,
        onClickMessage: (InboxMessage) -> Unit,
        item: InboxMessage,
    ) : this(
        kind = 0,
        first = state,
        callback = onClickMessage as (Any?) -> Unit,
        second = item,
    )

    @Suppress("UNCHECKED_CAST")
    constructor(
        currentTab: String,
        tab: String,
        onSelectTab: (String) -> Unit,
    ) : this(
        kind = 1,
        first = currentTab,
        callback = onSelectTab as (Any?) -> Unit,
        second = tab,
    )

    override fun invoke() {
        if (kind == 0) {
            // While the list is marking, a click does not open the message.
            if (!(first as InboxListUiState).marking) {
                callback(second as InboxMessage)
            }
            return
        }

        val currentTab = first as String
        val tab = second as String
        // Choosing the tab that is already current calls nothing; only a different tab reaches
        // onSelectTab.
        if (currentTab != tab) {
            callback(tab)
        }
    }
}
