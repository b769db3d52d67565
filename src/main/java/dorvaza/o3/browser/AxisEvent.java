package dorvaza.o3.browser;

import dorvaza.util.event.ChangeEvent;

/**
 * An event indicating a change on the axisDimensions on
 * a cube view.
 */
public class AxisEvent
		extends ChangeEvent {
	/**
	 * Arrays are stored as given, with no copy made.
	 */
	private int[] previousDimensions;

	private int[] nextDimensions;

	private int axis;

	public AxisEvent(Object source,
			int axis,
			int[] previousDimensions,
			int[] nextDimensions) {
		super(source);
		this.axis = axis;
		this.previousDimensions = previousDimensions;
		this.nextDimensions = nextDimensions;
	}

	/**
	 * @return Returns the previousDimensions.
	 */
	public int[] getPreviousDimensions() {
		return previousDimensions;
	}

	/**
	 * @return Returns the nextDimensions.
	 */
	public int[] getNextDimensions() {
		return nextDimensions;
	}

	/**
	 * @return Returns the axis.
	 */
	public int getAxis() {
		return axis;
	}
}
