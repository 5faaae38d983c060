/*
 * Supplies a fixed, ordered list of 21 kotlin Pair entries, built once when the class is first
 * used. Each pair holds a model identifier string first and an escaped label string second.
 */
package com.bravador.ai.chat.multichat;

import java.util.List;

import kotlin.Pair;

public abstract class ModelCatalog {
    /**
     * Shared by every caller and declared with the raw List type, so readers cast entries to Pair.
     * The list order is the order consumers see, all identifiers are distinct, and the list
     * returned by listOf cannot be extended.
     */
    public static final List models = kotlin.collections.CollectionsKt.listOf(new Pair[]{new Pair("glm-5.3", "\u5de5\u7a0b \u00b7 Agent"), new Pair("qwen3.8-max", "\u591a\u6a21\u6001 \u00b7 \u7f16\u7a0b"), new Pair("kimi-k3", "\u63a8\u7406 \u00b7 \u957f\u6587\u672c"), new Pair("longcat-2.0", "\u6587\u672c \u00b7 Agent"), new Pair("glm-5.2", "\u5206\u6790 \u00b7 \u63a8\u7406"), new Pair("qwen3.7-max", "\u901a\u7528 \u00b7 \u7f16\u7a0b"), new Pair("kimi-k2.7-code", "\u4ee3\u7801"), new Pair("deepseek-v4-pro", "\u590d\u6742\u63a8\u7406"), new Pair("deepseek-v4-flash", "\u5feb\u901f\u63a8\u7406"), new Pair("doubao-seed-2.1-pro", "\u591a\u6a21\u6001 \u00b7 \u590d\u6742\u4efb\u52a1"), new Pair("doubao-seed-2.1-turbo", "\u591a\u6a21\u6001 \u00b7 \u9ad8\u901f"), new Pair("minimax-m3", "\u591a\u6a21\u6001 \u00b7 \u901a\u7528"), new Pair("glm-5.1", "\u957f\u7a0b\u63a8\u7406"), new Pair("glm-5v-turbo", "\u89c6\u89c9 \u00b7 \u63a8\u7406"), new Pair("kimi-k2.6", "\u591a\u6a21\u6001 \u00b7 \u901a\u7528"), new Pair("kimi-k2.5", "\u591a\u6a21\u6001 \u00b7 \u901a\u7528"), new Pair("minimax-m2.7", "Agent \u00b7 \u6267\u884c"), new Pair("doubao-seed-2.0-lite", "\u591a\u6a21\u6001 \u00b7 \u8f7b\u91cf"), new Pair("qwen3.5-plus", "\u591a\u6a21\u6001 \u00b7 \u63a8\u7406"), new Pair("longcat-flash-chat", "\u5feb\u901f\u5bf9\u8bdd"), new Pair("longcat-flash-thinking", "\u590d\u6742\u63a8\u7406")});
}
