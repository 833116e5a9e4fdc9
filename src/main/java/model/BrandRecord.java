package model;

import android.graphics.Bitmap;

/**
 * A brand as the details form edits it; icon is null when none was chosen.
 */
public final class BrandRecord {
    public String name;
    public Bitmap icon;
}
