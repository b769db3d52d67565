package dorvaza.olap.designer;

import dorvaza.olap.app.InitialDialog;
import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.MultiLineToolTip;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This is the class that the user interacts with to 
 * create the cubes definitions.
 * It builds the tree and the the tool bar when the
 * user starts.  
 *  
 *
 */

public class Designer extends JPanel implements Serializable
{

		//The Tool Bar
    protected ToolBar toolBar;
		// Enable the selection Listener
    protected boolean enableSelectionListener;
    
    	//The Frame that this Designer is in
    protected DesignerLauncher frame;
    
    	// The Object Tree
    protected DesignerTree designer;
    
    	//The currently selected node
		protected DesignerNode node;
		
		//The Split Panel on the left and the editor on the right
    protected JSplitPane splitPanel;
    
    	// Manages the recently used files
    protected RecentlyFilesManager recentlyUsedFiles;
    
    	// Holds meta data
    protected static DesignerMetaLevel designerMetaLevel;
    
    	// Localized messages
    private static I18N resources = DesignerLauncher.resources;
    
    protected final static String DESIGNER_LABEL = resources.getString("designerLabel");
    
    	//Default tree width
    protected final static int DEFAULT_TREE_WIDTH = 175;
    
    	// Default size of the recently used files 
    protected final static int RECENTLY_FILES_MAX_SIZE = 7;

	/**
	 * Constructor
	 * Creates the objects mentioned above
	 */
	 
