package com.dorvaza.cs.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class is a JPanel that represents a designer component.  The component
 * is comprised of a menubar, a toolbar, aspect editor, and a designer tree
 * view of the configuration. The tree and the editor are shown side by side
 * in a split panel.
 * The left and right should scroll independently.  When interacting with the
 * jTree a popup menu is displayed containing all the appropriate actions for
 * the current context.  The menu selection is launched from this class.
 * In addition, each AdmServer Component must have designerUI as a root
 * node of the tree.
 */
public class AdmServer extends JPanel
      implements java.io.Serializable {
   protected AdmServerLauncher frame;
   protected JTree designer;
   protected AdmServerNode node;
   protected JSplitPane splitPanel;
   protected StatusBar statusBar;
   protected ToolBar toolBar;
   protected MenuBar menuBar;
   protected TreePath rootPath;
   private static I18N resources = AddConfig.resources;
   /**
    * Static flag shared by all panels; actions read it in their constructors, so it must be set
    * before they are built.
    */
   protected static boolean enabled;
   protected static final String DESIGNER_LABEL = resources.
      getString("designerLabel");

   /**  the default size of the tree panel */

   protected final static int DEFAULT_TREE_WIDTH = 200;

   /**
    * Constructor which instantiates the compoenent
    * @param frame contains a reference to the main frame
    */
   public AdmServer(AdmServerLauncher frame) {
      super(true);

      this.frame = frame;
      //
      // all actions are enabled now.
      //
      setEnabledActions(true);

      designer = new JTree();
      //
      // We create the designerUI here
      //
      AdmServerUI designerUI = new AdmServerUI(frame, designer, DESIGNER_LABEL);
      // The model keeps a back reference to this panel so nodes can reach it through getAdmServer.
      AdmServerModel model = new AdmServerModel(designerUI, this);

      designer.setModel(model);
      designer.setCellRenderer(new AdmServerRenderer());
      designer.getSelectionModel().setSelectionMode(
         TreeSelectionModel.SINGLE_TREE_SELECTION);
      // The root is hidden, so its children look like top-level entries; root handles keep them
      // expandable.
      designer.setRootVisible(false);
      designer.setShowsRootHandles(true);
      //
      // Provide support for popup trigger events
      //
      designer.addMouseListener(new mouseListener());
      setLayout(new BorderLayout());

      JScrollPane treeScroller = new JScrollPane();

      treeScroller.getViewport().add(designer);
      treeScroller.setPreferredSize(
         new Dimension(DEFAULT_TREE_WIDTH, DEFAULT_TREE_WIDTH));
      // A zero minimum size lets the divider collapse the tree pane fully.
      treeScroller.setMinimumSize(new Dimension(0, 0));
      splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
      splitPanel.setLeftComponent(treeScroller);
      splitPanel.setOneTouchExpandable(true);
      splitPanel.setDividerLocation(DEFAULT_TREE_WIDTH);
      // The listener is added before the initial selection below, so that selection already fills
      // the editor pane.
      designer.addTreeSelectionListener(
         new AdmServer.DesignerSelectionListener());
      add(splitPanel, BorderLayout.CENTER);
      menuBar = new MenuBar(designer, frame);
      //
      // The menu bar is property of the main frame
      // since it cannot be hidden
      //
      frame.setJMenuBar(menuBar);
      //
      // Attach the toolbar
      //
      toolBar = new ToolBar(designer);
      add(toolBar, BorderLayout.NORTH);
      //
      // designerUI is always the root of the tree.  As such it makes sense
      // to make it selected by default.
      //
      Object[] source = new Object[]{designerUI, designerUI.serverUI};

      rootPath = new TreePath(source);
      designer.setSelectionPath(rootPath);
   }

   public AdmServerUI getDesignerUI() {
      return ((AdmServerUI)designer.getModel().getRoot());
   }

   public MenuBar getMenuBar() {
      return menuBar;
   }

   public ToolBar getToolBar() {
      return toolBar;
   }

   public void expandRoot() {
      designer.expandPath(rootPath);
   }

   public void collapseRoot() {
      designer.collapsePath(rootPath);
   }

   /**
    * Method which returns the reference to the split panel that is the
    * main component that is shown in this panel
    */

   public JSplitPane getSplitPane() {
      return splitPanel;
   }

   /**
    * Method which sets the designer tree, replacing the current instance
    * with
    * a new one
    */
   protected void setDesigner(JTree t) {
      // The divider position is saved first because replacing a side component may move it.
      int divLocation = splitPanel.getDividerLocation();

      splitPanel.remove(splitPanel.getLeftComponent());
      designer = t;

      JScrollPane designerScroller = new JScrollPane(designer);

      designerScroller.setMinimumSize(new Dimension(0, 0));
      designerScroller.setPreferredSize(
         new Dimension(DEFAULT_TREE_WIDTH, DEFAULT_TREE_WIDTH));
      splitPanel.setLeftComponent(designerScroller);
      splitPanel.setDividerLocation(divLocation);
      repaint();
   }

   /**
    * Method which returns the editor shown on the right side of the
    * split panel
    */
   protected NodeEditor getEditor() {
      return (NodeEditor)splitPanel.getRightComponent();
   }

   /**
    * Method which sets the editor, replacing the current one on the right
    * side of the split panel
    */
   protected void setEditor(NodeEditor editor) {
      int divLocation = splitPanel.getDividerLocation();

      editor.setMinimumSize(new Dimension(0, 0));
      splitPanel.setRightComponent(editor);
      splitPanel.setDividerLocation(divLocation);
      repaint();
   }

   /**
    * Method which removes the editor component, useful when a temporal
    * component is shown
    */
   protected void removeEditor() {
      // With no editor present, getEditor returns null and nothing is removed.
      splitPanel.remove(getEditor());
   }

   /**
    * Method which creates a Popup menu with the actions related to a given
    * node
    *
    * @param path is the Tree path that points to the selected node
    */

   protected JPopupMenu createPopupMenu(TreePath path) {
      JPopupMenu menu = new JPopupMenu();

      //
      // When no node was hit or nothing is selected, select the root
      //
      if ((path == null) || designer.isSelectionEmpty()) {
         // A click on empty space falls back to the root so the menu still has a context.
         designer.setSelectionPath(new TreePath(designer.getModel().getRoot()));
      }
      //
      //  Obtain the most global - editing actions
      //
      Enumeration edit = getDesignerUI().getEditActions();

      while (edit.hasMoreElements()) {
         AbstractAction act = (AbstractAction)edit.nextElement();

         ActionUtilities.add(menu, act);
      }
      //
      // Obtain an iterator over the list of actions.  Specifically for
      // the designerUI we don't want to pick up its editor actions
      // since they were added previously.
      //
      Enumeration actions = null;

      // node is set only by the selection listener; if nothing was ever selected it is null and
      // this throws.
      if (node instanceof AdmServerUI) {
         actions = ((AdmServerUI)node).getFileActions();
      } else {
         actions = node.getActions();
      }
      //
      // Add a seperator if any node actions follow
      //
      if (actions.hasMoreElements()) {
         menu.add(new JSeparator());
      }
      //
      // Now add the selected nodes actions
      //
      while (actions.hasMoreElements()) {
         Object act = actions.nextElement();

         // Non-action entries in the enumeration act as separator markers.
         if (act instanceof AbstractAction) {
            ActionUtilities.add(menu, (AbstractAction)act);
         } else {
            menu.add(new JSeparator());
         }
      }
      return menu;
   }

   protected static void setEnabledActions(boolean enable) {
      enabled = enable;
   }

   protected static boolean isEnabledActions() {
      return enabled;
   }


   /**
    * This class is activated every time a new node is selected in the tree.
    * When a new node is selected the listener obtains a new aspect editor
    * from the selected node and changes the aspect window.
    */
   protected final class DesignerSelectionListener implements
         TreeSelectionListener, java.io.Serializable {

      public void valueChanged(TreeSelectionEvent e) {
         //
         // Get the last path
         //
         node = (AdmServerNode)e.getPath().getLastPathComponent();
         //
         // Now reset the status bar - if it is not an AdmServerUI
         //
         if (!(node instanceof AdmServerUI)) {
            frame.getStatusBar().reset();
         }
         //
         // Now get the new editor from the selected  node
         //
         NodeEditor editor = node.getEditor();

         if (editor != null) {
            // Refreshes the editor's look and feel before it is shown, since it may have been
            // built under another one.
            SwingUtilities.updateComponentTreeUI(editor);
            setEditor(editor);
         }
      }
   }


   /**
    * This class is the mouse listener responsible for activating the popup menu
    * item.
    */
   protected final class mouseListener extends java.awt.event.MouseAdapter
         implements java.io.Serializable {

      public void proccessMouseEvent(java.awt.event.MouseEvent e) {
         //
         // Make sure this is a popup event
         //
         if (e.isPopupTrigger()) {
            //
            // Get the selected node. Notice we get the path on which the
            // popup was originated and not the current selected path.
            //
            TreePath path = designer.getPathForLocation(e.getX(), e.getY());

            // Selects the node under the pointer first, so the menu matches the clicked node
            // rather than the old selection.
            designer.setSelectionPath(path);

            JPopupMenu menu = createPopupMenu(path);

            designer.add(menu);
            menu.show(e.getComponent(), e.getX(), e.getY());
         }
      }

      public void mousePressed(java.awt.event.MouseEvent e) {
         proccessMouseEvent(e);
      }

            public void mouseClicked(java.awt.event.MouseEvent e) {
         proccessMouseEvent(e);
      }

            public void mouseReleased(java.awt.event.MouseEvent e) {
         proccessMouseEvent(e);
      }
   }


}
