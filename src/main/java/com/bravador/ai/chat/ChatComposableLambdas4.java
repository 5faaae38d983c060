/*
 * Builds fifteen ComposableLambda singletons once, in the static initializer, which runs when the
 * class is first used, for example through getChatPlaceholderLambda. Each one wraps a block object
 * in ComposableLambdaKt.composableLambdaInstance with a fixed integer key and false for the
 * tracked argument, and the result lands in a public static final field. The class is abstract and
 * holds no instance state, so callers read the fields directly or through the single getter.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatComposableLambdas4 {
    public static final ComposableLambda ChatAttachmentLambda;
    public static final ComposableLambda ChatAvatarLambda;
    public static final ComposableLambda ChatBubbleLambda;
    public static final ComposableLambda ChatCodeBlockLambda;
    public static final ComposableLambda ChatCopyLambda;
    public static final ComposableLambda ChatEmptyStateLambda;
    public static final ComposableLambda ChatFeedbackLambda;
    public static final ComposableLambda ChatFooterLambda;
    public static final ComposableLambda ChatHeaderLambda;
    public static final ComposableLambda ChatInputLambda;
    public static final ComposableLambda ChatMarkdownLambda;
    public static final ComposableLambda ChatPlaceholderLambda;
    public static final ComposableLambda ChatSelectionLambda;
    public static final ComposableLambda ChatStatusLambda;
    public static final ComposableLambda ChatToolbarLambda;

    /**
     * Returns the same instance as the field; calling it triggers the static initializer if that
     * has not run yet.
     */
    public static ComposableLambda getChatPlaceholderLambda() {
        return ChatPlaceholderLambda;
    }

    static {
        // The integer key identifies this lambda's group to Compose, so each key here is fixed and
        // differs from the others. The first eight blocks are ChatComposeLambda2 instances told
        // apart only by the integers 10 through 17.
        ComposableLambda composableLambdaInstance = ComposableLambdaKt.composableLambdaInstance(-720165390, false, new ChatComposeLambda2(10));
        ChatPlaceholderLambda = composableLambdaInstance;
        ComposableLambda composableLambdaInstance2 = ComposableLambdaKt.composableLambdaInstance(-1404633005, false, new ChatComposeLambda2(11));
        ChatEmptyStateLambda = composableLambdaInstance2;
        ComposableLambda composableLambdaInstance3 = ComposableLambdaKt.composableLambdaInstance(1188286145, false, new ChatComposeLambda2(12));
        ChatHeaderLambda = composableLambdaInstance3;
        ComposableLambda composableLambdaInstance4 = ComposableLambdaKt.composableLambdaInstance(519031746, false, new ChatComposeLambda2(13));
        ChatFooterLambda = composableLambdaInstance4;
        ComposableLambda composableLambdaInstance5 = ComposableLambdaKt.composableLambdaInstance(-1755227149, false, new ChatComposeLambda2(14));
        ChatInputLambda = composableLambdaInstance5;
        ComposableLambda composableLambdaInstance6 = ComposableLambdaKt.composableLambdaInstance(1296006620, false, new ChatComposeLambda2(15));
        ChatToolbarLambda = composableLambdaInstance6;
        ComposableLambda composableLambdaInstance7 = ComposableLambdaKt.composableLambdaInstance(-515560581, false, new ChatComposeLambda2(16));
        ChatBubbleLambda = composableLambdaInstance7;
        ComposableLambda composableLambdaInstance8 = ComposableLambdaKt.composableLambdaInstance(-767499548, false, new ChatComposeLambda2(17));
        ChatAvatarLambda = composableLambdaInstance8;
        // From here on, four blocks are shared instances read from static fields of other classes,
        // so those classes are initialized first.
        ComposableLambda composableLambdaInstance9 = ComposableLambdaKt.composableLambdaInstance(464719260, false, ChatColorLambda.plainLambda);
        ChatSelectionLambda = composableLambdaInstance9;
        ComposableLambda composableLambdaInstance10 = ComposableLambdaKt.composableLambdaInstance(-1351199945, false, ChatColorLambda.traceLambda);
        ChatCopyLambda = composableLambdaInstance10;
        ComposableLambda composableLambdaInstance11 = ComposableLambdaKt.composableLambdaInstance(-932711291, false, ChatEmptyIndicatorLambda.instance);
        ChatMarkdownLambda = composableLambdaInstance11;
        ComposableLambda composableLambdaInstance12 = ComposableLambdaKt.composableLambdaInstance(1233029700, false, ChatLoadingIndicatorLambda.instance);
        ChatCodeBlockLambda = composableLambdaInstance12;
        // The last three blocks are new objects again, each built with an integer argument.
        ComposableLambda composableLambdaInstance13 = ComposableLambdaKt.composableLambdaInstance(168174722, false, new ChatReadAloudPhaseTransition(2));
        ChatAttachmentLambda = composableLambdaInstance13;
        ComposableLambda composableLambdaInstance14 = ComposableLambdaKt.composableLambdaInstance(528936454, false, new ChatLambdaDispatcher3(11));
        ChatStatusLambda = composableLambdaInstance14;
        ComposableLambda composableLambdaInstance15 = ComposableLambdaKt.composableLambdaInstance(178203238, false, new ChatLambdaDispatcher3(12));
        ChatFeedbackLambda = composableLambdaInstance15;
    }
}
