package dorvaza.olap.designer;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Class used to render the tree.
 *
 */
public class DesignerRenderer extends JLabel
    implements TreeCellRenderer, Serializable
{

    DesignerRenderer()
    {
        setOpaque(true);
    }

	/*
	* Makes each node with additional features
	*   to be able to see which node is selected
	*/
	
	//**********************************************************/
	//*			Public METHODS
	//**********************************************************/
    public Component getTreeCellRendererComponent(JTree jtree , Object obj, boolean selected, boolean flag, boolean flag2, 
										  int i, boolean flag3)
    {
        // State is reset each call because one label draws every cell.
        setBackground(jtree .getBackground());
        setForeground(Color.black);
        if(selected)
        {
            // Selected rows are orange with black text; the focus and expansion flags are ignored.
            setBackground(Color.orange);
			setForeground(Color.black);
        }
        // Every tree value must be a DesignerNode.
        DesignerNode designernode = (DesignerNode)obj;
        setText(designernode.getName());
        setIcon(designernode.getIcon());
        return this;
    }
}
