/*
 * Pairs a view with one optional TextView, which stays null until a caller sets it.
 */
package app.ixrovia.ui;

import android.view.View;
import android.widget.TextView;

public final class ViewHolder {

    public final View view;

    public TextView textView = null;

    public ViewHolder(View v) {
        view = v;
    }
}
