package app.state;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.internal.SavedStateHandleImpl;
import androidx.savedstate.SavedStateRegistry;

/**
 * Saved-state provider that delegates to a saved-state handle, a fragment activity or a
 * fragment manager, selected by {@code kind}.
 */
public final class StateProviderAdapter implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object target;

    public StateProviderAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Bundle saveState() {
        // kind 0 expects a SavedStateHandleImpl target and 1 a FragmentActivity. Any other kind is
        // cast to FragmentManager, so a mismatched target throws ClassCastException when state is
        // saved.
        switch (this.kind) {
            case 0:
                return SavedStateHandleImpl.a((SavedStateHandleImpl) this.target);
            case 1:
                return FragmentActivity.i((FragmentActivity) this.target);
            default:
                return FragmentManager.b((FragmentManager) this.target);
        }
    }
}
