/*
 * Tests MainActivity's first screen, menu navigation between screens, and the ad banner flag. The
 * current screen is the fragment in R.id.container, and list screens hold their ListFragment in
 * R.id.list_fragment_container, which listFragment and listOf look up.
 */
package welberel.Ixrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ixrovia.ui.BrandParentFragment;
import app.ixrovia.ui.GradeListFragment;
import app.ixrovia.ui.LogListFragment;
import app.ixrovia.ui.LogEntriesFragment;
import app.ixrovia.ui.ToggleOwner;
import app.ixrovia.ui.VehicleParentFragment;
import common.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The README's start command runs this: it prints what the first screen shows. */
    @Test
    public void startShowsFillUpScreen() {
        MainActivity activity = Screens.start();
        assertTrue(Screens.screen(activity) instanceof LogListFragment);
        ListView list = listOf(Screens.screen(activity));

        // The options menu is filled into a standalone MenuBuilder so its titles can be read
        // without showing it.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getTitle().toString());
        }
        List<String> rows = Screens.rows(list);
        // These lines only print; the asserts below decide the outcome.
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Menu: " + String.join(", ", items));
        System.out.println("Rows: " + (rows.isEmpty() ? "(no fill-ups yet)" : String.join("\n      ", rows)));

        assertEquals("Ixrovia", activity.getTitle().toString());
        assertTrue(items.contains("Fill-ups") && items.contains("Brands") && items.contains("Past 30 days"));
    }

    @Test
    public void menuShowsEachScreen() {
        MainActivity activity = Screens.start();
        Screens.menu(activity, R.id.action_brands);
        assertTrue(Screens.screen(activity) instanceof BrandParentFragment);
        Screens.menu(activity, R.id.action_grades);
        assertTrue(Screens.screen(activity) instanceof GradeListFragment);
        Screens.menu(activity, R.id.action_vehicles);
        assertTrue(Screens.screen(activity) instanceof VehicleParentFragment);
        Screens.menu(activity, R.id.action_efficiency);
        // The efficiency screen is identified by the ToggleOwner type, not by a fragment class.
        assertTrue(Screens.screen(activity) instanceof ToggleOwner);
        Screens.menu(activity, R.id.action_fuel_log);
        assertTrue(listFragment(Screens.screen(activity)) instanceof LogEntriesFragment);
    }

    @Test
    public void closingTheAdHidesTheBannerOnTheNextScreen() {
        AppFlags.adsHidden = false;
        MainActivity activity = Screens.start();
        View banner = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Clicking the banner sets the static AppFlags.adsHidden, and the banner's visibility on
        // later screens follows that flag.
        banner.performClick();
        assertTrue(AppFlags.adsHidden);

        // Switching screens picks up the flag, so the new screen's banner is gone.
        Screens.menu(activity, R.id.action_grades);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // The flag is cleared by hand, and the next screen switch brings the banner back.
        AppFlags.adsHidden = false;
        Screens.menu(activity, R.id.action_vehicles);
        assertFalse(activity.findViewById(R.id.adView).getVisibility() == View.GONE);
    }

    static Fragment listFragment(Fragment screen) {
        // List screens host their list as a child fragment in this container.
        return screen.getChildFragmentManager().findFragmentById(R.id.list_fragment_container);
    }

    static ListView listOf(Fragment screen) {
        return ((ListFragment) listFragment(screen)).getListView();
    }
}
