package app.lifecycle;

import androidx.lifecycle.Lifecycle;

/**
 * Knows whether the lifecycle it is given is started; VisibilityObserver keeps the flag.
 */
public class StateOwner {
    public boolean started;

    public StateOwner(Lifecycle lifecycle) {
        lifecycle.addObserver(new VisibilityObserver(this));
    }
}
