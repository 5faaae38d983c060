/*
 * Adapts a four-argument callback to one of two ChatContentKt calls that also need the bridge
 * owner and a MutableState captured at construction. Invoke casts its arguments in one fixed way:
 * the first two to String, the third to ChatSkillIconPresentation and the fourth to
 * SkillReference. It then passes owner and state ahead of them.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.skills.ChatSkillIconPresentation;
import com.bravador.ai.chat.skills.SkillReference;

public final class SkillResultHandler implements kotlin.jvm.functions.Function4 {
    public final int kind;
    public final HomeV2ChatContentBridge owner;
    public final MutableState state;

    public SkillResultHandler(HomeV2ChatContentBridge homeV2ChatContentBridge, MutableState mutableState, int kind) {
        this.kind = kind;
        this.owner = homeV2ChatContentBridge;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        String str;
        String str2;
        ChatSkillIconPresentation chatSkillIconPresentation;
        String str3;
        String str4;
        SkillReference skillReference;
        SkillReference skillReference2;
        SkillReference skillReference3;
        switch (this.kind) {
            case 0:
                skillReference2 = (SkillReference) obj4;
                str3 = (String) obj;
                str4 = (String) obj2;
                chatSkillIconPresentation = (ChatSkillIconPresentation) obj3;
                return ChatContentKt.selectSkill(this.owner, this.state, str3, str4, chatSkillIconPresentation, skillReference2);
            // Any kind other than 0 routes to applySkill instead of selectSkill with the same
            // arguments, so an unexpected kind changes which call runs rather than failing.
            default:
                skillReference = (SkillReference) obj4;
                str = (String) obj;
                str2 = (String) obj2;
                chatSkillIconPresentation = (ChatSkillIconPresentation) obj3;
                skillReference3 = skillReference;
                return ChatContentKt.applySkill(this.owner, this.state, str, str2, chatSkillIconPresentation, skillReference3);
        }
    }
}
