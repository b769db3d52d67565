/*
 * Keeps a group's level numbers as an int matrix with one row per level and one column per entry
 * of the columns vector. Row and column edits rebuild the arrays by copying around the changed
 * index. Each edit then fires a table event and hands the new matrix back to the group with
 * setLevels. The table's width comes from the columns vector, not from the matrix.
 */
package dorvaza.olap.designer;

import dorvaza.olap.config.RedundancyGroup;
import dorvaza.util.log.Log;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * table model for merge two fields
 * a column for every dimension
 * row for every level, the levels need to be identical
 */
class LevelsTableModel extends AbstractTableModel
{
	RedundancyGroup group;
	int[][] levels;
	Vector columns;
	boolean enabled;
	
	public LevelsTableModel(RedundancyGroup group, Vector columns) {
		enabled = true;
		this.group = group;
		levels = group.getLevels();
		this.columns = columns;
	}
	
	/**
	 * Builds an array one row longer and shifts the rows at rowIndex and after down by one; for
	 * example, with three rows and rowIndex 1, old[0] stays at 0, old[1..2] move to 2..3, and row
	 * 1 becomes a zero-filled row. rowIndex must lie between 0 and the old row count.
	 */
	public synchronized void insertRow(int rowIndex) {
		int[][] old = levels; 
		int size_old =  levels == null ? 0 : levels.length; 
		levels = new int[size_old + 1][];
		if(old != null) {
			if(rowIndex > 0) 
				System.arraycopy(old, 0, levels, 0, rowIndex);
			if(size_old > 0 && rowIndex < size_old) 
				System.arraycopy(old, rowIndex, levels, rowIndex + 1, size_old - rowIndex);
		}
		// The new row's width comes from the columns vector, so it matches the current header even
		// if existing rows differ.
		levels[rowIndex] = new int[getColumnCount()];
		fireTableStructureChanged();
		// The matrix is a new array after every edit, so the group keeps the old one unless it is
		// passed back here.
		group.setLevels(levels);
	}
	
	public synchronized void removeRow(int rowIndex) {
		int[][] old = levels; 
		int size_old =  levels == null ? 0 : levels.length; 
		// With no rows there is nothing to remove, so it returns without firing an event or
		// touching the group.
		if(size_old == 0) return;
		levels = new int[size_old - 1][];
		if(old != null) {
			if(rowIndex > 0) 
				System.arraycopy(old, 0, levels, 0, rowIndex);
			// Removing row 1 of four keeps old[0] and moves old[2..3] up to 1..2; when the last
			// row is removed, this copy is skipped.
			if(size_old > 0 && rowIndex < (size_old -1)) 
				System.arraycopy(old, rowIndex + 1, levels, rowIndex, size_old - rowIndex - 1);
		}
		fireTableStructureChanged();
		group.setLevels(levels);
	}
	
	public synchronized void columnRemoved(int colIndex) {
		int rows = levels == null ? 0 : levels.length;
		// With no rows only the header needs refreshing, so the group is left as it is.
		if(rows == 0) {
			fireTableStructureChanged();
			return;	
		}
		// The width is read from the first row, which assumes every row has the same length;
		// colIndex must be below it.
		int cols = levels[0].length;
		for(int i = 0; i < rows; i++) {
			int[] curr = levels[i];
			levels[i] = new int[cols -1];
			if(colIndex > 0)
				System.arraycopy(curr, 0, levels[i], 0, colIndex);
			if(cols > 0 && colIndex < (cols - 1))
				System.arraycopy(curr, colIndex + 1, levels[i], colIndex, cols - colIndex - 1);		
		}
		fireTableStructureChanged();
		group.setLevels(levels);
	}
	
	public synchronized void columnAdded(int colIndex) {
		int rows = levels == null ? 0 : levels.length; 
		if(rows == 0) {
			fireTableStructureChanged();
			return;	
		}
		int cols = levels[0].length;
		for(int i = 0; i < rows; i++) {
			int[] curr = levels[i];
			// Adding at colIndex 1 to a two-column row copies curr[0] to 0 and curr[1] to 2,
			// leaving a new zero at 1.
			levels[i] = new int[cols +1];
			if(colIndex > 0)
				System.arraycopy(curr, 0, levels[i], 0, colIndex);
			if(cols > 0 && colIndex < cols)
				System.arraycopy(curr, colIndex, levels[i], colIndex +1, cols - colIndex);		
		}
		fireTableStructureChanged();
		group.setLevels(levels);
	}
	
	public synchronized int getRowCount()
	{
	  return (levels == null) ? 0 : levels.length;
	}

	public synchronized int getColumnCount()
	{
	  return (columns == null) ? 0 : columns.size() ;
	}
	public Class getColumnClass(int colIndex) {
		 return Integer.class;
	}
	
	public boolean isCellEditable(int r, int c) {
		return enabled;	
	}
	
	public void setEnabled(boolean flag) {
		 enabled = flag;	
	}
	

	/**
	 * Accepts an Integer or a String that parses as an int; any other value, or a string that
	 * fails to parse, is logged and ignored, and the cell keeps its value.
	 */
	public synchronized void setValueAt(Object value, int row, int col)
	{
	  int _value;
	  if (value instanceof Integer) _value = ( (Integer) value).intValue();
	  else if (value instanceof String)
	  {
		try
		{
		  _value = Integer.parseInt( (String) value);
		}
		catch (NumberFormatException exc)
		{
		  Log.debug("Failed to parse value=" + value);
		  return;
		}
	  }
	  else
	  {
		Log.debug("Invalid Type value=" + value);
		return;
	  }
	  levels[row][col] = _value;
	 fireTableDataChanged();
	group.setLevels(levels);
	}

	public synchronized Object getValueAt(int row, int col)
	{
		return new Integer(levels[row][col]);
	}
	
	public synchronized String getColumnName(int col) {
		// A column past the vector's end, or one holding neither kind of definition, gets an empty
		// name; otherwise the name is used, or the description when the name is null.
		if(col >= columns.size()) return "";
		Object o = columns.elementAt(col);
		if(o instanceof DimensionDefUI) {
			DimensionDefUI dim = (DimensionDefUI)o;
			return dim.getName() == null ? dim.getDescription() : dim.getName();	
		} 
		if(o instanceof DateDefUI) {
			DateDefUI date = (DateDefUI)o;
			return date.getName() == null ? date.getDescription() : date.getName();	
		}
		return "";
	}


}
