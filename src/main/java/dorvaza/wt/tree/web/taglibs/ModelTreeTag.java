package dorvaza.wt.tree.web.taglibs;

import dorvaza.wt.tree.api.WtTreeModel;
import dorvaza.wt.tree.api.WtTreeNodeData;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Draws a WtTreeModel through a TreeTag: nodes that may have children (or that have them) as sub
 * trees, the others as leaves; the root may be left out.
 */
public class ModelTreeTag extends TagSupport {
    private WtTreeModel treeModel;
    private boolean ignoreRoot;

    public void setTreeModel(WtTreeModel treeModel) {
        this.treeModel = treeModel;
    }

    public WtTreeModel getTreeModel() {
        return treeModel;
    }

    public void setIgnoreRoot(boolean ignoreRoot) {
        this.ignoreRoot = ignoreRoot;
    }

    /** Draws the tree model through the enclosing tree tag. */
    public int doStartTag() {
        return doStartTag((TreeTag) findAncestorWithClass(this, TreeTag.class), treeModel);
    }

    /** A failed write is left to show on the page as a cut tree. */
    protected int doStartTag(TreeTag treeTag, WtTreeModel model) {
        JspWriter out = pageContext.getOut();
        try {
            Object root = model.getRoot();
            if (ignoreRoot) {
                for (int i = 0; i < model.getChildCount(root); i++)
                    writeNode(out, treeTag, model, model.getChild(root, i));
            } else {
                writeNode(out, treeTag, model, root);
            }
        } catch (IOException e) {
        }
        return EVAL_BODY_INCLUDE;
    }

    void writeNode(JspWriter out, TreeTag treeTag, WtTreeModel model, Object node) throws IOException {
        Object data = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
        String label = data instanceof WtTreeNodeData ? ((WtTreeNodeData) data).getLabel() : String.valueOf(data);
        String href = data instanceof WtTreeNodeData ? ((WtTreeNodeData) data).getHref() : null;
        String title = data instanceof WtTreeNodeData ? ((WtTreeNodeData) data).getTitle() : null;
        if (model.isLeaf(node)) {
            treeTag.leaf(out, label, href, title);
        } else {
            treeTag.startSubTree(out, label, href, title);
            for (int i = 0; i < model.getChildCount(node); i++)
                writeNode(out, treeTag, model, model.getChild(node, i));
            treeTag.endSubTree(out);
        }
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
}
