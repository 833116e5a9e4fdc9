/*
 * Fills each log_list_item row from a cursor with brand, grade, volume, date and price text.
 * newView inflates the row and attaches a LogViewHolder; bindView takes the holder back from the
 * tag, looks up each TextView while it is still null, and formats the cursor values. Volume is
 * shown in liters or converted to US gallons according to AppState.unitVolume, with the unit label
 * taken from the owning fragment.
 */
package app.ixrovia.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.FragmentActivity;

import java.text.DecimalFormat;

import settings.AppState;
import welberel.Ixrovia.R;

public final class LogListAdapter extends SimpleCursorAdapter {

    public final int layoutId;
    /**
     * Used only to resolve the unit strings; Fragment.getString throws IllegalStateException if
     * the fragment is not attached.
     */
    public final LogEntriesFragment owner;

    public LogListAdapter(LogEntriesFragment logEntriesFragment, FragmentActivity activity, String[] from, int[] to) {
        // Starts with no cursor and flags 0, so no content observer is registered and the owner
        // must swap in new cursors.
        super(activity, R.layout.log_list_item, null, from, to, 0);
        owner = logEntriesFragment;
        layoutId = R.layout.log_list_item;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(layoutId, null);
        LogViewHolder holder = new LogViewHolder(v);
        v.setTag(holder);
        return v;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {

        LogViewHolder holder = (LogViewHolder) view.getTag();
        View v = holder.rowView;

        /* Set the text for the brand name */
        if(holder.brandText == null) {
            holder.brandText = v.findViewById(R.id.textViewListBrand);
        }
        if(holder.brandText != null) {
            String brd = cursor.getString(cursor.getColumnIndex("brandName"));
            holder.brandText.setText(brd);
        }

        /* Set the text for the grade */
        if(holder.gradeText == null) {
            holder.gradeText = v.findViewById(R.id.textViewListGrade);
        }
        if(holder.gradeText != null) {
            String gd = cursor.getString(cursor.getColumnIndex("gradeName"));
            holder.gradeText.setText(gd);
        }

        /* Set the text for the volume */
        if (holder.volumeText == null) {
            holder.volumeText = v.findViewById(R.id.textViewListVolume);
        }
        if(holder.volumeText != null) {
            // Always prints two decimals using the default locale's separator, so 3.456 shows as
            // 3.46.
            final DecimalFormat df1 = new DecimalFormat("0.00");
            double volValue = cursor.getDouble(cursor.getColumnIndex("volume"));
            int resourceId = R.string.liter;
            // With unitVolume false, a stored 40 liters becomes 40 * 0.264172 = 10.56688 and shows
            // as 10.57 with the gallon label.
            if (!AppState.unitVolume) {
                resourceId = R.string.gallon;
                // liters to US gallons
                volValue *= 0.264172;
            }
            String volUnit = owner.getString(resourceId);
            String volStr =  df1.format(volValue) + " " + volUnit;
            holder.volumeText.setText(volStr);
        }

        /* Set the text for the date */
        if (holder.dateText == null) {
            holder.dateText = v.findViewById(R.id.textViewListDate);
        }
        if(holder.dateText != null) {
            final DecimalFormat df2 = new DecimalFormat("00");
            long m = cursor.getLong(cursor.getColumnIndex("date"));
            // The value is packed as year * 10000 + month * 100 + day; the divisions run in double
            // and the int casts truncate, so m / 10000 is the year, (m % 10000) / 100 the month
            // and m % 100 the day.
            int year = (int) (m / 10000.0);
            int month = (int) ((m % 10000.0) / 100.0);
            int day = (int) (m % 100L);
            String str = year + "-" + df2.format(month) + "-" + df2.format(day);
            holder.dateText.setText(str);
        }

        /* Set the text for the price */
        if (holder.priceText == null) {
            holder.priceText = v.findViewById(R.id.textViewListPrice);
        }
        if(holder.priceText != null) {
            final DecimalFormat df1 = new DecimalFormat("0.00");
            double priceValue = cursor.getDouble(cursor.getColumnIndex("price"));
            // The price prefix is a fixed literal and does not follow the unit settings.
            String prStr =  "$: " + df1.format(priceValue);
            holder.priceText.setText(prStr);
        }
    }
}
