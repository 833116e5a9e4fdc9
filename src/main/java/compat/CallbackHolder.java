package compat;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import app.ixrovia.ui.CancelDialogClickListener;
import app.ixrovia.ui.DeleteRecordClickListener;
import app.ixrovia.ui.RecordListFragment;
import welberel.Ixrovia.R;

/**
 * Action mode of a brand or vehicle list (target): its Delete item confirms, then
 * DeleteRecordClickListener deletes the record of kind (0 brand, 2 vehicle) whose id is the mode's
 * tag.
 */
public class CallbackHolder implements ActionMode.Callback {

    public final RecordListFragment<?, ?> target;
    public final int kind;

    public CallbackHolder(RecordListFragment<?, ?> target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.delete, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != R.id.action_delete) {
            return false;
        }
        // Cancel ends the mode; OK deletes, and the list's reload ends it.
        new AlertDialog.Builder(target.getActivity())
                .setMessage(R.string.confirm_delete)
                .setPositiveButton(R.string.ok, new DeleteRecordClickListener(this, (Long) mode.getTag(), kind))
                .setNegativeButton(R.string.cancel, new CancelDialogClickListener(0, mode))
                .show();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        target.actionMode = null;
        target.getListView().setItemChecked(target.selectedPosition, false);
    }
}