	 //*****************************************************//
	 //											Constructor
	 //*****************************************************//
    public Designer(DesignerLauncher frame, String file)
    {
        // Double-buffered panel; the InitialDialog stays up until the whole constructor, including
        // the optional file open, has run.
        super(true);
				new InitialDialog(frame, 0);
        this.frame = frame;
				setEnableSelectionListener(true);
        // Replaced on every construction, so the last Designer built owns the shared static meta
        // level.
        designerMetaLevel = new DesignerMetaLevel();
        designer = new DesignerTree();
        // An empty tip text registers the tree with the tooltip manager, so
        // getToolTipText(MouseEvent) is asked for each node.
        designer.setToolTipText("");
        DesignerModel model = new DesignerModel(new DesignerUI(frame, designer, DESIGNER_LABEL));
        designer.setModel(model);
        designer.setCellRenderer(new DesignerRenderer());
        // Single selection lets valueChanged treat the lead path as the one selected node.
        designer.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The DesignerUI root is hidden; its children appear as top-level rows with handles.
        designer.setRootVisible(false);
        designer.setShowsRootHandles(true);
        designer.addMouseListener(new mouseListener());
        setLayout(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(designer);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setPreferredSize(new Dimension(DEFAULT_TREE_WIDTH, DEFAULT_TREE_WIDTH));

				//Splits up the Tree and editor
        splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPanel.setLeftComponent(scrollPane);
        splitPanel.setOneTouchExpandable(true);
				
				//Listens for selection changes in the tree
				//and selects the root
        designer.addTreeSelectionListener(new DesignerSelectionListener());
        designer.setSelectionPath(new TreePath(designer.getModel().getRoot()));
				
				//Puts the width of the tree part
        splitPanel.setDividerLocation(DEFAULT_TREE_WIDTH);
				
				//Adds the part to this main component
        add(splitPanel, BorderLayout.CENTER);
				
				//Creates the manager of the recently used files,
				//   the menu bar and the tool bar
        recentlyUsedFiles = new RecentlyFilesManager();
        recentlyUsedFiles.setMaxSize(RECENTLY_FILES_MAX_SIZE);
        // The menu bar goes on the launcher frame, not on this panel.
        frame.setJMenuBar(new MenuBar(designer, recentlyUsedFiles));
        toolBar = new ToolBar(designer);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(toolBar, BorderLayout.CENTER);
        panel.add(new JSeparator(), BorderLayout.SOUTH);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        add(panel, BorderLayout.NORTH);
				
				
        // A null file starts with an empty model; otherwise the file is opened before the dialog
        // closes.
        if(file != null)
            (new Open(frame, designer, file, Open.LINE_COMMAND_MODE)).open();
				InitialDialog.disposeDialog();
												                
    }

	
	/**
	 * Gets the base DesignerUI
	 */
		public DesignerUI getDesignerUI()
		{
			return (DesignerUI)designer.getModel().getRoot();
		}


	/**
	 * Returns the manager of the recently used files
	 */
	 
    protected RecentlyFilesManager getRecentlyFilesManager()
    {
        return recentlyUsedFiles;
    }

	/**
	 * 	Is called every time that a value is selected from
	 *	 the the tree
	 */
	 
	//*****************************************************//
	//
	// EVENT METHODS
	//
	//*****************************************************//

    protected void valueChanged(TreeSelectionEvent treeselectionevent)
    {
        NodeEditor nodeeditor = null;
        DesignerNode designernode;
				
				//Start seting the designerNode to the last selected node
        node = (DesignerNode)treeselectionevent.getPath().getLastPathComponent();
				
				
				// If it is not the base then reset the status bar
        if(!(node instanceof DesignerUI))
          frame.getStatusBar().reset();
					
        CubeDefUI cubedefui = DesignerUtilities.getSelectedCubeDefUI(designer);
				
				//Change the title of the window to include the cube's directory and file
        if(cubedefui != null)
        {
            // The title is the app name, "- ", then directory and file joined with no separator
            // between them.
            String title = (new StringBuffer()).append(DesignerLauncher.DESIGNER_NAME).append("- ").append(cubedefui.getDirectoryDef()).append(cubedefui.getFileDef()).toString();
            // When either part is null the plain application name is used instead.
            if(cubedefui.getDirectoryDef() == null || cubedefui.getFileDef() == null)
                title = DesignerLauncher.DESIGNER_NAME;
            getDesignerUI().getDesignerLauncher().setTitle(title);
        } else
        {
            getDesignerUI().getDesignerLauncher().setTitle(DesignerLauncher.DESIGNER_NAME);
        }
				
				//Applies the changes of the previously selected node's editor
        if (treeselectionevent.getOldLeadSelectionPath() != null) {
	          designernode = (DesignerNode)treeselectionevent.getOldLeadSelectionPath().getLastPathComponent();
	          if (designernode.getParent() != null) {
							//Gets the editor of the previous node
	            nodeeditor = designernode.getEditor();
	            if (nodeeditor != null) {
	              JButton apply = nodeeditor.getApplyButton();
	              if (apply != null) {
	                repaint();
	                apply.doClick();
	              }
	            }
	          }
	        }        
        // ERROR after apply means the edit was not accepted, so selection goes back to the old
        // node; the new node's editor is still installed below.
        if(nodeeditor != null && nodeeditor.state == NodeEditor.ERROR && treeselectionevent.getOldLeadSelectionPath() != null)
					//keeps the previous selection while its editor is in the ERROR state
              designer.setSelectionPath(treeselectionevent.getOldLeadSelectionPath());
        else
            designer.setSelectionPath(treeselectionevent.getNewLeadSelectionPath());
				
        // Nodes without an editor leave the previous editor on screen.
        nodeeditor = node.getEditor();
        if(nodeeditor != null)
            setEditor(nodeeditor);
    }


	/**
	 * Get the designer tree
	 */
    protected DesignerTree getDesignerTree()
    {
        return designer;
    }


	/**
	 * Replaces the designer tree shown on the left
	 */
   protected void setDesignerTree(DesignerTree designertree)
   {
       JScrollPane scrollpane;
       // The old scroll pane goes first so the new one takes the left slot alone.
       splitPanel.remove(splitPanel.getLeftComponent());
       designer = designertree;
       scrollpane = new JScrollPane();
       scrollpane.getViewport().add(designertree);
       // A minimum width keeps the divider from collapsing the tree below DEFAULT_TREE_WIDTH.
       scrollpane.setMinimumSize(new Dimension(DEFAULT_TREE_WIDTH, 0));
       scrollpane.setPreferredSize(new Dimension(DEFAULT_TREE_WIDTH, DEFAULT_TREE_WIDTH));
       splitPanel.setLeftComponent(scrollpane);
       validate();
       repaint();
   }


	
	/**
	 * Get the editor
	 */
	
    protected NodeEditor getEditor()
    {
        // Throws ClassCastException if the right component is not a NodeEditor.
        return (NodeEditor)splitPanel.getRightComponent();
    }
		
		
	/**
	 * Set the editor
	 */
	 
    protected void setEditor(NodeEditor nodeeditor)
    {
        // The divider position is kept, because setRightComponent can move it.
        int i = splitPanel.getDividerLocation();
        // A zero minimum size lets the divider move freely whatever the editor's content.
        nodeeditor.setMinimumSize(new Dimension(0, 0));
        splitPanel.setRightComponent(nodeeditor);
        splitPanel.setDividerLocation(i);
        splitPanel.validate();
        splitPanel.repaint();
    }

	/**
	 * Remove the editor
	 */
    protected void removeEditor()
    {
        splitPanel.remove(getEditor());
        validate();
    }
    
    /**
     * This function creates popup Menu, 
     * When the user clicks on an object
     * 
     * "DesignerNode node" defined in main class
     */

    protected JPopupMenu createPopupMenu(TreePath treepath)
    {
		JPopupMenu popupmenu = new JPopupMenu();

		
		//Selects the root when nothing is selected
		if(treepath == null || designer.isSelectionEmpty() == true)
		    designer.setSelectionPath(new TreePath(designer.getModel().getRoot()));
		
		//Puts the edit actions in popup
		Enumeration enumeration;
		for(enumeration = getDesignerUI().getEditActions(); enumeration.hasMoreElements(); )
		    ActionUtilities.add(popupmenu, (AbstractAction)enumeration.nextElement());
	
		//Adds the file actions of the base or the actions of the node to popup
		if(node instanceof DesignerUI)
		        enumeration = ((DesignerUI)node).getFileActions();
		else
				enumeration = node.getActions();
        // The separator is only added when node actions follow.
        if(enumeration.hasMoreElements())
            popupmenu.add(new JSeparator());
        while(enumeration.hasMoreElements()) 
            ActionUtilities.add(popupmenu, (AbstractAction)enumeration.nextElement());

        return popupmenu;
    }


	//*****************************************************//
	//
	//  GET AND SET METHODS
	//
	//*****************************************************//
	
    protected boolean isEnableSelectionListener()
    {
        return enableSelectionListener;
    }


    protected void setEnableSelectionListener(boolean flag)
    {
        enableSelectionListener = flag;
    }


		protected ToolBar getToolBar()
		{
			return toolBar;
		}
	
		static I18N getResources()
		{
			return resources;
		}
	

	/**
	 * 
	 * Tree of the designer objects, showing name and description tool tips.
	 */

    protected class DesignerTree extends JTree
    {

        public void fireDesignerValueChanged(TreeSelectionEvent treeselectionevent)
        {
            fireValueChanged(treeselectionevent);
        }


        public JToolTip createToolTip()
        {
            MultiLineToolTip multilinetooltip = new MultiLineToolTip();
            multilinetooltip.setComponent(this);
            return multilinetooltip;
        }

        public boolean isPathEditable(TreePath treepath)
        {
            return false;
        }

        public String getToolTipText(MouseEvent mouseevent)
        {
            // -1 means the pointer is over no row, so no tooltip is shown.
            if(getRowForLocation(mouseevent.getX(), mouseevent.getY()) == -1)
                return null;
            Object obj               = getPathForLocation(mouseevent.getX(), mouseevent.getY()).getLastPathComponent();
            String description = null;
            String name = null;
            String nameLabel = (new StringBuffer()).append(Designer.getResources().getString("name")).append(": ").toString();
            String descriptionLabel = (new StringBuffer()).append(Designer.getResources().getString("description")).append(": ").toString();
            if(obj instanceof CubeDefUI)
            {
                CubeDefUI cubedefui = (CubeDefUI)obj;
                description = cubedefui.getDescription();
                name = cubedefui.getName();
            } else
            if(obj instanceof DimensionDefUI)
            {
                DimensionDefUI dimensiondefui = (DimensionDefUI)obj;
                description = dimensiondefui.getDescription();
                name = dimensiondefui.getName();
            } else
            if(obj instanceof DimensionLevelDefUI)
            {
                DimensionLevelDefUI dimensionleveldefui = (DimensionLevelDefUI)obj;
                description = dimensionleveldefui.getDescription();
                name = dimensionleveldefui.getName();
            } else
            if(obj instanceof DateDefUI)
            {
                DateDefUI datedefui = (DateDefUI)obj;
                description = datedefui.getDescription();
                name = datedefui.getName();
            } else
            if(obj instanceof MeasureDefUI)
            {
                MeasureDefUI measuredefui = (MeasureDefUI)obj;
                description = measuredefui.getDescription();
                name = measuredefui.getName();
            } else
            if(obj instanceof FileUI)
            {
                FileUI fileui = (FileUI)obj;
                description = fileui.getDescription();
                name = fileui.getName();
            } else
            if(obj instanceof SQLDBDefUI)
            {
                SQLDBDefUI sqldbdefui = (SQLDBDefUI)obj;
                description = sqldbdefui.getDescription();
                name = sqldbdefui.getName();
            } else
            if(obj instanceof SQLQueryUI)
            {
                SQLQueryUI sqlqueryui = (SQLQueryUI)obj;
                description = sqlqueryui.getDescription();
                name = sqlqueryui.getName();
            } else
            if(obj instanceof SQLGuardUI)
            {
                SQLGuardUI sqlguardui = (SQLGuardUI)obj;
                description = sqlguardui.getDescription();
                name = sqlguardui.getName();
            } else
            if(obj instanceof DateLevelDefUI)
            {
                DateLevelDefUI dateleveldefui = (DateLevelDefUI)obj;
                description = dateleveldefui.getDescription();
                name = dateleveldefui.getName();
            } else
            if(obj instanceof RelativeDateUI)
            {
                RelativeDateUI relativedateui = (RelativeDateUI)obj;
                description = relativedateui.getDescription();
                name = relativedateui.getName();
            }
            // Node types not listed above have no name here and get no tooltip.
            if(name == null)
                return null;
            // Example: name "Sales", no description gives "Name: Sales"; with one, a second line
            // "Description: ..." follows.
            if(description == null || description.equals(""))
                return (new StringBuffer()).append(nameLabel).append(name).toString();
            else
                return (new StringBuffer()).append(nameLabel).append(name).append("\n").append(descriptionLabel).append(description).toString();
        }


        protected DesignerTree()
        {
        }
    }


	/**
	 * 
	 * Class inherits from MouseAdapter
	 *
	 */

    protected final class mouseListener extends MouseAdapter
        implements Serializable
    {

        public void proccessMouseEvent(MouseEvent mouseevent)
        {
            // Checked on press, release and click because platforms fire the popup trigger on
            // different events.
            if(mouseevent.isPopupTrigger())
            {
                // A click off any row gives null; createPopupMenu then selects the root.
                TreePath treepath = designer.getPathForLocation(mouseevent.getX(), mouseevent.getY());
                designer.setSelectionPath(treepath);
                JPopupMenu popupmenu = createPopupMenu(treepath);
                designer.add(popupmenu);
                popupmenu.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
            }
        }


        public void mouseReleased(MouseEvent mouseevent)
        {
            proccessMouseEvent(mouseevent);
        }


        public void mousePressed(MouseEvent mouseevent)
        {
            proccessMouseEvent(mouseevent);
        }


        public void mouseClicked(MouseEvent mouseevent)
        {
            proccessMouseEvent(mouseevent);
        }


        protected mouseListener()
        {
        }
    }



	/**
	 * 
	 * This class defines the object that listenes for any object
	 * that the user press on
	 *
	 */


    protected final class DesignerSelectionListener
        implements TreeSelectionListener
    {

		protected TreePath oldPath;
		protected TreePath newPath;


        public void valueChanged(TreeSelectionEvent treeselectionevent)
        {
            if(!isEnableSelectionListener())
                return;
			// Clearing the selection saves the old path and skips the editor switch.
			if(treeselectionevent.getNewLeadSelectionPath() == null)
				oldPath = treeselectionevent.getOldLeadSelectionPath();
			else if(treeselectionevent.getOldLeadSelectionPath() == null && oldPath != null)
			{
				newPath = treeselectionevent.getNewLeadSelectionPath();
                Designer.this.valueChanged(new TreeSelectionEvent(this, newPath, false, oldPath, newPath));
			}
			else
			{
                        Designer.this.valueChanged(treeselectionevent);
			}
		}



        protected DesignerSelectionListener()
        {
        }
    }


}
