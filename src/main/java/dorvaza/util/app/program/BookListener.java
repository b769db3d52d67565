/*
 * Called by BookModel whenever its current view model changes.
 */
package dorvaza.util.app.program;

public  interface BookListener {
	public void newCurrentView(BookEvent viewEvent);
}
