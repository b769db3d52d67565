/*
 * Leaf node whose child count also serves as its query count. Ancestor and descendant lookups
 * first take the child at ownerIndex, one level up, then search from it with owner index 0 and the
 * same query index.
 */
package dorvaza.olap.mdm;

import java.io.IOException;
import java.io.ObjectInputStream;

class LeafNode extends LevelAlias {

    public int getQueriesCount(){
        return childCount;
    }

    public HierarchyNode findAncestor(int ownerIndex, int queryIndex){
        HierarchyNode node = (HierarchyNode) getChild(ownerIndex); // a nivel-1 (sus ParentNodes)
        return node.findAncestor(0,queryIndex);
    }

    public HierarchyNode findDescendant(int ownerIndex, int queryIndex){
        HierarchyNode node = (HierarchyNode) getChild(ownerIndex); // a nivel-1 (sus ParentNodes)
        return node.findDescendant(0,queryIndex);
    }

    LeafNode( DefaultDimension mdm, String nam ){
        super(mdm, nam);
    }

    public int getClassCode(){ return 4; }

    LeafNode( DefaultDimension mdm, ObjectInputStream in, int qa, int ns ) throws IOException {
        super(mdm, in, qa, ns);
    }

}
