/*
 * Holds the label, link and tool tip a web tree node shows. A clone is a field-by-field copy, and
 * since the fields are immutable strings, later setter calls on either copy leave the other as it
 * was.
 */
package dorvaza.wt.tree.model;

import dorvaza.wt.tree.api.WtTreeNodeData;

/**
 * Node data with settable label, link and tool tip; a clone keeps the values it had.
 */
public class DefaultWtTreeNodeData implements WtTreeNodeData, Cloneable {
    private String label;
    private String href;
    private String title;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * DefaultMutableTreeNode and tree views show this label, or null when none is set.
     */
    public String toString() {
        return label;
    }
}
