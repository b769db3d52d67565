/*
 * A panel wrapping a JTable in a scroll pane. Its rows come from the table model held by its
 * XTableModel, and its columns are rebuilt by buildColumns from the XTableColumnModel array plus
 * the per-column arrays of names, keys, widths, masks and flags. Each column setter stores its
 * value and rebuilds the columns at once, so these setters can be called in any order. addRow and
 * deleteSelectedRow change the children of the array root, and refresh rebuilds the columns,
 * reloads the rows and reports the new row count.
 */
package com.dorvaza.edf.tech.jeff.ui.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.components.JeffTableModel;
import com.dorvaza.edf.tech.jeff.ui.Option;
import com.dorvaza.edf.tech.jeff.ui.XControl;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;
import com.dorvaza.edf.tech.jeff.ui.combo.XComboBox;

import dorvaza.util.log.Log;

/**
 * A table bound to the children an item has of one name (its ref, such as "data.dataConcept1");
 * each column shows an item of the row by its ref. Columns are given either as
 * XTableColumnModels or as refs with editor classes; headers are the form's labels of the
 * column keys (or the column names), followed by their short descriptions. Reading the rows again
 * is told on the JTable as a "rowCount" property change.
 */
public class XTable extends JPanel implements XControl {

  /**
   * The binding; the JTable is built over the same table model this binding reloads.
   */
  private XTableModel model = new XTableModel(this);
  private JTable table = new JTable(model.getTableModel());
  private JScrollPane scroll = new JScrollPane(table);
  /**
   * Null until columns are set; buildColumns does nothing while it is null.
   */
  private XTableColumnModel[] columns;
  /**
   * Each array below is read by column index; a null array, a missing index or a null entry leaves
   * that column at its default.
   */
  private String[] columnKeys;
  private String[] columnNames;
  private String[] shortDescriptions;
  private String[] columnWidths;
  private boolean[] showLabels;
  private boolean[] resizing;
  private String[] outputMask;
  /**
   * Read only by addRow and deleteSelectedRow; both default to allowed.
   */
  private boolean addAllowed = true;
  private boolean deleteAllowed = true;

  public XTable() {
    super(new BorderLayout());
    add(scroll, BorderLayout.CENTER);
  }

  public XControlModel getXControlModel() {
    return model;
  }

  public JTable getTable() {
    return table;
  }

  public void setRef(String ref) {
    model.setRef(ref);
  }

  public void setColumsObject(XTableColumnModel[] columns) {
    this.columns = columns;
    buildColumns();
  }

  public void setColumnsRef(String[] refs) {
    // Columns made from bare refs have no editor class and no renderer class.
    columns = new XTableColumnModel[refs.length];
    for (int i = 0; i < refs.length; i++)
      columns[i] = new XTableColumnModel(refs[i], null, null);
    buildColumns();
  }

  public void setEditorClasses(String[] classes) {
    // Only the first min(columns, classes) columns change, and each keeps its ref and renderer;
    // with 3 columns and 2 classes, column 2 keeps its old editor. If no columns are set yet,
    // nothing changes.
    for (int i = 0; columns != null && i < columns.length && i < classes.length; i++)
      columns[i] = new XTableColumnModel(columns[i].getRef(), classes[i], columns[i].getRendererClass());
    buildColumns();
  }

  public void setColumnKeys(String[] keys) {
    columnKeys = keys;
    buildColumns();
  }

  public void setColumnNames(String[] names) {
    columnNames = names;
    buildColumns();
  }

  public void shortDescription(String[] descriptions) {
    shortDescriptions = descriptions;
    buildColumns();
  }

  public void setColumnWidths(String[] widths) {
    columnWidths = widths;
    buildColumns();
  }

  public void setShowLabels(boolean[] showLabels) {
    this.showLabels = showLabels;
    buildColumns();
  }

  public void setResizingAllowed(boolean[] resizing) {
    this.resizing = resizing;
    buildColumns();
  }

  /** Patterns (java.text.DecimalFormat) the numeric cells of each column are shown with. */
  public void setOutputMask(String[] outputMask) {
    this.outputMask = outputMask;
    buildColumns();
  }

  public void setReadOnly(boolean readOnly) {
    model.getTableModel().setReadOnly(readOnly);
  }

  /**
   * Disabling the JTable makes it look read-only, while setReadOnly instead stops edits in the
   * table model.
   */
  public void setShowReadOnly(boolean showReadOnly) {
    table.setEnabled(!showReadOnly);
  }

  public void setShowTableHeader(boolean show) {
    // Passing null removes the header view from the scroll pane.
    scroll.setColumnHeaderView(show ? table.getTableHeader() : null);
  }

  public void setAddAllowed(boolean addAllowed) {
    this.addAllowed = addAllowed;
  }

  public void setDeleteAllowed(boolean deleteAllowed) {
    this.deleteAllowed = deleteAllowed;
  }

  public void setAutoResizeMode(int mode) {
    table.setAutoResizeMode(mode);
  }

  public void setHorizontalScrollBarPolicy(int policy) {
    scroll.setHorizontalScrollBarPolicy(policy);
  }

  public void setBackground(Color color) {
    super.setBackground(color);
    // Field initialisers run after the JPanel constructor, so a call made during construction
    // finds scroll still null.
    if (scroll != null)
      scroll.getViewport().setBackground(color);
  }

  public void stopCellEditing() {
    // Commits a pending cell edit; when no cell is being edited, nothing is done.
    if (table.getCellEditor() != null)
      table.getCellEditor().stopCellEditing();
  }

