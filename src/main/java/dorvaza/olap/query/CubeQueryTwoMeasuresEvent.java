/*
 * Carries an axis index and a boolean mode for a two-measure calculation event, beside the source
 * and event code kept by the parent event.
 */
package dorvaza.olap.query;

public class CubeQueryTwoMeasuresEvent extends CubeQueryCalcEvent {
	// ---------------------------------------------------------------- attributes

	private int axis;

	/**
	 * Kept exactly as passed in; nothing here gives the true and false values a meaning.
	 */
	private boolean mode;

	// ---------------------------------------------------------------- constructor

	/**
	 * Constructor.
	 */
	public CubeQueryTwoMeasuresEvent(Object source, int codEvent, int axis, boolean mode) {
		super(source, codEvent);
		this.axis = axis;
		this.mode = mode;
	}

	// ---------------------------------------------------------------- get & set

	public int getAxis() {
		return this.axis;
	}

	public boolean getMode() {
		return this.mode;
	}

}
