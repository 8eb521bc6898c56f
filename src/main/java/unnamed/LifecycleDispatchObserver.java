/*
 * Lifecycle observer that forwards each state change, with its source and event, to one of three
 * static handlers chosen by dispatchId. It casts the stored receiver, state-or-scope value and
 * callback to the types that handler expects.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import java.io.Serializable;

public final class LifecycleDispatchObserver implements LifecycleEventObserver {
    public final int dispatchId;
    public final Object receiver;
    public final Serializable stateOrScope;
    public final Object callback;

    /**
     * The fields are untyped, so dispatchId must match the objects passed; a mismatch throws
     * ClassCastException at the first event, not here.
     */
    public LifecycleDispatchObserver(
            Object receiver, Serializable stateOrScope,
            Object callback,
            int dispatchId
    ) {
        this.dispatchId = dispatchId;
        this.receiver = receiver;
        this.stateOrScope = stateOrScope;
        this.callback = callback;
    }

    @Override
    public final void onStateChanged(final LifecycleOwner source, final Lifecycle.Event event) {
        // Ids 0 and 1 go to the start/stop and resume/pause effect handlers with a MutableRef. Any
        // other id goes to MenuHostHelper with a Lifecycle.State.
        switch (this.dispatchId) {
            default: {
                MenuHostHelper.a((MenuHostHelper) this.receiver, (Lifecycle.State) this.stateOrScope, (MenuProvider) this.callback, source, event);
            } break;
            case 0: {
                LifecycleEffectKt.j((LifecycleStartStopEffectScope) this.receiver, (MutableRef) this.stateOrScope, (Callback) this.callback, source, event);
            } break;
            case 1: {
                LifecycleEffectKt.r((LifecycleResumePauseEffectScope) this.receiver, (MutableRef) this.stateOrScope, (Callback) this.callback, source, event);
            } break;
        }
    }
}
