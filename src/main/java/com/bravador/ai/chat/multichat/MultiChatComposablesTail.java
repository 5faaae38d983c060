/*
 * Creates one shared ComposableLambda at class load, wrapping o0_2 built with 9, under a fixed
 * key.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.halilibo.richtext.ui.o0_2;

public abstract class MultiChatComposablesTail {

    public static final ComposableLambda composable =
            ComposableLambdaKt.composableLambdaInstance(-1962947591, false, new o0_2(9));
}
