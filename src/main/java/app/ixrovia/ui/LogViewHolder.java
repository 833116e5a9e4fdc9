/*
 * Caches the five TextViews of a log row; each starts null and is found on first bind, so recycled
 * rows skip the lookup.
 */
package app.ixrovia.ui;

import android.view.View;
import android.widget.TextView;

public final class LogViewHolder {
    public final View rowView;
    public TextView brandText;
    public TextView gradeText;
    public TextView volumeText;
    public TextView dateText;
    public TextView priceText;

    public LogViewHolder(View v) {
        rowView = v;
        brandText = null;
        gradeText = null;
        volumeText = null;
        dateText = null;
        priceText = null;
    }
}
