package model;

/**
 * A brand as the details form edits it: name is a String, icon a Bitmap or null.
 */
public final class BrandRecord {
    public Object name;
    public Object icon;
}
