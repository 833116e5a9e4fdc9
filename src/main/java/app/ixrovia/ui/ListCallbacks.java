/*
 * Contract for a host that reacts to detail changes and list reloads.
 */
package app.ixrovia.ui;

public interface ListCallbacks {
    void onDetailsChanged();

    void onListRefresh();
}
