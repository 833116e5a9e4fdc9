/*
 * Robolectric tests of the fill-up log screen, driven through MainActivity. Rows are either
 * inserted directly through DbWrapper or typed into the LogDetailsActivity form, and the list is
 * then read back as text. A form opened with add() must be handed back with Screens.back before
 * MainActivity receives its result and the list reflects the change. Row text comes from
 * Screens.rows, which joins each row's visible texts with " | ", so the assertions compare against
 * that joined form. Dates travel as yyyymmdd longs built by ago().
 */
package app.ixrovia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import settings.AppState;
import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.DbWrapperTest;
import welberel.Ixrovia.LogDetailsActivity;
import welberel.Ixrovia.MainActivity;
import welberel.Ixrovia.R;
import welberel.Ixrovia.Screens;

@RunWith(RobolectricTestRunner.class)
public class LogScreenTest {

    // The date n Calendar fields (DAY_OF_MONTH, MONTH, YEAR) before today, as yyyymmdd.
    public static long ago(int field, int n) {
        Calendar c = Calendar.getInstance();
        c.add(field, -n);
        // Year Y, month M, day D give Y*10000 + M*100 + D, so these longs sort in date order and d
        // / 100 keeps just yyyymm. Calendar.MONTH is zero-based, hence the + 1. Calendar.add rolls
        // across month and year ends, so going back 40 days from an early day of a month lands in
        // an earlier month.
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    static long daysAgo(int n) {
        return ago(Calendar.DAY_OF_MONTH, n);
    }

    /**
     * Stores a non-empty row for vehicle 1 at price 50 directly through DbWrapper, skipping the
     * form and its checks.
     */
    static void insert(MainActivity main, int odometer, double liters, long date) {
        DbWrapper.insertLog(main, DbWrapperTest.record(1, odometer, false, liters, 50, date));
    }

    static LogListFragment screen(MainActivity main) {
        return (LogListFragment) Screens.screen(main);
    }

    /**
     * Waits for the loaders first. The rows() call is made only to measure and lay out the
     * ListView, because the list has no child views for clickRow's getChildAt until then.
     */
    static ListView list(MainActivity main) {
        Screens.idle();
        ListView list = screen(main).listFragment.listView;
        Screens.rows(list);
        return list;
    }

    static List<String> rows(MainActivity main) {
        return Screens.rows(list(main));
    }

    static void set(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    // Types a fill-up into the form and clicks OK.
    static void type(View form, int odometer, boolean empty, String volume, String price, long date) {
        set(form, R.id.editTextStart, "" + odometer);
        ((CheckBox) form.findViewById(R.id.checkBoxEmpty)).setChecked(empty);
        set(form, R.id.editTextVolume, volume);
        set(form, R.id.editTextPrice, price);
        set(form, R.id.editTextDate, LogDetailsFragment.formatDate(date));
        // The date goes in through formatDate so it matches the text the form parses. OK then
        // saves the entry, or refuses it with a toast and leaves the form open, as
        // outOfOrderOrMissingValuesAreRefused shows.
        form.findViewById(R.id.buttonLogOk).performClick();
    }

    // New fill-up from the menu; returns the form's activity.
    static LogDetailsActivity add(MainActivity main, int odometer, boolean empty, String volume, String price, long date) {
        // The menu item starts LogDetailsActivity for a result, and open() checks that before
        // building it with the same intent. The form is not handed back here, so callers pass it
        // to Screens.back once it has finished.
        Screens.menu(main, R.id.action_new_log);
        LogDetailsActivity form = Screens.open(main, LogDetailsActivity.class);
        type(form.getWindow().getDecorView(), odometer, empty, volume, price, date);
        return form;
    }

    static void clickRow(ListView list, boolean longClick) {
        if (longClick) {
            // Long-clicking row 0 and then row 1 selects both, giving the two checked items that
            // chosenRowsAreDeletedOnlyAfterOk expects. Both children must already exist, which
            // list() ensures by laying the list out.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        } else {
            // A plain click on the first row opens it for editing: a separate LogDetailsActivity
            // on one pane, or the details container on a wide screen.
            list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
            Screens.idle();
        }
    }

    @Test
    public void addedFillUpsAreListedWithTheirEfficiency() {
        MainActivity main = Screens.start();
        // Readings 10000 and 10500 are empty fills that bound one interval, with the 10300 fill
        // inside it. The dates rise with the readings, so no entry is refused.
        Screens.back(main, add(main, 10000, true, "40", "60", daysAgo(20)));
        Screens.back(main, add(main, 10300, false, "20", "30", daysAgo(10)));
        Screens.back(main, add(main, 10500, true, "35", "45", daysAgo(5)));

        List<String> rows = rows(main);
        assertEquals(3, rows.size());
        // The newest fill-up is listed first; its row is the date, brand, grade, volume and price
        // texts joined by Screens.rows.
        assertEquals(LogDetailsFragment.formatDate(daysAgo(5)) + " | Shell | 92# | 35.00 L | $: 45.00", rows.get(0));
        Cursor c = main.getContentResolver().query(DbWrapper.logUri, null, "start=10500", null, null);
        // 12 = 100 * (40 + 20) / (10500 - 10000): the interval's volume counts the opening empty
        // fill and the fill inside, but not the closing one. efficiencyP = (60 + 30) / 500 uses
        // the prices the same way, without the factor 100.
        assertEquals(12, c.getDouble(c.getColumnIndex("efficiencyV")), 1e-9);
        assertEquals(90 / 500.0, c.getDouble(c.getColumnIndex("efficiencyP")), 1e-9);
        c.close();
    }

    @Test
    public void editedVolumeIsListed() {
        MainActivity main = Screens.start();
        insert(main, 10000, 40, daysAgo(3));
        // Clicking the laid-out row starts the edit form, whose odometer field must show the
        // stored reading.
        clickRow(list(main), false);
        LogDetailsActivity form = Screens.open(main, LogDetailsActivity.class);
        assertEquals("10000", ((EditText) form.findViewById(R.id.editTextStart)).getText().toString());

        set(form.getWindow().getDecorView(), R.id.editTextVolume, "42.5");
        // Only the volume changes, so OK updates the same row; one row remains, now formatted with
        // two decimals.
        form.findViewById(R.id.buttonLogOk).performClick();
        Screens.back(main, form);
        List<String> rows = rows(main);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("42.50 L"));
    }

    @Test
    public void outOfOrderOrMissingValuesAreRefused() {
        MainActivity main = Screens.start();
        Screens.back(main, add(main, 10000, true, "40", "60", daysAgo(5)));

        // 10300 is a higher reading than 10000 but is dated earlier, which counts as out of order,
        // so the form stays open with a toast.
        LogDetailsActivity form = add(main, 10300, false, "20", "30", daysAgo(10));
        assertFalse(form.isFinishing());
        assertEquals(main.getString(R.string.log_out_of_order), ShadowToast.getTextOfLatestToast());
        // The new date is after the first fill, so the order is fine, but the blank volume is
        // refused as not a number. Nothing is stored in either case.
        type(form.getWindow().getDecorView(), 10300, false, "", "30", daysAgo(1));
        assertFalse(form.isFinishing());
        assertEquals(main.getString(R.string.log_not_a_number), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(main).size());
    }

    @Test
    public void chosenRowsAreDeletedOnlyAfterOk() {
        MainActivity main = Screens.start();
        insert(main, 10000, 40, daysAgo(3));
        insert(main, 10300, 20, daysAgo(2));
        insert(main, 10500, 35, daysAgo(1));
        LogEntriesFragment fragment = screen(main).listFragment;
        // The first pass cancels the confirmation and must delete nothing; the second confirms.
        // Both passes select the same two newest rows, so only the oldest, 10000 at 40 L, remains.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            ListView list = list(main);
            clickRow(list, true);
            assertEquals(2, list.getCheckedItemCount());
            fragment.actionCallback.onActionItemClicked(fragment.actionMode,
                    fragment.actionMode.getMenu().findItem(R.id.action_delete));
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            Screens.idle();
            // Either button ends the selection mode and clears the checked items.
            assertNull(fragment.actionMode);
            assertEquals(0, list.getCheckedItemCount());
        }
        List<String> rows = rows(main);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("40.00 L"));
    }

    @Test
    public void eachPeriodShowsJustItsRows() {
        MainActivity main = Screens.start();
        // The day offsets straddle each period's edges. Readings fall by 100 as the dates get
        // older, so readings and dates stay in the same order.
        int[] daysBack = {0, 20, 40, 80, 200, 400};
        for (int i = 0; i < daysBack.length; i++) {
            insert(main, 20000 - i * 100, 10, daysAgo(daysBack[i]));
        }
        int[] items = {R.id.action_past_thirty_days, R.id.action_current_month, R.id.action_last_month,
                R.id.action_past_three_month, R.id.action_past_year};
        for (int p = 0; p < items.length; p++) {
            Screens.menu(main, items[p]);
            List<String> expected = new ArrayList<>();
            for (int days : daysBack) {
                // inPeriod computes the expected rows independently of the screen. daysBack runs
                // from newest to oldest, matching the list order.
                if (DbWrapperTest.inPeriod(p + 1, daysAgo(days))) {
                    expected.add(LogDetailsFragment.formatDate(daysAgo(days)));
                }
            }
            List<String> shown = new ArrayList<>();
            for (String row : rows(main)) {
                // The first ten characters of a row are taken as its formatDate text.
                shown.add(row.substring(0, 10));
            }
            assertEquals("period " + (p + 1), expected, shown);
        }
    }

    @Test
    public void gallonsTypedAreStoredAsLiters() {
        MainActivity main = Screens.start();
        // false selects gallons for input and display. 10.567 gal is stored as about 40 L and
        // shown again as 10.57 gal.
        AppState.unitVolume = false;
        Screens.back(main, add(main, 10000, true, "10.567", "60", daysAgo(1)));
        Cursor c = main.getContentResolver().query(DbWrapper.logUri, null, null, null, null);
        assertEquals(40, c.getDouble(c.getColumnIndex("volume")), 0.01);
        c.close();
        assertTrue(rows(main).get(0).contains("10.57 gal"));
    }

    /**
     * The sw600dp wide qualifier gives the two-pane layout, where the form is a LogDetailsFragment
     * in the screen's details container rather than a separate activity.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void twoPaneFormOpensBesideTheList() {
        MainActivity main = Screens.start();
        LogListFragment screen = screen(main);
        Screens.menu(main, R.id.action_new_log);
        LogDetailsFragment form = (LogDetailsFragment) screen.getChildFragmentManager().findFragmentById(R.id.details_fragment_container);
        type(form.getView(), 10000, true, "40", "60", daysAgo(1));
        Screens.idle();
        // Saving from the pane removes the form fragment, leaving the container empty while the
        // list gains the new row.
        assertNull(screen.getChildFragmentManager().findFragmentById(R.id.details_fragment_container));
        assertEquals(1, rows(main).size());

        clickRow(list(main), false);
        form = (LogDetailsFragment) screen.getChildFragmentManager().findFragmentById(R.id.details_fragment_container);
        // The clicked row loads its stored volume as the plain double text 40.0. The close button
        // then removes the pane without saving.
        assertEquals("40.0", form.volumeField.getText().toString());
        form.getView().findViewById(R.id.buttonLogClose).performClick();
        Screens.idle();
        assertNull(screen.getChildFragmentManager().findFragmentById(R.id.details_fragment_container));
    }
}
