package app.ixrovia.ui;

/**
 * A SelectionListener that ignores all events.
 */

public final class EmptySelectionListener implements SelectionListener {

	@Override
    public final void onSelectionCleared() { }

	@Override
    public final void onItemSelected(long id) { }

}
