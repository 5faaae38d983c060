/*
 * Packs four untyped slots and a variant number into one ActionCallback, so one class can serve as
 * a policy-decision log formatter and as three bookmark-folder handlers. Each branch casts the
 * slots back to the types it expects. If a caller passes the slots in an order that does not match
 * the branch, invoke throws ClassCastException. The secondary constructor fixes variant 0 and
 * moves policy to the last slot.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import navigation.ActionCallback
import com.bravador.ai.home.webbrowser.BravadorActionBridge as ActionPolicy
import com.bravador.ai.home.webbrowser.HomeWebBrowserBookmarkItem as FolderEntry
import com.bravador.ai.home.webbrowser.TabItemIndex as FolderIndex

// Several small callbacks share this class; variant selects which one runs.
internal class ActionClosure(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val variant: Int
) : ActionCallback {

    /**
     * Stores method in slot two, reason in slot three and policy in slot four, which is the order
     * branch 0 reads them back.
     */
    constructor(
        decision: String,
        policy: ActionPolicy,
        method: String,
        reason: String
    ) : this(decision, method, reason, policy, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (variant) {
            0 -> {
                // Builds the log line describing a decision
                val decision = first as String
                val policy = fourth as ActionPolicy
                val method = second as String
                val reason = third as String
                val wireValue = policy.context.wireValue
                // Because of the short-circuit, isActive runs only when policy.ready is true.
                val active = policy.ready && policy.isActive()
                "decision=$decision context=$wireValue method=$method reason=$reason active=$active origin_policy=production"
            }
            1 -> {
                // Leaves the current folder and moves up to its parent
                val index = first as FolderIndex
                val onFolderLeft = second as (String) -> Unit
                val folderState = third as MutableState<String>
                val visibleState = fourth as MutableState<Boolean>
                val folderId = folderState.value
                // Falls back to "root" when the index has no entry for the current id or its
                // parent is null. For example, folder "a" with parent "b" ends with folderState
                // set to "b".
                val parentId = index.findById(folderId)?.parentId ?: "root"
                visibleState.value = false
                // The callback receives the folder being left, because folderState is only
                // overwritten with the parent afterwards.
                onFolderLeft.invoke(folderState.value)
                folderState.value = parentId
                Unit
            }
            2 -> {
                val entry = first as FolderEntry
                val selectedState = second as MutableState<Any?>
                val onOpenFolder = third as (String) -> Unit
                val onOpenUrl = fourth as (String) -> Unit
                // Clears the selection before navigating, for both folders and links.
                selectedState.value = null
                if (entry.isFolder) {
                    onOpenFolder.invoke(entry.id)
                } else {
                    onOpenUrl.invoke(entry.url)
                }
                Unit
            }
            else -> {
                // Any variant other than 0, 1 or 2 lands here. The name is trimmed before
                // renaming, so "  Work " is saved as "Work". Edit state and text are reset only
                // after onRename returns.
                val onRename = first as (String, String) -> Unit
                val entry = second as FolderEntry
                val nameState = third as MutableState<String>
                val editingState = fourth as MutableState<Any?>
                onRename.invoke(entry.id, nameState.value.trim())
                editingState.value = null
                nameState.value = ""
                Unit
            }
        }
    }
}
