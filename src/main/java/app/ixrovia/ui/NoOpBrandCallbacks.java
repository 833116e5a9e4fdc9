/*
 * BrandCallbacks that ignore both events, for when no host is attached.
 */
package app.ixrovia.ui;

public final class NoOpBrandCallbacks implements BrandCallbacks {
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSave() {
    }
}
