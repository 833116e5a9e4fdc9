/*
 * Entry screen of the app: onCreate loads the unit and vehicle settings from the "MyPrefs"
 * preferences into AppState, then puts the fill-up list into the container. Each screen change
 * goes through show, which replaces the fragment the container holds, and reloadScreen rebuilds
 * the current one so it rereads AppState and the database. The vehicle, unit and restore dialogs
 * keep the pick in a one-element list that the selection listener updates and the OK handler
 * reads. Saving a vehicle or unit choice ends in a reload.
 */
package welberel.Ixrovia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.ixrovia.ui.ActionDialogClickListener;
import app.ixrovia.ui.BackupRestoreTask;
import app.ixrovia.ui.BrandParentFragment;
import app.ixrovia.ui.CancelDialogClickListener;
import app.ixrovia.ui.DatabaseHelper;
import app.ixrovia.ui.DismissClickListener;
import app.ixrovia.ui.GradeListFragment;
import app.ixrovia.ui.LogListFragment;
import app.ixrovia.ui.SelectIndexClickListener;
import app.ixrovia.ui.ToggleOwner;
import app.ixrovia.ui.UnitPreferenceClickListener;
import app.ixrovia.ui.VehicleParentFragment;
import settings.AppState;

/**
 * The start: shows the fill-up screen, and its options menu switches between the screens and opens
 * the vehicle, unit, backup and restore dialogs.
 */
