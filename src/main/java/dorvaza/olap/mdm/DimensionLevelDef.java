package dorvaza.olap.mdm;

import java.io.Serializable;
import java.util.Vector;

/**
 * Definici&oacute;n de un nivel de una dimensi&oacute;n: el campo que da el valor de sus
 * miembros y los campos opcionales de etiqueta, descripciones, orden y color.
 */
public class DimensionLevelDef implements Serializable {
	static final long serialVersionUID = 1L;

	public static final int SORT_NONE = 0;
	public static final int SORT_BY_VALUE = 1;
	public static final int SORT_BY_LABEL = 2;
	public static final int SORT_BY_FIELD = 3;

	protected String name;
	protected String label;
	protected String key;
	protected String valueField;
	protected String labelField;
	protected String descField;
	protected String longDescField;
	protected String description;
	protected String sortingField;
	protected String colorField;
	protected int sortType;
	protected int sortDirection;
	protected boolean toFlat;
	/** Tipo de los valores del nivel, tomado del campo de valor al enlazar la fuente. */
	protected transient int type;

	/**
	 * Label, key, value field and label field all start as the name.
	 */
	public DimensionLevelDef(String name) {
		this.name = name;
		this.label = name;
		this.key = name;
		this.valueField = name;
		this.labelField = name;
	}

	public DimensionLevelDef(String name, String label) {
		// The label given also becomes the label field.
		this(name);
		this.label = label;
		this.labelField = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		// Changes only the shown label; labelField keeps its value.
		this.label = label;
	}

	/** La clave es el campo que da el valor de los miembros del nivel. */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		// The key and the value field stay equal; this is the only setter of valueField.
		this.key = key;
		this.valueField = key;
	}

	public String getLabelField() {
		return labelField;
	}

	public void setLabelField(String labelField) {
		this.labelField = labelField;
	}

	public String getDescField() {
		return descField;
	}

	public void setDescField(String descField) {
		this.descField = descField;
	}

	public String getLongDescField() {
		return longDescField;
	}

	public void setLongDescField(String longDescField) {
		this.longDescField = longDescField;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public int getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}

	public String getSortingField() {
		return sortingField;
	}

	public void setSortingField(String sortingField) {
		this.sortingField = sortingField;
	}

	public String getColorField() {
		return colorField;
	}

	public void setColorField(String colorField) {
		this.colorField = colorField;
	}

	public boolean isToFlat() {
		return toFlat;
	}

	public void setToFlat(boolean toFlat) {
		this.toFlat = toFlat;
	}

	public static String[] getSortTypeAllowedValues() {
		return new String[] { "SORT_NONE", "SORT_BY_VALUE", "SORT_BY_LABEL", "SORT_BY_FIELD" };
	}

	/** Agrega a fields los campos que el nivel lee de la fuente. */
	void collectFields(Vector fields) {
		// The value field is added first, so it precedes the other fields of this level that are
		// new to the list.
		addField(fields, valueField);
		addField(fields, labelField);
		addField(fields, descField);
		addField(fields, longDescField);
		addField(fields, sortingField);
		addField(fields, colorField);
	}

	private static void addField(Vector fields, String field) {
		// Null, empty and already listed fields are skipped, so each field appears once, in order
		// of first appearance.
		if (field != null && field.length() > 0 && !fields.contains(field))
			fields.addElement(field);
	}

	public String toString() {
		return name;
	}
}
