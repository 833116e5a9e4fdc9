/*
 * Contract for whoever hosts the brand form, to learn of a cancel or a save.
 */
package app.ixrovia.ui;

public interface BrandCallbacks {
    void onCancel();

    void onSave();
}
