/*
 * Lifecycle observer that keeps owner.started true between ON_START and ON_STOP. Every other event
 * leaves the flag as it is.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public final class VisibilityObserver implements LifecycleEventObserver {
    public final StateOwner owner;

    public VisibilityObserver(StateOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // A null owner given to the constructor surfaces here as a NullPointerException with
        // message "owner", at the first event.
        Objects.requireNonNull(owner, "owner");
        if (event == Lifecycle.Event.ON_START) {
            owner.started = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            owner.started = false;
        }
    }
}
