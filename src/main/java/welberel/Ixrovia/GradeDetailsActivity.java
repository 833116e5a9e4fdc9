/*
 * Lets a caller edit a grade in a full-screen activity: the launching intent's extras go to
 * GradeDetailFragment unchanged, and the caller tells a save from a cancel or an up-arrow close
 * only by the result code, RESULT_OK versus the default RESULT_CANCELED.
 */
package welberel.Ixrovia;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ixrovia.ui.GradeDetailFragment;
import app.ixrovia.ui.GradeDialogListener;

/**
 * Hosts GradeDetailFragment in the shared details layout. When the fragment reports a save, the
 * activity closes with RESULT_OK.
 */
public class GradeDetailsActivity
	extends AppCompatActivity implements GradeDialogListener
{
	@Override
	public final void onSaved()
	{
		// The result must be set before finish to reach the launching activity.
		setResult(RESULT_OK);

		finish();
	}

	@Override
	public final void onCancel()
	{
		// Like the up arrow, finishes without setting a result.
		finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_details);

		if ( getSupportActionBar() != null )
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Only on a fresh start; after recreation the fragment manager restores the fragment it
		// already holds, and adding another would stack a second copy.
		if ( savedInstanceState == null )
		{
			Fragment oFragment = new GradeDetailFragment();

			// Whatever the launcher put in the intent is passed to the fragment as its arguments.
			oFragment.setArguments(getIntent().getExtras());

			FragmentTransaction oFragmentTransaction = getSupportFragmentManager().beginTransaction();

			oFragmentTransaction.add(R.id.details_fragment_container,
									 oFragment);

			oFragmentTransaction.commit();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// The up arrow closes like onCancel, without a result.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
