/*
 * Packs many unrelated no-argument callbacks into one class: the selector picks a branch, and the
 * two stored values are cast to whatever that branch needs, so a wrong pairing fails with
 * ClassCastException only when invoked. Some branches forward to library functions, some build
 * diagnostic strings for browser sync, and the rest are UI handlers that update state holders or
 * call a captured callback and return Unit. Any selector above 28 reaches the final branch.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManager_androidKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.retain.RetainKt
import androidx.compose.runtime.retain.RetainedValueHolder
import androidx.compose.runtime.retain.RetainedValuesStore
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import com.bravador.ai.browser.data.BookmarkNode
import com.bravador.ai.browser.data.BrowserBookmarkSyncPayload
import com.bravador.ai.browser.data.BrowserSessionSyncPayload
import com.bravador.ai.browser.data.BrowserSyncRemoteChange
import com.bravador.ai.browser.data.BrowserSyncRunMode
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.chat.ChatModelOption
import com.bravador.ai.chat.ChatModelThinkingDraft
import com.bravador.ai.chat.TtsVoiceOption
import com.bravador.ai.chat.multichat.MultiChatModelProfileStore
import com.bravador.ai.chat.multichat.MultiChatModels
import com.bravador.ai.chat.multichat.MultiChatSelectionState
import com.bravador.ai.chat.share.ChatShareDestination
import com.bravador.ai.chat.share.ChatShareItem
import com.bravador.ai.chat.share.ChatShareRequest
import com.bravador.ai.chat.skills.ChatSkillDetailDestination
import com.bravador.ai.chat.skills.ChatSkillFilter
import com.bravador.ai.chat.skills.ChatSkillItem
import com.bravador.ai.chat.skills.ChatSkillsPlazaSort
import com.bravador.ai.chat.skills.ChatSkillsPrimaryTab
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import com.bravador.ai.homev2.layout.WebViewFocusTracker
import com.bravador.ai.inbox.InboxAction
import com.bravador.ai.inbox.InboxStateHolder
import com.bravador.ai.tabbitspace.BravadorSpaceFileKind
import java.io.File
import kotlin.jvm.internal.Ref
import registry.RegistryKey

/**
 * No-argument callback shared by many call sites; [a] selects which body runs.
 */
