package dorvaza.olap.organizer;

/**
 * Tells which objects of the organizer tree a view shows.
 */
public interface NodeFilter {
	/**
	 * True when obj is shown in the view; false hides it.
	 */
	boolean accept(Object obj);
}
