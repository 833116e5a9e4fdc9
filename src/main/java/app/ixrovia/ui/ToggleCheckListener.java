package app.ixrovia.ui;

import android.widget.CompoundButton;

/**
 * Copies the switch state onto the owner, then refreshes it for the vehicle it shows.
 */
public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    // 0 drives the first toggle, any other value the second one
    public final int which;

    public final ToggleOwner toggleOwner;

    public ToggleCheckListener(ToggleOwner toggleOwner, int which) {
        this.which = which;
        this.toggleOwner = toggleOwner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (which) {
            case 0:
                // The flag is set before refresh so the redraw sees the new state.
                toggleOwner.showVolume = isChecked;
                toggleOwner.refresh(toggleOwner.vehicle);
                return;
            default:
                toggleOwner.showPrice = isChecked;
                toggleOwner.refresh(toggleOwner.vehicle);
                return;
        }
    }
}
