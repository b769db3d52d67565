package dorvaza.olap.mdm;

import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.io.Serializable;
import java.util.Vector;

/**
 * Definici&oacute;n de una dimensi&oacute;n del modelo: sus niveles, de la ra&iacute;z a las
 * hojas, y c&oacute;mo tratar los valores que llegan con las medidas.
 */
public class DimensionDef implements Serializable {
	static final long serialVersionUID = 1L;

	/** Valores de measuresMode: ignorar, agregar el miembro, fallar, o el modo del cubo. */
	public static final int MEASURES_IGNORE = 0;
	public static final int MEASURES_ADD = 1;
	public static final int MEASURES_FAIL = 2;
	public static final int MEASURES_CUBE = 3;

	protected String name;
	protected String description;
	protected String blankString;
	protected String recycleNodeName;
	protected Vector levelDef;
	protected int uniqueLevel;
	protected int order;
	protected boolean[] flattenLevel;
	protected boolean visible = true;
	protected int storageType = 1;
	/**
	 * The default inherits, so a dimension follows its cube until set.
	 */
	protected int measuresMode = MEASURES_CUBE;
	protected int relatedDimension = -1;
	/** &Iacute;ndice de la dimensi&oacute;n en el cubo. */
	protected int dimension;
	/** Cubo al que pertenece, para el modo de medidas heredado. */
	protected CubeDef cubeDef;

	private static transient I18N i18n = CubeDef.i18n;

	public DimensionDef(String name) {
		this.name = name;
		this.levelDef = new Vector();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBlankString() {
		return blankString;
	}

	public void setBlankString(String blankString) {
		this.blankString = blankString;
	}

	public int getOrder() {
		return order;
	}

	public boolean[] getFlattenLevel() {
		return flattenLevel;
	}

	public void setFlattenLevel(boolean[] flattenLevel) {
		this.flattenLevel = flattenLevel;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getStorageType() {
		return storageType;
	}

	public void setStorageType(int storageType) {
		this.storageType = storageType;
	}

	public int getMeasuresMode() {
		return measuresMode;
	}

	public void setMeasuresMode(int measuresMode) {
		this.measuresMode = measuresMode;
	}

	/** El modo de medidas efectivo: el propio, o el del cubo cuando hereda. */
	public int getRealMeasuresMode() {
		if (measuresMode == MEASURES_CUBE)
			return cubeDef != null ? cubeDef.getMeasuresMode() : MEASURES_IGNORE;
		return measuresMode;
	}

	public static String[] getMeasuresModeAllowedValues() {
		return new String[] { "IGNORE", "ADD", "FAIL", "CUBE" };
	}

	public int getRelatedDimension() {
		return relatedDimension;
	}

	public void setRelatedDimension(int relatedDimension) {
		this.relatedDimension = relatedDimension;
	}

	public int getUniqueLevel() {
		return uniqueLevel;
	}

	public void setUniqueLevel(int uniqueLevel) {
		this.uniqueLevel = uniqueLevel;
	}

	public void addLevel(DimensionLevelDef level) {
		levelDef.addElement(level);
	}

	/**
	 * Los niveles de la dimensi&oacute;n precedidos por su nivel ra&iacute;z (el miembro que
	 * re&uacute;ne a todos, con el nombre de la dimensi&oacute;n), como los recorren los editores
	 * y la sintaxis del modelo.
	 */
	public Vector getLevels() {
		// The root level is a new object named after the dimension and is not stored in levelDef,
		// so entry i here is getLevelDef(i - 1) and numberOfLevels does not count it.
		Vector ans = new Vector(levelDef.size() + 1);
		ans.addElement(new DimensionLevelDef(name));
		for (int i = 0, n = levelDef.size(); i < n; i++)
			ans.addElement(levelDef.elementAt(i));
		return ans;
	}

	public int numberOfLevels() {
		return levelDef.size();
	}

	public DimensionLevelDef getLevelDef(int index) {
		return (DimensionLevelDef) levelDef.elementAt(index);
	}

	public DimensionLevelDef getRootLevelDef() {
		// This is the first defined level, not the root built by getLevels; null when there are no
		// levels.
		return levelDef.isEmpty() ? null : getLevelDef(0);
	}

	/**
	 * Verifica la dimensi&oacute;n contra el modelo: debe tener niveles, nombres de nivel
	 * distintos, y alg&uacute;n formato externo calificante que la pueda construir.
	 */
	public boolean verifyWith(CubeDef cube, String prefix) {
		int n = levelDef.size();
		if (n == 0) {
			Monitor.error(i18n.getString("DimensionDef.error.noLevels", name));
			return false;
		}
		for (int i = 0; i < n; i++) {
			String li = getLevelDef(i).getName();
			for (int j = 0; j < i; j++) {
				// Levels without a name are never reported as repeated.
				if (li != null && li.equals(getLevelDef(j).getName())) {
					Monitor.error(i18n.getString("DimensionDef.error.repeatedLevel", name, li));
					return false;
				}
			}
		}
		// An out-of-range unique level is replaced by the last level, so verification changes the
		// definition.
		if (uniqueLevel < 0 || uniqueLevel >= n) {
			uniqueLevel = n - 1;
		}
		Vector formats = cube.getExternalFormats();
		for (int i = 0; i < formats.size(); i++) {
			ExternalFormat ef = (ExternalFormat) formats.elementAt(i);
			// Only qualifying formats count; the first one that can build the dimension passes it.
			if (ef.isForQualify() && canBeConstructed(ef.getAllFields(), 0))
				return true;
		}
		Monitor.error(i18n.getString("DimensionDef.error.dimensionCantbeConstructed", name));
		return false;
	}

	/**
	 * Un formato construye la dimensi&oacute;n cuando trae el campo de valor del primer nivel o
	 * el del nivel &uacute;nico.
	 */
	protected boolean canBeConstructed(Vector fieldsFormat, int initialField) {
		// uniqueLevel is range-checked here because this may run before verifyWith has reset it.
		return hasField(fieldsFormat, initialField)
				|| (uniqueLevel >= 0 && uniqueLevel < levelDef.size() && hasField(fieldsFormat, uniqueLevel));
	}

	/**
	 * Verifica que un formato cuantificante ubique cada fila en la dimensi&oacute;n: debe traer
	 * el campo de valor del primer nivel o del nivel &uacute;nico.
	 */
	protected boolean verifyWith(CubeDef cube, String tableName, Vector fieldsFormat, int maxDepth) {
		// A dimension with no levels passes here; the model verification reports it.
		if (levelDef.isEmpty() || canBeConstructed(fieldsFormat, 0))
			return true;
		Monitor.error(i18n.getString("DimensionDef.error.mustBeDefined", name,
				getLevelDef(0).valueField, tableName));
		return false;
	}

	private boolean hasField(Vector fieldsFormat, int level) {
		if (level >= levelDef.size())
			return false;
		String field = getLevelDef(level).valueField;
		for (int i = fieldsFormat.size() - 1; i >= 0; i--) {
			Object f = fieldsFormat.elementAt(i);
			// Entries that are not ExternalFieldFormat match by their String.valueOf text; a null
			// field name never matches.
			String fname = (f instanceof ExternalFieldFormat) ? ((ExternalFieldFormat) f).getName() : String.valueOf(f);
			if (fname.equals(field))
				return true;
		}
		return false;
	}

	public DimensionTreeBuilder createBuilder() {
		return new HierarchyBuilder(this);
	}

	DimensionSerializer createLoader() {
		return new DimensionSerializer(this);
	}

	public String toString() {
		return name;
	}
}
