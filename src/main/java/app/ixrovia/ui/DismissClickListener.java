/*
 * Cancels the dialog on any click; every kind, 0 through 6 and the default, runs the same call, so
 * kind does not change the result.
 */
package app.ixrovia.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Stored and switched on only; dialog.cancel() also fires any cancel listener set on the
     * dialog, unlike a plain dismiss.
     */
    public final int kind;

    public DismissClickListener(int k) {
        kind = k;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (kind) {
            case 0: {
                dialog.cancel();
                break;
            }
            case 1: {
                dialog.cancel();
                break;
            }
            case 2: {
                dialog.cancel();
                break;
            }
            case 3: {
                dialog.cancel();
                break;
            }
            case 4: {
                dialog.cancel();
                break;
            }
            case 5: {
                dialog.cancel();
                break;
            }
            case 6: {
                dialog.cancel();
                break;
            }
            default: {
                dialog.cancel();
            }
        }
    }
}
