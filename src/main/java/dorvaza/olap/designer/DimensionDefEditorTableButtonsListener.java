package dorvaza.olap.designer;

import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.IntegerCellEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

/**
 * Esta clase es la encargada de capturar los eventos de accion que se originan
 * al oprimir los botones de nuevo y eliminar de la tabla.
 * Si se oprime el boton nuevo se debe agregar una fila a la tabla de valores y
 * si se oprime el boton eliminar se debe verificar que haya algun elemento
 * seleccionado para quitarlo de la tabla.
 *
 */
class DimensionDefEditorTableButtonsListener implements ActionListener {
    /**
     * Editor de nivel de la dimension
     */
    public DimensionDefEditorInterface editor;
    // Clase Boolean cargada una sola vez
    static Class booleanClass;
    
    public DimensionDefEditorTableButtonsListener(DimensionDefEditorInterface editor) {
        this.editor = editor;
    }

    /**
     * Se ejecuta siempre que se quiera agregar o quitar una fila 
     * a la tabla de Valores del Nivel.  Existen dos tipos de acciones que son
     * agregar una fila a la tabla y eliminar una.  Para agregar una fila se debe
     * agregar un vector con datos por defecto a editor.getTableData().
     * Para eliminar una fila se debe quitar el correspondiente elemento de 
     * editor.getTableData().
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Any cell still being edited is committed first, so its value lands in the current row
        // before rows are added or removed and indices shift.
        JTable table = editor.getTable();
        if(table.isEditing())
            table.getCellEditor().stopCellEditing();
        String actionCommand = evt.getActionCommand();
        if(actionCommand.equals(DimensionDefEditor.NEW))
        {
            //Agrega una nueva opcion a la tabla 
            Vector vector = new Vector();
            // One default per column: "0" for integer-editor columns, Boolean.FALSE where the
            // column uses the table's default Boolean editor, and "" otherwise.
            int length = editor.getColumnsNames().length;
            for(int i = 0; i < length; i++)
                if(editor.getTable().getColumn(editor.getTable().getColumnName(i)).getCellEditor() instanceof IntegerCellEditor)
                    vector.addElement("0");
                else
		if(editor.getTable().getColumn(editor.getTable().getColumnName(i)).getCellEditor() ==
                   editor.getTable().getDefaultEditor(booleanClass == null ? (booleanClass = DimensionDefEditorTableButtonsListener.classForName("java.lang.Boolean")) : booleanClass))
                    vector.addElement(Boolean.FALSE);
                else
                    vector.addElement("");

            editor.getTableData().addElement(vector);
            int i = editor.getTableData().size();
            // The new row is appended last, so size minus one is its index.
            table.getSelectionModel().setSelectionInterval(i - 1, i - 1);
            // The event spans the old row count up to the new one, so with 3 rows before the add
            // it reports row 3 as inserted.
            table.tableChanged(new TableModelEvent(table.getModel(), table.getModel().getRowCount(), table.getModel().getRowCount(), -1, 1));
            editor.getDeleteButton().setEnabled(true);
        } else
        if(actionCommand.equals(DimensionDefEditor.DELETE))
        {
            // The selected index is kept before removal so that the selection can move to the row
            // just above the deleted one.
            int i = table.getSelectedRow();
            if(table.getSelectedRow() >= 0)
            {
                editor.getTableData().removeElementAt(table.getSelectedRow());
                if(table.getRowCount() == 0)
                    editor.getDeleteButton().setEnabled(false);
                // This cast assumes the table sits in a viewport inside a JScrollPane; any other
                // parent throws ClassCastException.
                JScrollBar vertical = ((JScrollPane)table.getParent().getParent()).getVerticalScrollBar();
                int j = vertical.getValue();
                //Elimina una opcion de la tabla                
                table.tableChanged(new TableModelEvent(table.getModel(), table.getSelectedRow(), table.getSelectedRow(), -1, -1));
                // The view scrolls up by 17 pixels for the removed row; setValue clamps a negative
                // result to the scroll bar minimum.
                vertical.setValue(j - 17);
                // Deleting row 0 selects the new first row when one is left; an emptied table
                // keeps no selection.
                if(i > 0)
                    table.getSelectionModel().setSelectionInterval(i - 1, i - 1);
                else
                if(editor.getTableData().size() > 0)
                    table.getSelectionModel().setSelectionInterval(0, 0);
                GUIUtilities.getFrame(table).repaint();
            }
        }
        // Both actions mark the definition as changed, even a delete with nothing selected.
        editor.getApplyButton().setEnabled(true);
    }

    /**
     * A missing core class is turned into an unchecked error, so callers need no checked exception
     * handling.
     */
    static Class classForName(String s) { 
        try { 
            return Class.forName(s); 
        }
	catch(ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }
}
