/*
 * Before each test, opens the sample task from the home test resources as user guest, activates it
 * with a title argument and takes its default form. The tests cover item reads and writes, path
 * lookups, calculation, validation, options cursors, and Swing controls bound through BindManager
 * or the tree panel. SampleScript.events gathers the events the task's script sees and is cleared
 * before the task is created. Each test gets a new session and task, so changes made in one test
 * do not carry into the next.
 */
package com.dorvaza.edf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Node;

import com.dorvaza.edf.core.env.EDFSecurityException;
import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.core.env.basic.BasicApplicationContextFactory;
import com.dorvaza.edf.core.env.basic.BasicSessionPrivileges;
import com.dorvaza.edf.core.exceptions.EdfInvalidPathException;
import com.dorvaza.edf.core.xml.PathAPI;
import com.dorvaza.edf.data.cursor.api.Cursor;
import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.components.tree.EditFormPanel;
import com.dorvaza.edf.tech.jeff.components.tree.JeffNode;
import com.dorvaza.edf.tech.jeff.components.tree.JeffTreeModel;
import com.dorvaza.edf.tech.jeff.components.tree.XTree;
import com.dorvaza.edf.tech.jeff.task.BindManager;
import com.dorvaza.edf.tech.jeff.ui.button.XButton;
import com.dorvaza.edf.tech.jeff.ui.combo.XComboBox;
import com.dorvaza.edf.tech.jeff.ui.tabbedPane.XTabbedOptions;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;

/**
 * The sample task (test resources com/dorvaza/edf/home): a task opens its form over a small
 * order, items are read and written through ModelItem, and its script runs on events.
 */
public class EdfFormTest {

  private SessionContext session;
  private TaskContext task;
  private FormModel form;

  @Before
  public void openTask() throws Exception {
    // Turning the resource into a File needs it to be a directory on the file system, not an entry
    // inside a jar.
    File home = new File(EdfFormTest.class.getResource("home").toURI());
    session = BasicApplicationContextFactory.getInstance().createApplicationContext(home.getPath())
        .createSession(new BasicSessionPrivileges("guest"));
    // The events are cleared before createTask, so the events fired by the activation below are
    // the first ones recorded.
    SampleScript.events.clear();
    task = session.createTask("sample", "Sample");
    Map args = new HashMap();
    args.put("title", "Order 7");
    // The title argument becomes the value of /order.title, as the first test checks.
    task.activateTask(args);
    form = task.getDefaultForm();
  }

  @Test
  public void taskOpensFormAndRunsScript() throws Exception {
    assertSame(task, session.getTask(task.getTaskID()));
    assertEquals("Order 7", form.getInstanceModelItem("/order.title").getTextValue());
    assertTrue(SampleScript.events.contains("edf:activate task"));

    // Indexes in runtime paths count from 1, so item[2] is the second item, Bread.
    ModelItem item = form.getInstanceModelItem("/order.item[2]");
    assertEquals("Bread", item.getChildbyName("name").getTextValue());
    ModelItem qty = item.getChildbyName("qty");
    // qty is read back as an Integer; setting it writes the text 5 to the item element's qty
    // attribute and fires valueChanged with the runtime path.
    assertEquals(new Integer(2), qty.getValue());
    qty.setValue(new Integer(5));
    assertEquals("5", ((org.w3c.dom.Element) item.getNode()).getAttribute("qty"));
    // The runtime path keeps the index, while the definition path drops all indexes.
    assertEquals("/order.item[2].qty", ModelItemUtilities.getEDFRuntimePath(qty));
    assertEquals("/order.item.qty", ModelItemUtilities.getEDFDefinitionPath(qty));
    assertTrue(SampleScript.events.contains("edf:valueChanged /order.item[2].qty"));
    // The reverse lookup from the DOM node returns the same ModelItem instance.
    assertSame(qty, ModelItemUtilities.getModelItemFromNode(qty.getNode()));
    assertTrue(qty.getNode() instanceof com.dorvaza.edf.contrib.dom3.Node3);
  }

