/*
 * Dispatches a dialog button click by the kind given at construction, with first and second read
 * as different types for each kind. Kind 0 passes each selected id of the owning log fragment to
 * LogEntriesFragment.removeLog, then clears the selection, reloads the list and ends the action
 * mode. Kind 1 replaces the contents of a list with the label of the tapped item. Any other kind
 * starts a BackupRestoreTask with mode 1 on the first entry of a list.
 */
package app.ixrovia.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

import callback.MultiSelectCallback;
import welberel.Ixrovia.R;

/*
 * Handles the clicks of several dialogs, chosen by kind
 */
public final class ActionDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * The runtime types of first and second depend on kind: (MultiSelectCallback, ActionMode) for
     * 0, (ArrayList, CharSequence[]) for 1, (Activity, ArrayList) otherwise; a mismatch throws
     * ClassCastException in onClick.
     */
    public final Object first;
    public final Object second;

    public ActionDialogClickListener(Object a, int k, Object b) {
        kind = k;
        first = a;
        second = b;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (kind) {
            case 0: {
                // first must be the MultiSelectCallback and second the ActionMode.
                MultiSelectCallback amc = (MultiSelectCallback) first;
                ActionMode mode = (ActionMode) second;
                LogEntriesFragment owner = amc.owner;
                try {
                    for (int i = 0; i < owner.selectedIds.size(); i++) {
                        LogEntriesFragment.removeLog(owner, owner.selectedIds.get(i));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The finally block runs even when a removal throws, so the selection is still
                    // cleared, the list reloaded and the mode finished, though ids after the
                    // failing one stay in the database.
                    owner.selectedIds.clear();
                    Toast.makeText(owner.getActivity (), R.string.record_deleted,
                            Toast.LENGTH_LONG).show();
                    owner.reloadList();
                    dialog.dismiss();
                    mode.finish();
                }
                break;
            }
            case 1: {
                ArrayList list = (ArrayList) first;
                CharSequence[] vehicles = (CharSequence[]) second;
                // which is the index of the tapped item, so vehicles must have an entry there;
                // afterwards the list holds exactly this one label.
                list.clear();
                list.add(vehicles[which].toString());
                break;
            }
            default: {
                final Activity activity = (Activity) first;
                final ArrayList list = (ArrayList) second;
                BackupRestoreTask task = new BackupRestoreTask(activity, 1);
                // Reads index 0, so the list must hold at least one entry by the time this button
                // is clicked.
                task.execute((String) list.get(0));
                dialog.dismiss();
                break;
            }
        }
    }
}
