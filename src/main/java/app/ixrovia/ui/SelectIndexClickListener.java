/*
 * Stores the tapped dialog item's index as the only entry of list, replacing any earlier choice;
 * both kinds do the same.
 */
package app.ixrovia.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class SelectIndexClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final ArrayList list;

    public SelectIndexClickListener(ArrayList l, int k) {
        kind = k;
        list = l;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (kind) {
            case 0: {
                list.clear();
                // which is autoboxed to Integer, the type UnitPreferenceClickListener casts
                // list.get(0) to.
                list.add(which);
                break;
            }
            default: {
                list.clear();
                list.add(which);
            }
        }
    }
}
