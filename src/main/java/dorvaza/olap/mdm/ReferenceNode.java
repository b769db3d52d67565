/*
 * Represents a hierarchy node that keeps its own member id, flag, children and optional long
 * description but forwards names, labels, user data, dimension number, ancestor lookups and
 * query-level mappings to a target node. copyTree builds a tree of such references, or of
 * wrapper-made nodes, mirroring a source subtree under a destination node. For serialization the
 * node writes its target as a path within its dimension; when read back, the path is deferred to
 * the serializer and onAttach later resolves it into the target.
 */
package dorvaza.olap.mdm;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Stack;

/**
 * Node that delegates to a target node.
 */
class ReferenceNode
        extends HierarchyNode
{
    /**
     * MODE_APPEND adds each copy through addChild; MODE_INSERT puts each copy at position 0.
     */
    static final int MODE_APPEND = 0;
    static final int MODE_INSERT = 1;

    /**
     * Null after reading from a stream until onAttach resolves the stored path; every forwarding
     * method needs it set.
     */
    private       HierarchyNode target;
    
    public int getId ()
    {
        return super.memberId;
    }
    
    void setMemberId (int id)
    {
        super.memberId = id;
    }

    public String getName ()
    {
        return target.getName ();
    }
    
    public String getLabel ()
    {
        return target.getLabel ();
    }

    public Object getUserData (String key)
    {
        return target.getUserData (key);
    }

    public String getDescription ()
    {
        return target.getDescription ();
    }

    public String getLongDescription ()
    {
        // A long description set on this node overrides the target's.
        return (super.longDescription == null) ? target.getLongDescription() : super.longDescription;
    }


    public int getDimensionNumber ()
    {
        return target.getDimensionNumber ();
    }
    

    public int getQueriesCount ()
    {
        return target.getQueriesCount ();
    }
    
    public int getQueryLevel ()
    {
        return target.getQueryLevel ();
    }
    
    public int getFromQueryValue (int level)
    {
        return target.getFromQueryValue (level);
    }
    
    public int getFromQueryValue (int level, int queryLevel)
    {
        return target.getFromQueryValue(level, queryLevel);
    }
    
    public int getToQueryValue (int index)
    {
        return target.getToQueryValue (index);
    }

    public int getToQueryValue (int index, int queryLevel)
    {
        return target.getToQueryValue (index, queryLevel);
    }

    /**
     * copyTree
     *
     * Copies the tree of source into dest, one reference node per source node.
     * 
     * @param source root of the tree to copy
     * @param dest node that receives the copy of source
     * @param mode MODE_APPEND will append newly copy nodes
     *             MODE_INSERT will insert newly copy nodes
     * @param wrapper optional factory for the copies, reference nodes are created when null
     * @param index position in dest where the copy of source is inserted
     */
    static void copyTree (HierarchyNode source, HierarchyNode dest,
                          int mode, NodeWrapper wrapper, int index)
    {
        // target_ and source_ track the current copy parent and the source node it mirrors. A node
        // seen on top of the stack a second time is that parent with all its children done, so it
        // is popped and both trackers move up one level.
        HierarchyNode target_ = null;
        HierarchyNode source_ = null;

        Stack stacknodes = new Stack ();
        stacknodes.push (source);

        int childs = 0;
        while (!stacknodes.empty()) {
            HierarchyNode peekNode = (HierarchyNode) stacknodes.peek();
            childs = peekNode.getChildsCount();
            if ( peekNode == source_) {
                stacknodes.pop ();
                if (!stacknodes.empty ()) {
                    source_ = (HierarchyNode)source_.getParent();
                    target_ = (HierarchyNode)target_.getParent();
                }
                continue;
            }

            HierarchyNode copy;
            if (wrapper != null) {
                copy = wrapper.wrap(peekNode);
            }
            else {
                copy = new ReferenceNode(peekNode);
            }

            // Only the source root has no copy parent and goes into dest at index; every later
            // copy attaches to target_.
            if (target_ != null) {
                switch (mode) {
                    case MODE_APPEND:
                        target_.addChild (copy);
                        break;
                    case MODE_INSERT:
                        target_.insertChildAt (copy, 0);
                        break;
                }
            }
            else {
                dest.insertChildAt (copy, index);
            }

            // Leaves are popped at once; a node with children stays on the stack and becomes the
            // parent marker.
            if (childs == 0) {
                stacknodes.pop ();
                continue;
            }

            target_ = copy;
            source_ = peekNode;

            // Children are pushed in order, so the last child is copied first. Example: children
            // A,B,C are copied C,B,A; MODE_APPEND leaves them as C,B,A, while MODE_INSERT at 0
            // restores A,B,C.
            for (int index2 = 0; index2 < childs; index2 ++) {
                stacknodes.push (peekNode.getChild(index2));
            }
        }
    }

    public HierarchyNode findAncestor (int dimno, int level)
    {
        return target.findAncestor (dimno, level);
    }
    
    public HierarchyNode findDescendant (int dimno, int level)
    {
        return target.findDescendant (dimno, level);
    }

    /**
     * Creates a reference to the given node.
     */
    ReferenceNode (HierarchyNode target)
    {
        // Copies the target's flag; the member id is assigned only by the two-argument constructor
        // or setMemberId.
        super (target.dimension, target.getChildsCount());
        this.target   = target;
        super.flag = target.flag;
    }

    ReferenceNode (HierarchyNode target, int dId)
    {
        this (target);
        super.memberId = dId;
    }
    
    ReferenceNode (DefaultDimension dimension, DimensionSerializer serializer, ObjectInputStream stream, int child_count, int descriptor_length)
            throws IOException
    {
        super (dimension, stream, child_count, descriptor_length);
        // The path is read in the order writeTo wrote it, after the base node data; target stays
        // null until onAttach receives the path.
        serializer.addDeferredValue (this, DimensionSerializer.readIntPath (stream));
    }
    
    HierarchyNode getTarget ()
    {
        return target;
    }
    
    int getTargetLevel ()
    {
        return target.getLevel ();
    }
    
    public int getClassCode ()
    {
        return 6;
    }

    void writeTo (ObjectOutputStream stream, int descriptor_length) throws IOException
    {
        super.writeTo (stream, descriptor_length);
        // The target is stored as a path within the dimension, not as a node, and the stream
        // constructor reads it back.
        DimensionSerializer.writeNodePath (super.dimension, stream, target);
    }

    public void onAttach (Object model)
    {
        // The path is resolved in this node's dimension; model must be an int array or the cast
        // fails.
        int[] path = (int[]) model;
        this.target = (HierarchyNode) DimensionSerializer.resolveNodePath (super.dimension, path);
    }
}
