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
		// listFragment is only assigned in onViewCreated, so a result arriving before that has
		// run throws NullPointerException here.
		listFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_parent, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		/*
		 * Instantiate an instance of the fragment that displays our list of items
		 */
		listFragment = new BrandListFragment();

		/*
		 * Add the fragment to the "list_fragment_container"
		 */
		FragmentManager m = getChildFragmentManager ();
		FragmentTransaction t = m.beginTransaction();
		t.replace(R.id.list_fragment_container, listFragment);
		t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		t.commit();

		// Clears any details fragment left in the container, so the details pane starts empty
		// beside a fresh list.
		removeDetailsFragment();

		// if the layout has a fragment container for detail views, then the device
		// is operating in two-pane mode and we need to set a flag
		if(view.findViewById(R.id.details_fragment_container) != null) {
			twoPane = true;
		}

		adView = view.findViewById(R.id.adView);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder.build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdStateListener(0));
	}

	@Override
	public final void onResume() {
		super.onResume();

		// adView is only set in onViewCreated, so this method, onDestroy and onPause all need it
		// to have run first. When ads are disabled the banner is hidden and nothing further is
		// called on it.
		if(AppFlags.adsHidden) {
			adView.setVisibility(View.GONE);
		}else {
			adView.resume();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId () == R.id.action_new_brand) {
			// No "_id" is passed for a new brand, unlike onItemSelected. Request code 0 marks a
			// new brand and 1 an existing one.
			if (twoPane) {
				Bundle args = new Bundle();
				args.putBoolean("twoPane", true);

				BrandDetailsFragment details = new BrandDetailsFragment ();
				details.setArguments(args);

				/*
				 * Add the fragment to the "details_fragment_container"
				 */
				FragmentManager mm = getChildFragmentManager ();
				FragmentTransaction t = mm.beginTransaction();
				t.replace(R.id.details_fragment_container, details);
				t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				t.commit();
			} else {
				Intent intent = new Intent(getActivity (), BrandDetailsActivity.class);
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
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public final void onCancel() {
		removeDetailsFragment();
	}

	@Override
	public final void onItemSelected(long id) {
		if(twoPane){
			Bundle arguments = new Bundle();
			arguments.putBoolean("twoPane", true);
			arguments.putLong("_id", id);

			BrandDetailsFragment details = new BrandDetailsFragment ();
			details.setArguments(arguments);

			/*
			 * Add the fragment to the "details_fragment_container"
			 */
			FragmentManager m = getChildFragmentManager ();
			FragmentTransaction t = m.beginTransaction();
			t.replace(R.id.details_fragment_container, details);
			t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			t.commit();
		}else{
			Intent i = new Intent(getActivity (), BrandDetailsActivity.class);
			i.putExtra("twoPane", false);
			i.putExtra("_id", id);
			startActivityForResult(i, 1);
		}
	}

	@Override
	public final void onSave() {
		if(getActivity () != null){
			// Replays request code 0 with RESULT_OK to the list, the same as a finished new-brand
			// activity. This is skipped while getActivity() is null, but the details pane is still
			// removed.
			listFragment.onActivityResult(0, Activity.RESULT_OK, getActivity ().getIntent());
		}
		removeDetailsFragment();
	}

	@Override
	public final void onSelectionCleared() {
		removeDetailsFragment();
	}

	public final void removeDetailsFragment(){
		Fragment fragment = getChildFragmentManager ().findFragmentById(R.id.details_fragment_container);
		// Nothing is committed when the container holds no fragment.
		if(fragment != null){
			/*
			 * Remove the details fragment from its container.
			 */
			FragmentManager mm = getChildFragmentManager ();
			FragmentTransaction t = mm.beginTransaction();
			t.remove(fragment);
			t.commit();
		}
	}
}