  /** Adds a row item (named as the ref's last step) to the array root. */
  public void addRow() {
    JeffTableModel tableModel = model.getTableModel();
    // Nothing happens when adds are disallowed or when there is no array root yet.
    if (addAllowed && tableModel.getArrayRoot() != null)
      tableModel.getArrayRoot().addChild(com.dorvaza.edf.core.xml.PathAPI.stepName(tableModel.getRowName()));
  }

  public void deleteSelectedRow() {
    JeffTableModel tableModel = model.getTableModel();
    ModelItem row = tableModel.getRowItem(table.getSelectedRow());
    // A null row item, as when nothing matches the selection, deletes nothing.
    if (deleteAllowed && row != null)
      tableModel.getArrayRoot().removeChild(row);
  }

  /**
   * Picks the header in this order: the column name; else the form's label of the column key, or
   * the key itself before the table is bound to a form; else the column ref, or empty when
   * showLabels is false for that column. A short description is appended with no separator, so a
   * label "Amount" and a description " (EUR)" give "Amount (EUR)". A null label from the form
   * falls through to the ref.
   */
  private String header(int i) {
    String header = columnNames != null && i < columnNames.length ? columnNames[i] : null;
    FormModelImpl form = model.getFormModel();
    if (header == null && columnKeys != null && i < columnKeys.length && columnKeys[i] != null)
      header = form == null ? columnKeys[i] : form.getLabel(columnKeys[i]);
    if (header == null)
      header = showLabels != null && i < showLabels.length && !showLabels[i] ? "" : columns[i].getRef();
    if (shortDescriptions != null && i < shortDescriptions.length && shortDescriptions[i] != null)
      header = header + shortDescriptions[i];
    return header;
  }

  private void buildColumns() {
    if (columns == null)
      return;
    String[] refs = new String[columns.length];
    String[] headers = new String[columns.length];
    for (int i = 0; i < columns.length; i++) {
      refs[i] = columns[i].getRef();
      headers[i] = header(i);
    }
    // Runs before the JTable columns are adjusted, so the widths and renderers apply to the new
    // refs; the loop is bounded by both counts in case they differ.
    model.getTableModel().setColumns(refs, headers);
    for (int i = 0; i < columns.length && i < table.getColumnModel().getColumnCount(); i++) {
      TableColumn column = table.getColumnModel().getColumn(i);
      if (columnWidths != null && i < columnWidths.length && columnWidths[i] != null)
        column.setPreferredWidth(Integer.parseInt(columnWidths[i].trim()));
      if (resizing != null && i < resizing.length)
        column.setResizable(resizing[i]);
      // A renderer class takes precedence over an output mask. It needs a public no-argument
      // constructor; a class that fails to load or create is logged at debug level and leaves the
      // default renderer.
      String renderer = columns[i].getRendererClass();
      if (renderer != null) {
        try {
          TableCellRenderer cellRenderer = (TableCellRenderer) Class.forName(renderer).newInstance();
          // XTableCellRenderers also receive the binding and their column model.
          if (cellRenderer instanceof XTableCellRenderer)
            ((XTableCellRenderer) cellRenderer).setXTableModel(model, columns[i]);
          column.setCellRenderer(cellRenderer);
        } catch (Exception e) {
          Log.debug("Can't create the renderer " + renderer, e);
        }
      } else if (outputMask != null && i < outputMask.length && outputMask[i] != null) {
        // Each masked cell is parsed as a double and then formatted, so the mask "#,##0.00" shows
        // "1234.5" as "1,234.50" in an English locale. Text that is not a number is shown
        // unchanged.
        final java.text.DecimalFormat format = new java.text.DecimalFormat(outputMask[i]);
        column.setCellRenderer(new javax.swing.table.DefaultTableCellRenderer() {
          protected void setValue(Object value) {
            try {
              super.setValue(value == null ? null : format.format(Double.parseDouble(value.toString())));
            } catch (NumberFormatException e) {
              super.setValue(value);
            }
          }
        });
      }
      // Only an editor class that names XComboBox gets a combo editor here; any other editor class
      // leaves the default editor.
      if (XComboBox.class.getName().equals(columns[i].getEditorClass()))
        column.setCellEditor(new DefaultCellEditor(new JComboBox()) {
          public java.awt.Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int row, int col) {
            // The single combo box is refilled on every edit from that row's cell, so each row can
            // offer different options.
            JComboBox combo = (JComboBox) getComponent();
            combo.removeAllItems();
            ModelItem rowItem = model.getTableModel().getRowItem(row);
            // The cell item is found from the row item's node by the column's ref.
            ModelItem cell = rowItem == null ? null : rowItem.getFormModel().getInstanceModelItem(rowItem.getNode(), model.getTableModel().getColumnRef(col));
            List options = Option.getOptions(cell);
            Object current = value;
            for (int o = 0; o < options.size(); o++) {
              combo.addItem(options.get(o));
              // The option whose value matches the cell text is preselected; otherwise the raw
              // cell value is passed on.
              if (cell != null && cell.getTextValue() != null && cell.getTextValue().equals(((Option) options.get(o)).getValue()))
                current = options.get(o);
            }
            return super.getTableCellEditorComponent(t, current, selected, row, col);
          }
        });
    }
  }

  public void refresh() {
    // Columns are rebuilt first so that headers pick up the form's labels once the table is bound;
    // then the rows are reloaded.
    buildColumns();
    model.getTableModel().reload();
    // AWT skips int property changes whose old and new values are equal, and a row count is never
    // -1, so this event is always delivered.
    table.firePropertyChange("rowCount", -1, table.getRowCount());
  }
}
