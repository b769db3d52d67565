package com.dorvaza.edf.tech.jeff.components.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import com.dorvaza.edf.core.events.EDFEvent;
import com.dorvaza.edf.core.events.EDFEventListener;
import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.control.FormControlImpl;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;

import dorvaza.util.log.Log;

/**
 * A form view of a tree of the form's items (the tree spec the form names in its "tree"
 * attribute, a user resource) and, beside it, the editor the tree spec gives the selected item,
 * bound to it. Selecting an item fires "edf:treeSelection" with the tree's control as target and
 * the item as data; "edf:selectElement" fired on the tree's id selects its item.
 */
public class EditFormPanel extends JPanel implements JeffBean {

  protected TaskContext taskContext;
  protected JTree tree = new JTree((javax.swing.tree.TreeModel) null);
  protected XTree treeComponent;
  protected JPanel editorPanel = new JPanel(new BorderLayout());
  protected JPanel mainPanel = new JPanel();
  protected JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  protected boolean popupEnabled = true;
  private JeffTreeModel treeModel;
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
        Loader loader = new Loader(task, task.getSessionContext().getApplicationContext()
            .getResourceResolver(task.getSessionContext()).getUserResource(treeSpec).getInputStream());
        treeModel = new JeffTreeModel(loader, loader.getFormModel(), task);
        tree.setModel(treeModel);
      } catch (java.io.IOException e) {
        Log.debug("Can't read the tree " + treeSpec, e);
      }
    }
    createTree();
    removeAll();
    add(createMainPanel(), BorderLayout.CENTER);
    task.registerTarget("formControl:" + treeComponent.getID(), new FormControlImpl(treeComponent.getID(), null, null),
        new EDFEventListener() {
          public void handleEvent(EDFEvent event) {
            if (event.getType().equals("edf:selectElement") && event.getEventData() instanceof ModelItem)
              selectItem((ModelItem) event.getEventData());
          }
        });
    if (treeModel != null && treeModel.getRoot() != null)
      tree.setSelectionRow(0);
  }

  /** Makes the tree's scroll pane; subclasses give it its id. */
  protected void createTree() {
    tree.setCellRenderer(new DefaultTreeCellRenderer() {
      public Component getTreeCellRendererComponent(JTree t, Object value, boolean selected, boolean expanded,
          boolean leaf, int row, boolean focus) {
        super.getTreeCellRendererComponent(t, value, selected, expanded, leaf, row, focus);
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
        TreePath path = e.getNewLeadSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof JeffNode)
          showEditor((JeffNode) path.getLastPathComponent());
      }
    });
    treeComponent = new XTree(tree);
    treeComponent.setID("tree");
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
    TreePath path = treeModel == null ? null : treeModel.getTreePath(item);
    if (path != null) {
      tree.setSelectionPath(path);
      tree.scrollPathToVisible(path);
    }
  }

  private void showEditor(JeffNode node) {
    ModelItem item = node.getModelItem();
    String editorClass = treeModel.getEditor(node);
    editorPanel.removeAll();
    if (editorClass != null) {
      Component editor = (Component) editors.get(editorClass);
      try {
        if (editor == null) {
          editor = (Component) Class.forName(editorClass).newInstance();
          editors.put(editorClass, editor);
        }
        editorPanel.add(editor, BorderLayout.CENTER);
        JeffTaskContext jeffTask = (JeffTaskContext) taskContext.getContextProperty("jeffTask");
        if (jeffTask != null)
          jeffTask.getBindManager().rebindComponent(item.getNode(), editor);
      } catch (Exception e) {
        Log.debug("Can't show the editor " + editorClass, e);
      }
    }
    editorPanel.revalidate();
    editorPanel.repaint();
    taskContext.dispatchEvent(new FormEvent("edf:treeSelection",
        new FormControlImpl(treeComponent.getID(), item.getNode(), "."), item));
  }
}
