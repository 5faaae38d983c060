/*
 * A parameterless callback whose int picks one of sixteen fixed behaviours: logging an analytics
 * event, returning a value from MainActivity, returning a constant, or returning Unit with no
 * other effect. The result type differs by branch, so a caller must know which variant it built to
 * read the returned Object.
 */
package com.bravador.ai;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambda;

import com.bravador.ai.analyze.AnalyzeTracker;

import kotlin.Unit;

import navigation.ActionCallback;

public final class InfoCardStyles implements ActionCallback {
    public final int variant;

    public InfoCardStyles(int variant) {
        this.variant = variant;
    }

    /**
     * Returns Unit for the logging and no-op branches, a constant or MainActivity result for 4 to
     * 11, and null for branch 9 and the default.
     */
    @Override // navigation.ActionCallback
    public final Object invoke() {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (variant) {
            case 0:
                // The local is unused; the only effect is the static read, which initializes
                // ComposableLambdas on first access.
                ComposableLambda lambda = ComposableLambdas.lambda;
                return unit;
            case 1:
                return unit;
            case 2:
                // Branches 2 and 3 log with the same first argument, 28, and the same source, and
                // differ only in the event name.
                AnalyzeTracker.logEvent(28, "add_magic", "browser_home_recommendation_detail", null, null, null);
                return unit;
            case 3:
                AnalyzeTracker.logEvent(28, "remove_magic", "browser_home_recommendation_detail", null, null, null);
                return unit;
            case 4:
                // Branches 4 to 6 return whatever the MainActivity static methods produce, so
                // those methods set the result type.
                return MainActivity.getAttributionUpdatedMessage();
            case 5:
                return MainActivity.getPictureInPictureFailureMessage();
            case 6:
                return MainActivity.createAuthApi();
            case 7:
                // Branches 7 to 11 and 14 read AppDispatchers.scope into an unused local in the
                // same way, then return a fixed value.
                kotlinx.coroutines.internal.ContextScope scope = AppDispatchers.scope;
                return "[ACTION] callback_received";
            case 8:
                kotlinx.coroutines.internal.ContextScope scope2 = AppDispatchers.scope;
                return Boolean.TRUE;
            case 9:
                kotlinx.coroutines.internal.ContextScope scope3 = AppDispatchers.scope;
                return null;
            case 10:
                kotlinx.coroutines.internal.ContextScope scope4 = AppDispatchers.scope;
                return "https://web.example";
            case 11:
                kotlinx.coroutines.internal.ContextScope scope5 = AppDispatchers.scope;
                return "[SHEET] open_requested source=browser_home";
            case 12:
                AnalyzeTracker.logEvent(28, "portal_load_success", "home_portal", null, null, null);
                return unit;
            case 13:
                AnalyzeTracker.logEvent(28, "portal_retry", "home_portal", null, null, null);
                return unit;
            case 14:
                kotlinx.coroutines.internal.ContextScope scope6 = AppDispatchers.scope;
                return unit;
            default:
                // The default branch reads SpecThemeKt.darkModeLocal into an unused local and
                // returns null, as branch 9 does.
                ProvidableCompositionLocal providableCompositionLocal = SpecThemeKt.darkModeLocal;
                return null;
        }
    }
}
