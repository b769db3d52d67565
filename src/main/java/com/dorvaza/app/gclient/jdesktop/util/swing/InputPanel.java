package com.dorvaza.app.gclient.jdesktop.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is a specialized panel for gathering data from the user. It consists of row of
 * fields that the user fills in (or selects from, in the case of a combogbox) to provide
 * the desired data.
 */
public class InputPanel extends JPanel
{

    /** Field representing a free-form text field */
    public static final int TEXT_FIELD_TYPE = 1;

    /** Field representing a combo box where the user cannot input free-form text */
    public static final int COMBO_BOX_TYPE = 2;

        /** Field representing a checkbox */
    public static final int CHECK_BOX_TYPE = 3;

// Optional button fields to the right of the editable fields...

    /** Button that allows user to select an image for browsing */
    public static final int IMAGE_CHOOSER = 11;

    /** Button that allows user to select an executable for browsing */
    public static final int EXECUTABLE_CHOOSER = 12;

    /** The vector of Field objects in the panel */
    private Vector fields;

    /**
     * Creates can empty input panel.
     */
    public InputPanel()
    {
        // Rows are laid out on a grid: the label in column 0, the input in column 1, and the
        // optional chooser button in column 2.
        super();
        setLayout(new GridBagLayout());
        fields = new Vector();
        // Set a nice etched border
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                     BorderFactory.createEmptyBorder(5,5,5,5)));
    }

    /**
     * Adds a new row to the end of the panel.
     *
     * @param label the label for the input field
     * @param type the field type to create
     */
    public void addField(String label, int type)
    {
        // An unknown type makes createField return null, and addRow then throws
        // NullPointerException on getInput.
        Field field = createField(type);
        addRow(label, field, null, fields.size());
    }

    /**
     * Adds a new row to the end of the panel.
     *
     * @param label the label for the input field
     * @param type the field type to create
     * @param buttonType the type of the button to create
     */
    public void addField(String label, int type, int buttonType)
    {
        Field field = createField(type);
        // The row index equals the field's position in fields, so the button's callback can look
        // the field up by that index.
        int row = fields.size();
        addRow(label, field, createChooserButton(row, buttonType), row);
    }

    /**
     * Returns the data value associated with the field
     *
     * @param index the index of the field
     */
    public Object getFieldValue(int index)
    {
        // Text fields return a String, combo boxes the selected item, and check boxes a Boolean.
        Field field = (Field) fields.get(index);
        return(field.getValue());
    }

    /**
     * Sets the data value associated with the field
     *
     * @param index the index of the field
     */
    public void setFieldValue(int index, Object value)
    {
        Field field = (Field) fields.get(index);
        field.setValue(value);
    }

    /**
     * Adds a data value to the field. May be used for combo box
     * fields.
     *
     * @param index the index of the field
     */
    public void addFieldValue(int index, Object value)
    {
        Field field = (Field) fields.get(index);
        field.addValue(value);
    }

    /**
     * Opens an image file chooser. Used primarily internally
     * by clients of InputPanel
     *
     * @param index the index of the field
     */
    void browseImage(int index)
    {
        Field field = (Field) fields.get(index);
        // Replace the image with what was browsed, if a file was chosen
        String result = ImageFileChooser.chooseImage(this, (String) field.getValue());
        // Null means the dialog was cancelled, so the current value is kept.
        if (result != null) {
            field.setValue(result);
        }
    }

    /**
     * Opens an executable file chooser. Used primarily internally
     * by clients of InputPanel
     *
     * @param index the index of the field
     */
    void browseExecutable(int index)
    {
        Field field = (Field) fields.get(index);
        // Replace the executable with what was browsed, if a file was chosen
        String result = ExecutableFileChooser.chooseExecutable(this, (String) field.getValue());
        if (result != null) {
            field.setValue(result);
        }
    }

    /**
     * Adds a new row; creates the label for the field and puts it into the panel.
     * Adds the Field and chooser button into the panel, if they are provided.
     */
    private void addRow(String label, Field field, JLabel button, int row)
    {
        // Add field to internal list
        fields.add(field);
        // Add label with field to left side of panel
        add(new JLabel(label), new GridBagConstraints(0,row,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
                                                      new Insets(row == 0 ? 10 : 5,5,5,5),0,0));
        // Weight 1 on the input column pulls spare width into it, keeping labels and buttons at
        // their natural size.
        add(field.getInput(), new GridBagConstraints(1,row,1,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                                                      new Insets(row == 0 ? 10 : 5,5,5,5),0,0));
        // Add optional button to right side of panel
        if (button != null) {
            // No left inset, so the button sits right against its input.
            add(button, new GridBagConstraints(2,row,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
                                               new Insets(row == 0 ? 10 : 5,0,5,5),0,0));
        }
    }

    /**
     * Creates the field based on provided type
     */
    private Field createField(int type)
    {
        Field field = null;
        switch(type) {
            case TEXT_FIELD_TYPE:
                field = new Field() {
                          // 32 columns sets the preferred width of the text input.
                          private JTextField textField = new JTextField(32);
                          public void setValue(Object obj) {
                              textField.setText((String) obj);
                          }

                          public void addValue(Object obj) {
                              // For text fields, adding a value replaces the text, the same as
                              // setValue.
                              textField.setText((String) obj);
                          }

                          public Object getValue() {
                              return(textField.getText());
                          }

                          public Component getInput() {
                              return(textField);
                          }
                      };

                break;
            case COMBO_BOX_TYPE:
                field = new Field() {
                          private JComboBox comboBox = new JComboBox();
                          public void setValue(Object obj) {
                              comboBox.setSelectedItem(obj);
                          }

                          public void addValue(Object obj) {
                              comboBox.addItem(obj);
                          }

                          public Object getValue() {
                              return(comboBox.getSelectedItem());
                          }

                          public Component getInput() {
                              return(comboBox);
                          }
                      };
                break;
            //no need for add & get: check only given or not
            case CHECK_BOX_TYPE:
                field = new Field() {
                          private JCheckBox checkBox = new JCheckBox();
                          public void setValue(Object obj) {
                              // Needs a Boolean; anything else throws ClassCastException and null
                              // throws NullPointerException.
                              checkBox.setSelected( ((Boolean)obj).booleanValue());
                          }

                          public void addValue(Object obj) {
                          }

                          public Object getValue() {
                              // Autoboxed into a Boolean.
                              return(checkBox.isSelected());
                          }

                          public Component getInput() {
                              return(checkBox);
                          }
                      };
                break;

            // Unknown types fall through and return null.
            default :
        }
        return(field);
    }

    /**
     * Creates the chooser button based on provided type
     */
    private JLabel createChooserButton(final int index, int type)
    {
        final Font font = new Font("SansSerif", Font.BOLD, 12);
        // A JLabel painted as a small raised box with "..." rather than a JButton; it reacts only
        // to mouse presses, never to the keyboard.
        JLabel button = new JLabel() {
            public void paint(Graphics g) {
                // Uses the clip bounds, so a partial repaint draws the box to the size of the
                // clipped area rather than the whole label.
                Rectangle bounds = g.getClipBounds();
                // My 3D button
                g.setColor(Color.white);
                g.drawRect(1,1,bounds.width-1,bounds.height-1);
                g.setColor(Color.darkGray);
                g.drawRect(0,0,bounds.width-1,bounds.height-1);
                g.setColor(Color.black);
                g.setFont(font);
                g.drawString("...",6,14);
            }
        };
        // A fixed 21x21 size matches the text drawn at 6,14 in 12-point bold.
        Dimension dims = new Dimension(21,21);
        button.setPreferredSize(dims);
        button.setMinimumSize(dims);
        button.setMaximumSize(dims);
        switch(type) {
            case IMAGE_CHOOSER:
                button.addMouseListener(new MouseAdapter() {
                                            private final int rowIndex = index;
                                            // Fires on press, not click, so the chooser opens even
                                            // if the mouse is released outside the button.
                                            public void mousePressed(MouseEvent e) {
                                                browseImage(rowIndex);
                                            }
                                        });
                break;
            case EXECUTABLE_CHOOSER:
                button.addMouseListener(new MouseAdapter() {
                                            private final int rowIndex = index;
                                            public void mousePressed(MouseEvent e) {
                                                browseExecutable(rowIndex);
                                            }
                                        });
                break;
            // Unknown button types return a button that does nothing.
            default :
        }
        return(button);
    }

    /** Internal interface field describing a user-inputtable field */
    private interface Field {
        public void setValue(Object obj);
        public void addValue(Object obj); // may be void method for unused implementation
        public Object getValue();
        public Component getInput();
    }
}
