/*
 * Describes one page question: the source tab and url, an optional context, ticket and chat
 * target, and a sheet-replacement flag.
 */
package app.home.state

import com.bravador.ai.webcontext.WebPageChatContextPayload
import java.util.UUID

/**
 * When no id is passed, each construction gets a fresh random UUID, so two requests with otherwise
 * equal fields compare unequal.
 */
data class PageQuestionRequest(
    val context: WebPageChatContextPayload?,
    val source: PageQuestionSource,
    val ticket: Long? = null,
    val target: ChatTarget? = null,
    val replacesSheet: Boolean = false,
    val id: String = UUID.randomUUID().toString(),
) {
    override fun toString(): String {
        return "HomeV2PageQuestionRequest(context=$context, source=$source, ticket=$ticket, target=$target, replacesSheet=$replacesSheet, id=$id)"
    }
}
