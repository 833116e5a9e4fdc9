/*
 * Runs the contextual action mode of LogEntriesFragment's fill-up list. It shows the Delete item
 * and asks for confirmation before acting. When the mode ends, it resets the owner's selection so
 * the list goes back to single choice.
 */
package callback;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;

import app.ixrovia.ui.ActionDialogClickListener;
import app.ixrovia.ui.CancelDialogClickListener;
import app.ixrovia.ui.LogEntriesFragment;
import welberel.Ixrovia.R;

/**
 * The action mode of the fill-up list: deletes the chosen rows after a confirm dialog.
 */
public final class MultiSelectCallback implements ActionMode.Callback {
    public final LogEntriesFragment owner;

    public MultiSelectCallback(LogEntriesFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.delete, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false means the menu was not changed, so it need not be redrawn.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != R.id.action_delete) {
            return false;
        }
        // OK hands this callback and the mode to ActionDialogClickListener; Cancel hands the mode
        // to CancelDialogClickListener.
        new AlertDialog.Builder(owner.getActivity())
                .setMessage(R.string.confirm_delete)
                .setPositiveButton(R.string.ok, new ActionDialogClickListener(this, 0, mode))
                .setNegativeButton(R.string.cancel, new CancelDialogClickListener(0, mode))
                .show();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends, so the chosen ids are emptied even when Delete was never
        // used.
        owner.selectedIds.clear();
        // Back to single choice, with no row checked; the layout redraws the rows unchecked.
        owner.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        owner.listView.clearChoices();
        owner.listView.requestLayout();
        // null tells the fragment that no mode is active.
        owner.actionMode = null;
    }
}
