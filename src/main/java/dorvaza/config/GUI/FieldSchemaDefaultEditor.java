/*
 * Shows and edits one configuration field described by a FieldSchema. update() rebuilds the panel
 * from the schema. An indexed field gets a label and a read-only text area listing its values one
 * per line; for a writable field, a context-menu click on it opens the modal EditIndexedValue
 * dialog and the edited array is read back. Other fields get a checkbox for booleans, or a label
 * plus either a read-only text field or a combo box of allowed values. setValue, setIndexedValue
 * and setAllowedValues store data in fields and push it into the widgets that exist, while
 * getValue reads the widgets back, so update must have built them first, which the constructor
 * does through setFieldSchema.
 */
package dorvaza.config.GUI;

import dorvaza.config.FieldSchema;
import dorvaza.util.DPT;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Editor that deals with the three possible types of values for the fields that 
 * we can represent: string, date and boolean.
 * If the field can have more than one values we use a new Dialog to hold and 
 * allow modifications to the list of the values that represent this field.
 * @see dorvaza.config.GUI.EditIndexedValue
 */
public class FieldSchemaDefaultEditor extends JPanel  implements FieldSchemaEditorInterface {

    /**
     * The schema decides whether the field is indexed or read-only, its type and whether the combo
     * box is editable; replacing it through setFieldSchema rebuilds the panel.
     */
    protected FieldSchema fieldSchema;
    protected JLabel name;
    protected JTextField valueTextField;
    protected JCheckBox valueCheckBox;
    protected JComboBox valueComboBox;
    protected JTextArea valueTextArea;
    protected JScrollPane scrollPane;
    /**
     * Last value passed to setValue for non-boolean fields; it fills the read-only text field and
     * preselects the combo box item.
     */
    protected String stringValue;
    /**
     * Items put into every combo box this editor fills, including the edit dialog's; null gives an
     * empty list.
     */
    protected String[] allowedValues;
    /**
     * Last boolean from setValue; update uses it as the initial state of a newly created checkbox.
     */
    protected boolean booleanValue;
    protected Date dateValue;
    /**
     * Values of an indexed field; the edit dialog starts from this same array and its result is
     * stored back here after it closes.
     */
    protected Object[] indexedValue;

    /**
     * Width in columns of the read-only text field.
     */
    protected static final int VALUE_WIDTH = 10;
    protected static final String DEFAULT_DATE_FORMAT = "  /  /    ";

    private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    
    public FieldSchemaDefaultEditor(FieldSchema fieldSchema) {
        setLayout(new GridBagLayout());
        // Runs update, so the components exist before any setter or getter is called.
        setFieldSchema(fieldSchema);
    }

    public Component getComponent() {
        return this;
    }

    public void setFieldSchema(FieldSchema fieldSchema) {
        this.fieldSchema = fieldSchema;
        update();
    }

    public void setValue(Object value) {
        // Indexed fields take their values only through setIndexedValue, so a single value is
        // ignored.
        if (fieldSchema.isIndexed())
            return;

        switch (fieldSchema.getType()) {
            case FieldSchema.TYPE_STRING: // string
                DPT.assertion((value instanceof String || value == null), "FieldSchemaDefaultEditor.setValue: not valid String");
                stringValue = (String) value;
                if (valueTextField != null) {
                    valueTextField.setText(stringValue);
                }
                // Reselects stringValue among the items; on a non-editable combo box a value not
                // in the list leaves the selection unchanged.
                updateValueComboBox(valueComboBox);
                break;
            case FieldSchema.TYPE_BOOLEAN: // boolean
                DPT.assertion((value instanceof Boolean || value == null), "FieldSchemaDefaultEditor.setValue: not valid boolean");
                // A null value, which the assertion above allows, is treated as false.
                booleanValue = value != null && ((Boolean) value).booleanValue();
                if (valueCheckBox != null) {
                    valueCheckBox.setSelected(booleanValue);
                }
                break;
            // Dates and any other type are handled as strings, as in the string case.
            default:
                DPT.assertion((value instanceof String || value == null), "FieldSchemaDefaultEditor.setValue: default not valid String");
                stringValue = (String) value;
                if (valueTextField != null) {
                    valueTextField.setText(stringValue);
                }
                updateValueComboBox(valueComboBox);
        }
    }

