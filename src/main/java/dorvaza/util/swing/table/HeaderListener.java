/*
 * Mouse handler for a table header that sorts by the clicked column: a press updates the shared
 * SortButtonRenderer's pressed and sort state, sorts the table's SortableListTableModel, and
 * re-selects the row that was selected before; a release clears the pressed look.
 */
package dorvaza.util.swing.table;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

public class HeaderListener extends MouseAdapter {
    JTableHeader   header;
    SortButtonRenderer  renderer;

    public HeaderListener(JTableHeader header, SortButtonRenderer renderer) {
      this.header   = header;
      this.renderer = renderer;
    }

    public void mousePressed(MouseEvent e) {
      // A non-default cursor, as the header shows over a column border while resizing, means the
      // press is not a sort click.
      if (header.getCursor() != Cursor.getDefaultCursor())
           return;
      // With fewer than two rows there is nothing to reorder.
      if (header.getTable().getRowCount() < 2)
           return;

      int col = header.columnAtPoint(e.getPoint());
      int modelNr = header.getTable().convertColumnIndexToModel(col);
      renderer.setPressedColumn(col);
      renderer.setSelectedColumn(col);
      header.repaint();
      if (header.getTable().isEditing())
           header.getTable().getCellEditor().stopCellEditing();
      //select the row if sorting for remembering
      Object selectedElement = null;
      // The selected element, not its index, is kept, since sorting moves it; indexOf then finds
      // its new row.
      int index = header.getTable().getSelectionModel().getMinSelectionIndex();
      if(index != -1)
           selectedElement = ((SortableListTableModel)header.getTable().getModel()).getList().get(index);

      boolean isAscent;
      // setSelectedColumn has just toggled the state: the first click on a column gives DOWN,
      // meaning ascending, and a second click gives UP, meaning descending.
      if (SortButtonRenderer.DOWN == renderer.getState(col)) {
        isAscent = true;
      } else {
        isAscent = false;
      }
      // A click beyond the last column gives no model column, so nothing is sorted.
      if(modelNr < 0) return;
      ((SortableListTableModel)header.getTable().getModel()).sortByColumn(modelNr, isAscent);
      //set selected item
      int newIndex = ((SortableListTableModel)header.getTable().getModel()).getList().indexOf(selectedElement);
      header.getTable().getSelectionModel().setSelectionInterval(newIndex, newIndex);
      return;
    }

    public void mouseReleased(MouseEvent e) {
      int col = header.columnAtPoint(e.getPoint());
      // Clearing the pressed column makes the renderer draw every header button unpressed again.
      renderer.setPressedColumn(-1); // clear
      header.repaint();
    }

}
