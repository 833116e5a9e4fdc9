/*
 * Click handler for the log details form. Action 0 tells the owner's callbacks that the details
 * changed. Any other action saves the record and then asks for a list refresh.
 */
package app.ixrovia.ui;

import android.view.View;

public final class DetailClickListener implements View.OnClickListener {
    public final int action;
    public final LogDetailsFragment owner;

    public DetailClickListener(LogDetailsFragment detailsFragment, int action) {
        this.action = action;
        this.owner = detailsFragment;
    }

    @Override
    public final void onClick(View view) {
        // The owner's callbacks field must be set before a click, since it is dereferenced
        // directly.
        switch (action) {
            case 0:
                owner.callbacks.onDetailsChanged();
                return;
            default:
                try {
                    // If saving throws, saveRecord has told the user why, and the list refresh is
                    // skipped.
                    owner.saveRecord();
                    owner.callbacks.onListRefresh();
                    return;
                } catch (Exception e) {
                    // The exception is only logged, so the form stays as it is.
                    e.printStackTrace();
                    return;
                }
        }
    }
}
