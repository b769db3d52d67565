/*
 * Wraps a schema Dimension as a serializable tree whose root is a TreeMember copy; the root's
 * first child is served as the main root, and any later children as alternate roots, offset by
 * one.
 */
package dorvaza.olap.mdm;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.remotetree.ImportableTree;
import dorvaza.remotetree.TradeableNode;

import java.io.Serializable;

public class MdmDimension implements Serializable, Dimension, ImportableTree{

    protected String name;
    protected TreeMember root;
    protected int relatedDimension;
    protected int firstFlatRoot;
    protected boolean dateDimension;


    public MdmDimension(Dimension d) {
        name=d.getName();
        relatedDimension=d.getRelatedDimension();
        firstFlatRoot=d.getFirstFlatRoot();
        root=new TreeMember(d.getRoot());
        dateDimension = d.isDateDimension();        
    }

    /**
     * Builds a dimension with no related dimension or flat root, both set to -1, and dateDimension
     * left false.
     */
    public MdmDimension(String name,Member root) {
        this.name=name;
        relatedDimension=-1;
        firstFlatRoot=-1;
        this.root=new TreeMember(root);
    }

    public boolean isDateDimension(){
        return dateDimension;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return getName();
    }
    /**
     * Colocar el root.
     */

    public void setRoot(TradeableNode node) {
        // Nodes that are not TreeMember are ignored, so the old root stays in place.
        if (node instanceof TreeMember) {
            root=new TreeMember((TreeMember) node);
        }
    }

    public Member getRoot() {
        return root;
    }

    public Member getMainRoot(){
        return root.getChild(0);
    }

    /**
     * Child 0 is the main root, so with three children this returns 2; alternate root i is child
     * i+1.
     */
    public int getAlternateRootsCount() {
        return root.getChildsCount()-1;
    }

    public Member getAlternateRoot(int i) {
        return root.getChild(i+1);
    }

    public int getRelatedDimension() {
        return relatedDimension;
    }

    public int getFirstFlatRoot() {
        return firstFlatRoot;
    }
}
