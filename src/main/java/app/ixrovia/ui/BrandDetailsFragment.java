/*
 * Form for creating or editing one brand, a name plus an icon image. onViewCreated binds the
 * views. onActivityCreated then resolves the host callbacks, reads the arguments, wires
 * BrandClickListener to the close, icon and OK views, and starts a cursor loader when an existing
 * id was given. onLoadFinished copies the row into brandRecord and the views. onActivityResult
 * decodes a picked image at a reduced sample size into brandRecord.icon. The callbacks go back to
 * a no-op instance on destroy, so listener calls never hit a null.
 */
package app.ixrovia.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.io.InputStream;

import model.BrandRecord;

import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

public class BrandDetailsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Shared do-nothing callbacks, in place before the host is resolved and again after destroy.
     */
    public static final NoOpBrandCallbacks NO_CALLBACKS = new NoOpBrandCallbacks();
    public BrandCallbacks callbacks;
    public BrandRecord brandRecord;
    public ImageView iconView;
    /**
     * Becomes true once the loader has delivered a row; onResume re-applies brandRecord only after
     * that.
     */
    public boolean iconLoaded;
    public EditText nameField;
    /**
     * Null means a new brand; otherwise it is the _id of the row being edited.
     */
    public Long recordId;
    public boolean twoPane = false;

    public BrandDetailsFragment() {
        this.callbacks = NO_CALLBACKS;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        Fragment parent = getParentFragment();
        // The activity is preferred over the parent fragment. If neither implements
        // BrandCallbacks, the fragment cannot report cancel or save, so it fails fast.
        if (activity instanceof BrandCallbacks) {
            this.callbacks = (BrandCallbacks) activity;
        } else if (parent instanceof BrandCallbacks) {
            this.callbacks = (BrandCallbacks) parent;
        } else {
            throw new IllegalStateException("Activity or parent fragment must implement fragment's callbacks.");
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.twoPane = bundle.getBoolean("twoPane");
            // getLong yields 0 when "_id" is absent, so 0 is read as no record.
            this.recordId = Long.valueOf(bundle.getLong("_id"));
            if (this.recordId.longValue() == 0) {
                this.recordId = null;
            }
        } else {
            this.recordId = null;
        }
        this.brandRecord = new BrandRecord();
        this.iconLoaded = false;
        // These views are looked up in this fragment's own view, so a form that replaces another
        // gets its own buttons.
        ImageView imageView = getView().findViewById(R.id.imageViewClose);
        if (this.twoPane) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new BrandClickListener(this, 0));
        } else {
            imageView.setVisibility(View.GONE);
        }
        // iconView must already be bound by onViewCreated, which runs before this method.
        this.iconView.setOnClickListener(new BrandClickListener(this, 1));
        getView().findViewById(R.id.buttonBrandOk).setOnClickListener(new BrandClickListener(this, 2));
        if (this.recordId != null) {
            // Loader id 0 is reused. An existing loader is restarted so that it queries again with
            // the current recordId.
            if (LoaderManager.getInstance(this).getLoader(0) == null) {
                LoaderManager.getInstance(this).initLoader(0, null, this);
            } else {
                LoaderManager.getInstance(this).restartLoader(0, null, this);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Declared outside the try so that the finally block can close whichever stream is open.
        InputStream openInputStream = null;
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 is the image pick started by BrandClickListener.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                Uri data = intent.getData();
                openInputStream = getActivity().getContentResolver().openInputStream(data);
                // Read only the bounds first to pick a sample size that keeps the icon near 300 px.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(openInputStream, null, options);
                // If decoding the bounds fails, these come back as -1, so the size checks below
                // leave sampleSize at 1.
                int height = options.outHeight;
                int width = options.outWidth;
                int sampleSize = 1;
                if (height > 300 || width > 300) {
                    int halfHeight = height / 2;
                    int halfWidth = width / 2;
                    // Doubles the sample size while both sampled half-sides stay above 300, so the
                    // decoded image keeps both sides above 300. Example: 1200x800 gives halves
                    // 600x400; at size 1 both exceed 300, so size becomes 2; 600/2 = 300 is not
                    // above 300, so it stops and the image decodes at 600x400.
                    while (halfHeight / sampleSize > 300 && halfWidth / sampleSize > 300) {
                        sampleSize *= 2;
                    }
                }
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                // The bounds pass has consumed the stream, so a new one is opened on the same Uri
                // for the real decode.
                if (openInputStream != null) {
                    openInputStream.close();
                    openInputStream = getActivity().getContentResolver().openInputStream(data);
                }
                // BitmapFactory returns null when the data cannot be decoded, so icon may end up
                // null here.
                this.brandRecord.icon = BitmapFactory.decodeStream(openInputStream, null, options);
                this.iconView.setImageDrawable(null);
                this.iconView.setImageBitmap(this.brandRecord.icon);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the stream that is open last, on every path.
                try {
                    if (openInputStream != null) {
                        openInputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.brand_details_fragment, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After destroy, listener clicks reach the no-op callbacks rather than a host that is
        // gone.
        this.callbacks = NO_CALLBACKS;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rewrites both the name field and the icon from brandRecord. That record also holds any
        // icon picked since the load.
        if (this.iconLoaded) {
            populateFields(this.brandRecord);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // These must be bound before onActivityCreated and populateFields use them.
        this.nameField = view.findViewById(R.id.editTextBrand);
        this.iconView = view.findViewById(R.id.imageViewBrand);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int i, Bundle args) {
        StringBuilder builder = new StringBuilder();
        builder.append("_id");
        builder.append("=");
        // Produces a selection such as "_id=42". The loader is started only when recordId is
        // non-null.
        builder.append(this.recordId);
        return new CursorLoader(getActivity(), DbWrapper.brandUri, DbWrapper.brandProjection, builder.toString(), null, null);
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.iconLoaded = true;
        // Reads the "icon" blob and the "brandName" text by column name from the cursor's current
        // position.
        byte[] blob = cursor.getBlob(cursor.getColumnIndex("icon"));
        this.brandRecord.name = cursor.getString(cursor.getColumnIndex("brandName"));
        try {
            // A decode failure is logged, and the name is still shown below.
            this.brandRecord.icon = BitmapFactory.decodeByteArray(blob, 0, blob.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        populateFields(this.brandRecord);
    }

    public final void populateFields(BrandRecord record) {
        this.nameField.setText(record.name);
        // A null icon leaves whatever image the view already shows.
        if (record.icon != null) {
            this.iconView.setImageBitmap(record.icon);
            this.iconView.invalidate();
        }
    }
}
