/*
 * Draws a single dismiss text button for one of several member dialogs, chosen by kind. Each
 * branch follows the same Compose pattern: skip when nothing changed, remember a
 * MemberTabSetterAction bound to the captured state, and pass it as the button's click handler
 * along with a fixed content lambda from MemberButtonContents. The four branches differ in the tab
 * setter kind (11, 10, 12 or 14), the button content and the trace label. Tab setter kind 11 hides
 * the cancel dialog through setCancelDialogVisible, and kinds 10, 12 and 14 set the state to null.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MemberButtonComposable implements Function2 {
    public final int kind;
    /**
     * The state that the remembered click action writes when the button is pressed.
     */
    public final MutableState state;

    public MemberButtonComposable(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) p0;
                    int intValue = (Integer) p1;
                    // Bits 0 and 1 of the changed flags describe the composer argument. A value of
                    // 2 in those bits means nothing changed, so the composer may skip. Bit 0 is
                    // passed along so the composer can still force execution.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        // Tracing calls run only while a Compose trace is active, and each
                        // traceEventStart is paired with the traceEventEnd after the button.
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-529793269, intValue, -1, "com.bravador.ai.ui.screens.member.MemberPlanScreen.<anonymous> (MemberScreens.kt:2555)");
                        }
                        // The action is created once per composition slot and reused across
                        // recompositions, so TextButton gets the same onClick instance each time.
                        // The remembered value has no key, so it keeps the state captured the
                        // first time even if a different state object is later passed in.
                        Object objRememberedValue = composer.rememberedValue();
                        if (objRememberedValue == Composer.Companion.getEmpty()) {
                            // Tab setter kind 11 calls setCancelDialogVisible(state, false)
                            // instead of setting the state to null.
                            objRememberedValue = new MemberTabSetterAction(this.state, 11);
                            composer.updateRememberedValue(objRememberedValue);
                        }
                        ButtonKt.TextButton((Function0) objRememberedValue, null, false, null, null, null, null, null, null, MemberButtonContents.cancelDialogDismissContent, composer, 805306374, 510);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        // When the composer can skip, the output from the previous composition of
                        // this group is kept as it is.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) p0;
                    int intValue = (Integer) p1;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-851480360, intValue, -1, "com.bravador.ai.ui.screens.member.MemberUsageScreen.<anonymous>.<anonymous> (MemberScreens.kt:620)");
                        }
                        Object objRememberedValue = composer.rememberedValue();
                        if (objRememberedValue == Composer.Companion.getEmpty()) {
                            // Tab setter kind 10 clears the state by setting it to null.
                            objRememberedValue = new MemberTabSetterAction(this.state, 10);
                            composer.updateRememberedValue(objRememberedValue);
                        }
                        ButtonKt.TextButton((Function0) objRememberedValue, null, false, null, null, null, null, null, null, MemberButtonContents.usageDialogDismissContent, composer, 805306374, 510);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) p0;
                    int intValue = (Integer) p1;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1196396105, intValue, -1, "com.bravador.ai.ui.screens.member.MemberUsageScreen.<anonymous>.<anonymous> (MemberScreens.kt:631)");
                        }
                        Object objRememberedValue = composer.rememberedValue();
                        if (objRememberedValue == Composer.Companion.getEmpty()) {
                            // Tab setter kind 12 also sets the state to null. Only the button
                            // content and the trace label differ from kind 1.
                            objRememberedValue = new MemberTabSetterAction(this.state, 12);
                            composer.updateRememberedValue(objRememberedValue);
                        }
                        ButtonKt.TextButton((Function0) objRememberedValue, null, false, null, null, null, null, null, null, MemberButtonContents.usageSecondaryDismissContent, composer, 805306374, 510);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) p0;
                    int intValue = (Integer) p1;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(466811515, intValue, -1, "com.bravador.ai.ui.screens.member.MemberPlanScreen.<anonymous>.<anonymous> (MemberScreens.kt:2544)");
                        }
                        Object objRememberedValue = composer.rememberedValue();
                        if (objRememberedValue == Composer.Companion.getEmpty()) {
                            // Every kind other than 0, 1 and 2 lands here and uses tab setter kind
                            // 14, which sets the state to null.
                            objRememberedValue = new MemberTabSetterAction(this.state, 14);
                            composer.updateRememberedValue(objRememberedValue);
                        }
                        ButtonKt.TextButton((Function0) objRememberedValue, null, false, null, null, null, null, null, null, MemberButtonContents.planDialogDismissContent, composer, 805306374, 510);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
