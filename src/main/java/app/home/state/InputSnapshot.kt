/*
 * Immutable record of the home input at one version: typed text, attached references, intent,
 * model and mode, the web search and web-page creation toggles, an optional edit target and page
 * context, an optional entry string and the execution mode. It is a plain class whose equality,
 * hashing and string form are written by hand and cover every field. So it compares like a data
 * class, but it has no copy or component functions.
 */
package app.home.state

import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatMarkerListener
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.webcontext.WebPageChatContextPayload

class InputSnapshot(
    val version: Long,
    val text: String,
    val references: List<Any?>,
    /**
     * The user's question intent.
     */
    val intent: ChatMarkerListener,
    val model: String,
    val mode: ChatMode,
    val webSearchEnabled: Boolean,
    val webPageCreationEnabled: Boolean,
    val editing: EditTarget?,
    /**
     * The page-context payload attached to the input, if any.
     */
    val webPageContext: WebPageChatContextPayload?,
    val webQuestionEntry: String?,
    val executionMode: ChatExecutionMode,
) {
    /**
     * Equal only when all twelve fields match, version included, so two snapshots with identical
     * text but versions 3 and 4 are unequal; references uses list equality, comparing elements
     * pairwise in order.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputSnapshot) return false

        if (version != other.version) return false
        if (text != other.text) return false
        if (references != other.references) return false
        if (intent != other.intent) return false
        if (model != other.model) return false
        if (mode != other.mode) return false
        if (webSearchEnabled != other.webSearchEnabled) return false
        if (webPageCreationEnabled != other.webPageCreationEnabled) return false
        if (editing != other.editing) return false
        if (webPageContext != other.webPageContext) return false
        if (webQuestionEntry != other.webQuestionEntry) return false
        if (executionMode != other.executionMode) return false

        return true
    }

    /**
     * Folds the same fields as equals using the multiply-by-31 scheme, so equal snapshots hash
     * alike; a null editing, page context or entry adds 0 at its step.
     */
    public override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + references.hashCode()
        result = 31 * result + intent.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + webSearchEnabled.hashCode()
        result = 31 * result + webPageCreationEnabled.hashCode()
        result = 31 * result + (editing?.hashCode() ?: 0)
        result = 31 * result + (webPageContext?.hashCode() ?: 0)
        result = 31 * result + (webQuestionEntry?.hashCode() ?: 0)
        result = 31 * result + executionMode.hashCode()
        return result
    }

    /**
     * The label reads HomeV2InputSnapshot rather than the class name.
     */
    public override fun toString(): String {
        return "HomeV2InputSnapshot(version=$version, text=$text, references=$references, intent=$intent, model=$model, mode=$mode, webSearchEnabled=$webSearchEnabled, webPageCreationEnabled=$webPageCreationEnabled, editing=$editing, webPageContext=$webPageContext, webQuestionEntry=$webQuestionEntry, executionMode=$executionMode)"
    }
}
