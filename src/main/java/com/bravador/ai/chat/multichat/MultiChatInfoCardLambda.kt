/*
 * Holds the composable lambda bodies for the model info cards, one class standing in for three
 * bodies chosen by kind. Kind 1 is a list item that wraps a kind 0 instance in MultiChatInfoCard.
 * Kind 0 shows a row that saves the draft nickname override and, when the profile already has a
 * nickname, a second row that clears it. Kind 2 shows an image-pick row and, when the profile has
 * an avatar path, a row that clears the avatar override. Each click handler is cached in the
 * composer until a value it is keyed on changes.
 */
package com.bravador.ai.chat.multichat

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Card content of the model nickname page (kind 0 and 1) and of the model avatar page (kind 2).
 */
class MultiChatInfoCardLambda : (Any?, Any?, Any?) -> Any? {
    /**
     * Chooses the body in invoke: 0, 1, or any other value for the avatar body. The first
     * constructor always sets 2, and the second takes the kind as given.
     */
    private val kind: Int
    /**
     * Untyped because their meaning depends on kind. For kinds 0 and 1, holder is the draft
     * MutableState and callback is the done action. For kind 2 they hold the launcher and the
     * profile. invoke casts them to match, so a mismatched pairing fails with ClassCastException.
     */
    private val holder: Any
    private val callback: Any
    private val model: MultiChatModelProfileStore
    private val nickname: String
    /**
     * Only kind 2 reads its value, as a Boolean, to pick the row title; kind 0 uses it just as a
     * remember key, and kind 1 passes it on.
     */
    private val processing: MutableState<*>

    /**
     * Avatar-page constructor; the kind is fixed at 2.
     */
    constructor(
        arg0: ManagedActivityResultLauncher<*, *>,
        arg1: MultiChatModelProfile,
        arg2: MultiChatModelProfileStore,
        arg3: String,
        arg4: MutableState<*>,
    ) {
        kind = 2
        holder = arg0
        callback = arg1
        model = arg2
        nickname = arg3
        processing = arg4
    }

    /**
     * Nickname-page constructor for kinds 0 and 1; kind 1 also calls it to build the kind 0
     * instance it wraps.
     */
    constructor(
        processing: MutableState<*>,
        model: MultiChatModelProfileStore,
        nickname: String,
        callback: () -> Unit,
        holder: MutableState<*>,
        kind: Int,
    ) {
        this.kind = kind
        this.processing = processing
        this.model = model
        this.nickname = nickname
        this.callback = callback
        this.holder = holder
    }

