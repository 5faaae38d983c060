/*
 * Acts as a one-argument callback whose behavior is fixed by the public constructor that built it.
 * Each constructor sets kind and only the fields its branch reads. Kind 0 handles picked images
 * for a feedback upload, capped at six attachments. Kind 1 adds the profile-editing entries to a
 * lazy list, and any other kind tears down a browser tab's state by id. Because the primary
 * constructor is private, the non-null assertions in each branch hold for every instance built
 * through these constructors.
 */
package com.bravador.ai

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.webbrowser.BrowserController
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every field is nullable because each constructor fills a different subset and leaves the rest
 * null.
 */
internal class UploadCallbackLambda private constructor(val kind: Int, val context: Context? = null, val scope: CoroutineScope? = null, val attachments: MutableState<List<Any?>>? = null, val pendingState: MutableState<Any?>? = null, val chatSession: ChatApi? = null, val sessionId: String? = null, val profile: UserProfile? = null, val onNicknameEdit: (() -> Unit)? = null, val onPhoneEdit: (() -> Unit)? = null, val onWechatEdit: (() -> Unit)? = null, val unbindDialogVisible: MutableState<Boolean>? = null, val onDeleteAccount: (() -> Unit)? = null, val browsers: androidx.compose.runtime.snapshots.SnapshotStateMap<String, BrowserController>? = null, val browserStates: androidx.compose.runtime.snapshots.SnapshotStateMap<String, Any?>? = null, val homeState: HomeWebBrowserState? = null, val pageStates: androidx.compose.runtime.snapshots.SnapshotStateMap<String, Any?>? = null, val selectedTabId: MutableState<String?>? = null, val lastActiveTabId: MutableState<String?>? = null) : (Any?) -> Any {

    constructor(context: Context, scope: CoroutineScope, attachments: MutableState<List<Any?>>, chatSession: ChatApi, sessionId: String, pendingState: MutableState<Any?>) : this(kind = 0, context = context, scope = scope, attachments = attachments, pendingState = pendingState, chatSession = chatSession, sessionId = sessionId)

    constructor(browsers: SnapshotStateMap<String, BrowserController>, browserStates: SnapshotStateMap<String, Any?>, homeState: HomeWebBrowserState, pageStates: SnapshotStateMap<String, Any?>, selectedTabId: MutableState<String?>, lastActiveTabId: MutableState<String?>) : this(kind = 2, browsers = browsers, browserStates = browserStates, homeState = homeState, pageStates = pageStates, selectedTabId = selectedTabId, lastActiveTabId = lastActiveTabId)

    constructor(profile: UserProfile, onNicknameEdit: () -> Unit, onPhoneEdit: () -> Unit, onWechatEdit: () -> Unit, unbindDialogVisible: MutableState<Boolean>, onDeleteAccount: () -> Unit) : this(kind = 1, profile = profile, onNicknameEdit = onNicknameEdit, onPhoneEdit = onPhoneEdit, onWechatEdit = onWechatEdit, unbindDialogVisible = unbindDialogVisible, onDeleteAccount = onDeleteAccount)

    override fun invoke(payload: Any?): Any {
        when (kind) {
            0 -> {
                val uris = payload as List<Any?>
                // remaining counts free slots under the cap of six. Example: with 4 attachments
                // and 3 picked uris, remaining is 2, the toast shows because 3 > 2, and
                // addFeedbackImages is launched with the uris and 2. With 6 attachments, remaining
                // is 0, only the toast shows, and nothing is launched.
                val remaining = 6 - attachments!!.value.size
                if (remaining <= 0) {
                    Toast.makeText(context, "最多上传 6 张图片", Toast.LENGTH_SHORT).show()
                } else {
                    if (uris.size > remaining) {
                        Toast.makeText(context, "最多上传 6 张图片", Toast.LENGTH_SHORT).show()
                    }
                    // The upload runs in a coroutine on scope, so invoke returns before the
                    // attachments change.
                    scope!!.launch {
                        addFeedbackImages(uris, remaining, context!!, chatSession!!, sessionId!!, attachments, pendingState!!)
                    }
                }
                Unit
            }

            1 -> {
                val lazyListScope = payload as LazyListScope
                // Adds a single list item, which invokes the composable from
                // SettingsEditProfileItems with the item scope as receiver.
                lazyListScope.item {
                    SettingsEditProfileItems(profile!!, onNicknameEdit!!, onPhoneEdit!!, onWechatEdit!!, unbindDialogVisible!!, onDeleteAccount!!, 0)(this)
                }
                Unit
            }

            else -> {
                val id = payload as String
                // An id with no controller skips disposal but still has the steps below applied.
                browsers!![id]?.dispose()
                // The selected and last-active ids are cleared only when they point at the closed
                // tab, so another tab's selection is kept.
                if (selectedTabId!!.value == id) selectedTabId.value = null
                if (lastActiveTabId!!.value == id) lastActiveTabId.value = null
                browserStates!!.remove(id)
                // pageStates is cleared only for a tab with a local HTML document id. Because this
                // reads homeState.tabs, the tab must still be listed there when this runs, or its
                // page state stays.
                if (homeState!!.tabs.any { it.id == id && it.localHtmlDocumentId != null }) {
                    pageStates!!.remove(id)
                }
                Unit
            }
        }
        // Each branch's Unit is discarded, and the callback returns Unit for every kind.
        return Unit
}
}
