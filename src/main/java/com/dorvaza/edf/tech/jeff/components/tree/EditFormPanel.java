/*
 * setTaskContext reads the tree spec through a Loader into a JeffTreeModel, builds the tree and
 * split pane, and registers the tree's event target. Selecting a node runs showEditor, which
 * reuses one editor per class, rebinds it to the node's item through the task's bind manager, and
 * then dispatches the selection event. The popup actions go through runAction, and most of them
 * end by selecting an item again. treeModel stays null when no tree spec was read, and every tree
 * operation checks for that.
 */
package com.dorvaza.edf.tech.jeff.components.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import com.dorvaza.edf.core.events.EDFEvent;
import com.dorvaza.edf.core.events.EDFEventListener;
import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.ModelItemImpl;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.control.FormControlImpl;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;

import dorvaza.util.log.Log;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A form view of a tree of the form's items (the tree spec the form names in its "tree"
 * attribute, a user resource) and, beside it, the editor the tree spec gives the selected item,
 * bound to it. Selecting an item fires "edf:treeSelection" with the tree's control as target and
 * the item as data; "edf:selectElement" fired on the tree's id selects its item. Unless
 * popupEnabled is off, a node's popup menu holds the actions of its node spec.
 */
public class EditFormPanel extends JPanel implements JeffBean {

  /**
   * Set by setTaskContext; showEditor and runAction's copy both dispatch through it, so they need
   * that call first.
   */
  protected TaskContext taskContext;
  /**
   * The tree starts with no model and only gets one once the tree spec has been read.
   */
  protected JTree tree = new JTree((javax.swing.tree.TreeModel) null);
  /**
   * Its id names both the registered target and the control in the selection events.
   */
  protected XTree treeComponent;
  protected JPanel editorPanel = new JPanel(new BorderLayout());
  protected JPanel mainPanel = new JPanel();
  protected JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  protected boolean popupEnabled = true;
  /**
   * Null when the form has no "tree" attribute or the spec could not be read.
   */
  private JeffTreeModel treeModel;
  /**
   * Editors keyed by class name: each class is instantiated once per panel and then rebound to
   * every item it edits.
   */
  private Hashtable editors = new Hashtable();

  public EditFormPanel() {
    setLayout(new BorderLayout());
  }

  public void setTaskContext(TaskContext task) {
    this.taskContext = task;
    FormModel form = task.getDefaultForm();
    String treeSpec = form == null ? null : ((FormModelImpl) form).getSpecAttribute("tree");
    if (treeSpec != null) {
      try {
        // The spec is read as a user resource through the session's resource resolver; only an
        // IOException is caught, and it leaves the tree empty.
        Loader loader = new Loader(task, task.getSessionContext().getApplicationContext()
            .getResourceResolver(task.getSessionContext()).getUserResource(treeSpec).getInputStream());
        treeModel = new JeffTreeModel(loader, loader.getFormModel(), task);
        tree.setModel(treeModel);
      } catch (java.io.IOException e) {
        Log.debug("Can't read the tree " + treeSpec, e);
      }
    }
    // createTree has to run first, because createMainPanel and the target registration both use
    // treeComponent.
    createTree();
    removeAll();
    add(createMainPanel(), BorderLayout.CENTER);
    // With the default id the target is "formControl:tree"; only "edf:selectElement" carrying a
    // ModelItem is acted on, and other events are ignored.
    task.registerTarget("formControl:" + treeComponent.getID(), new FormControlImpl(treeComponent.getID(), null, null),
        new EDFEventListener() {
          public void handleEvent(EDFEvent event) {
            if (event.getType().equals("edf:selectElement") && event.getEventData() instanceof ModelItem)
              selectItem((ModelItem) event.getEventData());
          }
        });
    // Selecting row 0, the root, fires the selection listener, so the root's editor and the first
    // "edf:treeSelection" appear right away.
    if (treeModel != null && treeModel.getRoot() != null)
      tree.setSelectionRow(0);
  }

