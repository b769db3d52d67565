package com.dorvaza.edf.tech.jeff.components.tree;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;

import com.dorvaza.edf.core.events.EDFEvent;
import com.dorvaza.edf.core.events.EDFEventListener;
import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;

/**
 * The items of a form a tree spec shows, as a Swing tree model; it follows the form's changes.
 */
public class JeffTreeModel implements TreeModel, EDFEventListener {

  private Loader loader;
  private FormModel form;
  private TaskContext task;
  private Vector listeners = new Vector();

  public JeffTreeModel(Loader loader, FormModel form, TaskContext task) {
    this.loader = loader;
    this.form = form;
    this.task = task;
    // Only a FormModelImpl can be listened to; with any other form the tree does not follow
    // changes.
    if (form instanceof FormModelImpl)
      ((FormModelImpl) form).addEDFEventListener(this);
  }

  private JeffNode node(ModelItem item) {
    // A new node on each call; JeffNode.equals lets fresh nodes match earlier ones.
    return new JeffNode(this, item, ModelItemUtilities.getEDFDefinitionPath(item));
  }

  public Object getRoot() {
    ModelItem root = form == null ? null : form.getInstanceModelItem(loader.getRootPath());
    return root == null ? null : node(root);
  }

  private List children(JeffNode parent) {
    List children = new ArrayList();
    ModelItem item = parent.getModelItem();
    // Recomputed on every call; only children whose definition path has a node spec are shown.
    for (int i = 0; i < item.getChildsCount(); i++) {
      ModelItem child = item.getChild(i);
      if (loader.getNodeSpec(ModelItemUtilities.getEDFDefinitionPath(child)) != null)
        children.add(node(child));
    }
    return children;
  }

  public Object getChild(Object parent, int index) {
    List children = children((JeffNode) parent);
    // An index past the end gives null.
    return index < children.size() ? children.get(index) : null;
  }

  public int getChildCount(Object parent) {
    return children((JeffNode) parent).size();
  }

  public boolean isLeaf(Object node) {
    return getChildCount(node) == 0;
  }

  public int getIndexOfChild(Object parent, Object child) {
    // -1 when the child is not shown.
    return children((JeffNode) parent).indexOf(child);
  }

  /** A node edited in the tree: the text goes to the item the node spec's label ref names. */
  public void valueForPathChanged(TreePath path, Object newValue) {
    ModelItem label = label((JeffNode) path.getLastPathComponent());
    if (label != null)
      label.setTextValue(String.valueOf(newValue));
  }

  /** The node spec of the node (its label, icons, editor and popup actions). */
  public Element spec(JeffNode node) {
    return loader.getNodeSpec(node.getDefinitionPath());
  }

  private ModelItem label(JeffNode node) {
    Element spec = spec(node);
    ModelItem item = node.getModelItem();
    // An empty label attribute means no label item; the ref is resolved from the item's node.
    return spec == null || spec.getAttribute("label").length() == 0 ? null
        : item.getFormModel().getInstanceModelItem(item.getNode(), spec.getAttribute("label"));
  }

  /** The text of the item the node spec's label ref names, else the item's name. */
  public String getLabel(JeffNode node) {
    ModelItem label = label(node);
    if (label != null && label.getTextValue() != null)
      return label.getTextValue();
    return node.getModelItem().getName();
  }

  private Icon icon(JeffNode node, String attribute) {
    Element spec = spec(node);
    if (spec == null || spec.getAttribute(attribute).length() == 0)
      return null;
    // Icon paths are class path resources; a missing one gives no icon.
    URL url = JeffTreeModel.class.getClassLoader().getResource(spec.getAttribute(attribute));
    return url == null ? null : new ImageIcon(url);
  }

  public Icon getIcon(JeffNode node) {
    return icon(node, "icon");
  }

  public Icon getOpenIcon(JeffNode node) {
    Icon icon = icon(node, "openIcon");
    return icon == null ? getIcon(node) : icon;
  }

  /** The JeffBean class the node spec names to edit the node's item, or null. */
  public String getEditor(JeffNode node) {
    Element spec = spec(node);
    return spec == null || spec.getAttribute("editor").length() == 0 ? null : spec.getAttribute("editor");
  }

  /** The path from the root to the node of the item, or null when the tree does not show it. */
  public TreePath getTreePath(ModelItem item) {
    JeffNode root = (JeffNode) getRoot();
    if (item == null || root == null)
      return null;
    List items = new ArrayList();
    // Collects items root-first while walking up, stopping at the root.
    for (ModelItem i = item; i != null; i = i.getParent()) {
      items.add(0, i);
      if (i == root.getModelItem())
        break;
    }
    // The walk reached the top without meeting the root, so the item is outside the tree.
    if (items.get(0) != root.getModelItem())
      return null;
    TreePath path = new TreePath(root);
    for (int i = 1; i < items.size(); i++) {
      ModelItem step = (ModelItem) items.get(i);
      // Items without a node spec are skipped, so the path can end at a shown ancestor instead of
      // the item itself.
      if (loader.getNodeSpec(ModelItemUtilities.getEDFDefinitionPath(step)) != null)
        path = path.pathByAddingChild(node(step));
    }
    return path;
  }

  public TaskContext getTask() {
    return task;
  }

  public void addTreeModelListener(TreeModelListener l) {
    listeners.addElement(l);
  }

  public void removeTreeModelListener(TreeModelListener l) {
    listeners.removeElement(l);
  }

  /** A value of a shown item changed: its node changed; shown items added or removed, or the instance replaced: the structure changed. */
  public void handleEvent(EDFEvent event) {
    // Copied first, so listeners can be added or removed during notification.
    Object[] all = listeners.toArray();
    if (event.getType().equals(FormEvent.VALUE_CHANGED)) {
      // A changed value is reported on its parent item's node.
      ModelItem parent = event.getTarget() instanceof ModelItem ? ((ModelItem) event.getTarget()).getParent() : null;
      TreePath path = parent == null ? null : getTreePath(parent);
      // Ignored unless the path ends at the parent itself, because getTreePath may stop at a shown
      // ancestor.
      if (path == null || !((JeffNode) path.getLastPathComponent()).getModelItem().equals(parent))
        return;
      for (int i = 0; i < all.length; i++)
        ((TreeModelListener) all[i]).treeNodesChanged(new TreeModelEvent(this, path));
      return;
    }
    // An instance change always rebuilds; any other event does only when its target has a node
    // spec.
    if (!event.getType().equals(FormEvent.INSTANCE_CHANGED) && !(event.getTarget() instanceof ModelItem
        && loader.getNodeSpec(ModelItemUtilities.getEDFDefinitionPath((ModelItem) event.getTarget())) != null))
      return;
    Object root = getRoot();
    // A null root gives an event with no path.
    TreeModelEvent e = new TreeModelEvent(this, root == null ? (Object[]) null : new Object[] { root });
    for (int i = 0; i < all.length; i++)
      ((TreeModelListener) all[i]).treeStructureChanged(e);
  }
}
