package dorvaza.config;

import dorvaza.config.GUI.FieldSchemaDefaultEditor2;
import dorvaza.config.GUI.FieldSchemaEditorInterface;

import java.io.Serializable;

/**
 * Describes one configuration field: its name, type code, default, editability and optional
 * allowed values. The editor is transient, so it is not serialized and is rebuilt on demand by
 * getEditor.
 */
public class FieldSchema implements Serializable {

	public static final int TYPE_STRING = 0;

	public static final int TYPE_DATE = 1;

	public static final int TYPE_INTEGER = 2;

	public static final int TYPE_BOOLEAN = 3;

	public static final int TYPE_DOUBLE = 4;

	public static final int TYPE_PASSWORD = 5;

	public static final int TYPE_TIME = 6;

	public static final int TYPE_FILE = 7;

	public static final int TYPE_BYTE = 8;

	public static final int TYPE_SHORT = 9;

	public static final int TYPE_LONG = 10;

	public static final int TYPE_CHAR = 11;

	/* Serial data verion ID */
	static final long			serialVersionUID	= 1L;

	protected String			name;

	protected String			label;

	protected Object			defaultValue;

	protected transient FieldSchemaEditorInterface	editor;

	protected boolean			readOnly;

	protected boolean			indexed;

	protected Object[]			indexedDefaultValue;

	protected int				type;

	protected boolean			setEditorWasCalled;

	protected Object[]			allowedValues;

	protected boolean			acceptNewValues;

	protected boolean showable = true;

	/**
	 * The label starts out equal to the name. New values are accepted until setAllowedValues says
	 * otherwise.
	 */
	public FieldSchema(String name, Object defaultValue, boolean readOnly,
			int type) {
		this.name = name;
		label = name;
		this.defaultValue = defaultValue;
		this.readOnly = readOnly;
		this.type = type;
		setEditorWasCalled = false;
		allowedValues = null;
		acceptNewValues = true;
	}

	/**
	 * An indexed field has no scalar default. Its defaults come only from the array given here.
	 */
	public FieldSchema(String name, boolean readOnly,
			Object[] indexedDefaultValue, int type) {
		this(name, null, readOnly, type);
		indexed = true;
		this.indexedDefaultValue = indexedDefaultValue;
	}

	public void setAllowedValues(Object[] allowedValues, boolean acceptNewValues) {
		this.allowedValues = allowedValues;
		this.acceptNewValues = acceptNewValues;
	}

	/**
	 * A field can be or not showable in the properties dialog. Warning, in
	 * 			certain editors not all of these fields can't be use to redirect a
	 * 			product (ie, password), and this depends on the editor (depend
	 * 			on the GUI).
	 * @param showable Flas indicating if the field in the properties dialog is
	 * showable or not
	 */
	public void setShowable(boolean showable) {
		this.showable = showable;
	}

	/**
	 * This method check if the field is or not showable.
	 * 			warning, this methos is used only in certain editors
	 * @return true if the field is showable or not
	 */
	public boolean isShowable() {
		return showable;
	}

	public String getName() {
		return name;
	}

	public void setLabel(String str) {
		this.label = str;
	}

	public String getLabel() {
		// A label cleared with setLabel(null) falls back to the field name.
		return label != null ? label : getName();
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public int getType() {
		return type;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isIndexed() {
		return indexed;
	}

	public Object[] getDefaultIndexedValue() {
		return indexedDefaultValue;
	}

	public Object[] getAllowedValues() {
		return allowedValues;
	}

	public boolean acceptNewValues() {
		return acceptNewValues;
	}

	/**
	 * A default editor is built only if setEditor was never called, so an explicit setEditor(null)
	 * stays null. The flag is serialized but the editor is not, so after deserialization such a
	 * schema also returns null.
	 */
	public FieldSchemaEditorInterface getEditor() {
		if (!setEditorWasCalled && editor == null)
			editor = new FieldSchemaDefaultEditor2(this);
		return editor;
	}

	public void setEditor(FieldSchemaEditorInterface editor) {
		setEditorWasCalled = true;
		this.editor = editor;
	}
}
