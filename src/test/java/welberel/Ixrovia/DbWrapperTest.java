/*
 * Tests DbWrapper's stored efficiency figures, its check on date and reading order, and
 * LogListFragment's period ranges against reference logic written in the test. Rows are built with
 * record(), inserted through DbWrapper, and read back by odometer reading through the content
 * resolver. inPeriod defines each period with plain arithmetic on yyyymmdd values, so the screen's
 * ranges can be checked day by day.
 */
package welberel.Ixrovia;

import static app.ixrovia.ui.LogScreenTest.ago;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ixrovia.ui.FuelRecord;
import app.ixrovia.ui.LogListFragment;
import app.ixrovia.ui.LogEntriesFragment;

@RunWith(RobolectricTestRunner.class)
public class DbWrapperTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Grade and brand are both fixed at 1, and liters go straight into volume.
     */
    public static FuelRecord record(int vehicle, int start, boolean empty, double liters, double price, long date) {
        FuelRecord r = new FuelRecord();
        r.vehicle = vehicle;
        r.start = start;
        r.empty = empty;
        r.volume = liters;
        r.price = price;
        r.grade = 1;
        r.brand = 1;
        r.date = date;
        return r;
    }

    // What each period item means, told apart from how LogListFragment works it out.
    public static boolean inPeriod(int period, long d) {
        // ago with 0 gives today's yyyymmdd, and comparing these longs compares dates.
        long today = ago(Calendar.DAY_OF_MONTH, 0);
        switch (period) {
            // Today back to exactly 30 days ago, with both ends included.
            case 1: return d <= today && d >= ago(Calendar.DAY_OF_MONTH, 30);
            // d / 100 drops the day, so period 2 is the current calendar month up to today.
            case 2: return d <= today && d / 100 == today / 100;
            // The whole previous calendar month; it lies in the past, so it needs no bound at
            // today.
            case 3: return d / 100 == ago(Calendar.MONTH, 1) / 100;
            // Periods 4 and 5 exclude the day exactly three months or one year back.
            case 4: return d <= today && d > ago(Calendar.MONTH, 3);
            default: return d <= today && d > ago(Calendar.YEAR, 1);
        }
    }

    void add(int start, boolean empty, double liters, double price) {
        // All rows share one date, so their order rests on the readings alone.
        DbWrapper.insertLog(context, record(1, start, empty, liters, price, 20240101));
    }

    // The named column of the row at that odometer reading.
    double at(int start, String column) {
        // The query is not filtered by vehicle, so readings must be unique across all vehicles in
        // a test; vehicle 2 below uses 0, 300 and 500 for that reason.
        Cursor c = context.getContentResolver().query(DbWrapper.logUri, null, "start=" + start, null, null);
        double value = c.getDouble(c.getColumnIndex(column));
        c.close();
        return value;
    }

    @Test
    public void emptyRowsBoundTheEfficiencyIntervals() {
        add(10000, true, 40, 60);
        add(10300, false, 20, 30);
        add(10500, true, 35, 45);
        // An opening empty row has no interval before it, so it holds 0. For 10500, 12 = 100 * (40
        // + 20) / 500 and (60 + 30) / 500, counting the opening and middle rows but not the
        // closing one.
        assertEquals(0, at(10000, "efficiencyV"), 1e-9);
        assertEquals(12, at(10500, "efficiencyV"), 1e-9);
        assertEquals(90 / 500.0, at(10500, "efficiencyP"), 1e-9);

        // A non-empty row inside the interval joins it.
        add(10400, false, 10, 15);
        // 14 = 100 * (40 + 20 + 10) / 500.
        assertEquals(14, at(10500, "efficiencyV"), 1e-9);

        // An update recalculates the interval around the row.
        DbWrapper.updateLog(context, (long) at(10300, "_id"), record(1, 10300, false, 30, 30, 20240101));
        // 16 = 100 * (40 + 30 + 10) / 500, after the 10300 row grows from 20 to 30 L.
        assertEquals(16, at(10500, "efficiencyV"), 1e-9);

        // An empty row inside splits the interval in two.
        add(10200, true, 5, 0);
        // 10200 now closes 10000..10200 with 100 * 40 / 200, and opens 10200..10500 with 100 * (5
        // + 30 + 10) / 300.
        assertEquals(40 * 100 / 200.0, at(10200, "efficiencyV"), 1e-9);
        assertEquals(45 * 100 / 300.0, at(10500, "efficiencyV"), 1e-9);

        // An interval that starts at odometer 0 takes a row added inside it too.
        DbWrapper.insertLog(context, record(2, 0, true, 40, 60, 20240101));
        DbWrapper.insertLog(context, record(2, 500, true, 35, 50, 20240103));
        DbWrapper.insertLog(context, record(2, 300, false, 20, 30, 20240102));
        assertEquals(12, at(500, "efficiencyV"), 1e-9);
        assertEquals(90 / 500.0, at(500, "efficiencyP"), 1e-9);
    }

    @Test
    public void overlapIsAHigherStartWithAnEarlierDateOrTheReverse() {
        DbWrapper.insertLog(context, record(1, 10000, false, 40, 60, 20240110));
        // A later reading with a later date keeps the order; the next two cases break it in one
        // direction or the other.
        assertTrue(DbWrapper.hasNoOverlap(record(1, 10500, false, 0, 0, 20240120)));
        assertFalse(DbWrapper.hasNoOverlap(record(1, 10500, false, 0, 0, 20240105)));
        assertFalse(DbWrapper.hasNoOverlap(record(1, 9500, false, 0, 0, 20240115)));
        // Equal start, equal date or another vehicle never conflict.
        assertTrue(DbWrapper.hasNoOverlap(record(1, 10000, false, 0, 0, 20240101)));
        assertTrue(DbWrapper.hasNoOverlap(record(1, 10500, false, 0, 0, 20240110)));
        assertTrue(DbWrapper.hasNoOverlap(record(2, 10500, false, 0, 0, 20240105)));
    }

    @Test
    public void periodRangesCoverTheirDays() {
        // A bare, unattached fragment pair is enough here, because the range set by
        // applyPeriodFilter is read back from listFragment's firstDate and lastDate.
        LogListFragment screen = new LogListFragment();
        screen.listFragment = new LogEntriesFragment();
        for (int period = 1; period <= 5; period++) {
            screen.applyPeriodFilter(period);
            // Each day from tomorrow back to 400 days ago.
            for (int k = -1; k <= 400; k++) {
                long d = ago(Calendar.DAY_OF_MONTH, k);
                assertEquals("period " + period + ", day " + d, inPeriod(period, d),
                        screen.listFragment.firstDate <= d && d <= screen.listFragment.lastDate);
            }
        }
    }
}
