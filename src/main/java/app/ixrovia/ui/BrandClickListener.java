/*
 * Click handler shared by the brand form's buttons, where the action number picks the behaviour.
 * It closes the form through the owner's callbacks, starts an image pick, or saves the form. A
 * save builds a BrandRecord from the owner's views and inserts or updates it through DbWrapper.
 */
package app.ixrovia.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import model.BrandRecord;

import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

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
        switch (action) {
            case 0:
                owner.callbacks.onCancel();
                return;
            case 1:
                // The image picker's result comes back to BrandDetailsFragment.onActivityResult
                // under request code 1, which is where the icon is decoded.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                owner.startActivityForResult(intent, 1);
                return;
            default:
                // A failed save is told to the user and keeps the pane open.
                try {
                    BrandRecord brandRecord = new BrandRecord();
                    brandRecord.name = owner.nameField.getText().toString();
                    // If the drawable is not a BitmapDrawable, or is missing, this throws, and the
                    // catch below shows the failure toast.
                    Bitmap bitmap = ((BitmapDrawable) owner.iconView.getDrawable()).getBitmap();
                    if (bitmap != null) {
                        brandRecord.icon = bitmap;
                    }
                    // A null recordId marks a new brand, so it is inserted; otherwise the row with
                    // that id is updated.
                    if (owner.recordId == null) {
                        DbWrapper.insertBrand(owner.getActivity(), brandRecord);
                    } else {
                        DbWrapper.updateBrand(owner.getActivity(), owner.recordId, brandRecord);
                    }
                    // Reached only after the database call returns without throwing.
                    owner.callbacks.onSave();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(view.getContext(), R.string.save_failed, Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
