/*
 * Hosts the vehicle screen: a child VehicleListFragment for the list, an optional details pane and
 * an ad banner. Finding a details container in the inflated layout turns on twoPane. In that mode,
 * a new or selected vehicle opens a VehicleDetailFragment in the pane; otherwise
 * VehicleDetailsActivity is started for a result. Saves, cancels and cleared selections remove
 * whatever fragment holds the pane, and activity results and saves are passed on to the list
 * fragment. The banner is loaded with the view and follows this fragment's pause, resume and
 * destroy callbacks.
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

import common.AppFlags;
import welberel.Ixrovia.VehicleDetailsActivity;

@SuppressWarnings("deprecation")
public class VehicleParentFragment
        extends Fragment
        implements
            VehicleSelectionListener,
            VehicleDialogListener {

    /**
     * Set in onViewCreated. onActivityResult and onSaved dereference it, so they assume it has run.
     */
    public VehicleListFragment listFragment;

    /**
     * Stays false unless onViewCreated finds the details container; nothing sets it back to false.
     */
    public boolean twoPane;
    /**
     * Found and loaded in onViewCreated; onPause, onResume and onDestroy all dereference it.
     */
    public AdView adView;

    public VehicleParentFragment() {
    }

    /**
     * Results from VehicleDetailsActivity arrive here, with request code 0 for a new vehicle and 1
     * for an edit, and are forwarded unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        listFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(welberel.Ixrovia.R.menu.vehicle, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(welberel.Ixrovia.R.layout.fragment_parent, container, false);
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Called even when ads are hidden, because onPause has no flag check.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With ads hidden the banner is removed from layout and resume() is skipped.
        if (AppFlags.adsHidden) {
            adView.setVisibility(View.GONE);
        } else {
            adView.resume();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == welberel.Ixrovia.R.id.action_new_vehicle) {
            if (this.twoPane) {
                // Unlike onVehicleSelected, this path passes no _id in either the arguments or the
                // intent.
                Bundle args = new Bundle();
                args.putBoolean("twoPane", true);
                Fragment detailFragment = new VehicleDetailFragment();
                detailFragment.setArguments(args);

                // do the transaction
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // replace drops any detail fragment already in the pane, so only one is shown at a
                // time.
                transaction.replace(welberel.Ixrovia.R.id.details_fragment_container, detailFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            } else {
                Intent intent = new Intent(getActivity(), VehicleDetailsActivity.class);
                intent.putExtra("twoPane", false);
                startActivityForResult(intent, 0);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listFragment = new VehicleListFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(welberel.Ixrovia.R.id.list_fragment_container, listFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();

        // Removes any details fragment the child manager already holds in that container, before
        // twoPane is decided.
        clearDetailsPane();

        if (view.findViewById(welberel.Ixrovia.R.id.details_fragment_container) != null) {
            twoPane = true;
        }

        adView = view.findViewById(welberel.Ixrovia.R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdStateListener(4));
    }

    @Override
    public void onSaved() {
        if (getActivity() != null) {
            // Reuses the list's result path with request code 0, RESULT_OK and the host activity's
            // own intent. This step is skipped when the fragment is detached, but the pane is
            // still cleared.
            listFragment.onActivityResult(0, Activity.RESULT_OK, getActivity().getIntent());
        }

        clearDetailsPane();
    }

    /**
     * A cleared selection and a cancel both end in the same pane removal.
     */
    @Override
    public void onDetailsCleared() {
        clearDetailsPane();
    }

    /**
     * Looks up whatever fragment sits in the details container and removes it; with none there, as
     * in single-pane layouts, nothing happens.
     */
    public void clearDetailsPane() {
        Fragment detailsFragment = getChildFragmentManager().findFragmentById(welberel.Ixrovia.R.id.details_fragment_container);
        if (detailsFragment != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(detailsFragment);
            transaction.commit();
        }
    }

    @Override
    public void onVehicleSelected(long vehicleId) {
        if (twoPane) {
            Bundle args = new Bundle();
            args.putBoolean("twoPane", true);
            args.putLong("_id", vehicleId);
            Fragment detailFragment = new VehicleDetailFragment();
            detailFragment.setArguments(args);

            // do the transaction
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(welberel.Ixrovia.R.id.details_fragment_container, detailFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } else {
            Intent intent = new Intent(getActivity(), VehicleDetailsActivity.class);
            intent.putExtra("twoPane", false);
            intent.putExtra("_id", vehicleId);
            // Request code 1 lets an edit result be told apart from a new-vehicle result, which
            // uses 0.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onCancel() {
        clearDetailsPane();
    }
}
