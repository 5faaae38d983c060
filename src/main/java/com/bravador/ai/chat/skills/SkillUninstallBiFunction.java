/*
 * Adapts a ChatSkillsComposableLambda to java.util.function.BiFunction. apply hands the lambda and
 * both arguments to SkillManagementApi$uninstall$2.invokeCompute, and andThen uses the default
 * composition from BiFunction$_CC.
 */
package com.bravador.ai.chat.skills;

import j$.util.function.BiFunction$_CC;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class SkillUninstallBiFunction implements BiFunction {
    public final ChatSkillsComposableLambda lambda;

    public SkillUninstallBiFunction(ChatSkillsComposableLambda lambda) {
        this.lambda = lambda;
    }

    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object first, Object second) {
        return SkillManagementApi$uninstall$2.invokeCompute(lambda, first, second);
    }
}
