/*
 * Binds cursor rows to brand_list_item views in one of three displays chosen by mode. Mode 0 shows
 * an icon decoded from the icon blob plus brandName, mode 1 shows only gradeName, and any other
 * mode shows a key or lock icon plus vehicleName. newView inflates the row and tags it with the
 * holder type that bindView later casts back, so both must see the same mode for a given row. The
 * holders keep child views once found, so a recycled row skips findViewById.
 */
package app.ixrovia.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.FragmentActivity;

import settings.AppState;
import welberel.Ixrovia.R;

public final class BrandListAdapter extends SimpleCursorAdapter{

    /**
     * Must not change while rows built under another mode are still recycled, since bindView casts
     * the tag to the holder type newView picked for its mode.
     */
    public int mode;
    public final int layoutId;

    /**
     * Defaults to mode 0, the brand icon-and-name display.
     */
    public BrandListAdapter(FragmentActivity activity, String[] from, int[] to) {
        this(activity, from, to, 0);
        mode = 0;
    }

    public BrandListAdapter(FragmentActivity activity, String[] from, int[] to, int m) {
        // Starts with a null cursor, so no rows show until one is swapped in; flags 0 registers no
        // content observer, so the owner must supply a fresh cursor to refresh.
        super(activity, R.layout.brand_list_item, null, from, to, 0);
        mode = m;
        layoutId = R.layout.brand_list_item;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView;
        switch (mode) {
            case 0:
                // Inflating with a null parent drops the root layout parameters declared in the
                // XML.
                convertView = inflater.inflate(layoutId, null);
                BrandViewHolder holder = new BrandViewHolder(convertView);
                convertView.setTag(holder);
                return convertView;
            case 1:
                convertView = inflater.inflate(layoutId, null);
                // Mode 1 tags a ViewHolder rather than a BrandViewHolder, matching the cast in
                // bindView case 1.
                ViewHolder holder1 = new ViewHolder(convertView);
                convertView.setTag(holder1);
                return convertView;
            default:
                convertView = inflater.inflate(layoutId, null);
                BrandViewHolder holder2 = new BrandViewHolder(convertView);
                convertView.setTag(holder2);
                return convertView;
        }
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        switch (mode) {
            case 0: {
                BrandViewHolder holder = (BrandViewHolder) view.getTag();
                View v = holder.rowView;

                /* Get the brand image bytes and convert to a bitmap for the ListView item icon */
                if (holder.iconView == null) {
                    holder.iconView = v.findViewById(R.id.imageViewImage);
                }
                if (holder.iconView != null) {
                    byte[] bitmapdata = cursor.getBlob(cursor.getColumnIndex("icon"));
                    try {
                        // A null blob makes bitmapdata.length throw inside the try; the exception
                        // is only printed, so a recycled row keeps the previous row's image.
                        holder.iconView.setImageBitmap(BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                /* Set the text for the brand name */
                if (holder.nameText == null) {
                    holder.nameText = v.findViewById(R.id.textViewName);
                }
                if (holder.nameText != null) {
                    String brd = cursor.getString(cursor.getColumnIndex("brandName"));
                    holder.nameText.setText(brd);
                }
                break;
            }
            case 1: {
                ViewHolder holder1 = (ViewHolder) view.getTag();
                if (holder1.textView == null) {
                    holder1.textView = holder1.view.findViewById(R.id.textViewName);
                }
                if (holder1.textView != null) {
                    // This mode reads only the gradeName column, so its cursor needs no icon or
                    // brandName.
                    String gd = cursor.getString(cursor.getColumnIndex("gradeName"));
                    holder1.textView.setText(gd);
                }
                break;
            }
            default: {
                BrandViewHolder holder2 = (BrandViewHolder) view.getTag();
                View v = holder2.rowView;
                if (holder2.iconView == null) {
                    holder2.iconView = v.findViewById(R.id.imageViewImage);
                }
                if (holder2.iconView != null) {
                    /* Key icon for the selected vehicle, lock icon for the others */
                    final int stateIcon = cursor.getInt(cursor.getColumnIndex("_id")) ==
                            AppState.selectedVehicleId ? R.drawable.key : R.drawable.lock;
                    // For example, with AppState.selectedVehicleId equal to 3, the row whose _id
                    // is 3 gets the key and every other row the lock.
                    holder2.iconView.setImageResource(stateIcon);
                }

                /* Set the text for the vehicle name */
                if (holder2.nameText == null) {
                    holder2.nameText = v.findViewById(R.id.textViewName);
                }
                if (holder2.nameText != null) {
                    // The cursor for this mode must carry a vehicleName column rather than
                    // brandName.
                    String brd = cursor.getString(cursor.getColumnIndex("vehicleName"));
                    holder2.nameText.setText(brd);
                }
            }
        }
    }
}
