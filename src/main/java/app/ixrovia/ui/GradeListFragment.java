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

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdView;

import adbuilder.AdRequestBuilder;
import adconfig.AdConfig;
import adrequest.AdRequestConfig;
import welberel.Ixrovia.GradeDetailsActivity;

/**
 * Grade screen that hosts the list as a child fragment. With a details container, details open
 * beside the list; otherwise GradeDetailsActivity opens.
 */
@SuppressWarnings("deprecation")
public class GradeListFragment
        extends Fragment
        implements GradeSelectionListener, GradeDialogListener {

    /**
     * Set in c0. onActivityResult and onSaved dereference it, so they assume c0 has run.
     */
    public GradeListFragment2 listFragment;

    /**
     * Set only when the inflated layout contains the details container.
     */
    public boolean twoPane;
    public AdView adView;

    public GradeListFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from GradeDetailsActivity to the list fragment: request code 0 for a
        // new grade, 1 for an existing one.
        listFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void P(Bundle savedInstanceState) {
        super.P(savedInstanceState);

        m0();
        l0();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(welberel.Ixrovia.R.menu.grade, menu);
    }

    @Override
    public View R(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(welberel.Ixrovia.R.layout.fragment_parent, container, false);
    }

    @Override
    public void S() {
        adView.a();
        L = true;
    }

    @Override
    public void U() {
        L = true;
    }

    @Override
    public void X() {
        adView.c();
        L = true;
    }

    @Override
    public void Y() {
        L = true;
        // With ads hidden the banner is removed from layout and d() is skipped.
        if (AdConfig.adsHidden) {
            this.adView.setVisibility(View.GONE);
            return;
        }

        adView.d();
    }

    @Override
    public boolean W(MenuItem item) {
        int id = item.getItemId();

        if (id == welberel.Ixrovia.R.id.action_new_grade) {
            if (this.twoPane) {
                // Unlike onSelected, no "_id" is put in the arguments.
                Bundle args = new Bundle();
                args.putBoolean("twoPane", true);
                Fragment detailFragment = new GradeDetailFragment();
                detailFragment.k0(args);

                // do the transaction
                FragmentManager fm = C();
                BackStackRecord transaction = new BackStackRecord(fm);
                transaction.j(welberel.Ixrovia.R.id.details_fragment_container, detailFragment);
                // fragment open transition
                transaction.f = 4097;
                transaction.d(false);
            } else {
                Intent intent = new Intent(B(), GradeDetailsActivity.class);
                intent.putExtra("twoPane", false);
                // Request code 0 here versus 1 in onSelected tells the two results apart.
                startActivityForResult(intent, 0);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onSelected(long gradeId) {
        if (twoPane) {
            Bundle args = new Bundle();
            args.putBoolean("twoPane", true);
            args.putLong("_id", gradeId);
            Fragment detailFragment = new GradeDetailFragment();
            detailFragment.k0(args);

            // do the transaction
            FragmentManager fm = C();
            BackStackRecord transaction = new BackStackRecord(fm);
            transaction.j(welberel.Ixrovia.R.id.details_fragment_container, detailFragment);
            // fragment open transition
            transaction.f = 4097;
            transaction.d(false);
        } else {
            Intent intent = new Intent(B(), GradeDetailsActivity.class);
            intent.putExtra("twoPane", false);
            intent.putExtra("_id", gradeId);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void c0(View view) {
        listFragment = new GradeListFragment2();
        FragmentManager fm = C();
        BackStackRecord transaction = new BackStackRecord(fm);
        transaction.j(welberel.Ixrovia.R.id.list_fragment_container, listFragment);
        // fragment open transition
        transaction.f = 4097;
        transaction.d(false);

        // Any details fragment left in the container is removed whenever the view is rebuilt.
        clearDetailsPane();

        // The list transaction above is committed before this check, so it runs in either layout.
        if (view.findViewById(welberel.Ixrovia.R.id.details_fragment_container) != null) {
            twoPane = true;
        }

        adView = (AdView) view.findViewById(welberel.Ixrovia.R.id.adView);
        AdRequestBuilder adRequestBuilder = new AdRequestBuilder(14);
        AdRequestConfig adRequest = new AdRequestConfig(adRequestBuilder);
        adView.b(adRequest);
        adView.setAdListener(new AdStateListener(1));
    }

    @Override
    public void onSaved() {
        if (B() != null) {
            // Reuses the result path of the single-pane activity with request code 0, so both
            // layouts end in the same handling.
            listFragment.onActivityResult(0, Activity.RESULT_OK, B().getIntent());
        }

        clearDetailsPane();
    }

    @Override
    public void onDetailsCleared() {
        clearDetailsPane();
    }

    /**
     * Removes whatever fragment occupies the details container, and does nothing when it is empty.
     */
    public void clearDetailsPane() {
        Fragment detailsFragment = C().B(welberel.Ixrovia.R.id.details_fragment_container);
        if (detailsFragment != null) {
            FragmentManager fm = C();
            BackStackRecord transaction = new BackStackRecord(fm);
            transaction.i(detailsFragment);
            transaction.d(false);
        }
    }

    @Override
    public void onCancel() {
        clearDetailsPane();
    }
}
