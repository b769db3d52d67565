package dorvaza.config.GUI;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupManager;
import dorvaza.config.TableGroup;
import dorvaza.util.log.Log;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This is the model for group editor.
 *
 */
class TableGroupDefaultEditorModel extends AbstractTableModel
{

    /**
     * Table editor that holds this model.
     */
    protected TableGroupDefaultEditor editor;

    /**
     * Stored data table. Its instanciated only whenever the editor refresh
     * itself.
     */
    protected Vector tableData;

    /**
     * Header for table, setted just once in init method. But it is retrieved
     * from editor object.
     */
    protected String[] columnNames;

    /**
     * Contructor.
     * @param editor editor that own this model.
     */
    public TableGroupDefaultEditorModel(
        TableGroupDefaultEditor editor)
    {
        // The editor must already have its field name arrays built and its group set; init reads
        // both.
        this.editor = editor;
        init();
    }

    /**
     * Number ot fields/record.
     * @return column count.
     */
    public int getColumnCount()
    {
        // The column count follows the editor's showable name list. The hidden subclass presumably
        // overrides this to use the hidden names.
        return editor.getFieldSchemaNames().length;
    }

    /**
     * Row count counts the size of tableData object. 
     * @return row count
     */
    public int getRowCount()
    {
        return tableData.size();
    }

	/**
	 * Method retuens the selected row, that is an array of values.
	 * @param row row number, from 0 to n.
	 * @return retrieved object row.
	 */
	public Object[] getRowAt(int row)
	{
		return (Object[])tableData.elementAt(row);
	}
	
    /**
     * Gets the value in (row, col) coordinates.
     * @param row row of value.
     * @param col column of value.
     * @return value in selected table.
     */    
    public Object getValueAt(int row, int col)
    {
        // rows out of range give null
        Object ret = null;
        
        // Rows out of range return null instead of throwing; the column is not range checked.
        if (row >= 0 && row < getRowCount())
        {
            ret = ((Object[]) tableData.elementAt(row))[col];
        }

        return ret;
    }


    /**
     * Gets the name of the column depending on field information.
     * @param i column
     * @return column name.
     */    
    public String getColumnName(int i)
    {
        return columnNames[i];
    }

    /**
     * Gets the column class.
     * @param i column.
     * @return String class for every column.
     */    
    public Class getColumnClass(int i)
    {
        // Every column reports String, including checkbox and numeric ones, so renderers and
        // editors come from setColumnSettings, not from the class.
        return "".getClass();
    }

