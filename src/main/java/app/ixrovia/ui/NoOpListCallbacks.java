/*
 * ListCallbacks that ignore both events, for when no host is attached.
 */
package app.ixrovia.ui;

public final class NoOpListCallbacks implements ListCallbacks {
    @Override
    public final void onDetailsChanged() {
    }

    @Override
    public final void onListRefresh() {
    }
}
