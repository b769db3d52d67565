/*
 * Renders the cells of the editor's table, choosing the look of each cell from the type in the
 * column's field schema. Text and unknown types appear as left-aligned text on this label,
 * passwords as one asterisk per character, and booleans on a single shared centered checkbox. Both
 * components are reused for every cell, so each call resets the text or checked state and always
 * sets the colors. A null table or a row index outside the table's rows yields null.
 */
package dorvaza.config.GUI;

import dorvaza.config.FieldSchema;
import dorvaza.util.DPT;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Componentes del render en la celdas de una tabla, TableGroupDefaultEditor.
 *
 */
class TableGroupDefaultEditorRenderer extends JLabel implements TableCellRenderer {
  protected TableGroupDefaultEditor editor;
  protected JCheckBox checkBox;

  /**
   * Both constants hold the same darker blue, so a selected cell with focus looks the same as one
   * without it.
   */
  protected static final Color HASFOCUS_BACKGROUND_COLOR = Color.blue.darker();
  protected static final Color ISSELECTED_BACKGROUND_COLOR = Color.blue.darker();

  /** @param editor Editor que requiere los servicios de este render. */
  public TableGroupDefaultEditorRenderer(TableGroupDefaultEditor editor) {
      this.editor = editor;
      setOpaque(true); //MUST do this for background to show up.
      checkBox = new JCheckBox("", false);
      checkBox.setHorizontalAlignment(SwingConstants.CENTER);
      // The checkbox must be opaque too, or the background colors set below would not show behind
      // it.
      checkBox.setOpaque(true);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
    Component c = null;

    if ( table != null && rowIndex >= 0 && rowIndex < table.getRowCount()) {
      // The view column index goes straight to the editor's schema lookup, so column N of the
      // table is rendered with schema N.
      int columnType = editor.getFieldSchema(vColIndex).getType();
      String strVal = null;
      switch( columnType ) {
      case FieldSchema.TYPE_STRING: // texto
        setHorizontalAlignment(JLabel.LEFT);
        if (value == null)
            setText("");
        else
            setText(value + "");
        c = this;
        break;
      case FieldSchema.TYPE_BOOLEAN: // booleano, se muestra como checkbox
        // Null passes the assertion; only a non-null value that is not a Boolean reports through
        // DPT.assertion.
        if (! (value instanceof Boolean))
            DPT.assertion(value instanceof Boolean || value == null,
              "dorvaza.config.GUI.TableGroupDefaultEditor"+":"+"! value instanceof Boolean" + ", =" + value);
        // A null value renders as an unchecked box.
        checkBox.setSelected((value != null) && ((Boolean) value).booleanValue());
        c = checkBox;
        break;
      case FieldSchema.TYPE_PASSWORD: // clave, se muestra con asteriscos
        setHorizontalAlignment(JLabel.LEFT);
        if (value != null){
            strVal = value + "";
            String asteriscos = "";
            // Builds one asterisk per character of the string form, so "secret" shows as "******"
            // and reveals only the length.
            for (int i=0; i<strVal.length(); i++) {
              asteriscos = asteriscos + "*";
            }
            setText(asteriscos);
        }
        else
            setText("");
        c = this;
        break;
     default:
        setHorizontalAlignment(JLabel.LEFT);
        if (value == null)
            setText("");
        else
            setText(value + "");
        c = this;
        break;
      }

      // Selected cells get white text on dark blue whether or not they have focus; the focus
      // branch sets the same colors again.
      if (isSelected) {
        c.setBackground(ISSELECTED_BACKGROUND_COLOR);
        c.setForeground(Color.white);
        if (hasFocus) {
          c.setBackground(HASFOCUS_BACKGROUND_COLOR);
          c.setForeground(Color.white);
        }
      }
      else {
        // Any cell not selected gets black on white, which also clears the colors left on the
        // shared component by a previous selected cell.
        c.setBackground(Color.white);
        c.setForeground(Color.black);
      }
    }
    return c;
  }

} // Fin de TableGroupDefaultEditorRenderer.
