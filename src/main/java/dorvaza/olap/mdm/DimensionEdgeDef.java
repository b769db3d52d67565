package dorvaza.olap.mdm;

import java.util.Vector;

/**
 * Dimensi&oacute;n definida por aristas hijo-padre; su profundidad solo se conoce al construirla,
 * por eso guarda una estimaci&oacute;n de la cantidad de niveles.
 */
public class DimensionEdgeDef extends DimensionDef {
	static final long serialVersionUID = 1L;

	/**
	 * One level until a count is set.
	 */
	protected int estimatedLevelsCount = 1;

	public DimensionEdgeDef(String name) {
		super(name);
	}

	public int getEstimatedLevelsCount() {
		return estimatedLevelsCount;
	}

	public void setEstimatedLevelsCount(int count) {
		this.estimatedLevelsCount = count;
	}

	/** Los niveles tal como se definieron, aristas y niveles comunes. */
	public Vector getDefinitionLevels() {
		return getLevels();
	}

	/**
	 * Edge dimensions always count as constructible, so no format is rejected for missing their
	 * field.
	 */
	protected boolean canBeConstructed(Vector fieldsFormat, int initialField) {
		return true;
	}
}