    /**
     * Determine if a cell is editable or not.
     * @param row row.
     * @param col column
     * @return false if the column's field is read only, true otherwise.
     */    
    public boolean isCellEditable(int row, int col)
    {
        // Uses the showable schema for col, so it only applies to the visible model.
        if ((editor.getFieldSchema(col)).isReadOnly())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Sets a value on table.
     * @param value value to put on table.
     * @param row index row.
     * @param col index column.
     */    
    public void setValueAt(Object value, int row, int col)
    {
            ((Object[]) tableData.elementAt(row))[col] = value;
            // The whole table is reported as changed, not just one cell, so every row is
            // repainted.
            fireTableDataChanged();
    }

    /**
     * Init method assumes that the editor is not null.
     */
    protected void init()
    {
        initColumnNames();
        refresh();
    }

    /**
     * Rebuilds the table data from the groups of the edited group.
     */
    protected void refresh()
    {
		int rowCountOld = 0;
		if (tableData != null)
		{
			// The old count is kept for comparison with the new row count.
			rowCountOld = getRowCount();
		}
        tableData = new Vector();

        for (int i = 0;
            i < ((TableGroup)this.editor.getGroup()).getGroups().size(); i++)
        {
            addTableDataElement (
                (Group)((TableGroup)this.editor.getGroup()).getGroups().elementAt(i));
        }

		// enforces all rows have been changed.
        JTable table = editor.table;
		int rowCountNew = tableData.size();
		int max = Math.max(rowCountOld, rowCountNew);
		
		// Reports a full data change, so the table adjusts its size and selection to the new row
		// count.
		TableModelEvent tme = new TableModelEvent(this);
		table.tableChanged(tme);
    }

    /**
     * Inserts a row with the default values of a new element group.
     * @param i index of the new row.
     */
    protected void insertRow(int i)
    {
		// An index equal to the row count appends; anything outside 0..rowCount is ignored.
		if (i < 0 || i > getRowCount())
		{
			return;
		}

        Object[] object = new Object[getColumnCount()];
        
        Group group = ((TableGroup) editor.getGroup()).getNewElementGroup();
        
        // creates a new group with default values.
        Enumeration it = group.getSchema().getFields();
        int pos = 0;
        GroupManager groupManager = new GroupManager(group);

        while (it.hasMoreElements())
        {
            FieldSchema fieldSchema = (FieldSchema)it.nextElement();
            Object value = null;
			// Only showable fields fill the array, in schema order, matching the columns. For a
			// model with hidden-field columns this filter must agree with its own field list.
			if (fieldSchema.isShowable())
			{
	            switch (fieldSchema.getType())
	            {
	                case FieldSchema.TYPE_STRING:
	                    value = groupManager.getStrValue(fieldSchema.getName());
	                    break;

	                case FieldSchema.TYPE_BOOLEAN:
	                    value = group.getValue(fieldSchema.getName());
	                    break;
	                default:
	                    value = groupManager.getStrValue(fieldSchema.getName());
	                    break;
	            }

            object[pos] = value;
        
			pos++;
			}
        }

        tableData.insertElementAt(object, i);

        // insert the field in the table.
        JTable table = editor.table;
        // The range is just the new index.
        fireTableRowsInserted(i, i);

        // Row 0 is left for the caller to select.
        if (i != 0)
        {
            table.getSelectionModel().setSelectionInterval(i, i);
        }
    }

    /**
     * Removes a particular element row from table.
     * @param row row to remove.
     * @return returns true if row was remove.
     */
    protected boolean removeRow(int row)
    {
        if (row < 0 || row >= getRowCount())
       	{
           	return false;
       	}
        
        if (!(editor.getGroup() instanceof TableGroup))
        {
            return false;
        }

        // The group decides, given the current rows, whether this row may go; a refusal leaves the
        // model unchanged.
        if (!((TableGroup)editor.getGroup()).canRemove(tableData, row))
        {
            return false;
        }

        tableData.removeElementAt(row);
        JTable table = editor.table;

        // forces internal update of table model data.
        fireTableRowsDeleted(row, row);

        // The selection moves to the row above, or to the new first row when row 0 was removed.
        if (row > 0)
        {
            table.getSelectionModel().setSelectionInterval(row - 1, row - 1);
        }
        else if (table.getRowCount() > 0)
        {
            table.getSelectionModel().setSelectionInterval(0, 0);
        }
        
        return true;
    }

    /**
     * Table data getter.
     * @return table data.
     */
    protected Vector getTableData()
    {
        return tableData;
    }

    /**
     * Table data setter. Be very careful when use it.
     * @param aTableData table data.
     */
    protected void setTableData(Vector aTableData)
    {
        // The row length and order must match getColumnCount and the field name order, or reads
        // and apply will misalign.
        tableData = aTableData;
    }

    /**
     * Adds a row to table data.
     * @param group group whose values are added as a row.
     */
    protected void addTableDataElement(
        Group group)
    {
        Object value;
        GroupManager groupManager = new GroupManager(group);
        // This should add only showable columns
        Object[] field = new Object[editor.getFieldSchemaNames().length];

        for (int i = 0; i < editor.getFieldSchemaNames().length; i++)
        {
            value = null;
            FieldSchema fieldSchema = group.getSchema().getFieldSchema(editor.getFieldSchemaNames()[i]);

            if (fieldSchema.isIndexed())
            {
                Log.error("dorvaza.config.GUI.TableGRoupDEfaultEdit" +
                    "orModel.refresh: field is indexed");
            }
            else
            {
                switch (fieldSchema.getType())
                {
                    case FieldSchema.TYPE_STRING:
                        value = groupManager.getStrValue(fieldSchema.getName());
                        break;

                    case FieldSchema.TYPE_BOOLEAN:
                        value = group.getValue(fieldSchema.getName());
                        break;
                    default:
                        value = groupManager.getStrValue(fieldSchema.getName());
                        break;
                }
            }
            field[i] = value;
        }

        tableData.addElement(field);
    }

    /**
     * This method parse the fields and retrieve the columnNames
     */
    private void initColumnNames()
    {
        // Labels come from showable fields in schema order, so header i matches column i of the
        // visible model.
        Enumeration it = editor.getGroup().getSchema().getFields();
		FieldSchema fieldSchema;
        int posicion = 0;

		Vector showableFields = new Vector();
		
        while (it.hasMoreElements())
        {
			fieldSchema = (FieldSchema)it.nextElement();
		
			if (fieldSchema.isShowable())
			{
				showableFields.addElement(fieldSchema);
            }
			
			posicion++;
        }

		columnNames = new String[showableFields.size()];
		
		for (int i = 0; i < columnNames.length; i++)
		{
			columnNames[i] = ((FieldSchema)showableFields.elementAt(i)).getLabel();
		}
    }
}
