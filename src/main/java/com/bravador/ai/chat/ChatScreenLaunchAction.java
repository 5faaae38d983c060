/*
 * Bundles the state holders that two screen actions need into one Function0: a chat message-menu
 * action (id 0) and a member-plan action (id 1). Each constructor fixes its id and fills generic
 * fields whose types differ by branch. invoke casts those fields back and forwards everything to
 * either ChatComposables2.performMessageAction or MemberScreenActions.perform. Because the casts
 * depend on the branch, the constructor used decides what each field must hold, and a mismatch
 * fails in invoke.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.bravador.ai.member.MemberController;
import com.bravador.ai.member.MemberPlan;
import com.bravador.ai.ui.screens.member.MemberScreenActions;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ChatScreenLaunchAction implements Function0 {
    public final int $classId;
    /**
     * The numbered Object fields are untyped slots. In branch 0, first is the menu presentation
     * and second the ChatController. In branch 1, first is the MemberPlan and second the
     * MemberController.
     */
    public final Object first;
    public final kotlinx.coroutines.CoroutineScope scope;
    /**
     * Both branches pass the eleven MutableState fields in the same order, first to eleventh.
     */
    public final MutableState firstState;
    public final Object second;
    public final String text;
    /**
     * third and fourth hold a FocusManager and a SoftwareKeyboardController in branch 0, but a
     * String and a Function1 in branch 1.
     */
    public final Object third;
    public final Object fourth;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;
    /**
     * fifth is a MutableState in branch 0 and a Function1 in branch 1. sixth, seventh and eighth
     * are MutableIntState values in branch 1, but in branch 0 they are the speech synthesizer, a
     * Map and a Function0.
     */
    public final Object fifth;
    public final Object sixth;
    public final MutableState fifthState;
    public final MutableState sixthState;
    public final Object seventh;
    public final MutableState seventhState;
    public final Object eighth;
    public final MutableState eighthState;
    public final MutableState ninthState;
    public final MutableState tenthState;
    public final MutableState eleventhState;

    /**
     * Constructor for the message-menu action, with id 0. Parameters are matched to fields by
     * name, not by position. For example, the MutableState named fifth goes into the Object field
     * fifth, not into fifthState.
     */
    public ChatScreenLaunchAction(ChatMessageActionMenuPresentation first, ChatController second, FocusManager third, SoftwareKeyboardController fourth, kotlinx.coroutines.CoroutineScope scope, MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, MutableState fifthState, MutableState sixthState, TencentTtsSpeechSynthesizer sixth, MutableState seventhState, MutableState eighthState, MutableState ninthState, MutableState tenthState, MutableState eleventhState, MutableState fifth, Map seventh, String text, Function0 eighth) {
        this.$classId = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.sixth = sixth;
        this.seventhState = seventhState;
        this.eighthState = eighthState;
        this.ninthState = ninthState;
        this.tenthState = tenthState;
        this.eleventhState = eleventhState;
        this.fifth = fifth;
        this.seventh = seventh;
        this.text = text;
        this.eighth = eighth;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.$classId) {
            case 0:
                ChatMessageActionMenuPresentation chatMessageActionMenuPresentation = (ChatMessageActionMenuPresentation) this.first;
                ChatController chatController = (ChatController) this.second;
                // Returns without acting when ChatComposables2.isActionAvailable rejects this
                // presentation for this controller.
                if (!ChatComposables2.isActionAvailable(chatController, chatMessageActionMenuPresentation)) {
                    return unit;
                }
                // The presentation's item must be non-null, because its message is read directly
                // and becomes the last argument of the action call.
                ChatMessage chatMessage = chatMessageActionMenuPresentation.item.message;
                ChatComposables2.performMessageAction(chatController, (FocusManager) this.third, (SoftwareKeyboardController) this.fourth, this.scope, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.sixthState, (TencentTtsSpeechSynthesizer) this.sixth, this.seventhState, this.eighthState, this.ninthState, this.tenthState, this.eleventhState, (MutableState) this.fifth, (Map) this.seventh, this.text, (Function0) this.eighth, chatMessage);
                return unit;
            default:
                // Forwards the three int states, the eleven states, controller, plan, both
                // strings, scope and both callbacks to MemberScreenActions.perform, in that order.
                MemberScreenActions.perform((MutableIntState) this.sixth, (MutableIntState) this.seventh, (MutableIntState) this.eighth, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState, this.ninthState, this.tenthState, this.eleventhState, (MemberController) this.second, (MemberPlan) this.first, this.text, (String) this.third, this.scope, (Function1) this.fourth, (Function1) this.fifth);
                return unit;
        }
    }

    /**
     * Constructor for the member-plan action, with id 1. As in the other constructor, parameter
     * names decide which field each argument fills.
     */
    public ChatScreenLaunchAction(MutableIntState sixth, MutableIntState seventh, MutableIntState eighth, MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, MutableState fifthState, MutableState sixthState, MutableState seventhState, MutableState eighthState, MutableState ninthState, MutableState tenthState, MutableState eleventhState, MemberController second, MemberPlan first, String text, String third, kotlinx.coroutines.CoroutineScope scope, Function1 fourth, Function1 fifth) {
        this.$classId = 1;
        this.first = first;
        this.scope = scope;
        this.firstState = firstState;
        this.second = second;
        this.text = text;
        this.third = third;
        this.fourth = fourth;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifth = fifth;
        this.sixth = sixth;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventh = seventh;
        this.seventhState = seventhState;
        this.eighth = eighth;
        this.eighthState = eighthState;
        this.ninthState = ninthState;
        this.tenthState = tenthState;
        this.eleventhState = eleventhState;
    }
}
