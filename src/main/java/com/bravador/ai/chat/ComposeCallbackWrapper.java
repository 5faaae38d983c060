/*
 * Replays one of five composable calls chosen by kind, from three Object slots, a float and a
 * change mask captured at creation. Each branch casts the slots to the types its callee takes,
 * converts the mask with its low bit set, and passes the composer through. The two constructors
 * differ only in where the float and the third slot sit in their parameter lists.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import markdown.MarkdownNode;
import com.bravador.ai.chat.multichat.MultiChatBubbles;
import com.bravador.ai.home.DrawerSidebarChrome;
import com.bravador.ai.user.UserProfile;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ComposeCallbackWrapper implements ComposableSlot {
    public final int kind;
    /**
     * The slots are untyped so that one class can serve all five calls. The casts in each branch
     * are the only type check, so a slot of the wrong type throws ClassCastException inside
     * invoke.
     */
    public final Object first;
    public final float dimension;
    public final Object second;
    public final Object third;
    public final int changed;

    /**
     * Here the third slot must be a Modifier. That fits only kinds 2, 3 and the default, which
     * cast third to Modifier.
     */
    public ComposeCallbackWrapper(Object first, float dimension, Object second, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.dimension = dimension;
        this.second = second;
        this.third = modifier;
        this.changed = changed;
    }

    /**
     * Accepts any Object as the third slot, which kinds 0 and 1 need: they cast it to
     * ComposableSlot and ActionCallback.
     */
    public ComposeCallbackWrapper(Object first, Object second, float dimension, Object third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.dimension = dimension;
        this.third = third;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0:
                MarkdownNode markdownNode = (MarkdownNode) this.first;
                CodeFenceState codeFenceState = (CodeFenceState) this.second;
                ComposableSlot composableSlot = (ComposableSlot) this.third;
                ((Integer) changedArg).intValue();
                // changed 0 becomes 1 before updateChangedFlags. Every branch sets this same low
                // bit.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The float's position differs per callee: third for kinds 0 and 1, second for
                // kinds 2 and 3, and third again for the default.
                LatexParagraphLayout.inlineParagraphLineHeight(markdownNode, codeFenceState, this.dimension, composableSlot, composer, updateChangedFlags);
                break;
            case 1:
                ChatHost chatHost = (ChatHost) this.first;
                String str = (String) this.second;
                ActionCallback actionCallback = (ActionCallback) this.third;
                ((Integer) changedArg).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatMarkdownMermaidStaticCardKt.ChatMarkdownMermaidStaticDetail(chatHost, str, this.dimension, actionCallback, composer, updateChangedFlags2);
                break;
            case 2:
                String str2 = (String) this.first;
                ImageBitmap imageBitmap = (ImageBitmap) this.second;
                Modifier modifier = (Modifier) this.third;
                ((Integer) changedArg).getClass();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MultiChatBubbles.modelAvatar(str2, this.dimension, imageBitmap, modifier, composer, updateChangedFlags3);
                break;
            case 3:
                UserProfile userProfile = (UserProfile) this.first;
                String str3 = (String) this.second;
                Modifier modifier2 = (Modifier) this.third;
                ((Integer) changedArg).getClass();
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MultiChatBubbles.userAvatar(userProfile, this.dimension, str3, modifier2, composer, updateChangedFlags4);
                break;
            default:
                // Any kind other than 0 to 3 arrives here and expects a UserProfile, an
                // ActionCallback and a Modifier.
                UserProfile userProfile2 = (UserProfile) this.first;
                ActionCallback actionCallback2 = (ActionCallback) this.second;
                Modifier modifier3 = (Modifier) this.third;
                ((Integer) changedArg).intValue();
                int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                DrawerSidebarChrome.DrawerAccountButton(userProfile2, actionCallback2, this.dimension, modifier3, composer, updateChangedFlags5);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
