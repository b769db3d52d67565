package com.dorvaza.edf.tech.jeff.ui.table;

import org.w3c.dom.Node;

import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.control.FormControlImpl;
import com.dorvaza.edf.tech.jeff.components.JeffTableModel;

/**
 * The binding of an XTable: the ref names the rows (the children of that name).
 */
public class XTableModel extends com.dorvaza.edf.tech.jeff.ui.XControlModel {

  private JeffTableModel tableModel;

  public XTableModel(XTable table) {
    super(table);
    tableModel = new JeffTableModel(this);
  }

  public JeffTableModel getTableModel() {
    return tableModel;
  }

  /** Any change inside the array root. */
  protected boolean concerns(com.dorvaza.edf.core.events.EDFEvent event) {
    // Before the ref resolves to a root, any added item counts, so that the table notices when its
    // root appears.
    ModelItem root = tableModel.getArrayRoot();
    if (super.concerns(event) || root == null)
      return super.concerns(event) || event.getType().equals(com.dorvaza.edf.form.engine.events.FormEvent.MODEL_ITEM_ADDED);
    if (!(event.getTarget() instanceof ModelItem))
      return false;
    // DOM attributes have no parent node, so the walk up steps through the owner element instead.
    for (Node n = ((ModelItem) event.getTarget()).getNode(); n != null;
        n = n.getNodeType() == Node.ATTRIBUTE_NODE ? ((org.w3c.dom.Attr) n).getOwnerElement() : n.getParentNode())
      if (n == root.getNode())
        return true;
    return false;
  }

  /** The binding of a cell: the column's ref from the row item. */
  public FormControl getFormControl(int row, int column) {
    ModelItem rowItem = tableModel.getRowItem(row);
    String ref = tableModel.getColumnRef(column);
    if (rowItem == null || ref == null)
      return null;
    Node node = rowItem.getNode();
    // Ref "data.row", row 2 and column ref "amount" give the name "data.row[2].amount"; the ref is
    // resolved from the row's node.
    return new FormControlImpl(getRef() + "[" + row + "]." + ref, node, ref);
  }
}
