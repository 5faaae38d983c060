/*
 * Packs six untyped captured values and a mode into one zero-argument callable that casts the
 * values according to the mode. Mode 0 builds a render-plan performance summary string. Modes 1 to
 * 4 handle a dialog confirmation, a bookmark editor reset, a bookmark save and an input submit.
 * Any other mode opens an app store page for a review prompt. Modes 1 to 4 and the store mode
 * update the given states and return Unit. The caller must pass values in the slot order its mode
 * reads, or the casts fail at call time.
 */
package com.bravador.ai.chat.rendering.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatPerfStats
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.rendering.data.ChatMarkdownRenderPlanDelta
import com.bravador.ai.chat.rendering.policy.ChatMarkdownViewportPriority
import com.bravador.ai.home.webbrowser.populateBookmarkEditor
import com.bravador.ai.review.AppReviewOpportunity
import com.bravador.ai.review.AppReviewStoreTarget
import com.bravador.ai.chat.findActivity
import chat.render.ChatMarkdownRenderPlanRequest
import chat.render.MarkdownLayoutKey

internal class ChatRenderLambda(
  private val first: Any?,
  private val second: Any?,
  private val third: Any?,
  private val fourth: Any?,
  private val fifth: Any?,
  private val sixth: Any?,
  private val mode: Int
) : () -> Any? {

  /**
   * Stores the arguments in the order mode 4 reads them, with session second and targetId third,
   * and fixes the mode to 4.
   */
  constructor(
    controller: ChatController,
    targetId: String?,
    session: ChatSession,
    onDone: () -> Unit,
    inputState: MutableState<String>,
    dialogState: MutableState<String?>
  ) : this(controller, session, targetId, onDone, inputState, dialogState, 4)

  @Suppress("UNCHECKED_CAST")
  override fun invoke(): Any? {
    return when (mode) {
      0 -> {
        // message render-plan performance summary
        val requested = first as ArrayList<ChatMarkdownRenderPlanRequest>
        val cachedOwnerKeys = second as LinkedHashSet<String>
        val scheduledSessionSuffix = third as String?
        val viewportPriority = fourth as ChatMarkdownViewportPriority
        val delta = fifth as ChatMarkdownRenderPlanDelta
        val entryCache = sixth as MarkdownLayoutKey
        val requestedOwnerKeys = HashSet<String>()
        // Counts cached owner keys that no request covers; for example, cached {a, b, c} with
        // requested owners {b, d} gives 2.
        val initialMissing = run {
          requested.forEach { requestedOwnerKeys.add(it.ownerKey) }
          if (cachedOwnerKeys.isEmpty()) {
            0
          } else {
            cachedOwnerKeys.count { it !in requestedOwnerKeys }
          }
        }
        val sessionSuffix = ChatPerfStats.shortId(scheduledSessionSuffix)
        buildString {
          append("sessionSuffix=")
          append(sessionSuffix)
          append(" initial=")
          append(cachedOwnerKeys.size)
          append(" scheduled=")
          append(requested.size)
          append(" initialMissing=")
          append(initialMissing)
          append(" sourceChars=")
          append(requested.sumOf { it.source.length })
          append(" visible=")
          append(viewportPriority.firstVisibleIndex)
          append("..")
          append(viewportPriority.lastVisibleIndex)
          append(" nearbyOwners=")
          append(viewportPriority.ownerKeys.size)
          append(" nearbyMessages=")
          append(viewportPriority.messageKeys.size)
          append(" added=")
          append(delta.added)
          append(" removed=")
          append(delta.removed)
          append(" width=")
          append(entryCache.availableWidthBucketPx)
          append(" height=")
          append(entryCache.viewportHeightBucketPx)
        }
      }
      // Runs the action named by pendingAction; a null or unknown action runs nothing. Rename gets
      // the trimmed text. The pending action is cleared and onDismiss called in every case, after
      // the action.
      1 -> {
        val onRenameSession = first as (String) -> Unit
        val onRetry = second as () -> Unit
        val onDeleteSession = third as () -> Unit
        val onDismiss = fourth as () -> Unit
        val pendingAction = fifth as MutableState<String?>
        val renameText = sixth as MutableState<String>
        when (pendingAction.value) {
          "retry" -> onRetry.invoke()
          "rename" -> onRenameSession.invoke(renameText.value.trim())
          "delete" -> onDeleteSession.invoke()
        }
        pendingAction.value = null
        onDismiss.invoke()
        Unit
      }
      2 -> {
        // Passes the six editor states to populateBookmarkEditor with the "new" mode and a null
        // id.
        populateBookmarkEditor(
          first as MutableState<String>,
          second as MutableState<String>,
          third as MutableState<String>,
          fourth as MutableState<String>,
          fifth as MutableState<String>,
          sixth as MutableState<String>,
          "new",
          null
        )
        Unit
      }
      3 -> {
        val addBookmark = first as (String, String) -> Unit
        val bookmarkTitle = second as MutableState<String>
        val editorMode = third as MutableState<String?>
        val editingBookmarkId = fourth as MutableState<String?>
        val editBookmark = fifth as (String, String) -> Unit
        val bookmarkUrl = sixth as MutableState<String>
        // In edit mode with a null id nothing is saved. Any mode other than "edit" adds a bookmark
        // from the URL and the trimmed title. Afterwards mode, id and title are cleared; the URL
        // state is left as it is.
        val title = bookmarkTitle.value.trim()
        if (editorMode.value == "edit") {
          val bookmarkId = editingBookmarkId.value
          if (bookmarkId != null) {
            editBookmark.invoke(bookmarkId, title)
          }
        } else {
          addBookmark.invoke(bookmarkUrl.value, title)
        }
        editorMode.value = null
        editingBookmarkId.value = null
        bookmarkTitle.value = ""
        Unit
      }
      4 -> {
        val controller = first as ChatController
        val session = second as ChatSession
        val targetId = third as String?
        val onDone = fourth as () -> Unit
        val inputState = fifth as MutableState<String>
        val dialogState = sixth as MutableState<String?>
        // The input is read before it is cleared, so submitInput gets the text the user typed; the
        // dialog closes and the field empties afterwards.
        controller.submitInput(targetId, session, inputState.value, onDone)
        dialogState.value = null
        inputState.value = ""
        Unit
      }
      else -> {
        val requiredTarget = first as AppReviewStoreTarget
        val registry = second as ChatHostRegistry
        val context = third as Context
        val failedCallback = fourth as (String) -> Unit
        val pendingTarget = fifth as MutableState<AppReviewStoreTarget?>
        val opportunitySnapshot = sixth as State<AppReviewOpportunity?>
        // Acts only when this target is the pending one. Clearing the pending target first means a
        // second call for the same target does nothing. A review opportunity present in the
        // snapshot is consumed before the store is tried.
        if (pendingTarget.value == requiredTarget) {
          pendingTarget.value = null
          val opportunity = opportunitySnapshot.value
          if (opportunity != null) {
            registry.consumeReviewOpportunity(opportunity)
          }
          val hostActivity = context.findActivity()
          if (hostActivity != null && !hostActivity.isFinishing && !hostActivity.isDestroyed) {
            // try each store link until one can be opened
            val opened = requiredTarget.storeUrls.any { storeUrl ->
              runCatching {
                // any stops at the first URL that starts without throwing. A launch exception such
                // as ActivityNotFoundException is caught and the next URL is tried. An empty URL
                // list counts as not opened.
                val intent = Intent("android.intent.action.VIEW", Uri.parse(storeUrl))
                  .setPackage(requiredTarget.storePackage)
                hostActivity.startActivityForResult(intent, 5401)
              }.isSuccess
            }
            if (opened) {
              return Unit
            }
          }
          // Reached when no live activity was found or no store URL could be opened.
          failedCallback.invoke("暂时无法打开应用商店")
        }
        Unit
      }
    }
  }
}