    public void setIndexedValue(Object[] indexedValue) {
        // A non-indexed field ignores an array, just as an indexed field ignores setValue.
        if (!fieldSchema.isIndexed()){
            return;
        }
        this.indexedValue = indexedValue;
        fillValueTextArea();
    }

    public Object getValue() {
        if (fieldSchema.isIndexed())
            return null;
        
        Object value = null;
        switch (fieldSchema.getType()) {
            case FieldSchema.TYPE_STRING: // string
                // A read-only field gets a text field instead of a combo box, so the value is read
                // from whichever widget update created.
                if (fieldSchema.isReadOnly())
                    value = valueTextField.getText();
                else
                    value = (String)valueComboBox.getSelectedItem();
                break;
            case FieldSchema.TYPE_BOOLEAN: // boolean
                // Reports the checkbox state as a Boolean rather than the stored booleanValue, so
                // user clicks are included.
                value = new Boolean(valueCheckBox.isSelected());
                break;
            default:
                if (fieldSchema.isReadOnly())
                    value = valueTextField.getText();
                else
                    value = (String)valueComboBox.getSelectedItem();
                break;
        }
        return value;
    }

    public Object[] getIndexedValue() {
        // A non-indexed field returns null here.
        if (!fieldSchema.isIndexed()){
            return null;
        }
        return indexedValue;
    }

    public FieldSchema getFieldSchema() {
        return fieldSchema;
    }

    public void setAllowedValues(String[] values) {
        allowedValues = values;
        // Refills the panel's combo box at once; the edit dialog reads the list when it is next
        // created.
        updateValueComboBox(valueComboBox);
    }

    protected void update() {
        // Clears the old components so repeated updates don't stack widgets; only the text area
        // survives between calls.
        removeAll();
        if (fieldSchema.isIndexed()) {
            name = new JLabel(fieldSchema.getName());
            // The text area, and so its mouse listener, is created once; the listener is added
            // only if the schema is writable on that first call.
            if (valueTextArea == null) {
                valueTextArea = new JTextArea();
                
                if (!fieldSchema.isReadOnly()) {
                    addEditDialog();
                }
            }

            Dimension dim = new Dimension(120,50);
            scrollPane = new JScrollPane();
            scrollPane.setPreferredSize(dim);
            scrollPane.getViewport().setView(valueTextArea);
            // The user cannot type in the area; changes go through the edit dialog.
            valueTextArea.setEditable(false);
            // Runs after scrollPane is assigned, since fillValueTextArea puts the area back into
            // that scroll pane's viewport.
            fillValueTextArea();

            GridBagUtilities.addComponent(this, name,
                                 0, 0, 1, 1, GridBagConstraints.NONE,
                                 GridBagConstraints.WEST, new Insets(10,20,3,0));

            GridBagUtilities.addComponent(this, scrollPane,
                             0, 1, 1, 1, GridBagConstraints.NONE,
                             GridBagConstraints.WEST, new Insets(10,20,3,0));
        } else {
            switch (fieldSchema.getType()) {
                case FieldSchema.TYPE_STRING: // string
                    name  = new JLabel(fieldSchema.getName());
                    GridBagUtilities.addComponent(this, name,
                                     0, 0, 1, 1, GridBagConstraints.NONE,
                                     GridBagConstraints.WEST, new Insets(10,20,3,0));
                    insertTypeStringComponent();
                    break;
                case FieldSchema.TYPE_DATE: // date
                    // Date fields are edited as text, with the expected day/month/year pattern
                    // appended to the label.
                    name  = new JLabel(fieldSchema.getName() + "(DD/MM/YYYY)");
                    GridBagUtilities.addComponent(this, name,
                                     0, 0, 1, 1, GridBagConstraints.NONE,
                                     GridBagConstraints.WEST, new Insets(10,20,3,0));
                    insertTypeStringComponent();
                    break;
                case FieldSchema.TYPE_BOOLEAN: // boolean
                    // Uses the stored booleanValue, so a value set earlier survives a rebuild.
                    valueCheckBox = new JCheckBox(fieldSchema.getName(), booleanValue);
                    if (fieldSchema.isReadOnly()){
                        valueCheckBox.setEnabled(false);
                    }
                    GridBagUtilities.addComponent(this, valueCheckBox,
                                     0, 0, 1, 1, GridBagConstraints.NONE,
                                     GridBagConstraints.WEST, new Insets(10,20,3,0));
                    break;
                default:
                    name  = new JLabel(fieldSchema.getName());
                    GridBagUtilities.addComponent(this, name,
                                     0, 0, 1, 1, GridBagConstraints.NONE,
                                     GridBagConstraints.WEST, new Insets(10,20,3,0));
                    insertTypeStringComponent();
                    break;
            }
        }
        repaint();
    }

