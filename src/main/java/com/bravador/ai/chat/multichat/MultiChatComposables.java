/*
 * Creates three shared ComposableLambda instances once, at class load. Each wraps a b_2 or o0_2
 * built with a small integer and is registered under its own fixed integer key.
 */
package com.bravador.ai.chat.multichat;

import androidx.camera.core.processing.concurrent.b_2;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.halilibo.richtext.ui.o0_2;

public abstract class MultiChatComposables {

    public static final ComposableLambda cameraDispatcherComposable =
            ComposableLambdaKt.composableLambdaInstance(1952871667, false, new b_2(9));

    public static final ComposableLambda richTextComposableSix =
            ComposableLambdaKt.composableLambdaInstance(-1527148870, false, new o0_2(6));

    public static final ComposableLambda richTextComposableSeven =
            ComposableLambdaKt.composableLambdaInstance(-308869253, false, new o0_2(7));
}
