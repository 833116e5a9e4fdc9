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

import com.google.android.gms.ads.AdView;

import adconfig.AdConfig;
import adrequest.AdRequestData;
import common.KindCallback;
import welberel.Ixrovia.BrandDetailsActivity;
import welberel.Ixrovia.R;

/**
 * Hosts the brand list and, when the layout has a details container, a details pane beside it
 * (two-pane mode). Without that container, details open in BrandDetailsActivity instead.
 */
public class BrandParentFragment extends Fragment
		implements SelectionListener, BrandCallbacks {

	public BrandListFragment listFragment;
	public boolean twoPane;
	public AdView adView;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// listFragment is only assigned in c0, so a result arriving before c0 has run throws
		// NullPointerException here.
		listFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void P(Bundle savedInstanceState) {
		super.P(savedInstanceState);
		m0 ();
		l0 ();
	}

	@Override
	public final View R(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_parent, container, false);
	}

	@Override
	public final void c0(View view) {
		/*
		 * Instantiate an instance of the fragment that displays our list of items
		 */
		listFragment = new BrandListFragment();

		/*
		 * Add the fragment to the "list_fragment_container"
		 */
		androidx.fragment.app.FragmentManager m = C ();
		androidx.fragment.app.BackStackRecord t = new androidx.fragment.app.BackStackRecord(m);
		t.j(R.id.list_fragment_container, listFragment);
		// fragment open transition
		t.f = 4097;
		t.d(false);

		// Clears any details fragment left in the container, so the details pane starts empty
		// beside a fresh list.
		removeDetailsFragment();

		// if the layout has a fragment container for detail views, then the device
		// is operating in two-pane mode and we need to set a flag
		if(view.findViewById(R.id.details_fragment_container) != null) {
			twoPane = true;
		}

		adView = (AdView) view.findViewById(R.id.adView);
		KindCallback r = new KindCallback(14);
		AdRequestData adRequest = new AdRequestData(r);
		adView.b(adRequest);
		adView.setAdListener(new AdStateListener(0));
	}

	@Override
	public final void Y() {
		L = true;

		// adView is only set in c0, so this method, S and X all need c0 to have run first. When
		// ads are disabled the banner is hidden and nothing further is called on it.
		if(AdConfig.adsDisabled) {
			adView.setVisibility(View.GONE);
		}else {
			adView.d();
		}
	}

	@Override
	public final boolean W(MenuItem item) {
		if(item.getItemId () == R.id.action_new_brand) {
			// No "_id" is passed for a new brand, unlike onItemSelected. Request code 0 marks a
			// new brand and 1 an existing one.
			if (twoPane) {
				Bundle args = new Bundle();
				args.putBoolean("twoPane", true);

				BrandDetailsFragment details = new BrandDetailsFragment ();
				details.k0(args);

				/*
				 * Add the fragment to the "details_fragment_container"
				 */
				androidx.fragment.app.FragmentManager mm = C ();
				androidx.fragment.app.BackStackRecord t = new androidx.fragment.app.BackStackRecord (mm);
				t.j(R.id.details_fragment_container, details);
				// fragment open transition
				t.f = 4097;
				t.d(false);
			} else {
				Intent intent = new Intent(B (), BrandDetailsActivity.class);
				intent.putExtra("twoPane", false);
				startActivityForResult(intent, 0);
			}
			// Only the new-brand item is consumed; every other item returns false as unhandled.
			return true;
		}
		return false;
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.brand, menu);
	}

	@Override
	public final void U() {
		L = true;
	}

	@Override
	public final void S() {
		adView.a();
		L = true;
	}

	@Override
	public final void X() {
		adView.c();
		L = true;
	}

	@Override
	public final void onRecordSaved() {
		removeDetailsFragment();
	}

	@Override
	public final void onItemSelected(long id) {
		if(twoPane){
			Bundle arguments = new Bundle();
			arguments.putBoolean("twoPane", true);
			arguments.putLong("_id", id);

			BrandDetailsFragment details = new BrandDetailsFragment ();
			details.k0(arguments);

			/*
			 * Add the fragment to the "details_fragment_container"
			 */
			androidx.fragment.app.FragmentManager m = C ();
			androidx.fragment.app.BackStackRecord t = new androidx.fragment.app.BackStackRecord (m);
			t.j(R.id.details_fragment_container, details);
			// fragment open transition
			t.f = 4097;
			t.d(false);
		}else{
			Intent i = new Intent(B (), BrandDetailsActivity.class);
			i.putExtra("twoPane", false);
			i.putExtra("_id", id);
			startActivityForResult(i, 1);
		}
	}

	@Override
	public final void onRecordDeleted() {
		if(B () != null){
			// Replays request code 0 with RESULT_OK to the list, the same as a finished new-brand
			// activity. This is skipped while B() is null, but the details pane is still removed.
			listFragment.onActivityResult(0, Activity.RESULT_OK, B ().getIntent());
		}
		removeDetailsFragment();
	}

	@Override
	public final void onSelectionCleared() {
		removeDetailsFragment();
	}

	public final void removeDetailsFragment(){
		Fragment fragment = C ().findFragmentById(R.id.details_fragment_container);
		// Nothing is committed when the container holds no fragment.
		if(fragment != null){
			/*
			 * Remove the details fragment from its container.
			 */
			androidx.fragment.app.FragmentManager mm = C ();
			androidx.fragment.app.BackStackRecord t = new androidx.fragment.app.BackStackRecord(mm);
			t.i(fragment);
			t.d(false);
		}
	}
}
