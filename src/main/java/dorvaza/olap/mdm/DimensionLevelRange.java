package dorvaza.olap.mdm;

/**
 * Nivel de una dimensi&oacute;n de rangos: agrupa los valores de la medida entre from y to.
 */
public class DimensionLevelRange extends DimensionLevelDef {
	static final long serialVersionUID = 1L;

	protected double from;
	protected double to;

	public DimensionLevelRange(String name, double from, double to) {
		// The name is also the key, value field and label field.
		super(name);
		this.from = from;
		this.to = to;
	}

	public double getFrom() {
		return from;
	}

	public double getTo() {
		return to;
	}
}
