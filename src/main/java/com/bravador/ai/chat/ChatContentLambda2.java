/*
 * Stores the arguments of one message-bubble call so it can be repeated with a new Composer. Two
 * constructors share one set of final fields. The first takes a ChatTextSource and a tag chosen by
 * the caller; the second takes a plain String and fixes the tag at 2. invoke casts the Object
 * owner field back to the type its constructor stored. It calls MessageBubble for tags 0 and 1 and
 * TextMessageBubble for any other tag, passing back three changed-flag words and the default mask.
 * Tags 0 and 1 make the same call.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.skills.ChatSkillsComposerContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda for the message bubbles; {@code $variant} selects the bubble and
 * {@code $owner} holds either a {@link ChatTextSource} or a String.
 */
public final class ChatContentLambda2 implements Function2 {
    /**
     * The first constructor takes this tag from its caller. Only tags 0 and 1 lead to a branch
     * that casts $owner back to ChatTextSource, while any other tag casts it to String.
     */
    public final int $variant;
    /**
     * Holds a ChatTextSource from the first constructor or a String from the second.
     */
    public final Object $owner;
    public final boolean $streaming;
    public final String $title;
    public final String $subtitle;
    public final boolean $isPro;
    public final boolean $canSelect;
    public final Function0 $onAction;
    public final ChatSkillsComposerContext $skillsState;
    public final Function1 $onSelect;
    public final kotlin.jvm.functions.Function4 $onDismiss;
    public final Function1 $onRetry;
    public final Function0 $onCopy;
    public final Function0 $onShare;
    public final Function1 $onExpand;
    public final Function0 $onStop;
    public final Function2 $content;
    public final Function1 $onOpen;
    public final boolean $showActions;
    public final String $footer;
    public final Modifier $modifier;
    public final boolean $isSelected;
    public final Function1 $onLayout;
    /**
     * One of three flag words. invoke sets bit 0 only in the first word, and runs all three
     * through updateChangedFlags.
     */
    public final int $$changedFlags;
    public final int $$changedFlags1;
    public final int $$changedFlags2;
    /**
     * Default mask, passed back untouched.
     */
    public final int $$default;

    /**
     * Stores each parameter in the field of the same name, in the order MessageBubble takes them;
     * the trailing int chooses between the two identical MessageBubble branches.
     */
    public ChatContentLambda2(ChatTextSource owner, boolean streaming, String title, String subtitle, boolean isPro, boolean canSelect, Function0 onAction, ChatSkillsComposerContext skillsState, Function1 onSelect, kotlin.jvm.functions.Function4 onDismiss, Function1 onRetry, Function0 onCopy, Function0 onShare, Function1 onExpand, Function0 onStop, Function2 content, Function1 onOpen, boolean showActions, String footer, Modifier modifier, boolean isSelected, Function1 onLayout, int changed, int changed1, int changed2, int defaultFlags, int variant) {
        this.$variant = variant;
        this.$owner = owner;
        this.$streaming = streaming;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$isPro = isPro;
        this.$canSelect = canSelect;
        this.$onAction = onAction;
        this.$skillsState = skillsState;
        this.$onSelect = onSelect;
        this.$onDismiss = onDismiss;
        this.$onRetry = onRetry;
        this.$onCopy = onCopy;
        this.$onShare = onShare;
        this.$onExpand = onExpand;
        this.$onStop = onStop;
        this.$content = content;
        this.$onOpen = onOpen;
        this.$showActions = showActions;
        this.$footer = footer;
        this.$modifier = modifier;
        this.$isSelected = isSelected;
        this.$onLayout = onLayout;
        this.$$changedFlags = changed;
        this.$$changedFlags1 = changed1;
        this.$$changedFlags2 = changed2;
        this.$$default = defaultFlags;
    }

    /**
     * The first String becomes $title and the String just before the Modifier becomes $owner,
     * matching the positions TextMessageBubble reads in invoke.
     */
    public ChatContentLambda2(String title, boolean streaming, String subtitle, String footer, boolean isPro, boolean canSelect, Function0 onAction, ChatSkillsComposerContext skillsState, Function1 onSelect, kotlin.jvm.functions.Function4 onDismiss, Function1 onRetry, Function0 onCopy, Function0 onShare, Function1 onExpand, Function0 onStop, Function2 content, Function1 onOpen, boolean showActions, String ownerText, Modifier modifier, boolean isSelected, Function1 onLayout, int changed, int changed1, int changed2, int defaultFlags) {
        this.$variant = 2;
        this.$title = title;
        this.$streaming = streaming;
        this.$subtitle = subtitle;
        this.$footer = footer;
        this.$isPro = isPro;
        this.$canSelect = canSelect;
        this.$onAction = onAction;
        this.$skillsState = skillsState;
        this.$onSelect = onSelect;
        this.$onDismiss = onDismiss;
        this.$onRetry = onRetry;
        this.$onCopy = onCopy;
        this.$onShare = onShare;
        this.$onExpand = onExpand;
        this.$onStop = onStop;
        this.$content = content;
        this.$onOpen = onOpen;
        this.$showActions = showActions;
        this.$owner = ownerText;
        this.$modifier = modifier;
        this.$isSelected = isSelected;
        this.$onLayout = onLayout;
        this.$$changedFlags = changed;
        this.$$changedFlags1 = changed1;
        this.$$changedFlags2 = changed2;
        this.$$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        // Each branch treats composerValue as the Composer and unboxes changedValue only to
        // require an Integer.
        switch (this.$variant) {
            case 0:
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                ChatTextSource chatTextSource = (ChatTextSource) this.$owner;
                // Bit 0 goes into the first flag word only, e.g. a stored 4 becomes 5. The other
                // two words pass through updateChangedFlags as stored.
                ChatComposables2.MessageBubble(chatTextSource, this.$streaming, this.$title, this.$subtitle, this.$isPro, this.$canSelect, this.$onAction, this.$skillsState, this.$onSelect, this.$onDismiss, this.$onRetry, this.$onCopy, this.$onShare, this.$onExpand, this.$onStop, this.$content, this.$onOpen, this.$showActions, this.$footer, this.$modifier, this.$isSelected, this.$onLayout, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags1), RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags2), this.$$default);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                ChatTextSource chatTextSource2 = (ChatTextSource) this.$owner;
                // Makes the same call as tag 0.
                ChatComposables2.MessageBubble(chatTextSource2, this.$streaming, this.$title, this.$subtitle, this.$isPro, this.$canSelect, this.$onAction, this.$skillsState, this.$onSelect, this.$onDismiss, this.$onRetry, this.$onCopy, this.$onShare, this.$onExpand, this.$onStop, this.$content, this.$onOpen, this.$showActions, this.$footer, this.$modifier, this.$isSelected, this.$onLayout, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags1), RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags2), this.$$default);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                String ownerText = (String) this.$owner;
                // $title leads here and the owner String is the nineteenth argument; the flags are
                // handled as in the other branches.
                ChatComposables2.TextMessageBubble(this.$title, this.$streaming, this.$subtitle, this.$footer, this.$isPro, this.$canSelect, this.$onAction, this.$skillsState, this.$onSelect, this.$onDismiss, this.$onRetry, this.$onCopy, this.$onShare, this.$onExpand, this.$onStop, this.$content, this.$onOpen, this.$showActions, ownerText, this.$modifier, this.$isSelected, this.$onLayout, composer3, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags1), RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags2), this.$$default);
                return Unit.INSTANCE;
        }
    }
}
