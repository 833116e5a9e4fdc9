package app.ixrovia.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import model.BrandRecord;

import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

/**
 * One listener class serves three buttons. The action code given at construction decides what a
 * click does.
 */
public final class BrandClickListener implements View.OnClickListener {
    public final int action;
    public final BrandDetailsFragment owner;

    public BrandClickListener(BrandDetailsFragment brandDetailsFragment, int action) {
        this.action = action;
        this.owner = brandDetailsFragment;
    }

    // Action 0 closes the pane, 1 picks an icon, anything else saves the brand.
    @Override
    public final void onClick(View view) {
        int action = this.action;
        BrandDetailsFragment brandDetailsFragment = this.owner;
        switch (action) {
            case 0:
                brandDetailsFragment.callbacks.onCancel();
                return;
            case 1:
                NoOpBrandCallbacks noOpBrandCallbacks = BrandDetailsFragment.NO_CALLBACKS;
                brandDetailsFragment.getClass();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                brandDetailsFragment.startActivityForResult(intent, 1);
                return;
            default:
                NoOpBrandCallbacks defaultCallbacks = BrandDetailsFragment.NO_CALLBACKS;
                brandDetailsFragment.getClass();
                // A failed save is told to the user and keeps the pane open.
                try {
                    BrandRecord brandRecord = new BrandRecord();
                    brandRecord.name = brandDetailsFragment.nameField.getText().toString();
                    // If the icon view does not hold a BitmapDrawable, this throws, and nothing is
                    // saved.
                    Bitmap bitmap = ((BitmapDrawable) brandDetailsFragment.iconView.getDrawable()).getBitmap();
                    if (bitmap != null) {
                        brandRecord.icon = bitmap;
                    }
                    // A null id means a new brand, so the record is inserted rather than updated.
                    if (brandDetailsFragment.recordId == null) {
                        DbWrapper.insertBrand(brandDetailsFragment.getActivity(), brandRecord);
                    } else {
                        DbWrapper.updateBrand(brandDetailsFragment.getActivity(), brandDetailsFragment.recordId, brandRecord);
                    }
                    brandDetailsFragment.callbacks.onSave();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(view.getContext(), R.string.save_failed, Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
