/*
 * Runs one of 29 one-argument handlers, picked by the fixed integer a, using the captured values b
 * and c and the call argument. Most handlers cast all three to the types the target expects and
 * forward them to a static helper, returning that helper's result. Other handlers run their logic
 * here. One expands a sync outbox entry into sync entities, and another adds server aliases to a
 * bookmark's metadata. The rest compute an ordering key, evaluate a predicate, handle UI events or
 * register a lifecycle observer. An instance keeps no state beyond a, b and c, so any number of
 * calls are independent.
 */
package androidx.compose.animation.core

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.view.SurfaceView
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.style.StyleOuterNode
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManagerKt
import androidx.compose.foundation.text.selection.SelectionManager_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.composer.gapbuffer.changelist.Operations
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.lifecycle.LifecycleOwner
import androidx.media3.ui.compose.PlayerSurfaceKt
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.BrowserSyncOperation
import com.bravador.ai.browser.data.BrowserSessionSnapshot
import com.bravador.ai.browser.data.BrowserSyncOutboxEntry
import com.bravador.ai.browser.data.BrowserSyncDataTypeRemap
import com.bravador.ai.browser.data.SyncProtocolMapper
import com.bravador.ai.browser.data.BrowserSyncEntity
import com.bravador.ai.browser.data.BookmarkRepository
import com.bravador.ai.browser.data.BrowserSyncRemoteApplier
import com.bravador.ai.browser.data.BrowserTabSnapshot
import com.bravador.ai.browser.data.BookmarkIdentity
import com.bravador.ai.browser.data.BookmarkNode
import com.bravador.ai.chat.share.ChatShareTiledImageView
import com.bravador.ai.chat.skills.ChatSkillsPlazaSort
import com.bravador.ai.chat.skills.ChatSkillsPrimaryTab
import com.bravador.ai.chat.skills.`ChatSkillsUiKt$ChatSkillDetailScreen$lambda$7$0$$inlined$onDispose$1`
import com.bravador.ai.chat.skills.StopResetObserver
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.analyze.AnalyzeTracker
import app.util.CommonUtils
import navigation.ActionCallback
import navigation.ValueCallback2
import navigation.ComposableSlot
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.Locale

