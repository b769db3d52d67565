package dorvaza.o3.browser.print.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.AbstractTableModel;

/**
 * Swing table model for a 3x3 grid of header or footer cells backed by a flat array. headerMode
 * picks which property events refresh the grid and which default flag an edit clears.
 */
public class PreviewTableModel extends AbstractTableModel implements PropertyChangeListener {

    private boolean editable = true;

    private HeaderFooterObject[] data;
    private static final int rowCount = 3;
    private static final int columnCount = 3;

    private HeaderAndFooterModel headerFooterModel;
    private boolean headerMode;

    public PreviewTableModel(HeaderAndFooterModel headerFooterModel,
                             boolean headerMode) {
        this.headerFooterModel = headerFooterModel;
        this.headerMode = headerMode;
        // Registers on the shared model so its property changes repaint this table.
        headerFooterModel.addPropertyChangeListener(this);
    }


    public void propertyChange(PropertyChangeEvent event)
    {
        String propName = event.getPropertyName();
        // A header grid refreshes on "defaultHeader" and a footer grid on "headerSeparator". Any
        // other property is ignored.
        if ( headerMode && "defaultHeader".equals(propName) ||
             !headerMode && "headerSeparator".equals(propName) )
        {
            fireTableDataChanged();
        }
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Método para determinar si uma celda puede ser editada o no.
     * @param row int
     * @param column int
     * @return boolean
     */
    public boolean isCellEditable(int row, int column)
    {
        // The same flag applies to every cell, so the grid is either wholly editable or wholly
        // read only.
        return editable;
    }

    /**
     * Método para obter o valor na celda: fila x, columna y.
     * @param row int
     * @param column int
     * @return Object
     */
    public Object getValueAt(int row, int column)
    {
        // Row-major index into the flat array, e.g. row 1, column 2 gives 1*3+2 = 5. setData must
        // run first or data is null.
        return data[row*columnCount+column];
    }

    /**
     * Método para cambiar o valor na celda: fila x, columna y.
     * @param value Object
     * @param row int
     * @param column int
     */
    public void setValueAt(Object value, int row, int column)
    {
        // String.valueOf turns a null value into the text "null" rather than failing.
        String sValue = String.valueOf(value);
        data[row*columnCount+column].setText(sValue);
        // A manual edit switches off the matching default, so the custom text is used from then
        // on.
        if ( headerMode )
        {
            headerFooterModel.setUseDefaultHeader(false);
        }
        else
        {
            headerFooterModel.setUseDefaultFooter(false);
        }
    }

    public void setData(HeaderFooterObject[] data) {
        this.data = data;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

}
