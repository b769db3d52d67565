package dorvaza.wt.tree.api;

/**
 * What a node of a web tree shows: its label, the link it opens and its tool tip.
 */
public interface WtTreeNodeData {
    String getLabel();

    String getHref();

    String getTitle();
}
