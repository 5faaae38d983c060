/*
 * Packs two Compose callbacks into one class, and the constructor that is called sets the kind:
 * the drawer constructor sets kind 0 and the input constructor sets kind 1. Both constructors
 * store their arguments in the same generic fields. Each branch of invoke therefore casts those
 * fields back to the types its own constructor put there. The drawer branch renders
 * HomeDrawerBenefitsCard under Compose's skip check. The composer branch checks the input, writes
 * the draft and dispatches one shopping action, then returns whether it submitted.
 */
package com.bravador.ai

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatNotificationPermissionRequestGate
import com.bravador.ai.chat.ChatRuntimeSkill
import com.bravador.ai.chat.SkillResolver
import com.bravador.ai.home.HomeDrawerBenefitsCard
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2EditorActions
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.requestNotificationPermission
import com.bravador.ai.homev2.input.setFlagState
import com.bravador.ai.settings.DailySignInSettingsState
import com.bravador.ai.ui.screens.shopping.ShoppingComposerAction

// kind 0 renders the drawer content, kind 1 handles a shopping composer action
class HomeDrawerActionLambda private constructor(
    val kind: Int,
    val key: String,
    val input: Any?,
    val controller: Any?,
    val editorActions: Any?,
    val skillState: MutableState<*>,
    val landingState: Any?,
    val permissionGate: Any?,
    val context: Any?,
    val enabled: Boolean,
    val launcher: Any?,
    val voiceState: Any?,
) : (Any?, Any?) -> Any? {
    constructor(
        key: String,
        input: HomeV2InputState,
        controller: HomeV2Controller,
        editorActions: HomeV2EditorActions,
        skillState: MutableState<ChatRuntimeSkill?>,
        landingState: MutableState<Boolean>,
        permissionGate: ChatNotificationPermissionRequestGate,
        context: Context,
        enabled: Boolean,
        launcher: ManagedActivityResultLauncher<String, Boolean>,
        voiceState: MutableState<Boolean>
    ) : this(
        1,
        key,
        input,
        controller,
        editorActions,
        skillState,
        landingState,
        permissionGate,
        context,
        enabled,
        launcher,
        voiceState
    )

    /**
     * The field slots here do not match the parameter names: firstAction goes into controller,
     * secondAction into editorActions, drawerState into skillState, and thirdAction to sixthAction
     * into landingState, permissionGate, context and launcher. settingsState goes into voiceState,
     * and kind 0 in invoke reads each value back from that slot.
     */
    constructor(
        key: String,
        optionalAction: (() -> Unit)?,
        enabled: Boolean,
        settingsState: DailySignInSettingsState,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        fourthAction: () -> Unit,
        fifthAction: () -> Unit,
        sixthAction: () -> Unit,
        drawerState: MutableState<Boolean>
    ) : this(
        0,
        key,
        optionalAction,
        firstAction,
        secondAction,
        drawerState,
        thirdAction,
        fourthAction,
        fifthAction,
        enabled,
        sixthAction,
        settingsState
    )

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val optionalAction = input as (() -> Unit)?
                val composer = p1 as Composer
                val changed = p2 as Int
                // Bits 0 and 1 of changed carry Compose's change state. With changed = 2 the first
                // argument is false and the composer may skip the body. With changed = 3 the test
                // 3 != 2 is true, so the card is composed.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The card's tenth argument is true only when an optional action was supplied,
                    // and that same nullable action is passed last.
                    HomeDrawerBenefitsCard(
                        key,
                        voiceState as DailySignInSettingsState,
                        controller as () -> Unit,
                        editorActions as () -> Unit,
                        landingState as () -> Unit,
                        permissionGate as () -> Unit,
                        context as () -> Unit,
                        launcher as () -> Unit,
                        null,
                        optionalAction != null,
                        skillState as MutableState<Boolean>,
                        enabled,
                        optionalAction
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val inputActions = input as HomeV2InputState
                val homeController = controller as HomeV2Controller
                val actions = editorActions as HomeV2EditorActions
                val landing = landingState as MutableState<Boolean>
                val gate = permissionGate as ChatNotificationPermissionRequestGate
                val appContext = context as Context
                val resultLauncher = launcher as ManagedActivityResultLauncher<String, Boolean>
                val voice = voiceState as MutableState<Boolean>
                val action = p1 as ShoppingComposerAction
                val text = p2 as String
                // Resolves the intent from the current skill and the key. If the result is null or
                // the input cannot submit, the branch returns false and touches no state.
                val intent = SkillResolver.findSkill(skillState.value as ChatRuntimeSkill?, key)
                if (!inputActions.canSubmit() || intent == null) {
                    return false
                }
                inputActions.setIntent(intent)
                // Blank text leaves the existing draft unchanged, but the nonce below is still
                // incremented.
                if (text.isNotBlank()) {
                    inputActions.updateDraftFromInput(text)
                }
                inputActions.incrementSendNonce()
                // This branch only clears landing and never sets it back to true.
                if (action.leavesLanding) {
                    landing.value = false
                }
                // Send asks for notification permission before hiding the input, while Attach and
                // Voice leave the input visible.
                when (action) {
                    ShoppingComposerAction.Send -> {
                        requestNotificationPermission(gate, appContext, enabled, resultLauncher)
                        homeController.hideInputAfterSubmit()
                    }
                    ShoppingComposerAction.Attach -> actions.onAttach()
                    ShoppingComposerAction.Voice -> setFlagState(voice, true)
                }
                return true
            }
        }
    }
}