public class MainActivity
	extends AppCompatActivity
{
	/**
	 * The activity shown, for the static reloads that the restore task and the unit dialog call.
	 */
	public static MainActivity current;

	/**
	 * The old helper is closed before a new DatabaseHelper is made, so the next screen opens the
	 * restored database instead of the previous connection. It needs current to be set, that is,
	 * an activity between onCreate and onDestroy.
	 */
	public static void reloadAfterRestore()
	{
		DbWrapper.dbHelper.close();
		DbWrapper.dbHelper = new DatabaseHelper(current.getApplicationContext());

		current.reloadScreen();
	}

	public static void refreshUnits()
	{
		current.reloadScreen();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The defaults match AppState's initial values: liters, km and vehicle 1.
		SharedPreferences oPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		AppState.unitVolume = oPrefs.getBoolean("UnitVolume", true);
		AppState.unitDistance = oPrefs.getBoolean("UnitDistance", true);
		AppState.selectedVehicleId = oPrefs.getInt("SelectedVehicle", 1);

		setContentView(R.layout.activity_main);

		current = this;

		// After recreation the fragment manager restores the screen that was shown.
		if ( savedInstanceState == null )
			show(new LogListFragment());
	}

	@Override
	public final void onDestroy()
	{
		// Cleared only when it still points at this instance, so a newer MainActivity that already
		// took the slot keeps it.
		if ( current == this )
			current = null;

		super.onDestroy();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// Every handled item falls through to return true; unknown ids go to the superclass.
		if ( id == R.id.action_fuel_log )
			show(new LogListFragment());
		else if ( id == R.id.action_brands )
			show(new BrandParentFragment());
		else if ( id == R.id.action_grades )
			show(new GradeListFragment());
		else if ( id == R.id.action_vehicles )
			show(new VehicleParentFragment());
		else if ( id == R.id.action_efficiency )
			show(new ToggleOwner());
		else if ( id == R.id.action_choose_vehicle )
			chooseVehicle();
		else if ( id == R.id.action_units )
			chooseUnits();
		else if ( id == R.id.action_backup )
			new BackupRestoreTask(this, 0).execute();
		else if ( id == R.id.action_restore )
			chooseBackup();
		else
			return super.onOptionsItemSelected(item);

		return true;
	}

	public final void show(Fragment oFragment)
	{
		// replace drops the fragment shown, so the container holds one screen; commit schedules
		// the change rather than running it at once.
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.container, oFragment)
			.commit();
	}

	// A new copy of the screen shown reads the database and the units again.
	public final void reloadScreen()
	{
		FragmentManager oManager = getSupportFragmentManager();

		// Only the class name is kept, so the new copy comes from the fragment factory without the
		// old one's arguments or state.
		String strName = oManager.findFragmentById(R.id.container).getClass().getName();

		show(oManager.getFragmentFactory().instantiate(getClassLoader(), strName));
	}

	public final void chooseVehicle()
	{
		Cursor oCursor = getContentResolver().query(DbWrapper.vehicleUri, DbWrapper.vehicleProjection,
													null, null, null);

		CharSequence[] names = new CharSequence[oCursor.getCount()];

		// Stays 0 when no row matches selectedVehicleId, so the first vehicle is preselected. For
		// example, rows My Car (_id 1) and Van (_id 2) with id 2 chosen give 1.
		int integChecked = 0;

		for ( int i = 0; i < names.length; i++ )
		{
			oCursor.moveToPosition(i);

			names[i] = oCursor.getString(oCursor.getColumnIndex("vehicleName"));

			if ( oCursor.getInt(oCursor.getColumnIndex("_id")) == AppState.selectedVehicleId )
				integChecked = i;
		}

		oCursor.close();

		// Holds the chosen name; it starts at the vehicle in use, so OK without a click keeps it.
		final ArrayList<String> chosen = new ArrayList<>();

		chosen.add(names[integChecked].toString());

		new AlertDialog.Builder(this)
			.setTitle(R.string.choose_vehicle)
			.setSingleChoiceItems(names, integChecked, new ActionDialogClickListener(chosen, 1, names))
			.setPositiveButton(R.string.ok, (dialog, which) -> selectVehicle(chosen.get(0)))
			.setNegativeButton(R.string.cancel, new DismissClickListener(0))
			.show();
	}

	public final void selectVehicle(String strName)
	{
		Cursor oCursor = getContentResolver().query(DbWrapper.vehicleUri, DbWrapper.vehicleProjection,
													"vehicleName=?", new String[]{ strName }, null);

		// The lookup is by name; when two vehicles share it, the first row the query returns sets
		// the id.
		oCursor.moveToFirst();

		AppState.selectedVehicleId = oCursor.getInt(oCursor.getColumnIndex("_id"));

		oCursor.close();

		// apply writes the preference in the background, while AppState already holds the new id
		// for the reload below.
		getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
			.putInt("SelectedVehicle", AppState.selectedVehicleId)
			.apply();

		reloadScreen();
	}

	public final void chooseUnits()
	{
		// Both unit dialogs are built up front; the outer dialog's positive button carries the
		// volume builder and its negative button the distance builder.
		AlertDialog.Builder volume = unitDialog(R.string.volume_unit, R.array.volume_units, AppState.unitVolume, 0);
		AlertDialog.Builder distance = unitDialog(R.string.distance_unit, R.array.distance_units, AppState.unitDistance, 1);

		new AlertDialog.Builder(this)
			.setTitle(R.string.units)
			.setPositiveButton(R.string.volume_unit, new CancelDialogClickListener(1, volume))
			.setNegativeButton(R.string.distance_unit, new CancelDialogClickListener(1, distance))
			.show();
	}

	// Index 0 stores false (US gallons, miles) and 1 true (liters, km).
	public final AlertDialog.Builder unitDialog(int integTitle, int integItems, boolean blnUnit, int integKind)
	{
		// One-element holder shared by SelectIndexClickListener and the OK listener; kind 0 is
		// volume and 1 is distance. For example, unitVolume true preselects index 1.
		ArrayList<Integer> chosen = new ArrayList<>();

		chosen.add(blnUnit ? 1 : 0);

		return new AlertDialog.Builder(this)
			.setTitle(integTitle)
			.setSingleChoiceItems(integItems, chosen.get(0), new SelectIndexClickListener(chosen, integKind))
			.setPositiveButton(R.string.ok, new UnitPreferenceClickListener(this, chosen, integKind))
			.setNegativeButton(R.string.cancel, new DismissClickListener(integKind + 1));
	}

	public final void chooseBackup()
	{
		// list returns null on an I/O error, which the check below treats like having no backups.
		String[] names = getExternalFilesDir(null).list((dir, name) -> name.endsWith(".FL"));

		if ( names == null || names.length == 0 )
		{
			Toast.makeText(this, R.string.no_backup, Toast.LENGTH_LONG).show();
			return;
		}

		// Newest first: the names start with yyyymmdd_hhmm.
		Arrays.sort(names, Collections.reverseOrder());

		ArrayList<String> chosen = new ArrayList<>();

		// The newest name is the preselected default, so OK without a click restores it.
		chosen.add(names[0]);

		new AlertDialog.Builder(this)
			.setTitle(R.string.restore)
			.setSingleChoiceItems(names, 0, new ActionDialogClickListener(chosen, 1, names))
			.setPositiveButton(R.string.ok, new ActionDialogClickListener(this, 2, chosen))
			.setNegativeButton(R.string.cancel, new DismissClickListener(3))
			.show();
	}
}
