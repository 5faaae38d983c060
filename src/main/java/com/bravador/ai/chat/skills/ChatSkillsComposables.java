/*
 * Creates, once at class load, five shared composable lambda instances. Each is registered under
 * its own fixed integer key and wraps a renderer object built with a small integer argument.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatSkillsComposables {
	/**
	 * Each instance gets its own fixed key and false for the tracking flag. The renderer's integer
	 * argument selects which of its cases that instance uses.
	 */
	public static final ComposableLambda pageLambda = ComposableLambdaKt.composableLambdaInstance(1882577004, false, new ChatSkillsSlotRenderer(0));
	public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(-313276164, false, new ChatSkillsSlotRenderer(1));
	public static final ComposableLambda listLambda = ComposableLambdaKt.composableLambdaInstance(-498941202, false, new ChatSkillsSlotRenderer(2));
	/**
	 * itemLambda and footerLambda wrap ChatSkillsComposableLambda instead of
	 * ChatSkillsSlotRenderer, with arguments 1 and 2.
	 */
	public static final ComposableLambda itemLambda = ComposableLambdaKt.composableLambdaInstance(1472589242, false, new ChatSkillsComposableLambda(1));
	public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(776823637, false, new ChatSkillsComposableLambda(2));
}
