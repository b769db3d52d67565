package dorvaza.util.swing.table;

import dorvaza.util.swing.ComponentCache;

import java.awt.Component;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SortButtonRenderer extends JButton implements TableCellRenderer {
	    /** No State state value. */
    public final static int NONE = 0;
    /** Down state value. */
    public final static int DOWN = 1;
    /** Up state value. */
    public final static int UP = 2;
    /**
     * Column being pressed, or -1 for none.
     */
    int pressedColumn = -1;
    /**
     * Maps a column to DOWN or UP; it holds at most one entry, and any other column is NONE.
     */
    Hashtable states = new Hashtable();
    JButton downButton, upButton;

    public SortButtonRenderer() {
          this(11);
    }

    public SortButtonRenderer(int size) {
      setMargin(new Insets(0, 0, 0, 0));
      setHorizontalTextPosition(LEFT);
      BlankIcon icon = new BlankIcon();
      icon.setSize(size);
      setIcon(icon);
      downButton = new JButton();
      downButton.setMargin(new Insets(0, 0, 0, 0));
      downButton.setHorizontalTextPosition(LEFT);
      // arrow direction 0 for the down button
      BevelArrowIcon icon1 =
          new BevelArrowIcon(0, false, true);
      icon1.setSize(size);
      downButton.setIcon(icon1);
      BevelArrowIcon icon2 =
          new BevelArrowIcon(0, false, true);
      downButton.setPressedIcon(icon2);
      icon2.setSize(size);

      upButton = new JButton();
      upButton.setMargin(new Insets(0, 0, 0, 0));
      upButton.setHorizontalTextPosition(LEFT);
      // arrow direction 1 for the up button
      BevelArrowIcon icon3 =
          new BevelArrowIcon(1, false, true);
      icon3.setSize(size);
      upButton.setIcon(icon3);
      BevelArrowIcon icon4 =
          new BevelArrowIcon(1, true, true);
      icon4.setSize(size);
      upButton.setPressedIcon(icon4);
      // The arrow buttons are also shared to render every sorted header cell.
      ComponentCache.getInstance().add(upButton);
      ComponentCache.getInstance().add(downButton);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
      // Columns with no entry in states are drawn with this plain renderer.
      JButton b = this;
      Object obj = states.get(new Integer(column));
      if (obj != null) {
        if (((Integer) obj).intValue() == DOWN) {
          b = downButton;
        } else {
          b = upButton;
        }
      }

      // The trailing spaces leave room between the text and the arrow icon.
      b.setText((value == null) ? "" : value.toString() + "   ");

      boolean isPressed = (column == pressedColumn);
      b.getModel().setPressed(isPressed);
      b.getModel().setArmed(isPressed);
      ComponentCache.getInstance().add(b);
      return b;
    }

    public void setPressedColumn(int col) {
      pressedColumn = col;
    }

    public void setSelectedColumn(int col) {
         if(col < 0) return;
         Integer value = null;
         Object obj =  states.get(new Integer(col));
         if ( obj == null) {
           // The first click on a column always gives DOWN; each later click toggles between DOWN
           // and UP.
           value = new Integer(DOWN);
         } else {
          // toggle the state of the button
          if (((Integer) obj).intValue() == DOWN)
            value = new Integer(UP);
          else
            value = new Integer(DOWN);
         }
         // Clearing first keeps only one column sorted.
         states.clear();
         // set selected to this column
         states.put(new Integer(col), value);
    }
    /**
     * Get the state of a column.
     * @param column the model index of the column.
     * @return the state of the column.
     * @return SortButtonRenderer#UP - if the column state is UP
     * @return SortButtonRenderer#DOWN - if the column state is DOWN
     * @return SortButtonRenderer#NONE - if it has the NONE state (no sorted).
     */
    public int getState(int column){
        Object state = states.get(new Integer(column));
        if(state == null)
            return SortButtonRenderer.NONE;
        else
            return (((Integer) state).intValue() == DOWN) ? SortButtonRenderer.DOWN : SortButtonRenderer.UP;
    }
    /**
     * Set a column in a state.
     * The other columns are in state NONE.
     * @param column the model index of the column.
     * @param state the state for the column.
     */
     public void setState(int column, int state){
        states.clear();
        states.put(new Integer(column), new Integer(state));
     }
}
