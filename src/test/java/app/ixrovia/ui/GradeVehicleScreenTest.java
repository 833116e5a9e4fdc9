/*
 * Robolectric tests of the grade and vehicle screens, driven through MainActivity's menu. They
 * cover listing, adding and renaming in GradeDetailsActivity and VehicleDetailsActivity, deleting
 * through the action mode and its confirm dialog, the list icons, and the two-pane form with its
 * close button. Both forms use the same name and OK views, so the save and name helpers work on
 * either, and rows are found by their visible text.
 */
package app.ixrovia.ui;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.GradeDetailsActivity;
import welberel.Ixrovia.MainActivity;
import welberel.Ixrovia.R;
import welberel.Ixrovia.Screens;
import welberel.Ixrovia.VehicleDetailsActivity;

/** The grade and vehicle screens, driven from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GradeVehicleScreenTest {

    @Test
    public void gradeScreenListsTheSeededGrades() {
        // Three seeded grades, in this order.
        assertEquals(Arrays.asList("92#", "95#", "97#"), Screens.rows(grades(Screens.start()).getListView()));
    }

    @Test
    public void addsAGradeThenRenamesIt() {
        MainActivity main = Screens.start();
        ListView list = grades(main).getListView();
        Screens.menu(main, R.id.action_new_grade);
        GradeDetailsActivity form = Screens.open(main, GradeDetailsActivity.class);
        // The close button belongs to two-pane mode only.
        assertEquals(View.GONE, form.findViewById(R.id.imageViewNameClose).getVisibility());
        // The new grade goes to the end of the list, after the three seeded ones.
        save(form, "98#");
        Screens.back(main, form);
        assertEquals(Arrays.asList("92#", "95#", "97#", "98#"), Screens.rows(list));

        // Reopens the saved row; the form must load 98# before it is renamed in place, so the list
        // keeps four rows.
        click(list, "98#");
        form = Screens.open(main, GradeDetailsActivity.class);
        assertEquals("98#", name(form).getText().toString());
        save(form, "100#");
        Screens.back(main, form);
        assertEquals(Arrays.asList("92#", "95#", "97#", "100#"), Screens.rows(list));
    }

    @Test
    public void deleteTakesGradeAndItsFillUpsCancelKeepsIt() {
        MainActivity main = Screens.start();
        // The grade is added straight through the provider and gets one fill-up, with a second
        // fill-up on grade 1 as a control that must survive.
        long id = insert(main, DbWrapper.gradeUri, "gradeName", "100#");
        fillUp(main, "grade", id);
        fillUp(main, "grade", 1);
        GradeEntriesFragment grades = grades(main);
        // The action mode is read through a supplier because the field is only set after the long
        // click.
        delete(grades.getListView(), "100#", () -> grades.actionMode, BUTTON_NEGATIVE);
        assertTrue(Screens.rows(grades.getListView()).contains("100#"));

        delete(grades.getListView(), "100#", () -> grades.actionMode, BUTTON_POSITIVE);
        assertEquals(Arrays.asList("92#", "95#", "97#"), Screens.rows(grades.getListView()));
        // Deleting the grade removes its fill-ups and leaves grade 1's.
        assertEquals(0, fillUps("grade", id));
        assertEquals(1, fillUps("grade", 1));
    }

    @Test
    public void vehicleScreenShowsMyCarWithTheKeyAndANewVanWithTheLock() {
        MainActivity main = Screens.start();
        ListView list = vehicles(main).getListView();
        // A fresh database holds only My Car.
        assertEquals(Arrays.asList("My Car"), Screens.rows(list));
        Screens.menu(main, R.id.action_new_vehicle);
        VehicleDetailsActivity form = Screens.open(main, VehicleDetailsActivity.class);
        save(form, "Van");
        Screens.back(main, form);
        assertEquals(Arrays.asList("My Car", "Van"), Screens.rows(list));
        // Row 0, My Car, must show the key drawable and the new Van the lock; the check reads the
        // resource id each drawable was made from.
        assertEquals(R.drawable.key, icon(list, 0));
        assertEquals(R.drawable.lock, icon(list, 1));
    }

    @Test
    public void renamesAVehicle() {
        MainActivity main = Screens.start();
        // Van is inserted through the provider before the screen opens, so the list shows it on
        // first load.
        insert(main, DbWrapper.vehicleUri, "vehicleName", "Van");
        ListView list = vehicles(main).getListView();
        click(list, "Van");
        VehicleDetailsActivity form = Screens.open(main, VehicleDetailsActivity.class);
        assertEquals("Van", name(form).getText().toString());
        save(form, "Work Van");
        Screens.back(main, form);
        assertEquals(Arrays.asList("My Car", "Work Van"), Screens.rows(list));
    }

    @Test
    public void deleteTakesVehicleAndItsFillUpsCancelKeepsIt() {
        MainActivity main = Screens.start();
        // Same setup as the grade delete: one fill-up on Van and one on vehicle 1 as a control.
        long id = insert(main, DbWrapper.vehicleUri, "vehicleName", "Van");
        fillUp(main, "vehicle", id);
        fillUp(main, "vehicle", 1);
        VehicleListFragment vehicles = vehicles(main);
        delete(vehicles.getListView(), "Van", () -> vehicles.actionMode, BUTTON_NEGATIVE);
        assertTrue(Screens.rows(vehicles.getListView()).contains("Van"));

        delete(vehicles.getListView(), "Van", () -> vehicles.actionMode, BUTTON_POSITIVE);
        assertEquals(Arrays.asList("My Car"), Screens.rows(vehicles.getListView()));
        assertEquals(0, fillUps("vehicle", id));
        assertEquals(1, fillUps("vehicle", 1));
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void twoPaneShowsTheFormBesideTheList() {
        MainActivity main = Screens.start();
        ListView list = grades(main).getListView();
        Fragment screen = Screens.screen(main);
        Screens.menu(main, R.id.action_new_grade);
        // In two-pane layout the form sits in MainActivity's own views, so its fields are found on
        // main, and its close button is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewNameClose).getVisibility());
        save(main, "98#");
        assertEquals(Arrays.asList("92#", "95#", "97#", "98#"), Screens.rows(list));
        // A save closes the form in two-pane mode too.
        assertNull(pane(screen));

        // Close drops the edit and the form.
        click(list, "98#");
        assertEquals("98#", name(main).getText().toString());
        name(main).setText("100#");
        main.findViewById(R.id.imageViewNameClose).performClick();
        Screens.idle();
        assertNull(pane(screen));
        // Row 3 still reads 98#, so the typed 100# was never saved.
        assertEquals("98#", Screens.rows(list).get(3));

        // vehicles() replaces the screen, so the pane below is read from Screens.screen(main)
        // afresh rather than from the grade screen held in screen.
        list = vehicles(main).getListView();
        click(list, "My Car");
        save(main, "Family Car");
        // Renaming the only vehicle leaves one row, Family Car.
        assertEquals(Arrays.asList("Family Car"), Screens.rows(list));
        assertNull(pane(Screens.screen(main)));
    }

    private static GradeEntriesFragment grades(MainActivity main) {
        Screens.menu(main, R.id.action_grades);
        return ((GradeListFragment) Screens.screen(main)).listFragment;
    }

    private static VehicleListFragment vehicles(MainActivity main) {
        Screens.menu(main, R.id.action_vehicles);
        return ((VehicleParentFragment) Screens.screen(main)).listFragment;
    }

    private static EditText name(Activity host) {
        return host.findViewById(R.id.editTextName);
    }

    private static void save(Activity host, String text) {
        name(host).setText(text);
        // Works for grade and vehicle forms, in one- or two-pane hosts, since each is reached here
        // through editTextName and buttonNameOk.
        host.findViewById(R.id.buttonNameOk).performClick();
        Screens.idle();
    }

    private static void click(ListView list, String row) {
        int at = Screens.rows(list).indexOf(row);
        // Passes the row's adapter id as a real click would, then lets posted work run.
        list.performItemClick(list.getChildAt(at), at, list.getItemIdAtPosition(at));
        Screens.idle();
    }

    /** Long-click on the row, Delete in the action mode, then the confirm dialog's button. */
    private static void delete(ListView list, String row, Supplier<ActionMode> mode, int button) {
        int at = Screens.rows(list).indexOf(row);
        list.getOnItemLongClickListener()
                .onItemLongClick(list, list.getChildAt(at), at, list.getItemIdAtPosition(at));
        mode.get().getMenu().performIdentifierAction(R.id.action_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Screens.idle();
    }

    private static int icon(ListView list, int row) {
        ImageView image = list.getChildAt(row).findViewById(R.id.imageViewImage);
        // Returns the resource id the row's drawable was created from, as Robolectric's shadow
        // records it.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static long insert(Activity main, Uri uri, String column, String name) {
        ContentValues values = new ContentValues();
        values.put(column, name);
        // parseId reads the new row's _id from the end of the Uri that insert returns.
        return ContentUris.parseId(main.getContentResolver().insert(uri, values));
    }

    private static void fillUp(Activity main, String column, long id) {
        ContentValues values = new ContentValues();
        values.put(column, id);
        // Only the grade or vehicle column named by the caller is set.
        main.getContentResolver().insert(DbWrapper.logUri, values);
    }

    private static long fillUps(String column, long id) {
        // Counts t_log rows where the named column equals id, read from the database directly.
        return DatabaseUtils.queryNumEntries(DbWrapper.dbHelper.getReadableDatabase(), "t_log", column + "=?",
                new String[]{String.valueOf(id)});
    }

    private static Fragment pane(Fragment screen) {
        // The form fragment in the screen's details container, or null when none is shown.
        return screen.getChildFragmentManager().findFragmentById(R.id.details_fragment_container);
    }
}
