package com.bravador.ai.homewidget;

/**
 * Removes the watcher only if HomeWidgetHelper.homeWidget still points at it. A newer watcher registered
 * since is left in place.
 */
public final /* synthetic */ class HomeWidgetLifecycleCallbackRemover implements Runnable {
    public final /* synthetic */ WidgetPinWatcher callbacks;

    public /* synthetic */ HomeWidgetLifecycleCallbackRemover(WidgetPinWatcher watcher) {
        this.callbacks = watcher;
    }

    @Override
    public final void run() {
        WidgetPinWatcher current = HomeWidgetHelper.homeWidget;
        if (current == this.callbacks) {
            if (current != null) {
                current.getApplication().unregisterActivityLifecycleCallbacks(current);
            }
            HomeWidgetHelper.homeWidget = null;
        }
    }
}
