/*
 * Screen fragment that hosts the fuel-log list, an optional details pane and a banner ad.
 * onViewCreated creates a LogEntriesFragment limited to the past 30 days and places it in the list
 * container. It marks two-pane mode when the layout has a details container, and loads the ad.
 * Menu items either open a new log entry or narrow the list's date range through
 * applyPeriodFilter. Opening an entry uses a child LogDetailsFragment in two-pane mode and
 * LogDetailsActivity otherwise. Reloads are triggered by calling the list fragment's
 * onActivityResult with RESULT_OK. As ListCallbacks it reloads the list and closes the details
 * pane.
 */
package app.ixrovia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import common.AppFlags;

import welberel.Ixrovia.LogDetailsActivity;
import welberel.Ixrovia.R;

public class LogListFragment extends Fragment implements ItemActionListener, ListCallbacks {
    /**
     * Paused, resumed and destroyed here in step with this fragment's lifecycle.
     */
    public AdView adView;
    /**
     * Created in onViewCreated; onActivityResult and applyPeriodFilter dereference it, so they
     * rely on that having run.
     */
    public LogEntriesFragment listFragment;
    /**
     * Set from the layout, not from arguments: true only when a details container exists.
     */
    public boolean twoPane;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results from LogDetailsActivity, request 0 for a new entry and 1 for an edit, are passed
        // on to the list fragment.
        this.listFragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.log, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_parent, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        // The ad is released before the fragment tears down.
        this.adView.destroy();
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int period;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_new_log) {
            // In two-pane mode the details form gets no "_id", so it opens as a new entry inside
            // the child container. Otherwise the activity is started with request code 0.
            if (this.twoPane) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("twoPane", true);
                Fragment detailsFragment = new LogDetailsFragment();
                detailsFragment.setArguments(bundle);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.details_fragment_container, detailsFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            } else {
                Intent intent = new Intent(getActivity(), LogDetailsActivity.class);
                intent.putExtra("twoPane", false);
                startActivityForResult(intent, 0);
            }
            return true;
        }
        // Maps the five period items to codes 1 to 5. Unknown items return false, so other
        // handlers can take them.
        if (itemId == R.id.action_past_thirty_days) {
            period = 1;
        } else if (itemId == R.id.action_current_month) {
            period = 2;
        } else if (itemId == R.id.action_last_month) {
            period = 3;
        } else if (itemId == R.id.action_past_three_month) {
            period = 4;
        } else if (itemId == R.id.action_past_year) {
            period = 5;
        } else {
            return false;
        }
        applyPeriodFilter(period);
        return true;
    }

    @Override
    public final void onPause() {
        this.adView.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Once any ad has been closed, the banner is hidden on this and every later resume instead
        // of being resumed.
        if (AppFlags.adsHidden) {
            this.adView.setVisibility(View.GONE);
        } else {
            this.adView.resume();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.listFragment = new LogEntriesFragment();
        Calendar instance = Calendar.getInstance();
        // Dates are encoded as year*10000 + month*100 + day, and month gets +1 because
        // Calendar.MONTH is zero-based. Example: month index 0 and day 5 add 105 to year*10000.
        long time = (long) ((instance.get(Calendar.YEAR) * 10000) + ((instance.get(Calendar.MONTH) + 1) * 100) + instance.get(Calendar.DAY_OF_MONTH));
        // Calendar.add rolls the month and year back as needed, so the start date is valid across
        // boundaries.
        instance.add(Calendar.DAY_OF_MONTH, -30);
        long startTime = (long) ((instance.get(Calendar.YEAR) * 10000) + ((instance.get(Calendar.MONTH) + 1) * 100) + instance.get(Calendar.DAY_OF_MONTH));
        // Both bounds must be set before the list fragment is committed, so that its first load
        // uses the 30-day range.
        listFragment.firstDate = startTime;
        listFragment.lastDate = time;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.list_fragment_container, this.listFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
        // Clears any details fragment that was restored in the container.
        removeDetailsFragment();
        if (view.findViewById(R.id.details_fragment_container) != null) {
            this.twoPane = true;
        }
        this.adView = view.findViewById(R.id.adView);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        AdRequest adRequest = adRequestBuilder.build();

        this.adView.loadAd(adRequest);

        // Variant 2 sets AppFlags.adsHidden when the ad is closed, which onResume then reads.
        this.adView.setAdListener(new AdStateListener(2));
    }

    @Override
    public final void onDetailsChanged() {
        removeDetailsFragment();
    }

    public final void removeDetailsFragment() {
        // Only commits a removal when a fragment is actually present.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.details_fragment_container);
        if (existing != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(existing);
            transaction.commit();
        }
    }

    // Dates are kept as yyyymmdd numbers; the list is filtered to the chosen range.
    public final void applyPeriodFilter(int period) {
        Calendar instance = Calendar.getInstance();
        long time = (long) ((instance.get(Calendar.YEAR) * 10000) + ((instance.get(Calendar.MONTH) + 1) * 100) + instance.get(Calendar.DAY_OF_MONTH));
        // Period 0 throws a NullPointerException. Codes above 5 match no branch and leave the
        // dates unchanged, but the list is still reloaded.
        if (period != 0) {
            int index = period - 1;
            if (index != 0) {
                if (index != 1) {
                    int firstDay = 1;
                    if (index == 2) {
                        instance.add(Calendar.MONTH, -1);
                        int actualMaximum = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
                        // Last month runs from day 1 to that month's real last day. Example: a
                        // 30-day previous month ends at yyyymm30. Going back from January also
                        // rolls the year back.
                        listFragment.firstDate = (long) ((instance.get(Calendar.YEAR) * 10000) + ((instance.get(Calendar.MONTH) + 1) * 100) + firstDay);
                        listFragment.lastDate = (long) ((instance.get(Calendar.YEAR) * 10000) + ((instance.get(Calendar.MONTH) + 1) * 100) + actualMaximum);
                    } else if (index == 3) {
                        instance.add(Calendar.MONTH, -3);
                        // Three months ago plus 1, so the range starts one day after that date and
                        // ends today.
                        listFragment.firstDate = ((long) ((instance.get(Calendar.YEAR) * 10000) + ((instance.get(Calendar.MONTH) + 1) * 100) + instance.get(Calendar.DAY_OF_MONTH))) + 1;
                        listFragment.lastDate = time;
                    } else if (index == 4) {
                        // The same month and day one year earlier, plus 1.
                        listFragment.firstDate = ((long) (((instance.get(Calendar.YEAR) - 1) * 10000) + ((instance.get(Calendar.MONTH) + 1) * 100) + instance.get(Calendar.DAY_OF_MONTH))) + 1;
                        listFragment.lastDate = time;
                    }
                } else {
                    // Adding 1 to year*10000 + month*100 gives day 01 of the current month.
                    listFragment.firstDate = ((long) ((instance.get(Calendar.YEAR) * 10000) + ((instance.get(Calendar.MONTH) + 1) * 100))) + 1;
                    listFragment.lastDate = time;
                }
            } else {
                // Period 1 reuses the same 30-day window that onViewCreated sets.
                instance.add(Calendar.DAY_OF_MONTH, -30);
                listFragment.firstDate = (long) ((instance.get(Calendar.YEAR) * 10000) + ((instance.get(Calendar.MONTH) + 1) * 100) + instance.get(Calendar.DAY_OF_MONTH));
                listFragment.lastDate = time;
            }
        } else {
            throw null;
        }
        if (getActivity() != null) {
            // Reloads the list by calling its result handler directly; this is skipped when the
            // fragment is detached.
            this.listFragment.onActivityResult(0, Activity.RESULT_OK, getActivity().getIntent());
        }
    }

    @Override
    public final void onClear() {
        removeDetailsFragment();
    }

    @Override
    public final void onItemChosen(long id) {
        // In two-pane mode the chosen id goes into the child form's arguments. In single-pane mode
        // it goes to the activity, with request code 1.
        if (this.twoPane) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("twoPane", true);
            bundle.putLong("_id", id);
            Fragment detailsFragment = new LogDetailsFragment();
            detailsFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.details_fragment_container, detailsFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
            return;
        }
        Intent intent = new Intent(getActivity(), LogDetailsActivity.class);
        intent.putExtra("twoPane", false);
        intent.putExtra("_id", id);
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onListRefresh() {
        if (getActivity() != null) {
            // Reloads first and then closes the details pane, so the list shows the saved data.
            this.listFragment.onActivityResult(0, Activity.RESULT_OK, getActivity().getIntent());
        }
        removeDetailsFragment();
    }
}
