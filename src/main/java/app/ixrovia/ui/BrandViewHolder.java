/*
 * Caches a row's icon and name views, which start null and are looked up on first bind.
 */
package app.ixrovia.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class BrandViewHolder {
    public final View rowView;
    public ImageView iconView;
    public TextView nameText;

    public BrandViewHolder(View v) {
        rowView = v;
        iconView = null;
        nameText = null;
    }
}
