/*
 * A ConstraintLayout that keeps a checked flag and shows it by painting the descendant with id
 * itemBackground dark blue when checked and transparent otherwise.
 */
package welberel.Ixrovia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CheckableConstraintLayout
	extends ConstraintLayout
	implements Checkable
{
	public boolean checked;

	public CheckableConstraintLayout(Context context,
									 AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final boolean isChecked()
	{
		return checked;
	}

	@Override
	public void setChecked(boolean checked)
	{
		this.checked = checked;

		findViewById(R.id.itemBackground)
		.setBackgroundResource(checked ?
							   android.R.color.holo_blue_dark
							   :
							   android.R.color.transparent);

	}

	@Override
	public final void toggle()
	{
		// Goes through setChecked, so the background follows the flag here too.
		setChecked(!checked);
	}
}
