package dorvaza.wt.grid;

import dorvaza.util.format.FormatterUI;

/**
 * Gives the format of each value cell (row: axis 1 leaf, column: axis 0 leaf); null keeps the
 * grid's default format.
 */
public interface TableCellStyleGenerator {
    /**
     * The row comes first here, while TablePosition takes the column first.
     */
    public FormatterUI getTableCellStyle(int row, int column);
}
