package dorvaza.olap.mdm;

/**
 * Callback used to wrap the nodes copied by ReferenceNode.copyTree.
 */
public interface NodeWrapper 
{
    /**
     * Called when a node copy is required.
     */
    ReferenceNode wrap (HierarchyNode source); 
}
