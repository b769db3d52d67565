package com.dorvaza.edf.tech.jeff.components;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Node;

import com.dorvaza.edf.core.xml.PathAPI;
import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.control.FormControlImpl;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.tech.jeff.ui.table.XTableModel;

/**
 * The rows of a bound table: the children named by the last step of the table's ref under the
 * item the rest of the ref names (the array root); the columns are refs from each row.
 */
public class JeffTableModel extends AbstractTableModel {

  private XTableModel xModel;
  private ModelItem arrayRoot;
  private String rowName;
  private List rows = new ArrayList();
  private String[] columnRefs = new String[0];
  private String[] headers = new String[0];
  private boolean readOnly;

  public JeffTableModel(XTableModel xModel) {
    this.xModel = xModel;
  }

  /** The item the rows are children of; null when the table is not bound. */
  public ModelItem getArrayRoot() {
    return arrayRoot;
  }

  /** The table's own binding. */
  public FormControl getRootControl() {
    return xModel.getFormControl();
  }

  public String getRowName() {
    return rowName;
  }

  public void setColumns(String[] columnRefs, String[] headers) {
    this.columnRefs = columnRefs == null ? new String[0] : columnRefs;
    // When headers are given, they must be at least as long as columnRefs, or getColumnName
    // throws.
    this.headers = headers == null ? new String[this.columnRefs.length] : headers;
    fireTableStructureChanged();
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  /** Reads the rows again from the bound instance. */
  public void reload() {
    // Cleared first, so without a control or ref the table is empty and unbound.
    rows.clear();
    arrayRoot = null;
    FormControl control = xModel.getFormControl();
    String ref = xModel.getRef();
    if (control != null && ref != null) {
      Node context = ((FormControlImpl) control).getSpec().getContextNode();
      // Example: ref "orders.order" takes children named "order" of the item at "orders"; a ref
      // without a dot takes them from the context node itself.
      int dot = ref.lastIndexOf('.');
      rowName = ref.substring(dot + 1);
      Node root = dot < 0 ? context : PathAPI.getExistantPath(context, ref.substring(0, dot));
      arrayRoot = ModelItemUtilities.getModelItemFromNode(root);
      if (arrayRoot != null)
        rows.addAll(arrayRoot.getChildsbyName(PathAPI.stepName(rowName)));
    }
    fireTableDataChanged();
  }

  public ModelItem getRowItem(int row) {
    // Out-of-range rows give null rather than throwing.
    return row < 0 || row >= rows.size() ? null : (ModelItem) rows.get(row);
  }

  public String getColumnRef(int column) {
    return column < 0 || column >= columnRefs.length ? null : columnRefs[column];
  }

  public int getRowCount() {
    return rows.size();
  }

  public int getColumnCount() {
    return columnRefs.length;
  }

  public String getColumnName(int column) {
    // column must be in range; a null header shows as empty.
    return headers[column] == null ? "" : headers[column];
  }

  private ModelItem cell(int row, int column) {
    ModelItem rowItem = getRowItem(row);
    if (rowItem == null || columnRefs[column] == null)
      return null;
    return ModelItemUtilities.getModelItemFromNode(PathAPI.getExistantPath(rowItem.getNode(), columnRefs[column]));
  }

  public Object getValueAt(int row, int column) {
    ModelItem cell = cell(row, column);
    return cell == null ? null : cell.getValueDsc();
  }

  public boolean isCellEditable(int row, int column) {
    ModelItem cell = cell(row, column);
    // A missing cell counts as editable, so setValueAt can create it.
    return !readOnly && (cell == null || !cell.getReadOnly());
  }

  /** Stores the value in the cell's item, adding the item to the row when it is missing. */
  public void setValueAt(Object value, int row, int column) {
    ModelItem cell = cell(row, column);
    if (cell == null) {
      ModelItem rowItem = getRowItem(row);
      // Only a single-step column ref can be created; a dotted ref like "a.b" is dropped silently.
      if (rowItem == null || columnRefs[column].indexOf('.') >= 0)
        return;
      cell = rowItem.addChild(columnRefs[column]);
    }
    // An Option stores its value, not the Option itself.
    cell.setValue(value instanceof com.dorvaza.edf.tech.jeff.ui.Option ? ((com.dorvaza.edf.tech.jeff.ui.Option) value).getValue() : value);
    fireTableCellUpdated(row, column);
  }
}