    override operator fun invoke(
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
    ): Any? =
        when (kind) {
            0 -> {
                val onDone = callback as () -> Unit
                val draft = holder as MutableState<*>
                arg0 as ColumnScope
                val composer = arg1 as Composer
                val changed = arg2 as Int
                // shouldExecute decides from the changed bits whether the body must run; when it
                // returns false, the else branch skips the whole group and keeps the previous
                // output.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1158991070,
                            changed,
                            -1,
                            "com.bravador.ai.chat.multichat.MultiChatModelNicknamePage.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MultiChatInfoPage.kt:725)",
                        )
                    }
                    // Uses the non-short-circuit or, so every changed() call runs on each pass and
                    // the composer reads the same slots in the same order; any change discards the
                    // cached save lambda.
                    val invalid = composer.changed(processing) or
                        composer.changed(model) or
                        composer.changed(nickname) or
                        composer.changed(onDone)
                    // Composer.Empty means nothing is stored yet, which is the case on the first
                    // composition.
                    var onSave = composer.rememberedValue()
                    if (invalid || onSave === Composer.Empty) {
                        // Reads the draft value at click time, not at composition time. A null
                        // draft passes null, which is the same call the reset row makes.
                        onSave = {
                            model.setCustomNicknameOverride(nickname, draft.value as String?)
                            onDone()
                        }
                        composer.updateRememberedValue(onSave)
                    }
                    MultiChatInfoValueRow(54, 4, composer, "\u5b8c\u6210", null, onSave as () -> Unit, false)
                    // The reset row appears only when the store's profile has a nickname. The two
                    // branches use different replace-group keys, so flipping the condition swaps
                    // groups instead of mixing their slots.
                    if (model.getProfile(nickname).nickname != null) {
                        composer.startReplaceGroup(-260568970)
                        MultiChatInfoDivider(0f, 0f, composer, 0, 3)
                        // Keyed on exactly what the reset lambda captures: model, nickname and
                        // onDone.
                        val resetInvalid = composer.changed(model) or
                            composer.changed(nickname) or
                            composer.changed(onDone)
                        var onReset = composer.rememberedValue()
                        if (resetInvalid || onReset === Composer.Empty) {
                            onReset = {
                                model.setCustomNicknameOverride(nickname, null)
                                onDone()
                            }
                            composer.updateRememberedValue(onReset)
                        }
                        MultiChatInfoValueRow(
                            54,
                            4,
                            composer,
                            "\u6062\u590d\u9ed8\u8ba4\u6635\u79f0",
                            null,
                            onReset as () -> Unit,
                            false,
                        )
                        composer.endReplaceGroup()
                    } else {
                        // An empty group keeps the branch structure balanced when there is no
                        // reset row.
                        composer.startReplaceGroup(-260128832)
                        composer.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val onDone = callback as () -> Unit
                val draft = holder as MutableState<*>
                arg0 as LazyItemScope
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            324587542,
                            changed,
                            -1,
                            "com.bravador.ai.chat.multichat.MultiChatModelNicknamePage.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MultiChatInfoPage.kt:724)",
                        )
                    }
                    // Builds a fresh kind 0 instance with the same fields and hands it to
                    // rememberComposableLambda. Under the key that kind 0 also traces with, this
                    // reuses the remembered lambda and gives it the new instance.
                    MultiChatInfoCard(
                        rememberComposableLambda(
                            -1158991070,
                            true,
                            MultiChatInfoCardLambda(processing, model, nickname, onDone, draft, 0),
                            composer,
                            54,
                        ),
                        composer,
                        6,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val launcher = holder as ManagedActivityResultLauncher<*, *>
                val profile = callback as MultiChatModelProfile
                arg0 as ColumnScope
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -2145864179,
                            changed,
                            -1,
                            "com.bravador.ai.chat.multichat.MultiChatModelAvatarPage.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MultiChatInfoPage.kt:646)",
                        )
                    }
                    // processing.value is cast to Boolean, so this state must hold a Boolean or
                    // the cast throws.
                    val title = if (processing.value as Boolean) {
                        "\u5904\u7406\u4e2d\u2026"
                    } else {
                        "\u4ece\u76f8\u518c\u9009\u62e9"
                    }
                    // changedInstance compares by identity, so the pick action is rebuilt only for
                    // a new launcher. The action receives the processing state object itself, not
                    // a snapshot of its value.
                    val launcherChanged = composer.changedInstance(launcher)
                    var onPick = composer.rememberedValue()
                    if (launcherChanged || onPick === Composer.Empty) {
                        onPick = ImagePickAction(launcher, processing, 0)
                        composer.updateRememberedValue(onPick)
                    }
                    MultiChatInfoValueRow(48, 4, composer, title, null, onPick as () -> Unit, false)
                    // Checks the profile passed in, not a fresh lookup from the store as the
                    // nickname page does.
                    if (profile.avatarPath != null) {
                        composer.startReplaceGroup(-1146172716)
                        MultiChatInfoDivider(0f, 0f, composer, 0, 3)
                        val resetInvalid = composer.changed(model) or composer.changed(nickname)
                        var onReset = composer.rememberedValue()
                        if (resetInvalid || onReset === Composer.Empty) {
                            // Clears the avatar override only; unlike the nickname reset, it runs
                            // no done callback.
                            onReset = {
                                model.setCustomAvatarOverride(nickname, null)
                            }
                            composer.updateRememberedValue(onReset)
                        }
                        MultiChatInfoValueRow(
                            54,
                            4,
                            composer,
                            "\u6062\u590d\u9ed8\u8ba4\u5934\u50cf",
                            null,
                            onReset as () -> Unit,
                            false,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1145833483)
                        composer.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }.let {
            // Each branch ends in Unit, and this let discards the when result, so invoke always
            // returns Unit.
            Unit
        }
}
