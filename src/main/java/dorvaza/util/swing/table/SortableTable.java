package dorvaza.util.swing.table;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table whose column headers sort the rows when clicked and can show tooltips.
 */
public class SortableTable extends JTable {
    public SortButtonRenderer rendererHeader;
    public ToolTipHeader header;

    public SortableTable(javax.swing.table.TableModel tm) {
        this(tm, 11);
    }
    public SortableTable(javax.swing.table.TableModel tm, int h) {
        super(tm);
        setDoubleBuffered(true);
        setShowGrid(true);
        // Columns keep their widths, so a wide table scrolls horizontally instead of shrinking.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // h sets the size of the header's sort icons; 11 by default.
        rendererHeader = new SortButtonRenderer(h);
        header = new ToolTipHeader(getColumnModel());
        // No shared tooltip at first, so setToolTipStrings can supply one per column.
        header.setToolTipText(null);
        setTableHeader(header);
        TableColumnModel tcm   = getColumnModel();
        int tcmCount = tcm.getColumnCount();
        // Only the columns present now get the sort renderer; columns added later do not.
        for (int i = 0; i < tcmCount; i++) {
                tcm.getColumn(i).setHeaderRenderer(rendererHeader);
        }
        // The sort listener casts the model to SortableListTableModel, so other models fail on a
        // header click.
        header.addMouseListener(new HeaderListener(header, rendererHeader));

        // Columns can't be reordered by dragging.
        getTableHeader().setReorderingAllowed(false);
        // The user may resize the columns.
        getTableHeader().setResizingAllowed(true);
	}
    /** Reset the state for the button that are asociated to the header
     */
    public void resetButtonSort(){
        // Column -1 matches no real column, so after this every column reads NONE.
        getRendererHeader().setState(-1, SortButtonRenderer.NONE);
        getHeader().repaint();
    }

     public SortButtonRenderer getRendererHeader() {
         return rendererHeader;
     }

     public JTableHeader getHeader() {
         return header;
     }

    /**
     * Sets an array of tooltip-strings for column headers. The strings are used
     * during rendering to create tooltips. (value at index 0 corresponds to the
     * column at index 0)
     * @param toolTipStrings an array of strings that are used in header-tooltips
     */
     public void setToolTipStrings(String[] toolTipStrings) {
        header.setToolTipStrings(toolTipStrings);
    }
    public void setToolTipHeader(String p){
        header.setToolTipText(p);
    }
}
