package dorvaza.olap.designer;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;

/*
 * This interface contains declarations for second level dimension editors such as Edge and Range
 */
public interface DimensionDefEditorInterface {
    /**
     * Methods shared by table-based dimension sub-editors; install and unInstall pair listener
     * setup and release.
     */
    public JTable getTable();

    public Vector getTableData();

    public void setTableData(Vector tableData);

    public JButton getApplyButton();

    public JButton getDeleteButton();

    public String[] getColumnsNames();

    public Class[] getColumnsClasses();

    public Vector getNodeTableData();

    public void install();

    public void unInstall();

}
