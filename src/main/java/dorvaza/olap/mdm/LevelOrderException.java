package dorvaza.olap.mdm;

/**
 * The levels of a date dimension are not ordered from the longest period to the shortest.
 */
public class LevelOrderException extends RelativeDateException {
	/**
	 * A RelativeDateException, so its handlers catch this too.
	 */
	public LevelOrderException(String message) {
		super(message);
	}
}
