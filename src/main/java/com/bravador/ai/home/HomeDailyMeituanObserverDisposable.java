/*
 * Undoes a lifecycle registration when its effect leaves composition by removing the captured
 * observer from the activity's lifecycle. The observer must be the same instance that was added
 * earlier, or the removal has nothing to remove.
 */
package com.bravador.ai.home;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleEventObserver;

public final class HomeDailyMeituanObserverDisposable implements DisposableEffectResult {
    final ComponentActivity activity;
    final LifecycleEventObserver observer;

    public HomeDailyMeituanObserverDisposable(ComponentActivity componentActivity, LifecycleEventObserver lifecycleEventObserver) {
        this.activity = componentActivity;
        this.observer = lifecycleEventObserver;
    }

    @Override
    public void dispose() {
        // Runs on dispose, so the observer stops receiving events once the effect is gone.
        this.activity.getLifecycle().removeObserver(this.observer);
    }
}