// One-argument callback whose behaviour is selected by [a], with [b] and [c] as captured values
class i(
  @JvmField val a: Int,
  @JvmField val b: Any?,
  @JvmField val c: Any?
) : ValueCallback2 {
  /**
   * Any a outside 0 to 28, negatives included, falls into the lifecycle-observer branch. If b, c
   * or arg does not have the type its case expects, the cast throws ClassCastException before the
   * handler runs.
   */
  override fun invoke(arg: Any?): Any? {
    return when (a) {
      0 -> InfiniteTransitionKt.b(
        b as InfiniteTransition,
        c as InfiniteTransition.TransitionAnimationState<*, *>,
        arg as DisposableEffectScope
      )

      1 -> SuspendAnimationKt.c(
        b as ComposableSlot,
        c as TwoWayConverter<*, *>,
        arg as AnimationScope<*, *>
      )

      2 -> Transition.b(b as CoroutineScope, c as Transition<*>, arg as DisposableEffectScope)
      3 -> TransitionKt.c(b as SeekableTransitionState<*>, c as CoroutineScope, arg as DisposableEffectScope)
      4 -> TransitionKt.f(b as Transition<*>, c as Transition<*>, arg as DisposableEffectScope)
      5 -> TransitionKt.i(b as Transition<*>, c as Transition<*>.DeferredAnimation<*, *>, arg as DisposableEffectScope)
      6 -> TransitionKt.b(b, c as CoroutineScope, arg as ActionCallback)
      7 -> TransitionKt.h(b as Transition<*>, c as Transition<*>.TransitionAnimationState<*, *>, arg as DisposableEffectScope)
      8 -> ContextMenuAreaKt.c(b as ActionCallback, c as ContextMenuState, arg as Offset)
      9 -> StyleOuterNode.a(b as ObjectRef<*>, c as StyleOuterNode, arg as TraversableNode)
      10 -> SelectionContainerKt.l(b as CoroutineScope, c as Clipboard, arg as AnnotatedString)
      11 -> SelectionManager.b(b as SelectionManager, c as ValueCallback2, arg as Selection)
      12 -> SelectionManagerKt.b(b as SelectionManager, c as ContextMenuState, arg as ContextMenuScope)
      13 -> SelectionManager_androidKt.h(b as SelectionManager, c as Context, arg as TextContextMenuBuilderScope)
      14 -> Operations.a(b as Operations, c as String, arg)
      15 -> androidx.compose.runtime.composer.linkbuffer.changelist.Operations.a(b as androidx.compose.runtime.composer.linkbuffer.changelist.Operations, c as String, arg)
      16 -> `SnapshotStateList$Companion$CREATOR$1`.a(b as Parcel, c as ClassLoader, arg as Int?)
      17 -> FontFamilyResolverImpl.c(b as FontFamilyResolverImpl, c as TypefaceRequest, arg as ValueCallback2)
      18 -> TypefaceRequestCache.a(b as TypefaceRequestCache, c as TypefaceRequest, arg as TypefaceResult)
      19 -> EditProcessor.a(b as EditCommand, c as EditProcessor, arg as EditCommand)
      20 -> PlayerSurfaceKt.d(b as CoroutineScope, c as MutableState<Boolean>, arg as SurfaceView)
      21 -> {
        // Turns one outbox entry into the list of sync entities sent for it. The server-assigned
        // guid in c goes into the tags and client ids of those entities.
        val mapper = b as SyncProtocolMapper
        val serverAssignedGuid = c as String
        val outbox = arg as BrowserSyncOutboxEntry
        BookmarkIdentity.antiGuidRegex
        val json = mapper.json
        // Rebuilds the entity from the outbox entry with the mapper's Json instance. That same
        // instance later decodes and re-encodes payloads, so the formats stay consistent.
        val entity = BookmarkIdentity.resolve(outbox, json)
        val dataType = entity.dataType
        val payloadJson = entity.payloadJson
        val id = entity.id
        val parentId = entity.entityGuid
        // Branch number of each data type, as laid out by the enum's when-mapping
        val switchMap = BrowserSyncDataTypeRemap.`$SwitchMap$com$bravador$ai$browser$data$BrowserSyncDataType`
        // The switch-map value is chosen once from the data type's ordinal. Value 1 expands a
        // session snapshot, values 2 to 6 produce at most one entity, and values 7 and 8 produce
        // nothing.
        val list: List<Any?> = when (switchMap[dataType.ordinal]) {
          1 -> {
            // A delete sends only the header entity with the original payload, so no per-tab
            // entities are produced for it.
            if (entity.operation == BrowserSyncOperation.Delete) {
              listOf(
                SyncProtocolMapper.toSyncEntity(
                  entity,
                  "session:$serverAssignedGuid:header",
                  serverAssignedGuid,
                  payloadJson
                )
              )
            } else {
              // A null or blank payload yields null. So does one that fails to decode, because
              // kotlinx serialization's decoding exceptions extend IllegalArgumentException.
              val snapshot = payloadJson
                ?.takeIf { it.isNotBlank() }
                ?.let { rawPayload ->
                  try {
                    json.decodeFromString(BrowserSessionSnapshot.serializer(), rawPayload)
                  } catch (cause: IllegalArgumentException) {
                    null
                  }
                }
              // An undecodable snapshot produces no entities at all, not even the header.
              if (snapshot == null) {
                emptyList()
              } else {
                val normalized = CommonUtils.normalizeSnapshot(snapshot)
                // The header entity comes first and carries the normalized snapshot. After it
                // comes one entity per tab, in the normalized tab order.
                arrayListOf<Any?>().apply {
                  add(
                    SyncProtocolMapper.toSyncEntity(
                      entity,
                      "session:$serverAssignedGuid:header",
                      serverAssignedGuid,
                      json.encodeToString(BrowserSessionSnapshot.serializer(), normalized)
                    )
                  )
                  normalized.tabs.forEach { tab ->
                    val tabId = tab.nodeId?.takeIf { it >= 1 } ?: tab.tabId?.takeIf { it >= 1 } ?: 1
                    add(
                      SyncProtocolMapper.toSyncEntity(
                        entity,
                        "session:$serverAssignedGuid:tab:" + tabId,
                        "$serverAssignedGuid " + tabId,
                        json.encodeToString(BrowserTabSnapshot.serializer(), tab)
                      )
                    )
                  }
                }
              }
            }
          }

          // Inside this branch, only the inner arms for 2 to 6 can match. Value 2 lowercases
          // parentId in Locale.US, 3 uses parentId as is, 4 uses the entity id, 5 uses the server
          // guid, and 6 uses the fixed "nigori".
          2, 3, 4, 5, 6 -> {
            val specifics = when (switchMap[dataType.ordinal]) {
              1, 5 -> serverAssignedGuid
              2 -> parentId?.lowercase(Locale.US)
              7, 8 -> null
              3 -> parentId
              4 -> id
              6 -> "nigori"
              else -> throw NoWhenBranchMatchedException()
            }
            // A null or blank tag sends nothing. Otherwise, exactly one entity is sent, keyed by
            // parentId, or by id when parentId is null.
            val tag = specifics?.takeIf { it.isNotBlank() }
            tag?.let { listOf(SyncProtocolMapper.toSyncEntity(entity, parentId ?: id, it, payloadJson)) } ?: emptyList()
          }

          7,
          8 -> emptyList()

          else -> throw NoWhenBranchMatchedException()
        }
        kotlin.collections.v.L(list)
      }

      22 -> {
        // The stored aliases are the node's permanent guid aliases with the server alias in c
        // appended. They are written as one comma-joined string.
        val repository = b as BookmarkRepository
        val serverAlias = c as String
        val node = arg as BookmarkNode
        val aliases = BookmarkRepository.permanentGuidAliases(node) + serverAlias
        val metaInfo = node.metaInfo
        val joinedAliases = kotlin.collections.v.r0(aliases).joinToString(",")
        // The alias key is set in a copy of the node. Because adding a Pair to a Map replaces an
        // existing key, an earlier alias value is overwritten. The copy is returned.
        node.copy(
          metaInfo = metaInfo + Pair("bravador.sync.remotePermanentGuidAliases", joinedAliases)
        )
      }

      23 -> {
        val applier = b as BrowserSyncRemoteApplier
        val parentsMap = c as Map<*, *>
        // The index of the IndexedValue is ignored and only its entity is read.
        val entity = (arg as IndexedValue<*>).value as BrowserSyncEntity
        // Every non-bookmark entity gets 1. A bookmark gets the value mapped to its id in c, or 0
        // when that id is missing or mapped to null.
        if (entity.dataType != BrowserSyncDataType.Bookmarks) 1 else ((parentsMap[entity.id] as Int?) ?: 0)
      }

      // The callback in b is always called first. The result is true if it accepts the model, or
      // else if the list in c has fewer than 5 items. For example, a 3-item list gives true even
      // when the callback returns false.
      24 -> {
        (b as ValueCallback2).invoke(arg as ChatModel) as Boolean ||
          (c as List<*>).size < 5
      }

      // The argument supplies the Context, and the captured file and bitmap are passed to the view
      // as they are.
      25 -> ChatShareTiledImageView((arg as Context), b as File, c as Bitmap)
      26 -> {
        val focusManager = b as FocusManager
        val onPrimaryTabSelected = c as ValueCallback2
        val clicked = arg as ChatSkillsPrimaryTab
        // Focus is cleared before the selected tab is reported, so the tab handler runs with no
        // focused field.
        focusManager.clearFocus()
        onPrimaryTabSelected.invoke(clicked)
        Unit
      }

      27 -> {
        val onSortSelected = b as ValueCallback2
        val sortMenuExpanded = c as MutableState<Boolean>
        val selected = arg as ChatSkillsPlazaSort
        // The sort menu is collapsed before the chosen sort is reported, so it closes even if the
        // handler changes other state.
        sortMenuExpanded.value = false
        onSortSelected.invoke(selected)
        Unit
      }

      28 -> {
        val focusManager = b as FocusManager
        val onSearch = c as ActionCallback
        val keyboardActionScope = arg as KeyboardActionScope
        // The analytics event is logged before focus is cleared. Focus is then cleared with force
        // set to true, and the search callback runs last.
        AnalyzeTracker.logEvent("search", "skills_list", "submitted", null, null)
        focusManager.clearFocus(true)
        onSearch.invoke()
        Unit
      }

      else -> {
        val lifecycleOwner = b as LifecycleOwner
        val sheetShown = c as MutableState<Boolean>
        val disposableScope = arg as DisposableEffectScope
        // The observer gets the sheet-visibility state and is added to the owner's lifecycle. The
        // returned onDispose object is built from that same owner and observer instance.
        val observer = StopResetObserver(sheetShown)
        lifecycleOwner.lifecycle.addObserver(observer)
        `ChatSkillsUiKt$ChatSkillDetailScreen$lambda$7$0$$inlined$onDispose$1`(lifecycleOwner, observer)
      }
    }
  }
}