    protected void insertTypeStringComponent() {
        // A null value shows as an empty read-only text field.
        String str = stringValue;
        if (str == null) {
            str = "";
        }

        if (fieldSchema.isReadOnly()){
            valueTextField = new JTextField(str, VALUE_WIDTH);
            valueTextField.setEditable(false);
            GridBagUtilities.addComponent(this, valueTextField,
                             0, 1, 1, 1, GridBagConstraints.NONE,
                             GridBagConstraints.WEST, new Insets(0, 20, 5, 0));
        } else {
            valueComboBox = new JComboBox();
            // An editable combo box lets the user type a value that is not in allowedValues.
            valueComboBox.setEditable(fieldSchema.acceptNewValues());
            updateValueComboBox(valueComboBox);
            valueComboBox.setPreferredSize(new Dimension(110,20)); 
            GridBagUtilities.addComponent(this, valueComboBox,
                             0, 1, 1, 1, GridBagConstraints.NONE,
                             GridBagConstraints.WEST, new Insets(0, 20, 5, 0));
        }
    }

    /**
     * Creates the dialog that will show up on right clicking the valueTextArea.
     */
    protected void addEditDialog() {
        valueTextArea.addMouseListener(new MouseAdapter() {
            private final FieldSchemaDefaultEditor fieldEditor = FieldSchemaDefaultEditor.this;
            public void mousePressed(MouseEvent e){
                // Popup triggers come on press on some platforms and on release on others, so both
                // events go through the same check.
                mouseReleased(e);
            }
            public void mouseReleased(MouseEvent e){
                // isPopupTrigger() on press or release detects the platform's context-menu click.
                if (e.isPopupTrigger()){
                    // The frame containing this panel becomes the dialog's owner.
                    JFrame owner = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, fieldEditor);

                    EditIndexedValue dialog = new EditIndexedValue(owner, fieldEditor);

                    // Places the dialog slightly offset from the parent window.
                    Point loc = SwingUtilities.windowForComponent(fieldEditor).getLocation();
                    loc.translate(20,20);
                    dialog.setLocation(loc);
                    // The dialog is modal, so this call returns only after the user closes it.
                    dialog.setVisible(true);

                    // Reads the dialog's result: edited cells were written into the shared array,
                    // and Add or Remove produced a new array.
                    fieldEditor.indexedValue = dialog.getIndexedValue();
                    fieldEditor.fillValueTextArea();
                }
            }
        });
    }

    protected void fillValueTextArea() {
        // With no values the text area keeps its previous text.
        if (indexedValue == null) {
            return;
        }
        valueTextArea.setText("");
        int length = indexedValue.length;
        // Joins the values with newlines and no trailing newline, so ["a","b"] shows "a" and "b"
        // on two lines.
        for (int i = 0; i < length; i++) {
            valueTextArea.append((String) indexedValue[i]);
            if (i != length - 1) {
                valueTextArea.append("\n");
            }
        }
        // Sets the text area again as the viewport's view so the scroll pane shows the refreshed
        // text.
        scrollPane.getViewport().setView(valueTextArea);
    }

    /**
     * Updates the list of the String, and if the value of stringValue not null, set it to the selected item.
     * @param comboBox the combo box to fill
     */
    protected void updateValueComboBox(JComboBox comboBox) {
        // Null when update has never created a combo box, as when only read-only or boolean
        // layouts were built.
        if (comboBox == null)
            return;
        
        // Clears the old items so refills don't duplicate the list.
        if (comboBox.getItemCount() > 0) {
            comboBox.removeAllItems();
        }

        int length = 0;
        if (allowedValues != null) {
            length = allowedValues.length;
        }

        for (int i = 0; i < length; i++) {
            comboBox.addItem(allowedValues[i]);
        }

        // setting the selected item
        if (!fieldSchema.isIndexed() && stringValue != null) {
            comboBox.setSelectedItem(stringValue);
        }
    }
}
