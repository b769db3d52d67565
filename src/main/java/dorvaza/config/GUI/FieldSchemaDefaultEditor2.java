/*
 * Builds a Swing panel that edits one FieldSchema value, laying out a label and a widget chosen by
 * the schema's type and indexed flag. Values are cached in fields (stringValue, booleanValue,
 * indexedValue) and pushed into whichever widgets exist, while getValue reads the live widgets
 * back. Each call to setFieldSchema runs update(), which discards and re-creates the widgets from
 * the cached fields. Indexed schemas show their elements in a read-only text area, and a
 * double-click or popup trigger opens an EditIndexedValue2 dialog whose result replaces the cached
 * array.
 */
package dorvaza.config.GUI;

import dorvaza.config.FieldSchema;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Default editor per un FieldSchema.
 */

public class FieldSchemaDefaultEditor2 extends JPanel implements FieldSchemaEditorInterface {
	
	/**
	 * Reacts only to the BROWSE command. The AWT FileDialog is modal, so show() returns once the
	 * user closes it. A cancelled dialog leaves getFile() null and the text field unchanged. A
	 * chosen file is stored as the directory string joined directly to the file name.
	 */
	protected ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals(BROWSE)) {
				FileDialog fd = new FileDialog(GUIUtilities.getFrame(FieldSchemaDefaultEditor2.this), BROWSE_TITLE, FileDialog.LOAD);
				fd.setFile(createFilters());
				fd.show();
				if ((fd.getDirectory() != null) && (fd.getFile() != null)) {
					valueTextField.setText(fd.getDirectory() + fd.getFile());
				}
			}
		}
	};
	protected FieldSchema fieldSchema;
	protected JTextField valueTextField;
	protected JPasswordField valuePasswordField;
	protected JCheckBox valueCheckBox;
	protected JComboBox valueComboBox;
	protected JTextArea valueTextArea;
	protected JScrollPane scrollPane;
	protected String stringValue;
	protected String[] allowedValues;
	protected boolean booleanValue;
	protected Date dateValue;
	protected Object[] indexedValue;
	protected final static int VALUE_WIDTH = 10;
	/**
	 * Evaluated in float arithmetic: 11.55f * 4 = 46.2, divided by 3 gives 15.4, and Math.round
	 * gives 15 columns.
	 */
	protected final static int PASSWORD_WIDTH = Math.round(11.55f * 4 / 3);
	protected final static Dimension COMBO_DIMENSION = new Dimension(110, 20);
	protected final static int WIDTH = 270;
	protected final static int LEFT_MARGIN = 10;
	protected final static int RIGHT_MARGIN = 10;
	protected final static int TOP_MARGIN = 10;
	protected final static int BOTTOM_MARGIN = 10;
	protected final static String DEFAULT_DATE_FORMAT = "  /  /    ";
	private final static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	protected final static I18N i18n = new I18N("dorvaza.config.msg.config");
	/**
	 * The same localized text serves as the button label and its action command, which is what the
	 * listener's equals check matches.
	 */
	protected final static String BROWSE = i18n.getString("browse");
	protected final static String BROWSE_TITLE = i18n.getString("browseTitle");

	protected JLabel name;

	/**
	 * The GridBagLayout must be installed before setFieldSchema, because update() adds children
	 * with GridBag constraints.
	 */
	public FieldSchemaDefaultEditor2(FieldSchema fieldSchema) {
		setLayout(new GridBagLayout());
		setFieldSchema(fieldSchema);
	}

	public Component getComponent() {
		return this;
	}

	/**
	 * Rebuilds the whole panel. The new widgets show the cached fields, not text the user typed
	 * into the discarded widgets.
	 */
	public void setFieldSchema(FieldSchema fieldSchema) {
		this.fieldSchema = fieldSchema;
		update();
	}

	/**
	 * Non-indexed setter: indexed schemas ignore this call and take values only through
	 * setIndexedValue. A null value passes the boolean assertion and is taken as false.
	 */
	public void setValue(Object value) {
		if (fieldSchema.isIndexed()) return;
		switch (fieldSchema.getType()) {
			case FieldSchema.TYPE_STRING :
				DPT.assertion(value instanceof String || value == null, "FieldSchemaDefaultEditor.setValue: not valid String");
				stringValue = (String) value;
				if (valueTextField != null) valueTextField.setText(stringValue);
				// Also reloads the combo's items from allowedValues before reselecting the new
				// string.
				updateValueComboBox(valueComboBox);
				break;
			case FieldSchema.TYPE_PASSWORD :
				DPT.assertion(value instanceof String || value == null, "FieldSchemaDefaultEditor.setValue: not valid Password");
				stringValue = (String) value;
				if (valuePasswordField != null) valuePasswordField.setText(stringValue);
				break;
			case FieldSchema.TYPE_BOOLEAN :
				DPT.assertion(value instanceof Boolean || value == null, "FieldSchemaDefaultEditor.setValue: not valid boolean");
				// The assertion above accepts null, and a null value is taken as false.
				booleanValue = value != null && ((Boolean) value).booleanValue();
				if (valueCheckBox != null) valueCheckBox.setSelected(booleanValue);
				break;
			// Date and file types, and any unlisted type, are held as plain strings like
			// TYPE_STRING.
			default :
				DPT.assertion(value instanceof String || value == null, "FieldSchemaDefaultEditor.setValue: default not valid String");
				stringValue = (String) value;
				if (valueTextField != null) valueTextField.setText(stringValue);
				updateValueComboBox(valueComboBox);
				break;
		}
	}

	/**
	 * The caller's array is stored as is, not copied. A null array keeps the text area's previous
	 * contents, because fillValueTextArea returns early on null.
	 */
	public void setIndexedValue(Object[] value) {
		if (!fieldSchema.isIndexed()) return;
		indexedValue = value;
		fillValueTextArea();
	}

	public Object getValue() {
		if (fieldSchema.isIndexed()) return null;
		Object object = null;
		switch (fieldSchema.getType()) {
			case FieldSchema.TYPE_STRING :
			default :
				// Uses the same test as insertTypeStringComponent, so it reads from whichever
				// widget, combo box or text field, was built.
				if (fieldSchema.isReadOnly() || fieldSchema.getAllowedValues() == null || fieldSchema.getAllowedValues().length == 0) {
					object = valueTextField.getText();
				}
				else {
					object = (String) valueComboBox.getSelectedItem();
				}
				break;
			case FieldSchema.TYPE_PASSWORD :
				object = valuePasswordField.getText();
				break;
			case FieldSchema.TYPE_BOOLEAN :
				object = new Boolean(valueCheckBox.isSelected());
				break;
		}
		return object;
	}

	public Object[] getIndexedValue() {
		if (!fieldSchema.isIndexed()) return null;
		return indexedValue;
	}

	public FieldSchema getFieldSchema() {
		return fieldSchema;
	}

	/**
	 * If no combo exists yet, the list is kept and loaded when insertTypeStringComponent later
	 * builds one. The combo's items come from this list, while the choice between combo and text
	 * field depends on the schema's own allowed values.
	 */
	public void setAllowedValues(String[] allowedValues) {
		this.allowedValues = allowedValues;
		updateValueComboBox(valueComboBox);
	}

	/**
	 * Columns are laid out as label at x 0, value widget at x 1 and, for files only, the browse
	 * button at x 2.
	 */
	protected void update() {
		removeAll();
		if (fieldSchema.isIndexed()) {
			// String concatenation turns a null label into the text "null".
			name = new JLabel("" + fieldSchema.getLabel() + ": ", SwingConstants.LEFT);
			// The text area is created only once and then reused across rebuilds, so its mouse
			// listener is attached once, according to the read-only flag at that first build.
			if (valueTextArea == null) {
				valueTextArea = new JTextArea();
				if (!fieldSchema.isReadOnly()) {
					addEditDialog();
				}
			}
			// The area is never typed into directly; edits to indexed values go only through the
			// popup dialog.
			valueTextArea.setEditable(false);
			Dimension dim = new Dimension(120, 50);
			scrollPane = new JScrollPane(valueTextArea);
			scrollPane.setPreferredSize(dim);
			fillValueTextArea();
			GridBagUtilities.addComponent(this, name, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(TOP_MARGIN, LEFT_MARGIN, 0, 0));
			GridBagUtilities.addComponent(this, scrollPane, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, new Insets(TOP_MARGIN, 0, BOTTOM_MARGIN, RIGHT_MARGIN));
		}
		else {
			switch (fieldSchema.getType()) {
				case FieldSchema.TYPE_STRING :
				default :
					name = new JLabel("" + fieldSchema.getLabel() + ": ", SwingConstants.LEFT);
					GridBagUtilities.addComponent(this, name, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, 0), 1.0, 1.0);
					insertTypeStringComponent();
					break;
				case FieldSchema.TYPE_DATE :
					// Only the label differs from the string case; the date is still edited as
					// free text.
					name = new JLabel("" + fieldSchema.getLabel() + "(DD/MM/YYYY): ", SwingConstants.LEFT);
					GridBagUtilities.addComponent(this, name, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, 0), 1.0, 1.0);
					insertTypeStringComponent();
					break;
				case FieldSchema.TYPE_BOOLEAN :
					name = new JLabel("" + fieldSchema.getLabel() + ": ", SwingConstants.LEFT);
					GridBagUtilities.addComponent(this, name, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, 0), 1.0, 1.0);
					// Starts from the cached booleanValue, because checkbox changes are not
					// written back to that field.
					valueCheckBox = new JCheckBox("", booleanValue);
					if (fieldSchema.isReadOnly()) valueCheckBox.setEnabled(false);
					GridBagUtilities.addComponent(this, valueCheckBox, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, 60), 1.0, 1.0);
					break;
				case FieldSchema.TYPE_PASSWORD :
					name = new JLabel("" + fieldSchema.getLabel() + ": ", SwingConstants.LEFT);
					GridBagUtilities.addComponent(this, name, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, 0), 1.0, 1.0);
					// A null cached password is shown as an empty field.
					String temp = stringValue;
					if (temp == null) temp = "";
					valuePasswordField = new JPasswordField(temp, PASSWORD_WIDTH);
					valuePasswordField.setEditable(!fieldSchema.isReadOnly());
					GridBagUtilities.addComponent(this, valuePasswordField, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, new Insets(TOP_MARGIN, 0, BOTTOM_MARGIN, RIGHT_MARGIN), 1.0, 1.0);
					break;
				case FieldSchema.TYPE_FILE :
					name = new JLabel("" + fieldSchema.getLabel() + ": ", SwingConstants.LEFT);
					GridBagUtilities.addComponent(this, name, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, 0), 1.0, 1.0);
					insertTypeStringComponent();
					JButton browseButton = new JButton(BROWSE);
					browseButton.setActionCommand(BROWSE);
					browseButton.setEnabled(!fieldSchema.isReadOnly());
					browseButton.addActionListener(actionListener);
					GridBagUtilities.addComponent(this, browseButton, 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(TOP_MARGIN, 0, BOTTOM_MARGIN, RIGHT_MARGIN), 1.0, 1.0);
					break;
			}
		}
		repaint();
	}

	/**
	 * Builds an editable or fixed combo box when the schema is writable and lists allowed values,
	 * otherwise a text field. The null-to-empty fallback applies only to the text field.
	 */
	protected void insertTypeStringComponent() {
		String temp = stringValue;
		if (temp == null) temp = "";
		if (!fieldSchema.isReadOnly() && fieldSchema.getAllowedValues() != null && fieldSchema.getAllowedValues().length != 0) {
			valueComboBox = new JComboBox();
			valueComboBox.setEditable(fieldSchema.acceptNewValues());
			updateValueComboBox(valueComboBox);
			valueComboBox.setPreferredSize(COMBO_DIMENSION);
			GridBagUtilities.addComponent(this, valueComboBox, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, new Insets(TOP_MARGIN, 0, BOTTOM_MARGIN, RIGHT_MARGIN), 1.0, 1.0);
		}
		else {
			valueTextField = new JTextField(temp, VALUE_WIDTH);
			valueTextField.setEditable(!fieldSchema.isReadOnly());
			GridBagUtilities.addComponent(this, valueTextField, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, new Insets(TOP_MARGIN, 0, BOTTOM_MARGIN, RIGHT_MARGIN), 1.0, 1.0);
		}
	}

	/**
	 * The returned string is used as the file dialog's initial file name. Subclasses may override
	 * this protected method.
	 */
	protected String createFilters() {
		return "";
	}

	protected void addEditDialog() {
		// Press and release both test isPopupTrigger because platforms differ on which of the two
		// events is the popup trigger.
		valueTextArea.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					popupDialog(e);
				}
			}
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					popupDialog(e);
				}
			}
			protected void popupDialog(MouseEvent e) {
				// The JFrame Class object is looked up once and cached in the static jFrameClass.
				// The cast yields null if the editor is not inside a JFrame.
				JFrame frame =
					(JFrame) SwingUtilities.getAncestorOfClass(jFrameClass != null ? jFrameClass : (jFrameClass = classForName("javax.swing.JFrame")), FieldSchemaDefaultEditor2.this);
				EditIndexedValue2 edit = new EditIndexedValue2(frame, FieldSchemaDefaultEditor2.this);
				// Places the dialog 20 pixels right of and below the top-left corner of the window
				// holding this editor.
				Point location = SwingUtilities.windowForComponent(FieldSchemaDefaultEditor2.this).getLocation();
				location.translate(20, 20);
				edit.setLocation(location);
				edit.setVisible(true);
				// The dialog's result is read as soon as setVisible returns, and it replaces the
				// cached array.
				indexedValue = edit.getIndexedValue();
				fillValueTextArea();
			}
		});
	}

	/**
	 * Joins the elements with newlines and no trailing newline, so {"a","b"} shows as "a\nb" and
	 * an empty array as empty text. Each element is cast to String.
	 */
	protected void fillValueTextArea() {
		if (indexedValue == null) return;
		scrollPane.revalidate();
		valueTextArea.setText("");
		int len = indexedValue.length;
		for (int i = 0; i < len; i++) {
			valueTextArea.append((String) indexedValue[i]);
			if (i != (len - 1)) valueTextArea.append("\n");
		}
	}
	/**
	 * Rebuilds the item list from allowedValues and then restores the cached string. For a
	 * non-editable combo, JComboBox leaves the selection unchanged when that string is not among
	 * the items.
	 */
	protected void updateValueComboBox(JComboBox comboBox) {
		if (comboBox == null) return;
		if (comboBox.getItemCount() > 0) comboBox.removeAllItems();
		int numItems = 0;
		if (allowedValues != null) numItems = allowedValues.length;
		for (int i = 0; i < numItems; i++) {
			comboBox.addItem(allowedValues[i]);
		}
		if (!fieldSchema.isIndexed() && stringValue != null) comboBox.setSelectedItem(stringValue);
	}

	static java.lang.Class jFrameClass;

	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * lookup in popupDialog needs no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