class b_2(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        return when (a) {
            // Selectors 0 through 5 only forward both stored values to a helper and return its
            // result unchanged.
            0 -> AnimateAsStateKt.a(
                b as kotlinx.coroutines.channels.i<Any?>,
                c
            )
            1 -> LazyStaggeredGridItemProviderKt.a(
                b as State<*>,
                c as LazyStaggeredGridState
            )
            2 -> SelectionManager_androidKt.f(
                b as SelectionManager,
                c as MutableState<*>
            )
            3 -> TextFieldSelectionManager_androidKt.k(
                b as TextFieldSelectionManager,
                c as MutableState<*>
            )
            4 -> RetainKt.a(
                b as RetainedValueHolder<*>,
                c as RetainedValuesStore
            )
            5 -> CompositionErrorContextImpl.a(
                b as CompositionErrorContextImpl,
                c
            )
            // Returns a single-element list pairing the registry key with the second stored value.
            6 -> listOf(
                Pair(b as RegistryKey, c as kotlin.jvm.internal.d_2)
            )
            7 -> {
                val trigger = b as BrowserSyncTrigger
                // The counter is read when the message is built, so it shows what the shared
                // IntRef holds at invoke time, not at construction.
                val request = (c as Ref.IntRef).element
                "browser sync get_updates stop trigger=$trigger reason=no_pagination_progress request=$request"
            }
            8 -> {
                val trigger = b as BrowserSyncTrigger
                "browser sync remote changes decoded but no applier trigger=$trigger count=${(c as List<*>).size}"
            }
            9 -> {
                val trigger = b as BrowserSyncTrigger
                val mode = c as BrowserSyncRunMode
                "browser sync scheduler conflict refresh trigger=$trigger mode=$mode"
            }
            // Both ObjectRef elements are read at invoke time, so the payload reflects any later
            // assignment to the refs; a null node or string passes through as null.
            10 -> BrowserBookmarkSyncPayload(
                (b as Ref.ObjectRef<*>).element as BookmarkNode?,
                (c as Ref.ObjectRef<*>).element as String?
            )
            11 -> {
                val change = b as BrowserSyncRemoteChange
                val payload = c as BrowserBookmarkSyncPayload?
                val dateModifiedMillis = change.dateModifiedMillis
                // Falls back to the change's entityGuid when the payload is null or its node is
                // null, and prints missing parent data as empty strings.
                val nodeGuid = payload?.node?.guid ?: change.entityGuid
                val parentGuid = payload?.parentBookmark ?: ""
                val parentServerId = payload?.parentServerId ?: ""
                "browser sync remote bookmark skipped unresolved parent version=$dateModifiedMillis nodeGuid=$nodeGuid parentGuid=$parentGuid parentServerId=$parentServerId"
            }
            12 -> {
                val own = b as ArrayList<*>
                val foreign = c as ArrayList<*>
                // Presizes the tag list from the foreign list's size, using 10 as the fallback
                // capacity when it is not a Collection.
                val tags = ArrayList<Any?>(((foreign) as? Collection<*>)?.size ?: 10)
                for (entry in foreign) {
                    // Every foreign entry must be a Pair whose second element is a
                    // BrowserSessionSyncPayload; anything else throws ClassCastException and no
                    // message is produced.
                    tags.add(((entry as Pair<*, *>).second as BrowserSessionSyncPayload).sessionTag)
                }
                val foreignTags = kotlin.collections.v.t0(kotlin.collections.v.P(tags), 8)
                "browser sync session changes decoded own=${own.size} foreign=${foreign.size} foreignTags=$foreignTags"
            }
            13 -> {
                val store = b as MultiChatModelProfileStore
                val modelName = c as String
                val normalizedId = MultiChatModels.normalizeModelName(modelName)
                val thumbnailPath = store.addNode(modelName).thumbnailPath
                // File.delete returns false rather than throwing when the file is missing or
                // cannot be removed, and that result is ignored, so the record is rewritten either
                // way.
                if (thumbnailPath != null) {
                    File(thumbnailPath).delete()
                }
                // The stored entry is replaced under the normalized name by a copy with no
                // thumbnail path and updatedAtMillis set to the current time.
                store.buildLocalItem(
                    normalizedId,
                    store.addNode(modelName).copy(
                        thumbnailPath = null,
                        updatedAtMillis = System.currentTimeMillis()
                    )
                )
                Unit
            }
            14 -> {
                val state = b as MultiChatSelectionState
                val onDone = c as () -> Any?
                if (state.activeOption.value != null) {
                    // A first call only clears the active option; selection mode stays on.
                    state.setActiveOption(null)
                } else {
                    // With no active option, selection mode ends and the pending choice is dropped
                    // before onDone runs, so the callback sees the cleared state.
                    state.selecting = false
                    state.pendingSelection = null
                    state.setActiveOption(null)
                    onDone.invoke()
                }
                Unit
            }
            15 -> {
                val option = b as ChatModelOption
                (c as MutableState<Any?>).value = option.id
                Unit
            }
            // This and the other forwarding branches pass one value taken from the second stored
            // field to the callback held in the first, then return Unit whatever the callback
            // returns.
            16 -> {
                (b as (Any?) -> Any?).invoke((c as ChatModelOption).id)
                Unit
            }
            17 -> {
                (b as (Any?) -> Any?).invoke(c as ChatShareDestination)
                Unit
            }
            18 -> {
                val request = b as ChatShareRequest
                // The set counts as full when its size equals the smaller of the item count and
                // 20. With 35 items, a 20-element set is cleared, and with 3 items, a 3-element
                // set is cleared. Any other size rebuilds the set as a LinkedHashSet, which keeps
                // item order and stores a repeated id once.
                val selection = c as MutableState<Any?>
                // Toggles between selecting the first 20 items and clearing the selection.
                val newSelection: Any = if ((selection.value as Set<*>).size == Math.min(request.items.size, 20)) {
                    emptySet<Any?>()
                } else {
                    val collection = LinkedHashSet<Any?>()
                    for (item in kotlin.collections.v.t0(request.items, 20) as Iterable<ChatShareItem>) {
                        collection.add(item.id)
                    }
                    collection
                }
                selection.value = newSelection
                Unit
            }
            19 -> {
                (b as (Any?) -> Any?).invoke(c as ChatSkillFilter)
                Unit
            }
            20 -> {
                (b as (Any?) -> Any?).invoke(c as ChatSkillsPrimaryTab)
                Unit
            }
            21 -> {
                // Stores a destination built from the skill's id and name into the shared state.
                val skill = b as ChatSkillItem
                (c as MutableState<Any?>).value = ChatSkillDetailDestination(skill.id, skill.name)
                Unit
            }
            22 -> {
                (b as (Any?) -> Any?).invoke(c as ChatSkillsPlazaSort)
                Unit
            }
            23 -> {
                val exit = b as () -> Any?
                val skipCountdown = c as MutableIntState
                val intValue = skipCountdown.intValue
                // A value of 1 or more yields null, and exit runs. Below 1 the counter steps up by
                // one, capped at 1. Starting at 0, the first call stores 1 and the next call
                // exits; a value of -3 would store -2.
                val nextCountdown: Int? = if (intValue >= 1) {
                    null
                } else {
                    val incremented = intValue + 1
                    if (incremented <= 1) incremented else 1
                }
                if (nextCountdown == null) {
                    exit.invoke()
                } else {
                    skipCountdown.intValue = nextCountdown
                }
                Unit
            }
            // Reports whichever view currently has focus under the web view's root view; findFocus
            // returns null when nothing there is focused.
            24 -> {
                (b as WebViewFocusTracker).onFocusedViewChanged(
                    (c as HomeV2BrowserWebView).rootView.findFocus()
                )
                Unit
            }
            25 -> {
                (b as (Any?) -> Any?).invoke((c as InboxAction).id)
                Unit
            }
            26 -> {
                val ui = b as InboxStateHolder
                val dismiss = c as () -> Any?
                val state = ui.state
                // Uses the same two-step pattern as selector 14: a non-null value is cleared
                // first, and only a call that finds it already null runs dismiss.
                if (state.value as String? == null) {
                    dismiss.invoke()
                } else {
                    state.value = null
                }
                Unit
            }
            27 -> {
                // Sends a copy of the draft with enabled flipped; the draft object itself is left
                // unchanged.
                val draft = c as ChatModelThinkingDraft
                (b as (Any?) -> Any?).invoke(draft.copy(enabled = !draft.enabled))
                Unit
            }
            28 -> {
                (b as (Any?) -> Any?).invoke((c as TtsVoiceOption).id)
                Unit
            }
            else -> {
                (b as (Any?) -> Any?).invoke(c as BravadorSpaceFileKind)
                Unit
            }
        }
    }
}
