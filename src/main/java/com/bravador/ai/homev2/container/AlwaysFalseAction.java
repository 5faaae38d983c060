/*
 * Callback that always reports false; the single shared INSTANCE suffices because it holds no
 * state.
 */
package com.bravador.ai.homev2.container;

import navigation.ActionCallback;

public final class AlwaysFalseAction implements ActionCallback
{
    public static final AlwaysFalseAction INSTANCE = new AlwaysFalseAction();

    @Override
    public Object invoke()
    {
        return Boolean.FALSE;
    }
}
