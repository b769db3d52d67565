package dorvaza.olap.mdm;

import java.util.Vector;

/**
 * Nivel de una dimensi&oacute;n de fechas; su tipo es el per&iacute;odo que agrupa (a&ntilde;o,
 * semestre, trimestre, mes, semana o d&iacute;a).
 */
public class DimensionLevelDate extends DimensionLevelDef {
	static final long serialVersionUID = 1L;

	public static final int YEAR = 0;
	public static final int SEMESTER = 1;
	public static final int QUARTER = 2;
	public static final int MONTH = 3;
	public static final int WEEK = 4;
	public static final int DAY = 5;

	protected int initialMonth = 1;
	protected int yearLabelMode;

	public DimensionLevelDate(String name, int type) {
		super(name);
		this.type = type;
		// granularity keeps the type because type is transient.
		this.granularity = type;
	}

	/** El tipo se guarda aparte porque el de DimensionLevelDef no se serializa. */
	protected int granularity;

	public int getGranularity() {
		return granularity;
	}

	public static String[] getTypeAllowedValues() {
		return new String[] { "YEAR", "SEMESTER", "QUARTER", "MONTH", "WEEK", "DAY" };
	}

	public void setInitialMonth(int initialMonth) {
		this.initialMonth = initialMonth;
	}

	public int getInitialMonth() {
		return initialMonth;
	}

	public void setYearLabelMode(int yearLabelMode) {
		this.yearLabelMode = yearLabelMode;
	}

	public int getYearLabelMode() {
		return yearLabelMode;
	}

	/**
	 * Un nivel debe agrupar un per&iacute;odo menor que todos los anteriores; una semana no puede
	 * quedar bajo un mes ni sobre uno.
	 * @return null si la posici&oacute;n es v&aacute;lida, si no el mensaje del error.
	 */
	String verifyPosition(Vector levels, int position) {
		for (int i = 0; i < position; i++) {
			// Every level before position must be a DimensionLevelDate, or the cast fails.
			int other = ((DimensionLevelDate) levels.elementAt(i)).granularity;
			// Types run YEAR 0 to DAY 5, so each must exceed all before it: YEAR, MONTH, DAY
			// passes; MONTH then YEAR fails; MONTH and WEEK fail in either order.
			if (other >= granularity
					|| (granularity == WEEK && other == MONTH)
					|| (granularity == MONTH && other == WEEK)) {
				return CubeDef.i18n.getString("DimensionLevelDate.error.order", name,
						((DimensionLevelDate) levels.elementAt(i)).getName());
			}
		}
		return null;
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		// Restores the transient type from the serialized granularity.
		type = granularity;
	}
}
