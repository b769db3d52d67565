package dorvaza.util.swing.table;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/** This class implement a Table model where the data asociated is a List type
 * This class use the list object to query and add rows
 */
public abstract class ListTableModel extends AbstractTableModel
{
    /**
     * May be null; getRowCount then reports 0 rows.
     */
    protected List list;

    // CONSTRUCTOR----------------------------------------------------------
    public ListTableModel(List list)
    {
        this.list = list;
    }
    // IMPLEMENTATIONS------------------------------------------------------

    public int getRowCount()
    {
        if(list != null)
            return list.size();
        return 0;
    }
    public List getList(){
        return list;
    }
}
