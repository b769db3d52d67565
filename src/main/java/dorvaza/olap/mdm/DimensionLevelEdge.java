package dorvaza.olap.mdm;

/**
 * Nivel de una dimensi&oacute;n de aristas: cada fila une un miembro (campo origen) con su padre
 * (campo destino).
 */
public class DimensionLevelEdge extends DimensionLevelDef {
	static final long serialVersionUID = 1L;

	protected String sourceField;
	protected String destField;

	public DimensionLevelEdge(String sourceField, String destField) {
		// The source field also becomes the name, key, value field and label field.
		super(sourceField);
		this.sourceField = sourceField;
		this.destField = destField;
	}

	public String getSourceField() {
		return sourceField;
	}

	public String getDestField() {
		return destField;
	}
}
