/*
 * Helpers the tests use to drive the app as a person would. start builds MainActivity and menu
 * clicks an item. open picks up the activity MainActivity started for a result and builds it, and
 * back returns that activity's result to MainActivity using the intent remembered in started.
 * Loaders and background tasks complete on other threads, so each step ends in idle(), and until()
 * waits on a condition instead. rows() turns a ListView into strings for assertions.
 */
package welberel.Ixrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives the app as a person would: starts MainActivity, clicks menu items, opens the activities
 * it starts for a result and hands their results back.
 */
public final class Screens {
    /**
     * Holds the intent each child was built from, between open and back; receiveResult needs it to
     * match the result to its request, and back removes the entry.
     */
    private static final Map<Activity, Intent> started = new HashMap<>();

    private Screens() {
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** CursorLoaders and AsyncTasks finish on real threads: the main looper is idled until quiet. */
    public static void idle() {
        // Twenty rounds of idling and 5 ms sleeps, about 100 ms, give background work time to post
        // its results; slower work needs until().
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    public static void until(BooleanSupplier cond) {
        // Runs up to 500 rounds, roughly 2.5 s of sleeping, and stops as soon as the condition
        // holds; the final assert fails the test if it never does.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("condition not met in time", cond.getAsBoolean());
    }

    public static void menu(Activity activity, int itemId) {
        // The assert fails the test when the click is not handled, instead of carrying on
        // silently.
        assertTrue(shadowOf(activity).clickMenuItem(itemId));
        idle();
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static List<String> rows(ListView list) {
        // A ListView only creates child views once measured and laid out. The fixed 1024 x 4096
        // area limits how many rows become children, and only those rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4096, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1024, 4096);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            // Each row is its visible texts in depth-first order, joined with " | ".
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    public static <A extends Activity> A open(MainActivity main, Class<A> cls) {
        // Takes the next activity MainActivity started for a result and checks it is the expected
        // class before building it with that intent.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        A child = Robolectric.buildActivity(cls, next.intent).setup().get();
        started.put(child, next.intent);
        idle();
        return child;
    }

    public static void back(MainActivity main, Activity child) {
        // The child must already be finishing, so its result is final. Its code and data then go
        // to MainActivity as if the system had returned them.
        assertTrue(child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        shadowOf(main).receiveResult(started.remove(child), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    private static void collect(View view, List<String> texts) {
        // GONE or INVISIBLE views and everything under them are skipped, so hidden texts never
        // reach a row.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
