package dorvaza.olap.designer;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Esta clase es el AbstractTableModel que contiene los datos a ser
 * editados por la tabla de Niveles; las clases de cada columna se
 * obtienen de editor.getColumnsClasses().
 */
class DimensionDefEditorTableModel extends AbstractTableModel {

    /**
     * Rows live in editor.getTableData() as one Vector per row, with one element per column name.
     */
    public DimensionDefEditorInterface editor;
    
    public DimensionDefEditorTableModel(DimensionDefEditorInterface dde) {
	editor = dde;	
        // The node's rows are used directly; null is replaced by an empty Vector so row counts and
        // appends never see null.
        editor.setTableData(editor.getNodeTableData());
        
        if(editor.getTableData() == null)
             editor.setTableData(new Vector());
       
    }

    /**
     * Obtiene la cantidad de columnas que se utilizan en la tabla de Nivel
     */    
    public int getColumnCount() {
         return editor.getColumnsNames().length;
    }

    /**
     * Obtiene la cantidad de filas o estados que tiene la tabla.
     */    
    public int getRowCount() {
        // This reads the shared Vector each call, so rows added by the buttons listener appear
        // once it fires tableChanged.
        return this.editor.getTableData().size();
    }

    /**
     * Obtiene los datos almacenados en las columnas de un elemento
     */
    public Object getValueAt(int row, int column) {
        return ((Vector)editor.getTableData().elementAt(row)).elementAt(column);
    }

    /**
     * Obtiene el nombre de la columna.  Estos nombre se utilizan para
     * mostrarlos en las celdas de identificacion de cada columna de la tabla.
     */
    public String getColumnName(int column) {
        return editor.getColumnsNames()[column];
    }

    
    /**
     * Obtiene la clase a la cual pertenecen los datos de la columna.
     * Se utiliza para definir con que editor se debe pintar un elemento de
     * la columna.  Si el editor no define clases, se usa String.
     */
     public Class getColumnClass(int column) {
        // When classes are given, the array is indexed by column and must be at least as long as
        // getColumnsNames().
        Class vector[] = this.editor.getColumnsClasses();
        if(vector == null)
            return DimensionDefEditorTableModel.stringClass != null ? 
                                                            DimensionDefEditorTableModel.stringClass : 
                                                            (DimensionDefEditorTableModel.stringClass = DimensionDefEditorTableModel.classForName("java.lang.String"));
        else
	    return vector[column];
    }

    /**
     * Decide si un elemento es editable o no.  En este caso todos los
     * elementos son editables.
     */
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    /**
     * Se ejecuta cada vez que cambia el valor de un dato en la tabla.
     * Se utiliza para actualizar en el respectivo Vector de la tabla
     * el valor del elemento y sus datos.
     */
    public void setValueAt(Object value, int row, int column) {
        ((Vector)editor.getTableData().elementAt(row)).setElementAt(value, column);
    }

    /**
     * This is filled lazily on the first column that has no class array, then reused.
     */
    static Class stringClass;

    static Class classForName(String s) { 
        try { 
            return Class.forName(s); 
        }
	catch(ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }
    
}
