/*
 * Builds the main window of the administration tool: a designer JTree, whose hidden root is an
 * AdmServerUI, beside the editor of the selected node in a split pane, with a toolbar above and a
 * menu bar set on the frame. Selecting a node stores it in node and puts its NodeEditor on the
 * right. A popup trigger selects the row under the mouse and shows the root's edit actions
 * followed by the node's own actions.
 */
package dorvaza.olap.admsrv;

import dorvaza.olap.app.InitialDialog;
import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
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

public class AdmServer extends JPanel implements Serializable {

	protected AdmServerLauncher frame;
  	protected JTree designer;
  	/**
  	 * Last node reported by the selection listener; createPopupMenu reads it to choose the
  	 * node-specific actions.
  	 */
  	protected AdmServerNode node;
  	protected JSplitPane splitPanel;
	protected StatusBar statusBar;
	protected ToolBar toolBar;
	protected MenuBar menuBar;
  	protected TreePath rootPath;
	private static I18N messages = AddConfig.resources;
	/**
	 * One static flag for every instance; AddConfig and AddServer copy it into their enabled state
	 * only when constructed.
	 */
	protected static boolean enabled;
  	protected static final String DESIGNER_LABEL = messages.getString("designerLabel");
	protected static final int DEFAULT_TREE_WIDTH = 175;

	public AdmServer(AdmServerLauncher theFrame) {
	
		super (true);
		// Shown while the panel is built and disposed at the end of construction.
		InitialDialog id = new InitialDialog (theFrame, InitialDialog.INITIAL_MODE);
		
		frame = theFrame;
		setEnabledActions(true);
		designer = new JTree();
    	AdmServerUI designerUI = new AdmServerUI(frame, designer, DESIGNER_LABEL);
    	AdmServerModel model = new AdmServerModel(designerUI,this);
    	designer.setModel(model);
		designer.setCellRenderer(new AdmServerRenderer());
		designer.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		designer.setRootVisible(false);
		designer.setShowsRootHandles(true);
		designer.addMouseListener(new mouseListener());

		setLayout(new BorderLayout ());

		JScrollPane scrollPane = new JScrollPane ();
		scrollPane.getViewport ().add (designer);
		scrollPane.setPreferredSize (new Dimension (DEFAULT_TREE_WIDTH, 175));
		scrollPane.setMinimumSize (new Dimension (0, 0));

		splitPanel = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
		splitPanel.setLeftComponent (scrollPane);
  		splitPanel.setOneTouchExpandable(true);
		designer.addTreeSelectionListener(new DesignerSelectionListener());
		splitPanel.setDividerLocation (DEFAULT_TREE_WIDTH);
		add (splitPanel, BorderLayout.CENTER);

       	menuBar = new MenuBar(designer, frame);
 	  	this.frame.setJMenuBar(menuBar);
		
		toolBar = new ToolBar(designer);
		add (toolBar, BorderLayout.NORTH);

	  	// Selecting the root's serverUI child fires the selection listener, so that node's editor,
	  	// if it has one, fills the right side at start-up.
	  	rootPath = new TreePath(new Object[] {designerUI, designerUI.serverUI});
	  	designer.setSelectionPath(rootPath);

		id.disposeDialog ();
		splitPanel.setDividerLocation (DEFAULT_TREE_WIDTH);
	}
	
	public AdmServerUI getDesignerUI() {
		return (AdmServerUI) designer.getModel().getRoot();
	}

	public MenuBar getMenuBar() {
		return menuBar;
	}

	public ToolBar getToolBar() {
		return toolBar;
	}

  	public void expandRoot() {
	  designer.expandPath (rootPath);
  	}
  
  	public void collapseRoot() {
	  designer.collapsePath (rootPath);
  	}

  	public JSplitPane getSplitPane() {
      return splitPanel;
  	}

