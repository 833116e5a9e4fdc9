/*
 * Handles a cancel click by kind: 0 cancels the dialog and finishes the ActionMode in target, any
 * other kind shows target as an AlertDialog.Builder.
 */
package app.ixrovia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.view.ActionMode;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public CancelDialogClickListener(int k, Object o) {
        kind = k;
        target = o;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (kind) {
            case 0: {
                ActionMode mode = (ActionMode) target;
                dialog.cancel();
                mode.finish();
                break;
            }
            default: {
                // Each click builds and shows a new dialog from the same builder.
                AlertDialog.Builder builder = (AlertDialog.Builder) target;
                builder.show();
            }
        }
    }
}
