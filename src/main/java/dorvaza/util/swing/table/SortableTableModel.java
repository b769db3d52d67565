package dorvaza.util.swing.table;

import javax.swing.table.DefaultTableModel;

public class SortableTableModel extends DefaultTableModel{
    TableSorter sorter;
    int[] rowIndexes;

    public Object getValueAt(int row, int column)
	{
      // Maps the view row to the underlying row when an index map is set.
      row = (rowIndexes != null) ? rowIndexes[row] : row;
        return null;
	}

	public void setValueAt(Object value, int row, int column)
	{
	  row = (rowIndexes != null) ? rowIndexes[row] : row;
	}
    /**
     * Gets and index for de row to manejer correctly the sort (method getValueAt y setValueAt)
     */
     public int getRowIndex(int row){
         // Identity mapping when no index map has been built.
         return (rowIndexes != null) ? rowIndexes[row] : row;
     }
    /**
     * Ordena el modelo por la columna dada.
     * @param column indica el numero de la columna por el cual se quiere ordenar el modelo
     * @param asc indica si el orden es ascendente o descendente (asc = true, ascendente, asc = false descendent
     */
     public void sortByColumn(int column, boolean asc){
         if(sorter == null){
             // The sorter is created on the first sort and reused.
             sorter = new TableSorter(this);
         }
         sorter.sort(column, asc);
         fireTableDataChanged();
     }
    /**
     * Default mapped relation
     */
     public int[] getIndexes(){
        int rowCount = getRowCount();
        // The map is rebuilt as identity whenever the row count changes, so any earlier order is
        // lost.
        if(rowIndexes == null || rowIndexes.length != rowCount){
            rowIndexes = new int[rowCount];
            for(int i=0; i< rowCount; i++)
                rowIndexes[i] = i;
        }
        return rowIndexes;
     }

}
