package app.ixrovia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import adconfig.AdSettings;
import ads.AdRequestSpec;
import common.AppFlags;

import welberel.Ixrovia.LogDetailsActivity;
import welberel.Ixrovia.R;

/**
 * Hosts the log list and, in two-pane layouts, a details container beside it.
 */
public class LogListFragment extends Fragment implements ItemActionListener, ListCallbacks {
    public AdView adView;
    public LogEntriesFragment listFragment;
    public boolean twoPane;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded, whatever its request code. The list fragment uses it to
        // reload.
        this.listFragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void P(Bundle bundle) {
        super.P(bundle);
        m0();
        l0();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.log, menu);
    }

    @Override
    public final View R(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_parent, viewGroup, false);
    }

    @Override
    public final void S() {
        this.adView.a();
        this.L = true;
    }

    @Override
    public final void U() {
        this.L = true;
    }

    @Override
    public final boolean W(MenuItem menuItem) {
        int period;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_new_log) {
            // In two-pane mode the new entry opens in the side container. Otherwise a separate
            // activity is started with request code 0.
            if (this.twoPane) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("twoPane", true);
                Fragment detailsFragment = new LogDetailsFragment();
                detailsFragment.k0(bundle);
                FragmentManager fragmentManager = C();
                fragmentManager.getClass();
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.j(R.id.details_fragment_container, detailsFragment);
                transaction.f = 4097;
                transaction.d(false);
            } else {
                Intent intent = new Intent(B(), LogDetailsActivity.class);
                intent.putExtra("twoPane", false);
                startActivityForResult(intent, 0);
            }
            return true;
        }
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
            // Unknown menu items are left to other handlers.
            return false;
        }
        applyPeriodFilter(period);
        return true;
    }

    @Override
    public final void X() {
        this.adView.c();
        this.L = true;
    }

    @Override
    public final void Y() {
        this.L = true;
        // Once any ad has been closed, the ad view stays hidden for the rest of the run.
        if (AppFlags.adsHidden) {
            this.adView.setVisibility(View.GONE);
        } else {
            this.adView.d();
        }
    }

    @Override
    public final void c0(View view) {
        this.listFragment = new LogEntriesFragment();
        Calendar instance = Calendar.getInstance();
        // Dates are year*10000 + month*100 + day. Calendar months are 0-based, hence the +1.
        // Example: year Y, month index 2, day 7 gives Y0307.
        long time = (long) ((instance.get(1) * 10000) + ((instance.get(2) + 1) * 100) + instance.get(5));
        instance.add(5, -30);
        long startTime = (long) ((instance.get(1) * 10000) + ((instance.get(2) + 1) * 100) + instance.get(5));
        LogEntriesFragment entries = this.listFragment;
        // The default range is the last 30 days, up to today.
        entries.q0 = startTime;
        entries.r0 = time;
        FragmentManager fragmentManager = C();
        fragmentManager.getClass();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        transaction.j(R.id.list_fragment_container, this.listFragment);
        transaction.f = 4097;
        transaction.d(false);
        reloadDetails();
        // The layout decides the mode: two-pane only if a details container exists.
        if (view.findViewById(R.id.details_fragment_container) != null) {
            this.twoPane = true;
        }
        this.adView = (AdView) view.findViewById(R.id.adView);

        AdSettings adSettings = new AdSettings(14);

        AdRequestSpec adRequest = new AdRequestSpec(adSettings);

        this.adView.b(adRequest);

        this.adView.setAdListener(new AdStateListener(2));
    }

    @Override
    public final void onDetailsChanged() {
        reloadDetails();
    }

    public final void reloadDetails() {
        // Acts only when a details fragment is currently in the container.
        Fragment existing = C().B(R.id.details_fragment_container);
        if (existing != null) {
            FragmentManager fragmentManager = C();
            fragmentManager.getClass();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.i(existing);
            transaction.d(false);
        }
    }

    // Dates are kept as yyyymmdd numbers; the list is filtered to the chosen range.
    public final void applyPeriodFilter(int period) {
        Calendar instance = Calendar.getInstance();
        long time = (long) ((instance.get(1) * 10000) + ((instance.get(2) + 1) * 100) + instance.get(5));
        // Period must be 1 to 5; 0 throws a NullPointerException. A value above 5 leaves the range
        // unchanged, but the list still reloads.
        if (period != 0) {
            int index = period - 1;
            if (index != 0) {
                if (index != 1) {
                    int firstDay = 1;
                    if (index == 2) {
                        // Covers the whole previous month, from day 1 to its last day, e.g. Y0201
                        // to Y0229 in a leap-year February.
                        instance.add(2, -1);
                        int actualMaximum = instance.getActualMaximum(5);
                        LogEntriesFragment target = this.listFragment;
                        target.q0 = (long) ((instance.get(1) * 10000) + ((instance.get(2) + 1) * 100) + firstDay);
                        target.r0 = (long) ((instance.get(1) * 10000) + ((instance.get(2) + 1) * 100) + actualMaximum);
                    } else if (index == 3) {
                        // Starts one day after the same date three months back, so that day itself
                        // is excluded.
                        instance.add(2, -3);
                        LogEntriesFragment target = this.listFragment;
                        target.q0 = ((long) ((instance.get(1) * 10000) + ((instance.get(2) + 1) * 100) + instance.get(5))) + 1;
                        target.r0 = time;
                    } else if (index == 4) {
                        LogEntriesFragment target = this.listFragment;
                        // Starts one day after the same date last year.
                        target.q0 = ((long) (((instance.get(1) - 1) * 10000) + ((instance.get(2) + 1) * 100) + instance.get(5))) + 1;
                        target.r0 = time;
                    }
                } else {
                    LogEntriesFragment target = this.listFragment;
                    // yyyymm00 + 1 is day 1 of the current month.
                    target.q0 = ((long) ((instance.get(1) * 10000) + ((instance.get(2) + 1) * 100))) + 1;
                    target.r0 = time;
                }
            } else {
                instance.add(5, -30);
                LogEntriesFragment target = this.listFragment;
                target.q0 = (long) ((instance.get(1) * 10000) + ((instance.get(2) + 1) * 100) + instance.get(5));
                target.r0 = time;
            }
        } else {
            throw null;
        }
        // The new range is stored even when no activity is attached, but the list reloads only
        // when one is.
        if (B() != null) {
            this.listFragment.onActivityResult(0, -1, B().getIntent());
        }
    }

    @Override
    public final void onClear() {
        reloadDetails();
    }

    @Override
    public final void onItemChosen(long id) {
        // In two-pane mode the chosen entry opens beside the list. Otherwise it opens in an
        // activity with request code 1.
        if (this.twoPane) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("twoPane", true);
            bundle.putLong("_id", id);
            Fragment detailsFragment = new LogDetailsFragment();
            detailsFragment.k0(bundle);
            FragmentManager fragmentManager = C();
            fragmentManager.getClass();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.j(R.id.details_fragment_container, detailsFragment);
            transaction.f = 4097;
            transaction.d(false);
            return;
        }
        Intent intent = new Intent(B(), LogDetailsActivity.class);
        intent.putExtra("twoPane", false);
        intent.putExtra("_id", id);
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onListRefresh() {
        if (B() != null) {
            this.listFragment.onActivityResult(0, -1, B().getIntent());
        }
        reloadDetails();
    }
}
