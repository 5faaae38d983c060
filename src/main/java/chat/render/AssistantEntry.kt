/*
 * Holds one chat list entry as an EntryChild and adds nothing to it.
 */
package chat.render

data class AssistantEntry(
    val entry: ChatListEntry,
) : EntryChild