  /** Makes the tree's scroll pane; subclasses give it its id. */
  protected void createTree() {
    tree.setCellRenderer(new DefaultTreeCellRenderer() {
      public Component getTreeCellRendererComponent(JTree t, Object value, boolean selected, boolean expanded,
          boolean leaf, int row, boolean focus) {
        super.getTreeCellRendererComponent(t, value, selected, expanded, leaf, row, focus);
        // The node spec's openIcon is used for expanded nodes and falls back to icon; when neither
        // resolves, the default icon stays.
        if (value instanceof JeffNode && treeModel != null) {
          javax.swing.Icon icon = expanded ? treeModel.getOpenIcon((JeffNode) value) : treeModel.getIcon((JeffNode) value);
          if (icon != null)
            setIcon(icon);
        }
        return this;
      }
    });
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        // Only a new lead path counts, so clearing the selection leaves the current editor in
        // place.
        TreePath path = e.getNewLeadSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof JeffNode)
          showEditor((JeffNode) path.getLastPathComponent());
      }
    });
    // Editing is tied to popupEnabled; an edited label goes through
    // JeffTreeModel.valueForPathChanged to the item the spec's label ref names.
    tree.setEditable(popupEnabled);
    tree.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // Both press and release are checked because which of them is the popup trigger depends on
        // the platform.
        showPopup(e);
      }

      public void mouseReleased(MouseEvent e) {
        showPopup(e);
      }
    });
    treeComponent = new XTree(tree);
    treeComponent.setID("tree");
  }

  /** The popup of the node clicked: the actions its node spec gives (see Loader). */
  private void showPopup(MouseEvent e) {
    final TreePath path = tree.getPathForLocation(e.getX(), e.getY());
    // Nothing shows when popups are off, the event is no trigger, the click misses every node,
    // there is no tree model, or the node has no spec.
    if (!popupEnabled || !e.isPopupTrigger() || path == null || treeModel == null || treeModel.spec((JeffNode) path.getLastPathComponent()) == null)
      return;
    // Selecting first makes the editor show the node the chosen action will run on.
    tree.setSelectionPath(path);
    JPopupMenu popup = new JPopupMenu();
    // Every element child of the node spec becomes a menu item labelled by its "text" attribute;
    // text and comment nodes are skipped.
    for (Node n = treeModel.spec((JeffNode) path.getLastPathComponent()).getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() != Node.ELEMENT_NODE)
        continue;
      final Element action = (Element) n;
      popup.add(action.getAttribute("text")).addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          runAction(action, path);
        }
      });
    }
    if (popup.getComponentCount() > 0)
      popup.show(tree, e.getX(), e.getY());
  }

  /** Runs a popup action of a node spec on the item of the node at the end of the path. */
  public void runAction(Element action, TreePath path) {
    ModelItemImpl item = (ModelItemImpl) ((JeffNode) path.getLastPathComponent()).getModelItem();
    // The action element's name picks the case, and unknown names do nothing.
    if (action.getNodeName().equals("insert")) {
      // "before" is passed on only when the attribute is present, otherwise null.
      selectItem(item.addChild(action.getAttribute("name"), action.hasAttribute("before") ? action.getAttribute("before") : null));
    } else if (action.getNodeName().equals("rename")) {
      // Popups only appear when popupEnabled is on, and that also made the tree editable, so this
      // editing can start.
      tree.startEditingAtPath(path);
    } else if (action.getNodeName().equals("copy")) {
      // The copy is both the target and the data of the COPY_NODE event.
      ModelItem copy = item.addCopy();
      taskContext.dispatchEvent(new FormEvent(FormEvent.COPY_NODE, copy, copy));
      selectItem(copy);
    } else if (action.getNodeName().equals("delete")) {
      ModelItem parent = item.getParent();
      parent.removeChild(item);
      selectItem(parent);
      // Expands the newly selected parent so its remaining children show.
      tree.expandPath(tree.getSelectionPath());
    }
  }

  /** The main panel: the tree and the editor side by side. */
  protected Component createMainPanel() {
    mainPanel.setLayout(new BorderLayout());
    split.add(treeComponent, JSplitPane.LEFT);
    split.add(editorPanel, JSplitPane.RIGHT);
    mainPanel.add(split, BorderLayout.CENTER);
    return mainPanel;
  }

  public void selectItem(ModelItem item) {
    // Yields nothing to select when there is no tree model or the item is null or outside the
    // root.
    TreePath path = treeModel == null ? null : treeModel.getTreePath(item);
    if (path != null) {
      tree.setSelectionPath(path);
      tree.scrollPathToVisible(path);
    }
  }

  private void showEditor(JeffNode node) {
    ModelItem item = node.getModelItem();
    String editorClass = treeModel.getEditor(node);
    // Cleared even when there is no editor class, so a node without an editor shows an empty
    // panel.
    editorPanel.removeAll();
    if (editorClass != null) {
      Component editor = (Component) editors.get(editorClass);
      try {
        if (editor == null) {
          // The class must be a Component with a public no-argument constructor; any failure is
          // logged at debug level and leaves the panel empty.
          editor = (Component) Class.forName(editorClass).newInstance();
          editors.put(editorClass, editor);
        }
        editorPanel.add(editor, BorderLayout.CENTER);
        // Without the "jeffTask" property the editor is shown unbound.
        JeffTaskContext jeffTask = (JeffTaskContext) taskContext.getContextProperty("jeffTask");
        if (jeffTask != null)
          jeffTask.getBindManager().rebindComponent(item.getNode(), editor);
      } catch (Exception e) {
        Log.debug("Can't show the editor " + editorClass, e);
      }
    }
    editorPanel.revalidate();
    editorPanel.repaint();
    // Sent for every shown node, editor or not; the control carries the tree's id, the item's node
    // and the ref ".".
    taskContext.dispatchEvent(new FormEvent("edf:treeSelection",
        new FormControlImpl(treeComponent.getID(), item.getNode(), "."), item));
  }
}