  	/**
  	 * Keeps the divider where it was if that position is positive, else uses the default width.
  	 */
  	protected void setDesigner(JTree theDesigner) {
	  	int oldDividerLocation = splitPanel.getDividerLocation ();
	  	splitPanel.remove(splitPanel.getLeftComponent ());
	  	designer = theDesigner;
	  	JScrollPane scrollPane = new JScrollPane (theDesigner);
		scrollPane.setMinimumSize (new Dimension (0, 0));
		scrollPane.setPreferredSize (new Dimension (DEFAULT_TREE_WIDTH, 175));
	  	splitPanel.setLeftComponent (scrollPane);
	  	splitPanel.setDividerLocation (oldDividerLocation > 0 ? oldDividerLocation : DEFAULT_TREE_WIDTH);
	  	validate();
	 	repaint();
  	}

	protected NodeEditor getEditor () {
		return (NodeEditor) splitPanel.getRightComponent ();
	}

	/**
	 * The divider position is saved and restored around the swap, and the editor's minimum size is
	 * zeroed so it does not hold the divider back.
	 */
	protected void setEditor (NodeEditor editor) {
		int locationLeft = splitPanel.getDividerLocation ();
		editor.setMinimumSize (new Dimension (0, 0));
		splitPanel.setRightComponent (editor);
		splitPanel.setDividerLocation (locationLeft);
	  	splitPanel.validate ();
	  	splitPanel.repaint ();
	}

	protected void removeEditor () {
		splitPanel.remove (getEditor ());
	}

	/**
	 * A null path or empty selection first selects the root, which through the selection listener
	 * makes node the root. The root's edit actions come first, then a separator and either the
	 * root's file actions or the node's actions; the separator appears only if that second list
	 * has items.
	 */
	protected JPopupMenu createPopupMenu(TreePath treePath) {
		JPopupMenu popupMenu = new JPopupMenu();
        if ((treePath == null) || (designer.isSelectionEmpty ()))
            designer.setSelectionPath (new TreePath (designer.getModel ().getRoot ()));
		Enumeration actions = getDesignerUI().getEditActions ();
		while (actions.hasMoreElements ()) {
			ActionUtilities.add (popupMenu, (AbstractAction) actions.nextElement ());
		}
		if (node instanceof AdmServerUI) {
			actions = ((AdmServerUI) node).getFileActions ();
		} else {
			actions = node.getActions ();
		}
		if (actions.hasMoreElements ())
			popupMenu.add (new JSeparator ());
		while (actions.hasMoreElements ()) {
			ActionUtilities.add (popupMenu, (AbstractAction) actions.nextElement ());
		}
		return popupMenu;
	}
	
	protected static void setEnabledActions (boolean state) {
		enabled = state;
	}

	protected static boolean isEnabledActions () {
		return enabled;
	}

  // Listeners
	protected final class mouseListener extends MouseAdapter implements Serializable {
		protected mouseListener() {
    		super();
		}

		/**
		 * Checked on press, release and click because the popup trigger arrives with different
		 * mouse events on different platforms; the row under the cursor is selected first so the
		 * menu matches it.
		 */
		public void proccessMouseEvent(MouseEvent mouseEvent) {
    		if (mouseEvent.isPopupTrigger()) {
      			TreePath path = designer.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
      			designer.setSelectionPath(path);
      			JPopupMenu popupMenu = createPopupMenu(path);
      			designer.add(popupMenu);
      			popupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
    		}
  		}

  		public void mouseReleased(MouseEvent mouseEvent) {
    		proccessMouseEvent(mouseEvent);
  		}
  
  		public void mousePressed(MouseEvent mouseEvent) {
    		proccessMouseEvent(mouseEvent);
  		}
  
  		public void mouseClicked(MouseEvent mouseEvent) {
    		proccessMouseEvent(mouseEvent);
  		}
	}

	/**
	 * Reset of the status bar is skipped for the root. An editor is restyled to the current look
	 * and feel before being placed; a node without one leaves the previous editor showing.
	 */
	protected final class DesignerSelectionListener implements TreeSelectionListener, Serializable {
		protected DesignerSelectionListener() {
    		super();
  		}

  		public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
    		node = (AdmServerNode)treeSelectionEvent.getPath().getLastPathComponent();
			if (!(node instanceof AdmServerUI))
				frame.getStatusBar ().reset ();
    		NodeEditor editor = node.getEditor();
    		if (editor != null) {
		  		SwingUtilities.updateComponentTreeUI(editor);
				setEditor (editor);
    		}
  		}
	}
}
