/*
 * Tests the main menu's vehicle choice, volume units, and database backup and restore through the
 * dialogs they open. Dialogs are driven through Robolectric's latest AlertDialog: list items are
 * clicked on its shadow, and buttons through click(), which idles afterwards. Backup and restore
 * finish off the main thread, so those tests wait with Screens.until for the toast that reports
 * the result.
 */
package welberel.Ixrovia;

import static app.ixrovia.ui.LogScreenTest.ago;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import settings.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    static void addFillUp(MainActivity activity, int vehicle, int odometer, double liters) {
        // A non-empty fill-up dated today for the given vehicle, at price 50.
        DbWrapper.insertLog(activity, DbWrapperTest.record(vehicle, odometer, false, liters, 50, ago(Calendar.DAY_OF_MONTH, 0)));
    }

    static List<String> fillUps(MainActivity activity) {
        Screens.idle();
        // Reads the rows of the current screen's list, so a list screen must be showing.
        return Screens.rows(MainActivityTest.listOf(Screens.screen(activity)));
    }

    static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void chosenVehicleShowsItsFillUpsAndIsKept() {
        MainActivity activity = Screens.start();
        addFillUp(activity, 1, 1000, 40);
        ContentValues van = new ContentValues();
        van.put("vehicleName", "Van");
        // This second vehicle appears at position 1 in the chooser, and the assert below finds it
        // with id 2.
        activity.getContentResolver().insert(DbWrapper.vehicleUri, van);
        Screens.menu(activity, R.id.action_fuel_log);
        assertEquals(1, fillUps(activity).size());

        Screens.menu(activity, R.id.action_choose_vehicle);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, AppState.selectedVehicleId);
        // Vehicle 2 has no fill-ups, so the empty list shows the filter follows the chosen
        // vehicle.
        assertEquals(0, fillUps(activity).size());

        // After the static id is overwritten, a fresh MainActivity brings back 2, so the choice is
        // restored at start rather than kept only in the field.
        AppState.selectedVehicleId = 1;
        Screens.start();
        assertEquals(2, AppState.selectedVehicleId);
    }

    @Test
    public void unitsSwitchTheVolumeShown() {
        MainActivity activity = Screens.start();
        addFillUp(activity, 1, 1000, 40);

        Screens.menu(activity, R.id.action_units);
        // The units item first shows a dialog confirmed with OK, then a list in which item 0 is
        // gallons and item 1 is liters.
        click(DialogInterface.BUTTON_POSITIVE);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(DialogInterface.BUTTON_POSITIVE);
        // 40 L is shown as 10.57 gal.
        assertTrue(fillUps(activity).get(0).contains("10.57 gal"));

        Screens.menu(activity, R.id.action_units);
        click(DialogInterface.BUTTON_POSITIVE);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(fillUps(activity).get(0).contains("40.00 L"));
        // Choosing liters is saved as true under UnitVolume in MyPrefs.
        assertTrue(activity.getSharedPreferences("MyPrefs", 0).getBoolean("UnitVolume", false));
    }

    @Test
    public void restoreBringsBackTheBackup() {
        MainActivity activity = Screens.start();
        addFillUp(activity, 1, 1000, 40);
        addFillUp(activity, 1, 1300, 20);

        Screens.menu(activity, R.id.action_backup);
        // The toast is the only sign the backup has finished. The file is named after today's
        // yyyymmdd, an underscore, four digits and .FL.
        Screens.until(() -> "Database backed up".equals(ShadowToast.getTextOfLatestToast()));
        String[] backups = activity.getExternalFilesDir(null).list();
        assertEquals(1, backups.length);
        assertTrue(backups[0].matches(ago(Calendar.DAY_OF_MONTH, 0) + "_\\d{4}\\.FL"));

        // This third row is added after the backup, so it must be gone after the restore.
        addFillUp(activity, 1, 1500, 35);
        Screens.menu(activity, R.id.action_fuel_log);
        assertEquals(3, fillUps(activity).size());

        Screens.menu(activity, R.id.action_restore);
        click(DialogInterface.BUTTON_POSITIVE);
        Screens.until(() -> "Database restored".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, fillUps(activity).size());
    }

    @Test
    public void restoreRefusesAnOlderDatabase() {
        MainActivity activity = Screens.start();
        addFillUp(activity, 1, 1000, 40);
        // A database with t_login at versionNo 1, named in the backup pattern; the restore refuses
        // it and keeps the one stored fill-up.
        File old = new File(activity.getExternalFilesDir(null), "20200101_0000.FL");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        db.execSQL("create table t_login (versionNo integer not null default 1);");
        db.execSQL("insert into t_login (versionNo) values (1);");
        db.close();

        Screens.menu(activity, R.id.action_restore);
        click(DialogInterface.BUTTON_POSITIVE);
        Screens.until(() -> "Wrong database version".equals(ShadowToast.getTextOfLatestToast()));
        Screens.menu(activity, R.id.action_fuel_log);
        assertEquals(1, fillUps(activity).size());
    }
}
