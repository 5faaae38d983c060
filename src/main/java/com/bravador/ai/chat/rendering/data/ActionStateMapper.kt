/*
 * Decides per rendered row whether its action row is shown and whether space is reserved for it.
 * Both public resolvers run the same update, which refreshes the grouped participant index and
 * then rebuilds per-row identities only if the descriptor list or the index instance changed. The
 * new identities are compared by value with the last ones, and each output map is replaced only
 * when its contents differ, so callers can rely on instance equality.
 */
package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageGrouper
import com.bravador.ai.chat.ChatMessageStatusUtils
import com.bravador.ai.chat.ChatParticipant
import chat.render.ChatMessageRenderDescriptor

/**
 * Works out, per row key, whether a rendered row shows the message-action row ([resolveShown]) and
 * whether space is reserved for it ([resolveReserved]).
 *
 * Results are recomputed only when the inputs change by identity, and the published maps are
 * replaced only when they change by value. Both maps hold only `true` entries, so an absent key
 * means "hide/reserve none".
 */
internal class ActionStateMapper {
    /**
     * Descriptor list from the last update, compared by reference so that passing the same
     * instance again skips the recompute.
     */
    private var lastDescriptors: List<ChatMessageRenderDescriptor>? = null

    /**
     * Message list the index was last built from; a new instance with equal contents still
     * triggers regrouping.
     */
    private var lastList: List<ChatMessage>? = null

    private var indexByKey = emptyMap<String, ChatParticipant>()

    /**
     * Index instance used in the last update; it changes whenever indexByKey regroups.
     */
    private var lastIndex: Map<String, ChatParticipant>? = null

    /**
     * Per-row results of the last recompute, compared by value so equal results leave both output
     * maps untouched.
     */
    private var lastIdentities: List<ActionIdentity> = emptyList()

    private var shownActions = emptyMap<String, Boolean>()

    private var reservedActions = emptyMap<String, Boolean>()

    fun resolveShown(
        descriptors: List<ChatMessageRenderDescriptor>,
        list: List<ChatMessage>?,
    ): Map<String, Boolean> {
        update(descriptors, list)
        return shownActions
    }

    fun indexByKey(list: List<ChatMessage>?): Map<String, ChatParticipant> {
        if (lastList !== list) {
            // A null list groups as empty; if two groups share an ownerId, associateBy keeps the
            // last one.
            indexByKey = ChatMessageGrouper.groupMessages(list.orEmpty()).associateBy { it.ownerId }
            lastList = list
        }
        return indexByKey
    }

    fun resolveReserved(
        list: List<ChatMessageRenderDescriptor>,
        list1: List<ChatMessage>?,
    ): Map<String, Boolean> {
        update(list, list1)
        return reservedActions
    }

    fun update(
        descriptors: List<ChatMessageRenderDescriptor>,
        list: List<ChatMessage>?,
    ) {
        val indexMap = indexByKey(list)
        if (descriptors === lastDescriptors && indexMap === lastIndex) return
        val identities = ArrayList<ActionIdentity>(descriptors.size)
        for (descriptor in descriptors) {
            val message = descriptor.message
            // Rows are looked up by message id in a map keyed by ownerId, so only a message that
            // owns a group gets a participant and thus reserved space.
            val participant = indexMap[message.id]
            val reserve =
                participant != null && !descriptor.isMultiModelReply
            val key = descriptor.messageKey
            // Shown only when the row is reserved and its participant is not generating, and then
            // if any one holds: text content, a fork target with nothing displayable,
            // deletability, or a pending assistant reply with nothing displayable and no
            // exact-source requirement. Example: reserved, not generating, canDelete true gives
            // show true.
            val show: Boolean =
                if (reserve && !participant!!.isGenerating) {
                    descriptor.textState.hasContent || (participant.forkTargetId != null && !ChatMessageGrouper.hasDisplayableContent(message)) || participant.canDelete ||
                        (
                            !participant.requiresExactSources &&
                                !ChatMessageGrouper.hasDisplayableContent(message) &&
                                with(ChatMessageStatusUtils) { message.isPendingAssistantReply() }
                        )
                } else {
                    false
                }
            identities.add(ActionIdentity(key, show, reserve))
        }
        if (lastIdentities != identities) {
            lastIdentities = identities
            val shown =
                identities
                    .associate { it.key to it.show }
                    .filterValues { it }
            val reserved =
                identities
                    .associate { it.key to it.reserve }
                    .filterValues { it }
            // Keep the previous instances when the contents are unchanged.
            if (shownActions != shown) {
                shownActions = shown
            }
            if (reservedActions != reserved) {
                reservedActions = reserved
            }
        }
        // Inputs are recorded even when the results were equal, so the next call with the same
        // instances returns early.
        lastDescriptors = descriptors
        lastIndex = indexMap
    }
}
