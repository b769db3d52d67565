package dorvaza.util.swing.table;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class implement a Table model where the data asociated is a List type
 * This implements order over the columns, but the row is always the same element.
 */
public abstract class SortableListTableModel extends ListTableModel
{
    /**
     * Null until the first sort.
     */
    protected Order order;
    // CONSTRUCTOR----------------------------------------------------------
    public SortableListTableModel(List list)
    {
        super(list);
    }

    // IMPLEMENTATION-------------------------------------------------------
    /**
     * To overwrites
     */
    abstract public Comparator getComparator(int column, boolean isAscent);
    /**
     * Ordena la lista.
     */
    public void sortByColumn(int column, boolean isAscent)
    {
        setOrder(column, isAscent);
        Comparator comparator = getComparator(column, isAscent);
        // Sorts the shared list in place, so any other holder of the list sees the new order.
        Collections.sort(list, comparator);
        // Rows keep their element, so the table is rebuilt in full rather than per row.
        fireTableDataChanged();
        return;
    }
    /** Get the order object.
    */
    public Order getOrder() {
        return order;
    }
    /** Set the order of the table
    */
    public void setOrder(int column, boolean isAscent){
        // The same Order object is reused, so references obtained from getOrder stay current.
        if(order == null)
            order = new Order(column, isAscent);
        else{
            order.setColumn(column);
            order.setAscent(isAscent);
        }
    }
    /** Clase que define el orden sobre la tabla */
    public class Order{
        public int column;
        public boolean isAscent;

        public Order(int column, boolean isAscent){
            this.column = column;
            this.isAscent = isAscent;
        }
        public void setColumn(int column){
            this.column = column;
        }
        public void setAscent(boolean isAscent){
            this.isAscent = isAscent;
        }
        public int getColumn(){
            return column;
        }
        public boolean isAscent(){
            return isAscent;
        }
    }
}
