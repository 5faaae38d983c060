/*
 * A no-argument action whose variant picks how its single target is used. Variant 0 runs a
 * nullable callback, 1 returns a text label from MermaidCandidates, and 2 starts an
 * activity-result launcher. Any other variant returns whether a table column's scroll state can
 * scroll.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.activity.compose.ManagedActivityResultLauncher;

import com.bravador.ai.chat.rendering.policy.MermaidCandidates;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchingAction implements Function0<Object> {
    public final int variant;
    public final Object target;

    public DispatchingAction(Object target, int kind) {
        this.variant = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    // The target may be null here; a null callback is simply skipped and Unit is
                    // still returned.
                    Function0 submitPermissionResponse = (Function0) this.target;
                    if (submitPermissionResponse != null) {
                        submitPermissionResponse.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                // Returns a String rather than Unit, for example "unknownWidth=3" when getSkipped
                // returns 3.
                return "unknownWidth=" + ((MermaidCandidates) this.target).getSkipped();
            case 2:
                ((ManagedActivityResultLauncher) this.target).launch("\u8868\u683c.csv");
                return Unit.INSTANCE;
            default:
                // Returns a Boolean. A maximum of 120 yields true and a maximum of 0 yields false,
                // so it is true only when the content extends beyond the visible width.
                return ((TableColumnState) this.target).getScrollState().getMaxValue() > 0;
        }
    }
}
