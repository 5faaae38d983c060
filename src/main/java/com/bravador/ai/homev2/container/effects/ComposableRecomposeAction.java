/*
 * Composable slot that re-runs the browser page measurement effect with the flag, text, label and
 * change bits captured at construction, using the Composer handed to invoke. The second invoke
 * argument is not read; the stored change bits are passed on instead.
 */
package com.bravador.ai.homev2.container.effects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class ComposableRecomposeAction implements ComposableSlot
{
    public final int kind;
    public final boolean flag;
    public final String text;
    public final String label;
    public final int changed;

    public ComposableRecomposeAction(boolean flag, String text, String label, int changed, int kind)
    {
        super();
        this.kind = kind;
        this.flag = flag;
        this.text = text;
        this.label = label;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags)
    {
        int kind = this.kind;
        Composer c = (Composer) composer;
        switch (kind) {
            case 0: {
                // The low bit added by "| 1" asks the Compose runtime to run the effect again
                // instead of skipping it, and updateChangedFlags adjusts the remaining bits before
                // the call.
                HomeV2Effects.browserPageMeasurementEffect(flag, text, label, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                break;
            }
            default: {
                HomeV2Effects.browserPageMeasurementEffect(flag, text, label, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
