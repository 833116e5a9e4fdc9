/*
 * Saves the unit choice held in list to AppState and the MyPrefs shared preferences, kind 0 for
 * volume and any other kind for distance, then refreshes the displayed units and dismisses the
 * dialog.
 */
package app.ixrovia.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;

import settings.AppState;
import welberel.Ixrovia.MainActivity;

/**
 * Stores the chosen volume or distance unit.
 */
public final class UnitPreferenceClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final MainActivity activity;
    public final ArrayList list;

    public UnitPreferenceClickListener(MainActivity a, ArrayList l, int k) {
        kind = k;
        activity = a;
        list = l;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (kind) {
            case 0:
                // list.get(0) must be an Integer, as SelectIndexClickListener stores it; index 0
                // gives false, so LogListAdapter then shows gallons, and any other index gives
                // true. An empty list throws IndexOutOfBoundsException.
                AppState.unitVolume = (Integer) list.get(0) != 0;

                SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("UnitVolume", AppState.unitVolume);
                // apply writes in the background, but AppState already holds the new value, so
                // refreshUnits sees it at once.
                editor.apply();

                MainActivity.refreshUnits();
                dialog.dismiss();
                break;
            default:
                AppState.unitDistance = (Integer) list.get(0) != 0;

                prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                editor = prefs.edit();

                editor.putBoolean("UnitDistance", AppState.unitDistance);
                editor.apply();

                MainActivity.refreshUnits();
                dialog.dismiss();
        }
    }
}
