/*
 * Filler node added as a child of an aggregate node and named by a configuration property, which
 * defaults to "Filler".
 */
package dorvaza.olap.mdm;

import com.dorvaza.app.Context;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Nodo de relleno que se agrega como hijo de un nodo agregado.
 *
 *
 */
class ColorNode extends HierarchyNode {

    private static final String FILLER_NAME_PROPERTY = "dorvaza.o3.fillerNodeName";
    private static final String FILLER_NAME = Context.getProperty(FILLER_NAME_PROPERTY, "Filler");

    public int getClassCode(){ return 3; }

    ColorNode( DefaultDimension mdm, HierarchyNode aggrNode ){
        super(mdm);
        super.name = FILLER_NAME;
        // The aggregate becomes a leaf only if this filler is its sole child: one child makes it a
        // leaf, two do not.
        aggrNode.addChild(this);
        aggrNode.setLeaf( aggrNode.getChildsCount() == 1 );
    }

    ColorNode( DefaultDimension mdm, ObjectInputStream in, int qa, int ns ) throws IOException {
        super(mdm, in, qa, ns);
    }

}
