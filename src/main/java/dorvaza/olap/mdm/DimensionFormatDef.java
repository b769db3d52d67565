package dorvaza.olap.mdm;

/**
 * Dimensi&oacute;n cuyos niveles son partes de un mismo campo (ver {@link DimensionLevelFormat}).
 */
public class DimensionFormatDef extends DimensionDef {
	static final long serialVersionUID = 1L;

	/**
	 * Starts with no levels, like any DimensionDef.
	 */
	public DimensionFormatDef(String name) {
		super(name);
	}
}
