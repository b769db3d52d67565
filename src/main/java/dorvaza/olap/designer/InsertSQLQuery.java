package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

public class InsertSQLQuery extends AbstractAction
{
	protected JTree designer;
	protected CubeDefUI cube;
	protected Object[] childPath; 
	private static I18N resources = DesignerLauncher.resources;
	protected final static String NEW_SQL_QUERY = resources.getString("newSQLQuery");
	protected final static String INSERT_SQL_QUERY = resources.getString("insertSQLQuery");
	protected final static ImageIcon INSERT_SQL_QUERY_IMAGE =
	GUIUtilities.getImageIcon(InsertSQLQuery.class, "images/insertSQLQuery.gif");

   /**
    * Create a new insert/new SQL query action in the CubeDef currently edited.
    * @param cube the CubeDef edited.
    */
	public InsertSQLQuery(JTree designer, CubeDefUI cube)
	{
		super(INSERT_SQL_QUERY);
		putValue(LONG_DESCRIPTION, INSERT_SQL_QUERY);
		this.designer = designer;
		this.cube = cube;
		putValue(ActionUtilities.TOOLTIP_TEXT, INSERT_SQL_QUERY);
		putValue(SMALL_ICON, INSERT_SQL_QUERY_IMAGE);
	}
	 /**
    * The insertion is performed here, the new node is added to the CubeDef.
    * The treePath of the new node will then be expended.
    * @param evt the ActionEvent that triggers the action.
    */
	public void actionPerformed(ActionEvent evt)
	{
		// The selection must be at least two deep and its parent must be an SQLDBDefUI; the new
		// query goes right after the selected node.
		TreePath treePath = designer.getSelectionPath();
		childPath = treePath.getPath();
		int depth = childPath.length;
		DesignerNode parent = (DesignerNode)childPath[depth - 2];
		int index = parent.getIndexOfChild((DesignerNode)childPath[depth - 1]);
		// The name is the localized prefix plus the next free index among the parent's existing
		// children.
		SQLQueryUI newChild = new SQLQueryUI(designer,
			NEW_SQL_QUERY + DesignerUtilities.getIndexOfNewChild(((SQLDBDefUI)parent).
			getChilds(),NEW_SQL_QUERY) , (SQLDBDefUI)parent, cube);
		parent.insertChild(newChild, index + 1);
		DesignerModel model = (DesignerModel)designer.getModel();
		// The event names the parent's path, since getEvent drops the last element of childPath.
		model.fireContentsChangedEvent(getEvent());
		DesignerUtilities.expandPathForInsertAction(designer,new TreePath(childPath),newChild);
		// childPath only lives for this call so getEvent can read it; it is cleared afterwards.
		childPath = null;
	}
	
	protected TreeModelEvent getEvent()
	{
		// Copies every element but the last, giving the path of the selected node's parent.
		Object[] path = new Object[childPath.length - 1];
		for(int i = 0; i < path.length; i++ )
			path[i] = childPath[i];
		return new TreeModelEvent(this, path);
	}
	

}