  @Test
  public void pathsReadAndWrite() throws Exception {
    // Without an index the path selects the first item, whose name is Apple.
    Node name = form.getInstanceNode("/order.item.name");
    assertEquals("Apple", name.getTextContent());
    // From the name node, the first .. reaches the item and the second reaches order, and
    // item[2].code then selects the second item's code, b.
    assertEquals("b", PathAPI.getExistantPath(name, "../../item[2].code").getNodeValue());
    // Paths to a third item or to a different root return null, while setValue on a missing leaf
    // throws EdfInvalidPathException.
    assertNull(form.getInstanceModelItem("/order.item[3]"));
    assertNull(form.getInstanceModelItem("/other.item"));
    try {
      form.setValue("/order.missing", "x");
      fail();
    } catch (EdfInvalidPathException e) {
    }
    // assureModelItem creates whatever the path lacks, here notes and enough line entries for
    // line[2] to exist, so two lines are counted.
    ModelItem line = form.assureModelItem("/order.notes.line[2]");
    assertEquals(2, line.getParent().getChildsbyName("line").size());
    form.setValue("/order.notes.line[2]", "second");
    assertEquals("second", form.getInstanceModelItem("/order.notes.line[2]").getValue());
  }

  @Test
  public void calculationFillsAddedItem() throws Exception {
    ModelItem item = form.getInstanceModelItem("/order.item");
    // The calculation fills the new label child with the upper-cased name.
    item.addChild("label");
    assertEquals("APPLE", item.getChildbyName("label").getTextValue());
    // While calculation is disabled, a name change leaves label stale, and enabling it
    // recalculates at once.
    form.disableCalculation();
    item.getChildbyName("name").setTextValue("Pear");
    assertEquals("APPLE", item.getChildbyName("label").getTextValue());
    form.enableCalculation();
    assertEquals("PEAR", item.getChildbyName("label").getTextValue());
  }

  @Test
  public void requiredItemMakesFormInvalid() throws Exception {
    // Emptying the code item makes revalidate return false.
    assertTrue(form.revalidate());
    form.getInstanceModelItem("/order.item").getChildbyName("code").setTextValue("");
    assertFalse(form.revalidate());
  }

  @Test
  public void optionsCursorListsNodeSet() throws Exception {
    ModelItem kind = form.getInstanceModelItem("/order.item[2].kind");
    // The options cursor for kind yields two rows with the label in column 0 and the value in
    // column 1, and getValueDsc maps the second item's stored kind to the label Grain; the name
    // field has no options, so its cursor is null.
    Cursor cursor = ((FormModelImpl) form).createOptionsCursor(kind);
    assertNotNull(cursor);
    assertTrue(cursor.next());
    assertEquals("Fruit", cursor.getDataAccess().getString(0));
    assertEquals("f", cursor.getDataAccess().getString(1));
    assertTrue(cursor.next());
    assertFalse(cursor.next());
    assertEquals("Grain", kind.getValueDsc());
    assertNull(((FormModelImpl) form).createOptionsCursor(form.getInstanceModelItem("/order.item.name")));
  }

  @Test
  public void taskWithoutFormsOpensTheFormNamedAfterIt() throws Exception {
    org.w3c.dom.Element spec = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("task");
    // An empty task element that lists no forms still yields a default form.
    assertNotNull(new TaskContext(session, null, "bare", "sample", "Sample", spec).getDefaultForm());
  }

  @Test
  public void taskOfOtherUsersIsRefused() {
    try {
      // Creating the private task as guest throws EDFSecurityException.
      session.createTask("private", "Private");
      fail();
    } catch (EDFSecurityException e) {
    }
  }

  @Test
  public void treeShowsItemsAndSelectsOnEvent() throws Exception {
    EditFormPanel panel = new EditFormPanel();
    panel.setTaskContext(task);
    // The tree is reached through fixed positions: the panel's first child, then that child's
    // first child taken as a split pane, then the XTree on its left side. A change to the layout
    // of EditFormPanel breaks this chain of casts.
    JTree tree = ((XTree) ((JSplitPane) ((JPanel) panel.getComponent(0)).getComponent(0)).getLeftComponent()).getTree();
    JeffTreeModel model = (JeffTreeModel) tree.getModel();
    JeffNode root = (JeffNode) model.getRoot();
    // The root is labelled with the order title and has one child per item, and setting the task
    // on the panel already records a tree selection event.
    assertEquals("Order 7", model.getLabel(root));
    assertEquals(2, root.getChildCount());
    assertEquals("Bread", model.getLabel((JeffNode) model.getChild(root, 1)));
    assertTrue(SampleScript.events.contains("edf:treeSelection FormControl tree -> ."));

    ModelItem bread = form.getInstanceModelItem("/order.item[2]");
    // Firing selectElement at the tree control selects the node of the given ModelItem, and adding
    // an item to the order adds a child under the root at once.
    task.fireEvent("edf:selectElement", "formControl:tree", bread);
    assertSame(bread, ((JeffNode) tree.getSelectionPath().getLastPathComponent()).getModelItem());
    form.getInstanceModelItem("/order").addChild("item");
    assertEquals(3, root.getChildCount());
  }

