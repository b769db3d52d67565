package dorvaza.olap.mdm;

/**
 * Nivel cuyo valor es una parte de un campo: size caracteres desde la posici&oacute;n from.
 */
public class DimensionLevelFormat extends DimensionLevelDef {
	static final long serialVersionUID = 1L;

	protected int from;
	protected int size;

	public DimensionLevelFormat(String valueField, String labelField, int from, int size) {
		// Name, key and value field are valueField; the label field is then replaced by the one
		// given.
		super(valueField);
		this.labelField = labelField;
		this.from = from;
		this.size = size;
	}

	public int getFrom() {
		return from;
	}

	public int getSize() {
		return size;
	}
}
