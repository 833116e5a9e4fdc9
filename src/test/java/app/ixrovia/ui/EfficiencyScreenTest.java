/*
 * Robolectric tests of the efficiency screen's figures, of StateOwner's start flag and of
 * ShadowPainter's colours.
 */
package app.ixrovia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lifecycle.StateOwner;
import app.shadow.ShadowPainter;
import settings.AppState;
import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.DbWrapperTest;
import welberel.Ixrovia.MainActivity;
import welberel.Ixrovia.R;
import welberel.Ixrovia.Screens;

@RunWith(RobolectricTestRunner.class)
public class EfficiencyScreenTest {

    /**
     * Inserts a fill-up, dated daysAgo days back, through DbWrapper.insertLog with a record built
     * by DbWrapperTest.
     */
    static void add(MainActivity activity, int daysAgo, int odometer, boolean empty, double liters, double price) {
        DbWrapper.insertLog(activity, DbWrapperTest.record(1, odometer, empty, liters, price,
                LogScreenTest.ago(Calendar.DAY_OF_MONTH, daysAgo)));
    }

    @Test
    public void showsWorkedOutFillUpsWithTheChosenFigures() {
        MainActivity activity = Screens.start();
        // The rows at 10000 and 10500 carry empty=true, with 300 + 200 km between them. The
        // expected 12.00 and 0.18 match 60 liters over 500 km scaled to 100 km, and a price of 90
        // over 500 km.
        add(activity, 2, 10000, true, 40, 60);
        add(activity, 1, 10300, false, 20, 30);
        add(activity, 0, 10500, true, 35, 50);
        Screens.menu(activity, R.id.action_efficiency);
        ToggleOwner screen = (ToggleOwner) Screens.screen(activity);
        String row = screen.efficiencyText.getText().toString().trim();
        assertEquals(1, row.split("\n").length);
        assertTrue(row.endsWith("12.00   0.18"));

        ((CompoundButton) activity.findViewById(R.id.switchPrice)).setChecked(false);
        assertTrue(screen.efficiencyText.getText().toString().trim().endsWith("   12.00"));
        ((CompoundButton) activity.findViewById(R.id.switchVolume)).setChecked(false);
        assertFalse(screen.efficiencyText.getText().toString().contains("."));

        // Gallon units with the volume column back on: 12.00 liters divided by 3.785 is about
        // 3.17. AppState is static, so it is set back to true afterward for the other tests.
        AppState.unitVolume = false;
        screen.showVolume = true;
        screen.refresh(screen.vehicle);
        assertTrue(screen.efficiencyText.getText().toString().trim().endsWith("   3.17"));
        AppState.unitVolume = true;
    }

    @Test
    public void stateOwnerFollowsStartAndStop() {
        // The registry needs an owner, though this test never reads it.
        LifecycleOwner owner = () -> null;
        LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(owner);
        StateOwner state = new StateOwner(lifecycle);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(state.started);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        assertTrue(state.started);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertFalse(state.started);
    }

    @Test
    public void shadowColoursTakeTheBaseColour() {
        ShadowPainter painter = new ShadowPainter();
        // The shadow paint keeps its 0x44 alpha while its RGB takes the base colour's; ambient and
        // spot keep their own alpha, 0x14 and 0x00.
        assertEquals(0x44000000, painter.shadowPaint.getColor());
        painter.setBaseColor(0xFF112233);
        assertEquals(0x44112233, painter.shadowPaint.getColor());
        assertEquals(0x14112233, painter.ambientColor);
        assertEquals(0x00112233, painter.spotColor);
    }
}
