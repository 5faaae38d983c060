/*
 * Keeps one shared Json instance, created once when the class initialises.
 */
package com.bravador.ai.chat.skills;

public abstract class ChatSkillsHolder {
    public static final kotlinx.serialization.json.Json DEFAULT = io.sentry.config.a_2.b(new ChatSkillsBuilderLambda(5));
}
