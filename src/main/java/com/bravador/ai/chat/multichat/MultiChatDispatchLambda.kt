/*
 * One function object whose behaviour depends on which constructor built it. Kind 0 handles an
 * avatar picker result, kind 1 adds nickname and info-card items to a lazy list, and any other
 * kind adds a profile item. Each constructor stores its arguments in the shared untyped fields,
 * and invoke casts them back according to kind, so the meaning of each field depends on the
 * constructor that filled it.
 */
package com.bravador.ai.chat.multichat

import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.bravador.ai.chat.ChatModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MultiChatDispatchLambda : (Any?) -> Unit {
    /**
     * Set only by the constructors, to 0, 1 or 2; invoke treats any value other than 0 or 1 as the
     * profile case.
     */
    val kind: Int
    /**
     * Kind 0 stores the updating flag here, kind 1 the nickname draft state, and kind 2 the
     * background click callback.
     */
    val firstArg: Any?
    val secondArg: Any?
    val host: MultiChatModelProfileStore
    /**
     * Kinds 0 and 1 store the nickname string here; kind 2 stores the image bitmap.
     */
    val extraArg: Any?
    val callbackArg: Any?

    constructor(
        scope: CoroutineScope,
        updating: MutableState<Boolean>,
        avatarViewModel: MultiChatModelProfileStore,
        nickname: String,
        nicknameDraft: MutableState<Boolean>
    ) {
        kind = 0
        this.firstArg = updating
        this.secondArg = nicknameDraft
        this.host = avatarViewModel
        this.extraArg = nickname
        this.callbackArg = scope
    }

    constructor(
        profileViewModel: MultiChatModelProfileStore,
        nickname: String,
        onNicknameClick: () -> Unit,
        nicknameDraft: MutableState<Boolean>,
        exportMenuExpanded: MutableState<Boolean>
    ) {
        kind = 1
        this.firstArg = nicknameDraft
        this.secondArg = exportMenuExpanded
        this.host = profileViewModel
        this.extraArg = nickname
        this.callbackArg = onNicknameClick
    }

    constructor(
        config: ChatModel,
        background: MultiChatModelProfileStore,
        onBackgroundClick: () -> Unit,
        onAvatarClick: () -> Unit,
        painter: ImageBitmap
    ) {
        kind = 2
        this.firstArg = onBackgroundClick
        this.secondArg = onAvatarClick
        this.host = background
        this.extraArg = painter
        this.callbackArg = config
    }

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // The argument here is the picked Uri or null; a null does nothing and leaves
                // updating untouched.
                val scope = callbackArg as CoroutineScope
                val updating = firstArg as MutableState<Boolean>
                // The picker reports null when nothing was chosen.
                val uri = arg as Uri?
                if (uri != null) {
                    // The flag is raised before the coroutine is launched, so it is already true
                    // while the MultiChatModelAvatarPicker call is still queued.
                    updating.value = true
                    scope.launch {
                        MultiChatModelAvatarPicker(
                            avatarViewModel = host,
                            selectedAvatarUri = uri,
                            nickname = extraArg as String,
                            nicknameDraft = secondArg as MutableState<Boolean>,
                            updating = updating
                        )
                    }
                }
            }

            1 -> {
                // Kinds 1 and 2 require a LazyListScope argument; any other value makes the cast
                // throw.
                val lazyColumn = arg as LazyListScope
                lazyColumn.item {
                    ModelNicknameContent(
                        firstArg as MutableState<Boolean>,
                        secondArg as MutableState<Boolean>
                    )
                }
                // Items are added in order, so the nickname content comes before the info card.
                lazyColumn.item {
                    MultiChatInfoCard(
                        firstArg as MutableState<Boolean>,
                        host,
                        extraArg as String,
                        callbackArg as () -> Unit,
                        secondArg as MutableState<Boolean>
                    )
                }
            }

            else -> {
                val lazyColumn = arg as LazyListScope
                lazyColumn.item {
                    MultiChatProfileContent(
                        callbackArg as ChatModel,
                        host,
                        firstArg as () -> Unit,
                        secondArg as () -> Unit,
                        extraArg as ImageBitmap
                    )
                }
            }
        }
    }
}
