/*
 * Forwards each frame time, cast to Long, to the drawer animation's onFrame handler.
 */
package com.bravador.ai.homev2.container.actions;

import navigation.ValueCallback2;

public final class DrawerAnimateToLambda implements ValueCallback2
{
    @Override
    public Object invoke(Object value)
    {
        return HomeV2DrawerActions$animateDrawerTo$1.onFrame((Long) value);
    }
}
