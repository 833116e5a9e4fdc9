/*
 * Implements ItemActionListener with both callbacks doing nothing.
 */
package app.ixrovia.ui;

public final class EmptyItemListener implements ItemActionListener {

	@Override
    public final void onClear() { }

	@Override
    public final void onItemChosen(long id) { }

}