  @Test
  public void boundControlsEditTheModel() throws Exception {
    JPanel panel = new JPanel();
    XTextField field = new XTextField();
    field.setRef("name");
    XButton button = new XButton();
    button.setRef("go");
    button.setID("go");
    panel.add(field);
    panel.add(button);
    ModelItem item = form.getInstanceModelItem("/order.item");
    // rebindComponent resolves each control's ref against the item node. The field shows name and
    // writes typed text back on focusLost, and a change to the model updates the field. The
    // button's ref yields a go child, and clicking the button fires buttonPressed.
    new BindManager(task).rebindComponent(item.getNode(), panel);
    assertEquals("Apple", field.getText());

    field.setText("Pear");
    field.focusLost();
    assertEquals("Pear", item.getChildbyName("name").getTextValue());
    item.getChildbyName("name").setTextValue("Plum");
    assertEquals("Plum", field.getText());

    assertNotNull(item.getChildbyName("go"));
    button.doClick();
    assertTrue(SampleScript.events.contains("edf:buttonPressed FormControl go -> go"));
  }

  @Test
  public void optionControlsAddTheirItemAndListTheNodeSet() throws Exception {
    JPanel panel = new JPanel();
    XTabbedOptions tabs = new XTabbedOptions();
    tabs.setRef("choice");
    XComboBox combo = new XComboBox();
    combo.setRef("pick");
    combo.selectFirstOnCreate(true);
    panel.add(tabs);
    panel.add(combo);
    ModelItem order = form.getInstanceModelItem("/order");
    new BindManager(task).rebindComponent(order.getNode(), panel);
    // Both option controls create the item named by their ref and store the first option value, a.
    // The tabs take the items' names as titles, and selecting tab 1 stores b.
    assertEquals(2, tabs.getTabCount());
    assertEquals("Bread", tabs.getTitleAt(1));
    assertEquals("a", order.getChildbyName("choice").getTextValue());
    assertEquals(2, combo.getItemCount());
    assertEquals("a", order.getChildbyName("pick").getTextValue());
    tabs.setSelectedIndex(1);
    assertEquals("b", order.getChildbyName("choice").getTextValue());
  }

  @Test
  public void boundTableTellsItsRows() throws Exception {
    XTable table = new XTable();
    table.setRef("item");
    table.setColumnsRef(new String[] { "name" });
    final int[] rows = { -1 };
    // The listener records the row count whenever the JTable fires a property change, so a count
    // of 2 after binding shows that the binding fired one with both items loaded.
    table.getTable().addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent e) {
        rows[0] = ((JTable) e.getSource()).getRowCount();
      }
    });
    new BindManager(task).rebindComponent(form.getInstanceModelItem("/order").getNode(), table);
    assertEquals(2, rows[0]);
    assertEquals("Bread", table.getTable().getValueAt(1, 0));
  }

  @Test
  public void comboCellEditorStartsOnTheStoredValue() throws Exception {
    XTable table = new XTable();
    table.setRef("item");
    table.setColumnsRef(new String[] { "kind" });
    table.setEditorClasses(new String[] { XComboBox.class.getName() });
    new BindManager(task).rebindComponent(form.getInstanceModelItem("/order").getNode(), table);
    // Editing row 1 opens the combo editor, and stopping it without a change keeps the stored kind
    // g.
    assertTrue(table.getTable().editCellAt(1, 0));
    table.stopCellEditing();
    assertEquals("g", form.getInstanceModelItem("/order.item[2].kind").getTextValue());
  }
}
