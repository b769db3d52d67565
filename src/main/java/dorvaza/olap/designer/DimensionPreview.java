/*
 * A modal dialog, titled with the dimension's name, that shows the dimension's member hierarchy in
 * a read-only tree. DimensionTreeModel adapts the dimension's MemberNode tree to Swing's TreeModel
 * and reads children straight from the nodes on every call. It stores listeners but never notifies
 * them, and it ignores edits. DimensionTreeRenderer draws every member with one shared label,
 * picking the icon from the leaf and expanded state and inverting the colors when a row is
 * selected. Closing the window hides the dialog and disposes it.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.DefaultDimension;
import dorvaza.olap.mdm.DimensionLevelDate;
import dorvaza.olap.mdm.DimensionLevelDef;
import dorvaza.olap.mdm.MemberNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class DimensionPreview extends JDialog {
	private JTree tree;

    public DimensionPreview(JFrame owner, DefaultDimension dimension) {
		// The dialog is modal, so once it is shown, setVisible(true) blocks the caller until the
		// dialog is closed.
		super(owner, dimension.getName(), true);
	    		
		tree  = new JTree(new DimensionTreeModel(dimension));
		tree.setCellRenderer(new DimensionTreeRenderer());
	    JScrollPane scroll = new JScrollPane(tree);
		scroll.setPreferredSize(new Dimension(200, 300));
	    setContentPane(scroll);

    	addWindowListener(new WindowAdapter(){
    	    public void windowClosing(WindowEvent e){
    	    	setVisible(false);
    	    	dispose();
    	    }
    	});
    }

    public JTree getJTree() {
        return tree;
    }

    public static class DimensionTreeModel implements TreeModel {
        protected DefaultDimension dimension;
        /**
         * Listeners are only stored, because the model never changes the dimension and so never
         * fires events.
         */
        protected Vector listener = new Vector();

        public DimensionTreeModel(DefaultDimension dimension) {
            this.dimension = dimension;
        }

        public synchronized void addTreeModelListener(TreeModelListener l) {
            listener.addElement(l);
        }
        
        public synchronized void removeTreeModelListener(TreeModelListener l) {
            listener.removeElement(l);
        }

        public Object getChild(Object o, int index) {
            // Every node handed in must be a MemberNode, or the cast throws ClassCastException.
            return ((MemberNode) o).getChild(index);
        }

        public int getChildCount(Object o) {
            return ((MemberNode) o).getChildsCount();
        }

        public Object getRoot() {
            return dimension.getRoot();
        }

        public boolean isLeaf(Object o) {
            return ((MemberNode) o).isLeaf();
        }

        public void valueForPathChanged(TreePath p, Object o) {
            // does not change
        }

        /**
         * Children are matched by identity, not equals, in a linear scan. The method returns -1
         * when either argument is not a MemberNode or the child is not found.
         */
        public int getIndexOfChild(Object parent, Object child) {
            if (!(parent instanceof MemberNode) || !(child instanceof MemberNode)) return -1;
            MemberNode mNode = (MemberNode) parent;
            int count = mNode.getChildsCount();
            for (int i = 0; i < count; i++) {
                if (child == mNode.getChild(i)) return i;
            }
            return -1;
        }
    }

    /**
     * This is a non-static inner class, so it needs an enclosing DimensionPreview, which the
     * constructor supplies.
     */
    public class DimensionTreeRenderer implements TreeCellRenderer {
        protected MemberNode     node;
        protected ImageIcon      collapsed, expanded, leaf, icon;
        protected DimensionLevelDef   levelDef;
        protected JLabel         label;

        public DimensionTreeRenderer() {
            super();
            // getClass().getResource resolves these image paths relative to the renderer's own
            // package.
            collapsed = new ImageIcon(getClass().getResource("images/red-ball.gif"));
            expanded = new ImageIcon(getClass().getResource("images/expanded.gif"));
            leaf = new ImageIcon(getClass().getResource("images/red-ball-small.gif"));

            label = new JLabel();
            // The single label is reused to draw every cell, and it must be opaque for its
            // background color to show.
            label.setOpaque(true);
            levelDef = new DimensionLevelDate("Level", 0);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {
            MemberNode member = (MemberNode) value;
            
            // A leaf always gets the leaf icon, whatever its expanded state; other nodes get the
            // expanded or collapsed icon.
            icon = (isLeaf ? leaf : (isExpanded ? expanded : collapsed));

            label.setForeground((isSelected ? Color.white : Color.black));
            label.setBackground((isSelected ? Color.darkGray : Color.white));
            label.setText(member.getLabel());
            label.setIcon(icon);
            
            return label;
        }
    }
}
