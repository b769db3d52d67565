/*
 * Adapts a two-axis GridModel into a JasperReports row source, where each leaf item of the row
 * axis becomes one report row. The constructor walks the row-axis tree depth-first and stores each
 * row's heading labels in a matrix, one column per row dimension. After that, next() and
 * getFieldValue() read that matrix and ask the model's value accessor for the remaining numeric
 * columns. The rowIndex cursor is shared by both phases, so restart() must be called before the
 * same instance fills another report.
 */
package com.dorvaza.o3.portal.grid.report;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;
import dorvaza.wt.grid.AxisModel;
import dorvaza.wt.grid.AxisNodeModel;
import dorvaza.wt.grid.BasicGridDataProvider;
import dorvaza.wt.grid.BasicGridModel;
import dorvaza.wt.grid.Grid;
import dorvaza.wt.grid.GridDef;
import dorvaza.wt.grid.GridModel;

import java.awt.Dimension;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;

public class GridDataSource implements JRDataSource {
    private GridModel gridModel;
    private int columnCount;
    private int rowCount;
    private int dimensionCount;
    /**
     * Write cursor into cells while the constructor collects rows, then the read cursor for next()
     * and getFieldValue(); -1 means before the first row.
     */
    private int rowIndex;
    private int spare;
    private String[][] cells;

    public GridDataSource(GridModel gridModel) {
        this.gridModel = gridModel;
        AxisModel colAxis = gridModel.getAxisModel(0);
        AxisModel rowAxis = gridModel.getAxisModel(1);

        dimensionCount = rowAxis.getDimensionsCount();
        // Report columns are the row-axis dimensions followed by one column per column-axis leaf,
        // so 3 dimensions and 20 leaves give 23.
        columnCount = rowAxis.getDimensionsCount() + colAxis.getRoot().getLeafsCount();

        AxisNodeModel rows = rowAxis.getRoot();

        rowCount = rows.getLeafsCount();
        // One row per row-axis leaf and one label per dimension; a tree path plus its leaf label
        // must fit in dimensionCount slots or the walk writes out of bounds.
        cells = new String[rows.getLeafsCount()][dimensionCount];

	    rowIndex = 0;
        collectLeafRows(rows, cells, new Vector());
		// Reset so the first next() moves to row 0.
		rowIndex = -1;
    }


    /**
     * Go to the first row.
     */
    public void restart() {
        rowIndex = -1;
    }

    /**
     * Go to the next row.
     *
     * @return true if the movement has been successful.
     */
    public boolean next() {
       rowIndex++;
       // Once rowIndex reaches rowCount every further call keeps returning false until restart().
       return rowIndex < rowCount;
    }

    /**
     * Get the specified field value for a specified row.
     *
     * @param field field to return value.
     * @return value of the field.
     * @throws JRException field does not exists or the field value could not be retrieved.
     */
    public Object getFieldValue(JRField field) throws JRException {
        int column = parseColumnIndex(field.getName());
        if (column < dimensionCount) { //Dimension Cell
            // Requires a preceding next() that returned true; at rowIndex -1 this indexes out of
            // bounds.
            return cells[rowIndex][column];
        } else { //Value Cell
            // Value columns are numbered after the dimensions: with dimensionCount 3, field
            // Column4 reads value column 1 of the current row, boxed as a Double.
            double valueAt = gridModel.getValueAccessor().getValueAt(column - dimensionCount, rowIndex);
            return new Double(valueAt);
        }
    }

    public static void main(String[] args) {
        Log.addLogListener(new StreamLog());
        Log.setVerboseLevel(6);
        Log.debug("START");

        BasicGridDataProvider provider  = new BasicGridDataProvider(23, 65);
        GridModel gridModel  = new BasicGridModel( provider,  GridDef.getBasicGridDef(),  new int[] {3},  new int[] {0,1,2});
        JFrame f  = new JFrame("Test");
        Grid grid  = new Grid( gridModel );
        grid.setMinimumSize( new Dimension(300,200) );
        f.setSize(new Dimension(430, 400));

        GridDataSource grid2d = new GridDataSource(gridModel);

        try {
            HashMap parameters = new HashMap();
            JasperManager.runReportToPdfFile("F:\\pruebaReport.jasper", "F:\\salida.pdf", parameters, grid2d);
            // The PDF run consumed every row; without this the fill below would get false from its
            // first next() and produce an empty report.
            grid2d.restart();
            JasperPrint jPrint = JasperFillManager.fillReport(JasperManager.loadReport("F:\\pruebaReport.jasper"), parameters, grid2d);
            JasperExportManager.exportReportToHtmlFile(jPrint, "F:\\salida.html");
            grid2d.restart();

            File file = new File("F:\\pruebaReport.jasper");
            File xlsFile = new File("F:\\","salida.xls");
            JRXlsExporter exporter = new JRXlsExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, xlsFile.toString());
            // Keeps all pages on a single sheet instead of one sheet per page.
            exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
            exporter.exportReport();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private int parseColumnIndex(String name) {
        int index = -1;
        // Strips the first occurrence of Column and parses the rest, so Column12 gives 12; any
        // other leftover text makes parseInt throw NumberFormatException rather than JRException.
        return Integer.parseInt(name.replaceFirst("Column", ""));
    }

    /**
     * Depth-first walk where row holds the labels of the current node's ancestors; each item of a
     * leaf node emits one matrix row, at the slot given by the instance rowIndex cursor, holding
     * that path followed by the item's own label.
     */
    private void collectLeafRows(AxisNodeModel rows, String[][] matrix, Vector row) {
        int currentDepth;
        if (!rows.isLeaf()) {
            for (int i = 0; i < rows.getItemsCount(); i++) { //Each subnode
                row.addElement(rows.getItemLabel(i));
                collectLeafRows(rows.getItemChild(i), matrix, row);
                // Popping the label after recursion keeps the path equal to the ancestors of the
                // current node. The last element is removed by position, so a label repeated at
                // two levels leaves the ancestor entry in place.
                row.removeElementAt(row.size() - 1);
            }
        } else {
            for (int i = 0 ; i < rows.getItemsCount(); i++) { //Each dimension
                for (currentDepth = 0; currentDepth < row.size(); currentDepth++) { //Each "rowGroup"
                    matrix[rowIndex][currentDepth] = (String)row.elementAt(currentDepth);
                }
                // currentDepth now equals the path length, so the item's label lands just after
                // its ancestors: with path [A, B] and item C the row becomes A, B, C.
                matrix[rowIndex][currentDepth] = rows.getItemLabel(i);
                rowIndex++;
            }
        }
    }
}
